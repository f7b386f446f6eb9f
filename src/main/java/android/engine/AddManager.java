package android.engine;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;

/**
 * Fetches the ad settings for a screen on a worker thread, stores them with Config and, back on
 * the UI thread, offers an update when the server names a newer version.
 */
public class AddManager {

	/**
	 * "Resumed" or "Paused", set by the screens in onResume and onPause.
	 */
	public static String activityState;

	Activity activity;

	public AddManager(Activity activity) {
		this.activity = activity;
	}

	public void init(final int pid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String imei = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
				String xml = new AdsWebService().getAdsDetails1(String.valueOf(pid), activity.getPackageName(), imei, "4");
				if (xml == null) {
					return;
				}
				MyXMLParser parser = new MyXMLParser("getResponseXML");
				parser.parse(xml);
				ArrayList<ResponseDetail> details = parser.getResponseDetail();
				if (details.isEmpty()) {
					return;
				}
				final ResponseDetail detail = details.get(0);
				new Config(activity).setResponseDetail(detail);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						offerUpdate(detail);
					}
				});
			}
		}).start();
	}

	/**
	 * Shows UpdateDialog while the screen is resumed and the served version number is above the
	 * app's versionCode. Anything that is not a number shows nothing.
	 */
	void offerUpdate(ResponseDetail detail) {
		if (!"Resumed".equals(activityState)) {
			return;
		}
		try {
			int served = Integer.parseInt(detail._versionNo);
			int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			if (served > installed) {
				UpdateDialog.show(activity, detail._versionTxt, detail._versionUrl);
			}
		} catch (Exception e) {
			Log.d(AppConstants.tag, "no update offer: " + e);
		}
	}
}
