package com.my.pdfreaderlite;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * PDF-creation screen.
 * Saving renders pageLayout to a single-page PDF file in the "Smart pdf" folder
 * using PdfDocument.Page.
 */
public class CreatorActivity extends AppCompatActivity {

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    private LinearLayout pageLayout;
    private LinearLayout previewLayout;
    private EditText     fileNameField;
    private ImageView    closeButton;
    private TextView     saveButton;

    // path of the last PDF file being saved
    private String savedPath = "";

    // -------------------------------------------------------------------------
    // Overridden lifecycle
    // -------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // forwards result to super (no custom handling)
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflates R.layout.creator
        setContentView(R.layout.creator);
        // Views are looked up before the permission check, because styleViews() may run at once
        // and uses saveButton and closeButton.
        initViews(savedInstanceState);

        // styleViews() is called only if both READ and WRITE storage permissions
        // are granted; otherwise both permissions are requested.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_DENIED) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_DENIED) {
                styleViews();
            } else {
                // requests both READ and WRITE storage permissions
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }
        } else {
            // Same request code 1000 as above; onRequestPermissionsResult() reacts only to that
            // code.
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // if requestCode is 1000 (the only code used here), styles the
        // views unconditionally, even if the permissions were denied.
        if (requestCode == 1000) {
            styleViews();
        }
    }

    // -------------------------------------------------------------------------
    // Initialization
    // -------------------------------------------------------------------------

    private void initViews(Bundle savedInstanceState) {
        LinearLayout linear1 = findViewById(R.id.linear1);
        // hidden by the close button
        previewLayout = findViewById(R.id.linear4);
        // rendered into the PDF on save
        pageLayout    = findViewById(R.id.linear2);
        fileNameField = findViewById(R.id.edittext1);
        saveButton    = findViewById(R.id.textview1);
        TextView textview3 = findViewById(R.id.textview3);
        closeButton   = findViewById(R.id.imageview1);
        EditText edittext2 = findViewById(R.id.edittext2);

        // Save button — renders pageLayout to a single-page PDF via PdfDocument.Page.
        //   Path: FileUtils.getExternalStorageDir() + "/Smart pdf/" + filename + ".pdf"
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                try {
                    // Page size is taken from the layout's current size. PageInfo.Builder rejects
                    // a width or height of 0, as before layout, and that exception lands in the
                    // catch below.
                    PdfDocument pdfDocument = new PdfDocument();
                    // page size = current pageLayout dimensions in px
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                            pageLayout.getWidth(),
                            pageLayout.getHeight(), 1).create();
                    PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                    Canvas canvas = page.getCanvas();
                    // fills the page with white before drawing the layout
                    Paint paint = new Paint();
                    // White, so any part of the page the layout leaves unpainted stays blank.
                    paint.setColor(Color.WHITE);
                    canvas.drawPaint(paint);

                    // renders pageLayout views onto the PDF canvas
                    pageLayout.draw(canvas);
                    // The page must be finished before writeTo(); only one page is ever added.
                    pdfDocument.finishPage(page);

                    // filename from fileNameField text + ".pdf"
                    savedPath = FileUtils.getExternalStorageDir()
                            .concat("/Smart pdf/")
                            .concat(fileNameField.getText().toString())
                            .concat(".pdf");
                    // The name is used as typed, so an empty field gives a file named only ".pdf".
                    FileUtils.writeFile(savedPath, "");

                    File file = new File(savedPath);
                    // Opening the stream truncates any existing file at this path.
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                    // The PDF bytes go straight to the stream, and the writer wrapped around it
                    // writes nothing. The document and the writer are closed before the stream.
                    pdfDocument.writeTo(fileOutputStream);
                    pdfDocument.close();
                    outputStreamWriter.close();
                    fileOutputStream.close();

                    // Reached only if writing and every close succeeded.
                    Toast.makeText(getBaseContext(), "File Saved", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // shows raw exception message to user on any error
                    Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        // close button simply hides previewLayout (no confirmation dialog)
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                previewLayout.setVisibility(View.GONE);
            }
        });
    }

    // -------------------------------------------------------------------------
    // Styling
    // -------------------------------------------------------------------------

    private void styleViews() {
        // white rounded save button with elevation
        saveButton.setElevation(4);
        // Elevation and radius are in pixels, not dp.
        setRoundedBackground(saveButton, "#FFFFFF", "#FFFFFF", 20);
        // close icon tinted with 0xFF4F307C
        closeButton.setColorFilter(0xFF4F307C, PorterDuff.Mode.MULTIPLY);
    }

    // -------------------------------------------------------------------------
    // Utility
    // -------------------------------------------------------------------------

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

}
