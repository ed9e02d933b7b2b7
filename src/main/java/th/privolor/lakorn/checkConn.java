package th.privolor.lakorn;

import java.net.URL;
import java.net.HttpURLConnection;

public class checkConn {

	// true when a connection to url opens within timeout ms
	public static boolean isConnectedToServer(String url, int timeout) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// Only the connect timeout is set; no read timeout is set.
			con.setConnectTimeout(timeout);
			// Only opening the connection is tested: no response is read, so any reachable server
			// passes.
			con.connect();
			con.disconnect();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
