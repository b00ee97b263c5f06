/*
 * Tests the page editor that saves typed text as a PDF. The first test types a page text and a
 * file name and saves. It then redraws the same page view onto a white bitmap and compares it
 * pixel for pixel with the PDF page rendered by PDFBox, so the saved page must match the view in
 * both size and content. The second test starts without storage permissions. It checks that the
 * activity asks for both and that it styles the save button only once the answer arrives, whatever
 * that answer is.
 */
package com.my.pdfreaderlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import java.awt.image.BufferedImage;
import java.io.File;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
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
public class CreatorActivityTest {
    /**
     * Read and then write storage, in that order. The other test classes reuse this array to grant
     * permissions before building their activity, and the permission test compares the requested
     * array against it element by element, so the order matters.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void savesTheTypedPageAsDrawnToAOnePagePdf() throws Exception {
        // Granted before the activity is built, so its create step finds the permissions held and
        // the save can write to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        CreatorActivity activity = Robolectric.buildActivity(CreatorActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext2)).setText("Hello PDF");
        ((EditText) activity.findViewById(R.id.edittext1)).setText("note");
        View page = activity.findViewById(R.id.linear2);
        // With the background cleared, the redrawn page below is text on the white fill, and the
        // pixel count at the end relies on that: any non-white pixel is then text.
        page.setBackground(null);
        activity.findViewById(R.id.textview1).performClick();
        assertEquals("File Saved", ShadowToast.getTextOfLatestToast());

        // The view is drawn again after saving, onto a white-filled bitmap of its laid-out size;
        // this is the reference image the PDF page must reproduce.
        Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        canvas.drawColor(Color.WHITE);
        page.draw(canvas);
        // The saved file sits in the Smart pdf folder at the storage root and is named by the text
        // typed into edittext1 plus .pdf, so "note" becomes note.pdf.
        try (PDDocument pdf = Loader.loadPDF(new File(Environment.getExternalStorageDirectory(), "Smart pdf/note.pdf"))) {
            assertEquals(1, pdf.getNumberOfPages());
            PDRectangle size = pdf.getPage(0).getMediaBox();
            // The page size in PDF points equals the view size in pixels with delta 0, one point
            // per pixel. At its default scale, renderImage then gives an image the same size as
            // the bitmap, which the loop below indexes with the same x and y.
            assertEquals(page.getWidth(), size.getWidth(), 0);
            assertEquals(page.getHeight(), size.getHeight(), 0);
            BufferedImage saved = new PDFRenderer(pdf).renderImage(0);
            int textPixels = 0;
            for (int x = 0; x < drawn.getWidth(); x++) {
                for (int y = 0; y < drawn.getHeight(); y++) {
                    // Alpha is masked off on both sides, so only RGB is compared, and every pixel
                    // must match exactly.
                    assertEquals(drawn.getPixel(x, y) & 0xFFFFFF, saved.getRGB(x, y) & 0xFFFFFF);
                    textPixels += drawn.getPixel(x, y) == Color.WHITE ? 0 : 1;
                }
            }
            // A blank page would pass the comparison trivially, so at least one non-white pixel
            // must prove that the text was drawn.
            assertTrue(textPixels > 0);
        }

        // The close icon hides the linear4 panel instead of leaving the screen.
        activity.findViewById(R.id.imageview1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.linear4).getVisibility());
    }

    @Test
    public void withoutPermissionsAsksForBothAndStylesAfterTheAnswer() {
        // No permissions are granted in this test, so the create step requests them.
        CreatorActivity activity = Robolectric.buildActivity(CreatorActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request code 1000 is passed back to onRequestPermissionsResult below.
        assertEquals(1000, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        View save = activity.findViewById(R.id.textview1);
        // Before the answer the save button has no background, so its styling comes from the
        // permission callback.
        assertNull(save.getBackground());
        // Both permissions are denied; the assertion after this shows that the styling does not
        // depend on a grant.
        activity.onRequestPermissionsResult(1000, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(save.getBackground() instanceof GradientDrawable);
    }
}
