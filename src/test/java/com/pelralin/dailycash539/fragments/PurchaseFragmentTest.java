/*
 * Checks that the purchase screen lists the products stored under purchase/productList in price
 * order, leaves out a product with a price below zero, and starts InAppBillingActivity with the
 * tapped product's purchaseId. The test signs in user1 with no coins, opens the screen through the
 * menu, then asserts both the listed texts and the intent that a tap starts.
 */
package com.pelralin.dailycash539.fragments;

import static com.pelralin.dailycash539.activitys.AppScreen.find;
import static com.pelralin.dailycash539.activitys.AppScreen.map;
import static com.pelralin.dailycash539.activitys.AppScreen.openMenu;
import static com.pelralin.dailycash539.activitys.AppScreen.press;
import static com.pelralin.dailycash539.activitys.AppScreen.screen;
import static com.pelralin.dailycash539.activitys.AppScreen.signIn;
import static com.pelralin.dailycash539.activitys.AppScreen.startMain;
import static com.pelralin.dailycash539.activitys.AppScreen.texts;
import static com.pelralin.dailycash539.activitys.AppScreen.writeJson;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelralin.dailycash539.activitys.AppScreen;
import com.pelralin.dailycash539.activitys.InAppBillingActivity;
import com.pelralin.dailycash539.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The fixed qualifiers pin the screen size and density the purchase list is laid out with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class PurchaseFragmentTest {

    @Test
    public void theProductsListedInTheDatabaseStartTheBillingForTheTappedOne() throws Exception {
        AppScreen.reset();
        // The balance is 0, so the screen is reached without any coins.
        signIn("user1", map("{userName:'me', coin:0}"));
        MainActivity main = startMain();
        // The third product has price -1 and must not be listed.
        writeJson("purchase/productList", "{p1:{purchaseId:'coin_100', type:'coin', price:30, content:'100 藍鑽'},"
                + " p2:{purchaseId:'vip_30', type:'vip', price:150, content:'VIP 30 天'},"
                + " p3:{purchaseId:'test', type:'coin', price:-1, content:'hidden'}}");
        openMenu(main, "儲值購買");
        // In price order; a product priced below zero is not offered.
        assertEquals("[100 藍鑽, TWD. 30, VIP 30 天, TWD.150, VIP功能]", texts(screen(main)).toString());

        press(find(screen(main), "VIP 30 天"));
        // The tap starts an activity instead of writing data, so the check reads the next intent
        // Robolectric recorded.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(InAppBillingActivity.class.getName(), started.getComponent().getClassName());
        // The extra carries the product's purchaseId, vip_30, not its database key p2.
        assertEquals("vip_30", started.getStringExtra("PRODUCT_ID_TAG"));
    }
}
