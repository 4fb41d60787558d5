package app.home.grid;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syvaro.skytube.ui.home.HomeFragment;

/**
 * Opens the store page of the STAYFUN app (com.syvaro.stayfun, the package HomeFragment launches
 * when it is installed) from the install dialog, as GooglePlayClickListener does for this app.
 */
public final class StayFunInstallListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The context is read at click time; nothing opens if the fragment has detached by then.
        Context context = this.fragment.getContext();
        if (context == null) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.syvaro.stayfun")));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.syvaro.stayfun")));
        }
    }

    public StayFunInstallListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
