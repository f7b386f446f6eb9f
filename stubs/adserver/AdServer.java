/*
 * Stand-in for the ad web service, not the real ad server. It answers on localhost the SOAP calls
 * that android.engine.AdsWebService posts:
 *   getAdsDetails1                 the settings document of a data file (stubs/settings.xml), URL-encoded;
 *   getHeaderAds1, getFooterAds1   an ad description built from the request's own values;
 *   updateAcu1                     an acknowledgement of the logged values, which it also prints;
 *   any other action               HTTP 400.
 * Run: java stubs/adserver/AdServer.java [port] [settings file]   (8080 and stubs/settings.xml by default)
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer implements HttpHandler {

	public static final String PATH = "/Android.svc";

	final HttpServer server;
	final Path settings;

	public AdServer(int port, Path settings) throws IOException {
		this.settings = settings;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this);
		server.start();
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		AdServer adServer = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				Paths.get(args.length > 1 ? args[1] : "stubs/settings.xml"));
		System.out.println("ad server stand-in at " + adServer.url());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String action = String.valueOf(exchange.getRequestHeaders().getFirst("soapaction"));
		String method = action.substring(action.lastIndexOf('/') + 1);
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String result;
		if (method.equals("getAdsDetails1")) {
			String document = new String(Files.readAllBytes(settings), StandardCharsets.UTF_8);
			result = URLEncoder.encode(document.trim().replaceAll(">\\s+<", "><"), "UTF-8");
		} else if (method.equals("getHeaderAds1") || method.equals("getFooterAds1")) {
			result = "ad " + value(body, "AdsId") + " " + value(body, "W") + "x" + value(body, "H")
					+ " for " + value(body, "PId") + " on " + value(body, "Duc");
		} else if (method.equals("updateAcu1")) {
			result = "logged " + value(body, "url") + " offset " + value(body, "offset") + " "
					+ value(body, "succcess") + " of " + value(body, "total") + " for " + value(body, "duc");
			System.out.println("updateAcu1: " + result);
		} else {
			reply(exchange, 400, "unknown action: " + action);
			return;
		}
		reply(exchange, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
				+ "<" + method + "Response xmlns=\"http://tempuri.org/\">"
				+ "<" + method + "Result>" + result + "</" + method + "Result>"
				+ "</" + method + "Response></s:Body></s:Envelope>");
	}

	static String value(String body, String tag) {
		Matcher matcher = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(body);
		return matcher.find() ? matcher.group(1) : "";
	}

	static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
