/*
 * A settings entry that, when clicked, builds the upgrade dialog. It uses the Context that was
 * saved by whichever of the four constructors created it.
 */
package g.app.gl.al.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import g.app.gl.al.ProDialog;

import kotlin.jvm.internal.Intrinsics;

public final class AugLPro extends Preference {
    /**
     * Set by every constructor and never changed, so onClick always reads the construction
     * Context.
     */
    private Context context;

    public AugLPro(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public AugLPro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public AugLPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AugLPro(Context context) {
        super(context);
        this.context = context;
    }

    // Shows the upgrade dialog
    @Override
    protected void onClick() {
        Context context = this.context;
        // Throws if the saved Context is null, instead of passing null to ProDialog.
        Intrinsics.checkNotNull(context);
        new ProDialog(context);
    }
}
