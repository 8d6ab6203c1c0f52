/*
 * Checks that InAppBillingActivity, given the product id coin_100 and no Play Billing service in
 * the test environment, finishes with RESULT_CANCELED.
 */
package com.pelralin.dailycash539.activitys;

import static com.pelralin.dailycash539.activitys.AppScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingActivityTest {

    @Before
    public void setUp() throws Exception {
        AppScreen.reset();
    }

    @Test
    public void withoutPlayBillingThePurchaseEndsUnpaid() {
        // The intent carries only the product id extra; buildActivity supplies the component.
        Intent intent = new Intent().putExtra("PRODUCT_ID_TAG", "coin_100");
        InAppBillingActivity billing = Robolectric.buildActivity(InAppBillingActivity.class, intent).setup().get();
        // A second of idle time gives the billing setup its chance to fail before the finish and
        // result code are asserted.
        idle(1000);

        assertTrue(billing.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());
    }
}
