package com.sylarel.snappy.taxi.pojo;

import java.util.ArrayList;

/**
 * One day of the reply: its date ("yyyy-MM-dd") and the bookings of that day.
 */
public class AppointmentList {

	private String date;
	private String appointment_id;
	/**
	 * Bookings of this day only, each with an apntDt on date.
	 */
	private ArrayList<AppointmentDetails> appt;

	public String getDate() {
		return date;
	}

	public String getAppointment_id() {
		return appointment_id;
	}

	public ArrayList<AppointmentDetails> getAppt() {
		return appt;
	}
}
