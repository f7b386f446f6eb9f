package android.engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the settings last fetched from the ad server in SharedPreferences. A value the server did
 * not send reads as "".
 */
public class Config {

	SharedPreferences preferences;

	public Config(Context context) {
		preferences = context.getSharedPreferences("engine_config", Context.MODE_PRIVATE);
	}

	/**
	 * Stores the values the screens read later. putString with null removes the key.
	 */
	public void setResponseDetail(ResponseDetail detail) {
		preferences.edit()
				.putString("fulladsdisable", detail._fulladsEnabled)
				.putString("moreapptext", detail._moreTxt)
				.putString("buyappurl", detail._buyUrl)
				.commit();
	}

	/**
	 * The full-ads value; Master_Adds closes itself for "3" and "4".
	 */
	public String getFTYPE() {
		return preferences.getString("fulladsdisable", "");
	}

	public String getMoreAppText() {
		return preferences.getString("moreapptext", "");
	}

	public String getBuyAppUrl() {
		return preferences.getString("buyappurl", "");
	}
}
