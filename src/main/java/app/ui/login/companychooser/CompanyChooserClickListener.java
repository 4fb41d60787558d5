package app.ui.login.companychooser;

import android.content.DialogInterface;

import com.syvaro.skytube.ui.login.companyChooser.CompanyChooserFragment$onCreate$$inlined$apply$lambda$1;

/**
 * Any button wired to this listener confirms.
 */
public final class CompanyChooserClickListener implements DialogInterface.OnClickListener {
    public final CompanyChooserFragment$onCreate$$inlined$apply$lambda$1 action;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are not read; the confirm callback comes from the
        // captured action.
        this.action.val$b.onConfirm.invoke();
    }

    public CompanyChooserClickListener(CompanyChooserFragment$onCreate$$inlined$apply$lambda$1 action) {
        this.action = action;
    }
}
