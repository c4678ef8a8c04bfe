package com.sylarel.snappy.taxi.utilities;

/**
 * Addresses of the app's backend; here the stand-in in stubs/ on this machine's loopback.
 */
public class VariableConstants {

	/**
	 * AppointmentFragmentTest binds its own server to port 18089, so a new port must change there
	 * too.
	 */
	public static final String BASE_URL = "http://127.0.0.1:18089/";
	/**
	 * Relies on BASE_URL ending in "/".
	 */
	public static final String IMAGE_FETCH_URL = BASE_URL + "pics/";
}
