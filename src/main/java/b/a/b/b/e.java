/*
 * One int constant, set in a static block instead of inline.
 */
package b.a.b.b;

// Resource identifier.
public final class e {
    public static final int a;

    static {
        a = 2131165326;
    }
}
