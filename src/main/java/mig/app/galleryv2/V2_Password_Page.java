package mig.app.galleryv2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import mig.app.contact.R;

/**
 * Password page. With no password stored, the first entry becomes the password; after that only
 * the right entry closes the page.
 */
public class V2_Password_Page extends Activity {

	EditText passwordField;
	Button okButton;
	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_password_page);
		preferences = getSharedPreferences(Lockservice.PREFERENCES, MODE_PRIVATE);

		passwordField = (EditText) findViewById(R.id.password_field);
		okButton = (Button) findViewById(R.id.password_ok);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String entry = passwordField.getText().toString();
				String stored = preferences.getString(Lockservice.PASSWORD, null);
				if (entry.length() == 0) {
					Toast.makeText(V2_Password_Page.this, "Enter a password", Toast.LENGTH_SHORT).show();
				} else if (stored == null || stored.equals(entry)) {
					if (stored == null) {
						preferences.edit().putString(Lockservice.PASSWORD, entry).commit();
					}
					// Cleared so the screen behind does not ask again when it resumes.
					MainMenu.ask_password = false;
					finish();
				} else {
					Toast.makeText(V2_Password_Page.this, "Wrong password", Toast.LENGTH_SHORT).show();
					passwordField.setText("");
				}
			}
		});
	}

	/**
	 * Back leaves the app instead of closing the page, so the screen behind stays locked.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
