package app.ui.login.companychooser;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Any button wired to this listener confirms.
 */
public final class CompanyChooserClickListener implements DialogInterface.OnClickListener {
    // The compiler-made lambda class of CompanyChooserFragment.onCreate is replaced by the confirm
    // callback it captured (val$b.onConfirm).
    public final Function0<Unit> action;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are not read; the confirm callback comes from the
        // captured action.
        this.action.invoke();
    }

    public CompanyChooserClickListener(Function0<Unit> action) {
        this.action = action;
    }
}
