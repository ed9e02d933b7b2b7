/*
 * Holds one ad's data as sixteen independent strings: each setAd method stores its argument
 * unchanged and the matching getAd method returns it, with no checks, parsing or defaults, so any
 * field not set reads back as null.
 */
package th.privolor.lakorn;

public class AdEpisode {
	private String id;
	private String img;
	private String type;
	private String link;
	/**
	 * The coordinates are kept as text; nothing here checks them or converts them to numbers, so
	 * callers that parse them must handle bad or missing values.
	 */
	private String lat;
	private String longs;
	private String gallery;
	private String poll;
	private String qa;
	private String sendimage;
	private String youtube;
	private String sms;
	private String email;
	private String PageURL;
	private String Tel;
	private String store;
	
	public void setAdImg(String img) {
		this.img = img;
	}
	public String getAdImg() {
		return img;
	}

	public void setAdType(String type) {
		this.type = type;
	}
	
	public String getAdType(){
		return type;
	}
	
	public void setAdLink(String link) {
		this.link = link;
	}
	
	public String getAdLink(){
		return link;
	}
	
	public void setAdLat(String lat) {
		this.lat = lat;
	}
	
	public String getAdLat(){
		return lat;
	}
	
	/**
	 * Writes the field longs; with setAdLat it gives the ad's position as two separate strings.
	 */
	public void setAdLong(String longs) {
		this.longs = longs;
	}
	
	public String getAdLong(){
		return longs;
	}
	
	public void setAdPoll(String poll) {
		this.poll = poll;
	}
	
	public String getAdPoll(){
		return poll;
	}
	
	public void setAdQa(String qa) {
		this.qa = qa;
	}
	
	public String getAdQa(){
		return qa;
	}
	
	public void setAdSendimage(String sendimage) {
		this.sendimage = sendimage;
	}
	
	public String getAdSendimage(){
		return sendimage;
	}
	
	public void setAdYoutube(String youtube) {
		this.youtube = youtube;
	}
	
	public String getAdYoutube(){
		return youtube;
	}
	
	public void setAdSms(String sms) {
		this.sms = sms;
	}
	
	public String getAdSms(){
		return sms;
	}
	
	public void setAdEmail(String email) {
		this.email = email;
	}
	
	public String getAdEmail(){
		return email;
	}
	
	/**
	 * The backing fields PageURL and Tel are capitalised, unlike the parameters, so code that
	 * reads those fields directly must use that spelling.
	 */
	public void setAdPageURL(String pageurl) {
		this.PageURL = pageurl;
	}
	
	public String getAdPageURL(){
		return PageURL;
	}
	
	public void setAdTel(String tel) {
		this.Tel = tel;
	}
	
	public String getAdTel(){
		return Tel;
	}
	
	public void setAdID(String id) {
		this.id = id;
	}
	
	public String getAdID(){
		return id;
	}
	
	public void setAdGallery(String gallery) {
		this.gallery= gallery;
	}
	
	public String getAdGallery(){
		return gallery;
	}
	
	public void setAdStore(String store) {
		this.store= store;
	}
	
	public String getAdStore(){
		return store;
	}
}
