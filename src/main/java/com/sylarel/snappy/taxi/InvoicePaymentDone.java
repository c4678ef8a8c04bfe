package com.sylarel.snappy.taxi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sylarel.snappy.R;

/**
 * Invoice of a paid booking: shows the booking it was handed (extras apt_date and apt_email).
 */
public class InvoicePaymentDone extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// InvoicePaymentNotDone shows this same layout. An absent extra gives null, which the
		// TextView shows as empty text.
		setContentView(R.layout.taxi_invoice);
		((TextView) findViewById(R.id.invoice_date)).setText(getIntent().getStringExtra("apt_date"));
		((TextView) findViewById(R.id.invoice_email)).setText(getIntent().getStringExtra("apt_email"));
	}
}
