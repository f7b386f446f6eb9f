/*
 * Checks AboutCompany's links and mail buttons, FeedBackForm's empty and filled sends, and
 * AboutProduct's text, reading each started activity from the Robolectric shadow. Back must finish
 * the about screens, and on AboutCompany it also clears MainMenu.ask_password, so leaving on
 * purpose does not bring up the password page.
 */
package android.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mig.app.contact.R;
import mig.app.galleryv2.MainMenu;

/**
 * The about screens and the feedback form.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Returns the next activity the click started, or null when none was; getNextStartedActivity
	 * also removes it from the queue, so each call sees only that click's start.
	 */
	static Intent click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Mail buttons start a chooser, and the mail intent itself sits in the chooser's EXTRA_INTENT.
	 */
	static Intent mailIn(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Calls onKeyDown directly, so only the screen's own back handling is checked.
	 */
	static void pressBack(Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aboutCompanyOpensItsLinks() {
		AboutCompany screen = Robolectric.setupActivity(AboutCompany.class);
		assertEquals("www.facebook.com", click(screen, R.id.facebook_btn).getData().getHost());
		assertEquals("twitter.com", click(screen, R.id.twitter_btn).getData().getHost());
		assertEquals("plus.google.com", click(screen, R.id.google_btn).getData().getHost());
		assertArrayEquals(new String[] { "sales@example.com" },
				mailIn(click(screen, R.id.salesEmail)).getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(new String[] { "support@example.com" },
				mailIn(click(screen, R.id.supportEmail)).getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("http://www.example.com", click(screen, R.id.webAddress).getDataString());
		assertEquals(FeedBackForm.class.getName(), click(screen, R.id.feedback).getComponent().getClassName());
		// Armed first so the check after back shows that leaving clears it.
		MainMenu.ask_password = true;
		pressBack(screen);
		assertFalse(MainMenu.ask_password);
	}

	@Test
	public void feedbackIsMailedToSupportUnlessEmpty() {
		FeedBackForm form = Robolectric.setupActivity(FeedBackForm.class);
		// An empty field starts nothing, so the click returns null.
		assertNull(click(form, R.id.feedback_send));
		assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.feedback_text)).setText("Great app");
		Intent mail = mailIn(click(form, R.id.feedback_send));
		assertArrayEquals(new String[] { form.getString(R.string.support_email) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Great app", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(form.isFinishing());
	}

	@Test
	public void aboutProductShowsItsTextAndBackClosesIt() {
		AboutProduct screen = Robolectric.setupActivity(AboutProduct.class);
		// The product text is read from the first child of the content view.
		TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(screen.getString(R.string.product_text), text.getText().toString());
		pressBack(screen);
	}
}
