package th.privolor.lakorn;

import java.net.URL;
import java.net.URLConnection;

public class checkConn {

	// true when a connection to url opens within timeout ms
	public static boolean isConnectedToServer(String url, int timeout) {
		try {
			URLConnection con = new URL(url).openConnection();
			con.setConnectTimeout(timeout);
			con.connect();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
