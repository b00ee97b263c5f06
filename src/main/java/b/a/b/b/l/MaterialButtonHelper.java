package b.a.b.b.l;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
     * True on API 21 and above. It selects the ripple background from b() over the layered one
     * from a(), and every setter below branches on it.
     */
    private static final boolean w = Build.VERSION.SDK_INT >= 21;
    private int b_4;
    private int c;
    private int d;
    private int e;
    private int f;
    private int g_3;
    private PorterDuff.Mode h;
    private ColorStateList i;
    private ColorStateList j_2;
    private ColorStateList k;
    private GradientDrawable o;
    private Drawable p;
    private GradientDrawable q;
    private Drawable r;
    private GradientDrawable s_2;
    private GradientDrawable t;
    private GradientDrawable u;
    private final Paint l = new Paint(1);
    private final Rect m = new Rect();
    private final RectF n = new RectF();
    private boolean v = false;
    private final MaterialButton a_5;

    public MaterialButtonHelper(MaterialButton button) {
        this.a_5 = button;
    }

    /**
     * Background below API 21. White fill o is tinted by i and mode h, and white layer q above it
     * is tinted by k; both are inset by y(). Every radius here and in n() adds 1e-05, so all
     * layers keep matching corners.
     */
    private Drawable a() {
        (o = new GradientDrawable()).setCornerRadius(f + 1e-05F);
        o.setColor(-1);
        DrawableCompat.setTintList(p = DrawableCompat.wrap(o), i);
        PorterDuff.Mode mode = this.h;
        if (mode != null) {
            DrawableCompat.setTintMode(p, mode);
        }
        (q = new GradientDrawable()).setCornerRadius(f + 1e-05F);
        q.setColor(-1);
        DrawableCompat.setTintList(r = DrawableCompat.wrap(q), k);
        return y(new LayerDrawable(new Drawable[]{p, r}));
    }

    /**
     * Background on API 21 and above. Fill s_2 is tinted by x() and t is transparent, carrying
     * only the stroke; both are inset. They are wrapped with mask u into
     * MaterialButtonBackgroundDrawable, whose first argument is built from k.
     */
    @TargetApi(21)
    private Drawable b() {
        (s_2 = new GradientDrawable()).setCornerRadius(f + 1e-05F);
        s_2.setColor(-1);
        x();
        (t = new GradientDrawable()).setCornerRadius(f + 1e-05F);
        t.setColor(0);
        t.setStroke(g_3, j_2);
        InsetDrawable drawable = y(new LayerDrawable(new Drawable[]{s_2, t}));
        (u = new GradientDrawable()).setCornerRadius(f + 1e-05F);
        u.setColor(-1);
        return new MaterialButtonBackgroundDrawable(RippleUtils.convertToRippleDrawableColor(k), drawable, u);
    }

    /**
     * Reads the fill back out of the live background: RippleDrawable layer 0, then the
     * InsetDrawable's LayerDrawable, layer 0. Returns null below 21 or with no background. A
     * background of any other shape makes the casts throw ClassCastException.
     */
    private GradientDrawable t() {
        if (w && a_5.getBackground() != null) {
            return (GradientDrawable) ((LayerDrawable) ((InsetDrawable) ((RippleDrawable) a_5.getBackground())
                    .getDrawable(0)).getDrawable()).getDrawable(0);
        }
        return null;
    }

    /**
     * Same path as t(), but returns layer 1, the stroke shape.
     */
    private GradientDrawable u() {
        if (w && a_5.getBackground() != null) {
            return (GradientDrawable) ((LayerDrawable) ((InsetDrawable) ((RippleDrawable) a_5.getBackground())
                    .getDrawable(0)).getDrawable()).getDrawable(1);
        }
        return null;
    }

    /**
     * On 21 and above, a stroke change rebuilds the whole background, and only after b() has set
     * t. Below 21 the stroke is painted by c(), so a redraw is enough.
     */
    private void w() {
        boolean lollipop = MaterialButtonHelper.w;
        if (lollipop && t != null) {
            a_5.setInternalBackground(b());
        } else if (!lollipop) {
            a_5.invalidate();
        }
    }

    /**
     * Only s_2 is tinted; a null mode keeps the earlier mode.
     */
    private void x() {
        GradientDrawable fill = this.s_2;
        if (fill != null) {
            DrawableCompat.setTintList(fill, i);
            PorterDuff.Mode mode = this.h;
            if (mode != null) {
                DrawableCompat.setTintMode(this.s_2, mode);
            }
        }
    }

    /**
     * Argument order is left b_4, top d, right c, bottom e.
     */
    private InsetDrawable y(Drawable drawable) {
        return new InsetDrawable(drawable, b_4, d, c, e);
    }

    /**
     * Paints the stroke by hand with l. It does nothing without a stroke color or with width 0.
     * The background must exist, since its bounds are read.
     */
    void c(Canvas canvas) {
        if (canvas != null && j_2 != null && this.g_3 > 0) {
            this.m.set(a_5.getBackground().getBounds());
            RectF bounds = this.n;
            Rect outer = this.m;
            float left = outer.left;
            int strokeWidth = this.g_3;
            // Pulled in by half the stroke plus the insets, so the stroke stays inside. Example:
            // bounds 0..100, stroke 4, no insets gives 2..98 and radius f - 2.
            bounds.set(left + strokeWidth / 2.0F + b_4, outer.top + strokeWidth / 2.0F + d,
                    outer.right - strokeWidth / 2.0F - c, outer.bottom - strokeWidth / 2.0F - e);
            float radius = this.f - this.g_3 / 2.0F;
            canvas.drawRoundRect(this.n, radius, radius, l);
        }
    }

    int d() {
        return f;
    }

    ColorStateList e() {
        return k;
    }

    ColorStateList f() {
        return j_2;
    }

    int g() {
        return g_3;
    }

    ColorStateList h() {
        return i;
    }

    PorterDuff.Mode i() {
        return h;
    }

    boolean j() {
        return v;
    }

    /**
     * Must run before the setters, which do nothing while the drawables are still null.
     */
    public void k(TypedArray array) {
        int attr = R.styleable.MaterialButton_android_insetLeft;
        int noColor = 0;
        b_4 = array.getDimensionPixelOffset(attr, 0);
        c = array.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetRight, 0);
        d = array.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetTop, 0);
        e = array.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetBottom, 0);
        f = array.getDimensionPixelSize(R.styleable.MaterialButton_cornerRadius, 0);
        g_3 = array.getDimensionPixelSize(R.styleable.MaterialButton_strokeWidth, 0);
        // -1 means the attribute is absent, and the mode then falls back to SRC_IN.
        h = ViewUtils.parseTintMode(array.getInt(R.styleable.MaterialButton_backgroundTintMode, -1), PorterDuff.Mode.SRC_IN);
        this.i = MaterialResources.getColorStateList(a_5.getContext(), array, R.styleable.MaterialButton_backgroundTint);
        this.j_2 = MaterialResources.getColorStateList(a_5.getContext(), array, R.styleable.MaterialButton_strokeColor);
        k = MaterialResources.getColorStateList(a_5.getContext(), array, R.styleable.MaterialButton_rippleColor);
        this.l.setStyle(Paint.Style.STROKE);
        this.l.setStrokeWidth(g_3);
        Paint paint = this.l;
        ColorStateList strokeColor = this.j_2;
        paint.setColor(strokeColor != null ? strokeColor.getColorForState(a_5.getDrawableState(), 0) : noColor);
        // Padding is read before the background is replaced and restored afterwards with the
        // insets added; start padding 16 with inset 4 becomes 20.
        int paddingStart = ViewCompat.getPaddingStart(a_5);
        int paddingTop = a_5.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(a_5);
        int paddingBottom = a_5.getPaddingBottom();
        a_5.setInternalBackground(MaterialButtonHelper.w ? b() : a());
        ViewCompat.setPaddingRelative(a_5, paddingStart + b_4, paddingTop + d, paddingEnd + c, paddingBottom + e);
    }

    /**
     * Colors whichever fill exists for this API level; before k() it does nothing.
     */
    void l(int color) {
        boolean lollipop = MaterialButtonHelper.w;
        if (lollipop) {
            GradientDrawable fill = this.s_2;
            if (fill != null) {
                fill.setColor(color);
                return;
            }
        }
        if (!lollipop) {
            GradientDrawable shape = this.o;
            if (shape != null) {
                shape.setColor(color);
            }
        }
    }

    /**
     * Raises flag v, which j() reports.
     */
    void m() {
        v = true;
        a_5.setSupportBackgroundTintList(i);
        a_5.setSupportBackgroundTintMode(h);
    }

    /**
     * An equal radius is a no-op. Below 21, o and q must both exist before anything changes.
     */
    void n(int radius) {
        if (this.f != radius) {
            this.f = radius;
            boolean lollipop = MaterialButtonHelper.w;
            if (lollipop && this.s_2 != null && t != null && u != null) {
                // On API 21 exactly, the fill and stroke shapes are also read back from the live
                // background and given the radius.
                if (Build.VERSION.SDK_INT == 21) {
                    GradientDrawable drawable = t();
                    float cornerRadius = radius + 1e-05F;
                    drawable.setCornerRadius(cornerRadius);
                    u().setCornerRadius(cornerRadius);
                }
                GradientDrawable fill = this.s_2;
                float cornerRadius = radius + 1e-05F;
                fill.setCornerRadius(cornerRadius);
                t.setCornerRadius(cornerRadius);
                u.setCornerRadius(cornerRadius);
            } else if (!lollipop) {
                GradientDrawable shape = this.o;
                if (shape != null && q != null) {
                    float cornerRadius = radius + 1e-05F;
                    shape.setCornerRadius(cornerRadius);
                    q.setCornerRadius(cornerRadius);
                    a_5.invalidate();
                }
            }
        }
    }

    /**
     * Compared by reference, so an equal but distinct list is still applied. On 21 and above, only
     * a RippleDrawable background is updated.
     */
    void o(ColorStateList color) {
        if (this.k != color) {
            this.k = color;
            boolean lollipop = MaterialButtonHelper.w;
            if (lollipop && a_5.getBackground() instanceof RippleDrawable) {
                ((RippleDrawable) a_5.getBackground()).setColor(color);
            } else if (!lollipop) {
                Drawable pressed = this.r;
                if (pressed != null) {
                    DrawableCompat.setTintList(pressed, color);
                }
            }
        }
    }

    /**
     * Resolved for the current drawable state; null gives 0, fully transparent.
     */
    void p(ColorStateList color) {
        if (this.j_2 != color) {
            this.j_2 = color;
            l.setColor(color != null ? color.getColorForState(a_5.getDrawableState(), 0) : 0);
            w();
        }
    }

    void q(int width) {
        if (this.g_3 != width) {
            this.g_3 = width;
            l.setStrokeWidth(width);
            w();
        }
    }

    void r(ColorStateList tint) {
        if (this.i != tint) {
            this.i = tint;
            if (w) {
                x();
            } else {
                Drawable normal = this.p;
                if (normal != null) {
                    DrawableCompat.setTintList(normal, tint);
                }
            }
        }
    }

    /**
     * Below 21 a null mode is stored but not applied to p.
     */
    void s(PorterDuff.Mode mode) {
        if (this.h != mode) {
            this.h = mode;
            if (w) {
                x();
            } else {
                Drawable normal = this.p;
                if (normal != null && mode != null) {
                    DrawableCompat.setTintMode(normal, mode);
                }
            }
        }
    }

    /**
     * Height comes first. The mask uses the same insets as y(); width 200, height 48 and insets 4
     * give bounds 4,4,196,44.
     */
    void v(int height, int width) {
        GradientDrawable mask = this.u;
        if (mask != null) {
            mask.setBounds(b_4, d, width - c, height - e);
        }
    }
}
