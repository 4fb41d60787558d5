/*
 * Dialog button listener that opens Google Play for the home fragment, whichever button was
 * pressed.
 */
package app.home.grid;

import android.content.DialogInterface;

import com.syvaro.skytube.ui.home.HomeFragment;
import com.syvaro.skytube.utils.CheckAppVersionTask;

public final class GooglePlayClickListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The context is read from the fragment at click time, not captured when the listener is
        // built.
        CheckAppVersionTask.showGooglePlay(this.fragment.getContext());
    }


    public GooglePlayClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
