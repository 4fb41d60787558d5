/*
 * Dialog button handler shown after a successful post order. Any button press pops the back stack
 * of the fragment held by the PostOrderSuccessAction, leaving that screen.
 */
package app.ordering.click;

import android.content.DialogInterface;

import androidx.navigation.fragment.FragmentKt;

import com.syvaro.skytube.ui.newsCenter.ordering.PostOrderSuccessAction;

public final class PostOrderClickListener implements DialogInterface.OnClickListener {
    public final PostOrderSuccessAction postOrderLambda;
    
    public PostOrderClickListener(PostOrderSuccessAction postOrderLambda) {
        this.postOrderLambda = postOrderLambda;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The fragment is read from the action at click time and must still be in a navigation
        // host, or findNavController throws.
        FragmentKt.findNavController(this.postOrderLambda.fragment).popBackStack();
    }
}
