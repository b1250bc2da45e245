/*
 * Shows a weekly planner grid of up to 20 classes by seven days, filled from per-day note lists in
 * the "UserDB" shared preferences, and opens the screens that edit those notes. onCreate builds
 * every view once. onStart settles subscription state through the market's billing library, then
 * refreshCalendar parses stored settings, holidays, week types and notes and lays out the grid.
 * The navigation handlers move the shared weekDays calendars and rerun loadWeekCellTexts,
 * refreshCellTexts, applyCellColors and updateMonthTitle in that order. onPause refreshes widgets
 * and writes an hourly backup, which the nested tasks upload to Dropbox and Google Drive.
 */
package com.apps.ips.classplanner2;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import app.dialogs.AlreadyDoneListener;
import app.dialogs.ScrollViewListener;
import app.dialogs.CalendarDatePickerFragment;
import app.dialogs.CalendarHolder;
import app.dialogs.CancelClickListener;
import app.dialogs.ClassPlannerBackup;
import app.dialogs.ClassWidgetProvider;
import app.dialogs.CloudDismissListener;
import app.dialogs.DialogDismissListener;
import app.dialogs.GoToCloudBackupListener;
import app.dialogs.LaterListener;
import app.dialogs.ObservableScrollView;
import app.dialogs.RateAppClickListener;
import app.dialogs.ShowOptionsListener;
import app.dialogs.SubscriptionDismissListener;
import app.dialogs.SubscriptionScreenListener;
import app.dialogs.ClassDayHelper;
import app.dialogs.WeeklySummaryWebClient;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.WriteMode;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import payment.owned.PaymentTask;
import payment.resources.model.OwnedItem;
import payment.resources.session.PurchaseSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Also serves as the listener for the Amazon purchasing callbacks and for the owned-items callback
 * used in the SS market. Most fields are public, and helper listeners such as
 * DialogDismissListener and ShowOptionsListener are built with this activity as their argument.
 */
public class ClassCalendar extends AppCompatActivity implements PurchasingListener, payment.resources.listener.PurchaseListener {

    /**
     * The full Drive scope is handed to GoogleAccountCredential.usingOAuth2 in onStart, which
     * every Drive upload needs.
     */
    public static final String[] DRIVE_SCOPES = {DriveScopes.DRIVE};

    /**
     * Set in onPause to the name of the backup just written, in the form Autobackup__<year>-<short
     * month>-<two-digit day>.txt; the upload tasks receive the file built from it.
     */
    public String autoBackupFileName;

    // Dropbox variables
    public String dropboxToken;
    /**
     * Built in onResume from a stored or freshly obtained token and rebuilt in onPause right
     * before an upload; it stays null while no Dropbox token exists.
     */
    public DbxClientV2 dropboxClient;

    // GDrive variables
    public final HttpTransport httpTransport = new NetHttpTransport();
    /**
     * Both the transport and the JSON factory are passed to Drive.Builder in onStart when a Drive
     * account name is stored.
     */
    public final JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();

    /**
     * Recreated on every onStart. onResume and onPause test getSelectedAccount() on it, so it must
     * exist before either runs.
     */
    public GoogleAccountCredential driveCredential;
    /**
     * Built only when "driveAccountName" is stored; a selected account on driveCredential implies
     * this was built in the same onStart.
     */
    public Drive driveService;

    // Export feature
    public boolean pdfViewerInstalled;
    /**
     * Both flags are reset and then set by detectPdfViewers, which the PDF menu item calls just
     * before rendering the summary.
     */
    public boolean adobeReaderInstalled;
    /**
     * Created by the PDF menu item and closed through dismissProgressDialog, which tolerates a
     * null or already closed dialog.
     */
    public ProgressDialog progressDialog;

    // First launch variable
    public int firstRunCode;

    // Week logic variables
    public boolean useTwoWeeks;
    /**
     * Index into weekTypes for the shown week: DAY_OF_YEAR of the week's Monday divided by 7, plus
     * 52, 104 or 156 for 2019, 2020 or 2021. Example: a Monday on day 100 with the 156 offset
     * gives 14 + 156 = 170.
     */
    public int weekOfYear;
    /**
     * Week type per week number (0 shows "Week 1", anything else "Week 2"). weekOfYear can reach
     * 52 + 156 = 208, so 210 slots cover every index.
     */
    public int[] weekTypes = new int[210];
    /**
     * Created in onCreate. refreshCalendar shows it only when useTwoWeeks is set; a tap opens
     * weekTypePopup.
     */
    public TextView weekTypeButton;

    // Layout variables
    public String firstDayOfWeek;
    /** Slot of the day in column 0: 0 for a Sunday-first week, 1 for a Monday-first one. */
    public int firstDayIndex;
    /**
     * Plain DAY_OF_YEAR of today with no year offset, set in onStart; highlightToday compares it
     * with the plain DAY_OF_YEAR of each shown day.
     */
    public int todayOfYear;
    /**
     * Row count of every per-class array and the number of class fields in each stored comma list.
     */
    public int maxClasses = 20;
    public int[] dayOfMonth = new int[7];
    /**
     * One Calendar per grid column; slot 0 is the first column, a Sunday or a Monday depending on
     * firstDayOfWeek. refreshCalendar creates them, and navigation shifts or resets them in place.
     */
    public Calendar[] weekDays = new Calendar[7];
    /**
     * Filled by updateMonthTitle; selectMonthPopup and the PDF header row read it, so it is only
     * valid after a refresh.
     */
    public String[] monthNames = new String[12];
    /**
     * Loaded by loadClassData from "classNames"; a name keeps "*!" where the user typed a comma
     * until it is displayed.
     */
    public String[] classNames = new String[20];
    /**
     * Indexed [class][slot] with 8 slots, one per comma field of "classDays" + class. Slots 0 to 6
     * are Sunday to Saturday; grid column y reads slot (y + firstDayIndex) % 7.
     */
    public boolean[][] classDayActive = new boolean[20][8];
    /**
     * Same layout as classDayActive, read from "classDays2-" plus the class; used instead of it
     * when the shown week is week type 1.
     */
    public boolean[][] classDayActiveWeekB = new boolean[20][8];

    /**
     * ARGB colors taken from the resource palette through the per-class indexes in
     * "classColorInt"; applyCellColors fills it.
     */
    public int[] classColors = new int[20];

    /**
     * Display text per [class][column]; "" means no visible notes. A holiday writes its name into
     * every class for that column.
     */
    public String[][] cellTexts = new String[maxClasses][7];
    /**
     * Each cell TextView is wrapped in its own LinearLayout; layoutClassGrid moves these wrappers
     * between rows.
     */
    public LinearLayout[][] cellLayouts = new LinearLayout[maxClasses][7];
    /**
     * Each view is tagged 100 + 10 * class + column so one shared click listener can find its
     * cell.
     */
    public TextView[][] cellViews = new TextView[maxClasses][7];
    public TextView[] classLabels = new TextView[maxClasses];
    public TextView[] dayNameViews = new TextView[7];
    public TextView[] dayNumberViews = new TextView[7];
    public LinearLayout[] dayHeaderLayouts = new LinearLayout[7];
    /**
     * Indexed by weekday slot, Sunday 0 to Saturday 6, parsed from "dayStatus"; column x reads
     * slot (x + firstDayIndex) % 7. Example: in a Monday-first week, column 6 reads slot 0,
     * Sunday.
     */
    public boolean[] dayEnabled = new boolean[7];
    /**
     * Parsed from "classVisibility"; layoutClassGrid attaches rows only for true entries, and the
     * PDF prints only those classes.
     */
    public boolean[] classVisible = new boolean[maxClasses];
    /**
     * headerScroll holds the day header and gridScroll holds the cell table; each mirrors the
     * other's scroll position.
     */
    public ObservableScrollView headerScroll = null;
    public ObservableScrollView gridScroll = null;
    /**
     * classRows carry the class labels and gridRows the cells. Both exist for all 20 classes; only
     * visible ones are attached.
     */
    public TableRow[] classRows = new TableRow[maxClasses];
    public TableRow[] gridRows = new TableRow[maxClasses];

    // Tip screen variables
    public boolean tipShowing = false;

    // Auto backup time variable
    public long lastBackupMs = 0;

    // Permanent app variables
    public int activeClassCount;
    /**
     * Both counts are recomputed by refreshCalendar from the visibility strings; the cell sizing
     * divides by them.
     */
    public int activeDayCount;

    /**
     * Width in dp of the usable area; the layout changes above 500, 600 and 800 dp.
     */
    public int screenWidthDp;
    /**
     * Usable pixel size from getSize, used for cell, nav bar and tip sizing.
     */
    public int screenWidthPx;
    public int screenHeightPx;

    /**
     * Base text size chosen in onCreate from the device class; most text sizes are offsets from
     * it.
     */
    public int fontSize;
    /**
     * Pixels per dp; passed as "scale" to every launched screen.
     */
    public float displayDensity;
    /**
     * "phone", "mtablet" or "ltablet", from the smallest screen side in dp; forwarded to other
     * screens.
     */
    public String deviceType;
    /**
     * Grows the summary column and minimum cell size: 1.1 on phones, 1.3 on tablets.
     */
    public double layoutScale;

    // Date picker variables
    public Calendar selectedDate;
    public CalendarDatePickerFragment dateDialog;

    /**
     * monthTitle comes from the layout; the tables and containers below are built in code in
     * onCreate.
     */
    public TextView monthTitle;
    public TableLayout classTable;
    public TableLayout gridTable;
    public LinearLayout summaryLayout;
    public LinearLayout dayHeaderLayout;

    // License check variables
    public long legacyCutoffMs = 1609401600000L;

    /**
     * Set in onCreate from legacyCutoffMs, an epoch-millisecond value compared with the clock.
     * Below API level M it is always true; from M on only while the clock is earlier. When false,
     * tapping a cell shows a toast instead of opening anything.
     */
    public boolean useLegacyAccess;

    /**
     * "UserDB" store holding every setting, note list and holiday list this screen reads.
     */
    public SharedPreferences prefs;
    /**
     * A single editor shared by all writers in this class; each write is followed by commit, which
     * writes synchronously.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Resolved once in onCreate; its resourceId is the theme's touch-feedback background, reused
     * on every tappable view.
     */
    public TypedValue selectableBackground;

    /**
     * Selects the billing path, the store links and the installer check: "Google" uses the
     * Purchases library, "Amazon" the PurchasingService and "SS" a PurchaseSession.
     */
    public String market = "Google"; // Google, Amazon or SS
    /**
     * SKU an Amazon receipt must carry for grantSubscription to grant the subscription.
     */
    public String premiumSku = "com.apps.ips.classplannner2.premiumfeatures";
    /**
     * When false, onCreate leaves both store package parts empty, so the listeners compare the
     * installer against "".
     */
    public boolean marketCheckEnabled = true;

    // Note visibility in the calendar and PDF output
    public boolean showStandard = true;
    /**
     * These three flags decide which note kinds appear in the grid and in the PDF; they are read
     * in onCreate and changed through the visibility dialog.
     */
    public boolean showLesson = true;
    public boolean showHomework = true;

    /**
     * Read in onCreate before the theme is set; onStart restarts the activity when the stored
     * value no longer matches.
     */
    public boolean darkMode;

    public int prefsMode = Activity.MODE_PRIVATE;

    /**
     * Compared with the stored "firstRunInt" in onStart to detect a first install or an upgrade.
     */
    public int currentVersionCode = 33;

    /**
     * Five dp in pixels; most paddings and the today badge size are multiples of it.
     */
    public int paddingUnit;

    /**
     * The two parts are concatenated and compared with installerPackage in the click listeners.
     */
    public String storePackagePrefix = "", storePackageSuffix = "";
    public String installerPackage = "";

    public boolean isLicensed = false;
    /**
     * Besides this field, GlobalVar holds a copy that other screens read; both are updated
     * together.
     */
    public boolean subscribed = false;
    public boolean demoMode = false;
    public boolean isOfficialPackage;

    /**
     * Days until nextLicenseCheckDay; it stays -1 until a billing callback or onStart computes it.
     */
    public int licenseDaysLeft = -1;
    public int licenseCheckIntervalDays = 5;
    /**
     * A whole-day count since the epoch in UTC, stored as "nextLicenseCheckInDays" and extended by
     * licenseCheckIntervalDays on each confirmed purchase.
     */
    public int nextLicenseCheckDay;

    // Holiday flags and names indexed by day number
    public boolean[] holidayFlags = new boolean[1500];
    /**
     * Indexed by day number, which is DAY_OF_YEAR plus the year offset and reaches at most 366 +
     * 1096 = 1462, so 1500 slots hold every day. refreshCalendar clears and refills both arrays.
     */
    public String[] holidayNames = new String[1500];

    /**
     * Created only in the SS market; onStart asks it for owned items when the stored check day is
     * near.
     */
    public PurchaseSession samsungIap = null;

    // Samsung billing variables
    public String subscriptionSku = "classplanner2.premiumfeatures.monthly1";
    /**
     * Together with subscriptionSku, an owned item must match this pass-through value to count as
     * a subscription.
     */
    public String entitlementId = "CPlanner_PT_Parameter";

    /**
     * A note below the grid; refreshCalendar and onStart hide it once isLicensed or subscribed is
     * set.
     */
    public TextView subscriptionBanner;

