/*
 * Lets the user pick images, shows the first one in a preview, and saves that preview as a
 * one-page PDF under the external storage directory. onCreate binds views and listeners through
 * initViews, then styles the buttons at once or only after the storage permission request returns.
 * The pick and choose buttons both launch the same GET_CONTENT intent with request code 101, and
 * onActivityResult turns the returned URIs into file paths and decodes only the first into the
 * preview. Saving draws the preview view itself onto the page, so the PDF matches the preview's
 * current on-screen size and content.
 */
package com.my.pdfreaderlite;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class ImagetopdfActivity extends AppCompatActivity {
	
	private TextView pickButton;
	private EditText fileNameInput;
	private TextView saveButton;
	private ImageView imagePreview;
	private TextView chooseButton;
	
	/**
	 * Rebuilt from the file name field on every save click, so it only ever holds the most recent
	 * target.
	 */
	private String outputPath = "";
	private Intent pickIntent;
	private ArrayList<String> imagePaths = new ArrayList<>();
	
	/**
	 * Built in the constructor so the intent already exists when initViews sets its MIME type and
	 * multi-select extra.
	 */
	public ImagetopdfActivity() {
		pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagetopdf);
		initViews(savedInstanceState);
		
		// If either permission is missing, both are requested, and styling waits for
		// onRequestPermissionsResult with the same code 1000.
		if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
			String[] permissions = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
			};
			ActivityCompat.requestPermissions(this, permissions, 1000);
		} else {
			setupStyles();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the request code is checked, not grantResults, so styling runs whether or not
		// access was granted.
		if (requestCode == 1000) {
			setupStyles();
		}
	}
	
	private void initViews(Bundle savedInstanceState) {
		LinearLayout pickContainer = findViewById(R.id.linear1);
		LinearLayout saveContainer = findViewById(R.id.linear2);
		pickButton = findViewById(R.id.textview1);
		fileNameInput = findViewById(R.id.edittext1);
		saveButton = findViewById(R.id.textview2);
		imagePreview = findViewById(R.id.imageview1);
		chooseButton = findViewById(R.id.textview3);
		
		// Any image type is accepted, and EXTRA_ALLOW_MULTIPLE lets the picker return several
		// items through ClipData.
		pickIntent.setType("image/*");
		pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		
		pickButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(pickIntent, 101);
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					PdfDocument pdfDocument = new PdfDocument();
					// Page size is the preview's current pixel size, so a 720 by 900 preview gives
					// a 720 by 900 page numbered 1.
					PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(imagePreview.getWidth(), imagePreview.getHeight(), 1).create();
					PdfDocument.Page page = pdfDocument.startPage(pageInfo);
					Canvas canvas = page.getCanvas();
					// White fills the page before the preview draws over it.
					canvas.drawColor(Color.WHITE);
					// The view paints its current drawable and background onto the page canvas,
					// exactly as laid out on screen.
					imagePreview.draw(canvas);
					pdfDocument.finishPage(page);
					
					// Path is the storage directory, then the Smart pdf folder, then the typed
					// name plus .pdf, so typing report gives .../Smart pdf/report.pdf.
					outputPath = com.my.pdfreaderlite.FileUtils.getExternalStorageDir().concat("/Smart pdf/").concat(fileNameInput.getText().toString().concat(".pdf"));
					// An empty write through FileUtils happens before the stream opens the same
					// path, and the stream then replaces the contents with the PDF bytes.
					com.my.pdfreaderlite.FileUtils.writeFile(outputPath, "");
					File file = new File(outputPath);
					FileOutputStream outputStream = new FileOutputStream(file);
					OutputStreamWriter writer = new OutputStreamWriter(outputStream);
					// PDF bytes go straight to the raw stream, and the document is closed after
					// writing to release its pages.
					pdfDocument.writeTo(outputStream);
					pdfDocument.close();
					writer.close();
					outputStream.close();
					Toast.makeText(getBaseContext(), "File Saved", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					// Any failure while building or writing shows the exception's message as the
					// toast text.
					Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		chooseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(pickIntent, 101);
			}
		});
	}
	
	/**
	 * Hides the preview until a pick result makes it visible, and gives all three buttons a white
	 * rounded background with elevation 4.
	 */
	private void setupStyles() {
		imagePreview.setVisibility(View.INVISIBLE);
		applyBackground(pickButton, "#FFFFFF", "#FFFFFF", 10);
		applyBackground(saveButton, "#FFFFFF", "#FFFFFF", 10);
		applyBackground(chooseButton, "#FFFFFF", "#FFFFFF", 10);
		pickButton.setElevation(4);
		saveButton.setElevation(4);
		chooseButton.setElevation(4);
	}
	
	/**
	 * Color strings go through Color.parseColor, which throws IllegalArgumentException on a
	 * malformed value; the stroke is 2 pixels wide.
	 */
	public void applyBackground(View view, String color, String strokeColor, double cornerRadius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor(color));
		drawable.setCornerRadius((float)cornerRadius);
		drawable.setStroke(2, Color.parseColor(strokeColor));
		view.setBackground(drawable);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes fall through without touching the preview.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			ArrayList<String> selectedPaths = new ArrayList<>();
			if (data != null) {
				// Several selections arrive as ClipData items and a single one through getData;
				// each URI is mapped to a file path in pick order.
				if (data.getClipData() != null) {
					for (int i = 0; i < data.getClipData().getItemCount(); i++) {
						ClipData.Item item = data.getClipData().getItemAt(i);
						selectedPaths.add(com.my.pdfreaderlite.FileUtils.convertUriToFilePath(getApplicationContext(), item.getUri()));
					}
				} else {
					selectedPaths.add(com.my.pdfreaderlite.FileUtils.convertUriToFilePath(getApplicationContext(), data.getData()));
				}
			}
			imagePreview.setVisibility(View.VISIBLE);
			// The choose button is hidden once an image shows, leaving the preview in its place.
			chooseButton.setVisibility(View.INVISIBLE);
			// Only the first path is decoded, with 1024 by 1024 passed as the requested size.
			imagePreview.setImageBitmap(com.my.pdfreaderlite.FileUtils.decodeSampleBitmapFromPath(selectedPaths.get(0), 1024, 1024));
		}
	}
}
