/*
 * One int constant, assigned once when the class initializes.
 */
package b.a.b.b;

// Resource identifier.
public final class h {
    public static final int a;

    static {
        a = 2131427375;
    }
}
