package g.app.gl.al;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.List;

/**
 * App-wide settings state. GLsettings calls init before any preference is inflated.
 */
public final class Globals {
    public static final Globals INSTANCE = new Globals();

    private Context context;
    private List<String> excludedList;

    private Globals() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    // The file the preferences persist to
    public SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    // Label, and stored cna, of a gesture with no action
    public String getDefaultValue() {
        return "None";
    }

    // Appended to a gesture's key for its second action; must not end in "2"
    public String getSecondKeySuffix() {
        return "_second";
    }

    // The cna values of hidden apps, null until the launcher sets them
    public List<String> getExcludedList() {
        return this.excludedList;
    }

    public void setExcludedList(List<String> excludedList) {
        this.excludedList = excludedList;
    }

    // The switch in the settings that lets gestures open excluded apps
    public boolean isExcludedAllowed() {
        return getPrefs().getBoolean("ALLOWEXCLUDED", false);
    }
}
