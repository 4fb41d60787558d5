/*
 * Dialog button handler on the ordering screen that navigates forward to the news center
 * destination. It uses the ordering fragment's NavController and the shared defaultNavigateForward
 * helper.
 */
package app.ordering.click;

import android.content.DialogInterface;

import androidx.navigation.fragment.FragmentKt;

import com.syvaro.skytube.R;

import app.ui.CommonExtensionsKt;
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingFragment;

public final class NewsCenterNavClickListener implements DialogInterface.OnClickListener {
    public final OrderingFragment viewCreatedLambda;
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The fragment must still be inside a navigation host, since findNavController throws
        // otherwise.
        CommonExtensionsKt.defaultNavigateForward(FragmentKt.findNavController(this.viewCreatedLambda), R.id.newsCenterFragment);
    }
    
    public NewsCenterNavClickListener(OrderingFragment viewCreatedLambda) {
        this.viewCreatedLambda = viewCreatedLambda;
    }
}
