/*
 * Static helpers for a game: debug logging under one tag, a network check, saving a boolean
 * preference, a rating dialog that opens the app's page, and opening URLs. The rating dialog keeps
 * an "isRatingNew" flag in the default shared preferences, choosing its message from it and
 * clearing it when OK is pressed. Launch failures in openURL and dismiss failures in the dialog
 * are caught and ignored, so callers get no error.
 */
package org.zalnovio.xbalib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

public class GameUtility {
	private static String sTAG = "GAME1";

	public static interface RatingDialogListener {
		void onAppPageOpened();
	}

	public static void L(Object... pObjects) {
		// Each argument is followed by a space, e.g. L("x", 3) logs "x 3 ".
		String vStr = "";
		for (Object vObj : pObjects)
			vStr += vObj + " ";
		Log.d(sTAG, vStr);
	}

	public static boolean isNetworkAvailable(Context pContext) {
		ConnectivityManager vConnManager = (ConnectivityManager) pContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the presence of an active network is checked.
		return vConnManager.getActiveNetworkInfo() != null;
	}

	public static void setGPlusSignout(SharedPreferences settings, String settingString, boolean isSignout) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(settingString, isSignout);
		// commit writes at once; its boolean result is ignored.
		editor.commit();
	}

	public static void openRatingDialog(final Activity activity,
			final RatingDialogListener pRatingDialogListener, int pStyleId,
			int title_id, int rating_new_id, int rating_old_id,
			final String urlPrefix) {
		final SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// The message is rating_new_id until OK has been pressed once, then rating_old_id.
		new AlertDialog.Builder(activity, pStyleId)
				.setTitle(title_id)
				.setMessage(
						settings.getBoolean(
								"isRatingNew",
								true) ? rating_new_id : rating_old_id)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SharedPreferences.Editor editor = settings
										.edit();
								// The flag is cleared before the page opens, so later dialogs use
								// the old message even if opening fails.
								editor.putBoolean(
										"isRatingNew",
										false);
								editor.commit();

								try {
									// The listener hears of the page before the URL is opened.
									if (pRatingDialogListener != null)
										pRatingDialogListener.onAppPageOpened();
									// The URL is urlPrefix with the package name appended, e.g.
									// prefix "p?id=" and package "a.b" give "p?id=a.b".
									openURL(activity,
											urlPrefix + activity.getPackageName());
									// Dismiss runs only if nothing above threw
									// IllegalArgumentException.
									dialog.dismiss();
								}

								catch (IllegalArgumentException vException) {

								}
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									dialog.dismiss();
								}

								catch (IllegalArgumentException vException) {

								}
							}
						}).show();

	}
	
	public static void openURL(Activity activity, String url) {
		try {
			// With no activity to handle the URL, or an illegal state, the call silently does
			// nothing.
			activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse(url)));
		} catch (ActivityNotFoundException ex) {

		} catch (IllegalStateException ex) {

		}
	} 	
}
