package app.res;

// Resource identifiers.
public final class j {
    public static final int a;
    public static final int b;
    public static final int c;
    public static final int K;
    public static final int L;
    public static final int M;
    public static final int N;
    public static final int O;
    public static final int P;
    public static final int Q;
    public static final int X;
    public static final int Y;
    public static final int Z;

    static {
        // Assigned once during class initialization and never changed afterwards.
        a = 2131230921;
        b = 2131230991;
        c = 2131230992;
        K = com.google.android.material.R.styleable.MaterialButton_android_insetLeft;
        L = com.google.android.material.R.styleable.MaterialButton_android_insetRight;
        M = com.google.android.material.R.styleable.MaterialButton_android_insetTop;
        N = com.google.android.material.R.styleable.MaterialButton_android_insetBottom;
        O = com.google.android.material.R.styleable.MaterialButton_backgroundTint;
        P = com.google.android.material.R.styleable.MaterialButton_backgroundTintMode;
        Q = com.google.android.material.R.styleable.MaterialButton_cornerRadius;
        X = com.google.android.material.R.styleable.MaterialButton_rippleColor;
        Y = com.google.android.material.R.styleable.MaterialButton_strokeColor;
        Z = com.google.android.material.R.styleable.MaterialButton_strokeWidth;
    }
}
