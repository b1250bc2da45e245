/*
 * Checks the PDF header screen in two ways. First, it stores typed header text on back in an
 * encoded form and decodes it when the screen opens again. Second, the logo row's popup starts an
 * image pick, stores the returned picture as Logo.png in the app's external files folder, and a
 * later popup removes it. Native graphics mode is used so bitmaps are really encoded and decoded
 * and their sizes can be checked.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * SettingsPDFHeader (J66, J67): the header text kept as "pdfHeaderText" (commas as "*!", line
 * breaks as "#!") and the logo picked from the gallery, saved as Logo.png, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsPDFHeaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SettingsPDFHeader open() {
        Intent intent = new Intent(context, SettingsPDFHeader.class).putExtra("scale", 2f).putExtra("darkMode", false);
        return Robolectric.buildActivity(SettingsPDFHeader.class, intent).setup().get();
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void headerTextIsStoredOnBack() {
        SettingsPDFHeader header = open();
        header.headerTextView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText("Room 12, Mr. Lee\nGrade 4");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Room 12, Mr. Lee\nGrade 4", header.headerTextView.getText().toString());
        header.onBackPressed();
        // The comma becomes "*!" and the line break becomes "#!"; reopening the screen shows the
        // original text again.
        assertEquals("Room 12*! Mr. Lee#!Grade 4",
                context.getSharedPreferences("UserDB", Context.MODE_PRIVATE).getString("pdfHeaderText", ""));
        assertEquals("Room 12, Mr. Lee\nGrade 4", open().headerTextView.getText().toString());
    }

    @Test
    public void logoIsPickedSavedAndDeleted() {
        SettingsPDFHeader header = open();
        // The logo row is the fourth child of the logo view's parent, and its second child opens
        // the popup.
        ViewGroup logoRow = (ViewGroup) ((ViewGroup) header.logoView.getParent()).getChildAt(3);
        logoRow.getChildAt(1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // With no logo yet, the popup offers one item, which starts the pick.
        assertEquals(1, menu.getMenu().size());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ShadowActivity.IntentForResult pick = shadowOf(header).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        // The picker is wrapped: the started intent holds an ACTION_PICK intent in its
        // EXTRA_INTENT extra, with request code 2.
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 400 × 200 PNG is served for the content URI, so the screen can read a real image when
        // the result is delivered by hand.
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        header.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(photo));

        File logo = new File(header.getExternalFilesDir(null), "Logo.png");
        Bitmap saved = BitmapFactory.decodeFile(logo.getPath());
        assertEquals(500, saved.getHeight());
        // The stored logo is 1000 × 500, keeping the picture's 2:1 shape.
        assertEquals(1000, saved.getWidth());
        assertNotNull(header.logoView.getDrawable());

        logoRow.getChildAt(1).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // Once a logo exists the popup has two items; item 1 deletes the file and clears the
        // bitmap.
        assertEquals(2, menu.getMenu().size());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        ShadowLooper.idleMainLooper();
        assertFalse(logo.exists());
        assertNull(((BitmapDrawable) header.logoView.getDrawable()).getBitmap());
    }
}
