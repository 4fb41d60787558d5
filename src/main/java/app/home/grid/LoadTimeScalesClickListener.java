package app.home.grid;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelKt;

import com.syvaro.skytube.api.PtApiServiceKt;
import com.syvaro.skytube.ui.home.HomeFragment;
import com.syvaro.skytube.ui.home.HomeViewModel;
import com.syvaro.skytube.ui.home.HomeViewModel$loadTimeScales$$inlined$map$1;
import com.syvaro.skytube.ui.home.HomeViewModel$loadTimeScales$$inlined$map$2;
import com.syvaro.skytube.ui.home.HomeViewModel$loadTimeScales$1;
import com.syvaro.skytube.ui.home.HomeViewModel$loadTimeScales$4;

import app.ui.CommonExtensionsKt;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt__TransformKt$filterNotNull$$inlined$unsafeTransform$1;
import kotlinx.coroutines.flow.FlowKt__TransformKt$onEach$$inlined$unsafeTransform$1;

/**
 * Starts loading time scales from the dialog; the fragment's view model owns the loading flag and
 * the request.
 */
public final class LoadTimeScalesClickListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeFragment fragment = this.fragment;
        int defaultValue = HomeFragment.DEFAULT_VALUE;
        HomeViewModel viewModel = fragment.getViewModel();
        // The loading flag is raised before the request is built, so the spinner is already
        // showing when the first result or error arrives.
        viewModel.isLoading.setValue(Boolean.TRUE);
        // API errors are routed to the view model's loadTimeScales$1 handler instead of reaching
        // the collector.
        Flow flow = CommonExtensionsKt.catchApiError(PtApiServiceKt.getPtApiService().fetchTimeScale(),
                new HomeViewModel$loadTimeScales$1(viewModel, null));
        HomeViewModel$loadTimeScales$$inlined$map$1 mapped = new HomeViewModel$loadTimeScales$$inlined$map$1(flow);
        // Null results of the first map are dropped here, so the second map and the onEach action
        // only ever see non-null values.
        FlowKt__TransformKt$filterNotNull$$inlined$unsafeTransform$1 notNullFlow = new FlowKt__TransformKt$filterNotNull$$inlined$unsafeTransform$1(mapped);
        HomeViewModel$loadTimeScales$$inlined$map$2 mappedFlow = new HomeViewModel$loadTimeScales$$inlined$map$2(notNullFlow);
        // The onEach action runs once per value that survives the chain.
        HomeViewModel$loadTimeScales$4 onEachAction = new HomeViewModel$loadTimeScales$4(viewModel, null);
        // collect the flow in the view model scope, reporting failures to the exception handler
        i.p.l.a.r.m.c1.a.h0(new FlowKt__TransformKt$onEach$$inlined$unsafeTransform$1(mappedFlow, onEachAction),
                i.p.l.a.r.m.c1.a.q0(ViewModelKt.getViewModelScope(viewModel),
                new HomeViewModelExceptionHandler(CoroutineExceptionHandler.e, viewModel)));
    }


    public LoadTimeScalesClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
