package app.home.grid;

import android.content.DialogInterface;

import androidx.navigation.fragment.FragmentKt;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ui.home.HomeFragment;

import app.ui.CommonExtensionsKt;

/**
 * Opens the editable home screen from the dialog.
 */
public final class EditableHomeClickListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The three arguments after the destination are navigateForward's defaults (no args, not
        // single-top, no animation).
        CommonExtensionsKt.navigateForward(FragmentKt.findNavController(this.fragment), R.id.editableHomeFragment, null, false, false);
    }


    public EditableHomeClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
