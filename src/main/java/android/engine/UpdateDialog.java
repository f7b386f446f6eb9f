package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers a newer version of the app. Either answer sets a flag that makes every screen close on
 * its next resume.
 */
public class UpdateDialog {

	public static boolean exitApp;
	public static boolean installUpdate;

	public static void show(final Activity activity, String versionText, final String versionUrl) {
		new AlertDialog.Builder(activity)
				.setMessage(versionText)
				.setCancelable(false)
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						installUpdate = true;
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionUrl)));
					}
				})
				.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitApp = true;
						activity.finish();
					}
				})
				.show();
	}
}
