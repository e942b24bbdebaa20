package V0;

import java.util.List;

/**
 * List helper Swipe_pref calls.
 */
public final class m_2 {
    private m_2() {
    }

    // Whether list holds element
    public static boolean m(List list, Object element) {
        return list.contains(element);
    }
}
