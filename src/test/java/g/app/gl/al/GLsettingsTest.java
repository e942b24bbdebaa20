package g.app.gl.al;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import g.app.gl.al.preference.AugLPro;
import g.app.gl.al.preference.Contact_pref;
import g.app.gl.al.preference.PageAnim_pref;
import g.app.gl.al.preference.SwitchPreference;
import g.app.gl.al.preference.Swipe_pref;
import g.app.gl.al.preference.ThemePref;

import org.junit.Test;

/**
 * Opens the settings screen once and checks two things. Each key must resolve to its preference
 * class, and untouched gestures, theme and animations must show their default summaries.
 * Two-action gestures list both slots on numbered lines, while doubletap shows a single line.
 */
public class GLsettingsTest extends ScreenTest {
    @Test
    public void showsEveryPreferenceWithItsSummary() {
        open();
        assertEquals("1. None\n2. None", ((Swipe_pref) pref("swipeup")).getSummary());
        assertEquals("1. None\n2. None", ((Swipe_pref) pref("swipedown2")).getSummary());
        assertEquals("None", ((Swipe_pref) pref("doubletap")).getSummary());
        // With nothing stored, the theme summary is the label of row 0.
        assertEquals("Dark", ((ThemePref) pref("THEME")).getSummary());
        assertEquals("None", ((PageAnim_pref) pref("PAGEANIM")).getSummary());
        assertEquals("None", ((PageAnim_pref) pref("HOMEPAGEANIM")).getSummary());
        assertTrue(pref("ALLOWEXCLUDED") instanceof SwitchPreference);
        assertTrue(pref("pro") instanceof AugLPro);
        assertTrue(pref("contact") instanceof Contact_pref);
    }
}
