/*
 * A switch preference that keeps the library's behaviour and adds only three constructors that
 * pass their arguments to the parent.
 */
package g.app.gl.al.preference;

import android.content.Context;
import android.util.AttributeSet;

public final class SwitchPreference extends androidx.preference.SwitchPreference {
    public SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwitchPreference(Context context) {
        super(context);
    }

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
