/*
 * Lets the user pick one of three themes from an icon dialog and stores the chosen position as an
 * int. The summary shows the matching name from the themes array. Position 2 needs the ISPRO flag;
 * without it, the upgrade dialog is built instead. A pick is saved only if callChangeListener
 * agrees, and then selectedIndex is updated.
 */
package g.app.gl.al.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.ListPreference;

import g.app.gl.al.ChoiceDialog;
import g.app.gl.al.Globals;
import g.app.gl.al.ProDialog;
import g.app.gl.al.R;

public final class ThemePref extends ListPreference {
    private final String[] themeNames;
    private int selectedIndex;

    public ThemePref(final Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] names = context.getResources().getStringArray(R.array.themes);
        this.themeNames = names;
    }

    @Override
    protected void onClick() {
        // Icons pair by position with themeNames, and positions 1 and 2 share the light icon.
        final int[] icons = new int[]{R.drawable.ic_theme_dark, R.drawable.ic_theme_light, R.drawable.ic_theme_light};
        Context context = this.getContext();
        ChoiceDialog.Listener listener = new ChoiceDialog.Listener() {
            @Override
            public void onDismiss(@NonNull ChoiceDialog dataPreference2) {
            }

            @Override
            public void onItemSelected(@NonNull ChoiceDialog dataPreference2, int pos, String name) {
                // Picking the theme already in use does nothing.
                if ((pos != ThemePref.this.selectedIndex)) {
                    // The third theme is only available in the pro version
                    if ((pos != 2) || Globals.INSTANCE.getPrefs().getBoolean("ISPRO", false)) {
                        if (ThemePref.this.callChangeListener(pos)) {
                            ThemePref.this.persistInt(pos);
                            ThemePref.this.notifyChanged();
                            ThemePref.this.setSummary(ThemePref.this.themeNames[pos]);
                            ThemePref.this.selectedIndex = pos;
                        }
                    } else {
                        Context proContext = ThemePref.this.getContext();
                        new ProDialog(proContext);
                    }
                }

            }
        };
        String title = this.getContext().getString(R.string.theme_title);
        int selected = this.selectedIndex;
        new ChoiceDialog(context, listener, title, true, selected, this.themeNames, icons, "theme").show();
    }

    @Override
    protected Object onGetDefaultValue(@NonNull TypedArray a, int index) {
        // The XML default is read as an integer, and 0 is used when the attribute is absent.
        return a.getInteger(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A null default falls back to the current selectedIndex, which is 0 on a fresh instance;
        // the stored index then picks the summary name directly.
        this.selectedIndex = this.getPersistedInt(defaultValue == null ? this.selectedIndex : (Integer) defaultValue);
        this.setSummary(this.themeNames[this.selectedIndex]);
    }
}
