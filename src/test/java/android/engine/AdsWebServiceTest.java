/*
 * Exercises the four SOAP calls of AdsWebService against a local AdServer serving
 * stubs/settings.xml, checking their results, that an error status or an unreachable server yields
 * null, and that each call closes its connection after an error reply. decode and replace are also
 * checked on their own.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * The SOAP calls against the stand-in ad server, and their helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsWebServiceTest {

	AdServer server;
	AdsWebService service = new AdsWebService();

	@Before
	public void startServer() throws Exception {
		// Each test gets a fresh server whose real address is read back from url() after passing 0
		// as the port, and AppConstants.URL is pointed at it; stopServer shuts it after each test.
		server = new AdServer(0, Paths.get("stubs/settings.xml"));
		AppConstants.URL = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void getAdsDetails1ReturnsTheDecodedSettings() {
		String settings = service.getAdsDetails1("7", "mig.app.contact", "id", "4");
		assertTrue(settings.contains("<root><moreapptext>More Free Apps</moreapptext><buyappurl>"));
	}

	@Test
	public void headerAndFooterReturnTheirResult() {
		assertEquals("ad 12 320x50 for 7 on mig.app.contact",
				service.getHeaderPostData("mig.app.contact", "7", "320", "50", "12", "s", "i", "ua", "0", "id", "", "640", "360"));
		assertEquals("ad 13 320x60 for 8 on mig.app.contact",
				service.getFooterPostData("mig.app.contact", "8", "320", "60", "13", "s", "i", "ua", "0", "id", "640", "360"));
	}

	@Test
	public void updateACULog1SendsAmpersandsAsStars() {
		// The ampersands in the sent address come back as stars, which shows updateACULog1 swaps
		// them before sending.
		String answer = service.updateACULog1("http://a.example/?x=1&y=2", "0", "mig.app.contact", "5", "3", "4");
		assertTrue(answer.contains("<updateAcu1Result>logged http://a.example/?x=1*y=2 offset 0 3 of 5 for mig.app.contact<"));
	}

	/** The four SOAP calls, each as the engine makes it. */
	List<Callable<String>> everyCall() {
		return List.of(
				() -> service.getAdsDetails1("7", "d", "id", "4"),
				() -> service.getHeaderPostData("d", "7", "1", "1", "1", "s", "i", "ua", "0", "id", "", "1", "1"),
				() -> service.getFooterPostData("d", "7", "1", "1", "1", "s", "i", "ua", "0", "id", "1", "1"),
				() -> service.updateACULog1("u", "0", "d", "1", "1", "4"));
	}

	void assertEveryCallGivesNull() throws Exception {
		for (Callable<String> call : everyCall()) {
			assertNull(call.call());
		}
	}

	@Test
	public void anErrorStatusOrNoServerGivesNull() throws Exception {
		// Replacing AdServer.PATH gives a path the server answers with an error status; stopping
		// the server afterwards covers a refused connection, and each case must give null from all
		// four calls.
		AppConstants.URL = server.url().replace(AdServer.PATH, "/missing");
		assertEveryCallGivesNull();
		AppConstants.URL = server.url();
		server.stop();
		assertEveryCallGivesNull();
	}

	/** Answers one request with a kept-alive error reply; true when the client then closes. */
	static boolean closedAfterAnErrorReply(ServerSocket socket) throws Exception {
		// Reads the request head byte by byte up to the blank line, then the body by its
		// Content-Length, and replies 500 over HTTP/1.1, where the connection would stay open by
		// default; a read of -1 means the client closed, while the 2 second timeout turns a client
		// that keeps it open into false.
		try (Socket connection = socket.accept()) {
			connection.setSoTimeout(2000);
			InputStream in = connection.getInputStream();
			String head = "";
			while (!head.endsWith("\r\n\r\n")) {
				head += (char) in.read();
			}
			Matcher length = Pattern.compile("(?i)content-length: (\\d+)").matcher(head);
			length.find();
			in.readNBytes(Integer.parseInt(length.group(1)));
			connection.getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 5\r\n\r\nerror".getBytes());
			try {
				return in.read() == -1;
			} catch (SocketTimeoutException e) {
				return false;
			}
		}
	}

	@Test
	public void everyCallClosesItsConnection() throws Exception {
		// Backlog 1 on the loopback address; a new accept task is made for each call because a
		// FutureTask runs only once.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			AppConstants.URL = "http://localhost:" + socket.getLocalPort() + AdServer.PATH;
			for (Callable<String> call : everyCall()) {
				FutureTask<Boolean> closed = new FutureTask<>(() -> closedAfterAnErrorReply(socket));
				new Thread(closed).start();
				call.call();
				assertTrue(closed.get());
			}
		}
	}

	@Test
	public void decodeAndReplace() {
		assertEquals("a+b c", AdsWebService.decode("a%2Bb+c"));
		assertEquals("a*b*c", service.replace("a&b&c", '&', '*'));
	}
}
