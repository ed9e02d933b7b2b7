/*
 * Collects one episode's details: single-valued fields that each setter overwrites, plus eight
 * string lists that the list setters append to instead of replacing. The lists start empty, so
 * their getters return an empty list rather than null before any call. The getters also hand back
 * the live list, so a caller's edits change the episode too. The link is the only value converted
 * from text, parsed into a URL when set.
 */
package th.privolor.lakorn;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class Episode {
	private String title;
	private String date;
	private URL link;
	private String description;
	private String img;
	private String img_small;
	private String img_medium;
	private String fact;
	private String storyID;
	private String youtubelink;
	private String EP;
	private String newsID;
	private String summary;
	private String synopsis;
	/**
	 * Filled by set_youtube_link; it holds every link passed in, in call order, while youtubelink
	 * keeps only the latest.
	 */
	private ArrayList<String> youtubelist = new ArrayList<String>();
	private ArrayList<String> gsmallList = new ArrayList<String>();
	private ArrayList<String> gmediumList = new ArrayList<String>();
	private ArrayList<String> glargeList = new ArrayList<String>();
	private ArrayList<String> nameList = new ArrayList<String>();
	private ArrayList<String> nameDramaList = new ArrayList<String>();
	private ArrayList<String> youtubeTxtList = new ArrayList<String>();
	private ArrayList<String> shorturl = new ArrayList<String>();
	private String truehiz;
	
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	/**
	 * Parses the text with the URL constructor. On a MalformedURLException the stack trace is
	 * printed and link keeps its previous value, which is null if no valid link was set before, so
	 * getLink can return null.
	 */
	public void setLink(String link) {
		try {
			this.link = new URL(link);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	public URL getLink() {
		return link;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setImage(String img){
		this.img = img;
	}
	public String getImg(){
		return img;
	}
	public void setImage_small(String img_small){
		this.img_small = img_small;
	}
	public String getImg_small(){
		return img_small;
	}
	public void setImage_medium(String img_medium){
		this.img_medium = img_medium;
	}
	public String getImg_medium(){
		return img_medium;
	}
	/**
	 * Overwrites the single link and also appends it to youtubelist. After calls with a and then
	 * b, get_youtube_link gives b and get_youtubelist gives [a, b]. Duplicates and null are
	 * appended as given.
	 */
	public void set_youtube_link(String youtubelink){
		this.youtubelink = youtubelink;
		youtubelist.add(this.youtubelink);
	}
	public String get_youtube_link(){
		return this.youtubelink;
	}
	public void set_storyID(String storyID){
		this.storyID = storyID;
	}
	public String get_storyID(){
		return this.storyID;
	}
	public void set_fact(String fact){
		this.fact = fact;
	}
	public String get_fact(){
		return this.fact;
	}
	
	public void set_EP(String EP){
		this.EP = EP;
	}
	public String getEP(){
		return this.EP;
	}
	
	public void set_newsID(String newsID){
		this.newsID = newsID;
	}
	public String get_newsID(){
		return this.newsID;
	}
	
	public void set_summary(String summary){
		this.summary = summary;
	}
	public String get_summary(){
		return this.summary;
	}
	
	public void set_synopsis(String synopsis){
		this.synopsis = synopsis;
	}
	public String get_synopsis(){
		return this.synopsis;
	}
	
	public ArrayList<String> get_youtubelist(){
		return this.youtubelist;
	}
	
	/**
	 * Appends rather than replaces, so passing the same name twice stores it twice.
	 */
	public void set_name(String name){
		this.nameList.add(name);
	}
	public ArrayList<String> get_name(){
		return this.nameList;
	}

	public void set_gsmall(String gsmall){
		this.gsmallList.add(gsmall);
	}
	public ArrayList<String> get_gsmall(){
		return this.gsmallList;
	}
	
	public void set_gmedium(String gmedium){
		this.gmediumList.add(gmedium);
	}
	public ArrayList<String> get_gmedium(){
		return this.gmediumList;
	}
	
	public void set_glarge(String glarge){
		this.glargeList.add(glarge);
	}
	public ArrayList<String> get_glarge(){
		return this.glargeList;
	}
	
	public void set_nameDrama(String nameDrama){
		this.nameDramaList.add(nameDrama);
	}
	public ArrayList<String> get_nameDrama(){
		return this.nameDramaList;
	}
	
	public void set_youtubeTxt(String youtubetxt){
		this.youtubeTxtList.add(youtubetxt);
	}
	public ArrayList<String> get_youtubeTxt(){
		return this.youtubeTxtList;
	}
	
	/**
	 * Like the other list setters, adds one entry per call, in call order.
	 */
	public void set_shorturl(String shortUrl){
		this.shorturl.add(shortUrl);
	}
	public ArrayList<String> get_shorturl(){
		return this.shorturl;
	}
	
	public void set_truehiz(String truehiz){
		this.truehiz = truehiz;
	}
	public String get_truehiz(){
		return this.truehiz;
	}
}
