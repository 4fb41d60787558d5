/*
 * Binds one attachment row to its view model. Setting viewModel or attachment marks a dirty bit
 * and requests a rebind. executeBindings later reads those bits to rewrite the file name label,
 * its enabled state and its click listener. The label shows the file name with its size in
 * kilobytes, is empty when there is no name, and is null without a view model. A label click
 * reaches onItemClick, which hands the current attachment to the view model's download function.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.home.module.ItemClickListener;

import com.syvaro.skytube.model.Attachment;
import com.syvaro.skytube.ui.assignment.AssignmentDetailViewModel;
import com.syvaro.skytube.ui.common.CommonBindings;

import java.util.Arrays;

public class AttachmentItemBinding extends AttachmentItemBaseBinding implements ItemClickListener.ItemClickHandler {

    // views
    @NonNull
    public final LinearLayout rootLayout;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener clickListener;

    /**
     * mapBindings fills two slots: slot 0 is the root LinearLayout and slot 1 is the file name
     * text view. No include layouts and no extra id map are passed.
     */
    public AttachmentItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private AttachmentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                              , (AppCompatTextView) bindings[1]
                              );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fileNameText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ItemClickListener(this, 1);
        // This runs last, so the first rebind already sees the click listener assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x4 is set, but every mask tested in executeBindings (0x7, 0x6 and 0x4)
            // contains it. So one rebind refreshes the text, the enabled state and the listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 selects viewModel and id 4 selects attachment, the same ids their setters pass to
        // notifyPropertyChanged. Any other id returns false, so the caller knows it was not taken.
        if (3 == variableId) {
            setViewModel((AssignmentDetailViewModel) variable);
        }
        else if (4 == variableId) {
            setAttachment((Attachment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AssignmentDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setAttachment(@Nullable Attachment Attachment) {
        this.attachment = Attachment;
        synchronized(this) {
            // Bit 0x2 tracks attachment. It feeds both the label text (mask 0x7) and the enabled
            // state (mask 0x6).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AssignmentDetailViewModel viewModel = this.viewModel;
        Attachment attachment = this.attachment;
        String fileNameDisplayText = null;
        boolean attachmentGetFileNameNotNull = false;
        if ((dirtyFlags & 0x7L) != 0) {
            String displayText;
            // Example: with a view model set, an attachment named report.pdf of 2048 bytes gives
            // 2048 / 1024 = 2. That is formatted with two decimals in the default locale, e.g.
            // report.pdf(2.00KB). Without a view model the text stays null.
            if (viewModel != null) {
                if (attachment != null && attachment.getFileName() != null) {
                    String fileName = attachment.getFileName();
                    // file size in KB with two decimals
                    String sizeKb = String.format("%.2f",
                            Arrays.copyOf(new Object[]{Float.valueOf(attachment.getSize_Byte() / 1024)}, 1));
                    displayText = fileName + "(" + sizeKb + "KB)";
                }
                else {
                    displayText = "";
                }
            }
            else {
                displayText = null;
            }
            // The enabled state depends only on the attachment and listener bits, so a
            // viewModel-only change (0x1) skips this block.
            if ((dirtyFlags & 0x6L) != 0) {
                String attachmentGetFileName = null;
                if (attachment != null) {
                    attachmentGetFileName = attachment.getFileName();
                }
                if (attachmentGetFileName != null) {
                    attachmentGetFileNameNotNull = true;
                }
            }
            fileNameDisplayText = displayText;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.fileNameText.setEnabled(attachmentGetFileNameNotNull);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The click listener is attached only on a full invalidation, since it never changes
            // after construction.
            CommonBindings.bindOnClick(this.fileNameText, this.clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.fileNameText, fileNameDisplayText);
        }
    }

    /**
     * Handler for the ItemClickListener created in the constructor with id 1; setId is ignored
     * here. Without a view model the click does nothing. With one, the attachment is passed even
     * when it is null.
     */
    @Override
    public final void onItemClick(int setId,View view) {
                AssignmentDetailViewModel viewModel = this.viewModel;
                Attachment attachment = this.attachment;

                boolean viewModelNotNull = false;

                viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.getDownloadAttachment().invoke(attachment);
                }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
