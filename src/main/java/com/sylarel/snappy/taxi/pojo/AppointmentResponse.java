package com.sylarel.snappy.taxi.pojo;

import java.util.ArrayList;

/**
 * Reply of getSlaveAppointments: errFlag "0" on success, else errMsg tells why; the month's
 * bookings come grouped by day.
 */
public class AppointmentResponse {

	private String errFlag;
	private String errMsg;
	/**
	 * Read only once errFlag is "0"; a refused reply need not carry it.
	 */
	private ArrayList<AppointmentList> appointments;

	public String getErrFlag() {
		return errFlag;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public ArrayList<AppointmentList> getAppointments() {
		return appointments;
	}
}
