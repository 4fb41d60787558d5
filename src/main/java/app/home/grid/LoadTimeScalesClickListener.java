package app.home.grid;

import android.content.DialogInterface;


import com.syvaro.skytube.ui.home.HomeFragment;
import com.syvaro.skytube.ui.home.HomeViewModel;



/**
 * Starts loading time scales from the dialog; the fragment's view model owns the loading flag and
 * the request.
 */
public final class LoadTimeScalesClickListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeFragment fragment = this.fragment;
        HomeViewModel viewModel = fragment.getViewModel();
        // The loading flag is raised before the request is built, so the spinner is already
        // showing when the first result or error arrives. API errors go to the view model's
        // message callback; the values are stored and the flag dropped in the view model
        // (HomeViewModel.loadTimeScales, whose compiled lambdas this listener had inlined).
        viewModel.loadTimeScales();
    }


    public LoadTimeScalesClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
