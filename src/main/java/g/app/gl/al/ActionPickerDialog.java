/*
 * Queries the package manager for either launcher activities or ACTION_CREATE_SHORTCUT handlers
 * and fills a list dialog with their labels. A tap passes the chosen activity's package and class
 * name, plus the caller's type, to the listener. The dialog is built in the constructor and
 * appears only when show is called.
 */
package g.app.gl.al;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Lists the launchable apps, or the activities that offer shortcuts, and hands back the pick.
 */
public final class ActionPickerDialog {
    public interface Listener {
        void onPicked(ActionPickerDialog dialog, String label, String value, String cna, String type);
    }

    private final AlertDialog dialog;

    public ActionPickerDialog(Context context, final Listener listener, final String type, boolean apps) {
        PackageManager pm = context.getPackageManager();
        // A true apps flag selects launcher entries; false selects activities that create
        // shortcuts.
        Intent intent = apps ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER) : new Intent(Intent.ACTION_CREATE_SHORTCUT);
        final List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        // labels and activities share indices, so the tapped position picks the matching
        // ResolveInfo. An empty query result gives an empty list.
        final String[] labels = new String[activities.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = activities.get(i).loadLabel(pm).toString();
        }
        this.dialog = new AlertDialog.Builder(context).setItems(labels, (d, which) -> {
            ActivityInfo info = activities.get(which).activityInfo;
            // value is the package name and cna the activity class name.
            listener.onPicked(this, labels[which], info.packageName, info.name, type);
        }).create();
    }

    public void show() {
        this.dialog.show();
    }
}
