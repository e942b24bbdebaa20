package g.app.gl.al;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Upgrade dialog, shown on construction. Its button opens the app's store page; it sets nothing.
 */
public final class ProDialog extends AlertDialog {
    public ProDialog(final Context context) {
        super(context);
        setTitle(R.string.pro_title);
        setMessage(context.getString(R.string.pro_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.pro_button), (d, which) ->
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))));
        show();
    }
}
