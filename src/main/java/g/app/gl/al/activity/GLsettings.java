/*
 * Hosts the preference fragment built from the settings XML. While alive, it publishes a
 * WidgetHandler in a static field that preference code reaches through Companion. The handler
 * allocates a widget id from this activity's AppWidgetHost and tries to bind it to the provider
 * directly; otherwise it asks the user through the system bind screen. The save callback runs only
 * once binding succeeds, and a refused bind frees the id again.
 */
package g.app.gl.al.activity;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import db.DbHolder;
import g.app.gl.al.Globals;
import g.app.gl.al.R;
import g.app.gl.al.WidgetPicker;
import g.app.gl.al.preference.Swipe_pref;

/**
 * The settings screen, and while it is open the handler that binds widgets picked for gestures.
 */
public final class GLsettings extends AppCompatActivity {
    public static final Companion Companion = new Companion();
    private static final int HOST_ID = 1024;
    private static final int REQUEST_BIND = 1;
    /**
     * Static so that preferences holding no reference to the activity can reach the handler;
     * onDestroy clears it.
     */
    private static WidgetHandler widgetHandler;

    private AppWidgetHost host;
    /**
     * pendingId and pendingSave hold the one bind in flight between startActivityForResult and
     * onActivityResult. A second pick before the result arrives overwrites them.
     */
    private int pendingId;
    private Runnable pendingSave;

    public interface WidgetHandler {
        void bindWidget(WidgetPicker picker, String type, Swipe_pref pref);
    }

    public static final class Companion {
        // The open screen's handler, null when none is open
        public WidgetHandler getWidgetHandler() {
            return widgetHandler;
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.settings, rootKey);
        }
    }

    private final WidgetHandler handler = (picker, type, pref) -> {
        ComponentName provider = picker.provider.provider;
        int id = this.host.allocateAppWidgetId();
        this.pendingId = id;
        // The widget id is the action's value and the provider its cna.
        this.pendingSave = () -> pref.saveSwipe(picker.provider.loadLabel(getPackageManager()), String.valueOf(id), provider.flattenToString(), type);
        // True only when this app is already allowed to bind widgets; the action is then saved at
        // once.
        if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(id, provider)) {
            this.pendingSave.run();
        } else {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
            // The system bind screen answers in onActivityResult under REQUEST_BIND.
            startActivityForResult(intent, REQUEST_BIND);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both singletons get the application context before super.onCreate, because restoring the
        // fragment there can inflate preferences that read them.
        Globals.INSTANCE.init(this);
        DbHolder.INSTANCE.init(this);
        super.onCreate(savedInstanceState);
        this.host = new AppWidgetHost(this, HOST_ID);
        widgetHandler = this.handler;
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND) {
            if (resultCode == RESULT_OK) {
                this.pendingSave.run();
            } else {
                // A refused or cancelled bind returns the allocated id to the host, so it does not
                // linger unbound.
                this.host.deleteAppWidgetId(this.pendingId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static slot only if it still holds this instance's handler. A newer screen
        // created before this one is destroyed therefore keeps its own handler.
        if (widgetHandler == this.handler) {
            widgetHandler = null;
        }
        super.onDestroy();
    }
}
