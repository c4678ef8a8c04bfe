/*
 * Launches the bookings screen: the image loader is set up on every create, and the booking
 * fragment is added only on a fresh start.
 */
package com.sylarel.snappy.taxi;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Launcher: sets up the image loader the bookings list uses and shows AppointmentFragment.
 */
public class AppointmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Only when there is no saved state, because on recreation the fragment manager restores
		// the existing AppointmentFragment and adding another would stack a duplicate.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new AppointmentFragment()).commit();
	}
}
