package android.engine;

/**
 * Addresses and the log tag the ad engine shares. URL points at the ad web service; here that is
 * the stand-in server from stubs/ on this machine.
 */
public class AppConstants {

	public static String URL = "http://localhost:8080/Android.svc";
	public static String tag = "AdEngine";
	public static String free_apps_url = "https://play.google.com/store/apps/developer?id=Example+Developer";
}
