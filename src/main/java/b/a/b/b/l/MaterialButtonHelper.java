/*
 * Owns the pieces of a button's background and keeps them in step with its style values.
 * loadFromAttributes() reads insets, radius, stroke, tint and ripple colour, builds the background
 * for the running API level and hands it to the button. The setters then change those fields and
 * push each change to whichever drawables already exist. On API 21 and above a stroke change
 * rebuilds the whole background, while radius, tint and ripple are changed in place. Below 21 the
 * fill and ripple layers are tinted in place and drawStroke() paints the stroke with strokePaint.
 * Fields for the other API level stay null, and every setter checks for that.
 */
package b.a.b.b.l;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.ripple.RippleUtils;

/**
 * Builds and updates the fill, stroke and ripple background drawables of a button.
 */
class MaterialButtonHelper {
    /**
     * True on API 21 and above. It selects the ripple background from createBackgroundLollipop()
     * over the layered one from createBackgroundCompat(), and every setter below branches on it.
     */
    private static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /**
     * Insets in pixels, applied both by wrapDrawableWithInset() and to the button's padding in
     * loadFromAttributes().
     */
    private int insetLeft;
    private int insetRight;
    private int insetTop;
    private int insetBottom;
    /**
     * Pixel values; strokeWidth feeds both strokeDrawableLollipop and strokePaint.
     */
    private int cornerRadius;
    private int strokeWidth;
    /**
     * Starts as the mode loadFromAttributes() parses; setSupportBackgroundTintMode() can later
     * make it null.
     */
    private PorterDuff.Mode backgroundTintMode;
    private ColorStateList backgroundTint;
    private ColorStateList strokeColor;
    private ColorStateList rippleColor;
    /**
     * Used below API 21 only: the raw shapes, plus the DrawableCompat wrappers that carry their
     * tints and sit in the layer list.
     */
    private GradientDrawable fillDrawableCompat;
    private Drawable tintableFillDrawableCompat;
    private GradientDrawable rippleDrawableCompat;
    private Drawable tintableRippleDrawableCompat;
    /**
     * Used on API 21 and above only; null until createBackgroundLollipop() runs, and replaced by
     * each rebuild.
     */
    private GradientDrawable fillDrawableLollipop;
    private GradientDrawable strokeDrawableLollipop;
    private GradientDrawable maskDrawableLollipop;
    /**
     * Set up in loadFromAttributes() and the stroke setters, and read only by drawStroke().
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every drawStroke() call instead of being allocated per frame.
     */
    private final Rect backgroundBounds = new Rect();
    private final RectF strokeBounds = new RectF();
    /**
     * Set only by setBackgroundOverwritten(); nothing here resets it.
     */
    private boolean backgroundOverwritten = false;
    private final MaterialButton button;

    /**
     * The button is kept to read its context, drawable state, padding and background, and to hand
     * it new backgrounds.
     */
    public MaterialButtonHelper(MaterialButton button) {
        this.button = button;
    }

    /**
     * Background below API 21. White fill fillDrawableCompat is tinted by backgroundTint and
     * backgroundTintMode, and white layer rippleDrawableCompat above it is tinted by rippleColor;
     * both are inset by wrapDrawableWithInset(). Every radius here and in setCornerRadius() adds
     * 1e-05, so all layers keep matching corners.
     */
    private Drawable createBackgroundCompat() {
        (fillDrawableCompat = new GradientDrawable()).setCornerRadius(cornerRadius + 1e-05F);
        fillDrawableCompat.setColor(Color.WHITE);
        // The tint goes on the DrawableCompat wrapper, which is the object the layer list holds;
        // the white base colour is what the tint acts on.
        DrawableCompat.setTintList(tintableFillDrawableCompat = DrawableCompat.wrap(fillDrawableCompat),
                backgroundTint);
        // With no mode, the wrapper keeps its default tint mode.
        if (backgroundTintMode != null) {
            DrawableCompat.setTintMode(tintableFillDrawableCompat, backgroundTintMode);
        }
        (rippleDrawableCompat = new GradientDrawable()).setCornerRadius(cornerRadius + 1e-05F);
        rippleDrawableCompat.setColor(Color.WHITE);
        DrawableCompat.setTintList(tintableRippleDrawableCompat = DrawableCompat.wrap(rippleDrawableCompat),
                rippleColor);
        // The ripple tint layer sits above the fill, and the whole stack is inset as one.
        return wrapDrawableWithInset(new LayerDrawable(
                new Drawable[]{tintableFillDrawableCompat, tintableRippleDrawableCompat}));
    }