    /**
     * Shows a long toast centered on the screen, using the given activity as its context.
     */
    public static void showToast(ClassCalendar activity, String str) {
        Toast toast = Toast.makeText(activity, str, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Samsung owned-items callback. Any entry whose itemId and passThroughParam equal subscriptionSku and
     * entitlementId grants the subscription and pushes the next check out by
     * licenseCheckIntervalDays.
     */
    @Override
    public void onProductsReceived(PaymentTask.Result result, ArrayList<OwnedItem> ownedProducts) {
        for (OwnedItem ownedProduct : ownedProducts) {
            if (ownedProduct.itemId.equals(subscriptionSku) && ownedProduct.passThroughParam.equals(entitlementId)) {
                // Whole days since the epoch in UTC are milliseconds divided by 86,400,000; adding
                // the interval gives the next check day. Example: on day D it stores D + 5, which
                // onStart later turns back into 5 days left.
                nextLicenseCheckDay = (int) ((System.currentTimeMillis() / (1000 * 60 * 60 * 24)) + licenseCheckIntervalDays);
                prefsEditor.putInt("nextLicenseCheckInDays", nextLicenseCheckDay);
                prefsEditor.commit();

                // Matches the value onStart would compute from the day just stored.
                licenseDaysLeft = licenseCheckIntervalDays;
                subscribed = true;
                ((GlobalVar) getApplicationContext()).setSubscribed(true);
            }
        }
    }

    /**
     * Full reload from preferences, then layout and sizing. It needs the views built in onCreate
     * and runs at the end of every onStart and after a restored purchase. Order matters: holidays
     * before cell texts, texts and class flags before colors, visibility before layout and sizing.
     */
    public void refreshCalendar() {
        if (isLicensed || subscribed) {
            subscriptionBanner.setVisibility(View.GONE);
        }

        DateFormatSymbols dfs = DateFormatSymbols.getInstance();
        String[] weekdays = dfs.getShortWeekdays();

        firstDayOfWeek = prefs.getString("startDay", "Sunday");
        firstDayIndex = 0;
        if (!firstDayOfWeek.equals("Sunday")) {
            firstDayIndex = 1;
        }

        useTwoWeeks = prefs.getBoolean("useTwoWeeks", false);

        if (useTwoWeeks) {
            weekTypeButton.setVisibility(View.VISIBLE);

            // Written by weekTypePopup. The default "new" means nothing was ever stored, so every
            // index alternates 0, 1, 0 and so on from index 0.
            String readTwoWeekIntString = prefs.getString("twoWeekIntString", "new");

            if (readTwoWeekIntString.equals("new")) {
                for (int x = 0; x < weekTypes.length; x++) {
                    if (x % 2 == 0) {
                        weekTypes[x] = 0; // Odd week
                    } else {
                        weekTypes[x] = 1; // Even
                    }
                }
            } else {
                // The stored string begins with " ," so field 0 is a placeholder and week x sits
                // at field 1 + x. Indexes beyond the stored fields fall back to the same
                // alternation.
                String[] storedWeekTypes = readTwoWeekIntString.split(",");

                for (int x = 0; x < weekTypes.length; x++) {
                    if (storedWeekTypes.length > 2 + x) {
                        weekTypes[x] = Integer.parseInt(storedWeekTypes[1 + x]);
                    } else {
                        if (x % 2 == 0) {
                            weekTypes[x] = 0; // Odd week
                        } else {
                            weekTypes[x] = 1; // Even
                        }
                    }
                }
            }
        } else {
            weekTypeButton.setVisibility(View.GONE);
        }

        // onStart runs this method on every return from another screen. Creating weekDays only
        // while slot 0 is null keeps the week the user navigated to, and onRestoreInstanceState
        // depends on these instances already existing.
        if (weekDays[0] == null) {
            Calendar calendar = Calendar.getInstance();
            weekDays[0] = Calendar.getInstance();
            weekDays[1] = Calendar.getInstance();
            weekDays[2] = Calendar.getInstance();
            weekDays[3] = Calendar.getInstance();
            weekDays[4] = Calendar.getInstance();
            weekDays[5] = Calendar.getInstance();
            weekDays[6] = Calendar.getInstance();

            if (firstDayOfWeek.equals("Sunday")) {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so adding 1 - dow reaches this
                // week's Sunday and each later slot lands one day further. Example: on a Wednesday
                // (4), slot 0 moves back 3 days and slot 6 forward 3.
                weekDays[0].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 1);
                weekDays[1].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 2);
                weekDays[2].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 3);
                weekDays[3].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 4);
                weekDays[4].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 5);
                weekDays[5].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 6);
                weekDays[6].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 7);
                // Weeks are numbered from the Monday, slot 1 in this layout. The offsets make week
                // numbers run on across the listed years; other years add nothing.
                weekOfYear = (weekDays[1].get(Calendar.DAY_OF_YEAR) / 7);

                if (weekDays[1].get(Calendar.YEAR) == 2021) {
                    weekOfYear = weekOfYear + 156;
                } else if (weekDays[1].get(Calendar.YEAR) == 2020) {
                    weekOfYear = weekOfYear + 104;
                } else if (weekDays[1].get(Calendar.YEAR) == 2019) {
                    weekOfYear = weekOfYear + 52;
                }
            } else {
                // Every offset is one day later than in the Sunday branch, so slot 0 is a Monday
                // and slot 6 the following Sunday. On a Sunday (dow 1), slot 0 becomes the next
                // day.
                weekDays[0].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 2);
                weekDays[1].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 3);
                weekDays[2].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 4);
                weekDays[3].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 5);
                weekDays[4].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 6);
                weekDays[5].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 7);
                weekDays[6].add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_WEEK) + 8);
                // Slot 0 is the Monday here, so it supplies the week number.
                weekOfYear = (weekDays[0].get(Calendar.DAY_OF_YEAR) / 7);

                if (weekDays[0].get(Calendar.YEAR) == 2021) {
                    weekOfYear = weekOfYear + 156;
                } else if (weekDays[0].get(Calendar.YEAR) == 2020) {
                    weekOfYear = weekOfYear + 104;
                } else if (weekDays[0].get(Calendar.YEAR) == 2019) {
                    weekOfYear = weekOfYear + 52;
                }
            }
        }

        // Runs in both modes. With two-week mode off the button is hidden, so its text has no
        // effect.
        if (weekTypes[weekOfYear] == 0) {
            weekTypeButton.setText(getString(R.string.Week) + " 1");
        } else {
            weekTypeButton.setText(getString(R.string.Week) + " 2");
        }

        for (int x = 0; x < 7; x++) {
            dayOfMonth[x] = weekDays[x].get(Calendar.DAY_OF_MONTH);
        }

        for (int x = 0; x < 7; x++) {
            dayNumberViews[x].setText("" + dayOfMonth[x]);
        }

        if (firstDayOfWeek.equals("Sunday")) {
            for (int x = 0; x < 7; x++) {
                // getShortWeekdays is indexed 1 (Sunday) to 7 (Saturday) with index 0 empty, so
                // column x takes index 1 + x; these names are upper-cased.
                dayNameViews[x].setText((weekdays[1 + x].toUpperCase(Locale.getDefault())));
            }
        } else {
            // In a Monday-first week, columns 0 to 5 take indexes 2 to 7 (Monday to Saturday) and
            // column 6 takes Sunday at index 1; these names keep the locale's case.
            for (int x = 0; x < 6; x++) {
                dayNameViews[x].setText(weekdays[2 + x]);
            }

            dayNameViews[6].setText(weekdays[1]);
        }

        highlightToday();
        updateMonthTitle();

        // Iterate through class and day count and select TRUE status ones
        activeClassCount = 0;
        activeDayCount = 0;

        // Twenty "true"/"false" fields, one per class; the default shows only the first class.
        // activeClassCount later divides the spare height.
        String tempString = prefs.getString("classVisibility", "true,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false");
        String[] classVisibilityArray = tempString.split(",");

        for (int x = 0; x < maxClasses; x++) {
            if (classVisibilityArray[x].equals("true")) {
                classVisible[x] = true;
                activeClassCount++;
            } else {
                classVisible[x] = false;
            }
        }

        // Seven slots, Sunday to Saturday; split drops the default's trailing comma and leaves
        // exactly seven fields, with Monday to Friday enabled.
        tempString = prefs.getString("dayStatus", "false,true,true,true,true,true,false,");

        String[] dayStatusArray = tempString.split(",");

        for (int x = 0; x < 7; x++) {
            if (dayStatusArray[x].equals("true")) {
                dayEnabled[x] = true;
                activeDayCount++;
            } else {
                dayEnabled[x] = false;
            }
        }

        // 3 * 500 covers every slot of both 1500-entry arrays. Clearing first makes a holiday
        // deleted in settings stop showing.
        for (int x = 0; x < 3 * 500; x++) {
            holidayFlags[x] = false;
            holidayNames[x] = "";
        }

        tempString = prefs.getString("holidays", " , ");
        String[] tempHolidayArray = tempString.split(",");

        // The list is a placeholder, then name,day pairs, then a trailing field, so pairs =
        // (fields - 2) / 2. Example: " ,Exam,400, " splits into four fields, which gives one pair
        // with the name at 1 and day 400 at 2; the default " , " gives zero pairs.
        int holidayLength = (tempHolidayArray.length - 2) / 2;

        // Holidays are stored as name,day pairs
        for (int x = 0; x < holidayLength; x++) {
            // Pair x keeps its name at field 1 + 2x and its day number at field 2 + 2x; negative
            // day numbers are skipped.
            int holidayDateInt = Integer.parseInt(tempHolidayArray[2 + x * 2]);

            if (holidayDateInt >= 0) {
                holidayNames[holidayDateInt] = tempHolidayArray[1 + x * 2];
                holidayFlags[holidayDateInt] = true;
            }
        }

        // This step reads holidayFlags and holidayNames, so it has to follow the holiday parsing
        // above. It also resets every cell to the notes of the shown week.
        loadWeekCellTexts();

        for (int x = 0; x < maxClasses; x++) {
            for (int y = 0; y < 7; y++) {
                // The texts arrive already decoded from loadWeekCellTexts, so they are set
                // unchanged.
                cellViews[x][y].setText(cellTexts[x][y]);
            }
        }

        // Load class and class day data from preferences to array
        loadClassData();

        // Needs cellTexts, both schedule arrays, weekTypes and holidayFlags, which the steps above
        // have just filled.
        applyCellColors();

        // Reattaches only enabled day columns and visible class rows, so it must follow the
        // visibility parsing above.
        layoutClassGrid();

        // Pixel sizes from dp: the summary column is 80 dp and the minimum cell 100 dp, both
        // scaled by layoutScale, and the maximum height is 150 dp unscaled. Example: density 2 on
        // a phone (scale 1.1) gives 176, 220 and 300 px.
        int summaryColumnWidth = (int) (80 * displayDensity * layoutScale + 0.5);
        int minColumnWidth = (int) (100 * displayDensity * layoutScale + 0.5);
        int maxColumnWidth = (int) (150 * displayDensity);

        int viableWidth;
        // Wide screens share what is left after the summary column and 4 px per day among the
        // enabled days. Example: 1600 px wide with 5 days gives (1600 - 176 - 20) / 5 = 280 px,
        // above the 220 px minimum.
        if (screenWidthDp > 500) {
            viableWidth = screenWidthPx - (summaryColumnWidth);
            viableWidth -= (activeDayCount * 4);
            viableWidth /= activeDayCount;
        } else {
            // Narrow screens use the minimum width; the grid then scrolls sideways, with the
            // header following.
            viableWidth = minColumnWidth;
        }

        int cellWidth;
        if (viableWidth >= minColumnWidth) {
            cellWidth = viableWidth;
        } else {
            cellWidth = minColumnWidth;
        }

        // The cast covers the whole subtraction, then integer division shares the height left
        // after a 210 dp allowance among the visible classes. The result is clamped between the
        // minimum and maximum above. Example: 2400 px tall at density 2 with 4 classes gives (2400
        // - 420) / 4 = 495, capped at 300.
        int cellHeight = (int) (screenHeightPx - (210 * displayDensity) + 0.5f) / activeClassCount;

        if (cellHeight < minColumnWidth) {
            cellHeight = minColumnWidth;
        }

        if (cellHeight > maxColumnWidth) {
            cellHeight = maxColumnWidth;
        }

        for (int x = 0; x < 7; x++) {
            dayNameViews[x].setWidth(cellWidth + 4);
            dayNumberViews[x].setWidth(cellWidth + 4);
        }

        for (int x = 0; x < maxClasses; x++) {
            // The labels live in classTable, a separate table from the grid, so giving them the
            // cell height keeps each label level with its row of cells.
            classLabels[x].setHeight(cellHeight);
        }

        for (int x = 0; x < maxClasses; x++) {
            for (int y = 0; y < 7; y++) {
                cellViews[x][y].setWidth(cellWidth);
                cellViews[x][y].setHeight(cellHeight);
            }
        }
    }

    /**
     * Asks PackageManager for two reader packages. NameNotFoundException means a package is not
     * installed and leaves its flag false.
     */
    public void detectPdfViewers() {
        PackageManager pm = getPackageManager();
        adobeReaderInstalled = false;
        pdfViewerInstalled = false;

        try {
            pm.getApplicationInfo("com.adobe.reader", 0);
            adobeReaderInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        try {
            pm.getApplicationInfo("com.google.android.apps.pdfviewer", 0);
            pdfViewerInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Does nothing when no dialog was created or it is already closed.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only SUBSCRIPTION receipts reach grantSubscription; other product types fall through the
     * switch unchanged.
     */
    public void handleSubscriptionReceipt(Receipt receipt, UserData userData) {
        switch (receipt.getProductType()) {
            case SUBSCRIPTION:
                Log.d("ClassCalendarAmazon", "handle subscription receipt: ");
                grantSubscription(receipt);
                break;
        }
    }

    /**
     * Mirrors onProductsReceived for the Amazon market. An uncancelled receipt for premiumSku
     * stores the next check day, marks the subscription and reports fulfillment. Cancelled
     * receipts change nothing, and any Throwable is swallowed.
     */
    public void grantSubscription(Receipt receipt) {
        Log.d("ClassCalendarAmazon", "Receipt: ");
        try {
            if (!receipt.isCanceled()) {
                if (receipt.getSku().equals(premiumSku)) {
                    GlobalVar globalVariables = (GlobalVar) getApplicationContext();
                    nextLicenseCheckDay = (int) ((System.currentTimeMillis() / (1000 * 60 * 60 * 24)) + licenseCheckIntervalDays);
                    prefsEditor.putInt("nextLicenseCheckInDays", nextLicenseCheckDay);
                    prefsEditor.commit();

                    licenseDaysLeft = licenseCheckIntervalDays;
                    subscribed = true;
                    globalVariables.setSubscribed(true);

                    // Reports the receipt as fulfilled only after the local state has been
                    // committed.
                    PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                }

                prefsEditor.commit();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Reads class names and both weekly schedules into classNames, classLabels, classDayActive and
     * classDayActiveWeekB. In demo mode it first overwrites the stored schedule with sample data
     * and commits, so the parsing below reads the sample.
     */
    public void loadClassData() {
        if (demoMode) {
            prefsEditor.putString("classNames", getString(R.string.ClassNamesDemo));

            prefsEditor.putString("classDays0", "false,true,true,true,true,true,false,false");
            prefsEditor.putString("classDays1", "false,true,true,true,true,true,false,false");
            prefsEditor.putString("classDays2", "false,true,true,true,true,true,false,false");
            prefsEditor.putString("classDays3", "false,true,true,true,true,true,false,false");
            prefsEditor.putString("classDays4", "false,true,true,true,true,true,true,false");
            prefsEditor.putString("classDays5", "false,true,true,true,true,true,true,false");
            prefsEditor.putString("classDays6", "false,false,true,true,true,false,false,false");
            prefsEditor.putString("classDays7", "false,true,true,true,true,true,false,false");

            // These four keys were already put above. The later putString replaces the earlier
            // value before commit, so classes 0 to 3 end with slot 7 true.
            prefsEditor.putString("classDays0", "false,true,true,true,true,true,false,true");
            prefsEditor.putString("classDays1", "false,true,true,true,true,true,false,true");
            prefsEditor.putString("classDays2", "false,true,true,true,true,true,false,true");
            prefsEditor.putString("classDays3", "false,true,true,true,true,true,false,true");

            prefsEditor.putString("classDays2-0", "false,true,false,true,false,true,false,false");
            prefsEditor.putString("classDays2-1", "false,false,true,false,true,false,false,false");
            prefsEditor.putString("classDays2-2", "false,false,false,true,false,false,false,false");
            prefsEditor.putString("classDays2-3", "false,true,true,true,true,true,false,false");

            prefsEditor.putString("classStartTime0", "-1,-1,-1,-1,-1,-1,-1,480");
            prefsEditor.putString("classStartTime1", "-1,-1,-1,-1,-1,-1,-1,540");
            prefsEditor.putString("classStartTime2", "-1,-1,-1,-1,-1,-1,-1,600");
            prefsEditor.putString("classStartTime3", "-1,-1,-1,-1,-1,-1,-1,660");

            prefsEditor.putString("classEndTime0", "-1,-1,-1,-1,-1,-1,-1,535");
            prefsEditor.putString("classEndTime1", "-1,-1,-1,-1,-1,-1,-1,595");
            prefsEditor.putString("classEndTime2", "-1,-1,-1,-1,-1,-1,-1,655");
            prefsEditor.putString("classEndTime3", "-1,-1,-1,-1,-1,-1,-1,715");

            prefsEditor.putString("classStartTime2-0", "-1,480,0,540,-1,600,-1,-1");
            prefsEditor.putString("classStartTime2-1", "-1,-1,480,0,540,-1,-1,-1");
            prefsEditor.putString("classStartTime2-2", "-1,-1,-1,600,-1,-1,-1,-1");
            prefsEditor.putString("classStartTime2-3", "-1,600,650,400,440,700,-1,-1");

            prefsEditor.putString("classEndTime2-0", "-1,535,0,595,-1,655,-1,-1");
            prefsEditor.putString("classEndTime2-1", "-1,-1,535,-1,595,-1,-1,-1");
            prefsEditor.putString("classEndTime2-2", "-1,-1,-1,700,-1,-1,-1,-1");
            prefsEditor.putString("classEndTime2-3", "-1,700,750,450,500,800,-1,-1");

            prefsEditor.commit();
        }

        // The stored string is a placeholder, then 20 name fields, then a trailing field, so class
        // x is field 1 + x. An empty field becomes the R.string.ClassText text followed by x + 1.
        String classNamesString = prefs.getString("classNames", " ,,,,,,,,,,,,,,,,,,,,, ");

        String[] classNamesArray = classNamesString.split(",");

        for (int x = 0; x < maxClasses; x++) {
            if (classNamesArray[1 + x].equals("")) {
                classNames[x] = getString(R.string.ClassText) + " " + (x + 1);
            } else {
                classNames[x] = classNamesArray[1 + x];
            }

            // Names store commas as "*!"; they become commas again only for display.
            classLabels[x].setText(classNames[x].replace("*!", ","));
        }

        for (int x = 0; x < maxClasses; x++) {
            // Eight fields per class: slots 0 to 6 are Sunday to Saturday, plus an eighth flag.
            // The default marks Monday to Friday and slot 7.
            String tempString = prefs.getString("classDays" + x, "false,true,true,true,true,true,false,true");

            String[] tempArray = tempString.split(",");

            for (int y = 0; y < 8; y++) {
                if (tempArray[y].equals("true")) {
                    classDayActive[x][y] = true;
                } else {
                    classDayActive[x][y] = false;
                }
            }
        }

        for (int x = 0; x < maxClasses; x++) {
            // Same format, stored under "classDays2-" plus the class, for the second week of a
            // two-week cycle; it is used when weekTypes marks the shown week as type 1.
            String tempString = prefs.getString("classDays2-" + x, "false,true,true,true,true,true,false,true");

            String[] tempArray = tempString.split(",");

            for (int y = 0; y < 8; y++) {
                if (tempArray[y].equals("true")) {
                    classDayActiveWeekB[x][y] = true;
                } else {
                    classDayActiveWeekB[x][y] = false;
                }
            }
        }
    }

    /**
     * Runs once per activity instance. It picks the market setup, reads the theme and visibility
     * settings, measures the screen and builds every view, including all 20 class rows and 140
     * cells whether visible or not. Data is loaded later: onStart ends by calling refreshCalendar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GlobalVar globalVariables = (GlobalVar) getApplicationContext();
        // Copies the local flag into the GlobalVar application object that other screens share.
        globalVariables.isLicensed = isLicensed;

        // Installer package expected for the selected market, kept in two parts
        if (marketCheckEnabled) {
            if (market.equals("Google")) { // Google Play variables
                storePackagePrefix = "com.android.ve";
                storePackageSuffix = "nding";
            } else if (market.equals("Amazon")) {
                storePackagePrefix = "com.amazon.ve";
                storePackageSuffix = "nezia";
            } else {
                storePackagePrefix = "com.sec.android.ap";
                storePackageSuffix = "p.samsungapps";
            }
        }

        // Purchases must be configured before onStart calls Purchases.getSharedInstance, and only
        // the Google market takes that path.
        if (market.equals("Google")) {
            Purchases.setDebugLogsEnabled(true);
            Purchases.configure(this, "YOUR_REVENUECAT_API_KEY");
        }

        // Get touch response background drawable into TypedValue
        selectableBackground = new TypedValue();
        // resolveAttribute fills resourceId with the theme's touch-feedback drawable, used below
        // as the background of tappable views.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true);

        // Create or read the user storage
        prefs = getSharedPreferences("UserDB", prefsMode);
        // This editor is kept for the life of the activity and shared by every method that writes
        // settings.
        prefsEditor = prefs.edit();

        // Restore theme if required
        darkMode = prefs.getBoolean("darkMode", false);

        lastBackupMs = prefs.getLong("lastBackupTimeMS", 0);

        // Restore visibility preferences
        showStandard = prefs.getBoolean("showStandard", true);
        showLesson = prefs.getBoolean("showLesson", true);
        showHomework = prefs.getBoolean("showHomework", true);

        // Dark mode option switch
        if (darkMode) {
            // setTheme has to run before setContentView below so the inflated layout uses the
            // chosen theme.
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }

        try {
            // The installer name can come back null when none is recorded, and any Throwable is
            // ignored; null is turned into "" below so later equals calls always get a string.
            installerPackage = getPackageManager().getInstallerPackageName(getPackageName());
        } catch (Throwable e) {
        }

        if (installerPackage == null) {
            installerPackage = "";
        }

        // True only when the package name matches the one the store links below use; the click
        // listeners combine it with the installer check.
        if (getPackageName().equals("com.apps.ips.classplanner2")) {
            isOfficialPackage = true;
        } else {
            isOfficialPackage = false;
        }

        // Data entry stays allowed until the cutoff time
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Devices below API level M skip the cutoff comparison entirely.
            useLegacyAccess = true;
        } else {
            if (legacyCutoffMs > System.currentTimeMillis()) {
                useLegacyAccess = true;
            } else {
                useLegacyAccess = false;
            }
        }

        // INITIAL PERMANENT VARIABLE SET UP -------------------------------------------------------

        selectedDate = Calendar.getInstance();

        if (market.equals("Amazon")) {
            // Registers this activity for the four PurchasingService callbacks; onStart's
            // getPurchaseUpdates calls report through it.
            PurchasingService.registerListener(this, this);
        }

        if (market.equals("SS")) {
            // Built only for the SS market; onStart later hands this activity to getOwnedList as
            // the listener.
            samsungIap = PurchaseSession.getInstance(this);
            samsungIap.setOperationMode(PurchaseSession.OPERATION_MODE_PRODUCTION);
        }

        // The backup and PDF folders sit in app-specific external storage, and mkdirs creates any
        // missing parents. onPause writes into AutoBackup and the PDF item works in PDF.
        File userBackupDir = new File(this.getExternalFilesDir(null) + "/UserBackup");
        File autoBackupDir = new File(this.getExternalFilesDir(null) + "/AutoBackup");
        File pdfDir = new File(this.getExternalFilesDir(null) + "/PDF");

        if (!userBackupDir.exists()) {
            userBackupDir.mkdirs();
        }

        if (!autoBackupDir.exists()) {
            autoBackupDir.mkdirs();
        }

        if (!pdfDir.exists()) {
            pdfDir.mkdirs();
        }

        displayDensity = getResources().getDisplayMetrics().density;

        // getSize gives the app's usable area, used for layout; getRealMetrics below gives the
        // full display, used to classify the device.
        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
        screenWidthPx = size.x;
        screenHeightPx = size.y;

        screenWidthDp = (int) (screenWidthPx / displayDensity);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        int widthDp = (int) (metrics.widthPixels / displayDensity);
        int heightDp = (int) (metrics.heightPixels / displayDensity);

        // Keeping the smaller side makes the device class independent of orientation. Example:
        // 1080 x 2400 px at density 2.625 is 411 x 914 dp, so 411 dp marks a phone.
        if (widthDp > heightDp) {
            widthDp = heightDp;
        }

        // Defined as smallest width of device
        if (widthDp < 480) {
            deviceType = "phone";
            fontSize = 15;
            layoutScale = 1.1;
        } else if (widthDp < 720) {
            deviceType = "mtablet";
            fontSize = 16;
            layoutScale = 1.3;
        } else {
            deviceType = "ltablet";
            fontSize = 18;
            layoutScale = 1.3;
        }

        // Truncated to whole pixels; at density 2.625 it is 13 px.
        paddingUnit = (int) (5 * displayDensity);

        // INITIAL SETTINGS SET UP -----------------------------------------------------------------

        classTable = new TableLayout(this);
        // Both tables exist before setContentView. Rows are added below and later reattached by
        // layoutClassGrid.
        gridTable = new TableLayout(this);

        setContentView(R.layout.main_layout1);

        // Designate the main layout view
        LinearLayout mainLayout = findViewById(R.id.llMain);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        if (darkMode) {
            mainLayout.setBackgroundColor(Color.BLACK);
        } else {
            mainLayout.setBackgroundColor(Color.WHITE);
        }

        // Add and format Navigation Bar
        BottomAppBar bottomAppBar = findViewById(R.id.bottom_app_bar);
        if (darkMode) {
            bottomAppBar.setBackgroundColor(Color.rgb(25, 25, 25));
        } else {
            bottomAppBar.setBackgroundColor(Color.rgb(245, 245, 245));
        }
        bottomAppBar.setElevation(20.0f);
        bottomAppBar.setPadding(0, 0, 0, 0);

        int navBarCellWidth;
        int navBarLeftPadding;

        // Up to 600 dp wide, three equal cells share the width minus 28 dp. Wider screens use
        // three 200 dp cells, centered by a left padding. Example: 1600 px at density 2 gives a
        // padding of (1600 - 1200 - 56) / 2 = 172 px.
        if (screenWidthDp <= 600) {
            navBarCellWidth = (screenWidthPx - (int) (28 * displayDensity)) / 3;
            navBarLeftPadding = 0;
        } else {
            navBarLeftPadding = (screenWidthPx - (int) (600.0f * displayDensity) - (int) (28.0f * displayDensity)) / 2;
            navBarCellWidth = (int) (200.0f * displayDensity);
        }

        LinearLayout.LayoutParams thisWeekParams = new LinearLayout.LayoutParams(navBarCellWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        thisWeekParams.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams prevWeekImageParams = new LinearLayout.LayoutParams(navBarCellWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        prevWeekImageParams.gravity = Gravity.CENTER;

        LinearLayout previousWeekLayout = new LinearLayout(this);
        previousWeekLayout.setOrientation(LinearLayout.VERTICAL);
        previousWeekLayout.setPadding(0, paddingUnit * 2, 0, paddingUnit * 2);
        previousWeekLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        previousWeekLayout.setBackgroundResource(selectableBackground.resourceId);
        // weekPrevListener and weekNextListener are instance fields set when the object is
        // constructed, so they already exist here even though they are declared further down.
        previousWeekLayout.setOnClickListener(weekPrevListener);

        ImageView previousWeekImage = new ImageView(this);
        previousWeekImage.setImageResource(R.drawable.vector_previous);

        if (darkMode) {
            previousWeekImage.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            previousWeekImage.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        }

        previousWeekImage.setLayoutParams(prevWeekImageParams);
        previousWeekLayout.addView(previousWeekImage);

        LinearLayout currentWeekLayout = new LinearLayout(this);
        currentWeekLayout.setOrientation(LinearLayout.VERTICAL);
        currentWeekLayout.setPadding(0, paddingUnit, 0, paddingUnit);

        currentWeekLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        currentWeekLayout.setBackgroundResource(selectableBackground.resourceId);

        // "This week" rebuilds from the first day (Sunday or Monday) of the current week and refreshes everything
        // that depends on weekDays.
        currentWeekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentDayNumber = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

                // Only slot 0 gets a new Calendar; slots 1 to 6 keep their instances and are reset
                // from it below.
                weekDays[0] = Calendar.getInstance();
                weekDays[0].add(Calendar.DATE, -currentDayNumber + 1);
                // A Monday-first week starts the day after that Sunday, as in onStart.
                int monday = 1;
                if (!firstDayOfWeek.equals("Sunday")) {
                    weekDays[0].add(Calendar.DATE, 1);
                    monday = 0;
                }

                int tempInt;
                tempInt = weekDays[0].get(Calendar.DAY_OF_MONTH);
                dayNumberViews[0].setText("" + tempInt);

                // Each slot copies the previous slot's time and adds one day, so the seven stay
                // consecutive across month and year ends.
                for (int x = 1; x < 7; x++) {
                    weekDays[x].setTime(weekDays[x - 1].getTime());
                    weekDays[x].add(Calendar.DATE, 1);
                    tempInt = weekDays[x].get(Calendar.DAY_OF_MONTH);

                    dayNumberViews[x].setText("" + tempInt);
                }

                // weekOfYear matters only in two-week mode, so it is recomputed only then and
                // otherwise keeps its previous value.
                if (useTwoWeeks) {
                    // weekDays[monday] is the Monday, matching how refreshCalendar numbers weeks.
                    weekOfYear = weekDays[monday].get(Calendar.DAY_OF_YEAR) / 7;
                    if (weekDays[monday].get(Calendar.YEAR) == 2021) {
                        weekOfYear += 156;
                    } else if (weekDays[monday].get(Calendar.YEAR) == 2020) {
                        weekOfYear += 104;
                    } else if (weekDays[monday].get(Calendar.YEAR) == 2019) {
                        weekOfYear += 52;
                    }

                    if (weekTypes[weekOfYear] == 0) {
                        weekTypeButton.setText(getString(R.string.Week) + " 1");
                    } else {
                        weekTypeButton.setText(getString(R.string.Week) + " 2");
                    }
                }

                // Same refresh order as the previous and next handlers: today's highlight, note
                // texts, their display, colors, then the month title.
                highlightToday();

                loadWeekCellTexts();
                refreshCellTexts();
                applyCellColors();
                updateMonthTitle();
            }
        });

        TextView weekThisWeekTextView = new TextView(this);
        weekThisWeekTextView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        weekThisWeekTextView.setText(getString(R.string.ThisWeek).toUpperCase(Locale.getDefault()));

        if (darkMode) {
            weekThisWeekTextView.setTextColor(Color.WHITE);
        } else {
            weekThisWeekTextView.setTextColor(ContextCompat.getColor(this, R.color.ToolBarColor));
        }

        weekThisWeekTextView.setTextSize(14);
        weekThisWeekTextView.setLayoutParams(thisWeekParams);
        weekThisWeekTextView.setGravity(Gravity.CENTER);
        currentWeekLayout.addView(weekThisWeekTextView);

        LinearLayout nextWeekLayout = new LinearLayout(this);
        nextWeekLayout.setOrientation(LinearLayout.VERTICAL);
        nextWeekLayout.setPadding(0, paddingUnit * 2, 0, paddingUnit * 2);
        nextWeekLayout.setBackgroundResource(selectableBackground.resourceId);
        nextWeekLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        nextWeekLayout.setOnClickListener(weekNextListener);

        ImageView nextWeekImage = new ImageView(this);
        nextWeekImage.setImageResource(R.drawable.vector_next);

        if (darkMode) {
            nextWeekImage.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            nextWeekImage.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        }

        nextWeekImage.setLayoutParams(prevWeekImageParams);
        nextWeekLayout.addView(nextWeekImage);

        LinearLayout previousNextLayout = new LinearLayout(this);
        previousNextLayout.setPadding(navBarLeftPadding, 0, 0, 0);
        previousNextLayout.setOrientation(LinearLayout.HORIZONTAL);
        previousNextLayout.setGravity(Gravity.CENTER_VERTICAL);

        previousNextLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Add the Previous/Current/Next buttons to the linear holder for the nav bar
        previousNextLayout.addView(previousWeekLayout);
        previousNextLayout.addView(currentWeekLayout);
        previousNextLayout.addView(nextWeekLayout);

        bottomAppBar.addView(previousNextLayout);

        monthTitle = findViewById(R.id.toolbarMonth);

        monthTitle.setPadding(paddingUnit, paddingUnit, paddingUnit, paddingUnit);
        monthTitle.setText("Month");
        // Opens the date picker on the first shown day. The fragment takes its inputs from static
        // fields, so they are set before show, and CalendarHolder is built around this activity.
        monthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedDate.setTimeInMillis(weekDays[0].getTimeInMillis());

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                CalendarHolder calendarHolder = new CalendarHolder(ClassCalendar.this);

                CalendarDatePickerFragment datePicker = new CalendarDatePickerFragment();
                CalendarDatePickerFragment.context = ClassCalendar.this;
                CalendarDatePickerFragment.calendarHolder = calendarHolder;
                CalendarDatePickerFragment.selectedYear = selectedDate.get(Calendar.YEAR);
                CalendarDatePickerFragment.selectedMonth = selectedDate.get(Calendar.MONTH);
                CalendarDatePickerFragment.selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);
                datePicker.setArguments(new Bundle());

                dateDialog = datePicker;
                datePicker.show(fragmentTransaction, "DateDialogFragmentMainView");
            }
        });
        if (darkMode) {
            monthTitle.setTextColor(Color.WHITE);
        } else {
            monthTitle.setTextColor(Color.rgb(30, 30, 30));
        }

        Toolbar toolbar1 = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);

        if (darkMode) {
            toolbar1.setBackgroundColor(Color.BLACK);
        } else {
            toolbar1.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
        }

        toolbar1.setTitle("");

        // The toolbar's own title stays off; monthTitle, a separate view, shows the month instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable upArrow = getDrawable(R.drawable.vector_arrow_back);
        upArrow.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Add a subtle drop shadow to the toolbar
        toolbar1.setElevation(10);

        // DrawableCompat.wrap plus mutate gives this icon its own state, so the tint does not
        // spread to other users of the same drawable.
        Drawable overflowIcon = toolbar1.getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon = DrawableCompat.wrap(overflowIcon);

            if (darkMode) {
                overflowIcon.mutate().setTint(Color.WHITE);
            } else {
                overflowIcon.mutate().setTint(Color.DKGRAY);
            }

            toolbar1.setOverflowIcon(overflowIcon);
        }

        // Setting status bar to white, dark icons
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!darkMode) {
                // The light-status-bar flag exists from API level M and makes the status icons
                // dark over the light toolbar color.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            } else {
                // Dark mode keeps the current flags, so the icons stay light on the black bar.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } else {
            if (darkMode) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                // Below API level M there is no dark-icon flag, so the light theme uses a grey bar
                // instead of the toolbar color.
                getWindow().setStatusBarColor(Color.rgb(180, 180, 180));
            }
        }

        // Main content frame and children

        dayHeaderLayout = new LinearLayout(this);
        // dayHeaderLayout holds the day header columns inside headerScroll; layoutClassGrid
        // empties and refills it.
        dayHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (darkMode) {
            dayHeaderLayout.setBackgroundColor(Color.BLACK);
        } else {
            dayHeaderLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
        }

        LinearLayout headerLayout = findViewById(R.id.llHeader);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (darkMode) {
            headerLayout.setBackgroundColor(Color.BLACK);
        } else {
            headerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
        }

        headerLayout.setClipToPadding(false);

        if (market.equals("Amazon")) {
            headerLayout.setElevation(2);
        } else {
            headerLayout.setElevation(10);
        }

        LinearLayout dayColumnLayout = new LinearLayout(this);
        dayColumnLayout.setOrientation(LinearLayout.VERTICAL);

        // Puts the fixed class-label table on the left and the scrolling grid on the right, so
        // labels stay in place while the days scroll.
        LinearLayout classRowLayout = new LinearLayout(this);
        classRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (darkMode) {
            classRowLayout.setBackgroundColor(Color.rgb(30, 30, 30));
        } else {
            classRowLayout.setBackgroundColor(Color.rgb(190, 190, 190));
        }

        NestedScrollView nestedScroll = findViewById(R.id.nestedScroll);

        headerScroll = new ObservableScrollView(this);
        headerScroll.setClipToPadding(false);
        headerScroll.setScrollbarFadingEnabled(false);
        headerScroll.setHorizontalScrollBarEnabled(false);

        gridScroll = new ObservableScrollView(this);
        gridScroll.setScrollbarFadingEnabled(false);
        gridScroll.setHorizontalScrollBarEnabled(false);

        // Keep the day header and the cell grid scrolled together
        headerScroll.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                gridScroll.scrollTo(x, y);
            }
        });

        // Each view copies the other's position. The echoed call targets a position the view
        // already has, which raises no further change, so the pair settles instead of looping.
        gridScroll.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                headerScroll.scrollTo(x, y);
            }
        });

        // Uses the same formula as refreshCalendar; the label width and the summary column have to
        // agree for the rows to line up.
        int summaryColumnWidth = (int) ((80 * displayDensity * layoutScale) + 0.5); // Main column with options on the Y axis

        summaryLayout = new LinearLayout(this);
        summaryLayout.setOrientation(LinearLayout.VERTICAL);
        summaryLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        summaryLayout.setBackgroundResource(selectableBackground.resourceId);
        summaryLayout.setLayoutParams(new LinearLayout.LayoutParams(summaryColumnWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        // Built here for every market; refreshCalendar decides its visibility from useTwoWeeks.
        weekTypeButton = new TextView(this);
        weekTypeButton.setTextSize(15);
        weekTypeButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        weekTypeButton.setBackgroundResource(selectableBackground.resourceId);

        if (darkMode) {
            weekTypeButton.setTextColor(ContextCompat.getColor(this, R.color.ToolBarColorDark));
        } else {
            weekTypeButton.setTextColor(ContextCompat.getColor(this, R.color.ToolBarColor));
        }

        weekTypeButton.setPadding(paddingUnit, paddingUnit / 2, paddingUnit, paddingUnit / 2);
        weekTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weekTypePopup(weekTypeButton);
            }
        });

        ImageView settingsButton = new ImageView(this);
        settingsButton.setImageResource(R.drawable.vector_settings);
        settingsButton.setBackgroundResource(selectableBackground.resourceId);

        if (darkMode) {
            settingsButton.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColorDark), PorterDuff.Mode.MULTIPLY);
        } else {
            settingsButton.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        }

        settingsButton.setPadding(paddingUnit, paddingUnit, paddingUnit, paddingUnit);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 0 under "themeInt" before opening ClassInfo; a long press on a class
                // label stores that class's index under the same key.
                prefsEditor.putInt("themeInt", 0);
                prefsEditor.commit();

                Intent classInfoIntent = new Intent(ClassCalendar.this, ClassInfo.class);
                classInfoIntent.putExtra("darkMode", darkMode);
                classInfoIntent.putExtra("scale", displayDensity);
                classInfoIntent.putExtra("deviceType", deviceType);
                classInfoIntent.putExtra("market", market);
                startActivity(classInfoIntent);
            }
        });

        summaryLayout.addView(weekTypeButton);
        summaryLayout.addView(settingsButton);

        TableRow.LayoutParams gridParams = new TableRow.LayoutParams();
        // Row backgrounds are grey while cell wrappers are white or black, so the 1 px margins
        // leave thin grey grid lines between cells.
        gridParams.setMargins(1, 1, 1, 1);

        for (int x = 0; x < 7; x++) {
            dayHeaderLayouts[x] = new LinearLayout(this);
            dayHeaderLayouts[x].setOrientation(LinearLayout.VERTICAL);
            // Tag 80 + column; dayClickListener subtracts 80 to recover the column.
            dayHeaderLayouts[x].setTag(x + 80);
            dayHeaderLayouts[x].setPadding(0, 0, 0, paddingUnit);
            dayHeaderLayouts[x].setBackgroundResource(selectableBackground.resourceId);
            dayHeaderLayouts[x].setOnClickListener(dayClickListener);
            dayNameViews[x] = new TextView(this);
            dayNameViews[x].setGravity(Gravity.CENTER);
            dayNameViews[x].setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            dayNameViews[x].setTextSize(fontSize - 4);
            dayNumberViews[x] = new TextView(this);
            dayNumberViews[x].setTextSize(fontSize + 6);
            dayNumberViews[x].setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            dayNumberViews[x].setGravity(Gravity.CENTER);

            dayHeaderLayouts[x].addView(dayNameViews[x]);
            dayHeaderLayouts[x].addView(dayNumberViews[x]);
        }

        // All 20 labels are created and added now; layoutClassGrid later clears classTable and
        // re-adds only the visible rows.
        for (int x = 0; x < maxClasses; x++) {
            classLabels[x] = new TextView(this);
            classLabels[x].setPadding(paddingUnit, paddingUnit, paddingUnit, paddingUnit);
            classLabels[x].setBackgroundResource(selectableBackground.resourceId);
            // Tag 50 + class; both class listeners subtract 50 to recover the index.
            classLabels[x].setTag(x + 50);
            classLabels[x].setOnClickListener(classClickListener);
            classLabels[x].setOnLongClickListener(classLongClickListener);
            classLabels[x].setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            classLabels[x].setTextSize(fontSize - 2);
            if (darkMode) {
                classLabels[x].setTextColor(Color.WHITE);
            } else {
                classLabels[x].setTextColor(Color.rgb(30, 30, 30));
            }
            classLabels[x].setWidth(summaryColumnWidth);
            classLabels[x].setGravity(Gravity.CENTER);
            classRows[x] = new TableRow(this);
            if (darkMode) {
                classRows[x].setBackgroundColor(Color.BLACK);
            } else {
                classRows[x].setBackgroundColor(Color.WHITE);
            }

            classRows[x].addView(classLabels[x], gridParams);
            classTable.addView(classRows[x], new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }

        for (int x = 0; x < 7; x++) {
            dayHeaderLayout.addView(dayHeaderLayouts[x]);
        }

        int textPadding = (int) (4 * displayDensity + 0.5f);

        for (int x = 0; x < maxClasses; x++) {
            gridRows[x] = new TableRow(this);
            if (darkMode) {
                gridRows[x].setBackgroundColor(Color.rgb(100, 100, 100));
            } else {
                gridRows[x].setBackgroundColor(Color.rgb(150, 150, 150));
            }

            for (int y = 0; y < 7; y++) {
                cellViews[x][y] = new TextView(this);
                cellViews[x][y].setTextColor(Color.rgb(245, 245, 245));
                // Tag 100 + 10 * class + column. Example: class 3 in column 5 gives 135;
                // cellClickListener subtracts 100, then 35 / 10 = 3 and 35 % 10 = 5. This decoding
                // works because a column index never exceeds 9.
                cellViews[x][y].setTag(x * 10 + y + 100);
                cellViews[x][y].setOnClickListener(cellClickListener);
                cellViews[x][y].setTextSize(fontSize - 4);
                cellViews[x][y].setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                cellViews[x][y].setPadding(textPadding, textPadding, textPadding, textPadding);
                final int presentDay = y; // Get final int copy for inner class
                final int presentCl = x;
                cellViews[x][y].setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // A long press shows all three notes of this class and day, read-only. The
                        // day number adds the year offset to DAY_OF_YEAR, as every lookup of
                        // stored notes does, and ClassDayHelper.getStoredField fetches one field
                        // by day and class.
                        int dayOfYear;
                        dayOfYear = weekDays[presentDay].get(Calendar.DAY_OF_YEAR);
                        if (weekDays[presentDay].get(Calendar.YEAR) == 2021) {
                            dayOfYear = dayOfYear + 1096;
                        } else if (weekDays[presentDay].get(Calendar.YEAR) == 2020) {
                            dayOfYear = dayOfYear + 730;
                        } else if (weekDays[presentDay].get(Calendar.YEAR) == 2019) {
                            dayOfYear = dayOfYear + 365;
                        }

                        ClassDayHelper readData = new ClassDayHelper();

                        String standardString = readData.getStoredField(ClassCalendar.this, dayOfYear, presentCl, "standard");
                        String lessonString = readData.getStoredField(ClassCalendar.this, dayOfYear, presentCl, "lesson");
                        String homeworkString = readData.getStoredField(ClassCalendar.this, dayOfYear, presentCl, "hw");

                        // Stored notes mark commas as "*!" and line breaks as "#!".
                        standardString = standardString.replace("*!", ",").replace("#!", "\n");
                        lessonString = lessonString.replace("*!", ",").replace("#!", "\n");
                        homeworkString = homeworkString.replace("*!", ",").replace("#!", "\n");

                        ScrollView scrollView = new ScrollView(ClassCalendar.this);
                        LinearLayout layout = new LinearLayout(ClassCalendar.this);

                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.setPadding(paddingUnit * 2, paddingUnit * 2, paddingUnit * 2, paddingUnit * 2);

                        TextView standardPrompt = new TextView(ClassCalendar.this);
                        standardPrompt.setText(getString(R.string.Standard));
                        standardPrompt.setTypeface(null, Typeface.BOLD);
                        standardPrompt.setTextSize(15);

                        TextView standardText = new TextView(ClassCalendar.this);
                        standardText.setText(standardString);
                        standardText.setPadding(paddingUnit, 0, 0, 0);
                        standardText.setTextSize(13);

                        TextView lessonPrompt = new TextView(ClassCalendar.this);
                        lessonPrompt.setText(getString(R.string.LessonNotes));
                        lessonPrompt.setTypeface(null, Typeface.BOLD);
                        lessonPrompt.setTextSize(15);

                        TextView lessonText = new TextView(ClassCalendar.this);
                        lessonText.setText(lessonString);
                        lessonText.setPadding(paddingUnit, 0, 0, 0);
                        lessonText.setTextSize(13);

                        TextView homeworkPrompt = new TextView(ClassCalendar.this);
                        homeworkPrompt.setText(getString(R.string.Homework));
                        homeworkPrompt.setTypeface(null, Typeface.BOLD);
                        homeworkPrompt.setTextSize(15);

                        TextView homeworkText = new TextView(ClassCalendar.this);
                        homeworkText.setText(homeworkString);
                        homeworkText.setPadding(paddingUnit, 0, 0, 0);
                        homeworkText.setTextSize(13);

                        layout.addView(standardPrompt);
                        layout.addView(standardText);
                        layout.addView(lessonPrompt);
                        layout.addView(lessonText);
                        layout.addView(homeworkPrompt);
                        layout.addView(homeworkText);

                        scrollView.addView(layout);

                        AlertDialog.Builder dg = new AlertDialog.Builder(ClassCalendar.this);
                        // Touching outside does not close it; only the Dismiss button, handled by
                        // DialogDismissListener, does.
                        dg.setTitle("")
                                .setView(scrollView)
                                .setCancelable(false)
                                .setNegativeButton(getString(R.string.Dismiss),
                                        new DialogDismissListener(ClassCalendar.this));

                        AlertDialog alert = dg.create();

                        // show it
                        alert.show();

                        return true;
                    }
                });

                // layoutClassGrid moves these wrappers, not the text views, in and out of the
                // rows.
                cellLayouts[x][y] = new LinearLayout(this);
                if (darkMode) {
                    cellLayouts[x][y].setBackgroundColor(Color.BLACK);
                } else {
                    cellLayouts[x][y].setBackgroundColor(Color.WHITE);
                }
                cellLayouts[x][y].addView(cellViews[x][y]);
            }
        }

        // Add class column and day header to the header layout
        headerLayout.addView(summaryLayout);
        headerLayout.addView(headerScroll);
        headerScroll.addView(dayHeaderLayout);

        // The grid table scrolls sideways inside gridScroll, kept in step with headerScroll above
        // it.
        gridScroll.addView(gridTable);
        dayColumnLayout.addView(gridScroll);

        classRowLayout.addView(classTable);
        classRowLayout.addView(dayColumnLayout);

        subscriptionBanner = new TextView(this);
        // Stays visible until isLicensed or subscribed hides it in refreshCalendar or onStart.
        subscriptionBanner.setText(getString(R.string.MainScreenSubscriptionMessage));

        subscriptionBanner.setPadding(paddingUnit * 2, paddingUnit * 2, paddingUnit * 2, paddingUnit);

        LinearLayout llDisplay = new LinearLayout(this);
        llDisplay.setOrientation(LinearLayout.VERTICAL);
        llDisplay.addView(classRowLayout);
        llDisplay.addView(subscriptionBanner);

        // nestedScroll scrolls the class rows and the banner vertically, while sideways scrolling
        // happens inside gridScroll.
        nestedScroll.addView(llDisplay);
    }

    // MENUS============================================================================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_daily_calendar, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles every toolbar menu item; each case breaks out to the superclass call at the end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case (R.id.Feedback):
                Uri webpage = Uri.parse("https://feedback.example/form");
                Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(webIntent);
                break;
            case (R.id.PDF):
                // Removes any earlier Weekly_Summary.pdf from the PDF folder before a new summary
                // is rendered.
                File deleteFile = new File(this.getExternalFilesDir(null) + "/PDF/" + "Weekly_Summary.pdf");

                if (deleteFile.exists()) {
                    deleteFile.delete();
                }

                detectPdfViewers();

                // Shown while the page is printed; WeeklySummaryWebClient dismisses it before
                // opening the file.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.CreatingPDF));
                progressDialog.show();

                WebView myWebView = new WebView(this);
                myWebView.setPadding(paddingUnit * 2, paddingUnit * 2, paddingUnit * 2, paddingUnit * 2);

                // The WebView is never attached to a window, so layout gives it a fixed 1400 x
                // 1000 px area to render into.
                myWebView.layout(0, 0, 1400, 1000);

                myWebView.getSettings().setLoadWithOverviewMode(true);
                // A wide viewport with overview mode fits the full table width into that area.
                myWebView.getSettings().setUseWideViewPort(true);

                String htmlText = "<html><head><style type=\"text/css\">\ntr { page-break-inside:avoid }</style>";

                htmlText += "<style>\ntd.orange {background-color: #ff9933;}\nth.roundRight {border-radius: 0 10px 0 0;\n    color: #FFFFFF}\nth.roundLeft {border-radius: 10px 0 0 0;\ncolor: #FFFFFF}\nth.roundLR {border-radius: 10px 10px 0 0;\n    color: #FFFFFF}\ntd.roundAll {border-radius: 10px 10px 10px 10px}\ntd.roundBottomRight {border-radius: 0 0 10px 0}\ntd.roundBottomLeft {border-radius: 0 0 0 10px}\n.watermark {\n    position: fixed;\n    color: #929292;\n    opacity: 0.25;\n    font-size: 130;\n    transform: rotate(-15deg);\n    width: 100%;\n    top: 10%;    \n    text-align: center;\n    background-repeat: repeat-y;\n    z-index: 0;\n}</style>\n\n";

                htmlText += "</head>";

                // The watermark div is added only when neither isLicensed nor subscribed is set.
                if (!isLicensed && !subscribed) {
                    htmlText += "<div class = \"watermark\"><I>" + getString(R.string.WaterMarkText) + "</I></div>";
                }

                htmlText += "<table width=\"100%\" border=\"0\" cellspacing = \"4\" cellpadding = \"4\">";
                // The header row holds a 15% class column, then one cell per enabled day.
                htmlText += "<tr><td width=\"15%\"></td>";

                int dayCount = 0;
                for (int x = 0; x < 7; x++) {
                    if (dayEnabled[x]) {
                        dayCount++;
                    }
                }

                // Enabled days share the remaining 85 percent with integer division. Example: 5
                // days give 85 / 5 = 17%.
                int dayWidth = (100 - 15) / dayCount;

                for (int x = 0; x < 7; x++) {
                    // Column x maps to weekday slot (x + firstDayIndex) % 7; the header text is
                    // copied from the header views already showing that column.
                    if (dayEnabled[(x + firstDayIndex) % 7]) {
                        htmlText += "<td width=\"" + dayWidth + "%\" align=\"center\">";
                        // monthNames is filled by updateMonthTitle, which every refresh path runs
                        // before the menu can be used.
                        htmlText += dayNameViews[x].getText().toString() + "<br>" + monthNames[weekDays[x].get(Calendar.MONTH)] + " " + dayNumberViews[x].getText().toString();
                        htmlText += "</td>";
                    }
                }
                htmlText += "</tr>";

                // A local array that shadows the field and is indexed [column][class]; it holds
                // HTML rather than the plain text shown in the grid.
                String[][] cellTexts = new String[7][20];

                for (int x = 0; x < 7; x++) {
                    for (int y = 0; y < 20; y++) {
                        cellTexts[x][y] = "";
                    }
                }

                for (int x = 0; x < 7; x++) {
                    int dayOfYear;
                    dayOfYear = weekDays[x].get(Calendar.DAY_OF_YEAR);
                    if (weekDays[x].get(Calendar.YEAR) == 2021) {
                        dayOfYear = dayOfYear + 1096;
                    } else if (weekDays[x].get(Calendar.YEAR) == 2020) {
                        dayOfYear = dayOfYear + 730;
                    } else if (weekDays[x].get(Calendar.YEAR) == 2019) {
                        dayOfYear = dayOfYear + 365;
                    }

                    String standard;
                    String lesson;
                    String homework;

                    // Day keys are "s", "d" and "hw" plus the day number. Each value is a comma
                    // list with a placeholder at index 0 and class y at 1 + y; "new" means nothing
                    // is stored for that day.
                    standard = prefs.getString("s" + dayOfYear, "new");
                    lesson = prefs.getString("d" + dayOfYear, "new");
                    homework = prefs.getString("hw" + dayOfYear, "new");

                    // Holiday days collect no notes; the row loop below prints the holiday name in
                    // their place.
                    if (!holidayFlags[dayOfYear]) {
                        if (showStandard) {
                            if (!standard.equals("new")) {
                                String[] standardArray = standard.split(",");

                                for (int y = 0; y < 20; y++) {
                                    if (!standardArray[1 + y].equals("")) {
                                        cellTexts[x][y] += "<span style=\"font-weight:bold\">" + getString(R.string.Standard) + ":</span> ";
                                        // Decodes the stored comma and line-break markers into a
                                        // comma and an HTML break, then adds a blank line before
                                        // the next field.
                                        cellTexts[x][y] += standardArray[1 + y].replace("*!", ",").replace("#!", "<br>") + "<br><br>";
                                    }
                                }
                            }
                        }
                        if (showLesson) {
                            if (!lesson.equals("new")) {
                                String[] lessonArray = lesson.split(",");

                                for (int y = 0; y < 20; y++) {
                                    if (!lessonArray[1 + y].equals("")) {
                                        cellTexts[x][y] += "<span style=\"font-weight:bold\">" + getString(R.string.LessonNotes) + ":</span> ";
                                        cellTexts[x][y] += lessonArray[1 + y].replace("*!", ",").replace("#!", "<br>") + "<br><br>";
                                    }
                                }
                            }
                        }
                        if (showHomework) {
                            if (!homework.equals("new")) {
                                String[] homeworkArray = homework.split(",");

                                for (int y = 0; y < 20; y++) {
                                    if (!homeworkArray[1 + y].equals("")) {
                                        cellTexts[x][y] += "<span style=\"font-weight:bold\">" + getString(R.string.Homework) + ": </span>";
                                        cellTexts[x][y] += homeworkArray[1 + y].replace("*!", ",").replace("#!", "<br>") + "<br><br>";
                                    }
                                }
                            }
                        }
                    }
                }

                for (int y = 0; y < 20; y++) {
                    // Only visible classes get a row, and each row starts with a rounded cell in
                    // the class color.
                    if (classVisible[y]) {
                        int classColor;
                        classColor = classColors[y];

                        // Masking drops the alpha byte and leaves RGB for the HTML color. Example:
                        // 0xFF3366CC becomes "#3366CC".
                        classColor &= 0xffffff;
                        String colorHexClass = String.format("#%06X", classColor);
                        htmlText += "<tr>";

                        htmlText += "<td class=\"roundAll\" align = \"center\" bgcolor=\"" + colorHexClass + "\"><FONT COLOR = \"FFFFFF\">" + classNames[y].replace("*!", ",") + "</td>";

                        for (int x = 0; x < 7; x++) {
                            int dayOfYear;
                            dayOfYear = weekDays[x].get(Calendar.DAY_OF_YEAR);
                            if (weekDays[x].get(Calendar.YEAR) == 2021) {
                                dayOfYear = dayOfYear + 1096;
                            } else if (weekDays[x].get(Calendar.YEAR) == 2020) {
                                dayOfYear = dayOfYear + 730;
                            } else if (weekDays[x].get(Calendar.YEAR) == 2019) {
                                dayOfYear = dayOfYear + 365;
                            }

                            // For each enabled day, a holiday prints its name in a grey cell.
                            // Otherwise a filled cell appears when the class meets that day or has
                            // notes, and an empty cell when neither holds. In two-week mode,
                            // weekTypes[weekOfYear] selects the week A or week B flags.
                            if (dayEnabled[(x + firstDayIndex) % 7]) {
                                if (holidayFlags[dayOfYear]) {
                                    htmlText += "<th class=\"roundAll\" BGCOLOR=\"#C0C0C0\" align = \"center\"><FONT SIZE=1>" + holidayNames[dayOfYear];
                                    htmlText += "</th>";
                                } else if (useTwoWeeks) {
                                    if (weekTypes[weekOfYear] == 0) {
                                        if (classDayActive[y][(x + firstDayIndex) % 7] || !cellTexts[x][y].equals("")) {
                                            htmlText += "<td class=\"roundAll\" BGCOLOR=\"#F0F0F0\" align = \"left\"><FONT SIZE=1>" + cellTexts[x][y];
                                            htmlText += "</td>";
                                        } else {
                                            htmlText += "<td></td>";
                                        }
                                    } else {
                                        if (classDayActiveWeekB[y][(x + firstDayIndex) % 7] || !cellTexts[x][y].equals("")) {
                                            htmlText += "<td class=\"roundAll\" BGCOLOR=\"#F0F0F0\" align = \"left\"><FONT SIZE=1>" + cellTexts[x][y];
                                            htmlText += "</td>";
                                        } else {
                                            htmlText += "<td></td>";
                                        }
                                    }
                                } else {
                                    if (classDayActive[y][(x + firstDayIndex) % 7] || !cellTexts[x][y].equals("")) {
                                        htmlText += "<td class=\"roundAll\" BGCOLOR=\"#F0F0F0\" align = \"left\"><FONT SIZE=1>" + cellTexts[x][y];
                                        htmlText += "</td>";
                                    } else {
                                        htmlText += "<td></td>";
                                    }
                                }
                            }
                        }
                        htmlText += "</tr>";
                    }
                }
                htmlText += "</table>";

                // Loads the HTML with no base URL, then attaches WeeklySummaryWebClient, which
                // receives both the activity and this WebView.
                myWebView.loadDataWithBaseURL(null, htmlText, "text/HTML", "UTF-8", null);

                myWebView.setWebViewClient(new WeeklySummaryWebClient(this, myWebView));

                break;

            case (R.id.Settings):
                Intent settingsIntent = new Intent(this, SettingsMain.class);
                settingsIntent.putExtra("scale", displayDensity);
                settingsIntent.putExtra("fontSize", fontSize);
                settingsIntent.putExtra("deviceType", deviceType);
                settingsIntent.putExtra("market", market);
                settingsIntent.putExtra("darkMode", darkMode);

                startActivity(settingsIntent);
                break;
            case (R.id.DarkMode):
                // Flips the stored flag, then finishes and restarts with the same intent so
                // onCreate applies the other theme before any view is built.
                if (darkMode) {
                    prefsEditor.putBoolean("darkMode", false);
                } else {
                    prefsEditor.putBoolean("darkMode", true);
                }

                prefsEditor.commit();
                Intent sameIntent = getIntent();
                finish();
                startActivity(sameIntent);
                break;
            case (R.id.Help):
                // tipShowing keeps a second overlay from being stacked on top of an open one.
                if (!tipShowing) {
                    showTipScreen();
                }

                break;
            case (R.id.Tutorials):
                Intent tutorialPage;

                tutorialPage = new Intent(android.content.Intent.ACTION_VIEW);
                tutorialPage.setData(Uri.parse("http://videos.example/tutorials"));
                startActivity(tutorialPage);
                break;
            case (R.id.OtherApps):
                Intent otherAppsPage = new Intent(this, OtherApps.class);
                otherAppsPage.putExtra("market", market);
                otherAppsPage.putExtra("deviceType", deviceType);
                otherAppsPage.putExtra("scale", displayDensity);
                otherAppsPage.putExtra("darkMode", darkMode);

                startActivity(otherAppsPage);
                break;
            case (R.id.Visibility):
                AlertDialog.Builder visibilityBuilder = new AlertDialog.Builder(ClassCalendar.this);

                ScrollView sv = new ScrollView(ClassCalendar.this);
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(paddingUnit, paddingUnit, paddingUnit, paddingUnit);

                LinearLayout[] innerLayout = new LinearLayout[3];
                TextView[] textViews = new TextView[3];
                CheckBox[] checkBoxes = new CheckBox[3];

                for (int x = 0; x < 3; x++) {
                    innerLayout[x] = new LinearLayout(this);
                    innerLayout[x].setOrientation(LinearLayout.HORIZONTAL);
                    innerLayout[x].setPadding(paddingUnit, paddingUnit, paddingUnit, paddingUnit);

                    textViews[x] = new TextView(this);

                    if (darkMode) {
                        textViews[x].setTextColor(Color.rgb(220, 220, 220));
                    } else {
                        textViews[x].setTextColor(Color.rgb(100, 100, 100));
                    }

                    textViews[x].setTextSize(17);

                    checkBoxes[x] = new CheckBox(this);
                    innerLayout[x].addView(checkBoxes[x]);
                    innerLayout[x].addView(textViews[x]);
                    linearLayout.addView(innerLayout[x]);
                }

                textViews[0].setText(getString(R.string.ShowStandard));
                textViews[1].setText(getString(R.string.ShowLesson));
                textViews[2].setText(getString(R.string.ShowHomework));

                checkBoxes[0].setChecked(showStandard);
                checkBoxes[1].setChecked(showLesson);
                checkBoxes[2].setChecked(showHomework);

                sv.addView(linearLayout);

                visibilityBuilder.setTitle(getString(R.string.CalendarOptions));

                visibilityBuilder.setView(sv);

                // ShowOptionsListener receives the three check boxes in the order standard,
                // lesson, homework.
                visibilityBuilder.setPositiveButton(getString(R.string.UpdateCalendar),
                        new ShowOptionsListener(ClassCalendar.this, checkBoxes));
                visibilityBuilder.setNegativeButton(getString(R.string.Cancel), new CancelClickListener(ClassCalendar.this));
                visibilityBuilder.show();

                break;

            case (R.id.RateApp):

                Uri storePage;
                // Each market opens its own store listing for this package; any market other than
                // Google and SS gets the Amazon link.
                if (market.equals("Google")) {
                    storePage = Uri.parse("market://details?id=com.apps.ips.classplanner2");
                } else if (market.equals("SS")) {
                    storePage = Uri.parse("samsungapps://ProductDetail/com.apps.ips.classplanner2");
                } else {
                    storePage = Uri.parse("amzn://apps/android?p=com.apps.ips.classplanner2");
                }
                Intent visitStore = new Intent(Intent.ACTION_VIEW, storePage);
                startActivity(visitStore);

                break;

            case (R.id.ViewSchedule):
                Intent viewClassScheduleIntent = new Intent(this, ViewClassSchedule.class);
                viewClassScheduleIntent.putExtra("scale", displayDensity);
                viewClassScheduleIntent.putExtra("deviceType", deviceType);
                viewClassScheduleIntent.putExtra("darkMode", darkMode);

                startActivity(viewClassScheduleIntent);

                break;

            case (R.id.WhatsNew):
                Intent whatsNew = new Intent(this, WhatsNew.class);
                whatsNew.putExtra("darkMode", darkMode);

                startActivity(whatsNew);

                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //==================================================================================================================

    @Override
    public void onPause() {
        // Every pause asks all placed widgets to update. At most once an hour, or whenever the
        // activity is finishing, it also writes a dated backup and uploads it to whichever cloud
        // accounts are linked.
        super.onPause();

        // Write to widget
        Intent widgetIntent = new Intent(this, ClassWidgetProvider.class);

        widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Use an array and read widget manager id to all all instances of widget
        int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), ClassWidgetProvider.class));
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(widgetIntent);

        // Auto-save here
        if (((System.currentTimeMillis() - lastBackupMs) / (60000)) > 60 || isFinishing()) {
            // Reached when more than 60 whole minutes have passed since lastBackupMs or the
            // activity is finishing. lastBackupMs starts at 0 when nothing is stored, so the first
            // pause always backs up.
            Calendar autoBackupCalendar = Calendar.getInstance();
            int year = autoBackupCalendar.get(Calendar.YEAR);
            int day = autoBackupCalendar.get(Calendar.DAY_OF_MONTH);

            // The time is saved before the write, so the next pause waits a full hour whatever the
            // outcome of this backup.
            lastBackupMs = System.currentTimeMillis();
            prefsEditor.putLong("lastBackupTimeMS", lastBackupMs);
            prefsEditor.commit();

            ClassPlannerBackup savingBackup = new ClassPlannerBackup();

            SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.getDefault());

            String month = sdf.format(new Date(System.currentTimeMillis()));

            String dayString = "" + day;

            // Days below 10 get a leading zero; for example, 5 becomes "05".
            if (day < 10) {
                dayString = "0" + dayString;
            }

            // The name depends only on the date, so all backups on one day reuse it; both upload
            // tasks replace a remote file with that name.
            String autosaveFileName = "Autobackup__" + year + "-" + month + "-" + dayString + ".txt";

            autoBackupFileName = autosaveFileName;
            // writeBackup receives this activity and the full path inside the AutoBackup folder.
            savingBackup.writeBackup(this, this.getExternalFilesDir(null) + "/AutoBackup/" + autosaveFileName);

            boolean isConnected = false;

            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no network, which leaves isConnected
            // false.
            if (activeNetwork != null && activeNetwork.isConnected()) {
                isConnected = true;
            }

            // Uploads need an active network. Dropbox runs only with a token and Drive only with a
            // selected account; both upload the file written above.
            File autoBackupFile = new File(getExternalFilesDir(null) + "/AutoBackup/" + autoBackupFileName);
            if (isConnected) {
                if (dropboxToken != null) {

                    // Create Dropbox client
                    DbxRequestConfig config = new DbxRequestConfig("ClassPlanner2");
                    // A fresh client from the stored token; the upload itself runs off the main
                    // thread in DropboxBackupTask.
                    dropboxClient = new DbxClientV2(config, dropboxToken);

                    // Run backup task
                    DropboxBackupTask dropboxTask = new DropboxBackupTask(dropboxClient, autoBackupFile);
                    dropboxTask.execute("hi", null, null);
                }

                // driveCredential is rebuilt in every onStart, which always precedes a pause. A
                // selected account means driveService was built in that same onStart.
                if (driveCredential.getSelectedAccount() != null) {
                    DriveBackupTask driveTask = new DriveBackupTask(driveService, autoBackupFile);
                    driveTask.execute("hi", null, null);
                }
            }
        }
    }

    /**
     * Tints the four action icons to suit the theme; the dark-mode item is titled with the mode it
     * would switch to.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem helpIcon = menu.findItem(R.id.Help);
        MenuItem saveIcon = menu.findItem(R.id.PDF);
        MenuItem showIcon = menu.findItem(R.id.Visibility);
        MenuItem scheduleIcon = menu.findItem(R.id.ViewSchedule);
        MenuItem darkModeToggle = menu.findItem(R.id.DarkMode);

        if (darkMode) {
            darkModeToggle.setTitle(getString(R.string.LightMode));
            helpIcon.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            showIcon.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            scheduleIcon.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            saveIcon.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            darkModeToggle.setTitle(getString(R.string.DarkMode));
            helpIcon.getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            showIcon.getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            scheduleIcon.getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            saveIcon.getIcon().setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        // Only failed or unsupported requests are logged; other statuses do nothing.
        switch (response.getRequestStatus()) {
            case FAILED:
            case NOT_SUPPORTED:
                Log.d("ClassCalendarAmazon", "onProductDataResponse: failed, should retry request");
                break;
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        final String requestId = response.getRequestId().toString();
        final String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();
        Log.d("ClassCalendarAmazon", "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus (" + status + ")");

        // Only SUCCESSFUL purchases go on to handleSubscriptionReceipt; other statuses are only
        // logged above.
        switch (status) {
            case SUCCESSFUL:
                final Receipt receipt = response.getReceipt();
                final String restoredReceiptId = response.getRequestId().toString();

                handleSubscriptionReceipt(receipt, response.getUserData());

                break;
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        switch (response.getRequestStatus()) {
            case SUCCESSFUL:
                Log.d("ClassCalendarAmazon", "successful purchase updates");
                // Each returned receipt goes through the same path as a new purchase.
                for (final Receipt receipt : response.getReceipts()) {
                    String restoredReceiptId = response.getRequestId().toString();
                    UserData userData = response.getUserData();
                    handleSubscriptionReceipt(receipt, userData);
                }
                // Receipts come in pages. While more remain, getPurchaseUpdates(false) asks for
                // the next batch, which arrives in another call to this method.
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

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart, whose refreshCalendar already created weekDays, so the saved times
        // are set on those existing instances. The steps below redo the data work of
        // refreshCalendar for the restored week.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            weekDays[0].setTimeInMillis(savedInstanceState.getLong("cal0"));
            weekDays[1].setTimeInMillis(savedInstanceState.getLong("cal1"));
            weekDays[2].setTimeInMillis(savedInstanceState.getLong("cal2"));
            weekDays[3].setTimeInMillis(savedInstanceState.getLong("cal3"));
            weekDays[4].setTimeInMillis(savedInstanceState.getLong("cal4"));
            weekDays[5].setTimeInMillis(savedInstanceState.getLong("cal5"));
            weekDays[6].setTimeInMillis(savedInstanceState.getLong("cal6"));

            for (int x = 0; x < 7; x++) {
                dayOfMonth[x] = weekDays[x].get(Calendar.DAY_OF_MONTH);
                dayNumberViews[x].setText("" + dayOfMonth[x]);
            }

            if (useTwoWeeks) {
                // weekOfYear is saved only in two-week mode, so it is read back only then.
                weekOfYear = savedInstanceState.getInt("currentWeekOfYear");

                if (weekTypes[weekOfYear] == 0) {
                    weekTypeButton.setText(getString(R.string.Week) + " 1");
                } else {
                    weekTypeButton.setText(getString(R.string.Week) + " 2");
                }
            }

            // Texts load before colors, because applyCellColors checks which cells are empty.
            loadWeekCellTexts();
            loadClassData();
            refreshCellTexts();
            applyCellColors();
            layoutClassGrid();
            updateMonthTitle();

            for (int x = 0; x < maxClasses; x++) {
                for (int y = 0; y < 7; y++) {
                    cellViews[x][y].setText(cellTexts[x][y].replace("*!", ",").replace("#!", "\n"));
                }
            }
        }
    }

    /**
     * Picks up the Dropbox token: from preferences when stored, otherwise from Auth.getOAuth2Token
     * after a finished sign-in, and then stores it. Without any cloud link, it shows a backup
     * reminder at most every 10 days.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Check for Dropbox token
        dropboxToken = prefs.getString("dropboxToken", null);

        if (dropboxToken == null) {
            // Returns a token only after the Dropbox sign-in flow has completed and returned to
            // this app.
            String accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                dropboxToken = accessToken;

                prefsEditor.putString("dropboxToken", dropboxToken);
                prefsEditor.commit();

                // Create Dropbox client
                DbxRequestConfig config = new DbxRequestConfig("ClassPlanner2");
                dropboxClient = new DbxClientV2(config, dropboxToken);
            }
        } else {
            // The client is built once per activity while a token is stored.
            if (dropboxClient == null) {
                // Create Dropbox client
                DbxRequestConfig config = new DbxRequestConfig("ClassPlanner2");
                dropboxClient = new DbxClientV2(config, dropboxToken);
            }
        }

        boolean cloudConnected = false;
        if (dropboxClient != null) {
            cloudConnected = true;
        }

        // driveCredential was built in onStart, which always runs before onResume.
        if (driveCredential.getSelectedAccount() != null) {
            cloudConnected = true;
        }

        long lastCheck = prefs.getLong("lastCloudCheck", -1000);
        if (lastCheck == -1000) {
            // The first run seeds the check time 6 days in the past, so the first reminder can
            // come about 5 days later, once more than 10 whole days have passed. 6 * 24 * 60 * 60
            // * 1000 = 518,400,000 still fits in an int.
            prefsEditor.putLong("lastCloudCheck", System.currentTimeMillis() - (6 * 24 * 60 * 60 * 1000));
            prefsEditor.commit();
        } else {
            // Remind about cloud backup every 10 days when no cloud service is connected
            if (!cloudConnected && ((System.currentTimeMillis() - lastCheck) / (1000 * 60 * 60 * 24)) > 10) {
                // Whole days are counted, so "more than 10" means 11 or more; the stored time is
                // reset each time the reminder shows.
                AlertDialog.Builder backupBuilder = new AlertDialog.Builder(ClassCalendar.this);
                backupBuilder.setTitle(getString(R.string.Alert))
                        .setMessage(getString(R.string.CloudBackupMessage))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.GoToCloudBackup),
                                new GoToCloudBackupListener(ClassCalendar.this))
                        .setNegativeButton(getString(R.string.Dismiss),
                                new CloudDismissListener(ClassCalendar.this));
                AlertDialog alert = backupBuilder.create();

                // show it
                alert.show();

                prefsEditor.putLong("lastCloudCheck", System.currentTimeMillis());
                prefsEditor.commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves the time of each shown day and, in two-week mode, weekOfYear;
        // onRestoreInstanceState reads the same keys.
        super.onSaveInstanceState(bundle);
        Log.e("CCalendar", "onsave");
        bundle.putLong("cal0", weekDays[0].getTimeInMillis());
        bundle.putLong("cal1", weekDays[1].getTimeInMillis());
        bundle.putLong("cal2", weekDays[2].getTimeInMillis());
        bundle.putLong("cal3", weekDays[3].getTimeInMillis());
        bundle.putLong("cal4", weekDays[4].getTimeInMillis());
        bundle.putLong("cal5", weekDays[5].getTimeInMillis());
        bundle.putLong("cal6", weekDays[6].getTimeInMillis());

        if (useTwoWeeks) {
            bundle.putInt("currentWeekOfYear", weekOfYear);
        }
    }

    /**
     * Runs on every return to this screen. It settles the subscription state, restarts when the
     * theme or the restart flag changed, rebuilds Drive access, runs the first-run, upgrade or
     * review-prompt logic, and ends with refreshCalendar.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Set up local storage for app global variables
        GlobalVar globalVariables = (GlobalVar) getApplicationContext();

        subscribed = globalVariables.isSubscribed;

        // Another screen may have changed the stored theme; restarting lets onCreate apply it.
        // finish does not stop this method, so the rest of onStart still runs.
        if (prefs.getBoolean("darkMode", false) != darkMode) {
            Intent sameIntent = getIntent();
            finish();
            startActivity(sameIntent);
        }

        if (isLicensed || subscribed) {
            subscriptionBanner.setVisibility(View.GONE);
        }

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());

        // Plain DAY_OF_YEAR without a year offset, as highlightToday compares it.
        todayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR);

        // A one-shot flag that is cleared before restarting, so the new instance does not restart
        // again.
        if (prefs.getBoolean("restart", false)) {
            prefsEditor.putBoolean("restart", false);
            prefsEditor.commit();

            Intent sameIntent = getIntent();
            finish();
            startActivity(sameIntent);
        }

        // Initialize credentials and service object.
        driveCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(DRIVE_SCOPES))
                .setBackOff(new ExponentialBackOff());

        // A stored account name builds driveService. Without one, the credential has no selected
        // account, so onResume and onPause skip Drive.
        String driveAccountName = prefs.getString("driveAccountName", null);

        if (driveAccountName != null) {
            driveCredential.setSelectedAccountName(driveAccountName);
            driveService = new Drive.Builder(
                    httpTransport, jsonFactory, driveCredential)
                    .setApplicationName(getString(R.string.app_name))
                    .build();
        }

        if (market.equals("Google")) {
            // Asynchronous, so the callback can arrive after refreshCalendar below has run. An
            // active "Premium" entitlement marks the subscription and, when "classVisibility" is
            // not stored yet, shows the first 10 classes. Any other result clears the
            // subscription, and errors change nothing.
            Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
                @Override
                public void onReceived(PurchaserInfo info) {
                    if (info.getEntitlements().get("Premium") != null) {
                        if (info.getEntitlements().get("Premium").isActive()) {
                            globalVariables.setSubscribed(true);
                            subscribed = true;
                            if (!prefs.contains("classVisibility")) {
                                prefsEditor.putString("classVisibility", "true,true,true,true,true,true,true,true,true,true,false,false,false,false,false,false,false,false,false,false");
                                prefsEditor.commit();
                            }
                        } else {
                            subscribed = false;
                            globalVariables.setSubscribed(false);
                        }
                    } else {
                        subscribed = false;
                        globalVariables.setSubscribed(false);
                    }
                }

                @Override
                public void onError(PurchasesError error) {
                }
            });

        } else { // Other markets keep a stored day for the next license check

            nextLicenseCheckDay = prefs.getInt("nextLicenseCheckInDays", -1000);
            // Days left = stored day minus today, both in whole days since the epoch. Example: a
            // stored D + 3 read on day D gives 3, which counts as subscribed. More than 15 drops
            // the stored day; 0 or less, including the -1000 default, counts as not subscribed.
            licenseDaysLeft = nextLicenseCheckDay - (int) (System.currentTimeMillis() / (1000 * 60 * 60 * 24));

            if (licenseDaysLeft > 15) {
                prefsEditor.remove("nextLicenseCheckInDays");
                prefsEditor.commit();
                subscribed = false;
                globalVariables.setSubscribed(false);
            } else if (licenseDaysLeft > 0) {
                subscribed = true;
                globalVariables.setSubscribed(true);
            } else {
                subscribed = false;
                globalVariables.setSubscribed(false);
            }

            // Amazon rechecks only once a check day is stored and at most 2 days remain; true asks
            // for the full purchase history rather than changes since the last call.
            if (market.equals("Amazon") && nextLicenseCheckDay != -1000 && licenseDaysLeft <= 2) {
                PurchasingService.getPurchaseUpdates(true);
            }

            // The SS market rechecks under the same conditions through the owned-items list, with
            // this activity passed as the listener.
            if (market.equals("SS")) {
                if (nextLicenseCheckDay != -1000) {
                    if (licenseDaysLeft <= 2) {
                        // All, rather than verified
                        samsungIap.getOwnedList("all", this);
                    }
                }
            }
        }

        // firstRunInt holds the last version code seen. 0 means a first install: the code is
        // stored, purchases are restored on Google and the tip overlay opens. A lower code runs
        // the upgrade steps and What's New; otherwise the review-prompt logic runs.
        firstRunCode = prefs.getInt("firstRunInt", 0);
        if (firstRunCode == 0) {
            firstRunCode = currentVersionCode;

            prefsEditor.putInt("firstRunInt", firstRunCode);
            prefsEditor.commit();

            if (market.equals("Google")) {
                Purchases.getSharedInstance().restorePurchases(new ReceivePurchaserInfoListener() {
                    @Override
                    public void onReceived(PurchaserInfo info) {
                        GlobalVar globalVariables = (GlobalVar) getApplicationContext();

                        if (info.getEntitlements().get("Premium") != null) {
                            if (info.getEntitlements().get("Premium").isActive()) {
                                subscribed = true;
                                globalVariables.setSubscribed(true);
                                if (!prefs.contains("classVisibility")) {
                                    prefsEditor.putString("classVisibility", "true,true,true,true,true,true,true,true,true,true,false,false,false,false,false,false,false,false,false,false");
                                    prefsEditor.commit();
                                }

                                // Rebuilds the grid so a newly widened class visibility shows at
                                // once.
                                refreshCalendar();
                            }
                        } else {
                            subscribed = false;
                            globalVariables.setSubscribed(false);
                        }
                    }

                    @Override
                    public void onError(PurchasesError error) {
                    }
                });
            }

            showTipScreen();
        } else if (firstRunCode < currentVersionCode) {
            // Stored codes below 30 also restore purchases through the Purchases library on
            // Google.
            if (firstRunCode < 30) {
                if (market.equals("Google")) {
                    Purchases.getSharedInstance().restorePurchases(new ReceivePurchaserInfoListener() {
                        @Override
                        public void onReceived(PurchaserInfo info) {
                            if (info.getEntitlements().get("Premium") != null) {
                                if (info.getEntitlements().get("Premium").isActive()) {
                                    subscribed = true;
                                    globalVariables.setSubscribed(true);
                                    if (!prefs.contains("classVisibility")) {
                                        prefsEditor.putString("classVisibility", "true,true,true,true,true,true,true,true,true,true,false,false,false,false,false,false,false,false,false,false");
                                        prefsEditor.commit();
                                    }
                                } else {
                                    subscribed = false;
                                    globalVariables.setSubscribed(false);
                                }
                            } else {
                                subscribed = false;
                                globalVariables.setSubscribed(false);
                            }
                        }

                        @Override
                        public void onError(PurchasesError error) {
                        }
                    });
                }
            }

            firstRunCode = currentVersionCode;

            prefsEditor.putInt("firstRunInt", firstRunCode);
            prefsEditor.commit();

            Intent whatsNew = new Intent(this, WhatsNew.class);
            whatsNew.putExtra("darkMode", darkMode);

            startActivity(whatsNew);
        } else {
            // The first pass only stores the current time. Afterwards, more than 60 whole days
            // since the stored time opens the review dialog, whose three listeners receive this
            // activity.
            long reviewMS = prefs.getLong("lastReviewPromptMS", -100);
            long currentMS = System.currentTimeMillis();

            if (reviewMS == -100) {
                prefsEditor.putLong("lastReviewPromptMS", System.currentTimeMillis());
                prefsEditor.commit();
            } else {
                if (((currentMS - reviewMS) / (1000 * 60 * 60 * 24)) > 60) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ClassCalendar.this);
                    builder.setTitle(getString(R.string.EnjoyingClassPlanner))
                            .setMessage(getString(R.string.PleaseConsiderLeavingReview))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.LeaveReview),
                                    new RateAppClickListener(ClassCalendar.this))
                            .setNeutralButton(getString(R.string.AlreadyDone),
                                    new AlreadyDoneListener(ClassCalendar.this))
                            .setNegativeButton(getString(R.string.Later),
                                    new LaterListener(ClassCalendar.this));
                    AlertDialog alert = builder.create();

                    alert.show();
                }
            }
        }

        // Runs last, after the flags above are settled; asynchronous billing results may still
        // arrive later.
        refreshCalendar();
    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        // User data is not needed here
    }

    /**
     * Rebuilds cellTexts for the shown week from the "s", "d" and "hw" day lists, indexed
     * [class][column]. On a holiday, the holiday name fills every class. Needs the holidays and
     * the visibility flags loaded first.
     */
    public void loadWeekCellTexts() {
        // Load cell data from preferences to array
        for (int x = 0; x < maxClasses; x++) {
            for (int y = 0; y < 7; y++) {
                // Cleared first because the loops below only append.
                cellTexts[x][y] = "";
            }
        }

        if (demoMode) {
            int timeInDays;

            // Demo notes are written under three day numbers computed from the first three shown
            // days, and committed before the read below.
            timeInDays = 365 + weekDays[0].get(Calendar.DAY_OF_YEAR) + 1;
            int timeInDays2 = 365 + weekDays[1].get(Calendar.DAY_OF_YEAR) + 1;
            int timeInDays3 = 365 + weekDays[2].get(Calendar.DAY_OF_YEAR) + 1;

            prefsEditor.putString("s" + timeInDays, getString(R.string.DemoStandardsDay1));
            prefsEditor.putString("d" + timeInDays, getString(R.string.DemoLessonDataDay1));
            prefsEditor.putString("w" + timeInDays, getString(R.string.DemoWeblinksDay1));

            prefsEditor.putString("s" + timeInDays2, getString(R.string.DemoStandardsDay2));
            prefsEditor.putString("d" + timeInDays2, getString(R.string.DemoLessonDataDay2));
            prefsEditor.putString("w" + timeInDays2, getString(R.string.DemoWeblinksDay2));

            prefsEditor.putString("s" + timeInDays3, getString(R.string.DemoStandardsDay3));
            prefsEditor.putString("d" + timeInDays3, getString(R.string.DemoLessonDataDay3));
            prefsEditor.putString("w" + timeInDays3, getString(R.string.DemoWeblinksDay3));

            prefsEditor.commit();
        }

        for (int x = 0; x < 7; x++) {
            int dayOfYear;

            dayOfYear = weekDays[x].get(Calendar.DAY_OF_YEAR);
            if (weekDays[x].get(Calendar.YEAR) == 2021) {
                dayOfYear = dayOfYear + 1096;
            } else if (weekDays[x].get(Calendar.YEAR) == 2020) {
                dayOfYear = dayOfYear + 730;
            } else if (weekDays[x].get(Calendar.YEAR) == 2019) {
                dayOfYear = dayOfYear + 365;
            }

            String standard = prefs.getString("s" + dayOfYear, "new");
            String lesson = prefs.getString("d" + dayOfYear, "new");
            String homework = prefs.getString("hw" + dayOfYear, "new");

            // A holiday replaces any notes for every class on that day.
            if (holidayFlags[dayOfYear]) {
                for (int y = 0; y < maxClasses; y++) {
                    cellTexts[y][x] = holidayNames[dayOfYear];
                }
            } else {
                // Standard visibility
                if (showStandard) {
                    if (!standard.equals("new")) {
                        String[] standardArray = standard.split(",");

                        for (int y = 0; y < maxClasses; y++) {
                            if (!standardArray[1 + y].equals("")) {
                                // Fields are appended in the order standard, lesson, homework,
                                // each decoded and followed by a blank line. A class with none of
                                // them stays "" and is drawn as empty.
                                cellTexts[y][x] += standardArray[1 + y].replace("*!", ",").replace("#!", "\n") + "\n\n";
                            }
                        }
                    }
                }

                if (showLesson) {
                    if (!lesson.equals("new")) {
                        String[] lessonArray = lesson.split(",");

                        for (int y = 0; y < maxClasses; y++) {
                            if (!lessonArray[1 + y].equals("")) {
                                cellTexts[y][x] += lessonArray[1 + y].replace("*!", ",").replace("#!", "\n") + "\n\n";
                            }
                        }
                    }
                }

                if (showHomework) {
                    if (!homework.equals("new")) {
                        String[] homeworkArray = homework.split(",");

                        for (int y = 0; y < maxClasses; y++) {
                            if (!homeworkArray[1 + y].equals("")) {
                                cellTexts[y][x] += homeworkArray[1 + y].replace("*!", ",").replace("#!", "\n") + "\n\n";
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies cellTexts into the cell views, decoding the "*!" and "#!" markers; it has to run
     * after loadWeekCellTexts.
     */
    public void refreshCellTexts() {
        for (int x = 0; x < maxClasses; x++) {
            for (int y = 0; y < 7; y++) {
                cellViews[x][y].setText(cellTexts[x][y].replace("*!", ",").replace("#!", "\n"));
            }
        }
    }

    /**
     * Rebuilds the header and both tables from dayEnabled, classVisible and the week start. Views
     * are removed from their parents first, because adding a view that already has a parent throws
     * IllegalStateException.
     */
    public void layoutClassGrid() {
        dayHeaderLayout.removeAllViews();

        if (firstDayOfWeek.equals("Sunday")) {
            for (int x = 0; x < 7; x++) {
                if (dayEnabled[x]) {
                    dayHeaderLayout.addView(dayHeaderLayouts[x]);
                }
            }
        } else {
            // Monday-first: columns 0 to 5 follow slots 1 to 6 (Monday to Saturday), and column 6
            // follows slot 0, Sunday.
            for (int x = 0; x < 6; x++) {
                if (dayEnabled[x + 1]) {
                    dayHeaderLayout.addView(dayHeaderLayouts[x]);
                }
            }

            if (dayEnabled[0]) {
                dayHeaderLayout.addView(dayHeaderLayouts[6]);
            }
        }

        classTable.removeAllViews();

        TableRow.LayoutParams gridParams = new TableRow.LayoutParams();
        gridParams.setMargins(1, 1, 1, 1);

        for (int x = 0; x < maxClasses; x++) {
            if (classVisible[x]) {
                classTable.addView(classRows[x], new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        gridTable.removeAllViews();

        for (int x = 0; x < maxClasses; x++) {
            // Every row is rebuilt, hidden ones included, so a class made visible later already
            // has the current columns.
            gridRows[x].removeAllViews();
            if (firstDayOfWeek.equals("Sunday")) {
                for (int y = 0; y < 7; y++) {
                    if (dayEnabled[y]) {
                        gridRows[x].addView(cellLayouts[x][y], gridParams);
                    }
                }
            } else {
                for (int y = 0; y < 6; y++) {
                    if (dayEnabled[y + 1]) {
                        gridRows[x].addView(cellLayouts[x][y], gridParams);
                    }
                }

                if (dayEnabled[0]) {
                    gridRows[x].addView(cellLayouts[x][6], gridParams);
                }
            }

            if (classVisible[x]) {
                gridTable.addView(gridRows[x], new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * The title uses the months of slots 1 and 5 and the year of slot 2; when the two months
     * differ it shows both, as in "Jan/Feb <year>".
     */
    public void updateMonthTitle() {
        int month1 = weekDays[1].get(Calendar.MONTH);
        int month2 = weekDays[5].get(Calendar.MONTH);
        int year = weekDays[2].get(Calendar.YEAR);

        String[] monthNamesTemp = new DateFormatSymbols().getShortMonths();

        // The JDK lists a 13th (empty) month; Android lists 12. Only the 12 are kept.
        for (int x = 0; x < monthNames.length; x++) {
            monthNames[x] = monthNamesTemp[x];
        }

        if (month1 == month2) {
            monthTitle.setText(monthNames[month1] + " " + year);
        } else {
            monthTitle.setText(monthNames[month1] + "/" + monthNames[month2] + " " + year);
        }
    }

    /**
     * Jumps to the week that holds the first of the chosen month, in the year of the last shown
     * day, always laid out as a Sunday-first week.
     */
    public void selectMonthPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);

        for (int x = 0; x < 12; x++) {
            popup.getMenu().add(0, x, 0, monthNames[x]);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Calendar tempCal = Calendar.getInstance();
                tempCal.set(weekDays[6].get(Calendar.YEAR), item.getItemId(), 1);

                int day = tempCal.get(Calendar.DAY_OF_WEEK);

                // A month starting on a Saturday would otherwise show only its first day. Example:
                // with the 1st a Saturday (7), +7 and then -6 days lands on Sunday the 2nd.
                if (day == Calendar.SATURDAY) {
                    tempCal.add(Calendar.DATE, 7);
                }

                // tempCal replaces the slot-0 instance, and the other slots are reset from it
                // below.
                weekDays[0] = tempCal;
                weekDays[0].add(Calendar.DATE, -day + 1);

                int tempInt;
                tempInt = weekDays[0].get(Calendar.DAY_OF_MONTH);
                dayNumberViews[0].setText("" + tempInt);

                for (int x = 1; x < 7; x++) {
                    weekDays[x].setTimeInMillis(weekDays[x - 1].getTimeInMillis());
                    weekDays[x].add(Calendar.DATE, 1);
                    tempInt = weekDays[x].get(Calendar.DAY_OF_MONTH);

                    dayNumberViews[x].setText("" + tempInt);
                }

                if (useTwoWeeks) {
                    weekOfYear = weekDays[1].get(Calendar.DAY_OF_YEAR) / 7;
                    if (weekDays[1].get(Calendar.YEAR) == 2021) {
                        weekOfYear = weekOfYear + 156;
                    } else if (weekDays[1].get(Calendar.YEAR) == 2020) {
                        weekOfYear = weekOfYear + 104;
                    } else if (weekDays[1].get(Calendar.YEAR) == 2019) {
                        weekOfYear = weekOfYear + 52;
                    }

                    if (weekTypes[weekOfYear] == 0) {
                        weekTypeButton.setText(getString(R.string.Week) + " 1");
                    } else {
                        weekTypeButton.setText(getString(R.string.Week) + " 2");
                    }

                    Log.e("CP2", "WOY: " + weekOfYear);
                }

                highlightToday();
                loadWeekCellTexts();
                refreshCellTexts();
                applyCellColors();
                updateMonthTitle();

                return true;
            }
        });

        popup.show();
    }

    /**
     * A modal message whose Dismiss button only closes it.
     */
    public void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.Dismiss), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    /**
     * Opened by the click listeners when their package and installer condition does not hold. The
     * SS market gets an empty positive button text.
     */
    public void showUpgradeDialog() {
        String storeButtonText;
        if (market.equals("Google")) {
            storeButtonText = getString(R.string.GoToPlayStore);
        } else if (market.equals("Amazon")) {
            storeButtonText = getString(R.string.GoToAmazonStore);
        } else {
            storeButtonText = "";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Alert))
                .setMessage(getString(R.string.IllegalAppMessage))
                .setCancelable(true)
                .setNegativeButton(getString(R.string.Dismiss), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(storeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (market.equals("Google")) {
                            // Check that the Play Store can open market links
                            Intent testIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dummy"));
                            PackageManager packageManager = getPackageManager();
                            boolean playStoreFound = false;
                            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(testIntent, 0);
                            if (resolveInfos != null && resolveInfos.size() > 0) {
                                for (int x = 0; x < resolveInfos.size(); x++) {
                                    if (resolveInfos.get(x).activityInfo.packageName.startsWith("com.android.vending")) {
                                        playStoreFound = true;
                                        break;
                                    }
                                }
                            }

                            // Opening the listing only when the Play Store handles market links
                            // avoids an ActivityNotFoundException; otherwise an alert explains.
                            if (playStoreFound) {
                                Uri storePage = Uri.parse("market://details?id=com.apps.ips.classplanner2");
                                startActivity(new Intent(Intent.ACTION_VIEW, storePage));
                            } else {
                                showAlert(getString(R.string.Alert), getString(R.string.NoPlayStoreAccess));
                            }
                        } else if (market.equals("Amazon")) {
                            Uri storePage = Uri.parse("amzn://apps/android?p=com.apps.ips.classplanner2");
                            startActivity(new Intent(Intent.ACTION_VIEW, storePage));
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Adds a full-screen overlay with help text and a tutorial link on top of the content. A tap
     * hides it and clears tipShowing, while the view stays attached.
     */
    public void showTipScreen() {
        tipShowing = true;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        final LinearLayout overlay = new LinearLayout(this);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setBackgroundColor(getResources().getColor(R.color.TipScreenColor));
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overlay.setVisibility(View.GONE);
                tipShowing = false;
            }
        });

        int hint2unit = (int) (50 * displayDensity);
        int hint3unit = (int) (40 * displayDensity);
        int hint4unit = (int) (60 * displayDensity);
        int hint5unit = (int) (40 * displayDensity);

        int popupTextSize = 12;
        int hintWidth;

        int spacerWidth;

        // The hint width depends on the device class and orientation, and the spacer takes the
        // rest of the screen width.
        if (screenWidthPx < screenHeightPx) {
            if (deviceType.equals("ltablet")) {
                hintWidth = (int) (450 * displayDensity);
                spacerWidth = screenWidthPx - hintWidth;
                popupTextSize = 16;
            } else if (deviceType.equals("mtablet")) {
                hintWidth = (int) (450 * displayDensity);
                spacerWidth = screenWidthPx - hintWidth;
                popupTextSize = 16;
            } else {
                hintWidth = (int) (300 * displayDensity);
                spacerWidth = screenWidthPx - hintWidth;
            }
        } else {
            if (deviceType.equals("ltablet")) {
                hintWidth = (int) (450 * displayDensity);
                spacerWidth = screenWidthPx - hintWidth;
                popupTextSize = 16;
            } else if (deviceType.equals("mtablet")) {
                hintWidth = (int) (450 * displayDensity);
                spacerWidth = screenWidthPx - hintWidth;
                popupTextSize = 16;
            } else {
                hintWidth = (int) (400 * displayDensity);
                spacerWidth = screenWidthPx - hintWidth;
            }
        }

        // Instructions line 1
        LinearLayout tipRow1 = new LinearLayout(this);
        tipRow1.setOrientation(LinearLayout.HORIZONTAL);
        tipRow1.setGravity(Gravity.TOP);

        TextView rowText1 = new TextView(this);
        rowText1.setText("\u2b06\n1. " + getString(R.string.HintsVisibility));
        rowText1.setTextSize(popupTextSize);
        rowText1.setTextColor(Color.WHITE);
        rowText1.setGravity(Gravity.CENTER);
        rowText1.setWidth(hintWidth);
        rowText1.setHeight(hint2unit);

        TextView rowText0 = new TextView(this);
        rowText0.setText("");
        rowText0.setTextSize(popupTextSize);
        rowText0.setTextColor(Color.WHITE);
        rowText0.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        rowText0.setWidth(spacerWidth);
        rowText0.setHeight(hint2unit);

        tipRow1.addView(rowText0);
        tipRow1.addView(rowText1);

        // Instructions row 2
        LinearLayout tipRow2 = new LinearLayout(this);
        tipRow2.setOrientation(LinearLayout.HORIZONTAL);
        tipRow2.setGravity(Gravity.CENTER);

        TextView rowText2 = new TextView(this);
        rowText2.setText("\u25cf\n4. " + getString(R.string.HintsPreviousWeek));
        rowText2.setTextSize(popupTextSize);
        rowText2.setTextColor(Color.WHITE);
        rowText2.setGravity(Gravity.CENTER);
        rowText2.setWidth((screenWidthPx / 2) - 1);
        rowText2.setHeight(hint3unit);

        TextView rowText3 = new TextView(this);
        rowText3.setText("\u25cf\n4. " + getString(R.string.HintsNextWeek));
        rowText3.setTextSize(popupTextSize);
        rowText3.setTextColor(Color.WHITE);
        rowText3.setGravity(Gravity.CENTER);
        rowText3.setWidth((screenWidthPx / 2) - 1);
        rowText3.setHeight(hint3unit);

        tipRow2.addView(rowText2);
        tipRow2.addView(rowText3);

        // Instructions row 3
        LinearLayout tipRow3 = new LinearLayout(this);
        tipRow3.setOrientation(LinearLayout.HORIZONTAL);
        tipRow3.setGravity(Gravity.CENTER);

        TextView rowText4 = new TextView(this);
        rowText4.setText("\u25cf\n5. " + getString(R.string.HintsViewDayNotes));
        rowText4.setTextSize(popupTextSize);
        rowText4.setTextColor(Color.WHITE);
        rowText4.setGravity(Gravity.CENTER);
        rowText4.setHeight(hint4unit);

        tipRow3.addView(rowText4);

        // Instructions row 4
        LinearLayout tipRow4 = new LinearLayout(this);
        tipRow4.setOrientation(LinearLayout.HORIZONTAL);
        tipRow4.setGravity(Gravity.START | Gravity.TOP);

        TextView rowText5 = new TextView(this);
        rowText5.setText("\u25cf\n2. " + getString(R.string.HintsClassOptions) + "     ");
        rowText5.setTextSize(popupTextSize);
        rowText5.setTextColor(Color.WHITE);
        rowText5.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        rowText5.setHeight(hint5unit);

        TextView rowText6 = new TextView(this);
        rowText6.setText("\u25cf\n3. " + getString(R.string.HintsNotesOptions));
        rowText6.setTextSize(popupTextSize);
        rowText6.setTextColor(Color.WHITE);
        rowText6.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        rowText6.setHeight(hint5unit);

        tipRow4.addView(rowText5);
        tipRow4.addView(rowText6);

        int tipMargins = (int) (10 * displayDensity);

        LinearLayout helpLayout = new LinearLayout(this);
        helpLayout.setOrientation(LinearLayout.VERTICAL);
        helpLayout.setGravity(Gravity.CENTER);
        helpLayout.setPadding(paddingUnit * 2, paddingUnit * 8, paddingUnit * 2, paddingUnit);

        TextView helpPromptText1 = new TextView(this);
        helpPromptText1.setText(getString(R.string.HelpMainText));
        helpPromptText1.setTextSize(18);
        helpPromptText1.setTextColor(Color.WHITE);
        helpPromptText1.setGravity(Gravity.CENTER);
        helpPromptText1.setPadding(paddingUnit * 2, paddingUnit * 2, paddingUnit * 2, paddingUnit * 2);

        helpLayout.addView(helpPromptText1);

        // Add YouTube link
        LinearLayout youTubeLayout = new LinearLayout(this);
        youTubeLayout.setPadding(paddingUnit * 2, tipMargins * 4, paddingUnit * 2, paddingUnit * 2);
        youTubeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView youTubeLink = new TextView(this);
        youTubeLink.setText(getString(R.string.YouTubeTutorials));
        youTubeLink.setTextSize(24);
        youTubeLink.setTextColor(Color.WHITE);
        youTubeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent youTubeIntent;

                youTubeIntent = new Intent(android.content.Intent.ACTION_VIEW);
                youTubeIntent.setData(Uri.parse("http://videos.example/tutorials"));
                startActivity(youTubeIntent);
            }
        });

        youTubeLayout.addView(youTubeLink);

        LinearLayout helpLayout2 = new LinearLayout(this);
        helpLayout2.setOrientation(LinearLayout.HORIZONTAL);
        helpLayout2.setGravity(Gravity.CENTER);
        helpLayout2.setPadding(tipMargins * 2, tipMargins, tipMargins * 2, tipMargins);

        TextView helpPromptText2 = new TextView(this);
        helpPromptText2.setText(getString(R.string.HelpMainText));
        helpPromptText2.setTextSize(popupTextSize);
        helpPromptText2.setTextColor(Color.WHITE);
        helpPromptText2.setGravity(Gravity.START);
        helpPromptText2.setPadding((int) (displayDensity * 10), 0, 0, 0);

        helpPromptText2.setBackgroundResource(R.drawable.background_medgrey_with_corners);

        helpLayout2.addView(helpPromptText2);

        LinearLayout helpFrame3 = new LinearLayout(this);
        helpFrame3.setOrientation(LinearLayout.HORIZONTAL);

        overlay.addView(helpLayout);
        overlay.addView(youTubeLayout);

        // Screens wider than 800 dp indent the help text by a fifth of the width on each side.
        if (screenWidthDp > 800) {
            helpLayout.setPadding(screenWidthPx / 5, paddingUnit * 14, screenWidthPx / 5, paddingUnit);
        }

        addContentView(overlay, params);
    }

    /**
     * Sets each cell's background and gravity. Checks run in this order: a holiday gives dark,
     * centered text; an empty cell the class does not meet gives grey; an empty scheduled cell
     * gives plain; a cell with notes gives a rounded shape tinted with the class color.
     */
    public void applyCellColors() {
        // Builds the 18-color palette as one comma list of decimal ARGB ints. Colors with full
        // alpha print as negative numbers, for example 0xFF000000 as -16777216, which parseInt
        // reads back correctly.
        String colorString = getResources().getColor(R.color.c1primary) + "," +
                getResources().getColor(R.color.c2primary) + "," +
                getResources().getColor(R.color.c3primary) + "," +
                getResources().getColor(R.color.c4primary) + "," +
                getResources().getColor(R.color.c5primary) + "," +
                getResources().getColor(R.color.c6primary) + "," +
                getResources().getColor(R.color.c7primary) + "," +
                getResources().getColor(R.color.c8primary) + "," +
                getResources().getColor(R.color.c9primary) + "," +
                getResources().getColor(R.color.c10primary) + "," +
                getResources().getColor(R.color.c11primary) + "," +
                getResources().getColor(R.color.c12primary) + "," +
                getResources().getColor(R.color.c13primary) + "," +
                getResources().getColor(R.color.c14primary) + "," +
                getResources().getColor(R.color.c15primary) + "," +
                getResources().getColor(R.color.c16primary) + "," +
                getResources().getColor(R.color.c17primary) + "," +
                getResources().getColor(R.color.c18primary);
        // One palette index from 0 to 17 per class; the default gives class 0 index 7, which is
        // c8primary.
        String readClassColorIntString = prefs.getString("classColorInt", "7,11,0,3,13,1,12,2,17,8,6,4,16,14,15,15,15,15,15,15");

        String[] colorInts = readClassColorIntString.split(",");
        String[] colorStrings = colorString.split(",");

        for (int x = 0; x < maxClasses; x++) {
            classColors[x] = Integer.parseInt(colorStrings[Integer.parseInt(colorInts[x])]);

            // The three branches differ only in which schedule, week A or week B, decides whether
            // an empty cell counts as scheduled; without two-week mode week A is used.
            if (useTwoWeeks) {
                if (weekTypes[weekOfYear] == 0) {
                    for (int y = 0; y < 7; y++) {
                        int dayOfYear;

                        dayOfYear = weekDays[y].get(Calendar.DAY_OF_YEAR);
                        if (weekDays[y].get(Calendar.YEAR) == 2021) {
                            dayOfYear = dayOfYear + 1096;
                        } else if (weekDays[y].get(Calendar.YEAR) == 2020) {
                            dayOfYear = dayOfYear + 730;
                        } else if (weekDays[y].get(Calendar.YEAR) == 2019) {
                            dayOfYear = dayOfYear + 365;
                        }

                        // Reset on every pass because a holiday cell switches to centered text,
                        // which a later week has to undo.
                        cellViews[x][y].setGravity(Gravity.START | Gravity.TOP);

                        if (holidayFlags[dayOfYear]) {
                            cellViews[x][y].setGravity(Gravity.CENTER);
                            if (darkMode) {
                                cellViews[x][y].setBackgroundColor(Color.DKGRAY);
                            } else {
                                cellViews[x][y].setBackgroundColor(Color.rgb(30, 30, 30));
                            }
                        } else if (cellTexts[x][y].equals("") && !classDayActive[x][(y + firstDayIndex) % 7]) {
                            cellViews[x][y].setBackgroundColor(Color.rgb(120, 120, 120));
                        } else {
                            if (cellTexts[x][y].equals("")) {
                                if (darkMode) {
                                    cellViews[x][y].setBackgroundColor(Color.BLACK);
                                } else {
                                    cellViews[x][y].setBackgroundColor(Color.WHITE);
                                }
                            } else {
                                // The rounded background is tinted by multiplying it with the
                                // class color made fully opaque.
                                cellViews[x][y].setBackgroundResource(R.drawable.background_colored_with_corners);
                                int classColor;
                                classColor = classColors[x];

                                classColor &= 0xffffff;
                                String colorHexClass = String.format("#%06X", classColor);

                                cellViews[x][y].getBackground().setColorFilter(Color.parseColor(colorHexClass), PorterDuff.Mode.MULTIPLY);
                            }
                        }
                    }
                } else {
                    for (int y = 0; y < 7; y++) {
                        int dayOfYear;

                        dayOfYear = weekDays[y].get(Calendar.DAY_OF_YEAR);
                        if (weekDays[y].get(Calendar.YEAR) == 2021) {
                            dayOfYear = dayOfYear + 1096;
                        } else if (weekDays[y].get(Calendar.YEAR) == 2020) {
                            dayOfYear = dayOfYear + 730;
                        } else if (weekDays[y].get(Calendar.YEAR) == 2019) {
                            dayOfYear = dayOfYear + 365;
                        }

                        cellViews[x][y].setGravity(Gravity.START | Gravity.TOP);

                        if (holidayFlags[dayOfYear]) {
                            cellViews[x][y].setGravity(Gravity.CENTER);
                            if (darkMode) {
                                cellViews[x][y].setBackgroundColor(Color.DKGRAY);
                            } else {
                                cellViews[x][y].setBackgroundColor(Color.rgb(30, 30, 30));
                            }
                        } else if (cellTexts[x][y].equals("") && !classDayActiveWeekB[x][(y + firstDayIndex) % 7]) {
                            cellViews[x][y].setBackgroundColor(Color.rgb(120, 120, 120));
                        } else {
                            if (cellTexts[x][y].equals("")) {
                                if (darkMode) {
                                    cellViews[x][y].setBackgroundColor(Color.BLACK);
                                } else {
                                    cellViews[x][y].setBackgroundColor(Color.WHITE);
                                }
                            } else {
                                cellViews[x][y].setBackgroundResource(R.drawable.background_colored_with_corners);
                                int classColor;
                                classColor = classColors[x];

                                classColor &= 0xffffff;
                                String colorHexClass = String.format("#%06X", classColor);

                                cellViews[x][y].getBackground().setColorFilter(Color.parseColor(colorHexClass), PorterDuff.Mode.MULTIPLY);
                            }
                        }
                    }
                }
            } else {
                for (int y = 0; y < 7; y++) {
                    int dayOfYear;

                    dayOfYear = weekDays[y].get(Calendar.DAY_OF_YEAR);
                    if (weekDays[y].get(Calendar.YEAR) == 2021) {
                        dayOfYear = dayOfYear + 1096;
                    } else if (weekDays[y].get(Calendar.YEAR) == 2020) {
                        dayOfYear = dayOfYear + 730;
                    } else if (weekDays[y].get(Calendar.YEAR) == 2019) {
                        dayOfYear = dayOfYear + 365;
                    }

                    cellViews[x][y].setGravity(Gravity.START | Gravity.TOP);

                    if (holidayFlags[dayOfYear]) {
                        cellViews[x][y].setGravity(Gravity.CENTER);
                        if (darkMode) {
                            cellViews[x][y].setBackgroundColor(Color.DKGRAY);
                        } else {
                            cellViews[x][y].setBackgroundColor(Color.rgb(30, 30, 30));
                        }
                    } else if (cellTexts[x][y].equals("") && !classDayActive[x][(y + firstDayIndex) % 7]) {
                        cellViews[x][y].setBackgroundColor(Color.rgb(120, 120, 120));
                    } else {
                        if (cellTexts[x][y].equals("")) {
                            if (darkMode) {
                                cellViews[x][y].setBackgroundColor(Color.BLACK);
                            } else {
                                cellViews[x][y].setBackgroundColor(Color.WHITE);
                            }
                        } else {
                            cellViews[x][y].setBackgroundResource(R.drawable.background_colored_with_corners);
                            int classColor;
                            classColor = classColors[x];

                            classColor &= 0xffffff;
                            String colorHexClass = String.format("#%06X", classColor);

                            cellViews[x][y].getBackground().setColorFilter(Color.parseColor(colorHexClass), PorterDuff.Mode.MULTIPLY);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets the user mark the shown week as Week 1 or Week 2. Every later week is reset to
     * alternate from it, earlier weeks keep their values, and the whole array is saved.
     */
    public void weekTypePopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);

        popup.getMenu().add(0, 0, 0, getString(R.string.Week) + " 1");
        popup.getMenu().add(0, 1, 0, getString(R.string.Week) + " 2");

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                weekTypes[weekOfYear] = item.getItemId();

                String twoWeekIntString;
                twoWeekIntString = " ,";

                int switchIntFirst;
                int switchIntSecond;

                switch (item.getItemId()) {
                    case 0:
                        // Choosing type 0 makes the next week 1, the one after 0, and so on;
                        // choosing 1 starts the other way. Example: weekOfYear 60 set to 1 gives
                        // 61 = 0, 62 = 1 and 63 = 0, up to index 209.
                        switchIntFirst = 1;
                        switchIntSecond = 0;
                        weekTypeButton.setText(getString(R.string.Week) + " 1");

                        break;
                    default:
                        switchIntFirst = 0;
                        switchIntSecond = 1;
                        weekTypeButton.setText(getString(R.string.Week) + " 2");

                        break;
                }

                // Following weeks alternate, starting with the other week type
                for (int x = 0; x < weekTypes.length - weekOfYear - 1; x++) {
                    if (x % 2 == 0) {
                        weekTypes[weekOfYear + 1 + x] = switchIntFirst;
                    } else {
                        weekTypes[weekOfYear + 1 + x] = switchIntSecond;
                    }
                }

                // Writes the format refreshCalendar parses: leading " ,", 210 values each followed
                // by ",", then a trailing space.
                for (int x = 0; x < weekTypes.length; x++) {
                    twoWeekIntString += weekTypes[x];
                    twoWeekIntString += ",";
                }

                twoWeekIntString += " ";

                prefsEditor.putString("twoWeekIntString", twoWeekIntString);
                prefsEditor.commit();

                // Only the colors depend on the week type, so the texts are left as they are.
                applyCellColors();

                return true;
            }
        });

        popup.show();
    }

    /**
     * The column whose day of year equals todayOfYear gets the theme color and a circular badge.
     * Every other column gets normal colors and a transparent background, which clears an earlier
     * highlight.
     */
    public void highlightToday() {
        for (int x = 0; x < 7; x++) {
            if (weekDays[x].get(Calendar.DAY_OF_YEAR) == todayOfYear) {
                if (darkMode) {
                    dayNameViews[x].setTextColor(ContextCompat.getColor(this, R.color.ToolBarColorDark));
                } else {
                    dayNameViews[x].setTextColor(ContextCompat.getColor(this, R.color.ToolBarColor));
                }

                dayNumberViews[x].setTextColor(Color.WHITE);

                // Round colored background behind today's date
                Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                // A square 7 paddingUnits wide, filled with the theme color; setCircular on the
                // RoundedBitmapDrawable draws it as a circle.
                Bitmap bmp = Bitmap.createBitmap(paddingUnit * 7, paddingUnit * 7, conf);
                Canvas can = new Canvas(bmp);

                if (darkMode) {
                    can.drawColor(ContextCompat.getColor(this, R.color.ToolBarColorDark));
                } else {
                    can.drawColor(ContextCompat.getColor(this, R.color.ToolBarColor));
                }

                can.drawBitmap(bmp, 0, 0, null);
                Resources res = getResources();
                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(res, bmp);
                roundedDrawable.setCircular(true);
                dayNumberViews[x].setBackground(roundedDrawable);
            } else {
                if (darkMode) {
                    dayNumberViews[x].setTextColor(Color.WHITE);
                    dayNameViews[x].setTextColor(Color.rgb(220, 220, 220));
                } else {
                    dayNumberViews[x].setTextColor(Color.rgb(50, 50, 50));
                    dayNameViews[x].setTextColor(Color.rgb(130, 130, 130));
                }

                dayNumberViews[x].setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    // Opens the holiday settings, a subscription prompt or the data entry for the tapped cell
    public View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int matrixNumber;
            int presentDay;
            int presentCl;

            // Reverses the cell tag: subtract 100, then the tens digit is the class and the units
            // digit the column.
            matrixNumber = (int) v.getTag();
            matrixNumber -= 100;

            presentCl = matrixNumber / 10;
            presentDay = matrixNumber % 10;

            // The data paths run when the package is the official one and installerPackage differs
            // from the joined store parts; in every other case showUpgradeDialog opens.
            if (isOfficialPackage && !installerPackage.equals(storePackagePrefix + storePackageSuffix)) {
                int dayOfYear;

                dayOfYear = weekDays[presentDay].get(Calendar.DAY_OF_YEAR);
                if (weekDays[presentDay].get(Calendar.YEAR) == 2021) {
                    dayOfYear = dayOfYear + 1096;
                } else if (weekDays[presentDay].get(Calendar.YEAR) == 2020) {
                    dayOfYear = dayOfYear + 730;
                } else if (weekDays[presentDay].get(Calendar.YEAR) == 2019) {
                    dayOfYear = dayOfYear + 365;
                }

                // With access allowed, a holiday opens the holiday settings. A class other than
                // the first needs a license or subscription; otherwise DataEntry opens for that
                // day number and class. Class 0 stays editable without a subscription.
                if (useLegacyAccess) {
                    if (holidayFlags[dayOfYear]) {
                        Intent holidaySetIntent = new Intent(ClassCalendar.this, SettingsHolidays.class);
                        holidaySetIntent.putExtra("scale", displayDensity);
                        holidaySetIntent.putExtra("deviceType", deviceType);
                        holidaySetIntent.putExtra("darkMode", darkMode);

                        startActivity(holidaySetIntent);
                    } else if (presentCl != 0 && !isLicensed && !subscribed) {
                        String messageText = getString(R.string.ActiveSubscriptionNeededMessage);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ClassCalendar.this);
                        builder.setTitle(getString(R.string.Alert))
                                .setMessage(messageText)
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.SubscriptionScreen),
                                        new SubscriptionScreenListener(ClassCalendar.this))
                                .setNegativeButton(getString(R.string.Dismiss),
                                        new SubscriptionDismissListener(ClassCalendar.this));
                        AlertDialog alert = builder.create();

                        // show it
                        alert.show();
                    } else {
                        Intent dataEntry = new Intent(ClassCalendar.this, DataEntry.class);
                        dataEntry.putExtra("scale", displayDensity);
                        dataEntry.putExtra("loadDayInt", dayOfYear);
                        dataEntry.putExtra("market", market);
                        dataEntry.putExtra("classInt", presentCl);
                        dataEntry.putExtra("className", classNames[presentCl].replace("*!", ","));
                        dataEntry.putExtra("deviceType", deviceType);
                        dataEntry.putExtra("darkMode", darkMode);

                        startActivity(dataEntry);
                    }
                } else {
                    // After the cutoff no cell opens anything, and a toast explains why.
                    showToast(ClassCalendar.this, getString(R.string.UpdateAppMessageExpired));
                }
            } else {
                showUpgradeDialog();
            }
        }
    };

    /**
     * Moves every shown day 7 days forward while the last shown day's year is below 2022, and
     * shows an alert at the limit. weekOfYear advances by one only in two-week mode.
     */
    public View.OnClickListener weekNextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (weekDays[6].get(Calendar.YEAR) < 2022) {
                if (useTwoWeeks) {
                    weekOfYear++;

                    if (weekTypes[weekOfYear] == 0) {
                        weekTypeButton.setText(getString(R.string.Week) + " 1");
                    } else {
                        weekTypeButton.setText(getString(R.string.Week) + " 2");
                    }

                    Log.e("CP2", "WOY: " + weekOfYear);
                }

                for (int x = 0; x < 7; x++) {
                    weekDays[x].add(Calendar.DATE, 7);
                    dayOfMonth[x] = weekDays[x].get(Calendar.DAY_OF_MONTH);
                    dayNumberViews[x].setText("" + dayOfMonth[x]);
                }

                highlightToday();

                loadWeekCellTexts();
                refreshCellTexts();
                applyCellColors();
                updateMonthTitle();
            } else {
                showAlert(getString(R.string.Alert), getString(R.string.NoBeyond2018));
            }
        }
    };

    /**
     * Moves every shown day 7 days back.
     */
    public View.OnClickListener weekPrevListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int dayOfYear;

            dayOfYear = weekDays[0].get(Calendar.DAY_OF_YEAR);

            if (weekDays[0].get(Calendar.YEAR) == 2021) {
                dayOfYear = dayOfYear + 1096;
            } else if (weekDays[0].get(Calendar.YEAR) == 2020) {
                dayOfYear = dayOfYear + 730;
            } else if (weekDays[0].get(Calendar.YEAR) == 2019) {
                dayOfYear = dayOfYear + 365;
            }

            // Allowed while the first shown day's year is above 2017 and its day number is above
            // 1; otherwise an alert shows. Example: a first day on day 1 with no year offset has
            // day number 1 and stops here.
            if (weekDays[0].get(Calendar.YEAR) > 2017 && dayOfYear > 1) {
                if (useTwoWeeks) {
                    weekOfYear--;

                    if (weekTypes[weekOfYear] == 0) {
                        weekTypeButton.setText(getString(R.string.Week) + " 1");
                    } else {
                        weekTypeButton.setText(getString(R.string.Week) + " 2");
                    }

                    Log.e("CP2", "WOY: " + weekOfYear);
                }

                for (int x = 0; x < 7; x++) {
                    weekDays[x].add(Calendar.DATE, -7);

                    dayOfMonth[x] = weekDays[x].get(Calendar.DAY_OF_MONTH);
                    dayNumberViews[x].setText("" + dayOfMonth[x]);
                }

                highlightToday();

                loadWeekCellTexts();
                refreshCellTexts();
                applyCellColors();
                updateMonthTitle();
            } else {
                showAlert(getString(R.string.Alert), getString(R.string.NoBefore2018));
            }
        }
    };

    /**
     * Opens IndividualClassView for the tapped label's class, passing its color and the week
     * start, under the same package and installer condition as cell taps.
     */
    public View.OnClickListener classClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isOfficialPackage && !installerPackage.equals(storePackagePrefix + storePackageSuffix)) {
                int matrixNumber;

                matrixNumber = (int) v.getTag();
                matrixNumber -= 50;

                Intent classInfoIntent = new Intent(ClassCalendar.this, IndividualClassView.class);
                classInfoIntent.putExtra("scale", displayDensity);
                classInfoIntent.putExtra("market", market);
                classInfoIntent.putExtra("classID", matrixNumber);
                classInfoIntent.putExtra("deviceType", deviceType);
                classInfoIntent.putExtra("classColor", classColors[matrixNumber]);
                classInfoIntent.putExtra("darkMode", darkMode);
                classInfoIntent.putExtra("firstDayOfWeek", firstDayOfWeek);

                startActivity(classInfoIntent);
            } else {
                showUpgradeDialog();
            }
        }
    };

    /**
     * Stores the class index under "themeInt", then opens ClassInfo. Returning true consumes the
     * press, so no click follows it.
     */
    public View.OnLongClickListener classLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int matrixNumber;

            matrixNumber = (int) v.getTag();
            matrixNumber -= 50;

            prefsEditor.putInt("themeInt", matrixNumber);
            prefsEditor.commit();

            Intent classInfoIntent = new Intent(ClassCalendar.this, ClassInfo.class);
            classInfoIntent.putExtra("scale", displayDensity);
            classInfoIntent.putExtra("deviceType", deviceType);
            classInfoIntent.putExtra("market", market);
            classInfoIntent.putExtra("darkMode", darkMode);

            startActivity(classInfoIntent);

            return true;
        }
    };

    /**
     * Opens IndividualDayView for the tapped header column. It passes the day number, the weekday,
     * the first shown day's time and, in two-week mode, the week type.
     */
    public View.OnClickListener dayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isOfficialPackage && !installerPackage.equals(storePackagePrefix + storePackageSuffix)) {
                int matrixNumber;
                int presentDay;
                int dayOfYear;

                matrixNumber = (int) v.getTag();

                presentDay = matrixNumber - 80;

                dayOfYear = weekDays[presentDay].get(Calendar.DAY_OF_YEAR);
                if (weekDays[presentDay].get(Calendar.YEAR) == 2021) {
                    dayOfYear = dayOfYear + 1096;
                } else if (weekDays[presentDay].get(Calendar.YEAR) == 2020) {
                    dayOfYear = dayOfYear + 730;
                } else if (weekDays[presentDay].get(Calendar.YEAR) == 2019) {
                    dayOfYear = dayOfYear + 365;
                }

                Intent individualDayViewIntent = new Intent(ClassCalendar.this, IndividualDayView.class);
                individualDayViewIntent.putExtra("scale", displayDensity);
                individualDayViewIntent.putExtra("market", market);
                individualDayViewIntent.putExtra("darkMode", darkMode);
                individualDayViewIntent.putExtra("fontSize", fontSize);
                individualDayViewIntent.putExtra("dayID", dayOfYear);
                // DAY_OF_WEEK runs from 1 to 7, so subtracting 1 gives 0 for Sunday through 6 for
                // Saturday.
                individualDayViewIntent.putExtra("dayOfWeek", weekDays[presentDay].get(Calendar.DAY_OF_WEEK) - 1);
                individualDayViewIntent.putExtra("deviceType", deviceType);
                individualDayViewIntent.putExtra("timeInMs", weekDays[0].getTimeInMillis());
                if (useTwoWeeks) {
                    individualDayViewIntent.putExtra("weekTypeInt", weekTypes[weekOfYear]);
                }
                individualDayViewIntent.putExtra("firstDayOfWeek", firstDayOfWeek);

                startActivity(individualDayViewIntent);
            } else {
                showUpgradeDialog();
            }
        }
    };

    /**
     * Uploads a backup file to ClassPlanner/<its local folder> on Drive (AutoBackup here, UserBackup
     * from SettingsBackup), creating either folder if missing. An IOException ends the upload; it is
     * kept in error, which this screen ignores.
     */
    public static class DriveBackupTask extends AsyncTask<String, Void, String> {
        public final Drive driveService;
        public final File fileToUpload;
        public final String folderName;
        public IOException error;

        public DriveBackupTask(Drive driveService, File fileToUpload) {
            this.driveService = driveService;
            this.fileToUpload = fileToUpload;
            this.folderName = fileToUpload.getParentFile().getName();
        }

        /**
         * Search results filled in by doInBackground; each upload needs a new task, since an
         * AsyncTask instance runs only once.
         */
        public boolean rootFolderFound = false;
        public boolean autoBackupFolderFound = false;
        public String rootFolderId = "";
        public String autoBackupFolderId = "";

        @Override
        public String doInBackground(String... params) {
            String pageToken = null;

            try {
                /* Do initial search by name for ClassPlanner folder */
                do {
                    // Pages through every match; when several folders are named ClassPlanner, the
                    // last one listed is used.
                    FileList result = driveService.files().list()
                            .setQ("name='ClassPlanner' and " +
                                    "mimeType='application/vnd.google-apps.folder' and " +
                                    "trashed = false")
                            .setSpaces("drive")
                            .setFields("nextPageToken, files(id, name)")
                            .setPageToken(pageToken)
                            .execute();
                    for (com.google.api.services.drive.model.File file : result.getFiles()) {
                        rootFolderId = file.getId();
                        rootFolderFound = true;
                    }
                    pageToken = result.getNextPageToken();
                } while (pageToken != null);

                /* Create folder or use existing folder */
                if (!rootFolderFound) {
                    com.google.api.services.drive.model.File folderMetadata = new com.google.api.services.drive.model.File();
                    folderMetadata.setParents(Collections.singletonList("root"));
                    folderMetadata.setName("ClassPlanner");
                    folderMetadata.setMimeType("application/vnd.google-apps.folder");

                    // Creates the root folder under "root", the Drive alias for the user's top
                    // folder, and keeps only its id.
                    rootFolderId = driveService.files().create(folderMetadata).setFields("id").execute().getId();
                }

                /* Do initial search by name for ClassPlanner/AutoBackup folder */
                pageToken = null;

                do {
                    // Searches for the sub-folder by name inside the root folder found or created
                    // above.
                    FileList result = driveService.files().list()
                            .setQ("name='" + folderName + "' and '" + rootFolderId + "' in parents and " +
                                    "mimeType='application/vnd.google-apps.folder' and " +
                                    "trashed = false")
                            .setSpaces("drive")
                            .setFields("nextPageToken, files(id, name)")
                            .setPageToken(pageToken)
                            .execute();
                    for (com.google.api.services.drive.model.File file : result.getFiles()) {
                        autoBackupFolderId = file.getId();
                        autoBackupFolderFound = true;
                    }
                    pageToken = result.getNextPageToken();
                } while (pageToken != null);

                /* Create folder or use existing folder */
                if (!autoBackupFolderFound) {
                    com.google.api.services.drive.model.File autoBackupFolderMetaData = new com.google.api.services.drive.model.File();
                    autoBackupFolderMetaData.setParents(Collections.singletonList(rootFolderId));
                    autoBackupFolderMetaData.setName(folderName);
                    autoBackupFolderMetaData.setMimeType("application/vnd.google-apps.folder");

                    autoBackupFolderId = driveService.files().create(autoBackupFolderMetaData).setFields("id").execute().getId();
                }

                /* Check if file to be uploaded already exists */
                boolean overWriteFileExists = false;
                // Any file with the same name in the sub-folder is found here, and the last one
                // listed is remembered for deletion.
                String lastId = "";
                pageToken = null;
                do {
                    FileList result = driveService.files().list()
                            .setQ("name='" + fileToUpload.getName() + "' and '" + autoBackupFolderId + "' in parents" +
                                    " and trashed = false")
                            .setSpaces("drive")
                            .setFields("nextPageToken, files(id, name)")
                            .setPageToken(pageToken)
                            .execute();
                    for (com.google.api.services.drive.model.File file : result.getFiles()) {
                        lastId = file.getId();
                        overWriteFileExists = true;
                    }
                    pageToken = result.getNextPageToken();
                } while (pageToken != null);

                /* Upload file */
                FileContent mediaContent = new FileContent("text/plain", fileToUpload);

                com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                fileMetadata.setName(fileToUpload.getName());
                fileMetadata.setParents(Collections.singletonList(autoBackupFolderId));

                // Deleting before creating leaves one file of that name per upload, so backups
                // from the same day replace each other.
                if (overWriteFileExists) {
                    driveService.files().delete(lastId).execute();
                    driveService.files().create(fileMetadata, mediaContent)
                            .setFields("id")
                            .execute();
                } else {
                    driveService.files().create(fileMetadata, mediaContent)
                            .setFields("id")
                            .execute();
                }
            } catch (IOException e) {
                // An IOException stops the remaining steps, while any folders already created stay
                // in place.
                error = e;
            }

            // No result is passed on, and onPostExecute does nothing with it.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Uploads a backup file to /<its local folder> in Dropbox (/AutoBackup here, /UserBackup from
     * SettingsBackup). A failure is kept in error, which this screen ignores.
     */
    public static class DropboxBackupTask extends AsyncTask<String, Void, String> {
        public final DbxClientV2 dropboxClient;
        public File backupFile;
        public Exception error;

        public DropboxBackupTask(DbxClientV2 dropboxClient, File backupFile) {
            this.dropboxClient = dropboxClient;
            this.backupFile = backupFile;
        }

        @Override
        public String doInBackground(String... params) {
            // Upload the backup to Dropbox
            try (InputStream inputStream = new FileInputStream(backupFile)) {
                dropboxClient.files().uploadBuilder("/" + backupFile.getParentFile().getName() + "/" + backupFile.getName())
                        .withMode(WriteMode.OVERWRITE)
                        .uploadAndFinish(inputStream);
            } catch (DbxException | IOException e) {
                error = e;
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
