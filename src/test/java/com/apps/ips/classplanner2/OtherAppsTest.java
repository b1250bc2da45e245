/*
 * Opens the other-apps screen once per market extra and clicks every clickable layout under its
 * content view, in tree order. It collects the data string of the view intent each click starts.
 * The test then checks that the Google market yields four store links in a fixed order, and that
 * the Amazon and SS markets build their own link forms for the same apps at the same positions.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * OtherApps (J68): each app card opens its page in the store named by the market extra.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    /**
     * Walks the tree depth first, parent before children, so the list follows layout order. It
     * collects only ViewGroups with a click listener, which skips plain clickable views, and it
     * still searches the children of a clickable group.
     */
    private static List<View> cards(View view, List<View> found) {
        if (view instanceof ViewGroup) {
            if (view.hasOnClickListeners()) found.add(view);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) cards(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private List<String> links(String market) {
        Context context = RuntimeEnvironment.getApplication();
        Intent start = new Intent(context, OtherApps.class).putExtra("market", market).putExtra("deviceType", "phone")
                .putExtra("scale", 2f).putExtra("darkMode", false);
        // setup() takes the activity through create, start and resume, so the cards exist before
        // the search runs.
        OtherApps apps = Robolectric.buildActivity(OtherApps.class, start).setup().get();
        List<String> links = new ArrayList<>();
        for (View card : cards(apps.findViewById(android.R.id.content), new ArrayList<>())) {
            card.performClick();
            // Each click must start one activity; a card that started none would give null here
            // and fail on the next line.
            Intent intent = shadowOf(apps).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            links.add(intent.getDataString());
        }
        return links;
    }

    @Test
    public void eachCardOpensItsStorePage() {
        List<String> google = links("Google");
        assertEquals(4, google.size());
        assertEquals("market://details?id=com.example.teacheraidepro3", google.get(0));
        assertEquals("market://details?id=com.example.rubricscorer2", google.get(1));
        assertEquals("market://details?id=com.example.randomstudent3", google.get(2));
        assertEquals("market://details?id=com.example.teachernotes3", google.get(3));
        assertEquals("amzn://apps/android?p=com.example.rubricscorer2", links("Amazon").get(1));
        assertEquals("samsungapps://ProductDetail/com.example.teachernotes3", links("SS").get(3));
    }
}
