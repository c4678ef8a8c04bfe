package com.sylarel.snappy.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.roomorama.caldroid.CaldroidFragment;
import com.sylarel.snappy.R;
import com.sylarel.snappy.taxi.AppointmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the device the app runs on: Robolectric hosts the launcher activity, signed in as
 * the user of the backend stand-in's data file (-Ddata), and this prints what the bookings screen
 * shows once the month has loaded. Run as: mvn -q test -Dtest=AppHost -Ddata=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() throws Exception {
		String data = System.getProperty("data");
		BackendStub backend = BackendStub.start(data);
		try {
			signIn(data);
			AppointmentActivity activity = launch();
			System.out.println(calendar(activity).getMonthTitleTextView().getText());
			for (String row : rows(activity))
				System.out.println(row);
		} finally {
			backend.stop();
		}
	}

	/** Leaves the data file's session where SessionManager reads it, as sign-in would. */
	public static void signIn(String dataFile) throws IOException {
		try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
			JsonObject session = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("session");
			RuntimeEnvironment.getApplication().getSharedPreferences("snappy_session", Context.MODE_PRIVATE)
					.edit().putString("session_token", session.get("token").getAsString())
					.putString("device_id", session.get("device").getAsString())
					.putString("login_id", session.get("email").getAsString())
					.putString("distance_unit", session.get("distanceUnit").getAsString())
					.putString("currency_symbol", session.get("currency").getAsString()).commit();
		}
	}

	/** Starts the launcher activity and waits for its first month to load. */
	public static AppointmentActivity launch() throws InterruptedException {
		AppointmentActivity activity = Robolectric.setupActivity(AppointmentActivity.class);
		waitForLoad();
		return activity;
	}

	/** Waits until the fetch that shows the progress dialog has answered. */
	public static void waitForLoad() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}

	public static CaldroidFragment calendar(AppointmentActivity activity) {
		return (CaldroidFragment) activity.getSupportFragmentManager().findFragmentById(R.id.cal_appointment_relative);
	}

	/** Each booking row below the calendar, its texts joined by " | " as the list draws them. */
	public static List<String> rows(AppointmentActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.list_appointment);
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++)
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		return rows;
	}

	private static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			if (!text.isEmpty())
				texts.append(texts.length() > 0 ? " | " : "").append(text);
		}
		return texts.toString();
	}
}
