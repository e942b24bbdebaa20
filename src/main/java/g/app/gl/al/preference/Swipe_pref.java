/*
 * Edits one gesture setting, usually as two actions: a primary action under key and a second
 * action under widgetKey, which is key plus a suffix from Globals. Double tap has only the primary
 * action. For each action type, a display label is stored in shared preferences under the type,
 * and a value is stored under the type plus "cna". The picked action itself is a row of the SQLite
 * swipe table, keyed by type. A click goes from onClick through showSwipeChoices to
 * showActionDialog, which opens a picker or deletes the action, and saveSwipe and deleteSwipe
 * update the table and the preferences together. defaultValue serves as the marker for "nothing
 * assigned", both as a label and as a cna value.
 */
package g.app.gl.al.preference;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;

import db.DbHolder;
import g.app.gl.al.ActionPickerDialog;
import g.app.gl.al.ChoiceDialog;
import g.app.gl.al.Globals;
import g.app.gl.al.ProDialog;
import g.app.gl.al.R;
import g.app.gl.al.WidgetPicker;
import g.app.gl.al.WidgetSelector;
import g.app.gl.al.activity.GLsettings;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class Swipe_pref extends ListPreference {
    private final Context context;
    private final String defaultValue;

    private final String key;

    private final String widgetKey;
    private String summaryValue;
    private final boolean isDoubleTap;
    private String currentValue;
    private boolean inDialog;

    public Swipe_pref(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.context = mContext;
        Globals globals = Globals.INSTANCE;
        this.defaultValue = globals.getDefaultValue();
        // The key from the XML attributes can already be read here because super has parsed attrs.
        this.key = this.getKey();
        StringBuilder builder = new StringBuilder();
        builder.append(this.key);
        builder.append(globals.getSecondKeySuffix());
        this.widgetKey = builder.toString();
        this.isDoubleTap = Intrinsics.areEqual(this.key, "doubletap");
        // Both cached labels start at defaultValue until getSummary or loadCurrentValue fills
        // them.
        this.summaryValue = this.defaultValue;
        this.currentValue = this.defaultValue;
    }

    private void showToast(int resId) {
        Toast toast = Toast.makeText(this.context, resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void showSwipeChoices() {
        // Double tap skips the first or second choice and always edits the primary action, so
        // inDialog is forced to false.
        if (this.isDoubleTap) {
            this.inDialog = false;
            this.showActionDialog();
        } else {
            String[] entries = this.context.getResources().getStringArray(Globals.INSTANCE.getPrefs().getBoolean("ISPRO", false) ? R.array.swiperdialog_pro : R.array.swiperdialog_normal);
            ChoiceDialog.Listener listener = new ChoiceDialog.Listener() {
                @Override
                public void onDismiss(@NonNull ChoiceDialog datapreference2) {
                }

                @Override
                public void onItemSelected(@NonNull ChoiceDialog datapreference2, int position, @NonNull String name) {
                    // Position 1 chooses the second action, and any other position chooses the
                    // primary action.
                    Swipe_pref.this.inDialog = position == 1;
                    Swipe_pref.this.showActionDialog();
                }
            };
            (new ChoiceDialog(this.context, listener, entries, 0, "swipe")).show();
        }

    }

    private void deleteSwipe(String key) {
        DbHolder holder = DbHolder.INSTANCE;
        // The table row for the type is removed, and then both its label and its cna are reset to
        // defaultValue, so the next hasSwipeEntry call returns true.
        holder.getDatabase().execSQL("DELETE FROM swipe WHERE type=?", new Object[]{key});
        SharedPreferences prefs = this.getSharedPreferences();
        Intrinsics.checkNotNull(prefs);
        prefs.edit().putString(key, this.defaultValue).putString(key + "cna", this.defaultValue).apply();
        this.setSummary(this.defaultValue);
        this.notifyChanged();
    }

    /**
     * Returns the second action's label, or defaultValue when that action has nothing usable, and
     * caches the result in currentValue for getCurrentDefault.
     */
    private String loadCurrentValue() {
        String value;
        if (this.hasSwipeEntry(this.widgetKey)) {
            value = this.defaultValue;
        } else {
            SharedPreferences prefs = this.getSharedPreferences();
            Intrinsics.checkNotNull(prefs);
            value = prefs.getString(this.widgetKey, this.defaultValue);
        }

        this.currentValue = value;
        Intrinsics.checkNotNull(value);
        return value;
    }

    // Returns true when the gesture has no usable stored action
    private boolean hasSwipeEntry(String type) {
        SharedPreferences prefs = this.getSharedPreferences();
        Intrinsics.checkNotNull(prefs);
        // When no cna is stored, getString returns defaultValue, which the next check treats as
        // unset.
        String cna = prefs.getString(type + "cna", this.defaultValue);
        if (Intrinsics.areEqual(this.defaultValue, cna)) {
            return true;
        } else {
            DbHolder holder = DbHolder.INSTANCE;
            Cursor cursor = holder.getDatabase().rawQuery("SELECT * FROM swipe WHERE type=?", new String[]{type});
            if (cursor.getCount() <= 0) {
                SharedPreferences resetPrefs = this.getSharedPreferences();
                Intrinsics.checkNotNull(resetPrefs);
                // A cna with no matching table row is treated as stale: both preference keys are
                // reset, so later calls take the quick path above without querying the database.
                resetPrefs.edit().putString(type + "cna", this.defaultValue).putString(type, this.defaultValue).apply();
                cursor.close();
                return true;
            } else {
                cursor.close();
                Globals globals = Globals.INSTANCE;
                // A stored row counts as unusable only when the excluded list is non-empty, contains
                // holds for cna, and isExcludedAllowed is false.
                return globals.getExcludedList() != null && !globals.getExcludedList().isEmpty() && CollectionsKt.contains(globals.getExcludedList(), cna) && !globals.isExcludedAllowed();
            }
        }
    }

    private String getDialogKey() {
        // inDialog selects which action type the dialogs act on: widgetKey for the second action,
        // or key for the primary.
        return this.inDialog ? this.widgetKey : this.key;
    }

    private void showActionDialog() {
        String[] eitems;
        int[] icons;
        // A non-pro user asking for the second action gets the upgrade dialog and no menu.
        if (this.inDialog && !Globals.INSTANCE.getPrefs().getBoolean("ISPRO", false)) {
            Context proContext = this.context;
            new ProDialog(proContext);
        } else {
            // When the action being edited still shows defaultValue, the three-entry menu without
            // delete is used; otherwise the four-entry menu adds a delete item as position 3.
            if (Intrinsics.areEqual(this.defaultValue, this.getCurrentDefault())) {
                eitems = this.context.getResources().getStringArray(R.array.swiper_defaultdialog);
                icons = new int[eitems.length];
                icons[0] = R.drawable.saveic;
                icons[1] = R.drawable.ic_edit;
                icons[2] = R.drawable.ic_widget2;
            } else {
                eitems = this.context.getResources().getStringArray(R.array.swiper_normaldialog);
                icons = new int[]{R.drawable.saveic, R.drawable.ic_edit, R.drawable.ic_widget2, R.drawable.ic_deletetemp};
            }

            Context dialogContext = this.getContext();
            ChoiceDialog.Listener listener = new ChoiceDialog.Listener() {
                @Override
                public void onDismiss(@NonNull ChoiceDialog datapreference2) {
                }

                @Override
                public void onItemSelected(@NonNull ChoiceDialog datapreference2, int position, @NonNull String whichone) {
                    // Nothing happens when callChangeListener(position) returns false.
                    if (Swipe_pref.this.callChangeListener(position)) {
                        // Positions 0 and 1 both open ActionPickerDialog, with the flag set to
                        // true and false respectively; position 2 opens the widget picker, and
                        // position 3 deletes.
                        switch (position) {
                            case 0:
                                Swipe_pref.this.showSwipeDialog();
                                break;
                            case 1:
                                Swipe_pref.this.showSwipeDialog2();
                                break;
                            case 2:
                                Swipe_pref.this.showWidgetPicker(whichone);
                                break;
                            case 3:
                                Swipe_pref.this.deleteSwipe(whichone);
                        }
                    }

                }
            };
            (new ChoiceDialog(dialogContext, listener, String.valueOf(this.getTitle()), false, 1, eitems, icons, this.getDialogKey())).show();
        }

    }

    /**
     * The binding itself is passed to the widget handler on GLsettings; a missing handler makes
     * checkNotNull throw, and the toast below reports it.
     */
    private void showWidgetPicker(String type) {
        WidgetSelector.Listener listener = new WidgetSelector.Listener() {
            @Override
            public void onWidgetPicked(@NonNull WidgetPicker widgetpickercls, @NonNull String which2) {
                try {
                    GLsettings.WidgetHandler handler = GLsettings.Companion.getWidgetHandler();
                    Intrinsics.checkNotNull(handler);
                    handler.bindWidget(widgetpickercls, which2, Swipe_pref.this);
                } catch (Exception exception) {
                    Swipe_pref.this.showToast(R.string.error_msg);
                }

            }
        };
        new WidgetSelector(this.context, listener, type);
    }

    private void showSwipeDialog() {
        Context dialogContext = this.getContext();
        ActionPickerDialog.Listener listener = new ActionPickerDialog.Listener() {
            @Override
            public void onPicked(@NonNull ActionPickerDialog etchangelistener, @Nullable String label, @Nullable String value, @Nullable String cna, @NonNull String type) {
                Swipe_pref.this.saveSwipe(label, value, cna, type);
            }
        };
        (new ActionPickerDialog(dialogContext, listener, this.getDialogKey(), true)).show();
    }

    private void showSwipeDialog2() {
        Context dialogContext = this.getContext();
        ActionPickerDialog.Listener listener = new ActionPickerDialog.Listener() {
            @Override
            public void onPicked(@NonNull ActionPickerDialog etchangelistener, @Nullable String label, @Nullable String value, @Nullable String cna, @NonNull String whichone) {
                Swipe_pref.this.saveSwipe(label, value, cna, whichone);
            }
        };
        (new ActionPickerDialog(dialogContext, listener, this.getDialogKey(), false)).show();
    }

    /**
     * Replaces the action for type by deleting its table row and then inserting the new one, so at
     * most one row per type is written here. The label and cna go to preferences, and the summary
     * is refreshed. A null type only shows an input error.
     */
    public void saveSwipe(@Nullable String label, @Nullable String value, @Nullable String cna, String type) {
        if (type == null) {
            showToast(R.string.input_error);
        } else {
            try {
                DbHolder holder = DbHolder.INSTANCE;
                holder.getDatabase().execSQL("DELETE FROM swipe WHERE type=?", new Object[]{type});
                // Null values are stored as the text "null"
                holder.getDatabase().execSQL("INSERT INTO swipe VALUES(?,?,?);", new Object[]{type, String.valueOf(value), String.valueOf(cna)});
                SharedPreferences prefs = this.getSharedPreferences();
                Intrinsics.checkNotNull(prefs);
                prefs.edit().putString(type, label).putString(type + "cna", cna).apply();
                this.setSummary(label);
                this.notifyChanged();
            } catch (Exception e) {
                this.showToast(R.string.error_msg);
            }
        }

    }

    private String getCurrentDefault() {
        // Returns the cached label of whichever action is being edited; showActionDialog compares
        // it with defaultValue to choose its menu.
        return this.inDialog ? this.currentValue : this.summaryValue;
    }

    @Override
    protected void onClick() {
        // Each click starts on the primary action, so a choice left over from an earlier
        // second-action flow does not carry over.
        this.inDialog = false;
        String mKey = this.key;
        // Without ISPRO, keys ending in "2" open the pro dialog instead of the choices.
        if (StringsKt.endsWith(mKey, "2", false) && !Globals.INSTANCE.getPrefs().getBoolean("ISPRO", false)) {
            Context proContext = this.context;
            new ProDialog(proContext);
        } else {
            this.showSwipeChoices();
        }

    }

    @Override
    protected Object onGetDefaultValue(@NonNull TypedArray a, int index) {
        // The XML default is read as a string.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(@Nullable Object defaultValue) {
        // The framework's defaultValue argument is ignored; the summary uses the persisted label,
        // or this.defaultValue when hasSwipeEntry reports nothing usable.
        String mKey = this.getKey();
        String value;
        if (this.hasSwipeEntry(mKey)) {
            value = this.defaultValue;
        } else {
            String persisted = this.getPersistedString(this.defaultValue);
            value = persisted;
        }

        this.setSummary(value);
    }

    @NonNull
    @Override
    public CharSequence getSummary() {
        // Each call runs hasSwipeEntry for both actions, which can query the database and rewrite
        // preferences, and it refreshes both cached labels.
        String mKey = this.key;
        String value;
        if (!this.hasSwipeEntry(mKey)) {
            String persisted = this.getPersistedString(this.defaultValue);
            value = persisted;
        } else {
            value = this.defaultValue;
        }

        this.summaryValue = value;
        if (this.isDoubleTap) {
            return value;
        } else {
            // Example: a primary label of Camera gives "1. Camera", a new line, and then "2. "
            // followed by the second label, which is defaultValue when none is set.
            StringBuilder builder = new StringBuilder();
            builder.append("1. ");
            builder.append(this.summaryValue);
            builder.append("\n2. ");
            builder.append(this.loadCurrentValue());
            return builder.toString();
        }
    }
}