    /**
     * Background on API 21 and above. Fill fillDrawableLollipop is tinted by
     * updateTintAndTintModeLollipop() and strokeDrawableLollipop is transparent, carrying only the
     * stroke; both are inset. They are wrapped with mask maskDrawableLollipop into
     * MaterialButtonBackgroundDrawable, whose first argument is built from rippleColor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Drawable createBackgroundLollipop() {
        (fillDrawableLollipop = new GradientDrawable()).setCornerRadius(cornerRadius + 1e-05F);
        fillDrawableLollipop.setColor(Color.WHITE);
        // Must run after the fill exists, because updateTintAndTintModeLollipop() skips a null
        // fill.
        updateTintAndTintModeLollipop();
        (strokeDrawableLollipop = new GradientDrawable()).setCornerRadius(cornerRadius + 1e-05F);
        strokeDrawableLollipop.setColor(Color.TRANSPARENT);
        // The stroke lies on this transparent layer above the fill, so the fill's tint never
        // colours it.
        strokeDrawableLollipop.setStroke(strokeWidth, strokeColor);
        InsetDrawable drawable = wrapDrawableWithInset(
                new LayerDrawable(new Drawable[]{fillDrawableLollipop, strokeDrawableLollipop}));
        (maskDrawableLollipop = new GradientDrawable()).setCornerRadius(cornerRadius + 1e-05F);
        maskDrawableLollipop.setColor(Color.WHITE);
        // Each rebuild replaces the three shape fields, so later in-place changes reach only the
        // newest drawables.
        return new MaterialButtonBackgroundDrawable(RippleUtils.convertToRippleDrawableColor(rippleColor), drawable,
                maskDrawableLollipop);
    }

    /**
     * Reads the fill back out of the live background: RippleDrawable layer 0, then the
     * InsetDrawable's LayerDrawable, layer 0. Returns null below 21 or with no background. A
     * background of any other shape makes the casts throw ClassCastException.
     */
    private GradientDrawable unwrapFillDrawable() {
        if (IS_LOLLIPOP && button.getBackground() != null) {
            return (GradientDrawable) ((LayerDrawable) ((InsetDrawable) ((RippleDrawable) button.getBackground())
                    .getDrawable(0)).getDrawable()).getDrawable(0);
        }
        return null;
    }

    /**
     * Same path as unwrapFillDrawable(), but returns layer 1, the stroke shape.
     */
    private GradientDrawable unwrapStrokeDrawable() {
        if (IS_LOLLIPOP && button.getBackground() != null) {
            return (GradientDrawable) ((LayerDrawable) ((InsetDrawable) ((RippleDrawable) button.getBackground())
                    .getDrawable(0)).getDrawable()).getDrawable(1);
        }
        return null;
    }

    /**
     * On 21 and above, a stroke change rebuilds the whole background, and only after
     * createBackgroundLollipop() has set strokeDrawableLollipop. Below 21 the stroke is painted by
     * drawStroke(), so a redraw is enough.
     */
    private void updateStroke() {
        // On API 21 and above, before createBackgroundLollipop() has run, only the fields change
        // and nothing is rebuilt.
        if (IS_LOLLIPOP && strokeDrawableLollipop != null) {
            button.setInternalBackground(createBackgroundLollipop());
        } else if (!IS_LOLLIPOP) {
            button.invalidate();
        }
    }

    /**
     * Only fillDrawableLollipop is tinted; a null mode keeps the earlier mode.
     */
    private void updateTintAndTintModeLollipop() {
        if (fillDrawableLollipop != null) {
            // A null list clears the tint.
            DrawableCompat.setTintList(fillDrawableLollipop, backgroundTint);
            if (backgroundTintMode != null) {
                DrawableCompat.setTintMode(fillDrawableLollipop, backgroundTintMode);
            }
        }
    }

    /**
     * Argument order is left, top, right, bottom.
     */
    private InsetDrawable wrapDrawableWithInset(Drawable drawable) {
        return new InsetDrawable(drawable, insetLeft, insetTop, insetRight, insetBottom);
    }

    /**
     * Paints the stroke by hand with strokePaint. It does nothing without a stroke color or with width 0.
     * The background must exist, since its bounds are read.
     */
    void drawStroke(Canvas canvas) {
        if (canvas != null && strokeColor != null && this.strokeWidth > 0) {
            // Copied out because getBounds() may return the drawable's own Rect.
            this.backgroundBounds.set(button.getBackground().getBounds());
            // Pulled in by half the stroke plus the insets, so the stroke stays inside. Example:
            // bounds 0..100, stroke 4, no insets gives 2..98 and radius cornerRadius - 2.
            strokeBounds.set(backgroundBounds.left + strokeWidth / 2.0F + insetLeft,
                    backgroundBounds.top + strokeWidth / 2.0F + insetTop,
                    backgroundBounds.right - strokeWidth / 2.0F - insetRight,
                    backgroundBounds.bottom - strokeWidth / 2.0F - insetBottom);
            // With cornerRadius 10 and width 2, the stroke's centre line is drawn at radius 9, one
            // pixel inside an outer edge of radius 10.
            float radius = this.cornerRadius - this.strokeWidth / 2.0F;
            canvas.drawRoundRect(this.strokeBounds, radius, radius, strokePaint);
        }
    }

