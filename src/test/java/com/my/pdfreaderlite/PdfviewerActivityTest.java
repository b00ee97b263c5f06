/*
 * Tests the PDF viewer. It builds PDFs with PDFBox and hands one back through pick as the result
 * of the viewer's document picker. It then reads the pages the viewer lays out as ImageView
 * children of linear2. A two-page file checks that every page appears as a bitmap of the page's
 * size with its content. A text file named .pdf checks that a failed open shows a toast and adds
 * no pages.
 */
package com.my.pdfreaderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileWriter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfviewerActivityTest {
    private PdfviewerActivity activity;
    /**
     * The container the viewer fills with one ImageView per page; its children are how the tests
     * see what was rendered.
     */
    private LinearLayout pages;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(PdfviewerActivity.class).setup().get();
        pages = activity.findViewById(R.id.linear2);
    }

    @Test
    public void showsEveryPageOfThePickedPdfAtItsSize() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "two.pdf");
        try (PDDocument pdf = new PDDocument()) {
            // The two pages differ in both directions, 200x300 and then 300x100, so each page is
            // expected to keep its own size at one pixel per point.
            addPage(pdf, 200, 300, java.awt.Color.RED);
            addPage(pdf, 300, 100, java.awt.Color.BLUE);
            pdf.save(file);
        }
        // The open button must already have a ripple background before any pick.
        assertTrue(activity.findViewById(R.id.button1).getBackground() instanceof RippleDrawable);
        pick(Uri.fromFile(file));

        assertEquals(2, pages.getChildCount());
        assertPage(0, 200, 300, Color.RED);
        assertPage(1, 300, 100, Color.BLUE);
    }

    @Test
    public void aFileThatIsNotAPdfShowsTheErrorAndNoPages() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "notes.pdf");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("just text");
        }
        pick(Uri.fromFile(file));
        // Only the presence of a toast is checked, not its text.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, pages.getChildCount());
    }

    /**
     * Expects the open button to start a PDF picker, then returns the given URI with RESULT_OK as
     * the chosen document.
     */
    private void pick(Uri document) {
        activity.findViewById(R.id.button1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("application/pdf", started.intent.getType());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(document));
    }

    /**
     * The bitmap must match the page size, its centre must lie inside the filled square, and (2,
     * 2) must lie outside it on white. For the 200x300 page the square spans x 50 to 150 and y 75
     * to 225, so (100, 150) is red and (2, 2) is white.
     */
    private void assertPage(int index, int width, int height, int color) {
        Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(index)).getDrawable()).getBitmap();
        assertEquals(width, page.getWidth());
        assertEquals(height, page.getHeight());
        assertEquals(color, page.getPixel(width / 2, height / 2));
        assertEquals(Color.WHITE, page.getPixel(2, 2));
    }

    /** A page with a filled square in its middle and white around it. */
    private static void addPage(PDDocument pdf, int width, int height, java.awt.Color color) throws Exception {
        // The square is inset a quarter from every edge and is half the page in each direction.
        // PDF coordinates start at the bottom left, but a centred square lands in the same place
        // either way up.
        PDPage page = new PDPage(new PDRectangle(width, height));
        pdf.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
            content.setNonStrokingColor(color);
            content.addRect(width / 4f, height / 4f, width / 2f, height / 2f);
            content.fill();
        }
    }
}
