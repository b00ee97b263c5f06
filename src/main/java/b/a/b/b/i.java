/*
 * Three int constants, assigned once in a static block when the class initializes.
 */
package b.a.b.b;

// Resource identifiers.
public final class i {
    public static final int a;
    public static final int b;
    public static final int c;

    static {
        a = 2131558857;
        b = 2131558861;
        c = 2131558872;
    }
}
