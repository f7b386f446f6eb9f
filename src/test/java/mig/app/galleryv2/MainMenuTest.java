/*
 * Checks that the launcher opens the password page at once and each menu button its screen, and
 * that the first non-empty password entry is stored. After that a resumed screen asks for the
 * password until the right entry clears MainMenu.ask_password.
 */
package mig.app.galleryv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.engine.AboutCompany;
import android.engine.AboutProduct;
import android.engine.Master_Adds;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import mig.app.contact.R;

/**
 * The launcher and the password lock.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Reads and removes the next started activity's class name; the caller expects one to have
	 * started.
	 */
	static String opened(Activity screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launcherOpensThePasswordPageAndItsScreens() throws Exception {
		Activity menu = AppStart.launch();
		assertEquals(V2_Password_Page.class.getName(), opened(menu));

		menu.findViewById(R.id.about_product_btn).performClick();
		assertEquals(AboutProduct.class.getName(), opened(menu));
		menu.findViewById(R.id.about_company_btn).performClick();
		assertEquals(AboutCompany.class.getName(), opened(menu));
		menu.findViewById(R.id.master_adds_btn).performClick();
		assertEquals(Master_Adds.class.getName(), opened(menu));
	}

	static V2_Password_Page enter(V2_Password_Page page, String entry) {
		((EditText) page.findViewById(R.id.password_field)).setText(entry);
		page.findViewById(R.id.password_ok).performClick();
		return page;
	}

	@Test
	public void firstEntryBecomesThePasswordThatLocksTheScreens() {
		Lockservice lockservice = new Lockservice();
		V2_Password_Page first = Robolectric.setupActivity(V2_Password_Page.class);
		// An empty entry is refused with a toast and stores nothing, so the lock stays off.
		assertFalse(enter(first, "").isFinishing());
		assertEquals("Enter a password", ShadowToast.getTextOfLatestToast());
		assertFalse(lockservice.show_password_dialog(first));
		assertTrue(enter(first, "1234").isFinishing());
		assertTrue(lockservice.show_password_dialog(first));

		// The first resume only arms ask_password and opens nothing; the page appears on the
		// following pause and resume.
		ActivityController<AboutProduct> screen = Robolectric.buildActivity(AboutProduct.class).setup();
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
		screen.pause().resume();
		assertEquals(V2_Password_Page.class.getName(), opened(screen.get()));

		V2_Password_Page page = Robolectric.setupActivity(V2_Password_Page.class);
		// A wrong entry keeps the page open and empties the field.
		assertFalse(enter(page, "0000").isFinishing());
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) page.findViewById(R.id.password_field)).getText().toString());
		assertTrue(enter(page, "1234").isFinishing());
		// The right entry cleared ask_password, so this pause and resume open nothing.
		screen.pause().resume();
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
	}
}
