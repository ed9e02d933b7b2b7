/*
 * Downloads an XML feed from the given URL string and turns each ad element into an AdEpisode,
 * returning them in document order. One pull-parser loop walks the events: an ad start tag opens a
 * new AdEpisode, recognised child tags fill its fields from their text, and the ad end tag appends
 * it to the list. Parsing stops at the closing ads tag or at the end of the document.
 */
package th.privolor.lakorn;

import android.content.Context;
import android.util.Xml;

import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class AdXmlFeedParser {
	private Context context;
    public AdXmlFeedParser() {
    }

    /**
     * The argument is opened as the feed URL itself, so it must be a full URL string; on any
     * failure the list holds only the ads completed before the error, possibly none.
     */
    public ArrayList<AdEpisode> parseAD(String feedtype){
    	URL episode_feed_url = null;
        ArrayList<AdEpisode> ad_episodes = new ArrayList<AdEpisode>();
        try 
        {
        	episode_feed_url = new URL(feedtype);
	        XmlPullParser xpp = Xml.newPullParser();
	        xpp.setInput(episode_feed_url.openConnection().getInputStream(), null);
	        AdEpisode current_episode = null;
	        int event_type = xpp.getEventType();
	        boolean done = false;
	        // The done flag ends the loop at the closing ads tag, so anything after it is never
	        // read.
	        while(event_type != XmlPullParser.END_DOCUMENT && !done)
	        {
	        	String tag_name;
	            switch(event_type)
	            {
	                case XmlPullParser.START_DOCUMENT:
	                	// This is the first event of the stream, so the list is still empty when
	                	// it is replaced here.
	                	ad_episodes = new ArrayList<AdEpisode>();
	                    break;
	                case XmlPullParser.START_TAG:
	                    tag_name = xpp.getName();
	                    
	                    // The ad tag matches in any letter case, but child tags must match
	                    // exactly, so IMG5 is ignored; child tags seen before the first ad are
	                    // skipped because current_episode is still null.
	                    if(tag_name.equalsIgnoreCase("ad"))
	                    {
	                    	current_episode = new AdEpisode();
	                    }
	                    else if(current_episode != null)
	                    {
	                    	if(tag_name.equals("img5")){
	                    		// nextText reads the element's text and leaves the parser on its
	                    		// end tag, so the next() below moves past it and child end tags
	                    		// never reach the END_TAG case.
	                    		current_episode.setAdImg(xpp.nextText());
	                    	}else if(tag_name.equals("type")){
	                    		current_episode.setAdType(xpp.nextText());
	                    	}else if (tag_name.equals("lat")){
	                    		current_episode.setAdLat(xpp.nextText());
	                    	}else if (tag_name.equals("long")){
	                    		current_episode.setAdLong(xpp.nextText());
	                    	}else if(tag_name.equals("link")){
	                    		current_episode.setAdLink(xpp.nextText());
	                    	}else if(tag_name.equals("email")){
	                    		current_episode.setAdEmail(xpp.nextText());
	                    	}else if(tag_name.equals("poll")){
	                    		current_episode.setAdPoll(xpp.nextText());
	                    	}else if(tag_name.equals("qa")){
	                    		current_episode.setAdQa(xpp.nextText());
	                    	}else if(tag_name.equals("sendimage")){
	                    		current_episode.setAdSendimage(xpp.nextText());
	                    	}else if(tag_name.equals("youtube")){
	                    		current_episode.setAdYoutube(xpp.nextText());
	                    	}else if(tag_name.equals("sms")){
	                    		current_episode.setAdSms(xpp.nextText());
	                    	}else if(tag_name.equals("pageurl")){
	                    		current_episode.setAdPageURL(xpp.nextText());
	                    	}else if(tag_name.equals("id")){
	                    		current_episode.setAdID(xpp.nextText());
	                    	}else if(tag_name.equals("gallery")){
	                    		current_episode.setAdGallery(xpp.nextText());
	                    	}else if(tag_name.equals("store")){
	                    		current_episode.setAdStore(xpp.nextText());
	                    	}
	                    }
	                    break;
	                case XmlPullParser.END_TAG:
	                	tag_name = xpp.getName();
	                    // current_episode is not cleared after being added, so child tags between
	                    // one ad and the next still write into the ad just added.
	                    if(tag_name.equalsIgnoreCase("ad") && current_episode != null)
	                    {
	                    	ad_episodes.add(current_episode);
	                    }
	                    else if (tag_name.equalsIgnoreCase("ads"))
	                    {
	                        done = true;
	                    }
	                    break;
	            }
	            event_type = xpp.next();
	        }
        }
        catch (Exception e)
        {
        	throw new RuntimeException(e);
        }
        finally{
        	// Returning here discards the exception; whatever was parsed so far is returned
        	return ad_episodes;
        }
    }
}
