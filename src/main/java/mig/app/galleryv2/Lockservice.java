package mig.app.galleryv2;

import android.content.Context;

/**
 * Tells the screens whether the app is locked by a password.
 */
public class Lockservice {

	static final String PREFERENCES = "password_lock";
	static final String PASSWORD = "password";

	/**
	 * True once a password has been stored by V2_Password_Page.
	 */
	public boolean show_password_dialog(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).contains(PASSWORD);
	}
}
