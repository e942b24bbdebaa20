/*
 * Lets the user pick a page transition animation from a dialog of named, icon-labelled choices and
 * stores the chosen position as an int. The ISPRO flag, read once in the constructor, decides
 * whether the pro or the free list of names is offered. onSetInitialValue loads the stored index
 * and shows its name as the summary. onClick opens the dialog, and its listener persists the new
 * index, updates the summary and keeps selectedIndex in step.
 */
package g.app.gl.al.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.ListPreference;

import g.app.gl.al.ChoiceDialog;
import g.app.gl.al.Globals;
import g.app.gl.al.R;

import kotlin.jvm.internal.Intrinsics;

public final class PageAnim_pref extends ListPreference {
    private final boolean isPro;
    private final String[] values;
    private int selectedIndex;

    public PageAnim_pref(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The flag is read only here, so changing ISPRO later affects only new instances.
        boolean pro = Globals.INSTANCE.getPrefs().getBoolean("ISPRO", false);
        this.isPro = pro;
        String[] entries = context.getResources().getStringArray(pro ? R.array.pageanims_pro : R.array.pageanims_free);
        this.values = entries;
    }

    @Override
    protected void onClick() {
        // The icons are paired by position with values, and both are picked by the same isPro
        // flag.
        final int[] icons = this.isPro ? new int[]{R.drawable.pt_no, R.drawable.dvs_card, R.drawable.dvs_new, R.drawable.dvs_normal, R.drawable.pt_old, R.drawable.pt_old2, R.drawable.pt_old3, R.drawable.outlinedtextview, R.drawable.stackpile, R.drawable.stackpile2, R.drawable.stairs, R.drawable.supereye, R.drawable.zigzagview} : new int[]{R.drawable.pt_no, R.drawable.dvs_card, R.drawable.dvs_new};
        Context context = this.getContext();
        ChoiceDialog.Listener listener = new ChoiceDialog.Listener() {
            @Override
            public void onDismiss(@NonNull ChoiceDialog datapreference2) {
            }

            @Override
            public void onItemSelected(@NonNull ChoiceDialog datapreference2, int position, String name) {
                // Picking the current entry does nothing. selectedIndex only changes after
                // callChangeListener(position) returns true.
                if ((PageAnim_pref.this.selectedIndex != position) && PageAnim_pref.this.callChangeListener(position)) {
                    PageAnim_pref.this.persistInt(position);
                    PageAnim_pref.this.notifyChanged();
                    PageAnim_pref.this.setSummary(PageAnim_pref.this.values[position]);
                    PageAnim_pref.this.selectedIndex = position;
                }

            }
        };
        String title = this.getContext().getString(R.string.pageanimation);
        int selected = this.selectedIndex;
        // The current selectedIndex is passed in so the dialog can mark the entry now in use.
        new ChoiceDialog(context, listener, title, true, selected, this.values, icons, "pagetran").show();
    }

    @Override
    protected Object onGetDefaultValue(@NonNull TypedArray a, int index) {
        // The XML default is read as an integer, and 0 is used when the attribute is absent.
        return a.getInteger(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A null default falls back to the field's current value, which is 0 on a fresh instance.
        this.selectedIndex = this.getPersistedInt(defaultValue == null ? this.selectedIndex : (Integer) defaultValue);
        String value;
        try {
            value = this.values[this.selectedIndex];
        } catch (Exception e) {
            // Stored index is out of range: reset it
            Globals.INSTANCE.getPrefs().edit().putInt(Intrinsics.areEqual(this.getKey(), "PAGEANIM") ? "PAGEANIM" : "HOMEPAGEANIM", 0).apply();
            // Shows and checks the first entry, matching the 0 just written.
            this.selectedIndex = 0;
            value = this.values[0];
        }

        this.setSummary(value);
    }

}
