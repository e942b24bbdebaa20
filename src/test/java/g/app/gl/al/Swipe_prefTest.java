/*
 * Robolectric tests for gesture preferences. They register fake launcher, shortcut and widget
 * entries with the shadow package and widget managers. They then walk the nested list dialogs a
 * gesture opens and read back the swipe table row and the default preferences the pick wrote. A
 * row is compared as value and cna joined by a slash. The excluded list lives in the Globals
 * singleton, so it is reset after each test.
 */
package g.app.gl.al;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import db.DbHolder;
import g.app.gl.al.preference.Swipe_pref;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * Gesture preferences as GLsettings shows them, with apps, shortcuts and widgets installed.
 */
public class Swipe_prefTest extends ScreenTest {
    /**
     * Expected row for the Mail launcher entry installed below: its package name, a slash, then
     * its activity class.
     */
    private static final String APP = "com.example.mail/com.example.mail.Main";

    @After
    public void forgetExcludedList() {
        // Globals outlives each test, so a list set in one test would otherwise hide apps in the
        // next.
        Globals.INSTANCE.setExcludedList(null);
    }

    private void install(Intent intent, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Package and class names come from the label, so Mail becomes com.example.mail and
        // com.example.mail.Main.
        info.activityInfo.packageName = "com.example." + label.toLowerCase();
        info.activityInfo.name = info.activityInfo.packageName + ".Main";
        info.nonLocalizedLabel = label;
        // Registered for that exact intent, so the launcher or shortcut query in
        // ActionPickerDialog finds it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private Swipe_pref openWithApps(String key) {
        // Apps are installed after open; the picker queries the package manager only when its
        // dialog is built.
        open();
        install(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), "Mail");
        install(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), "Maps");
        install(new Intent(Intent.ACTION_CREATE_SHORTCUT), "Note");
        return pref(key);
    }

    private static void pick(String label) {
        // Finds the row by its visible label in the latest dialog; a label that is not shown gives
        // index -1.
        pick(Arrays.asList(shadowOf(dialog()).getItems()).indexOf(label));
    }

    // The value and cna of the gesture's row, or null without one
    private static String row(String type) {
        try (Cursor cursor = DbHolder.INSTANCE.getDatabase().rawQuery("SELECT value, cna FROM swipe WHERE type=?", new String[]{type})) {
            // Yields null both when there is no row and when there is more than one, so a
            // duplicated type fails the equality checks.
            return cursor.getCount() == 1 && cursor.moveToFirst() ? cursor.getString(0) + "/" + cursor.getString(1) : null;
        }
    }

    @Test
    public void firstActionStoresTheAppAndASecondPickReplacesIt() {
        Swipe_pref swipe = openWithApps("swipeup");
        swipe.performClick();
        // A two-action gesture first asks for the slot, then for the kind of action, then for the
        // target.
        pick("First action");
        pick("App");
        pick("Mail");
        assertEquals(APP, row("swipeup"));
        // The label is stored under the gesture key, and the activity class under the key plus
        // cna.
        assertEquals("Mail", prefs().getString("swipeup", null));
        assertEquals("com.example.mail.Main", prefs().getString("swipeupcna", null));
        assertEquals("1. Mail\n2. None", swipe.getSummary());

        swipe.performClick();
        pick("First action");
        pick("App");
        pick("Maps");
        // The second pick replaces the first row instead of adding one.
        assertEquals("com.example.maps/com.example.maps.Main", row("swipeup"));
        assertEquals("1. Maps\n2. None", swipe.getSummary());
    }

    @Test
    public void secondActionNeedsPro() {
        Swipe_pref swipe = openWithApps("swipeup");
        // Without ISPRO, both the swipedown2 preference and the second slot of swipeup open
        // ProDialog.
        pref("swipedown2").performClick();
        assertTrue(proDialogShown());
        swipe.performClick();
        // Index 1 is the second slot. Without pro, nothing is stored under swipeup plus the
        // second-key suffix.
        pick(1);
        assertTrue(proDialogShown());
        assertEquals(null, row("swipeup_second"));

        prefs().edit().putBoolean("ISPRO", true).commit();
        swipe.performClick();
        pick("Second action");
        pick("App");
        pick("Mail");
        // The second action's row type is the gesture key plus the suffix from Globals.
        assertEquals(APP, row("swipeup_second"));
        assertEquals("1. None\n2. Mail", swipe.getSummary());
    }

    @Test
    public void doubleTapStoresAShortcutWithAOneLineSummary() {
        Swipe_pref swipe = openWithApps("doubletap");
        swipe.performClick();
        // doubletap skips the slot question, and Shortcut lists ACTION_CREATE_SHORTCUT handlers
        // such as Note.
        pick("Shortcut");
        pick("Note");
        assertEquals("com.example.note/com.example.note.Main", row("doubletap"));
        assertEquals("Note", swipe.getSummary());
    }

    @Test
    public void deleteResetsTheGesture() {
        Swipe_pref swipe = openWithApps("swipeup");
        // Arguments are label, value, cna and type, the same order the widget handler uses.
        swipe.saveSwipe("Mail", "com.example.mail", "com.example.mail.Main", "swipeup");
        ShadowLooper.idleMainLooper();
        swipe.performClick();
        pick("First action");
        pick("Delete");
        assertEquals(null, row("swipeup"));
        // Delete drops the row and stores the default None as the cna.
        assertEquals("None", prefs().getString("swipeupcna", null));
        assertEquals("1. None\n2. None", swipe.getSummary());
    }

    @Test
    public void pickedWidgetIsBoundAndStored() {
        Swipe_pref swipe = openWithApps("swipeup");
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        clock.providerInfo = new ActivityInfo();
        clock.providerInfo.nonLocalizedLabel = "Clock";
        AppWidgetManager widgets = AppWidgetManager.getInstance(activity);
        shadowOf(widgets).addInstalledProvider(clock);

        // Binding not yet allowed: the user is asked first.
        swipe.performClick();
        pick("First action");
        pick("Widget");
        pick("Clock");
        // The bind screen's intent carries the allocated id, which becomes the row's value.
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        // Feeding RESULT_OK back makes GLsettings run the pending save.
        shadowOf(activity).receiveResult(bind, Activity.RESULT_OK, null);
        int id = bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The value is the widget id, and the cna is the provider's flattened package/class name,
        // hence three slash-separated parts.
        assertEquals(id + "/com.example.clock/com.example.clock.Widget", row("swipeup"));
        assertEquals("1. Clock\n2. None", swipe.getSummary());

        // Once binding is allowed, the handler binds and saves at once, with no activity started.
        shadowOf(widgets).setAllowedToBindAppWidgets(true);
        swipe.performClick();
        pick("First action");
        pick("Widget");
        pick("Clock");
        String value = row("swipeup").split("/")[0];
        // The stored id resolves back to the clock provider, so the widget really was bound.
        assertEquals(clock.provider, widgets.getAppWidgetInfo(Integer.parseInt(value)).provider);
    }

    @Test
    public void staleOrExcludedActionsShowAsUnset() {
        // A stored label whose cna matches no installed app.
        prefs().edit().putString("swipeup", "Gone").putString("swipeupcna", "com.example.gone.Main").commit();
        Swipe_pref swipe = openWithApps("swipeup");
        assertEquals("1. None\n2. None", swipe.getSummary());
        // Opening the screen shows the action as unset and overwrites the stale cna with None.
        assertEquals("None", prefs().getString("swipeupcna", null));

        swipe.saveSwipe("Mail", "com.example.mail", "com.example.mail.Main", "swipeup");
        // Listing Mail's cna as excluded hides the action. Turning on ALLOWEXCLUDED by clicking
        // the switch shows it again without saving anew.
        Globals.INSTANCE.setExcludedList(Collections.singletonList("com.example.mail.Main"));
        assertEquals("1. None\n2. None", swipe.getSummary());
        pref("ALLOWEXCLUDED").performClick();
        assertEquals("1. Mail\n2. None", swipe.getSummary());
    }
}
