/*
 * Shows the subscription screen and connects it to one of three billing back ends, chosen by the
 * "market" intent extra: the RevenueCat Purchases library for "Google", the Amazon in-app
 * purchasing service for "Amazon", and the Samsung IAP session for "SS". onCreate reads the
 * extras, starts a price or ownership query for that market and builds the whole view tree in
 * code. onStart and onResume then refresh the status text and ask Amazon for product data and
 * purchase updates. Store answers arrive through the listener methods this activity implements; a
 * matching Amazon receipt or Samsung owned item sets the subscribed flag in GlobalVar, stores the
 * next license check day under "nextLicenseCheckInDays" in the "UserDB" preferences, and hides the
 * price and subscribe button.
 */
package com.apps.ips.classplanner2;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import payment.owned.OwnedProductTask;
import payment.owned.PaymentTask;
import payment.resources.listener.PaymentListener;
import payment.resources.listener.ProductListener;
import payment.resources.model.OwnedItem;
import payment.resources.model.ProductItem;
import payment.resources.session.PurchaseSession;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.Callback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;

import app.dialogs.PurchaseListener;
import app.dialogs.SubscriptionRestoreListener;
import com.samsung.android.sdk.iap.lib.activity.CheckPackageActivity;
import com.samsung.android.sdk.iap.lib.activity.PaymentActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One activity serves as the Amazon PurchasingListener and as the Samsung product, payment and
 * purchase listener, so every store callback lands here and updates the same fields and views.
 */
public class SettingsSubscription extends AppCompatActivity implements PurchasingListener, ProductListener, PaymentListener, payment.resources.listener.PurchaseListener {

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public LinearLayout trialLayout;
    public TextView subscribeButton;
    public int mode = Context.MODE_PRIVATE;

    public float scale;
    public boolean darkMode = false;
    public TextView statusText;
    public TextView priceText;
    /**
     * Stays -1 until a grant or an Amazon restore sets it. It counts days left until the next
     * license check.
     */
    public int remainingDays = -1;
    /**
     * Number of days added to the current epoch day when an Amazon receipt is accepted.
     */
    public int subscriptionDays = 5;
    public boolean subscribed = false;
    public int spacing;
    public String market;
    public int baseTextSize;
    /**
     * Compared with the SKU of each Amazon receipt in processReceipt; only an exact match grants
     * the subscription.
     */
    public String premiumSku="com.apps.ips.classplannner2.premiumfeatures";
    /**
     * SKU that the Amazon subscribe button buys and whose price onProductDataResponse shows.
     */
    public String monthlySku="classplanner2.premiumfeatures.monthly1";
    //Screen Size
    public int screenWidth;
    /**
     * Width in density-independent pixels; the 600 and 900 thresholds choose side padding and card
     * width.
     */
    public int screenWidthDp;
    public com.revenuecat.purchases.Package selectedPackage;
    /**
     * Created in onCreate only when market is "SS"; the Samsung branches of both buttons read it.
     */
    public PurchaseSession samsungIapHelper = null;
    /**
     * Samsung item that onProductsReceived matches and that the payment intent requests.
     */
    public String itemId = "classplanner2.premiumfeatures.monthly1";
    /**
     * Sent with each Samsung payment in Base64 and checked on owned items, so an item counts only
     * if it carries this same value back.
     */
    public String passThroughParam = "CPlanner_PT_Parameter";
    @Override
    public void onProductsReceived(PaymentTask.Result result, ArrayList<OwnedItem> ownedItemList) {
        // Checks each owned item, so several matching items repeat the same grant. An empty list
        // changes nothing and leaves the status as onStart set it.
        for(OwnedItem item : ownedItemList) {
            if(item.itemId.equals(itemId) && item.passThroughParam.equals(passThroughParam)){
                remainingDays = 5;
                // Converts milliseconds to whole days since the epoch, truncated, then adds 5. For
                // example, at 19000.7 days this stores 19005.
                int LicenseCheckInDays = (int)(System.currentTimeMillis() / (1000 * 60 * 60 * 24) + remainingDays);

                statusText.setText(getString(R.string.ActiveText));
                statusText.setTextColor(ContextCompat.getColor(this, R.color.PColor));
                subscribeButton.setVisibility(View.INVISIBLE);
                priceText.setVisibility(View.INVISIBLE);

                // The Amazon restore path in onCreate later subtracts today's epoch day from this
                // value to decide whether the subscription is active.
                prefsEditor.putInt("nextLicenseCheckInDays", LicenseCheckInDays);
                prefsEditor.commit();
                ((GlobalVar) this.getApplicationContext()).setSubscribed(Boolean.valueOf(true));
            }
        }
    }

