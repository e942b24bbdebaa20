/*
 * A settings entry that, when clicked, builds a ContactDialog using the preference's own Context.
 */
package g.app.gl.al.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import contact.ContactDialog;

public final class Contact_pref extends Preference {
    public Contact_pref(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void openContact(Context context) {
        // Any exception thrown while building the dialog is caught and dropped, so the click
        // simply does nothing.
        try {
            new ContactDialog(context, true);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected void onClick() {
        Context context = this.getContext();
        openContact(context);
    }

    public Contact_pref(Context context) {
        super(context);
    }
}
