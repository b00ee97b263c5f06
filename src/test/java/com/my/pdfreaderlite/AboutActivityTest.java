/*
 * Builds the about screen through Robolectric's full create, start and resume setup and checks
 * three things in one pass: the toolbar serves as the support action bar, the content panel gets a
 * drawable background, and the toolbar's back arrow closes the screen.
 */
package com.my.pdfreaderlite;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void opensWithToolbarAndStyledContentAndItsBackArrowLeaves() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id._toolbar);
        // assertSame, not assertEquals: the action bar must return the very title object the
        // toolbar holds.
        assertSame(toolbar.getTitle(), activity.getSupportActionBar().getTitle());
        assertTrue(activity.findViewById(R.id.linear2).getBackground() instanceof GradientDrawable);
        // The navigation icon is an unnamed ImageButton child of the toolbar, so every ImageButton
        // child is clicked, and the activity is then expected to be finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
