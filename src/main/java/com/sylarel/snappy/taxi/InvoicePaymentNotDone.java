package com.sylarel.snappy.taxi;

/**
 * Invoice of a booking not paid yet: the same screen as InvoicePaymentDone under its own title
 * (the manifest's label).
 */
public class InvoicePaymentNotDone extends InvoicePaymentDone {
}
