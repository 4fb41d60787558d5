/*
 * Dialog click handler that ends an assignment edit. It posts a fragment result under
 * REQUEST_KEY_ASSIGNMENT_UPDATE with source value 1, sets both reload flags on the shared
 * AssignmentViewModel, and then pops the add-assignment screen off the navigation stack.
 */
package app.assignment.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentKt;

import com.syvaro.skytube.ui.assignment.AddAssignmentFragment;
import com.syvaro.skytube.ui.assignment.AssignmentViewModel;

import org.jetbrains.annotations.NotNull;

public final class AssignmentUpdateListener implements DialogInterface.OnClickListener {

    public AssignmentUpdateListener(@NonNull AddAssignmentFragment holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AddAssignmentFragment fragment = holder;
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ASSIGNMENT_UPDATE_FROM", 1);
        FragmentKt.setFragmentResult(fragment, "REQUEST_KEY_ASSIGNMENT_UPDATE", bundle);

        ((AssignmentViewModel) holder.getCommonViewModel()).setFirstReload(true);
        ((AssignmentViewModel) holder.getCommonViewModel()).setSecondReload(true);
        // The pop comes last, so the result and reload flags are already set when the previous
        // screen resumes and reads them.
        androidx.navigation.fragment.FragmentKt.findNavController(holder).popBackStack();
    }

    @NotNull
    public final AddAssignmentFragment holder;
}
