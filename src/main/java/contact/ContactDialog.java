/*
 * Builds an alert dialog from string resources and shows it at once. Its positive button starts an
 * ACTION_SENDTO intent with a mailto URI made from the contact address string and the contact
 * subject as EXTRA_SUBJECT.
 */
package contact;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import g.app.gl.al.R;

/**
 * Contact dialog, shown on construction. Its button writes an e-mail.
 */
public final class ContactDialog extends AlertDialog {
    public ContactDialog(final Context context, boolean cancelable) {
        super(context);
        // When cancelable is false, the back key and outside touches leave the dialog open.
        setCancelable(cancelable);
        setTitle(R.string.contact_title);
        setMessage(context.getString(R.string.contact_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.contact_button), (d, which) ->
                context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.contact_address)))
                        .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.contact_subject))));
        show();
    }
}
