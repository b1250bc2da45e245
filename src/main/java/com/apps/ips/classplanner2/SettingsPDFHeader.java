/*
 * Lets the user edit the text and the logo used as a PDF header. The text is stored in the
 * "UserDB" preferences under "pdfHeaderText", and the logo is stored as Logo.png in the app's
 * external files directory. onCreate reads the stored text and any existing logo, then builds the
 * whole screen in code. Tapping the text opens an editor dialog, and the dots icon opens
 * showMoreMenu, which either launches a photo picker (answered in onActivityResult) or deletes the
 * logo file. The headerText field is the shared state that both onBackPressed and the toolbar up
 * button write back to preferences, so the text is saved on either way out.
 */
package com.apps.ips.classplanner2;

import androidx.exifinterface.media.ExifInterface;
import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.dialogs.PdfHeaderSaveListener;
import app.dialogs.HideKeyboardListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SettingsPDFHeader extends AppCompatActivity {
    public int mode = Activity.MODE_PRIVATE;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public boolean darkMode = false;
    /**
     * Multiplier taken from the caller's "scale" extra. Every pixel size on this screen is a base
     * value times this; with scale 2, for example, the 5-unit padding becomes 10 px.
     */
    public float scale;
    public TextView headerTextView;
    public ImageView logoView;
    /**
     * Set to 5 * scale in onCreate; the layouts below use multiples of it.
     */
    public int padding;
    /**
     * Stored form of the header text, with commas held as "*!" and line breaks as "#!". It is
     * decoded only for display, and it is the value written back to preferences on exit.
     */
    public String headerText = "";

    /**
     * Returns a new bitmap turned clockwise by degree. createBitmap sizes the result to the
     * rotated bounds, so 90 or 270 swaps width and height, and the final true turns on filtering.
     */
    public static Bitmap rotateBitmap(Bitmap src, int degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        int width = src.getWidth();
        int height = src.getHeight();
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
    }

    /**
     * Decodes the image at the content Uri in two passes so a large photo is loaded already
     * shrunk. A bounds-only pass reads the dimensions, then a second stream decodes with a
     * power-of-two inSampleSize. Each pass opens and closes its own stream, because the first read
     * consumes the data. IOExceptions from opening either stream propagate to the caller.
     */
    public final Bitmap decodeSampledBitmap(Uri selectedImage)
            throws IOException {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream boundsStream = getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(boundsStream, null, options);
        boundsStream.close();

        int reqHeight = 300;
        int reqWidth = 300;

        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        // Each round halves both sides, and the sample size doubles only while both halves stay at
        // least 300. For 2000x1500: 1000x750 gives 2, then 500x375 gives 4, then 250 < 300 stops
        // the loop, so the decode is about 500x375. An image already under 300 on a side keeps 1.
        int inSampleSize = 1;

        while (true) {
            width /= 2;
            if (width < reqWidth) {
                break;
            }
            height /= 2;
            if (height < reqHeight) {
                break;
            }
            inSampleSize *= 2;
        }

        // Decode bitmap with inSampleSize set
        BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
        sampledOptions.inSampleSize = inSampleSize;
        InputStream pixelStream = getContentResolver().openInputStream(selectedImage);
        Bitmap sampled = BitmapFactory.decodeStream(pixelStream, null, sampledOptions);
        pixelStream.close();
        return sampled;
    }

    /**
     * Request code 2 is the photo picker started from showMoreMenu; a cancelled pick changes
     * nothing. Any exception in this chain, including a null data or a bitmap that failed to
     * decode, ends in the outer catch and is shown as a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 2 && resultCode == RESULT_OK) {
            try {

                //source of selected photo

                Uri source = intent.getData();
                Bitmap bitmap;
                String url = intent.getData().toString();

                //photos from Google Photos are decoded from the parsed content url
                if (url.startsWith("content://com.google.android.apps.photos.content")) {
                    Uri photoUri = Uri.parse(url);

                    bitmap = decodeSampledBitmap(photoUri);
                } else {
                    bitmap = decodeSampledBitmap(source);

                }

                // Rescales to a fixed 500 px height and keeps the aspect ratio. Multiplying before
                // dividing keeps precision: a 500x375 decode gives 500*500/375 = 666, so the
                // bitmap is 666x500. A picture more than 500 times taller than wide gets width 1.
                int height = 500;
                int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());

                Bitmap outbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                // Each pick overwrites this one file, so only one logo ever exists. The same path
                // string is rebuilt in onCreate and showMoreMenu and must stay the same in all
                // three places.
                String filename_path = this.getExternalFilesDir(null) + "/Logo.png";
                File file = new File(filename_path);

                // Write errors are only printed and not rethrown, so the steps below still run
                // against whatever is at that path.
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 90 has no effect on this write.
                    outbitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                //on samsung devices, rotate the saved logo according to the photo's EXIF orientation

                if (Build.MANUFACTURER.equals("samsung")) {

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(source, filePathColumn, null, null, null);
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    cursor.moveToFirst();
                    String filePath = cursor.getString(columnIndex);
                    ExifInterface exif = new ExifInterface(filePath);
                    Resources res = getResources();

                    String savedLogoPath = this.getExternalFilesDir(null) + "/Logo.png";
                    BitmapDrawable d = new BitmapDrawable(res, savedLogoPath);

                    bitmap = d.getBitmap();

                    String orientString = exif.getAttribute("Orientation");

                    // Orientation 6 turns the logo 90 degrees, 8 turns it 270 and 3 turns it 180.
                    // Any other value leaves it as saved, but it is still rewritten below.
                    if (orientString.equalsIgnoreCase("6")) {
                        bitmap = rotateBitmap(bitmap, 90);
                    } else if (orientString.equalsIgnoreCase("8")) {
                        bitmap = rotateBitmap(bitmap, 270);
                    } else if (orientString.equalsIgnoreCase("3")) {
                        bitmap = rotateBitmap(bitmap, 180);
                    }

                    //save back to disk

                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        // Unlike the first write, this one compresses as JPEG at quality 90 into
                        // the same Logo.png path.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                //load the saved logo into the logo imageview

                int imageHeight = (int) (scale * 100);

                Resources res = getResources();
                String savedLogoPath = this.getExternalFilesDir(null) + "/Logo.png";
                // The logo is read back from disk rather than reused from outbitmap, so the
                // Samsung rotation, when applied, shows in the view.
                BitmapDrawable d = new BitmapDrawable(res, savedLogoPath);

                int imageWidth = (imageHeight * d.getBitmap().getWidth() / d.getBitmap().getHeight());
                Bitmap logo = ThumbnailUtils.extractThumbnail(d.getBitmap(), imageWidth, imageHeight);

                logoView.setImageBitmap(logo);

            } catch (Exception e) {

                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // commit writes synchronously before returning, so the header text is stored before finish
        // closes the screen.
        prefsEditor.putString("pdfHeaderText", headerText);
        prefsEditor.commit();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("UserDB", mode);
        // Kept as a field because onBackPressed and onOptionsItemSelected both write through this
        // editor.
        prefsEditor = prefs.edit();

        // The launching intent must carry extras; getExtras returning null would stop onCreate
        // here.
        Bundle bundle = getIntent().getExtras();
        scale = bundle.getFloat("scale");
        darkMode = bundle.getBoolean("darkMode");

        // The theme is set before any view is built so that every view below is created under the
        // chosen theme.
        if (darkMode) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }

        // With no saved value, the header starts empty.
        headerText = prefs.getString("pdfHeaderText", "");
        padding = (int) (5 * scale);

        final LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        //this is the top-most layout, set as the main content view
        if (darkMode) {
            rootLayout.setBackgroundColor(Color.BLACK);
        } else {
            rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
        }

        rootLayout.setClipToPadding(false);

        Toolbar toolbar = new Toolbar(this);
        setSupportActionBar(toolbar);

        // MULTIPLY keeps the arrow's shape and multiplies its colour by white or dark grey.
        final Drawable upArrow = getDrawable(R.drawable.vector_arrow_back);

        if (darkMode) {
            toolbar.setBackgroundColor(Color.BLACK);

            toolbar.setTitleTextColor(Color.WHITE);

            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            toolbar.setTitleTextColor(Color.DKGRAY);

            upArrow.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
        }

        getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        rootLayout.addView(toolbar);

        //set the flags to change color of status bar if supported

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!darkMode) {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ToolBarColor2));
            } else {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                getWindow().getDecorView().setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } else {
            if (darkMode) {
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                getWindow().setStatusBarColor(Color.rgb(180, 180, 180));
            }
        }

        // Add title
        final TextView titleTextView = new TextView(this);
        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleTextView.setText(getString(R.string.PDFHeaderTitle));
        titleTextView.setTextSize(16);
        if (darkMode) {
            titleTextView.setTextColor(Color.rgb(230, 230, 230));
        } else {
            titleTextView.setTextColor(Color.rgb(30, 30, 30));
        }

        titleTextView.setPadding(
                padding * 2, padding, padding * 2, padding * 2);

        rootLayout.addView(titleTextView);

        //construct the header text view and add it to the layout

        final int textWidth = (int) (scale * 250);

        int maxHeight = (int) (scale * 100);

        final LinearLayout textViewHolderLayout = new LinearLayout(this);

        textViewHolderLayout.setPadding(padding * 2, padding, padding * 2, padding);

        textViewHolderLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        headerTextView = new TextView(this);

        // Decodes the stored markers for display, for example "Room 5*! Period 2#!Math" shows as
        // "Room 5, Period 2" with "Math" on the next line.
        headerTextView.setText(headerText.replace("*!", ",").replace("#!", "\n"));
        headerTextView.setHeight(maxHeight);
        headerTextView.setWidth(textWidth);
        headerTextView.setPadding(padding, padding, padding, padding);

        if (darkMode) {
            headerTextView.setTextColor(Color.rgb(210, 210, 210));
            headerTextView.setBackgroundColor(Color.rgb(70, 70, 70));
        } else {
            headerTextView.setTextColor(Color.rgb(60, 60, 60));
            headerTextView.setBackgroundColor(Color.rgb(220, 220, 220));

        }

        // Each tap builds a fresh dialog, prefilled with the decoded text, so nothing from an
        // earlier dialog carries over.
        headerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //open the header text editor as a dialog

                final AlertDialog.Builder alert = new AlertDialog.Builder(SettingsPDFHeader.this);
                LinearLayout container = new LinearLayout(SettingsPDFHeader.this);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setPadding(padding, padding * 2, padding, padding);

                //edit text shown in the popup

                final TextInputLayout itemContentContainer = new TextInputLayout(SettingsPDFHeader.this);
                itemContentContainer.setHint(getString(R.string.PDFHeaderText));
                itemContentContainer.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_NONE);
                final TextInputEditText itemContentEditText = new TextInputEditText(SettingsPDFHeader.this);
                // Multi-line text with sentence capitalisation and no suggestions, showing up to
                // six lines at a time.
                itemContentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                itemContentEditText.setTextSize(16);
                itemContentEditText.setSingleLine(false);
                itemContentEditText.setMaxLines(6);
                itemContentEditText.setText(headerText.replace("*!", ",").replace("#!", "\n"));
                itemContentContainer.addView(itemContentEditText);
                // The autofill opt-out exists only from API 26, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    itemContentEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
                }

                container.addView(itemContentContainer);

                //open up the keyboard

                InputMethodManager inputMethodManager = (InputMethodManager) SettingsPDFHeader.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard up while the dialog is being built.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                alert.setTitle(getString(R.string.EnterText));
                alert.setView(container);

                // Save and Cancel each receive this activity and the edit text; what they store or
                // hide is decided inside those listener classes.
                alert.setPositiveButton(getString(R.string.Save), new PdfHeaderSaveListener(SettingsPDFHeader.this, itemContentEditText));
                alert.setNegativeButton(getString(R.string.Cancel), new HideKeyboardListener(SettingsPDFHeader.this, itemContentEditText));

                alert.show();

                // Focus is requested after show, once the dialog's views are attached to its
                // window.
                itemContentEditText.requestFocus();

            }
        });

        textViewHolderLayout.addView(headerTextView);
        rootLayout.addView(textViewHolderLayout);

        final LinearLayout logoRowLayout = new LinearLayout(this);
        logoRowLayout.setPadding(padding * 2, padding, padding * 2, padding);
        logoRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoRowLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Add logo label
        final TextView logoLabelTextView = new TextView(this);
        logoLabelTextView.setText(getString(R.string.Logo));
        logoLabelTextView.setTextSize(16);
        if (darkMode) {
            logoLabelTextView.setTextColor(Color.rgb(230, 230, 230));
        } else {
            logoLabelTextView.setTextColor(Color.rgb(30, 30, 30));
        }
        logoLabelTextView.setPadding(padding * 2, padding, padding * 2, padding * 2);

        final ImageView moreImageView = new ImageView(this);
        moreImageView.setImageResource(R.drawable.vector_more_dots_h);
        moreImageView.setPadding(padding, padding, padding, padding);
        if (darkMode) {
            moreImageView.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColorDark), PorterDuff.Mode.MULTIPLY);
        } else {
            moreImageView.setColorFilter(ContextCompat.getColor(this, R.color.ToolBarColor), PorterDuff.Mode.MULTIPLY);
        }
        moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu(moreImageView);
            }

        });

        // The logo slot reserves 300 by 100 scaled units even when no logo exists, so the layout
        // keeps its shape after a delete.
        int imageHeight = (int) (scale * 100);

        int imageWidth = (int) (scale * 300);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        logoView = new ImageView(this);
        logoView.setLayoutParams(params);

        String filename_path = this.getExternalFilesDir(null) + "/Logo.png";
        File file = new File(filename_path);

        // Only an existing Logo.png is loaded, sized the same way as in onActivityResult.
        // imageWidth is reused for the thumbnail only, because the slot's params were already
        // built from the 300-unit width.
        if (file.exists()) {
            Resources res = getResources();

            String savedLogoPath = this.getExternalFilesDir(null) + "/Logo.png";
            BitmapDrawable d = new BitmapDrawable(res, savedLogoPath);

            imageWidth = (imageHeight * d.getBitmap().getWidth() / d.getBitmap().getHeight());
            Bitmap logo = ThumbnailUtils.extractThumbnail(d.getBitmap(), imageWidth, imageHeight);

            logoView.setImageBitmap(logo);
        }

        logoRowLayout.addView(logoLabelTextView);
        logoRowLayout.addView(moreImageView);

        rootLayout.addView(logoRowLayout);

        rootLayout.addView(logoView);

        setContentView(rootLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
//        Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_blank, menu);
        // Inflates menu_blank; returning true keeps that menu on the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        int itemID = item.getItemId();

        // The toolbar up arrow saves headerText the same way onBackPressed does, then passes the
        // item on to the superclass.
        if (itemID == android.R.id.home) {
            prefsEditor.putString("pdfHeaderText", headerText);
            prefsEditor.commit();
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void showMoreMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);

        // Item ids 0 and 1 apply only within this popup. Delete is offered only while Logo.png
        // exists.
        final int selectPhotoID = 0;
        final int deleteID = 1;
        popupMenu.getMenu().add(Menu.NONE, selectPhotoID, 0, getString(R.string.SelectPhoto));

        String filename_path = this.getExternalFilesDir(null) + "/Logo.png";
        File file = new File(filename_path);

        if (file.exists()) {
            popupMenu.getMenu().add(Menu.NONE, deleteID, 0, getString(R.string.Delete));
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == selectPhotoID) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    try {
                        // Request code 2 ties this picker to the branch in onActivityResult. If
                        // the chooser cannot start, the exception is dropped and nothing happens.
                        startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.SelectPhoto)), 2);
                    } catch (Exception e) {
                    }
                }

                if (item.getItemId() == deleteID) {
                    String filename_path = SettingsPDFHeader.this.getExternalFilesDir(null) + "/Logo.png";
                    File file = new File(filename_path);

                    // The existence check is repeated because the file can change between showing
                    // the menu and the tap. Clearing the view leaves an empty slot at its reserved
                    // size.
                    if (file.exists()) {
                        file.delete();
                        logoView.setImageBitmap(null);
                    }

                }
                return true;
            }
        });

        popupMenu.show();
    }
}
