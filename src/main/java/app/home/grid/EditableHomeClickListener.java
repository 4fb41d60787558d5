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
        // The mask 14 (binary 1110) marks the three arguments after the destination as unset, so
        // their defaults apply.
        CommonExtensionsKt.navigateForwardOptional$default(FragmentKt.findNavController(this.fragment), R.id.editableHomeFragment, null, false, false, 14);
    }


    public EditableHomeClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
