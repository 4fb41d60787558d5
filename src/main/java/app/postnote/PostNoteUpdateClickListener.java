/*
 * Dialog button handler on the add post note screen. It sends a post-note-update result to the
 * previous screen, flags both the received and sent note lists for reload in the shared
 * PostNoteViewModel, and then pops back.
 */
package app.postnote;

import android.content.DialogInterface;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentKt;

import com.syvaro.skytube.ui.postNote.AddPostNoteFragment;
import com.syvaro.skytube.ui.postNote.PostNoteViewModel;

import kotlin.TuplesKt;

public final class PostNoteUpdateClickListener implements DialogInterface.OnClickListener {
    public PostNoteUpdateClickListener(AddPostNoteFragment viewLambda) {
        this.viewLambda = viewLambda;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The result carries KEY_POST_NOTE_UPDATE_FROM = 1 under the request key
        // REQUEST_KEY_POST_NOTE_UPDATE; it reaches a listener registered for that key once that
        // screen is started.
        FragmentKt.setFragmentResult(this.viewLambda, "REQUEST_KEY_POST_NOTE_UPDATE", BundleKt.bundleOf(TuplesKt.to("KEY_POST_NOTE_UPDATE_FROM", 1)));
        ((PostNoteViewModel) this.viewLambda.getCommonViewModel()).setNeedToReloadReceived(true);
        ((PostNoteViewModel) this.viewLambda.getCommonViewModel()).setNeedToReloadSent(true);
        // The pop comes last, after the result and both reload flags are set.
        androidx.navigation.fragment.FragmentKt.findNavController(this.viewLambda).popBackStack();
    }
    
    public final AddPostNoteFragment viewLambda;
}
