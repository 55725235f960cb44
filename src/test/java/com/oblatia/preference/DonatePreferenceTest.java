/*
 * Builds a DonatePreference on the test application with no attributes and checks the two labels
 * read from the donate options. It then clicks index 1 through DonateClickListener and reads the
 * next started activity.
 */
package com.oblatia.preference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import tiny.lib.billing.BillingV3PurchaseActivity;
import unnamed.DonateClickListener;

/**
 * Donate: each "product|text" entry of the donate options is one choice; choosing it opens the
 * purchase screen for its product.
 */
@RunWith(AppTestRunner.class)
public class DonatePreferenceTest {
	@Test
	public void choosingAnOptionBuysItsProduct() {
		Application app = RuntimeEnvironment.getApplication();
		DonatePreference preference = new DonatePreference(app, null);
		assertEquals("[donate_small, donate_large]", Arrays.toString(DonatePreference.labelsOf(preference)));

		// Index 1 picks the second entry, donate_large; null stands in for the dialog, which this
		// click path does not touch.
		new DonateClickListener(preference).onClick(null, 1);

		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(BillingV3PurchaseActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("donate_large", intent.getStringExtra("sku"));
		// The product extra carries the in-app type, and sku carries the chosen product.
		assertEquals("inapp", intent.getStringExtra("product"));
	}
}
