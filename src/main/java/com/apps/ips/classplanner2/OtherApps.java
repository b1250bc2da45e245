/*
 * Shows a scrollable screen of related apps as cards, each opening a store page when tapped, with
 * all views built in code rather than from an XML layout. onCreate reads the "market" and
 * "darkMode" extras first, since they decide the theme, the colors and which URI scheme the click
 * listeners use. Six cards are built in parallel arrays and filled in, and then a wide or narrow
 * arrangement is chosen. The toolbar's up arrow closes the activity through onOptionsItemSelected.
 */
package com.apps.ips.classplanner2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.util.HtmlHelper;
import androidx.appcompat.app.AppCompatActivity;

public class OtherApps extends AppCompatActivity {

    /**
     * Store key from the launching intent; every row's click listener switches on it, so it must
     * not be null, because a switch on a null String throws NullPointerException.
     */
    public String market;
    /**
     * Read from the extras in onCreate; it chooses the theme and the toolbar, status bar, card
     * tint and text colors.
     */
    public boolean darkMode = false;
    /**
     * Display scale factor used to turn dp into pixels, e.g. 10dp becomes 20px at density 2.0.
     */
    public float density;
    /**
     * 5dp in pixels, used only around the two-column row.
     */
    public int padding;
    public int screenWidth;
    /**
     * Screen width in dp; the 500 and 900 thresholds below choose the card width and the number of
     * columns.
     */
    public int screenWidthDp;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        TypedValue outValue = new TypedValue();
        // Resolves the theme's borderless selectable background, which each row then uses as its
        // background for touch feedback.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        // getExtras returns null when the intent carries no extras, so the caller must always
        // supply them.
        Bundle extras = getIntent().getExtras();
        market = extras.getString("market");

        density = getResources().getDisplayMetrics().density;

        extras.getString("deviceType");
        darkMode = extras.getBoolean("darkMode");
        // The theme is set before any view is created, so views built with this context take its
        // attributes.
        if(darkMode){
            setTheme(R.style.AppThemeDark);
        }
        else{
            setTheme(R.style.AppTheme);
        }

        padding = (int)(5*density);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        // For example, 1080px at density 2.625 gives 411dp, which selects 300dp cards in a single
        // column.
        screenWidthDp = (int)(screenWidth/density);

        ScrollView scrollView = new ScrollView (this);
        // Keeps the scrollbar visible instead of letting it fade after scrolling stops.
        scrollView.setScrollbarFadingEnabled (false);

        final LinearLayout parent = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(layoutParams);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setGravity(Gravity.CENTER_HORIZONTAL);

