// Stand-in for the outside servers the app reads, which cannot be had here: the news CMS that writes
// RSS, the ad server, the image hosts and the connection check. It listens on 127.0.0.1 as the JVM's
// HTTP proxy (http.proxyHost/http.proxyPort point the app at it, its URLs stay as they are) and
// answers each request from the content file stubs/content.xml: the items that the query names, as
// RSS 2.0; the ad list; a small image made on the spot; 404 for anything else.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FeedServer implements HttpHandler {

	public static final String CONTENT = "stubs/content.xml";
	private final DocumentBuilder builder;
	private final Document content;

	private FeedServer() throws Exception {
		builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		content = builder.parse(new File(CONTENT));
	}

	// Starts the server on a free port of 127.0.0.1 and returns that port.
	public static int start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new FeedServer());
		server.start();
		return server.getAddress().getPort();
	}

	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		byte[] body = null;
		try {
			body = answer(uri.getPath(), query(uri.getRawQuery()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	// query keys are read without regard to case
	private static Map<String, String> query(String rawQuery) throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq).toLowerCase(), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	private byte[] answer(String path, Map<String, String> query) throws Exception {
		String lower = path.toLowerCase();
		if (lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".gif"))
			return image(path);
		if (path.endsWith("/get_ads_list.php"))
			return bytes(content.getElementsByTagName("ads").item(0));

		boolean mobile = path.endsWith("/getRSS_mobile.aspx");
		boolean known = mobile;
		List<Node> items = new ArrayList<Node>();
		NodeList feeds = content.getElementsByTagName("feed");
		for (int i = 0; i < feeds.getLength(); i++) {
			Element feed = (Element) feeds.item(i);
			NodeList feedItems = feed.getElementsByTagName("item");
			if (!mobile && path.equals(feed.getAttribute("path"))) {
				known = true;
				add(items, feedItems, null);
			} else if (mobile && query.containsKey("newsid")) {
				// one article: the feeds of sections and articles hold them, not those answering a path
				if (items.isEmpty() && feed.getAttribute("path").isEmpty())
					add(items, feedItems, query.get("newsid"));
			} else if (mobile && feed.getAttribute("sourcenewsid").equals(query.get("sourcenewsid"))) {
				add(items, feedItems, null);
			}
		}
		if (!known)
			return null;

		Document rss = builder.newDocument();
		Element root = rss.createElement("rss");
		root.setAttribute("version", "2.0");
		Element channel = rss.createElement("channel");
		rss.appendChild(root).appendChild(channel);
		for (Node item : items)
			channel.appendChild(rss.importNode(item, true));
		return bytes(rss);
	}

	// the items, or the first one whose newsid is given
	private static void add(List<Node> items, NodeList feedItems, String newsid) {
		for (int i = 0; i < feedItems.getLength(); i++) {
			Element item = (Element) feedItems.item(i);
			if (newsid == null) {
				items.add(item);
			} else if (item.getElementsByTagName("newsid").getLength() > 0
					&& newsid.equals(item.getElementsByTagName("newsid").item(0).getTextContent())) {
				items.add(item);
				return;
			}
		}
	}

	private static byte[] bytes(Node node) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(node), new StreamResult(out));
		return out.toByteArray();
	}

	// a small picture, its colour taken from the path
	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(path.hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
