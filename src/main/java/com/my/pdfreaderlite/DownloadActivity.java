package com.my.pdfreaderlite;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

/**
 * Embedded browser for searching and downloading files.
 * Navigates to Google search for a query typed by the user; downloaded files
 * are saved to "Smart pdf/Downloads".
 */
public class DownloadActivity extends AppCompatActivity {

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    private EditText             searchField;
    private TextView             downloadButton;
    private ImageView            closeButton;
    private FloatingActionButton fab;
    private WebView              webView;
    private LinearLayout         topPanel;

    // -------------------------------------------------------------------------
    // Overridden lifecycle
    // -------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // forwards result to super (no custom handling)
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // if the WebView has back history, navigates backwards in the
        // browser.  Otherwise finishes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflates R.layout.download
        setContentView(R.layout.download);
        // initViews() must run first, because styleViews() uses closeButton and downloadButton.
        initViews(savedInstanceState);

        // styleViews() is called only if both READ and WRITE storage permissions
        // are granted; otherwise both permissions are requested.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_DENIED) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_DENIED) {
                styleViews();
            } else {
                // requests READ + WRITE storage permissions
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }
        } else {
            // Request code 1000 is the only one onRequestPermissionsResult() acts on.
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // if requestCode is 1000, calls styleViews() unconditionally.
        if (requestCode == 1000) {
            styleViews();
        }
    }

    // -------------------------------------------------------------------------
    // Initialization
    // -------------------------------------------------------------------------

    private void initViews(Bundle savedInstanceState) {
        fab = findViewById(R.id._fab);
        topPanel = findViewById(R.id.linear1);
        LinearLayout linear2 = findViewById(R.id.linear2);
        // WebView with JavaScript enabled and zoom support.  No download listener
        // registered here — it is set when downloadButton is clicked.
        webView = findViewById(R.id.webview1);
        // JavaScript and zoom are set before any page is loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        TextView textview1 = findViewById(R.id.textview1);
        closeButton = findViewById(R.id.imageview1);
        searchField = findViewById(R.id.edittext1);
        downloadButton = findViewById(R.id.textview2);

        // instance created but never used
        new NetworkClient(this);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        // close button hides the top panel bar (no confirm, no navigation)
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                topPanel.setVisibility(View.GONE);
            }
        });

        // "Download" / search button.
        //   Step 1 — calls createDownloadDirectory(<external storage>/Smart pdf/Downloads/)
        //   Step 2 — registers a DownloadListener that builds a DownloadManager.Request:
        //     - Adds cookie and User-Agent headers
        //     - Sets description "Downloading file..."
        //     - Guesses file name from URL/content-disposition/mimetype
        //     - Creates folder <external storage>/Smart pdf/Downloads if it does not exist
        //     - Enqueues the request and registers a BroadcastReceiver for
        //       ACTION_DOWNLOAD_COMPLETE that shows "Download Complete!" and unregisters itself
        //   Step 3 — loads Google search URL for the text in searchField
        //   Step 4 — sets WebSettings cache mode to LOAD_CACHE_ELSE_NETWORK
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // This name builds both the folder passed to createDownloadDirectory() and the
                // DownloadManager destination, so the two must stay in step.
                String Downloads = "Downloads";

                createDownloadDirectory(FileUtils.getExternalStorageDir().concat("/Smart pdf/").concat(Downloads).concat("/"));
                // Each click replaces the previous listener; before the first click no download
                // listener is set.
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        DownloadManager.Request _req = new DownloadManager.Request(Uri.parse(url));
                        // Passes the page's cookies and user agent, so the server sees the same
                        // session as the page.
                        _req.addRequestHeader("cookie",
                                CookieManager.getInstance().getCookie(url));
                        _req.addRequestHeader("User-Agent", userAgent);
                        _req.setDescription("Downloading file...");
                        // Title and destination name come from the same guessFileName() call, so
                        // they match.
                        _req.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                        _req.allowScanningByMediaScanner();
                        _req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        // creates the Downloads sub-folder path if missing
                        File direct = new File(Environment
                                .getExternalStorageDirectory().getPath()
                                + "/".concat("Smart pdf/".concat(Downloads)));
                        if (!direct.exists()) {
                            if (direct.mkdirs()) {
                                // folder creation succeeded (no-op here)
                            } else {
                                Log.e("TravellerLog ::", "Problem creating Image folder");
                            }
                        }

                        // The file goes into the folder made above. Since API 29 a public
                        // directory must be a standard one, so the folder is given as a file URI.
                        _req.setDestinationUri(Uri.fromFile(new File(direct,
                                URLUtil.guessFileName(url, contentDisposition, mimetype))));
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        dm.enqueue(_req);

                        // shows a short "Downloading File...." toast
                        showToast("Downloading File....");

                        // BroadcastReceiver registered dynamically to detect
                        // ACTION_DOWNLOAD_COMPLETE; self-unregisters after
                        // showing "Download Complete!" toast.
                        BroadcastReceiver onComplete = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context _context, Intent _intent) {
                                showToast("Download Complete!");
                                unregisterReceiver(this);
                            }
                        };
                        // A new receiver is registered per download. It does not read the download
                        // id from the intent, so it reacts to the first completion broadcast of
                        // any download and then unregisters itself.
                        registerReceiver(onComplete,
                                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    }
                });
                // The query is appended as typed, without URL encoding, so & or # in it change the
                // URL. An empty field loads a bare search page.
                webView.loadUrl("https://www.google.co.in/search?q=".concat(searchField.getText().toString()));
                // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired
                // one.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                // shows a "Loading page..." message
                ToastHelper.showMessage(getApplicationContext(), "Loading page...");
            }
        });

        // FAB => reload / search:
        //   The check tests whether the search URL contains "", which is always
        //   true, so webView.getUrl() (the current page) is always reloaded.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                if ("https://www.google.co.in/search?q=".concat(searchField.getText().toString()).contains("")) {
                    // getUrl() returns null while no page has been loaded yet.
                    webView.loadUrl(webView.getUrl());
                } else {
                    webView.loadUrl("https://www.google.co.in/search?q=".concat(searchField.getText().toString()));
                }
                ToastHelper.showMessage(getApplicationContext(), "Loading...");
            }
        });
    }

    // -------------------------------------------------------------------------
    // Styling
    // -------------------------------------------------------------------------

    private void styleViews() {
        // close icon tinted with 0xFF4F307C.
        // downloadButton: white rounded background, stroke #FFFFFF,
        // corner radius 10px, elevation 4px.
        closeButton.setColorFilter(0xFF4F307C, PorterDuff.Mode.MULTIPLY);

        // Radius 10 and elevation 4 are in pixels.
        setRoundedBackground(downloadButton, "#FFFFFF", "#FFFFFF", 10);
        downloadButton.setElevation(4);
    }

    // -------------------------------------------------------------------------
    // Utility
    // -------------------------------------------------------------------------

    /**
     * Creates the directory at the given path only if it does not already exist.
     */
    public void createDownloadDirectory(String path) {
        // Runs on every download click; an existing directory is left unchanged.
        if (!FileUtils.isExistFile(path)) {
            FileUtils.makeDir(path);
        }
    }

    /**
     * See AboutActivity.setRoundedBackground() — identical implementation.
     */
    public void setRoundedBackground(View v, String fillColor, String strokeColor, double cornerRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(fillColor));
        gd.setCornerRadius((float) cornerRadius);
        gd.setStroke(2, Color.parseColor(strokeColor));
        v.setBackground(gd);
    }

    /**
     * Shows a short-duration Toast with the given message.
     */
    @Deprecated
    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

}
