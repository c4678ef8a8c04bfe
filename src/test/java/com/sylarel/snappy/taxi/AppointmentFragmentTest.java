/*
 * Before each test, setup writes a temp JSON data file, starts BackendStub on it and stores its
 * session in the shared preferences through AppHost.signIn. Each test then launches the activity
 * with AppHost.launch, which waits for the progress dialog to close. It drives the Caldroid
 * listener, the arrow button or the list, and checks the listed rows, the date colours, the toasts
 * and the started intents. After each test the server is stopped so the next one can bind the same
 * port.
 */
package com.sylarel.snappy.taxi;

import static com.sylarel.snappy.stubs.AppHost.calendar;
import static com.sylarel.snappy.stubs.AppHost.launch;
import static com.sylarel.snappy.stubs.AppHost.rows;
import static com.sylarel.snappy.stubs.AppHost.signIn;
import static com.sylarel.snappy.stubs.AppHost.waitForLoad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;
import com.sun.net.httpserver.HttpServer;
import com.sylarel.snappy.R;
import com.sylarel.snappy.stubs.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * The bookings screen as the launcher activity shows it, against the backend stand-in whose data
 * has bookings on the 3rd (two) and 17th of this month and on the 5th of the next.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentFragmentTest {

	/**
	 * Texts are joined as AppHost.rows joins them: name, pickup, drop, time, status, the "$"
	 * symbol with amount "15", then distance "12" with unit "km". This is booking 101 of data().
	 */
	private static final String ROW_3_AM = "Ann Driver | Pickup 101 | Drop 101 | 09:30 | Booked | $ 15 | 12km";
	private static final String ROW_3_PM = "Bo Driver | Pickup 102 | Drop 102 | 18:00 | Booked | $ 15 | 12km";
	private static final String ROW_17 = "Cy Driver | Pickup 103 | Drop 103 | 07:15 | Booked | $ 15 | 12km";
	private static final String ROW_NEXT_5 = "Di Driver | Pickup 104 | Drop 104 | 10:00 | Booked | $ 15 | 12km";

	/**
	 * Both are "yyyy-MM" strings of the clock at setup, so the data always falls in the month the
	 * calendar opens on. Calendar.add rolls over the year, so in December nextMonth is January of
	 * the following year.
	 */
	private String month, nextMonth;
	private BackendStub backend;

	@Before
	public void startBackend() throws Exception {
		Calendar cal = Calendar.getInstance();
		month = new SimpleDateFormat("yyyy-MM").format(cal.getTime());
		cal.add(Calendar.MONTH, 1);
		nextMonth = new SimpleDateFormat("yyyy-MM").format(cal.getTime());
		// "tok-1" is the token both the server and the saved session hold, so every fetch passes
		// BackendStub.check unless a test signs in again.
		String data = data("tok-1");
		backend = BackendStub.start(data);
		signIn(data);
	}

	@After
	public void stopBackend() {
		// Frees port 18089 for the next test's server or for the hand-made server in
		// anUnreadableReplyShowsTheServerErrorAlert.
		backend.stop();
	}

	/** A data file of user ann signed in with the given token, and the four bookings. */
	private String data(String token) throws Exception {
		StringBuilder bookings = new StringBuilder();
		// Each row is id, date and time, first name and payStatus. Booking 101 is paid ("1"), 102
		// is unpaid ("0") and 103 has "2". Booking 104 lies in the next month, so the first load
		// leaves it out.
		String[][] rows = { { "101", month + "-03 09:30", "Ann", "1" }, { "102", month + "-03 18:00", "Bo", "0" },
				{ "103", month + "-17 07:15", "Cy", "2" }, { "104", nextMonth + "-05 10:00", "Di", "1" } };
		for (String[] r : rows)
			bookings.append(bookings.length() > 0 ? "," : "").append(String.format("{\"appointment_id\": \"%s\", "
					+ "\"apntDt\": \"%s:00\", \"apntTime\": \"%s\", \"fname\": \"%s Driver\", \"payStatus\": \"%s\", "
					+ "\"status\": \"Booked\", \"pPic\": \"%s.png\", \"email\": \"%s@example.com\", \"addrLine1\": \"Pickup %1$s\", "
					+ "\"dropLine1\": \"Drop %1$s\", \"amount\": \"15\", \"distance\": \"12\"}",
					r[0], r[1], r[1].substring(11), r[2], r[3], r[2], r[2].toLowerCase()));
		// A new file on every call lets a test save a different session while the running server
		// keeps the data it started with.
		File file = File.createTempFile("data", ".json");
		Files.writeString(file.toPath(), "{\"session\": {\"token\": \"" + token + "\", \"device\": \"dev-1\", "
				+ "\"email\": \"ann@example.com\", \"distanceUnit\": \"km\", \"currency\": \"$\"}, \"bookings\": [" + bookings + "]}");
		return file.getPath();
	}

	private static Date day(String date) throws Exception {
		return CalendarHelper.getDateFromString(date, "yyyy-MM-dd");
	}

	private static int background(CaldroidFragment calendar, String date) throws Exception {
		// A date with no entry in the map gives null, so getColor throws a NullPointerException;
		// only pass dates Caldroid has coloured.
		return ((ColorDrawable) calendar.getBackgroundForDateTimeMap()
				.get(CalendarHelper.convertDateToDateTime(day(date)))).getColor();
	}

	private static int color(int id) {
		// Resolves a colour resource to the ARGB int that ColorDrawable.getColor returns, so the
		// two can be compared.
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}

	@Test
	public void showsTheCurrentMonthWithEveryBookingAndItsDaysMarked() throws Exception {
		AppointmentActivity activity = launch();
		CaldroidFragment calendar = calendar(activity);

		// Calendar.MONTH counts from 0 and Caldroid's getMonth counts from 1, hence the + 1.
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, calendar.getMonth());
		assertEquals(Arrays.asList(ROW_3_AM, ROW_3_PM, ROW_17), rows(activity));
		assertEquals(color(R.color.blue), background(calendar, month + "-03"));
		assertEquals(color(R.color.blue), background(calendar, month + "-17"));
		// The text-colour map holds the resource id itself, not a resolved colour, so it is
		// compared with R.color.white directly.
		assertEquals(Integer.valueOf(R.color.white), calendar.getTextColorForDateTimeMap()
				.get(CalendarHelper.convertDateToDateTime(day(month + "-17"))));
	}

	@Test
	public void aRefusedFetchToastsItsMessageAndListsNothing() throws Exception {
		// The server still holds "tok-1", so the request carrying "expired" fails check, and the
		// toast shows its errMsg.
		signIn(data("expired"));
		AppointmentActivity activity = launch();

		assertEquals("Session expired, please sign in again", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), rows(activity));
	}

	@Test
	public void anUnreachableServerToastsErrorAndATapFindsNoMonth() throws Exception {
		// With nothing listening, the fetch fails without any reply, and the screen answers with
		// the generic error toast.
		backend.stop();
		AppointmentActivity activity = launch();

		assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		// No month was loaded, so even the 3rd, which has bookings in the data, reports none.
		calendar(activity).getCaldroidListener().onSelectDate(day(month + "-03"), null);
		assertEquals(activity.getString(R.string.no_bookings_for_day), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnreadableReplyShowsTheServerErrorAlert() throws Exception {
		backend.stop();
		// Binds BASE_URL's address and answers every path with a 200 whose body is "<html>" (6
		// bytes, the length sent). The reply is not JSON, so the screen shows the server-error
		// alert and not the network-error toast.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 6);
			exchange.getResponseBody().write("<html>".getBytes());
			exchange.close();
		});
		server.start();
		try {
			AppointmentActivity activity = launch();
			assertEquals(activity.getString(R.string.server_error),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		} finally {
			// Inside finally, so a failed assertion still frees the port for the next test.
			server.stop(0);
		}
	}

	@Test
	public void tappingADayListsItsBookingsOnlyAndMarksItRed() throws Exception {
		AppointmentActivity activity = launch();
		CaldroidFragment calendar = calendar(activity);

		// The listener is called directly with a null view, which is how the test stands in for a
		// tap.
		calendar.getCaldroidListener().onSelectDate(day(month + "-03"), null);
		assertEquals(Arrays.asList(ROW_3_AM, ROW_3_PM), rows(activity));
		assertEquals(color(R.color.red), background(calendar, month + "-03"));

		// The 10th has no bookings, so the list empties. The 3rd, no longer pressed, returns to
		// blue because it has bookings.
		calendar.getCaldroidListener().onSelectDate(day(month + "-10"), null);
		assertEquals(Collections.emptyList(), rows(activity));
		assertEquals(color(R.color.blue), background(calendar, month + "-03"));

		calendar.getCaldroidListener().onSelectDate(day(month + "-17"), null);
		// Leaving a pressed day with no bookings returns it to white, not blue.
		assertEquals(color(R.color.white), background(calendar, month + "-10"));
	}

	@Test
	public void tappingAGreyedDayMovesToItsMonth() throws Exception {
		AppointmentActivity activity = launch();
		CaldroidFragment calendar = calendar(activity);
		ListView list = (ListView) activity.findViewById(R.id.list_appointment);

		// The 1st of the next month appears greyed in this month's grid. Picking it switches the
		// calendar to that month and starts a new fetch.
		calendar.getCaldroidListener().onSelectDate(day(nextMonth + "-01"), null);
		// the emptied list is told at once, not left to the next layout
		assertEquals(list.getAdapter().getCount(), list.getCount());
		// Waits for the second fetch, whose progress dialog is the latest one shown.
		waitForLoad();
		assertEquals(nextMonth, String.format("%d-%02d", calendar.getYear(), calendar.getMonth()));
		assertEquals(Arrays.asList(ROW_NEXT_5), rows(activity));

		// Picking a day of the earlier month moves back to it and fetches it again, so all three
		// bookings return.
		calendar.getCaldroidListener().onSelectDate(day(month + "-28"), null);
		waitForLoad();
		assertEquals(Arrays.asList(ROW_3_AM, ROW_3_PM, ROW_17), rows(activity));
	}

	@Test
	public void changingMonthClearsThePressedDayAndLoadsThatMonth() throws Exception {
		AppointmentActivity activity = launch();
		CaldroidFragment calendar = calendar(activity);
		calendar.getCaldroidListener().onSelectDate(day(month + "-10"), null);

		calendar.getRightArrowButton().performClick();
		waitForLoad();
		// The day pressed before the month change is white again, not red.
		assertEquals(color(R.color.white), background(calendar, month + "-10"));
		assertEquals(Arrays.asList(ROW_NEXT_5), rows(activity));
		assertEquals(color(R.color.blue), background(calendar, nextMonth + "-05"));
	}

	@Test
	public void tappingARowOpensTheInvoiceOfItsPayStatus() throws Exception {
		AppointmentActivity activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.list_appointment);

		// Position 1 is booking 101, as the extras checked below show. Position 2 is 102 with
		// payStatus "0", and position 3 is 103 with payStatus "2".
		list.performItemClick(null, 1, 0);
		Intent paid = shadowOf(activity).getNextStartedActivity();
		assertEquals(InvoicePaymentDone.class.getName(), paid.getComponent().getClassName());
		assertEquals(month + "-03 09:30:00", paid.getStringExtra("apt_date"));
		assertEquals("ann@example.com", paid.getStringExtra("apt_email"));

		list.performItemClick(null, 2, 0);
		assertEquals(InvoicePaymentNotDone.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		list.performItemClick(null, 3, 0);
		// A payStatus of "2" starts no activity at all.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theInvoiceScreensShowTheBookingUnderTheirOwnTitle() {
		Intent intent = new Intent().putExtra("apt_date", "2026-12-03 09:30:00").putExtra("apt_email", "bo@example.com");
		InvoicePaymentDone paid = Robolectric.buildActivity(InvoicePaymentDone.class, intent).setup().get();
		InvoicePaymentNotDone unpaid = Robolectric.buildActivity(InvoicePaymentNotDone.class, intent).setup().get();

		// The two screens share their layout and code, so only their titles, taken from their
		// manifest labels, tell them apart.
		assertEquals(paid.getString(R.string.invoice_paid), paid.getTitle());
		assertEquals(unpaid.getString(R.string.invoice_not_paid), unpaid.getTitle());
		assertEquals("2026-12-03 09:30:00", ((TextView) unpaid.findViewById(R.id.invoice_date)).getText().toString());
		assertEquals("bo@example.com", ((TextView) unpaid.findViewById(R.id.invoice_email)).getText().toString());
	}
}
