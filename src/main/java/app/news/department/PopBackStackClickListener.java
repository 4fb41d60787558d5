/*
 * Dialog button listener that leaves the news department registration screen by popping the
 * fragment's navigation back stack, whichever button was pressed.
 */
package app.news.department;

import android.content.DialogInterface;

import androidx.navigation.fragment.FragmentKt;

import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationFragment;

public final class PopBackStackClickListener implements DialogInterface.OnClickListener {
    public final NewsDepartmentRegistrationFragment registrationAction;

    @Override
    public final void onClick(DialogInterface it, int which) {
        // The nav controller is looked up from the fragment at each click, and popBackStack
        // returns to the previous destination.
        FragmentKt.findNavController(registrationAction).popBackStack();
    }

    public PopBackStackClickListener(NewsDepartmentRegistrationFragment registrationAction) {
        this.registrationAction = registrationAction;
    }
}
