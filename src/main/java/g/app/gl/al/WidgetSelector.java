/*
 * Reads the installed widget providers from AppWidgetManager and shows their labels in a list
 * dialog right away. A tap wraps the matching provider in a WidgetPicker and hands it to the
 * listener together with the caller's type.
 */
package g.app.gl.al;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import java.util.List;

/**
 * Shows the installed widget providers on construction and hands back the pick with its type.
 */
public final class WidgetSelector {
    public interface Listener {
        void onWidgetPicked(WidgetPicker picker, String type);
    }

    public WidgetSelector(Context context, final Listener listener, final String type) {
        final List<AppWidgetProviderInfo> providers = AppWidgetManager.getInstance(context).getInstalledProviders();
        String[] labels = new String[providers.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels keep the providers' order, so the tapped index maps back to the same provider
            // entry.
            labels[i] = providers.get(i).loadLabel(context.getPackageManager());
        }
        new AlertDialog.Builder(context).setItems(labels, (d, which) ->
                listener.onWidgetPicked(new WidgetPicker(providers.get(which)), type)).show();
    }
}
