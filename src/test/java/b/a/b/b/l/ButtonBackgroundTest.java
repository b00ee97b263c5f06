/*
 * Robolectric tests that build a MaterialButton from fixed attributes and read its background back
 * layer by layer. They check that the attributes reach the fill, stroke, ripple and insets. They
 * check that setters change the live background, either in place or by replacing it, and that an
 * equal value changes nothing. They also check that an outside background ends the helper's
 * updates.
 */
package b.a.b.b.l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.my.pdfreaderlite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowGradientDrawable;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ButtonBackgroundTest {
    private Activity activity;
    private AttributeSet attrs;
    private MaterialButton button;

    @Before
    public void inflate() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the button is created, because its constructor resolves styled
        // attributes through it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // Insets of 3, 4, 5 and 6 px, radius 10, a 2 px blue stroke, and a green ripple at half
        // alpha.
        attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.insetLeft, "3px")
                .addAttribute(android.R.attr.insetTop, "4px")
                .addAttribute(android.R.attr.insetRight, "5px")
                .addAttribute(android.R.attr.insetBottom, "6px")
                .addAttribute(R.attr.cornerRadius, "10px")
                .addAttribute(R.attr.strokeWidth, "2px")
                .addAttribute(R.attr.strokeColor, "#FF0000FF")
                .addAttribute(R.attr.rippleColor, "#8000FF00")
                .build();
        button = new MaterialButton(activity, attrs);
    }

    @Test
    public void attributesReachTheBackgroundLayersAndSettersUpdateTheLiveBackground() {
        // This cast holds only if the API 21 and above background was built.
        MaterialButtonBackgroundDrawable background = (MaterialButtonBackgroundDrawable) button.getBackground();
        InsetDrawable inset = (InsetDrawable) background.getDrawable(0);
        Rect insets = new Rect();
        // An InsetDrawable reports its insets as padding.
        inset.getPadding(insets);
        assertEquals(new Rect(3, 4, 5, 6), insets);
        // The 1e-05 added to the radius falls within the 0.001 tolerance.
        assertEquals(10, fill().getCornerRadius(), 0.001);
        assertEquals(2, stroke().getStrokeWidth());
        assertEquals(Color.BLUE, stroke().getStrokeColorStateList().getDefaultColor());
        // Alpha is forced to full before comparing, so only the red, green and blue of the
        // converted ripple color are checked.
        assertEquals(Color.GREEN, rippleColor().getColorForState(new int[]{android.R.attr.state_pressed}, 0) | 0xFF000000);
        // A plain button built from the same attributes gives the padding before the insets are
        // added.
        AppCompatButton plain = new AppCompatButton(activity, attrs);
        assertEquals(plain.getPaddingLeft() + 3, button.getPaddingLeft());
        assertEquals(plain.getPaddingBottom() + 6, button.getPaddingBottom());

        button.setCornerRadius(20);
        // Read through fill() from the live background, since the radius changes in place.
        assertEquals(20, fill().getCornerRadius(), 0.001);
        button.setStrokeColor(ColorStateList.valueOf(Color.RED));
        // A stroke change rebuilds the background.
        assertNotSame(background, button.getBackground());
        assertEquals(Color.RED, stroke().getStrokeColorStateList().getDefaultColor());
        button.setRippleColor(ColorStateList.valueOf(Color.YELLOW));
        // The ripple color changes on the same background.
        assertEquals(Color.YELLOW, rippleColor().getDefaultColor());
    }

    @Test
    public void anEqualValueChangesNothingAndAnAbsentTintModeIsSrcIn() {
        Drawable background = button.getBackground();
        button.setStrokeWidth(2);
        // Width 2 equals the attribute value, so the background is not rebuilt.
        assertSame(background, button.getBackground());
        button.setStrokeWidth(4);
        assertNotSame(background, button.getBackground());
        assertEquals(4, stroke().getStrokeWidth());
        assertEquals(PorterDuff.Mode.SRC_IN, button.getSupportBackgroundTintMode());
    }

    @Test
    public void aBackgroundSetFromOutsideStopsTheUpdates() {
        // Held from before the overwrite, to show that the helper's shapes stop changing.
        GradientDrawable oldFill = fill();
        ColorDrawable outside = new ColorDrawable(Color.GRAY);
        // setBackground() reaches the setBackgroundDrawable() override, which marks the background
        // as overwritten.
        button.setBackground(outside);
        button.setCornerRadius(30);
        button.setStrokeColor(ColorStateList.valueOf(Color.RED));
        button.setBackgroundColor(Color.CYAN);
        assertSame(outside, button.getBackground());
        // setBackgroundColor() went to the superclass, which recolored the ColorDrawable.
        assertEquals(Color.CYAN, outside.getColor());
        assertEquals(10, oldFill.getCornerRadius(), 0.001);
        // The getter reports 0 once the background is overwritten, not the 10 the helper still
        // holds.
        assertEquals(0, button.getCornerRadius());
    }

    private LayerDrawable layers() {
        // RippleDrawable is a LayerDrawable, so layer 0 is the InsetDrawable around the fill and
        // stroke layers.
        return (LayerDrawable) ((InsetDrawable) ((LayerDrawable) button.getBackground()).getDrawable(0)).getDrawable();
    }

    private GradientDrawable fill() {
        return (GradientDrawable) layers().getDrawable(0);
    }

    private ShadowGradientDrawable stroke() {
        // The shadow exposes the stroke width and stroke color list of the drawable.
        return shadowOf((GradientDrawable) layers().getDrawable(1));
    }

    private ColorStateList rippleColor() {
        // Reads the ripple's color list by reflection from the drawable's state.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(button.getBackground(), "mState"), "mColor");
    }
}
