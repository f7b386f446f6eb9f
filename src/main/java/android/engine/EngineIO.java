package android.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import mig.app.contact.R;

/**
 * What the ad screens show and open, taken from the stored settings with defaults of the app's
 * own.
 */
public class EngineIO {

	Context context;
	Config config;

	public EngineIO(Context context) {
		this.context = context;
		config = new Config(context);
	}

	public String getFreeAppButtonText() {
		String text = config.getMoreAppText();
		return text.length() > 0 ? text : context.getString(R.string.free_apps);
	}

	/**
	 * Opens the served buy address, else the app's own store page.
	 */
	public void handleBuyApp(Activity activity) {
		String url = config.getBuyAppUrl();
		if (url.length() == 0) {
			url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