    /**
     * A completed Samsung payment is granted the same way as an owned item.
     */
    @Override
    public void onPayment(PaymentTask.Result result, OwnedItem purchase) {
        // Only result code 0 with a non-null purchase is forwarded. The item must still pass the
        // itemId and passThroughParam check in onProductsReceived.
        if (result.code == 0 && purchase != null) {
            ArrayList<OwnedItem> purchased = new ArrayList<OwnedItem>();
            purchased.add(purchase);
            onProductsReceived(result, purchased);
        }
    }

    /**
     * Receipts of any other product type are ignored; userData is not used here.
     */
    public void handleSubscriptionReceipt(Receipt receipt,UserData userData) {
        if(receipt.getProductType() == ProductType.SUBSCRIPTION) {
            Log.d("ClassCalendarAmazon","handle subscription receipt: ");
            processReceipt(receipt);
        }
    }

    public void processReceipt(Receipt receipt) {
        try {
            // A cancelled receipt is only logged, so any check-in day stored earlier is left as it
            // is.
            if (receipt.isCanceled()) {
                Log.d("ClassCalendarAmazon","receipt is cancelled"+receipt.getCancelDate());
            } else {
                String sku = receipt.getSku();
                Log.d("ClassCalendarAmazon","SKU: "+sku+" "+premiumSku);
                //check if received sku is subscription sku
                if(sku.equals(premiumSku)){
                    // For example, at 19002.3 days since the epoch with subscriptionDays 5, this
                    // stores 19007.
                    int LicenseCheckInDays = (int)(System.currentTimeMillis() / (1000 * 60 * 60 * 24) + subscriptionDays);
                    prefsEditor.putInt("nextLicenseCheckInDays", LicenseCheckInDays);
                    prefsEditor.commit();

                    remainingDays = subscriptionDays;

                    Log.d("ClassCalendarAmazon","Subscription is valid");
                    // Reports the receipt to the Amazon service as fulfilled once the grant is
                    // stored.
                    PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);

                    statusText.setText(getString(R.string.ActiveText));
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.PColor));
                    subscribeButton.setVisibility(View.INVISIBLE);
                    priceText.setVisibility(View.INVISIBLE);
                    trialLayout.setVisibility(View.INVISIBLE);

                    ((GlobalVar) this.getApplicationContext()).setSubscribed(Boolean.valueOf(true));
                }
            }
        } catch (Throwable t) {}
    }

    /**
     * Listener of the subscribe and restore buttons; subscription is this screen.
     */
    public abstract class OfferingsListener implements View.OnClickListener {
        /**
         * Lets code inside subclasses reach the activity explicitly, even from a nested
         * PurchaseAction.
         */
        public final SettingsSubscription subscription = SettingsSubscription.this;

        /**
         * Answer to the billing-support check before a purchase; outer is the button's listener.
         */
        public abstract class PurchaseAction implements Callback {
            /**
             * Passed on through `this` in the Google purchase callback, so the PurchaseListener
             * can reach both the button listener and, through it, the activity.
             */
            public final OfferingsListener outer = OfferingsListener.this;
        }
    }

    /**
     * Used by both buttons before any store call; no active network gives false and a
     * "DeviceNeedsInternet" alert.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which the null test turns
        // into false.
        return ni != null && ni.isConnected();
    }

    /**
     * Samsung product details answer. The price is written only when the result exists with code
     * 0.
     */
    @Override
    public void onProductsDetails(PaymentTask.Result result, ArrayList<ProductItem> productList) {
        new AlertDialog.Builder(SettingsSubscription.this).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    dialogInterface.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (result != null && result.code == 0) {
            // Writes the price for each item in turn, so with several products the last one's
            // price is what stays shown.
            for (ProductItem item : productList) {
                priceText.setText(item.itemPriceString +"/"+getString(R.string.Month));
            }
        }
    }

    /**
     * Shows a one-button dialog whose button just closes it.
     */
    public void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.Dismiss), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Snapshot of the global subscribed flag, read once here and used by onStart to pick the
        // status text.
        GlobalVar globalVariable = (GlobalVar) this.getApplicationContext();
        subscribed = globalVariable.isSubscribed;

        TypedValue outValue = new TypedValue();
        // Resolves the borderless ripple background that the manage and restore text buttons use
        // later.
        this.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);

        prefs=getSharedPreferences("UserDB", mode);
        prefsEditor=prefs.edit();

        // The extras must be present and must hold "market", because market.equals is called on it
        // without a null check.
        Bundle extras = getIntent().getExtras();
        scale = extras.getFloat("scale");
        String deviceType = extras.getString("deviceType");
        market = extras.getString("market");

        darkMode = extras.getBoolean("darkMode");
        // The theme is set here, after super.onCreate but before any view is created, so the views
        // built below use it.
        if(darkMode){
            setTheme(R.style.AppThemeDark);
        }else{
            setTheme(R.style.AppTheme);
        }

        // Base unit for padding in pixels. For example, a scale of 2.0 gives 10 px.
        spacing = (int)(5*scale);
        baseTextSize = 16;

        // Created early because the Google offerings callback and the Samsung details callback may
        // write to it before the layout is built.
        priceText = new TextView(this);
        priceText.setPadding(4*spacing,0,2*spacing,spacing);
        priceText.setTextSize(14);

        if(darkMode){
            priceText.setTextColor(Color.rgb(220, 220, 220));
        }else{
            priceText.setTextColor(Color.rgb(80, 80, 80));
        }

        // Only one market value can match, so at most one billing setup runs. The "SS" test is a
        // separate if but cannot overlap the others.
        if(market.equals("Google")) {
            Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
                @Override
                public void onReceived(Offerings offerings) {
                    // With no current offering, selectedPackage stays null and the price text
                    // stays empty.
                    if (offerings.getCurrent() != null) {
                        List<com.revenuecat.purchases.Package> availablePackages = offerings.getCurrent().getAvailablePackages();
                        // The first available package is the one the subscribe button later buys.
                        selectedPackage = availablePackages.get(0);

                        // Joins the currency code and the product's price with no separator, then
                        // adds the localized month suffix.
                        String price = selectedPackage.getProduct().getPriceCurrencyCode() + selectedPackage.getProduct().getPrice() + "/" + getString(R.string.Month);
                        priceText.setText(price);
                    }
                }

                @Override
                public void onError(PurchasesError error) {
                }
            });
        }else if(market.equals("Amazon")){
            // Registers this activity as both Context and listener. This happens before onStart
            // and onResume issue Amazon requests, whose answers need a registered listener.
            PurchasingService.registerListener(this, this);
        }
        if(market.equals("SS")) {
            // Samsung setup: gets the shared session, switches it to production mode, and queues
            // an owned-product query whose result returns to onProductsReceived.
            samsungIapHelper = PurchaseSession.getInstance(this);
            samsungIapHelper.setOperationMode(PurchaseSession.OPERATION_MODE_PRODUCTION);

            String sku = itemId;
            PurchaseSession helper = samsungIapHelper;
            if (helper == null) throw new NullPointerException();
            try {
                if (false) throw (PurchaseSession.InProgressException) null;

                final OwnedProductTask task = new OwnedProductTask(PurchaseSession.instance, helper.context, SettingsSubscription.this);

                // The product code is stored in a static field of OwnedProductTask, not in the
                // task instance.
                OwnedProductTask.productCode = sku;
                helper.tasks.add(task);

                helper.checkInProgress();
                // A result of 0 binds the store service so queued tasks can run; any other value
                // opens CheckPackageActivity with that value as "DialogType".
                int result = PurchaseSession.checkStore(helper.context);
                if (result == 0) {
                    helper.bindService();
                }else{
                // Show a dialog
                    Intent intent = new Intent(helper.context, CheckPackageActivity.class);
                    intent.putExtra("DialogType", result);
                    // NEW_TASK is set because the activity is started from the session's context,
                    // which may not be an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    helper.context.startActivity(intent);
                }
            } catch (PurchaseSession.InProgressException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /////////Get Screen Size
        Point size = new Point();
        WindowManager w = getWindowManager();
        w.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        // For example, a 2000 px wide screen at scale 2.0 gives 1000 dp and falls in the widest
        // layout.
        screenWidthDp = (int)(screenWidth / scale);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if(darkMode){
            layout.setBackgroundColor(Color.BLACK);
        }else{
            layout.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
        }

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setClipToPadding(false);

        // Above 900 dp a quarter of the width pads each side, leaving the content half the screen.
        // Above 600 dp a tenth pads each side.
        if(screenWidthDp>900){
            contentLayout.setPadding(screenWidth/4, 2*spacing,screenWidth/4, spacing);
        }else if(screenWidthDp>600){
            contentLayout.setPadding(screenWidth/10, 0,screenWidth/10, 0);
        }else{
            contentLayout.setPadding(spacing, 0, spacing, 0);
        }

        Toolbar toolbar = new Toolbar(this);

        setSupportActionBar(toolbar);
        Drawable arrow = getDrawable(R.drawable.vector_arrow_back);
        if(darkMode){
            toolbar.setBackgroundColor(Color.BLACK);
            arrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.WHITE);
        }else{
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            arrow.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.DKGRAY);
        }

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(arrow);
        getSupportActionBar().setTitle(getString(R.string.Subscription));
        layout.addView(toolbar);

        // From Android M, light mode adds the light-status-bar flag so status icons draw dark on
        // the light toolbar color. Dark mode writes the current flags back unchanged and uses a
        // black bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!darkMode) {
                int color = ContextCompat.getColor(this, R.color.ToolBarColor2);
                int flags = getWindow().getDecorView().getSystemUiVisibility(); // get current flag
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;   // add SYSTEM_UI_FLAG_LIGHT_STATUS_BAR to flag
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(color);
            }else{
                int flags = getWindow().getDecorView().getSystemUiVisibility(); // get current flag
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }else {
            if (darkMode) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.rgb(180, 180, 180));
            }
        }

        TextView explanation = new TextView(this);
        explanation.setTextSize(baseTextSize+1);
        if(darkMode){
            explanation.setTextColor(Color.rgb(220,220,220));
        }else{
            explanation.setTextColor(Color.rgb(80, 80, 80));
        }

        // For a market other than the three handled here, the explanation stays empty.
        if(market.equals("Google")||market.equals("SS")){
            explanation.setText(getString(R.string.SubscriptionExplanation));
        }else if(market.equals("Amazon")){
            explanation.setText(getString(R.string.SubscriptionExplanationAmazon));
        }
        explanation.setPadding(spacing*3,spacing*2,spacing*3,spacing*2);

        trialLayout = new LinearLayout(this);
        trialLayout.setOrientation(LinearLayout.HORIZONTAL);
        trialLayout.setGravity(Gravity.CENTER);

        TextView trialText = new TextView(this);
        trialText.setText("   " + getString(R.string.FreeTrial) + "   ");
        trialText.setTextColor(Color.WHITE);
        trialText.setTextSize(baseTextSize-1);
        trialText.setBackgroundResource(R.drawable.background_with_corners);
        // Masking with 0xFFFFFF drops the alpha byte, and "#%06X" prints six hex digits, so
        // parseColor gets a fully opaque color to multiply the rounded background by.
        int colorPrimary = ContextCompat.getColor(this, R.color.ToolBarColor) & 0xFFFFFF;
        String hexColor = String.format("#%06X", (0xFFFFFF & colorPrimary));
        trialText.getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);

        trialLayout.addView(trialText);

        // Matches the content padding above: for example, at 2000 px and 1000 dp with spacing 10,
        // the card is 2000/2 - 40 = 960 px and the right column is 480 px.
        int containerWidth = screenWidth-4*spacing;
        if(screenWidthDp>900){
            containerWidth = screenWidth/2-4*spacing;
        }else if(screenWidthDp>600){
            containerWidth = screenWidth*8/10-4*spacing;
        }

        ////////subscribe button container
        LinearLayout subscribeRowLayout = new LinearLayout(this);
        subscribeRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        subscribeRowLayout.setGravity(Gravity.CENTER);

        ////////Left container
        LinearLayout leftLayout = new LinearLayout(this);
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(3*spacing,2*spacing,spacing,spacing);

        statusText = new TextView(this);
        statusText.setTextSize(baseTextSize+2);
        statusText.setTextColor(Color.rgb(120,120,120));

        leftLayout.addView(priceText);
        leftLayout.addView(statusText);

        ////////Right container
        LinearLayout rightLayout = new LinearLayout(this);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER);
        // The right column takes half the card width and the full row height. The left column with
        // price and status takes the rest.
        rightLayout.setLayoutParams(new LinearLayout.LayoutParams(containerWidth/2, LinearLayout.LayoutParams.MATCH_PARENT));

        ////////Spacer in left container
        LinearLayout leftSpacer = new LinearLayout(this);
        leftSpacer.setOrientation(LinearLayout.HORIZONTAL);
        leftSpacer.setPadding(spacing,2*spacing,spacing,2*spacing);

        subscribeButton = new TextView(this);
        subscribeButton.setText("  " + getString(R.string.Subscribe) + "  ");
        subscribeButton.setTextSize(17);
        subscribeButton.setTextColor(Color.WHITE);
        subscribeButton.setPadding(2*spacing,2*spacing,2*spacing,2*spacing);
        subscribeButton.setBackgroundResource(R.drawable.background_with_corners);

        colorPrimary = ContextCompat.getColor(this, R.color.PColor) & 0xFFFFFF;
        hexColor = String.format("#%06X", (0xFFFFFF & colorPrimary));
        subscribeButton.getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);

        // Subscribe flow: Google checks billing support and then buys selectedPackage; Amazon buys
        // monthlySku; any other market opens Samsung's PaymentActivity.
        subscribeButton.setOnClickListener(new OfferingsListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkConnected()) {
                    if (market.equals("Google")) {
                        Purchases.isBillingSupported(SettingsSubscription.this, new PurchaseAction() {
                            @Override
                            public void onReceived(Object value) {
                                // The callback value is cast straight to Boolean; false shows the
                                // "InAppNotSupported" alert.
                                if ((Boolean) value) {
                                    Purchases.getSharedInstance().purchasePackage(SettingsSubscription.this, selectedPackage, new PurchaseListener(this));
                                } else {
                                    showAlert(getString(R.string.Alert), getString(R.string.InAppNotSupported));
                                }
                            }
                        });
                    } else if (market.equals("Amazon")) {
                        // The result arrives asynchronously in onPurchaseResponse.
                        PurchasingService.purchase(monthlySku);
                    } else{
                        PurchaseSession helper = samsungIapHelper;
                        if (helper == null) throw new NullPointerException();
                        try {
                            // A pass-through value longer than 255 bytes throws here and is caught
                            // below, so no payment screen opens.
                            if (passThroughParam != null && passThroughParam.getBytes().length > 255)
                                throw new Exception("PassThroughParam length exceeded (MAX 255)");

                            // Runs before the listener is set and the activity is started, so a
                            // session that is already busy is refused through InProgressException.
                            helper.checkInProgress();

                            // Routes the payment result to onPayment on this activity.
                            helper.paymentListener = SettingsSubscription.this;

                            Intent intent = new Intent(helper.context, PaymentActivity.class);
                            intent.putExtra("ItemId", itemId);
                            // Sends the pass-through value in Base64, or an empty string when it
                            // is null.
                            intent.putExtra("PassThroughParam", passThroughParam == null ? "" : Base64.encodeToString(passThroughParam.getBytes(), Base64.DEFAULT));
                            intent.putExtra("ShowSuccessDialog", true);
                            intent.putExtra("ShowErrorDialog", true);
                            intent.putExtra("OperationMode", helper.mode);
                            Log.d("e", "startPayment: "+helper.mode);

                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            helper.context.startActivity(intent);
                        } catch (PurchaseSession.InProgressException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }else{
                    showAlert(getString(R.string.Alert), getString(R.string.DeviceNeedsInternet));
                }
            }
        });

        rightLayout.addView(subscribeButton);

        //SubscribeButton
        subscribeRowLayout.addView(leftLayout);
        subscribeRowLayout.addView(rightLayout);

        ///manageSubscriptionButton

        TextView manageSubscriptionButton = new TextView(this);
        manageSubscriptionButton.setText(getString(R.string.Manage).toUpperCase(Locale.getDefault()));
        manageSubscriptionButton.setTextSize(17);
        manageSubscriptionButton.setTypeface(null, Typeface.BOLD);
        if (darkMode) {
            manageSubscriptionButton.setTextColor(ContextCompat.getColor(this, R.color.ToolBarColorDark));
        }else {
            manageSubscriptionButton.setTextColor(ContextCompat.getColor(this, R.color.ToolBarColor));
        }

        manageSubscriptionButton.setPadding(3*spacing,2*spacing,3*spacing,2*spacing);
        manageSubscriptionButton.setBackgroundResource(outValue.resourceId);

        manageSubscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store's subscription management page for the current market; for "SS"
                // the click does nothing.
                if(market.equals("Google")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=com.apps.ips.classplanner2"));
                    startActivity(i);
                }
                if(market.equals("Amazon")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/library/subscriptions"));
                    startActivity(i);
                }
            }
        });

        ///RestoreButtonGroup
        LinearLayout restoreGroupLayout = new LinearLayout(this);
        restoreGroupLayout.setOrientation(LinearLayout.HORIZONTAL);
        restoreGroupLayout.setGravity(Gravity.CENTER);
        restoreGroupLayout.setPadding(4*spacing,spacing,spacing,spacing);


        TextView restoreButton = new TextView(this);
        restoreButton.setText(getString(R.string.Refresh));
        restoreButton.setTextSize(17);
        restoreButton.setTypeface(null, Typeface.BOLD);
        if (darkMode) {
            restoreButton.setTextColor(ContextCompat.getColor(this, R.color.ToolBarColorDark));
        }else {
            restoreButton.setTextColor(ContextCompat.getColor(this, R.color.ToolBarColor));
        }

        restoreButton.setPadding(3*spacing,2*spacing,3*spacing,2*spacing);
        restoreButton.setBackgroundResource(outValue.resourceId);

        // Restore flow: Google restores purchases through RevenueCat, Amazon requests purchase
        // updates and then re-reads the stored check-in day, and any other market queries
        // Samsung's owned items.
        restoreButton.setOnClickListener(new OfferingsListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkConnected()) {
                    if (market.equals("Google")) {
                        Purchases.isBillingSupported(SettingsSubscription.this, new SubscriptionRestoreCallback(this) {
                            @Override
                            public void onReceived(Object value) {

                                if ((Boolean) value) {
                                    Purchases.getSharedInstance().restorePurchases(new SubscriptionRestoreListener(this));
                                } else {
                                    showAlert(getString(R.string.Alert), getString(R.string.InAppNotSupported));
                                }
                            }
                        });
                    } else if (market.equals("Amazon")) {
                        // Passing true asks for the full purchase history rather than only updates
                        // since the last request. Receipts come back through
                        // onPurchaseUpdatesResponse.
                        PurchasingService.getPurchaseUpdates(true);

                        // After 500 ms, reads whatever check-in day processReceipt has stored by
                        // then; -1000 marks that no value was ever stored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int LicenseCheckInDays = prefs.getInt("nextLicenseCheckInDays", -1000);
                                if (LicenseCheckInDays != -1000) {
                                    // Days left equals the stored day minus today. For example,
                                    // 19007 - 19004 = 3 shows active, while a stored day equal to
                                    // today gives 0 and changes nothing.
                                    remainingDays = LicenseCheckInDays - (int) (System.currentTimeMillis() / (1000 * 60 * 60 * 24));
                                    if (remainingDays > 0) {
                                        statusText.setText(getString(R.string.ActiveText));
                                        statusText.setTextColor(ContextCompat.getColor(SettingsSubscription.this, R.color.PColor));
                                        subscribeButton.setVisibility(View.INVISIBLE);
                                        priceText.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }, 500);
                    }else {
                        // The owned list returns to onProductsReceived, which applies the same
                        // itemId and passThroughParam check.
                        samsungIapHelper.getOwnedList("all", SettingsSubscription.this);
                    }
                }else{
                    showAlert(getString(R.string.Alert), getString(R.string.DeviceNeedsInternet));
                }

            }
        });

        TextView restoreExplanation = new TextView(this);
        restoreExplanation.setText(getString(R.string.RestoreSubscriptionExplanation));
        restoreExplanation.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        if(darkMode){
            restoreExplanation.setTextColor(Color.rgb(220,220,220));
        }else{
            restoreExplanation.setTextColor(Color.rgb(30, 30, 30));
        }
        restoreExplanation.setPadding(spacing*3,spacing*2,spacing*3,spacing*4);


        // The manage button is added only for "Google"; every market gets the restore button.
        if(market.equals("Google")) {
            restoreGroupLayout.addView(manageSubscriptionButton);
        }
        restoreGroupLayout.addView(restoreButton);

        leftLayout.addView(leftSpacer);

        LinearLayout cardLayout = new LinearLayout(this);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setBackgroundResource(R.drawable.white_rectangle_with_corners);
        if(darkMode){
            cardLayout.getBackground().setColorFilter(Color.rgb(50,50,50), PorterDuff.Mode.MULTIPLY);
        }
        if(market.equals("Amazon")){
            cardLayout.setElevation(3);
        }else{
            cardLayout.setElevation(10);
        }
        cardLayout.addView(subscribeRowLayout);
        cardLayout.addView(restoreGroupLayout);

        TextView spacer = new TextView(this);
        spacer.setText(" ");
        spacer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);

        contentLayout.addView(explanation);

        // The free-trial label is laid out only for "Amazon" and "SS", and onStart hides it on
        // each start.
        if(market.equals("Amazon")||market.equals("SS")){
            contentLayout.addView(trialLayout);
        }

        contentLayout.addView(spacer);
        contentLayout.addView(cardLayout);
        contentLayout.addView(restoreExplanation);

        ScrollView sview = new ScrollView(this);
        sview.addView(contentLayout);
        layout.addView(sview);

        setContentView(layout);
    }


    /**
     * Inflates a menu resource for the toolbar; home presses are handled in onOptionsItemSelected.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_blank, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes this screen; the super call still runs for every item.
        if(item.getItemId()==android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Answer to the getProductData request from onStart. The price is shown only when the response
     * contains monthlySku.
     */
    @Override public void onProductDataResponse(final ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        Log.d("ClassCalendarAmazon", "onProductDataResponse: RequestStatus (" + status + ")");

        switch (status) {
            case SUCCESSFUL:
                final Set<String> unavailableSkus = response.getUnavailableSkus();
                Log.d("ClassCalendarAmazon", "onProductDataResponse: " + unavailableSkus.size() + " unavailable skus");
                if(response.getProductData().containsKey(monthlySku)) {
                    priceText.setText(response.getProductData().get(monthlySku).getPrice() + "/" + getString(R.string.Month));
                }
                break;

            // Failures are only logged; no retry is issued here.
            case FAILED:
            case NOT_SUPPORTED:
                Log.d("ClassCalendarAmazon", "onProductDataResponse: failed, should retry request");
                break;
        }
    }
    /**
     * SUCCESSFUL and ALREADY_PURCHASED both pass the receipt to handleSubscriptionReceipt, and any
     * other status is ignored.
     */
    @Override public void onPurchaseResponse(final PurchaseResponse response) {
        final String requestId = response.getRequestId().toString();
        final String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();
        Log.d("ClassCalendarAmazon", "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus (" + status + ")");

        final Receipt receipt = response.getReceipt();
        switch (status) {
            case SUCCESSFUL:
                // The request id string is built and discarded; it has no effect on the result.
                response.getRequestId().toString();
                handleSubscriptionReceipt(receipt,response.getUserData());
                break;
            case ALREADY_PURCHASED:
                response.getRequestId().toString();
                handleSubscriptionReceipt(receipt,response.getUserData());
                break;
        }
    }
    /**
     * Handles purchase history from onResume and from the Amazon restore button, feeding each
     * receipt through the same subscription check.
     */
    @Override public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
        switch (response.getRequestStatus()) {
            case SUCCESSFUL:
                Log.d("ClassCalendarAmazon", "successful purchase updates");
                final List<Receipt> receipts = response.getReceipts();
                for (Receipt receipt : receipts) {
                    response.getRequestId().toString();
                    handleSubscriptionReceipt(receipt,response.getUserData());
                }
                // The results arrive in pages; each further page is requested with false and comes
                // back to this same method.
                if (response.hasMore()) {
                    PurchasingService.getPurchaseUpdates(false);
                }
                break;
            case FAILED:
            case NOT_SUPPORTED:
                Log.d("ClassCalendarAmazon", "not supported purchase updates");
                break;
        }
    }
    /**
     * The user data request from onResume is answered here, but no status changes any state.
     */
    @Override public void onUserDataResponse(final UserDataResponse response) {
        final UserDataResponse.RequestStatus status = response.getRequestStatus();

        switch (status) {
            case SUCCESSFUL:
                break;

            case FAILED:
            case NOT_SUPPORTED:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks Amazon for user data and for purchase updates since the last request,
        // so a purchase finished elsewhere is picked up.
        if(market.equals("Amazon")) {
            PurchasingService.getUserData();
            PurchasingService.getPurchaseUpdates(false);
        }
    }

    /**
     * Relies on onCreate having built trialLayout, statusText and the other views. The trial label
     * is hidden again on every start.
     */
    @Override
    public void onStart() {
        super.onStart();

        trialLayout.setVisibility(View.INVISIBLE);

        if(market.equals("Amazon")){
            Set<String> productSkus = new HashSet<String>();
            productSkus.add(monthlySku);
            PurchasingService.getProductData(productSkus);
            Log.v("ClassCalendarAmazon", "Validating SKUs with Amazon");
        }

        // Uses the flag read in onCreate. A grant made while this screen is open updates the views
        // directly instead of through this branch.
        if(subscribed){
            statusText.setText(getString(R.string.ActiveText));
            statusText.setTextColor(ContextCompat.getColor(this, R.color.PColor));
            subscribeButton.setVisibility(View.INVISIBLE);
            priceText.setVisibility(View.INVISIBLE);
        }else{
            statusText.setText(getString(R.string.NotSubscribed));
            statusText.setTextColor(ContextCompat.getColor(this, R.color.UAColor));
        }
    }
}