    int getCornerRadius() {
        return cornerRadius;
    }

    ColorStateList getRippleColor() {
        return rippleColor;
    }

    ColorStateList getStrokeColor() {
        return strokeColor;
    }

    int getStrokeWidth() {
        return strokeWidth;
    }

    ColorStateList getSupportBackgroundTintList() {
        return backgroundTint;
    }

    PorterDuff.Mode getSupportBackgroundTintMode() {
        return backgroundTintMode;
    }

    boolean isBackgroundOverwritten() {
        return backgroundOverwritten;
    }

    /**
     * Must run before the setters, which do nothing while the drawables are still null.
     */
    public void loadFromAttributes(TypedArray array) {
        // getDimensionPixelOffset() truncates to whole pixels, while getDimensionPixelSize() below
        // rounds and keeps any non-zero size at least one pixel.
        insetLeft = array.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetLeft, 0);
        insetRight = array.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetRight, 0);
        insetTop = array.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetTop, 0);
        insetBottom = array.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetBottom, 0);
        cornerRadius = array.getDimensionPixelSize(R.styleable.MaterialButton_cornerRadius, 0);
        strokeWidth = array.getDimensionPixelSize(R.styleable.MaterialButton_strokeWidth, 0);
        // -1 means the attribute is absent, and the mode then falls back to SRC_IN.
        backgroundTintMode = ViewUtils.parseTintMode(array.getInt(R.styleable.MaterialButton_backgroundTintMode, -1),
                PorterDuff.Mode.SRC_IN);
        this.backgroundTint = MaterialResources.getColorStateList(button.getContext(), array,
                R.styleable.MaterialButton_backgroundTint);
        this.strokeColor = MaterialResources.getColorStateList(button.getContext(), array,
                R.styleable.MaterialButton_strokeColor);
        rippleColor = MaterialResources.getColorStateList(button.getContext(), array,
                R.styleable.MaterialButton_rippleColor);
        // The paint is set up on every API level, though only drawStroke() below 21 draws with it.
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(strokeWidth);
        // The color is resolved for the drawable state at this moment.
        this.strokePaint.setColor(
                strokeColor != null ? strokeColor.getColorForState(button.getDrawableState(), 0) : 0);
        // Padding is read before the background is replaced and restored afterwards with the
        // insets added; start padding 16 with inset 4 becomes 20.
        int paddingStart = ViewCompat.getPaddingStart(button);
        int paddingTop = button.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(button);
        int paddingBottom = button.getPaddingBottom();
        // Goes through setInternalBackground() so the button does not take its own helper's
        // background as an outside one.
        button.setInternalBackground(IS_LOLLIPOP ? createBackgroundLollipop() : createBackgroundCompat());
        // insetLeft is added to start padding and insetRight to end padding, whatever the layout
        // direction.
        ViewCompat.setPaddingRelative(button, paddingStart + insetLeft, paddingTop + insetTop, paddingEnd + insetRight,
                paddingBottom + insetBottom);
    }

    /**
     * Colors whichever fill exists for this API level; before loadFromAttributes() it does nothing.
     */
    void setBackgroundColor(int color) {
        // On API 21 and above with no fill yet, neither branch acts.
        if (IS_LOLLIPOP) {
            if (fillDrawableLollipop != null) {
                // The tint set in createBackgroundLollipop() stays on the fill and still acts on
                // this color.
                fillDrawableLollipop.setColor(color);
                return;
            }
        }
        if (!IS_LOLLIPOP) {
            if (fillDrawableCompat != null) {
                // Below 21 likewise, the wrapper's tint still acts on this color.
                fillDrawableCompat.setColor(color);
            }
        }
    }

    /**
     * Raises backgroundOverwritten, which isBackgroundOverwritten() reports.
     */
    void setBackgroundOverwritten() {
        // The flag must be set before the two calls below, so that the button's overrides send
        // them to AppCompat and carry the last tint and mode over to the outside background. With
        // the flag still false, they would come straight back here and change nothing, since the
        // values are the same.
        backgroundOverwritten = true;
        button.setSupportBackgroundTintList(backgroundTint);
        button.setSupportBackgroundTintMode(backgroundTintMode);
    }

    /**
     * An equal radius is a no-op. Below 21, fillDrawableCompat and rippleDrawableCompat must both
     * exist before anything changes.
     */
    void setCornerRadius(int radius) {
        if (this.cornerRadius != radius) {
            this.cornerRadius = radius;
            // On API 21 and above, all three shapes must exist; otherwise only the field changes.
            if (IS_LOLLIPOP && this.fillDrawableLollipop != null && strokeDrawableLollipop != null
                    && maskDrawableLollipop != null) {
                // On API 21 exactly, the fill and stroke shapes are also read back from the live
                // background and given the radius.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    float cornerRadius = radius + 1e-05F;
                    unwrapFillDrawable().setCornerRadius(cornerRadius);
                    unwrapStrokeDrawable().setCornerRadius(cornerRadius);
                }
                // Fill, stroke and mask all get the radius, so the ripple stays clipped to the
                // same corners as the visible shape.
                float cornerRadius = radius + 1e-05F;
                fillDrawableLollipop.setCornerRadius(cornerRadius);
                strokeDrawableLollipop.setCornerRadius(cornerRadius);
                maskDrawableLollipop.setCornerRadius(cornerRadius);
            } else if (!IS_LOLLIPOP) {
                if (fillDrawableCompat != null && rippleDrawableCompat != null) {
                    float cornerRadius = radius + 1e-05F;
                    fillDrawableCompat.setCornerRadius(cornerRadius);
                    rippleDrawableCompat.setCornerRadius(cornerRadius);
                    // The redraw also lets drawStroke() pick up the new radius.
                    button.invalidate();
                }
            }
        }
    }

    /**
     * Compared by reference, so an equal but distinct list is still applied. On 21 and above, only
     * a RippleDrawable background is updated.
     */
    void setRippleColor(ColorStateList color) {
        if (this.rippleColor != color) {
            this.rippleColor = color;
            // The list is set as given, without the RippleUtils conversion that
            // createBackgroundLollipop() applies.
            if (IS_LOLLIPOP && button.getBackground() instanceof RippleDrawable) {
                ((RippleDrawable) button.getBackground()).setColor(color);
            } else if (!IS_LOLLIPOP) {
                if (tintableRippleDrawableCompat != null) {
                    DrawableCompat.setTintList(tintableRippleDrawableCompat, color);
                }
            }
        }
    }

    /**
     * Resolved for the current drawable state; null gives 0, fully transparent.
     */
    void setStrokeColor(ColorStateList color) {
        if (this.strokeColor != color) {
            this.strokeColor = color;
            strokePaint.setColor(color != null ? color.getColorForState(button.getDrawableState(), 0) : 0);
            // On API 21 and above this replaces the button's background with a new drawable, so
            // references to the old one go stale.
            updateStroke();
        }
    }

    void setStrokeWidth(int width) {
        if (this.strokeWidth != width) {
            // Example: changing 2 to 4 updates strokePaint and, on API 21 and above, rebuilds the
            // background; setting 2 while it is already 2 returns at once.
            this.strokeWidth = width;
            strokePaint.setStrokeWidth(width);
            updateStroke();
        }
    }

    void setSupportBackgroundTintList(ColorStateList tint) {
        if (this.backgroundTint != tint) {
            this.backgroundTint = tint;
            if (IS_LOLLIPOP) {
                // Reapplies the stored mode along with the new list.
                updateTintAndTintModeLollipop();
            } else {
                if (tintableFillDrawableCompat != null) {
                    DrawableCompat.setTintList(tintableFillDrawableCompat, tint);
                }
            }
        }
    }

    /**
     * Below 21 a null mode is stored but not applied to tintableFillDrawableCompat.
     */
    void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        if (this.backgroundTintMode != mode) {
            this.backgroundTintMode = mode;
            if (IS_LOLLIPOP) {
                // Reapplies the tint list together with the mode.
                updateTintAndTintModeLollipop();
            } else {
                if (tintableFillDrawableCompat != null && mode != null) {
                    DrawableCompat.setTintMode(tintableFillDrawableCompat, mode);
                }
            }
        }
    }

    /**
     * Height comes first. The mask uses the same insets as wrapDrawableWithInset(); width 200,
     * height 48 and insets 4 give bounds 4,4,196,44.
     */
    void updateMaskBounds(int height, int width) {
        if (maskDrawableLollipop != null) {
            // Only the API 21 and above background has a mask, so below 21 this does nothing.
            maskDrawableLollipop.setBounds(insetLeft, insetTop, width - insetRight, height - insetBottom);
        }
    }
}
