/*
 * Shows a button that opens the system picker filtered to PDF files. After a successful pick, it
 * renders every page of the chosen document into a bitmap, each in its own ImageView, stacked in a
 * LinearLayout. Any failure while opening or rendering is shown as a long toast.
 */
package com.my.pdfreaderlite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user pick a PDF document and shows each of its pages, drawn by PdfRenderer.
 */
public class PdfviewerActivity extends AppCompatActivity {
	
	private b.a.b.b.l.MaterialButton pickButton;
	private LinearLayout pagesLayout;
	
	/**
	 * Built once; initViews() adds the PDF type before the first click can use it.
	 */
	private Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdfviewer);
		initViews(savedInstanceState);
	}
	
	private void initViews(Bundle savedInstanceState) {
		pickButton = findViewById(R.id.button1);
		pagesLayout = findViewById(R.id.linear2);
		
		pickIntent.setType("application/pdf");
		pickButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 101 is the request code onActivityResult() checks for.
				startActivityForResult(pickIntent, 101);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			showPages(data.getData());
		}
	}
	
	/**
	 * Replaces the shown pages with one image per page of the document, each of the page's size.
	 */
	private void showPages(Uri uri) {
		// The old pages are removed first, so a document that fails to open leaves the list empty.
		pagesLayout.removeAllViews();
		try {
			PdfRenderer renderer = new PdfRenderer(getContentResolver().openFileDescriptor(uri, "r"));
			// PdfRenderer keeps only one page open at a time, so each page is closed before the
			// next one opens.
			for (int i = 0; i < renderer.getPageCount(); i++) {
				PdfRenderer.Page page = renderer.openPage(i);
				// Page sizes are in points, one bitmap pixel each; a 612 by 792 page gives a 612
				// by 792 bitmap.
				Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
				// Pages are drawn over what the bitmap holds, so it starts white like paper.
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				page.close();
				ImageView pageView = new ImageView(this);
				pageView.setAdjustViewBounds(true);
				pageView.setPadding(0, 0, 0, 8);
				pageView.setImageBitmap(bitmap);
				pagesLayout.addView(pageView);
			}
			renderer.close();
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
