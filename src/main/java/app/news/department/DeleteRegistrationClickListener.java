package app.news.department;

import android.content.DialogInterface;


import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentFragment;
import com.syvaro.skytube.utils.Utils;



/**
 * Deletes the company news enrollment after the dialog is confirmed.
 */
public final class DeleteRegistrationClickListener implements DialogInterface.OnClickListener {
    public final NewsDepartmentFragment action;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NewsDepartmentFragment fragment = action;
        int defaultValue = NewsDepartmentFragment.DEFAULT_VALUE;
        // When the offline check returns true, no request is made and the loading flag is left
        // untouched.
        if (!Utils.showNetworkFailedToastIfOffline(fragment.getActivity())) {
            // The decompiled body inlined NewsDepartmentFragment.deleteRegistration (its success and
            // failure callbacks) and NewsDepartmentViewModel.deleteRegistration (DELETE
            // /api/NewsCompany/Enrollment?AnnouncementId=, loading flag, exception handler); it is
            // called through them here.
            fragment.deleteRegistration();
        }
    }
    
    public DeleteRegistrationClickListener(NewsDepartmentFragment action) {
        this.action = action;
    }
}
