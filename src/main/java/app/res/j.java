/*
 * Three int constants, each set once in a static block, so other classes read them at runtime.
 */
package app.res;

// Resource identifiers.
public final class j {
    public static final int a;
    public static final int b;
    public static final int c;

    static {
        a = 2131230921;
        b = 2131230991;
        c = 2131230992;
    }
}
