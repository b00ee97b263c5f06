/*
 * Keeps a button's rounded, stroked and inset background under the control of a
 * MaterialButtonHelper. The constructor reads the styled attributes once. The helper installs its
 * background through setInternalBackground(), which goes straight to the superclass and so never
 * counts as an outside change. Style setters and getters check isUsingHelperBackground() on each
 * call, and while it is true they go to the helper. Once a different drawable arrives through
 * setBackgroundDrawable(), tint calls fall back to AppCompat, radius, stroke and ripple setters
 * are ignored, and their getters report 0 or null. Layout passes the size on for the ripple mask,
 * and below API 21 drawing adds the stroke.
 */
package b.a.b.b.l;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.R;

/**
 * Button whose fill, stroke, insets and ripple are built by MaterialButtonHelper from its XML
 * attributes. Its setters hand on to MaterialButtonHelper until a background is set from outside.
 */
public class MaterialButton extends AppCompatButton {
    private final MaterialButtonHelper helper;

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaterialButton);
        // Created only after super() returns; loadFromAttributes() then replaces whatever
        // background the superclass constructor left.
        helper = new MaterialButtonHelper(this);
        helper.loadFromAttributes(array);
        // Recycled once read, because the helper copies every value out and keeps no reference to
        // the array.
        array.recycle();
    }

    /**
     * False while the superclass constructor runs, and after a background was set from outside.
     */
    private boolean isUsingHelperBackground() {
        return helper != null && !helper.isBackgroundOverwritten();
    }

    /**
     * The helper uses this for every background it builds, so rebuilding the background on a
     * stroke change leaves the overwrite flag alone.
     */
    void setInternalBackground(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Setting the drawable that is already shown is not treated as an outside change. Any
        // other drawable, null included, hands the background away for good, since nothing here
        // clears the flag.
        if (isUsingHelperBackground() && background != getBackground()) {
            helper.setBackgroundOverwritten();
        }
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolors the helper's fill in place, so the rounded shape, stroke and insets stay.
        if (isUsingHelperBackground()) {
            helper.setBackgroundColor(color);
        } else {
            super.setBackgroundColor(color);
        }
    }

    public void setCornerRadius(int radius) {
        if (isUsingHelperBackground()) {
            helper.setCornerRadius(radius);
        }
    }

    public int getCornerRadius() {
        return isUsingHelperBackground() ? helper.getCornerRadius() : 0;
    }

    public void setRippleColor(ColorStateList color) {
        if (isUsingHelperBackground()) {
            helper.setRippleColor(color);
        }
    }

    public ColorStateList getRippleColor() {
        return isUsingHelperBackground() ? helper.getRippleColor() : null;
    }

    public void setStrokeColor(ColorStateList color) {
        if (isUsingHelperBackground()) {
            helper.setStrokeColor(color);
        }
    }

    public ColorStateList getStrokeColor() {
        return isUsingHelperBackground() ? helper.getStrokeColor() : null;
    }

    public void setStrokeWidth(int width) {
        if (isUsingHelperBackground()) {
            helper.setStrokeWidth(width);
        }
    }

    public int getStrokeWidth() {
        return isUsingHelperBackground() ? helper.getStrokeWidth() : 0;
    }

    @Override
    public void setSupportBackgroundTintList(ColorStateList tint) {
        if (isUsingHelperBackground()) {
            helper.setSupportBackgroundTintList(tint);
        } else {
            super.setSupportBackgroundTintList(tint);
        }
    }

    @Override
    public ColorStateList getSupportBackgroundTintList() {
        return isUsingHelperBackground() ? helper.getSupportBackgroundTintList()
                : super.getSupportBackgroundTintList();
    }

    @Override
    public void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        if (isUsingHelperBackground()) {
            helper.setSupportBackgroundTintMode(mode);
        } else {
            super.setSupportBackgroundTintMode(mode);
        }
    }

    @Override
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return isUsingHelperBackground() ? helper.getSupportBackgroundTintMode()
                : super.getSupportBackgroundTintMode();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Height is passed before width, the order updateMaskBounds() expects.
        helper.updateMaskBounds(bottom - top, right - left);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after the text is drawn, so below API 21 the hand-painted stroke lies over both the
        // background and the text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            helper.drawStroke(canvas);
        }
    }
}
