/*
 * Runs the subscription screen and the week screen under Robolectric, with each test choosing
 * whether the Purchases class reports the user as paid. setUp seeds the "UserDB" preferences and
 * resets the Purchases singleton and PurchaseSession.instance, so every test starts unpaid unless
 * it sets Purchases.paidForTests itself. The helpers open a screen with its launch extras, find a
 * labelled TextView, read the newest alert, and count days since the epoch. The tests check
 * visible state, started intents and stored preferences, and licenceWindow_rules moves
 * nextLicenseCheckInDays around today() to reach each branch of the startup licence check.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.support.ShadowPrintWebView;

import com.revenuecat.purchases.Purchases;
import com.samsung.android.sdk.iap.lib.activity.CheckPackageActivity;
import com.samsung.android.sdk.iap.lib.activity.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import payment.resources.session.PurchaseSession;

/**
 * The subscription screen (J52-J55) and the week screen's licence refresh (J26), with the billing
 * stand-ins answering unpaid; only paidOnGoogle_unlocks sets the RevenueCat stand-in to paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrintWebView.class)
public class SettingsSubscriptionTest {
    Context context;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("UserDB", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // Both timestamps are set to the current time, so any interval the app measures from them
        // starts at zero. commit() writes synchronously, so the values are stored before any
        // activity reads them.
        prefs.edit().putInt("firstRunInt", 33).putLong("lastReviewPromptMS", now).putLong("lastCloudCheck", now).commit();
        // The flag must be cleared before configure, because the purchaser info is built from the
        // flag at the moment each call is made.
        Purchases.paidForTests = false;
        Purchases.configure(context, "test");
        // Clearing the static session makes the next screen create its own instead of reusing one
        // from an earlier test.
        PurchaseSession.instance = null;
    }

    @After
    public void tearDown() {
        // paidOnGoogle_unlocks sets this static flag, so it is reset again here.
        Purchases.paidForTests = false;
    }

    SettingsSubscription open(String market) {
        Intent intent = new Intent(context, SettingsSubscription.class).putExtra("scale", 2f)
                .putExtra("deviceType", "phone").putExtra("market", market).putExtra("darkMode", false);
        // setup() runs create, start and resume, so the returned screen already has its views laid
        // out.
        return Robolectric.buildActivity(SettingsSubscription.class, intent).setup().get();
    }

    /**
     * Searches the view tree depth-first and returns the first TextView whose text equals the
     * given string exactly, or null if none does. The match is case-sensitive, which is why the
     * Manage label is upper-cased before the search.
     */
    static TextView button(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    String alertMessage() {
        // The dialog is posted to the main looper, so the looper is idled first or the latest
        // dialog would not exist yet. The method expects that a dialog was shown.
        ShadowLooper.idleMainLooper();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    int today() {
        // This is whole days since the epoch in UTC. The divisor 86,400,000 fits in an int, so for
        // example 172,800,000 ms gives day 2.
        return (int) (System.currentTimeMillis() / (1000 * 60 * 60 * 24));
    }

    /** A fresh launch of the week screen (the app-wide flags start unset) in the given market. */
    ClassCalendar startCalendar(String market) {
        ((GlobalVar) context).setSubscribed(false);
        // market is set on the built but not yet created activity, so setup() runs the startup
        // licence check for that market.
        ActivityController<ClassCalendar> controller = Robolectric.buildActivity(ClassCalendar.class, new Intent(context, ClassCalendar.class));
        controller.get().market = market;
        return controller.setup().get();
    }

    // J52
    @Test
    public void google_showsNotSubscribedAndMonthlyPrice() {
        SettingsSubscription s = open("Google");
        assertEquals(context.getString(R.string.NotSubscribed), s.statusText.getText().toString());
        // The expected price joins the monthly SKU's currency code USD to its price $1.99, then
        // adds the localized month word.
        assertEquals("USD$1.99/" + context.getString(R.string.Month), s.priceText.getText().toString());
        assertEquals(View.VISIBLE, s.subscribeButton.getVisibility());
    }

    // J53: an unpaid purchase ends in the store's error; the screen stays unpaid and shows no alert
    @Test
    public void google_subscribe_failedPurchaseStaysUnpaid() {
        SettingsSubscription s = open("Google");
        s.subscribeButton.performClick();
        // The purchase error is handled through the main looper, so the looper is idled before the
        // state is checked.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertFalse(((GlobalVar) context).isSubscribed);
        assertEquals(context.getString(R.string.NotSubscribed), s.statusText.getText().toString());
        assertEquals(View.VISIBLE, s.subscribeButton.getVisibility());
        // The absence of the key shows that a failed purchase stores no licence day.
        assertFalse(prefs.contains("nextLicenseCheckInDays"));
    }

    // J54: a user who never subscribed has no "Premium" entitlement; Refresh says so
    @Test
    public void google_restore_showsNoSubscriptionToRestore() {
        SettingsSubscription s = open("Google");
        button(s.getWindow().getDecorView(), context.getString(R.string.Refresh)).performClick();
        assertEquals(context.getString(R.string.NoSubscriptionToRestore), alertMessage());
        assertFalse(((GlobalVar) context).isSubscribed);
    }

    // J55
    @Test
    public void google_manage_opensPlaySubscriptions() {
        SettingsSubscription s = open("Google");
        // The Manage button shows its label upper-cased.
        button(s.getWindow().getDecorView(), context.getString(R.string.Manage).toUpperCase()).performClick();
        Intent view = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/account/subscriptions?package=com.apps.ips.classplanner2"), view.getData());
    }

    // J52-J54 on Samsung: without the Galaxy Store the package check screen opens; subscribe opens the payment screen
    @Test
    public void samsung_checksStoreThenOpensPayment() {
        SettingsSubscription s = open("SS");
        // The package check is read from the application's queue of started activities rather than
        // from the screen's own queue.
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CheckPackageActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(1, check.getIntExtra("DialogType", 0));
        // The Samsung layout has no Manage button.
        assertNull(button(s.getWindow().getDecorView(), context.getString(R.string.Manage).toUpperCase()));

        s.subscribeButton.performClick();
        Intent payment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("classplanner2.premiumfeatures.monthly1", payment.getStringExtra("ItemId"));
        assertEquals(PurchaseSession.OPERATION_MODE_PRODUCTION, payment.getIntExtra("OperationMode", -1));
        // The screen registers itself as the payment listener.
        assertEquals(s, s.samsungIapHelper.paymentListener);

        // On this market Refresh runs the package check again instead of restoring, and the status
        // stays unpaid.
        button(s.getWindow().getDecorView(), context.getString(R.string.Refresh)).performClick();
        assertEquals(CheckPackageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(context.getString(R.string.NotSubscribed), s.statusText.getText().toString());
    }

    // J26: unpaid Google start keeps the banner and the PDF watermark
    @Test
    public void licenceRefresh_unpaidKeepsBannerAndWatermark() {
        ClassCalendar a = startCalendar("Google");
        assertFalse(((GlobalVar) context).isSubscribed);
        assertEquals(View.VISIBLE, a.subscriptionBanner.getVisibility());
        // Choosing the PDF menu item makes ShadowPrintWebView record the WebView, whose loaded
        // HTML is then searched for the watermark text.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.PDF));
        WebView webView = ShadowPrintWebView.lastWebView;
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains(context.getString(R.string.WaterMarkText)));
    }

    // J26, J53, J54 with the stand-in set paid from this test: everything unlocks
    @Test
    public void paidOnGoogle_unlocks() {
        // The flag is set before the week screen starts, so its startup check already sees the
        // active "Premium" entitlement.
        Purchases.paidForTests = true;
        ClassCalendar a = startCalendar("Google");
        assertTrue(((GlobalVar) context).isSubscribed);
        assertEquals(View.GONE, a.subscriptionBanner.getVisibility());
        // Unlocking is expected to store a visibility list that begins with ten true entries
        // followed by false.
        assertTrue(prefs.getString("classVisibility", "").startsWith("true,true,true,true,true,true,true,true,true,true,false"));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.PDF));
        assertFalse(shadowOf(ShadowPrintWebView.lastWebView).getLastLoadDataWithBaseURL().data.contains(context.getString(R.string.WaterMarkText)));

        ((GlobalVar) context).setSubscribed(false);
        // The app flag was cleared just above, so Refresh has to restore it from the entitlement.
        SettingsSubscription s = open("Google");
        button(s.getWindow().getDecorView(), context.getString(R.string.Refresh)).performClick();
        assertEquals(context.getString(R.string.SubscriptionRestored), alertMessage());
        assertEquals(context.getString(R.string.ActiveText), s.statusText.getText().toString());
        assertEquals(View.INVISIBLE, s.subscribeButton.getVisibility());
        assertTrue(((GlobalVar) context).isSubscribed);

        SettingsSubscription s2 = open("Google");
        // Once this second screen has opened as subscribed, pressing subscribe leaves the price
        // hidden and the status active.
        s2.subscribeButton.performClick();
        assertEquals(View.INVISIBLE, s2.priceText.getVisibility());
        assertEquals(context.getString(R.string.ActiveText), s2.statusText.getText().toString());
    }

    // Rule (J26, Amazon/Samsung): nextLicenseCheckInDays window
    @Test
    public void licenceWindow_rules() {
        // Five days ahead is within the accepted window, so the screen starts subscribed and, as
        // the null below shows, starts no store check.
        prefs.edit().putInt("nextLicenseCheckInDays", today() + 5).commit();
        ClassCalendar a = startCalendar("SS");
        assertTrue(a.subscribed && ((GlobalVar) context).isSubscribed);
        assertEquals(View.GONE, a.subscriptionBanner.getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Two days or fewer left: still subscribed, and the store is asked again
        prefs.edit().putInt("nextLicenseCheckInDays", today() + 2).commit();
        // today() + 2 is two days or fewer away, so the package check is launched again.
        a = startCalendar("SS");
        assertTrue(a.subscribed);
        assertEquals(CheckPackageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Past the day: unsubscribed
        prefs.edit().putInt("nextLicenseCheckInDays", today()).commit();
        a = startCalendar("SS");
        // With the stored day equal to today, both the screen field and the app flag are expected
        // to be false.
        assertFalse(a.subscribed || ((GlobalVar) context).isSubscribed);
        assertEquals(View.VISIBLE, a.subscriptionBanner.getVisibility());

        // More than 15 days ahead is not a value the app stores: removed, unsubscribed
        prefs.edit().putInt("nextLicenseCheckInDays", today() + 16).commit();
        a = startCalendar("Amazon");
        assertFalse(a.subscribed);
        assertFalse(prefs.contains("nextLicenseCheckInDays"));

        // Never granted: unsubscribed and no store query
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The +16 value was removed by the previous launch and the queue was cleared above, so a
        // null here means this launch started nothing.
        a = startCalendar("SS");
        assertFalse(a.subscribed);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
