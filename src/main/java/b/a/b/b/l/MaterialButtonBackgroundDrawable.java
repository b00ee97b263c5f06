/*
 * Adds nothing to RippleDrawable beyond a type of its own. The constructor passes the ripple
 * colour, the inset content layer and the mask straight through, and the test casts the live
 * background to this type.
 */
package b.a.b.b.l;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

/**
 * The ripple background that MaterialButtonHelper.createBackgroundLollipop() builds: the ripple
 * colour over the inset fill and stroke, bounded by the mask.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class MaterialButtonBackgroundDrawable extends RippleDrawable {
    MaterialButtonBackgroundDrawable(ColorStateList color, InsetDrawable content, Drawable mask) {
        super(color, content, mask);
    }
}
