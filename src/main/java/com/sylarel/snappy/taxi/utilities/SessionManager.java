/*
 * A read-only view of the saved session. Each getter falls back to an empty string when its key
 * was never written, so callers get a string and never null.
 */
package com.sylarel.snappy.taxi.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the signed-in session that sign-in leaves in the shared preferences "snappy_session".
 */
public class SessionManager {

	private SharedPreferences pref;

	public SessionManager(Context context) {
		// The writer must use this same file name and these same keys, as AppHost.signIn does in
		// the tests.
		pref = context.getSharedPreferences("snappy_session", Context.MODE_PRIVATE);
	}

	public String getSessionToken() {
		return pref.getString("session_token", "");
	}

	public String getDeviceId() {
		return pref.getString("device_id", "");
	}

	public String getLoginId() {
		return pref.getString("login_id", "");
	}

	public String getDistanceUnit() {
		return pref.getString("distance_unit", "");
	}

	public String getCurrencySymbol() {
		return pref.getString("currency_symbol", "");
	}
}
