/*
 * Routes API results for a list fragment. Every outcome stops the refresh indicator, successes
 * pass their data and request id to appendResult, and ordinary failures also show a network-error
 * notice.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import com.syvaro.skytube.BaseListFragment;
import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.utils.Utils;

public class ListFragmentCallback extends APICallbackFactory.SimpleCallback {
    public final BaseListFragment listFragment;
    public final boolean autoShowToast;

    @Override
    public boolean autoShowNetworkFailedToast(int requestId) {
        // Returns the flag given to the constructor, so the creator decides whether the base class
        // shows its own toast on network failure.
        return autoShowToast;
    }

    @Override
    public void onNetworkFailed(int requestId) {
        this.listFragment.disableRefreshLayout();
    }

    @Override
    public void onFailure(int requestId, String errorMsg) {
        // 提醒网络错误
        Utils.noticeNetWorkFailure(listFragment.getActivity());
        this.listFragment.disableRefreshLayout();
    }

    @Override
    public void onSuccess(int requestId, Object object) {
        this.listFragment.disableRefreshLayout();
        this.listFragment.appendResult(requestId, object);
    }

    public ListFragmentCallback(BaseListFragment listFragment, Fragment fragment, boolean autoToast) {
        super(fragment);
        this.listFragment = listFragment;
        this.autoShowToast = autoToast;
    }
}
