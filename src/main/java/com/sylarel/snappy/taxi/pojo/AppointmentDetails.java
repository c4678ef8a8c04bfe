/*
 * Every field is a String with a getter and no setter, so values arrive only through whatever
 * fills it from the reply. The field names mirror the reply's JSON keys (apntDt, pPic, payStatus
 * and the rest, as BackendStub sends them).
 */
package com.sylarel.snappy.taxi.pojo;

/**
 * One booking of a day, as the server sends it.
 */
public class AppointmentDetails {

	private String fname;
	private String status;
	/**
	 * A digit as text. In the tests "1" opens InvoicePaymentDone, "0" opens InvoicePaymentNotDone
	 * and "2" opens no invoice.
	 */
	private String payStatus;
	private String pPic;
	private String apntTime;
	private String email;
	private String phone;
	private String addrLine1;
	private String notes;
	/**
	 * The full timestamp "yyyy-MM-dd HH:mm:ss", which the invoice screen receives as apt_date,
	 * while apntTime holds only "HH:mm".
	 */
	private String apntDt;
	private String statCode;
	private String amount;
	private String dropLine1;
	private String distance;
	private String invoice;

	public String getFname() {
		return fname;
	}

	public String getStatus() {
		return status;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getpPic() {
		return pPic;
	}

	public String getApntTime() {
		return apntTime;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddrLine1() {
		return addrLine1;
	}

	public String getNotes() {
		return notes;
	}

	public String getApntDt() {
		return apntDt;
	}

	public String getStatCode() {
		return statCode;
	}

	public String getAmount() {
		return amount;
	}

	public String getDropLine1() {
		return dropLine1;
	}

	public String getDistance() {
		return distance;
	}

	public String getInvoice() {
		return invoice;
	}
}
