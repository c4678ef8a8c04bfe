/*
 * Small helpers for dialogs, logging and a GMT timestamp. Every helper is static except
 * getCurrentGmtTime, which needs an instance.
 */
package com.sylarel.snappy.taxi.utilities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.sylarel.snappy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utility {

	public static ProgressDialog GetProcessDialog(Context context) {
		// Returns the dialog without a message and without showing it, so the caller configures it
		// and calls show.
		return new ProgressDialog(context);
	}

	public static void printLog(String msg) {
		Log.i("Snappy", msg);
	}

	public static void ShowAlert(String msg, Context context) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(R.string.ok, null).show();
	}

	/** Now in GMT, as "yyyy-MM-dd HH:mm:ss". */
	public String getCurrentGmtTime() {
		// Locale.US keeps the digits ASCII on any device locale, and the pattern matches the one
		// BackendStub parses strictly for ent_date_time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(new Date());
	}
}
