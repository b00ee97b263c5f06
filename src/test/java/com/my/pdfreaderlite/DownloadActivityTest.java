/*
 * Tests the screen that searches the web in a WebView and downloads the files it offers. Every
 * test starts from the state searchForPdfs sets up: permissions granted, the activity built, and
 * "pdf" typed and searched. The tests then drive the WebView's download listener, the completion
 * broadcast, the floating button, back handling and the close icon. They read the results from
 * Robolectric shadows of the WebView, the toasts and the DownloadManager.
 */
package com.my.pdfreaderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private DownloadActivity activity;
    private WebView webView;

    @Before
    public void searchForPdfs() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CreatorActivityTest.STORAGE);
        activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        webView = activity.findViewById(R.id.webview1);
        ((EditText) activity.findViewById(R.id.edittext1)).setText("pdf");
        // The search button; searchLoadsTheQuery checks that it loaded the query URL and created
        // the download folder.
        activity.findViewById(R.id.textview2).performClick();
    }

    @Test
    public void searchLoadsTheQuery() {
        assertEquals("https://www.google.co.in/search?q=pdf", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Loading page...", ShadowToast.getTextOfLatestToast());
        // The download folder is made by the search step itself, before any download starts.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Smart pdf/Downloads").isDirectory());
    }

    @Test
    public void aDownloadGoesToSmartPdfDownloadsAndItsCompletionIsToldOnce() {
        String url = "https://example.org/files/book.pdf";
        // Calls the listener that the activity registered on the WebView, as if the page offered a
        // PDF. The null content disposition and the mime type are passed to URLUtil.guessFileName
        // below in the same way, so both sides derive the same name.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", null, "application/pdf", 1000);
        assertEquals("Downloading File....", ShadowToast.getTextOfLatestToast());

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        // The expected name comes from the same platform helper, so the test does not hard-code
        // the name it guesses.
        String name = URLUtil.guessFileName(url, null, "application/pdf");
        assertEquals(name, request.getTitle());
        File folder = new File(Environment.getExternalStorageDirectory(), "Smart pdf/Downloads");
        assertEquals(Uri.fromFile(new File(folder, name)), request.getDestination());

        // Cleared so the count below includes only completion toasts, not the earlier download
        // toast.
        ShadowToast.reset();
        // Two completion broadcasts are sent, each followed by idling the main looper so the
        // receiver runs. Only one toast may result, so the second broadcast must not be reported
        // again.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Download Complete!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fabReloadsBackGoesBackThenLeavesAndCloseHidesThePanel() {
        ShadowWebView web = shadowOf(webView);
        ((EditText) activity.findViewById(R.id.edittext1)).setText("not searched yet");
        // The floating button reloads the current page rather than searching the changed text, so
        // the URL stays that of the earlier "pdf" search.
        activity.findViewById(R.id._fab).performClick();
        assertEquals("https://www.google.co.in/search?q=pdf", web.getLastLoadedUrl());
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());

        // While the WebView has history, back must go back in it once and keep the activity open;
        // without history, back finishes the activity.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The close icon hides the linear1 panel.
        activity.findViewById(R.id.imageview1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.linear1).getVisibility());
    }
}