        // Root view handed to setContentView at the end: the toolbar on top, then the scroll view.
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        if(darkMode){
            contentLayout.setBackgroundColor(Color.BLACK);
        }
        else{
            contentLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.ToolBarColor2));
        }

        Toolbar toolbar = new Toolbar(this);
        // getSupportActionBar below returns the wrapper for this toolbar, so this call has to come
        // first.
        setSupportActionBar(toolbar);

        Drawable upArrow = getDrawable(R.drawable.vector_arrow_back);

        if(darkMode){
            toolbar.setBackgroundColor(Color.BLACK);
            // The arrow drawable is tinted to match the title color, because it does not follow
            // the toolbar's text color.
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.WHITE);
        }
        else{
            toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.ToolBarColor2));
            upArrow.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.DKGRAY);
        }


        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setTitle(getString(R.string.MenuOtherApps));


        contentLayout.addView(toolbar);



        // The light status bar flag exists only from API 23 (M); it turns the status bar icons
        // dark so they stay visible on the light toolbar color.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(!darkMode) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            }
            else{
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() );
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
        else{
            // Below M the flag is unavailable, so light mode gets a mid-gray bar instead of the
            // toolbar color.
            if(darkMode){getWindow().setStatusBarColor(Color.BLACK);}
            else{ getWindow().setStatusBarColor(Color.rgb(180,180,180));}
        }

        contentLayout.addView(scrollView);
        scrollView.addView(parent);

        // Parallel arrays: index i in each one belongs to the same card.
        LinearLayout[] container=new LinearLayout[6];
        LinearLayout[] hLayout = new LinearLayout[6];
        LinearLayout[] vLayout = new LinearLayout[6];
        TextView[] upperText = new TextView[6];
        TextView[] underText = new TextView[6];
        ImageView[] imageIcon = new ImageView[6];
        TextView[] spacer = new TextView[6];

        // 10dp in pixels, e.g. 20px at density 2.0.
        int pad=(int)(10*density);

        // Cards are 300dp wide, or 400dp when the screen is wider than 500dp, which is 600px or
        // 800px at density 2.0.
        int containerWidth = (int)(300*density);
        if(screenWidthDp>500) containerWidth = (int)(400*density);


        // Each pass builds one card: container holds hLayout, which holds the icon and then
        // vLayout with the title over the description; spacer is a blank 14sp line used as a
        // vertical gap.
        for (int i = 0; i < 6; i++) {
            container[i] = new LinearLayout(this);
            container[i].setBackgroundResource(R.drawable.white_rectangle_with_corners);
            if(darkMode){
                // MULTIPLY with rgb(50,50,50) scales each white channel from 255 to 50, turning
                // the card dark gray while its rounded shape stays.
                container[i].getBackground().setColorFilter(Color.rgb(50, 50, 50),
                        PorterDuff.Mode.MULTIPLY);
            }

            container[i].setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(containerWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            container[i].setLayoutParams(layoutParam);

            // setElevation takes pixels, so the shadow height does not scale with density.
            container[i].setElevation(5);

            hLayout[i] = new LinearLayout(this);
            hLayout[i].setOrientation(LinearLayout.HORIZONTAL);
            hLayout[i].setGravity(Gravity.CENTER_VERTICAL);
            layoutParam = new LinearLayout.LayoutParams(containerWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            hLayout[i].setLayoutParams(layoutParam);
            // hLayout, not container, receives the clicks and the ripple, and since it spans the
            // full card width the whole card responds to touch.
            hLayout[i].setClickable(true);
            hLayout[i].setBackgroundResource(outValue.resourceId);


            vLayout[i] = new LinearLayout(this);
            vLayout[i].setOrientation(LinearLayout.VERTICAL);
            vLayout[i].setGravity(Gravity.CENTER_VERTICAL);
            spacer[i] = new TextView(this);
            spacer[i].setText(" ");
            spacer[i].setTextSize(14);

            upperText[i] = new TextView(this);
            upperText[i].setTextSize(20);
            if(darkMode){
                upperText[i].setTextColor(Color.rgb(230, 230, 230));
            }
            else{
                upperText[i].setTextColor(Color.rgb(50, 50, 50));
            }
            underText[i] = new TextView(this);
            underText[i].setTextSize(16);
            if(darkMode){
                underText[i].setTextColor(Color.rgb(200, 200, 200));
            }
            else{
                underText[i].setTextColor(Color.rgb(100, 100, 100));
            }
            underText[i].setPadding(pad, pad, pad, pad);
            imageIcon[i] = new ImageView(this);
            imageIcon[i].setPadding(pad, pad, pad, pad);


            hLayout[i].addView(imageIcon[i]);
            hLayout[i].addView(vLayout[i]);
            vLayout[i].addView(upperText[i]);
            vLayout[i].addView(underText[i]);
            container[i].addView(hLayout[i]);


        }

        // Each recognized market value maps to that store's URI scheme for one package id; the
        // listeners for rows 1 to 5 follow the same pattern with other ids.
        hLayout[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This empty Uri remains in use when market matches none of the three cases.
                Uri uri=Uri.parse("");;
                switch(market){
                    case"Google": //Google Play Store
                        uri = Uri.parse("market://details?id=com.example.teacheraidepro3");
                        break;
                    case"Amazon": //Amazon App Store
                        uri = Uri.parse("amzn://apps/android?p=com.example.teacheraidepro3");
                        break;
                    case"SS": //Samsung App Store
                        uri = Uri.parse("samsungapps://ProductDetail/com.example.teacheraidepro3");
                        break;
                }
                // ACTION_VIEW lets the system pick an installed app that handles the URI's scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });


        // Same as row 0, except for the package id.
        hLayout[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri=Uri.parse("");;
                switch(market){
                    case"Google": //Google Play Store
                        uri = Uri.parse("market://details?id=com.example.rubricscorer2");
                        break;
                    case"Amazon": //Amazon App Store
                        uri = Uri.parse("amzn://apps/android?p=com.example.rubricscorer2");
                        break;
                    case"SS": //Samsung App Store
                        uri = Uri.parse("samsungapps://ProductDetail/com.example.rubricscorer2");
                        break;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        hLayout[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri=Uri.parse("");;
                switch(market){
                    case"Google": //Google Play Store
                        uri = Uri.parse("market://details?id=com.example.randomstudent3");
                        break;
                    case"Amazon": //Amazon App Store
                        uri = Uri.parse("amzn://apps/android?p=com.example.randomstudent3");
                        break;
                    case"SS": //Samsung App Store
                        uri = Uri.parse("samsungapps://ProductDetail/com.example.randomstudent3");
                        break;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        hLayout[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri=Uri.parse("");;
                switch(market){
                    case"Google": //Google Play Store
                        uri = Uri.parse("market://details?id=com.example.teachernotes3");
                        break;
                    case"Amazon": //Amazon App Store
                        uri = Uri.parse("amzn://apps/android?p=com.example.teachernotes3");
                        break;
                    case"SS": //Samsung App Store
                        uri = Uri.parse("samsungapps://ProductDetail/com.example.teachernotes3");
                        break;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        hLayout[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri=Uri.parse("");;
                switch(market){
                    case"Google": //Google Play Store
                        uri = Uri.parse("market://details?id=com.example.NameLearnerDemo2");
                        break;
                    case"Amazon": //Amazon App Store
                        uri = Uri.parse("amzn://apps/android?p=com.example.NameLearnerDemo2");
                        break;
                    case"SS": //Samsung App Store
                        uri = Uri.parse("samsungapps://ProductDetail/com.example.NameLearnerDemo2");
                        break;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        hLayout[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri=Uri.parse("");;
                switch(market){
                    case"Google": //Google Play Store
                        uri = Uri.parse("market://details?id=com.example.dailytasktracker2");
                        break;
                    case"Amazon": //Amazon App Store
                        uri = Uri.parse("amzn://apps/android?p=com.example.dailytasktracker2");
                        break;
                    case"SS": //Samsung App Store
                        uri = Uri.parse("samsungapps://ProductDetail/com.example.dailytasktracker2");
                        break;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });


        // Only rows 0 to 3 get an icon, a title and a description; each title is built starting
        // from two spaces followed by the string resource.
        imageIcon[0].setImageResource(R.drawable.icon_teacheraide);
        upperText[0].setText(HtmlHelper.newBuilderWith("  ")
                .append(getString(R.string.TeacherAide)).toString());
        underText[0].setText(getString(R.string.TAdescription));

        imageIcon[1].setImageResource(R.drawable.icon_rubricscorer);
        upperText[1].setText(HtmlHelper.newBuilderWith("  ")
                .append(getString(R.string.RubricScorer)).toString());
        underText[1].setText(getString(R.string.RSdescription));

        imageIcon[2].setImageResource(R.drawable.icon_randomstudent2);
        upperText[2].setText(HtmlHelper.newBuilderWith("  ")
                .append(getString(R.string.RandomStudent)).toString());
        underText[2].setText(getString(R.string.RS2description));

        imageIcon[3].setImageResource(R.drawable.icon_teachernotes3);
        upperText[3].setText(HtmlHelper.newBuilderWith("  ")
                .append(getString(R.string.TeacherNotes)).toString());
        underText[3].setText(getString(R.string.SLdescription));






        // 10dp in pixels, used as the padding of the two columns.
        int smallPadding = (int)(density*10);
        LinearLayout bigL = new LinearLayout(this);
        bigL.setOrientation(LinearLayout.VERTICAL);
        bigL.setGravity(Gravity.CENTER_HORIZONTAL);
        bigL.setPadding(smallPadding,smallPadding,smallPadding,smallPadding);
        // Each column is half the screen width in pixels: above 900dp at density 2.0 that is at
        // least 900px, enough for an 800px card.
        layoutParams = new LinearLayout.LayoutParams(screenWidth/2, LinearLayout.LayoutParams.WRAP_CONTENT);
        bigL.setLayoutParams(layoutParams);
        // Lets the cards' elevation shadows draw into the padding instead of being clipped.
        bigL.setClipToPadding(false);

        LinearLayout smallL = new LinearLayout(this);
        smallL.setOrientation(LinearLayout.VERTICAL);
        smallL.setGravity(Gravity.CENTER_HORIZONTAL);
        smallL.setPadding(smallPadding*2,smallPadding,smallPadding,smallPadding*2);
        layoutParams = new LinearLayout.LayoutParams(screenWidth/2, LinearLayout.LayoutParams.WRAP_CONTENT);
        smallL.setLayoutParams(layoutParams);
        smallL.setClipToPadding(false);

        // Holds the two columns side by side and is attached only on screens wider than 900dp.
        LinearLayout justL = new LinearLayout(this);
        justL.setOrientation(LinearLayout.HORIZONTAL);
        justL.setGravity(Gravity.CENTER_HORIZONTAL);
        justL.setPadding(padding,padding,padding,padding);
        justL.addView(bigL);
        justL.addView(smallL);

        // Wide screens stack cards 0 and 1 in the left column and cards 2 and 3 in the right;
        // narrow screens stack them all in parent; before API 24 (N) only card 0 is added.
        if(screenWidthDp>900){
            parent.addView(spacer[0]);

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                bigL.addView(container[0]);
                bigL.addView(spacer[1]);
                bigL.addView(container[1]);
                smallL.addView(container[2]);
                smallL.addView(spacer[2]);
                smallL.addView(container[3]);

            }
            else{
                bigL.addView(container[0]);
                bigL.addView(spacer[1]);
            }

            parent.addView(justL);
        }
        else{
            parent.addView(spacer[0]);

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                parent.addView(container[0]);
                parent.addView(spacer[1]);
                parent.addView(container[1]);
                parent.addView(spacer[2]);
                parent.addView(container[2]);
                parent.addView(spacer[3]);
                parent.addView(container[3]);
                parent.addView(spacer[4]);
            }
            else{
                parent.addView(container[0]);
                parent.addView(spacer[1]);
            }

        }

        // Called last, so the finished tree, toolbar included, becomes the content.
        setContentView(contentLayout);
    }

    /**
     * Inflates menu_blank; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_blank, menu);
        return true;
    }

    /**
     * The toolbar's up arrow arrives as android.R.id.home and finishes the activity; every other
     * item is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }



}
