/*
 * Dialog button handler on the settings screen that logs out through Utils.logout, passing the
 * fragment's current activity, whichever button was pressed.
 */
package app.employee.viewmodel;

import android.content.DialogInterface;

import com.syvaro.skytube.ui.setting.SettingFragment;
import com.syvaro.skytube.utils.Utils;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Utils.logout(this.fragment.getActivity());
    }
    
    public LogoutClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }
    
    public final SettingFragment fragment;
}
