/*
 * Application subclass holding an enum of three feed addresses. Each constant keeps its address
 * string and returns it unchanged through getValue.
 */
package th.privolor.lakorn.res;

import android.app.Application;

public class ConfigLakorn extends Application {

	/**
	 * The constants are declared in ordinal order 0 to 2, as the trailing comments mark.
	 */
	public static enum URLS {
		URL_GET_ONAIR("   http://news.example/rss/getRSS_mobile.aspx?browsenewsid=2947&sourcenewsid=2804&deviceid=13"), // 0
		URL_GET_OPENJAI(" http://news.example/rss/getRSS_mobile.aspx?browsenewsid=2947&sourcenewsid=2803&deviceid=13"), // 1
		URL_GET_SPECIAL(" http://news.example/rss/getRSS_mobile.aspx?browsenewsid=2947&sourcenewsid=2805&deviceid=13");// 2

		private final String url;

		private URLS(String url) {
			this.url = url;
		}

		public String getValue() {
			return this.url;
		}
	}

}
