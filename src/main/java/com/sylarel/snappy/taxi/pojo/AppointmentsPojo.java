package com.sylarel.snappy.taxi.pojo;

/**
 * One row of the bookings list. The constructor takes every field of a booking in the order the
 * list builds them; only those the list and the invoice screens read are kept.
 */
public class AppointmentsPojo {

	private String name;
	/**
	 * The booking's full "yyyy-MM-dd HH:mm:ss", passed on to the invoice as apt_date; time holds
	 * only "HH:mm".
	 */
	private String aptDate;
	private String status;
	private String payStatus;
	private String pic;
	private String time;
	private String email;
	private String location;
	/**
	 * A bare number; the row puts the session's currency symbol and a space before it, so "15"
	 * shows as "$ 15".
	 */
	private String amount;
	private String drop_address;
	/**
	 * Also bare; the row appends the session's distance unit, so "12" shows as "12km".
	 */
	private String distance;

	/**
	 * All seventeen parameters are Strings, so a swapped pair still compiles and shows the wrong
	 * field; keep the callers' order.
	 */
	public AppointmentsPojo(String name, String aptDate, String dayDate, String status,
			String payStatus, String pic, String time, String email, String phone, String location,
			String note, String statCode, String amount, String drop_address, String distance,
			String invoice, String appointment_id) {
		this.name = name;
		this.aptDate = aptDate;
		this.status = status;
		this.payStatus = payStatus;
		this.pic = pic;
		this.time = time;
		this.email = email;
		this.location = location;
		this.amount = amount;
		this.drop_address = drop_address;
		this.distance = distance;
	}

	public String getName() {
		return name;
	}

	public String getAptDate() {
		return aptDate;
	}

	public String getStatus() {
		return status;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getPic() {
		return pic;
	}

	public String getTime() {
		return time;
	}

	public String getEmail() {
		return email;
	}

	public String getLocation() {
		return location;
	}

	public String getAmount() {
		return amount;
	}

	public String getDrop_address() {
		return drop_address;
	}

	public String getDistance() {
		return distance;
	}
}
