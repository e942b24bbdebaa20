package g1;

/**
 * Null checks the preferences call.
 */
public final class k_2 {
    private k_2() {
    }

    // Null-safe equality
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    // Throws NullPointerException when value is null
    public static void b(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
