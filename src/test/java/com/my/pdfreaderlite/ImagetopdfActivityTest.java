/*
 * Tests the screen that turns picked images into a PDF. The image helper writes solid-colour PNG
 * files to external storage. The pick helper clicks a button, checks the image picker intent the
 * activity started, and returns a result as if the user had chosen. The first test returns two
 * images as ClipData and checks that the first is previewed and that the preview is saved as a PDF
 * of the preview's size. The second returns a single content URI, whose file path is served by the
 * MediaStore provider.
 */
package com.my.pdfreaderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagetopdfActivityTest {
    /**
     * Built fresh in open before each test with storage permissions granted, so reading picked
     * files and saving the PDF can use external storage.
     */
    private ImagetopdfActivity activity;

    @Before
    public void open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CreatorActivityTest.STORAGE);
        activity = Robolectric.buildActivity(ImagetopdfActivity.class).setup().get();
    }

    @Test
    public void picksImagesShowsTheFirstAndSavesThePreviewAsPdf() throws Exception {
        // The first image is 30 by 20 and red, the second 10 by 10 and blue; the width 30 and the
        // red pixel checked below show that the first one is previewed.
        ClipData images = ClipData.newRawUri("images", image("first.png", 30, 20, Color.RED));
        images.addItem(new ClipData.Item(image("second.png", 10, 10, Color.BLUE)));
        Intent result = new Intent();
        result.setClipData(images);
        pick(R.id.textview1, result);

        ImageView preview = activity.findViewById(R.id.imageview1);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(0, 0));
        assertEquals(View.VISIBLE, preview.getVisibility());
        // After a pick, textview3 turns INVISIBLE while the preview becomes VISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textview3).getVisibility());

        ((EditText) activity.findViewById(R.id.edittext1)).setText("photos");
        // The preview's background is cleared before saving; the rendered page's top-left pixel is
        // then expected to be white, not the red of the image.
        preview.setBackground(null);
        activity.findViewById(R.id.textview2).performClick();
        assertEquals("File Saved", ShadowToast.getTextOfLatestToast());
        // The file name comes from edittext1, so "photos" gives Smart pdf/photos.pdf at the
        // storage root.
        try (PDDocument pdf = Loader.loadPDF(new File(Environment.getExternalStorageDirectory(), "Smart pdf/photos.pdf"))) {
            PDRectangle size = pdf.getPage(0).getMediaBox();
            // The page measures the preview's pixel size in points, with delta 0.
            assertEquals(preview.getWidth(), size.getWidth(), 0);
            assertEquals(preview.getHeight(), size.getHeight(), 0);
            assertEquals(Color.WHITE, new PDFRenderer(pdf).renderImage(0).getRGB(0, 0));
        }
    }

    /** The media store as far as a picked item needs it: its file path in the _data column. */
    public static class MediaStore extends ContentProvider {
        /**
         * Set by the test before the provider is registered. It is static because Robolectric
         * creates the provider instance from the class, so the test has no instance to hand the
         * value to.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Creation reports success; the provider has nothing to initialise.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only a query for exactly the _data column gets a row holding path. Any other
            // projection gets an empty cursor with those columns.
            if (Arrays.asList(projection).equals(Arrays.asList("_data"))) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining overrides are required by ContentProvider and unused by the lookup: no
            // type, no inserts, and zero rows changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theChooseButtonTakesOneMediaStoreImageGivenAsData() throws Exception {
        // The provider is registered under the authority "media", so the content URI below
        // resolves to it and the activity reads the path of one.png from its _data column.
        MediaStore.path = image("one.png", 12, 8, Color.GREEN).getPath();
        Robolectric.setupContentProvider(MediaStore.class, "media");
        // A single image is returned as the intent's data rather than as ClipData.
        pick(R.id.textview3, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ImageView preview = activity.findViewById(R.id.imageview1);
        assertEquals(Color.GREEN, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /**
     * Clicks the button and takes the next activity started for result. It checks that this is a
     * multi-select image picker, then delivers the given result with RESULT_OK to the activity's
     * result handling, as the picker would. Both textview1 and textview3 are expected to start
     * this same kind of request.
     */
    private void pick(int button, Intent result) {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        assertTrue(started.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    /**
     * Writes a PNG of one colour at the given size to the storage root and returns its file URI.
     * PNG is lossless, so pixel checks can compare against Color constants exactly.
     */
    private static Uri image(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
