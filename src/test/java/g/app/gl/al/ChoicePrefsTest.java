/*
 * Robolectric tests that open the settings screen and click the theme, page-animation, pro and
 * contact preferences. They check the list dialogs these raise, what is written to the default
 * preferences and the summaries shown. A pro-only choice is expected to open the upgrade dialog
 * and leave the stored value untouched.
 */
package g.app.gl.al;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import g.app.gl.al.preference.PageAnim_pref;
import g.app.gl.al.preference.ThemePref;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Theme, page animation, pro and contact preferences as GLsettings shows them.
 */
public class ChoicePrefsTest extends ScreenTest {
    @Test
    public void themePickStoresItsIndexAndTheProThemeOpensProDialog() {
        open();
        Preference theme = pref("THEME");
        theme.performClick();
        // Three theme entries are listed, and with nothing saved, index 0 is the checked row.
        assertEquals(3, dialog().getListView().getCount());
        assertEquals(0, dialog().getListView().getCheckedItemPosition());
        pick(1);
        assertEquals(1, prefs().getInt("THEME", -1));
        assertEquals("Light", theme.getSummary());

        theme.performClick();
        // Index 2 is gated: without ISPRO, picking it shows ProDialog, and the stored index 1 and
        // its Light summary stay as they were.
        pick(2);
        assertTrue(proDialogShown());
        assertEquals(1, prefs().getInt("THEME", -1));
        assertEquals("Light", theme.getSummary());
    }

    @Test
    public void unsetThemeAndPageAnimationShowTheirDeclaredDefault() {
        open();
        PreferenceGroup screen = pref("THEME").getParent();
        // Preferences built by hand under fresh keys have nothing stored. They must still show
        // their declared default, theme 1 as Light and animation 2 as New, both in the summary and
        // as the checked row.
        ThemePref theme = new ThemePref(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.key, "THEME_DEFAULT").addAttribute(android.R.attr.defaultValue, "1").build());
        PageAnim_pref anim = new PageAnim_pref(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.key, "ANIM_DEFAULT").addAttribute(android.R.attr.defaultValue, "2").build());
        screen.addPreference(theme);
        screen.addPreference(anim);
        assertEquals("Light", theme.getSummary());
        assertEquals("New", anim.getSummary());
        theme.performClick();
        assertEquals(1, dialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void pageAnimationOffersThreeFreeEntriesAndStoresThePick() {
        open();
        Preference anim = pref("PAGEANIM");
        anim.performClick();
        // Without ISPRO only three animation entries are offered.
        assertEquals(3, dialog().getListView().getCount());
        pick(2);
        assertEquals(2, prefs().getInt("PAGEANIM", -1));
        assertEquals("New", anim.getSummary());
    }

    @Test
    public void pageAnimationOffersThirteenEntriesWithPro() {
        // Committed before open, so the screen starts in pro mode.
        prefs().edit().putBoolean("ISPRO", true).commit();
        open();
        pref("HOMEPAGEANIM").performClick();
        assertEquals(13, dialog().getListView().getCount());
    }

    @Test
    public void storedPageAnimationOutOfRangeComesBackAsZero() {
        // 7 lies outside the stored range. Opening the screen rewrites it to 0, and the summary
        // and checked row follow that value.
        prefs().edit().putInt("PAGEANIM", 7).commit();
        open();
        Preference anim = pref("PAGEANIM");
        assertEquals(0, prefs().getInt("PAGEANIM", -1));
        assertEquals("None", anim.getSummary());
        anim.performClick();
        assertEquals(0, dialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void proPreferenceOpensProDialog() {
        open();
        pref("pro").performClick();
        assertTrue(proDialogShown());
        // Clicking the pro preference only shows the dialog; ISPRO stays unset.
        assertFalse(prefs().getBoolean("ISPRO", false));
    }

    @Test
    public void contactButtonSendsMail() {
        open();
        pref("contact").performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a message on the main looper, so the looper
        // is idled before the started activity is read.
        shadowOf(getMainLooper()).idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address part comes from the contact_address string resource of the test build.
        assertEquals("mailto:support@example.com", mail.getDataString());
    }
}
