/*
 * Home screen with a navigation drawer. Buttons open the viewer, creator, image-to-PDF and
 * download screens, and drawer entries open store pages, an about screen or a web page, or share
 * the app's own APK. onCreate runs initViews, which binds views and builds every listener and
 * callback, before setupContent, which uses those objects to load ads, fire a network request and
 * style views, so that order must hold. The request's callback shows the banner ad on a response
 * and hides it on an error. Back presses and the toolbar navigation icon both lead to an exit
 * dialog, and onStart may show the interstitial.
 */
package com.my.pdfreaderlite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {
	
	private Toolbar toolbar;
	private DrawerLayout drawerLayout;
	
	private AdView adView;
	private LinearLayout navFooter;
	private LinearLayout footerLayout;
	private LinearLayout navBanner;
	private TextView viewerLabel;
	private TextView creatorLabel;
	private TextView downloadLabel;
	private TextView aboutLabel;
	
	/**
	 * Created in setupContent and used by onStart and by the listener's onAdClosed; onCreate
	 * always runs before the first onStart, so it exists by then.
	 */
	private InterstitialAd interstitialAd;
	
	private LinearLayout creatorButton;
	private LinearLayout imageToPdfButton;
	private LinearLayout downloadButton;
	private LinearLayout viewerButton;
	private LinearLayout rateButton;
	private LinearLayout shareButton;
	private LinearLayout developerButton;
	private LinearLayout comingSoonButton;
	private LinearLayout aboutButton;
	private LinearLayout blogButton;
	private LinearLayout viewerCard;
	private LinearLayout creatorCard;
	private LinearLayout downloadCard;
	private LinearLayout aboutCard;
	private LinearLayout drawerHeader;
	private LinearLayout drawerFooter;
	private TextView versionText;
	private AlertDialog.Builder exitDialogBuilder;
	
	/**
	 * Each intent is kept and reused across clicks; setClass, or setAction with setData,
	 * overwrites the previous target every time.
	 */
	private Intent creatorIntent = new Intent();
	private Intent imageToPdfIntent = new Intent();
	private Intent downloadIntent = new Intent();
	private Intent viewerIntent = new Intent();
	private Intent rateIntent = new Intent();
	private Intent developerIntent = new Intent();
	private Intent aboutIntent = new Intent();
	private Intent blogIntent = new Intent();
	private Intent rateDialogIntent = new Intent();
	private Intent shareIntent = new Intent();
	
	/**
	 * Built in initViews but attached in setupContent, so it must exist before the interstitial is
	 * created.
	 */
	private AdListener adListener;
	private com.my.pdfreaderlite.NetworkClient networkClient;
	private com.my.pdfreaderlite.NetworkClient.NetworkCallback networkCallback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initViews(savedInstanceState);
		setupContent();
	}
	
	private void initViews(Bundle savedInstanceState) {
		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id._app_bar);
		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id._coordinator);
		toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(toolbar);
		
		// getSupportActionBar is non-null here because setSupportActionBar ran just above;
		// home-as-up shows the icon that the toggle and the listener below drive.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		drawerLayout = findViewById(R.id._drawer);
		// Both accessibility description strings reuse app_name; syncState matches the icon to the
		// drawer's current open state.
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
		drawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.syncState();
		// Set after the drawer toggle, which replaces the navigation listener with its own.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MainActivity.this.onBackPressed();
			}
		});
		
		LinearLayout navView = (LinearLayout) findViewById(R.id._nav_view);
		ScrollView scrollViewMain = (ScrollView) findViewById(R.id.vscroll2);
		LinearLayout linearLayoutMain = (LinearLayout) findViewById(R.id.linear10);
		drawerHeader = (LinearLayout) findViewById(R.id.linear12);
		LinearLayout headerContainer = (LinearLayout) findViewById(R.id.linear20);
		LinearLayout contentContainer = (LinearLayout) findViewById(R.id.linear13);
		LinearLayout menuContainer = (LinearLayout) findViewById(R.id.linear14);
		drawerFooter = (LinearLayout) findViewById(R.id.linear25);
		versionText = (TextView) findViewById(R.id.textview6);
		TextView copyrightText = (TextView) findViewById(R.id.textview7);
		navFooter = (LinearLayout) findViewById(R.id.linear26);
		adView = (AdView) findViewById(R.id.adview1);
		ImageView userAvatar = (ImageView) findViewById(R.id.imageview9);
		navBanner = (LinearLayout) findViewById(R.id.linear21);
		TextView userName = (TextView) findViewById(R.id.textview5);
		viewerButton = (LinearLayout) findViewById(R.id.linear15);
		footerLayout = (LinearLayout) findViewById(R.id.linear16);
		viewerCard = (LinearLayout) findViewById(R.id.linear19);
		viewerLabel = (TextView) findViewById(R.id.textview1);
		ImageView viewerIcon = (ImageView) findViewById(R.id.imageview1);
		creatorButton = (LinearLayout) findViewById(R.id.linear27);
		creatorCard = (LinearLayout) findViewById(R.id.linear22);
		creatorLabel = (TextView) findViewById(R.id.textview2);
		ImageView creatorIcon = (ImageView) findViewById(R.id.imageview6);
		imageToPdfButton = (LinearLayout) findViewById(R.id.linear17);
		downloadButton = (LinearLayout) findViewById(R.id.linear18);
		downloadCard = (LinearLayout) findViewById(R.id.linear23);
		downloadLabel = (TextView) findViewById(R.id.textview3);
		ImageView downloadIcon = (ImageView) findViewById(R.id.imageview7);
		aboutCard = (LinearLayout) findViewById(R.id.linear24);
		aboutLabel = (TextView) findViewById(R.id.textview4);
		ImageView aboutIcon = (ImageView) findViewById(R.id.imageview8);
		// Lookups from here go through navView, so ids that also appear elsewhere in the layout,
		// such as linear12, imageview8 or textview1, resolve inside the drawer subtree.
		LinearLayout drawerContainer = (LinearLayout) navView.findViewById(R.id.linear1);
		LinearLayout drawerSubContainer = (LinearLayout) navView.findViewById(R.id.linear12);
		LinearLayout drawerContent = (LinearLayout) navView.findViewById(R.id.linear2);
		LinearLayout drawerContentContainer = (LinearLayout) navView.findViewById(R.id.linear13);
		ImageView drawerIcon = (ImageView) navView.findViewById(R.id.imageview8);
		rateButton = (LinearLayout) navView.findViewById(R.id.linear7);
		shareButton = (LinearLayout) navView.findViewById(R.id.linear14);
		developerButton = (LinearLayout) navView.findViewById(R.id.linear25);
		comingSoonButton = (LinearLayout) navView.findViewById(R.id.linear8);
		aboutButton = (LinearLayout) navView.findViewById(R.id.linear9);
		blogButton = (LinearLayout) navView.findViewById(R.id.linear10);
		ImageView avatarSec = (ImageView) navView.findViewById(R.id.imageview1);
		TextView nameSec = (TextView) navView.findViewById(R.id.textview1);
		ImageView menuIcon1 = (ImageView) navView.findViewById(R.id.imageview9);
		TextView menuText1 = (TextView) navView.findViewById(R.id.textview5);
		ImageView menuIcon2 = (ImageView) navView.findViewById(R.id.imageview10);
		TextView versionTextSec = (TextView) navView.findViewById(R.id.textview6);
		ImageView menuIcon3 = (ImageView) navView.findViewById(R.id.imageview5);
		TextView menuText3 = (TextView) navView.findViewById(R.id.textview2);
		ImageView menuIcon4 = (ImageView) navView.findViewById(R.id.imageview6);
		TextView menuText4 = (TextView) navView.findViewById(R.id.textview3);
		ImageView menuIcon5 = (ImageView) navView.findViewById(R.id.imageview7);
		TextView menuText5 = (TextView) navView.findViewById(R.id.textview4);
		
		// One builder is kept and reconfigured on every back press instead of being rebuilt.
		exitDialogBuilder = new AlertDialog.Builder(this);
		networkClient = new com.my.pdfreaderlite.NetworkClient(this);
		
		versionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		
		// Each screen button sets an explicit class target, using the application context only to
		// name the package, then starts it.
		viewerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewerIntent.setClass(getApplicationContext(), PdfviewerActivity.class);
				startActivity(viewerIntent);
			}
		});
		
		creatorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				creatorIntent.setClass(getApplicationContext(), CreatorActivity.class);
				startActivity(creatorIntent);
			}
		});
		
		imageToPdfButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				imageToPdfIntent.setClass(getApplicationContext(), ImagetopdfActivity.class);
				startActivity(imageToPdfIntent);
			}
		});
		
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				downloadIntent.setClass(getApplicationContext(), DownloadActivity.class);
				startActivity(downloadIntent);
			}
		});
		
		// Receives the outcome of the request made in setupContent; any response shows the banner
		// and any error hides it, ignoring tag, message and params.
		networkCallback = new com.my.pdfreaderlite.NetworkClient.NetworkCallback() {
			@Override
			public void onResponse(String tag, String message, HashMap<String, Object> params) {
				adView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onErrorResponse(String tag, String message) {
				adView.setVisibility(View.INVISIBLE);
			}
		};
		
		// Opens the app's store listing with ACTION_VIEW, so whichever installed app handles that
		// link answers.
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rateIntent.setAction(Intent.ACTION_VIEW);
				rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.my.pdfreaderlite"));
				startActivity(rateIntent);
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareApp();
			}
		});
		
		// Same ACTION_VIEW pattern as rating, pointed at the developer's store page.
		developerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				developerIntent.setAction(Intent.ACTION_VIEW);
				developerIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=sample.studio"));
				startActivity(developerIntent);
			}
		});
		
		comingSoonButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ToastHelper.showMessage(getApplicationContext(), "Coming soon😜");
			}
		});
		
		aboutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				aboutIntent.setClass(getApplicationContext(), AboutActivity.class);
				startActivity(aboutIntent);
			}
		});
		
		// Opens a web page with ACTION_VIEW through whichever browser handles it.
		blogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				blogIntent.setAction(Intent.ACTION_VIEW);
				blogIntent.setData(Uri.parse("https://blog.example/2021/06/pdf-reader-lite.html?m=1"));
				startActivity(blogIntent);
			}
		});
		
		// onAdClosed asks for the next interstitial with a fresh AdRequest; the other overrides do
		// nothing.
		adListener = new AdListener() {
			@Override
			public void onAdClosed() {
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
			
			@Override
			public void onAdLoaded() {
			}
			
			@Override
			public void onAdOpened() {
			}
		};
	}
	
	private void setupContent() {
		// The listener must be attached before the first loadAd so that every close triggers a
		// reload.
		interstitialAd = new InterstitialAd(getApplicationContext());
		interstitialAd.setAdListener(adListener);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitialAd.loadAd(new AdRequest.Builder().build());
		
		// A GET request tagged net; its only effect here is to toggle the banner through
		// networkCallback.
		networkClient.startRequestNetwork("GET", "https://google.com", "net", networkCallback);
		adView.loadAd(new AdRequest.Builder().build());
		
		// A VmPolicy builder with no detect calls replaces any earlier VM policy with one that
		// checks nothing.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		// Allows sharing file:// URIs on API 24 and above
		if (Build.VERSION.SDK_INT >= 24) {
			try {
				// Called through reflection because the method is not part of the public SDK; any
				// failure is shown as a toast and setup continues.
				StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
			} catch (Exception e) {
				showToast(e.toString());
			}
		}
		
		// Every call passes the same color for fill and stroke, so the 2-pixel stroke blends in;
		// radii are 120 for action buttons, 180 for cards and 20 for labels.
		applyBackground(creatorButton, "#FFFFFF", "#FFFFFF", 120);
		applyBackground(imageToPdfButton, "#FFFFFF", "#FFFFFF", 120);
		applyBackground(viewerButton, "#FFFFFF", "#FFFFFF", 120);
		applyBackground(downloadButton, "#FFFFFF", "#FFFFFF", 120);
		applyBackground(viewerCard, "#FFFFFF", "#FFFFFF", 180);
		applyBackground(creatorCard, "#FFFFFF", "#FFFFFF", 180);
		applyBackground(downloadCard, "#FFFFFF", "#FFFFFF", 180);
		applyBackground(aboutCard, "#FFFFFF", "#FFFFFF", 180);
		applyBackground(drawerFooter, "#FFFFFF", "#FFFFFF", 45);
		applyBackground(navBanner, "#FFFFFF", "#FFFFFF", 90);
		applyBackground(navFooter, "#FF4F307C", "#FF4F307C", 90);
		applyBackground(viewerLabel, "#FFFFFF", "#FFFFFF", 20);
		applyBackground(creatorLabel, "#FFFFFF", "#FFFFFF", 20);
		applyBackground(downloadLabel, "#FFFFFF", "#FFFFFF", 20);
		applyBackground(aboutLabel, "#FFFFFF", "#FFFFFF", 20);
		applyBackground(footerLayout, "#FF4F307C", "#FF4F307C", 120);
		
		viewerButton.setElevation(4);
		imageToPdfButton.setElevation(4);
		downloadButton.setElevation(4);
		viewerCard.setElevation(4);
		// The drawer header gets elevation 10 so it sits above the other elevated views, which all
		// use 4.
		drawerHeader.setElevation(10);
		creatorCard.setElevation(4);
		downloadCard.setElevation(4);
		aboutCard.setElevation(4);
		drawerFooter.setElevation(4);
		viewerLabel.setElevation(4);
		creatorLabel.setElevation(4);
		downloadLabel.setElevation(4);
		aboutLabel.setElevation(4);
	}
	
	/**
	 * Copies the installed APK from sourceDir into the external cache and offers it through a
	 * chooser as a file URI stream, which on API 24 and above relies on the exposure check
	 * setupContent switches off.
	 */
	private void shareApp() {
		ApplicationInfo app = getApplicationContext().getApplicationInfo();
		String filePath = app.sourceDir;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("*/*");
		File originalApk = new File(filePath);
		
		try {
			File tempDir = new File(getExternalCacheDir() + "/ExtractedApk");
			// Returns without a message if the folder can't be made or the target file can't be
			// created.
			if (!tempDir.isDirectory()) {
				if (!tempDir.mkdirs()) return;
			}
			
			// Fixed name, so each share overwrites the same copy instead of piling up files.
			File tempFile = new File(tempDir.getPath() + "/PDF READER.apk");
			if (!tempFile.exists()) {
				try {
					// An IOException here is ignored, and opening the output stream below then
					// raises its own error if the file is unusable.
					if (!tempFile.createNewFile()) return;
				} catch (IOException e) {
				}
			}
			
			java.io.InputStream in = new FileInputStream(originalApk);
			java.io.OutputStream out = new FileOutputStream(tempFile);
			// Copies in 1024-byte chunks until read reports end of stream; a 5000-byte APK takes
			// five reads, the last writing 904 bytes.
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile));
			startActivity(Intent.createChooser(intent, "Share app via"));
		} catch (IOException e) {
			showToast(e.toString());
		}
	}
	
	/**
	 * Same rounded fill-and-stroke helper as the image screen: the radius is cast to float, both
	 * colors go through Color.parseColor, and the stroke is 2 pixels.
	 */
	public void applyBackground(View view, String color, String strokeColor, double cornerRadius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor(color));
		drawable.setCornerRadius((float) cornerRadius);
		drawable.setStroke(2, Color.parseColor(strokeColor));
		view.setBackground(drawable);
	}
	
	@Deprecated
	public void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		exitDialogBuilder.setTitle("          Thanks for visiting");
		exitDialogBuilder.setMessage("              Do  you want to exit?");
		exitDialogBuilder.setPositiveButton("Quit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Quit is the only button that finishes the activity; Stay's empty handler just
				// lets the dialog dismiss.
				finish();
			}
		});
		exitDialogBuilder.setNeutralButton("Rate our app", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the store listing without finishing, so the home screen remains
				// underneath.
				rateDialogIntent.setAction(Intent.ACTION_VIEW);
				rateDialogIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.my.pdfreaderlite"));
				startActivity(rateDialogIntent);
			}
		});
		exitDialogBuilder.setNegativeButton("Stay", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		exitDialogBuilder.create().show();
	}
	
	@Override
	public void onStart() {
		// onStart runs on every return from the other screens as well as at launch, so the
		// interstitial can appear after each of them.
		super.onStart();
		// Shows the interstitial on roughly half of the starts
		if (ToastHelper.getRandom(0, 1) == 1) {
			interstitialAd.show();
		}
	}
}
