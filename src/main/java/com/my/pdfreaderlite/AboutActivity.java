/*
 * Builds the about screen in three steps. onCreate inflates the layout. initViews makes the
 * toolbar the action bar, sends its up arrow to back handling and keeps the middle content layout
 * in a field. styleContentLayout then gives that layout a rounded background through
 * setRoundedBackground. The last two steps must run in that order, because contentLayout stays
 * null until initViews assigns it. setRoundedBackground is public, works on any view and builds a
 * fresh GradientDrawable on each call.
 */
package com.my.pdfreaderlite;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * About screen of the Smart pdf application.
 */
public class AboutActivity extends AppCompatActivity {

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    private LinearLayout contentLayout;
    private Toolbar      toolbar;

    // -------------------------------------------------------------------------
    // Overridden lifecycle
    // -------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // forwards activity result to super (no custom handling)
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflates R.layout.about
        setContentView(R.layout.about);
        // Must come before styleContentLayout, which dereferences contentLayout; swapping the two
        // calls would throw a NullPointerException.
        initViews(savedInstanceState);
        styleContentLayout();
    }

    // -------------------------------------------------------------------------
    // Initialization
    // -------------------------------------------------------------------------

    private void initViews(Bundle savedInstanceState) {
        // top-level view references
        AppBarLayout _app_bar = findViewById(R.id._app_bar);
        CoordinatorLayout _coordinator = findViewById(R.id._coordinator);
        toolbar = findViewById(R.id._toolbar);

        // The two getSupportActionBar calls below rely on this call having made the toolbar the
        // action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // back button on toolbar calls activity onBackPressed()
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                // Sends the toolbar's up arrow down the same path as the system back key.
                onBackPressed();
            }
        });

        LinearLayout linear1 = findViewById(R.id.linear1);
        LinearLayout linear3 = findViewById(R.id.linear3);

        // The only view kept past this method, because styleContentLayout reads it after initViews
        // returns.
        contentLayout = findViewById(R.id.linear2);

        ImageView imageview1 = findViewById(R.id.imageview1);
        TextView textview2 = findViewById(R.id.textview2);
        TextView textview5 = findViewById(R.id.textview5);
        TextView textview1 = findViewById(R.id.textview1);
        LinearLayout linear4 = findViewById(R.id.linear4);
        TextView textview3 = findViewById(R.id.textview3);
        TextView textview4 = findViewById(R.id.textview4);
    }

    // -------------------------------------------------------------------------
    // Styling
    // -------------------------------------------------------------------------

    private void styleContentLayout() {
        // white background, 30px corner radius, white 2px stroke
        setRoundedBackground(contentLayout, "#FFFFFF", "#FFFFFF", 30);
    }

    // -------------------------------------------------------------------------
    // Utility
    // -------------------------------------------------------------------------

    /**
     * Applies a rounded-rect single-color-fill + stroke background to any View.
     */
    public void setRoundedBackground(View v, String fillColor, String strokeColor, double cornerRadius) {
        // A new drawable is made on each call, so the view's previous background is replaced
        // rather than changed.
        GradientDrawable gd = new GradientDrawable();
        // parseColor accepts forms such as "#FFFFFF"; an unparseable string throws
        // IllegalArgumentException before the view is touched.
        gd.setColor(Color.parseColor(fillColor));
        // The double is narrowed to float, so the 30 passed by styleContentLayout becomes 30.0f.
        gd.setCornerRadius((float) cornerRadius);
        // The stroke width is fixed at 2 px whatever the radius, so callers choose only its color.
        gd.setStroke(2, Color.parseColor(strokeColor));
        v.setBackground(gd);
    }

}
