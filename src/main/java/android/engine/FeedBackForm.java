/*
 * Collects typed feedback and, when the field is not empty, hands it to a mail app chooser
 * addressed to the app's support_email string, then closes the form.
 */
package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import mig.app.contact.R;

/**
 * Mails the typed feedback to the support address that AboutCompany shows.
 */
public class FeedBackForm extends Activity {

	EditText feedbackText;
	Button sendButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.engine_feedback);

		feedbackText = (EditText) findViewById(R.id.feedback_text);
		sendButton = (Button) findViewById(R.id.feedback_send);

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = feedbackText.getText().toString();
				// An empty field stops here with a toast, so no chooser starts and the form stays
				// open; spaces alone still count as text.
				if (text.length() == 0) {
					Toast.makeText(FeedBackForm.this, "Please write your feedback", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.support_email) });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
				emailIntent.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				// Finishing right after the chooser starts takes the form off the back stack, so
				// returning from mail does not show it again.
				finish();
			}
		});
	}
}
