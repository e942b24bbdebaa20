package o1;

/**
 * String helper Swipe_pref calls.
 */
public final class f_2 {
    private f_2() {
    }

    /**
     * Whether text ends with suffix. mask and marker are an unused default mask and its marker.
     */
    public static boolean p(String text, String suffix, boolean ignoreCase, int mask, Object marker) {
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }
}
