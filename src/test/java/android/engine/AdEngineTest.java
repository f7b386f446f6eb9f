/*
 * Runs the ad engine end to end under Robolectric: each test writes a settings document, serves it
 * from a local AdServer, lets a screen fetch it, then checks what Config stored and how
 * Master_Adds, AboutProduct and UpdateDialog react. UpdateDialog's static flags are cleared before
 * and after each test, because a flag left set makes screens created later finish on resume.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import adserver.AdServer;
import mig.app.contact.R;

/**
 * The ad engine as the screens run it: AddManager fetches from the stand-in ad server, Config keeps
 * what came, Master_Adds and UpdateDialog act on it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEngineTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	AdServer server;

	@Before
	public void clearFlags() {
		UpdateDialog.exitApp = false;
		UpdateDialog.installUpdate = false;
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
		clearFlags();
	}

	/**
	 * Wraps the tags in one root element, as the parser expects, writes them to a temporary file
	 * and serves that file; 0 is passed as the port and the real address is read back from url(),
	 * and AppConstants.URL is pointed at it so the next fetch reaches this server.
	 */
	void serve(String tags) throws Exception {
		File settings = folder.newFile();
		Files.write(settings.toPath(), ("<root>" + tags + "</root>").getBytes(StandardCharsets.UTF_8));
		server = new AdServer(0, settings.toPath());
		AppConstants.URL = server.url();
	}

	/** Runs the main looper until the worker's result is there, five seconds at most. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 100 times, 50 ms apart, idling the main looper each time so a posted
		// runOnUiThread task runs; the final 100 ms pause and idle let work posted just after the
		// condition turned true, such as the update dialog, reach the screen.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String clickAndOpen(Master_Adds screen, int id) {
		screen.findViewById(id).performClick();
		// Idling for a second lets any delayed work queued by the click run before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(screen).getNextStartedActivity().getDataString();
	}

	@Test
	public void masterAddsShowsAndUsesTheServedSettings() throws Exception {
		serve("<moreapptext>Top Apps</moreapptext><buyappurl>https://example.com/buy</buyappurl>");
		// This first screen only triggers the fetch; its Config reads the same preferences file,
		// so the wait ends once the served buy address is stored.
		final Config config = new Config(Robolectric.setupActivity(Master_Adds.class));
		waitFor(() -> config.getBuyAppUrl().length() > 0);

		// A second screen is built after the store so it reads the served text and buy address.
		Master_Adds screen = Robolectric.setupActivity(Master_Adds.class);
		assertEquals("Top Apps", ((Button) screen.findViewById(R.id.master_adds_free_apps)).getText().toString());
		assertEquals("https://example.com/buy", clickAndOpen(screen, R.id.master_adds_remove_adds));
		assertEquals(AppConstants.free_apps_url, clickAndOpen(screen, R.id.master_adds_free_apps));
		screen.findViewById(R.id.master_adds_continue).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withNoServerMasterAddsUsesTheAppsDefaults() throws Exception {
		serve("");
		// Stopping the server before any screen starts leaves the fetch without an answer, so the
		// screen falls back to the app's free_apps string and a store page built from the package
		// name.
		server.stop();
		Master_Adds screen = Robolectric.setupActivity(Master_Adds.class);
		assertEquals("Free Apps", ((Button) screen.findViewById(R.id.master_adds_free_apps)).getText().toString());
		assertEquals("https://play.google.com/store/apps/details?id=mig.app.contact",
				clickAndOpen(screen, R.id.master_adds_remove_adds));
	}

	@Test
	public void servedFullAdsValueThreeClosesMasterAddsOnResume() throws Exception {
		serve("<fulladsdisable>3</fulladsdisable>");
		ActivityController<Master_Adds> controller = Robolectric.buildActivity(Master_Adds.class).setup();
		final Config config = new Config(controller.get());
		// The value arrives after setup, so the screen is still open; only its next resume reads
		// the stored 3 and makes it close.
		waitFor(() -> config.getFTYPE().equals("3"));
		assertFalse(controller.get().isFinishing());
		controller.pause().resume();
		assertTrue(controller.get().isFinishing());
		assertEquals("Paused", AddManager.activityState);
	}

	ActivityController<AboutProduct> resumeWithAnOffer() throws Exception {
		// The served version 2 is taken as newer than the installed versionCode, so the resumed
		// AboutProduct gets the dialog; the wait ends once a dialog exists.
		serve("<versiontext>Version 2 is out</versiontext><versionurl>https://example.com/v2</versionurl><versionupdate>2</versionupdate>");
		ActivityController<AboutProduct> controller = Robolectric.buildActivity(AboutProduct.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return controller;
	}

	/**
	 * Clicks one dialog button and idles the looper so the handler's activity start or finish is
	 * recorded before the caller checks it.
	 */
	static AlertDialog answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void newerVersionIsOfferedAndExitClosesTheScreens() throws Exception {
		ActivityController<AboutProduct> controller = resumeWithAnOffer();
		AlertDialog dialog = answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Version 2 is out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertTrue(UpdateDialog.exitApp);
		assertTrue(controller.get().isFinishing());
		// exitApp stays set after the click, so a screen created afterwards finishes on its first
		// resume.
		assertTrue(Robolectric.buildActivity(AboutCompany.class).setup().get().isFinishing());
	}

	@Test
	public void updateOpensTheVersionAddress() throws Exception {
		ActivityController<AboutProduct> controller = resumeWithAnOffer();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(UpdateDialog.installUpdate);
		assertEquals("https://example.com/v2", shadowOf(controller.get()).getNextStartedActivity().getDataString());
		// installUpdate alone is enough for the screen to close on its next resume.
		controller.pause().resume();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void noOfferForTheSameVersionOrAPausedScreen() throws Exception {
		// Version 1 is not newer than the installed app, so the stored text is the only sign the
		// fetch finished, and no dialog may appear.
		serve("<moreapptext>Top Apps</moreapptext><versionupdate>1</versionupdate>");
		final Config config = new Config(Robolectric.setupActivity(AboutProduct.class));
		waitFor(() -> config.getMoreAppText().length() > 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		server.stop();
		serve("<moreapptext>Other Apps</moreapptext><versionupdate>2</versionupdate>");
		// Paused right after resume, activityState is Paused when the worker's result arrives, so
		// offerUpdate returns early even though version 2 is newer; the wait keys on the new text
		// reaching Config.
		Robolectric.buildActivity(AboutProduct.class).create().start().resume().pause();
		waitFor(() -> config.getMoreAppText().equals("Other Apps"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
