package app.news.department;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelKt;

import com.syvaro.skytube.api.ApolloApiServiceKt;
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentFragment;
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentFragment$deleteRegistration$1;
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentFragment$deleteRegistration$2;
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel;
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel$deleteNewsCompanyEnrollment$$inlined$map$1;
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel$deleteNewsCompanyEnrollment$1;
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel$deleteNewsCompanyEnrollment$3;
import com.syvaro.skytube.utils.Utils;

import app.ui.CommonExtensionsKt;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt__TransformKt$filterNotNull$$inlined$unsafeTransform$1;
import kotlinx.coroutines.flow.FlowKt__TransformKt$onEach$$inlined$unsafeTransform$1;

/**
 * Deletes the company news enrollment after the dialog is confirmed.
 */
public final class DeleteRegistrationClickListener implements DialogInterface.OnClickListener {
    public final _onCreateView$$inlined$apply$lambda$2 action;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NewsDepartmentFragment fragment = action.this$0;
        int defaultValue = NewsDepartmentFragment.DEFAULT_VALUE;
        // When the offline check returns true, no request is made and the loading flag is left
        // untouched.
        if (!Utils.showNetworkFailedToastIfOffline(fragment.getActivity())) {
            NewsDepartmentViewModel viewModel = fragment.getViewModel();
            // The fragment callbacks are created here and passed into the view model. Failure goes
            // to the error handler, and success goes to the onEach step.
            NewsDepartmentFragment$deleteRegistration$1 onSuccess = new NewsDepartmentFragment$deleteRegistration$1(fragment);
            NewsDepartmentFragment$deleteRegistration$2 onFailed = new NewsDepartmentFragment$deleteRegistration$2(fragment);
            // The loading flag is raised before the request is built, so the spinner shows before
            // any result or error.
            viewModel.isLoading.setValue(Boolean.TRUE);
            // The enrollment id is read at click time, so whatever id the view model holds then is
            // the one deleted.
            Flow flow = CommonExtensionsKt.catchApiError(ApolloApiServiceKt.getApolloApiService().deleteNewsCompanyEnrollment(viewModel.enrollmentId),
                    new NewsDepartmentViewModel$deleteNewsCompanyEnrollment$1(viewModel, onFailed, null));
            NewsDepartmentViewModel$deleteNewsCompanyEnrollment$$inlined$map$1 mapped = new NewsDepartmentViewModel$deleteNewsCompanyEnrollment$$inlined$map$1(flow);
            // Null results of the map are dropped, so onSuccess never runs for a null value.
            FlowKt__TransformKt$filterNotNull$$inlined$unsafeTransform$1 notNullFlow = new FlowKt__TransformKt$filterNotNull$$inlined$unsafeTransform$1(mapped);
            NewsDepartmentViewModel$deleteNewsCompanyEnrollment$3 onEachAction = new NewsDepartmentViewModel$deleteNewsCompanyEnrollment$3(viewModel,
                    onSuccess, null);
            // collect the flow in the view model scope, reporting failures to the exception handler
            i.p.l.a.r.m.c1.a.h0(new FlowKt__TransformKt$onEach$$inlined$unsafeTransform$1(notNullFlow, onEachAction),
                    i.p.l.a.r.m.c1.a.q0(ViewModelKt.getViewModelScope(viewModel),
                    new NewsDepartmentExceptionHandler(CoroutineExceptionHandler.e, viewModel)));
        }
    }


    public DeleteRegistrationClickListener(_onCreateView$$inlined$apply$lambda$2 action) {
        this.action = action;
    }
}
