package g.app.gl.al;

import android.appwidget.AppWidgetProviderInfo;

/**
 * The widget provider picked in WidgetSelector.
 */
public final class WidgetPicker {
    public final AppWidgetProviderInfo provider;

    public WidgetPicker(AppWidgetProviderInfo provider) {
        this.provider = provider;
    }
}
