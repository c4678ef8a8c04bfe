/*
 * Shows a month calendar above a list of appointments and loads that month's appointments from the
 * server whenever the calendar reports a month change. The JSON reply is parsed with Gson into the
 * shared response field, each day that has an appointment is painted blue, and every appointment
 * of the month goes into rowItems, the list that backs the adapter. Tapping a day rebuilds
 * rowItems from the cached response for that date only, and tapping a day outside the shown month
 * moves the calendar one month towards it. Tapping a row opens one of two invoice screens, chosen
 * by pay status.
 */
package com.sylarel.snappy.taxi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sylarel.snappy.R;
import com.sylarel.snappy.taxi.pojo.AppointmentDetails;
import com.sylarel.snappy.taxi.pojo.AppointmentList;
import com.sylarel.snappy.taxi.pojo.AppointmentResponse;
import com.sylarel.snappy.taxi.pojo.AppointmentsPojo;
import com.sylarel.snappy.taxi.utilities.SessionManager;
import com.sylarel.snappy.taxi.utilities.Utility;
import com.sylarel.snappy.taxi.utilities.VariableConstants;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class AppointmentFragment extends Fragment implements AdapterView.OnItemClickListener{

	/**
	 * Root view kept across onCreateView calls, so a later call can detach it from its previous
	 * parent.
	 */
	private View view;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ListView listView;
	private ProgressDialog progressDialog;
	private RequestQueue requestQueue;

	/**
	 * Backing list handed to the adapter; code clears and refills this same list, then calls
	 * notifyDataSetChanged, instead of replacing the adapter's data.
	 */
	private List<AppointmentsPojo> rowItems = new ArrayList<AppointmentsPojo>();
	/**
	 * Last parsed server reply for the displayed month; onSelectDate reads it to filter rows by
	 * day, so it is null until the first month load succeeds.
	 */
	private AppointmentResponse response;
	private CaldroidFragment caldroidFragment;
	/**
	 * Both hold the last tapped day: old_pressed_date is used to undo its red highlight on the
	 * next tap, new_pressed_date to clear it on a month change.
	 */
	private Date old_pressed_date,new_pressed_date;
	private SessionManager session;
	private CustomListViewAdapter adapter;

	/**
	 * Days painted blue by the last month load, so a deselected day can get its blue colouring
	 * back; a day appears once per appointment on it.
	 */
	private ArrayList<Date> appointment_dates;
	/**
	 * Zero-padded month number and four-digit year of the calendar page, both set only in
	 * onChangeMonth and compared as strings.
	 */
	private String displaying_month,displaying_year;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view left over from an earlier call is removed from its old parent; a new view is
		// inflated below in any case.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		try {
			view = inflater.inflate(R.layout.taxi_appointment,
					container, false);
		} catch (InflateException e) {
			// An inflation failure is only logged, and the method carries on with whatever view
			// holds.
			Log.e("",
					"onCreateView  InflateException " + e);
		}
		
		appointment_dates = new ArrayList<Date>();

		initializeVariables(view);

		imageLoader = ImageLoader.getInstance(); 

		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();


		// A new calendar fragment is made on every call; with saved state it restores from the
		// key, otherwise it opens on the current month.
		caldroidFragment = new CaldroidFragment();
		if (savedInstanceState != null)
			caldroidFragment.restoreStatesFromKey(savedInstanceState,"CALDROID_SAVED_STATE");
		else {
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH counts from 0 while the calendar arguments take 1 to 12, so for March
			// get returns 2 and 3 is passed.
			int month = cal.get(Calendar.MONTH) + 1;

			args.putInt(CaldroidFragment.MONTH, month);
			args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
			args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
			args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);

			caldroidFragment.setArguments(args);
		}

		// The header is added before setAdapter, since older Android versions accept headers only
		// before an adapter is set.
		View headerView = inflater.inflate(R.layout.taxi_calender_appointment, null);
		listView.addHeaderView(headerView);

		// The calendar is placed in its container by a transaction; the list fills only after the
		// calendar calls onChangeMonth, the sole caller of the month request.
		FragmentTransaction t = getFragmentManager().beginTransaction();
		t.replace(R.id.cal_appointment_relative, caldroidFragment);
		t.commit();
		listView.setAdapter(adapter);

		// if date pressed change color of it
		final CaldroidListener listener = new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				// for background and color change
				if(old_pressed_date!=null)
				{
					if(appointment_dates.contains(old_pressed_date))
					{
						caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.blue),
								old_pressed_date);
						caldroidFragment.setTextColorForDate(R.color.white, old_pressed_date);
					}
					else
					{
						caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.white),
								old_pressed_date);
						caldroidFragment.setTextColorForDate(R.color.black, old_pressed_date);
					}
				}
				old_pressed_date = date;
				new_pressed_date = date;
				caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.red),
						date);
				caldroidFragment.setTextColorForDate(R.color.white, date);
				caldroidFragment.refreshView();
				// for background and color change end
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				String selectedDate = sdf.format(date);
				Log.i("", "Selected Date "+selectedDate);
				// The list is emptied at once so rows from the previous day never stay visible
				// while the new day's rows are collected.
				rowItems.clear();
				adapter.notifyDataSetChanged();


				// Formatting as "dd MM" and taking the second part gives a two-digit month,
				// matching the zero padding of displaying_month; the 5th of July gives "05 07",
				// hence "07".
				SimpleDateFormat sdf2 = new SimpleDateFormat("dd MM", Locale.US);
				String month = sdf2.format(date).split(" ")[1];
				if(month.equals(displaying_month))
				{


					// The toast appears only when no reply is cached; a cached reply with no entry
					// for the day leaves the list empty without a message.
					if(response!=null && response.getAppointments()!=null)
					{

						// Each group whose "yyyy-MM-dd" date string equals the selected day adds
						// all its appointments, so two groups with the same date both contribute
						// rows.
						for (int i = 0; i < response.getAppointments().size(); i++) {

							if(selectedDate.equals(response.getAppointments().get(i).getDate()))
							{
								for (int j = 0; j < response.getAppointments().get(i).getAppt().size(); j++) {
									// 0 . Driver Name
									String drivername = response.getAppointments().get(i).getAppt().get(j)
											.getFname();
									// 1 . Appointment Date
									String appointmentDate = response.getAppointments().get(i).getDate();
									// 2 . Status Flag
									String statusF = response.getAppointments().get(i).getAppt().get(j)
											.getStatus();
									// 3 . Payment status
									String payStatus = response.getAppointments().get(i).getAppt().get(j)
											.getPayStatus();
									// 4 . Profile pic
									String pPic = response.getAppointments().get(i).getAppt().get(j).getpPic();
									// 5 . Appointment time
									String apntTime = response.getAppointments().get(i).getAppt().get(j)
											.getApntTime();
									// 6 . Email
									String email = response.getAppointments().get(i).getAppt().get(j)
											.getEmail();
									// 7 . Phone
									String phone = response.getAppointments().get(i).getAppt().get(j)
											.getPhone();
									// 8 . Address line1
									String address = response.getAppointments().get(i).getAppt().get(j)
											.getAddrLine1();
									// 9 . Note
									String note = response.getAppointments().get(i).getAppt().get(j).getNotes();
									// 10 . Appointment date
									String apntDate = response.getAppointments().get(i).getAppt().get(j)
											.getApntDt();
									// 11 . Status Code
									String statCode = response.getAppointments().get(i).getAppt().get(j)
											.getStatCode();
									// 12. Amount
									String amount = response.getAppointments().get(i).getAppt().get(j)
											.getAmount();
									// 13. drop off address
									String dropaddress = response.getAppointments().get(i).getAppt().get(j)
											.getDropLine1();
									//14. Distance
									String distance = response.getAppointments().get(i).getAppt().get(j)
											.getDistance();
									//15. Invoice
									String invoice = response.getAppointments().get(i).getAppt().get(j)
											.getInvoice();
									//16. Appointment Id
									String appointment_id = response.getAppointments().get(i).getAppointment_id();

									// Arguments follow the same order as in fetchData: the
									// appointment's own date field first, then the group date.
									AppointmentsPojo item = new  AppointmentsPojo(drivername, apntDate, appointmentDate, statusF,
											payStatus, pPic, apntTime, email,phone, address,note,statCode,amount,dropaddress,distance,invoice,appointment_id);

									rowItems.add(item);
								}
							}

						}

						adapter.notifyDataSetChanged();

					}
					else
					{
						Toast.makeText(getActivity(),getResources().getString(R.string.no_bookings_for_day), Toast.LENGTH_SHORT).show();
					}

				}
				else
				{
					// a date of another month was pressed: move the calendar towards it
					Date dateToAlign = null;
					// Builds the first day of the displayed month in dd-MM-yyyy form; a tapped day
					// before it moves one month back, any other day one month forward.
					String display_date = "01-"+displaying_month+"-"+displaying_year;
					try {
						dateToAlign = CalendarHelper.getDateFromString(display_date, "dd-MM-yyyy");
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (date.before(dateToAlign)) {
						caldroidFragment.prevMonth();
					} else {
						caldroidFragment.nextMonth();
					}
				}
			}

			@Override
			public void onChangeMonth(int month, int year) {
				Log.i("","INSIDE onChangeMonth");
				// The red highlight is cleared to white with black text even if that day has
				// appointments; the month load below repaints blue any days of the new month that
				// have them.
				if(new_pressed_date!=null)
				{
					caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.white),
							new_pressed_date);
					caldroidFragment.setTextColorForDate(R.color.black, new_pressed_date);
					caldroidFragment.refreshView();
				}
				// Pads one-digit months so the request date is "yyyy-MM"; month 3 becomes "03",
				// giving the year, a dash and "03".
				String month_str = ""+month;
				if(month_str.length()==1)
					month_str = "0"+month_str;
				displaying_month = month_str;
				displaying_year = ""+year;
				BackgroundAppointmentMonthChange_Volley(year+"-"+month_str);
			}

			@Override
			public void onCaldroidViewCreated() {
				Log.i("","INSIDE onCaldroidViewCreated");
				caldroidFragment.getLeftArrowButton();
			}

		};
		// Setup Caldroid
		caldroidFragment.setCaldroidListener(listener);
		return view;
	}

	/**
	 * Runs before onCreateView sets the adapter, so listView, session and the adapter exist by
	 * then; the adapter wraps rowItems itself.
	 */
	private void initializeVariables(View view) {
		session = new SessionManager(getActivity());

		listView = (ListView) view.findViewById(R.id.list_appointment); 
		listView.setOnItemClickListener(this);

		// The adapter is given a row layout id here, but its getView always inflates
		// taxi_appt_list_row_new.
		adapter = new CustomListViewAdapter(getActivity(),R.layout.taxi_appointment_list_row, rowItems);

	}

	/**
	 * Posts one request for the given "yyyy-MM" month; the dialog is shown here and dismissed and
	 * nulled by whichever listener runs.
	 */
	private void BackgroundAppointmentMonthChange_Volley(final String date) {
		progressDialog = Utility.GetProcessDialog(getActivity());
		progressDialog.setCancelable(false);
		if(progressDialog!=null)
			progressDialog.show();

		String url = VariableConstants.BASE_URL
				+ "getSlaveAppointments";


		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String jsonObject) {

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				Utility.printLog("Appointments Response: " + jsonObject);
				fetchData(jsonObject);

			}

			private void fetchData(String jsonObject) {

				try {


					Gson gson = new Gson();
					// Replaces the shared reply used by onSelectDate; appointment_dates is cleared
					// only after parsing succeeds, since a parse exception jumps straight to the
					// catch.
					response = gson.fromJson(
							jsonObject, AppointmentResponse.class);
					appointment_dates.clear();

					if (response != null) {

						// Rows are cleared only for a parsed reply; errFlag "0" fills them, any
						// other flag shows the server's message and leaves the list empty.
						rowItems.clear();

						if (response.getErrFlag().equals("0")) {

							Log.i("", "response.getAppointments().size() "+ response.getAppointments().size());

							// Unlike onSelectDate, every appointment of the month is added, so
							// right after a month change the list shows the whole month until a
							// day is tapped.
							for (int i = 0; i < response.getAppointments().size(); i++) {
								Log.i("","STARTING OF OUTER FOR LOOP i="+i);
								for (int j = 0; j < response.getAppointments().get(i).getAppt().size(); j++) {

									//1 . Driver Name
									String name = response.getAppointments().get(i).getAppt().get(j).getFname();
									//2 . Appointment Date
									String apntDate = response.getAppointments().get(i).getDate();
									//3 . Status Flag
									String statusF = response.getAppointments().get(i).getAppt().get(j).getStatus();
									//4 . Payment status
									String payStatus = response.getAppointments().get(i).getAppt().get(j).getPayStatus();
									//5 . Profile pic
									String pPic = response.getAppointments().get(i).getAppt().get(j).getpPic();
									//6 . Appointment time
									String apntTime = response.getAppointments().get(i).getAppt().get(j).getApntTime();
									//7 . Email
									String email = response.getAppointments().get(i).getAppt().get(j).getEmail();
									//8 . Phone
									String phone = response.getAppointments().get(i).getAppt().get(j).getPhone();
									//9 . Address line1
									String address = response.getAppointments().get(i).getAppt().get(j).getAddrLine1();
									//10 . Note 
									String note = response.getAppointments().get(i).getAppt().get(j).getNotes();
									//11 . Appointment date
									String apntDt = response.getAppointments().get(i).getAppt().get(j).getApntDt();
									//12 . Status Code
									String statCode = response.getAppointments().get(i).getAppt().get(j).getStatCode();
									//13 . Amount
									String amount = response.getAppointments().get(i).getAppt().get(j).getAmount();
									//14 . Dropaddress
									String drop_address = response.getAppointments().get(i).getAppt().get(j).getDropLine1();
									//15 . Distance
									String distance = response.getAppointments().get(i).getAppt().get(j).getDistance();
									//16 . Invoice
									String invoice = response.getAppointments().get(i).getAppt().get(j).getInvoice();
									//17 . Appointment Id
									String appointment_id = response.getAppointments().get(i).getAppointment_id();

									// mark the appointment's day on the calendar
									try {
										// The group date is parsed again for each appointment in
										// it; if parsing fails the day stays unmarked but the row
										// is still added.
										Date date = CalendarHelper.getDateFromString(apntDate, "yyyy-MM-dd");
										caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.blue),
												date);
										caldroidFragment.setTextColorForDate(R.color.white, date);
										appointment_dates.add(date);
									} catch (ParseException e) {
										e.printStackTrace();
									}


									AppointmentsPojo item = new  AppointmentsPojo(name, apntDt, apntDate, statusF,
											payStatus, pPic, apntTime, email,phone, address,note,statCode,amount,drop_address,distance,invoice,appointment_id);

									rowItems.add(item);

								}
							}

							// One refresh after the loop applies all the day colours set above at
							// once.
							caldroidFragment.refreshView();

						}
						else
						{
							Toast.makeText(getActivity(), response.getErrMsg(), Toast.LENGTH_SHORT).show();
						}

						adapter.notifyDataSetChanged();


					}else{
						// Gson returns null for an empty body, which lands here; the rows and
						// adapter are left as they were.
						AlertDialog.Builder mDialog=new AlertDialog.Builder(getActivity());
						mDialog.setTitle(getResources().getString(R.string.error));
						mDialog.setMessage(getResources().getString(R.string.server_error))
						.setCancelable(false).setNegativeButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						AlertDialog errorDialog=mDialog.create();
						errorDialog.show();
					}
				} catch (Exception e) {
					// Any exception while parsing or walking the lists, such as a missing
					// appointments list, ends in the same server-error alert.
					Utility.ShowAlert((getResources().getString(R.string.server_error)), getActivity());
				}
			}
		};

		// Network failures dismiss the dialog like a success, but keep the previous reply and
		// rows.
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Utility.printLog("Appointments Response:ERROR");
				Toast.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
			}
		};

		
		// Volley form-encodes the map from getParams into the POST body, which is built when the
		// request is sent.
		StringRequest req = new StringRequest(Request.Method.POST,url,listener, errorListener)
        {
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
        		SessionManager session = new SessionManager(getActivity());
        		String dateandTime = new Utility().getCurrentGmtTime();
        		Utility.printLog("Appointments dateandTime=" + dateandTime);
        		HashMap<String, String> params = new HashMap<String, String>();
        		params.put("ent_sess_token", session.getSessionToken());
        		params.put("ent_dev_id", session.getDeviceId());
        		params.put("ent_email", session.getLoginId());
        		params.put("ent_appnt_dt", date);
        		// The user type is fixed at "2", and the date time is the current GMT time from
        		// Utility.
        		params.put("ent_user_type", "2");
        		params.put("ent_date_time", dateandTime);
        		return params;
            }
        };
		// Adding request to request queue
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(getActivity());
		// The queue is created on first use and reused by later month changes.
		requestQueue.add(req);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Utility.printLog("CONTROL INSIDEonItemClick");

		// getItemAtPosition goes through the list's wrapping adapter, so the header row is counted
		// when mapping the position to an item.
		AppointmentsPojo appointment = (AppointmentsPojo) parent.getItemAtPosition(position);
		Utility.printLog("onItemClick apt date=" +appointment.getAptDate() + " getEmail=" + appointment.getEmail());
		Utility.printLog("onItemClick getPayStatus=" + appointment.getPayStatus());

		// Pay status "1" opens the paid invoice screen and "0" the unpaid one; any other value
		// opens nothing.
		if (appointment.getPayStatus().equals("1")) {

			Intent intent = new Intent(getActivity(), InvoicePaymentDone.class);
			intent.putExtra("apt_date", appointment.getAptDate());
			intent.putExtra("apt_email", appointment.getEmail());
			startActivity(intent);

		} else if (appointment.getPayStatus().equals("0")) {

			Intent intent = new Intent(getActivity(), InvoicePaymentNotDone.class);
			intent.putExtra("apt_date", appointment.getAptDate());
			intent.putExtra("apt_email", appointment.getEmail());
			startActivity(intent);

		}
	}

	/**
	 * Inner adapter that reads the fragment's imageLoader, options and session, so it must be
	 * built while the fragment is attached to its activity.
	 */
	class CustomListViewAdapter extends ArrayAdapter<AppointmentsPojo> {

		Context context;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		/**
		 * Both typefaces are loaded from assets once per adapter instance, when the adapter is
		 * constructed.
		 */
		Typeface lightCondensedTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"font/Zurich Light Condensed.ttf");
		Typeface condensedTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"font/Zurich Condensed.ttf");

		public CustomListViewAdapter(Context context, int layoutResourceId,
				List<AppointmentsPojo> item) {
			super(context, layoutResourceId, item);
			this.context = context;

		}

		/* private view holder class */
		private class ViewHolder {
			ImageView driver_pic;
			TextView name;
			TextView pickup;
			TextView drop;
			TextView time;
			TextView amount;
			TextView distance;
			TextView status;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// Inflates rows with a holder stored in the view tag; a recycled row reuses its holder
			// and keeps the typefaces set when it was first inflated.
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			AppointmentsPojo item = getItem(position);

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.taxi_appt_list_row_new, null);
				holder = new ViewHolder();
				holder.driver_pic = (ImageView) convertView
						.findViewById(R.id.driver_profile_pic_appointment);
				holder.name = (TextView) convertView
						.findViewById(R.id.driver_name_appointment);
				holder.pickup = (TextView) convertView
						.findViewById(R.id.pickup);
				holder.drop = (TextView) convertView
						.findViewById(R.id.drop);
				holder.time = (TextView) convertView
						.findViewById(R.id.duration);
				holder.amount = (TextView) convertView
						.findViewById(R.id.amount);
				holder.distance = (TextView) convertView
						.findViewById(R.id.distance);
				holder.status = (TextView) convertView
						.findViewById(R.id.apt_status);

				holder.distance.setTypeface(lightCondensedTypeface);
				holder.pickup.setTypeface(lightCondensedTypeface);
				holder.drop.setTypeface(lightCondensedTypeface);
				holder.time.setTypeface(condensedTypeface);
				holder.status.setTypeface(condensedTypeface);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The image address is the fetch base joined with the stored picture path; the fade-in
			// listener runs when loading completes.
			String url = item.getPic();
			String profilePicUrl = VariableConstants.IMAGE_FETCH_URL + url;
			imageLoader.displayImage(profilePicUrl, holder.driver_pic, options,
					animateFirstListener);
			holder.name.setText(item.getName());
			holder.pickup.setText(item.getLocation());
			holder.drop.setText(item.getDrop_address());
			// Distance gets the session's unit appended with no space, while the amount gets the
			// currency symbol and a space in front.
			holder.distance.setText(item.getDistance()+session.getDistanceUnit());
			holder.time.setText(item.getTime());
			holder.status.setText(item.getStatus());
			holder.amount.setText(session.getCurrencySymbol()+" "+ item.getAmount());

			return convertView;
		}
	}

	/**
	 * Image loading listener that fades an image in over 500 ms only the first time its address is
	 * shown in the process.
	 */
	private static class AnimateFirstDisplayListener extends	SimpleImageLoadingListener {

		/**
		 * Static, so the set of shown addresses is shared by every adapter and fragment instance
		 * and grows with each new address; synchronized for access from more than one thread.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load gives a null bitmap, in which case nothing is animated and the address
			// is not recorded, so a later successful load still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
