/*
 * Abstract data-binding base for one attachment row. It keeps the file name text view supplied by
 * a subclass constructor and declares the viewModel and attachment bindable variables, whose
 * setters subclasses such as AttachmentItemBinding implement.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.model.Attachment;
import com.syvaro.skytube.ui.assignment.AssignmentDetailViewModel;

public abstract class AttachmentItemBaseBinding extends ViewDataBinding {
    @Bindable
    public AssignmentDetailViewModel viewModel;
    @Bindable
    public Attachment attachment;
    @NonNull
    public final AppCompatTextView fileNameText;

    /**
     * fileNameText must be the already-cast view from the subclass's binding slots. The other
     * arguments go straight to ViewDataBinding.
     */
    public AttachmentItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView fileNameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fileNameText = fileNameText;
    }
    public abstract void setViewModel(@Nullable AssignmentDetailViewModel viewModel);

    public abstract void setAttachment(@Nullable Attachment attachment);

    public static final int LAYOUT_INDEX = 0;
}
