/*
 * Dialog button listener on the forced password update screen that logs the user out through
 * Utils.logout with the fragment's activity, whichever button was pressed.
 */
package app.ui.login.forceupdate;

import android.content.DialogInterface;

import com.syvaro.skytube.ui.login.forceUpdatePassword.ForceUpdatePasswordFragment;
import com.syvaro.skytube.utils.Utils;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final ForceUpdatePasswordFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Utils.logout(this.fragment.getActivity());
    }

    public LogoutClickListener(ForceUpdatePasswordFragment fragment) {
        this.fragment = fragment;
    }
}
