/*
 * Dialog button handler shown after a successful pass-order step. Any button press pops the back
 * stack of the fragment held by the PassOrderSuccessAction, leaving that screen.
 */
package app.ordering.click;

import android.content.DialogInterface;

import androidx.navigation.fragment.FragmentKt;

import com.syvaro.skytube.ui.newsCenter.ordering.PassOrderSuccessAction;

public final class PassOrderClickListener implements DialogInterface.OnClickListener {
    public final PassOrderSuccessAction passOrderLambda;
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The fragment is read from the action at click time and must still be in a navigation
        // host, or findNavController throws.
        FragmentKt.findNavController(this.passOrderLambda.fragment).popBackStack();
    }
    
    public PassOrderClickListener(PassOrderSuccessAction passOrderLambda) {
        this.passOrderLambda = passOrderLambda;
    }
}
