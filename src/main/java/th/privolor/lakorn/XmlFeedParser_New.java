/*
 * Parses an already opened XML feed stream into Episode objects in document order. The pull-parser
 * walk is the same as in XmlFeedParser: an item start tag creates an Episode, known child tags
 * fill it, and the item end tag appends it. The loop ends at end of document or at the closing
 * channel tag. The caller owns the stream; it is not closed here.
 */
package th.privolor.lakorn;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XmlFeedParser_New {

	/**
	 * Always returns a non-null list, holding whatever items were finished before any error. The
	 * context argument is not read by this method.
	 */
	public ArrayList<Episode> parse(InputStream DATA, Context context) {
		XmlPullParser parser;
		Episode current_episode = null;
		int event_type;
		ArrayList<Episode> episodes = new ArrayList<Episode>();
		boolean isChannel = false;

		try {
			
			parser = Xml.newPullParser();
			// A null encoding makes the parser detect the encoding from the stream or its XML
			// declaration.
			parser.setInput(DATA, null);
			event_type = parser.getEventType();

			while (event_type != XmlPullParser.END_DOCUMENT && !isChannel) {
				String name;
				switch (event_type) {
				case XmlPullParser.START_DOCUMENT:
					// The list is recreated at START_DOCUMENT, so only items from this stream are
					// returned.
					episodes = new ArrayList<Episode>();
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					// item and channel are matched ignoring case; the field names below must match
					// exactly.
					if (name.equalsIgnoreCase("item")) {
						current_episode = new Episode();
					} else if (current_episode != null) {
						if (name.equals("title")) {
							// nextText reads the text and stops on the element's end tag, so the
							// following next() skips that END_TAG and only item and channel end
							// tags reach the END_TAG case.
							current_episode.setTitle(parser.nextText());
						} else if (name.equals("pubDate")) {
							current_episode.setDate(parser.nextText());
						} else if (name.equals("link")) {
							current_episode.setLink(parser.nextText());
						} else if (name.equals("description")) {
							current_episode.setDescription(parser.nextText());
						} else if (name.equals("large")) {
							current_episode.setImage(parser.nextText());
						} else if (name.equals("small")) {
							current_episode.setImage_small(parser.nextText());
						} else if (name.equals("medium")) {
							current_episode.setImage_medium(parser.nextText());
						} else if (name.equals("youtube_link")) {
							current_episode.set_youtube_link(parser.nextText());
						} else if (name.equals("storyid")) {
							current_episode.set_storyID(parser.nextText());
						} else if (name.equals("fact")) {
							current_episode.set_fact(parser.nextText());
						} else if (name.equals("ep")) {
							current_episode.set_EP(parser.nextText());
						} else if (name.equals("newsid")) {
							current_episode.set_newsID(parser.nextText());
						} else if (name.equals("summary")) {
							current_episode.set_summary(parser.nextText());
						} else if (name.equals("synopsis")) {
							current_episode.set_synopsis(parser.nextText());
						} else if (name.equals("tel")) {
							current_episode.set_synopsis(parser.nextText());// tel is stored as the synopsis
						} else if (name.equals("name")) {
							current_episode.set_name(parser.nextText());
						} else if (name.equals("name_drama")) {
							current_episode.set_nameDrama(parser.nextText());
						} else if (name.equals("gsmall")) {
							current_episode.set_gsmall(parser.nextText());
						} else if (name.equals("gmedium")) {
							current_episode.set_gmedium(parser.nextText());
						} else if (name.equals("glarge")) {
							current_episode.set_glarge(parser.nextText());
						} else if (name.equals("youtube_text")) {
							current_episode.set_youtubeTxt(parser.nextText());
						} else if (name.equals("shorturl")) {
							current_episode.set_shorturl(parser.nextText());
						} else if (name.equals("truehits")) {
							current_episode.set_truehiz(parser.nextText());
						} 
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.equalsIgnoreCase("item")
							&& current_episode != null) {
						// Episodes join the list only when their item element closes; an item
						// interrupted by an exception is lost.
						episodes.add(current_episode);
					} else if (name.equalsIgnoreCase("channel")) {
						// Once the channel closes the loop stops, even if more XML follows.
						isChannel = true;
					}
					break;
				}
				event_type = parser.next();
			}
		} catch (Exception e) {
			// errors only end parsing; whatever was read so far is returned
			Log.d("LAKORN", "XmlFeedParser_New Error");
		} catch (Throwable e) {
		}

		return episodes;
	}
}
