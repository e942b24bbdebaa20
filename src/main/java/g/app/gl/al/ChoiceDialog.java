/*
 * Wraps an AlertDialog list backed by an ArrayAdapter that can draw an icon on the left of each
 * row. In checked mode the list is single-choice with one row preselected, and a tap closes the
 * dialog before reporting. Otherwise a plain item list reports the tap. The listener also hears
 * each dismissal, including the one after a pick.
 */
package g.app.gl.al;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List dialog whose pick is reported with the dialog's key. Icons pair with items by position;
 * an icon of 0, or none, shows none.
 */
public final class ChoiceDialog {
    public interface Listener {
        void onDismiss(ChoiceDialog dialog);

        void onItemSelected(ChoiceDialog dialog, int position, String key);
    }

    private final AlertDialog dialog;

    /**
     * With checked true the selected item shows checked.
     */
    public ChoiceDialog(Context context, final Listener listener, String title, boolean checked, int selected, String[] items, final int[] icons, final String key) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, checked ? android.R.layout.select_dialog_singlechoice : android.R.layout.select_dialog_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Positions beyond the icons array, or a null array, get 0, which
                // setCompoundDrawablesWithIntrinsicBounds treats as no drawable.
                int icon = icons != null && position < icons.length ? icons[position] : 0;
                // Rows are recycled, so the drawable is set on every call; this clears any icon a
                // reused row carried.
                view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                return view;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        if (checked) {
            builder.setSingleChoiceItems(adapter, selected, (d, which) -> {
                // Single-choice items do not close the dialog on their own, so it is dismissed
                // here before the pick is reported.
                d.dismiss();
                listener.onItemSelected(this, which, key);
            });
        } else {
            // Plain list items close the dialog by themselves after this callback.
            builder.setAdapter(adapter, (d, which) -> listener.onItemSelected(this, which, key));
        }
        this.dialog = builder.create();
        this.dialog.setOnDismissListener(d -> listener.onDismiss(this));
    }

    public ChoiceDialog(Context context, Listener listener, String[] items, int selected, String key) {
        // No title, no check marks and no icons. selected is passed along, but only checked mode
        // uses it.
        this(context, listener, null, false, selected, items, null, key);
    }

    public void show() {
        this.dialog.show();
    }
}
