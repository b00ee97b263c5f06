/*
 * Tests the home screen as it opens from the manifest's launcher intent. Each test starts the
 * activity with that intent and clicks its buttons and drawer entries. It then reads the intents
 * the activity started from the activity shadow, taking them one at a time in order through next.
 * One test reaches the private network callback by reflection to drive the banner, and another
 * walks the exit dialog's three buttons.
 */
package com.my.pdfreaderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The app's store page, opened both by a drawer entry and by the exit dialog's neutral button.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.my.pdfreaderlite";

    private Intent launcher;
    private MainActivity activity;

    @Before
    public void openFromLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is looked up from the manifest, so the first test also shows that
        // MainActivity is the launcher activity.
        launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void opensFromLauncherWithToolbarAndStyledButtons() {
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        Toolbar toolbar = activity.findViewById(R.id._toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        // Each of the four home buttons must be on screen and styled with a drawable background.
        for (int id : new int[]{R.id.linear15, R.id.linear27, R.id.linear17, R.id.linear18}) {
            View button = activity.findViewById(id);
            assertTrue(button.isShown());
            assertTrue(button.getBackground() instanceof GradientDrawable);
        }
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        // assertOpens consumes the intent each click starts right away, so the checks never see
        // each other's intents.
        assertOpens(R.id.linear15, PdfviewerActivity.class);
        assertOpens(R.id.linear27, CreatorActivity.class);
        assertOpens(R.id.linear17, ImagetopdfActivity.class);
        assertOpens(R.id.linear18, DownloadActivity.class);
    }

    @Test
    public void drawerLinksOpenPagesShareTheApkAndTellWhatIsComing() {
        View drawer = activity.findViewById(R.id._nav_view);
        drawer.findViewById(R.id.linear7).performClick();
        assertViews(STORE);
        drawer.findViewById(R.id.linear25).performClick();
        assertViews("https://play.google.com/store/apps/developer?id=sample.studio");
        drawer.findViewById(R.id.linear10).performClick();
        assertViews("https://blog.example/2021/06/pdf-reader-lite.html?m=1");
        drawer.findViewById(R.id.linear9).performClick();
        // The about entry starts an explicit intent for AboutActivity rather than a view intent.
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
        drawer.findViewById(R.id.linear8).performClick();
        assertEquals("Coming soon😜", ShadowToast.getTextOfLatestToast());

        // Sharing copies the installed APK to the external cache as ExtractedApk/PDF READER.apk.
        // It offers the copy through a chooser that wraps a send intent carrying the copy as
        // EXTRA_STREAM. Equal length with sourceDir shows that the whole file was copied.
        drawer.findViewById(R.id.linear14).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File copy = new File(activity.getExternalCacheDir(), "ExtractedApk/PDF READER.apk");
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(new File(activity.getApplicationInfo().sourceDir).length(), copy.length());
    }

    @Test
    public void bannerShowsOnResponseAndHidesOnError() throws Exception {
        // networkCallback is private, so reflection fetches the very callback object the activity
        // holds, and the test calls it directly with no network traffic.
        Field field = MainActivity.class.getDeclaredField("networkCallback");
        field.setAccessible(true);
        NetworkClient.NetworkCallback callback = (NetworkClient.NetworkCallback) field.get(activity);
        View banner = activity.findViewById(R.id.adview1);
        // An error hides the banner as INVISIBLE, which keeps its space, and any response, even an
        // empty page, shows it again.
        callback.onErrorResponse("net", "Unable to resolve host");
        assertEquals(View.INVISIBLE, banner.getVisibility());
        callback.onResponse("net", "<html></html>", new HashMap<String, Object>());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void backKeyAndToolbarOpenTheExitDialog() {
        // A full press is dispatched, down then up, and afterwards the exit dialog must be
        // showing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The negative button only dismisses the dialog: the activity stays and starts nothing.
        clickExitDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertNull(next());

        clickToolbarNavigation();
        // The neutral button opens the store page and keeps the activity open.
        clickExitDialog(AlertDialog.BUTTON_NEUTRAL);
        assertViews(STORE);
        assertFalse(activity.isFinishing());

        clickToolbarNavigation();
        // Only the positive button finishes the activity.
        clickExitDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks the toolbar's navigation ImageButton, the same loop as in AboutActivityTest; here it
     * opens the exit dialog.
     */
    private void clickToolbarNavigation() {
        Toolbar toolbar = activity.findViewById(R.id._toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Takes the newest dialog, which must be showing, and clears the shadow's record before
     * clicking so a later call cannot find this dialog again. Idling the main looper lets the
     * click's dismissal run before the dialog is checked as closed.
     */
    private void clickExitDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ShadowAlertDialog.reset();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    private void assertOpens(int buttonId, Class<?> screen) {
        activity.findViewById(buttonId).performClick();
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    private void assertViews(String url) {
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    /**
     * Removes and returns the oldest started activity not read yet, or null when there is none;
     * that is why assertNull(next()) proves nothing was started.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
