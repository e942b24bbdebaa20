/*
 * Shared Robolectric base for the settings tests. open builds GLsettings and runs it through its
 * lifecycle. The helpers read the default preferences, look up preferences in the hosted fragment
 * and drive the latest AlertDialog. pref needs open to have run first; prefs and the dialog
 * helpers do not.
 */
package g.app.gl.al;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import g.app.gl.al.activity.GLsettings;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Opens GLsettings as the launcher starts it and works its preferences and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected GLsettings activity;

    protected void open() {
        // setup runs create, start, resume and visible, so the settings fragment is in place when
        // pref is called.
        activity = Robolectric.buildActivity(GLsettings.class).setup().get();
    }

    // The app's default preferences, also before the screen opens
    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings("unchecked")
    protected <T extends Preference> T pref(String key) {
        // Index 0 is the SettingsFragment that onCreate adds, the only fragment the screen adds.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().getFragments().get(0);
        return (T) fragment.findPreference(key);
    }

    protected static AlertDialog dialog() {
        // The most recently created alert dialog in the test, whichever preference opened it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void pick(int position) {
        // The position doubles as the row id, and the click listener receives it as which.
        dialog().getListView().performItemClick(null, position, position);
        // Idling runs whatever the pick posted, such as dismissal or a follow-up dialog, before
        // the test asserts.
        ShadowLooper.idleMainLooper();
    }

    protected static boolean proDialogShown() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Looks only at the latest dialog of any kind, so any dialog opened after ProDialog makes
        // this false.
        return latest instanceof ProDialog && latest.isShowing();
    }
}
