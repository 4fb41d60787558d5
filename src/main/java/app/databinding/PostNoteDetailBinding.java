/*
 * Binds a PostNoteDetailViewModel into the post-note detail screen. The screen shows the note's
 * message, its formatted creation time, a counterpart name and a sender or receiver label. The
 * view model arrives through setItem (dirty bit 0x2), its postNote LiveData is observed as local
 * field 0 (bit 0x1), and invalidateAll sets bit 0x4. executeBindings reads the LiveData value
 * again on any of these bits. It then uses the view model's postNoteDetailType to decide whether
 * the sender or receiver name fills textDate, and which label textStateLable shows.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.PostNoteType;

import app.postnote.PostNoteDetailViewModel;

public class PostNoteDetailBinding extends ItemDetailBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Four views are found by id, at slots 5 to 8. Slots 1 to 4 come from the views'
        // data-binding tags.
        sViewsWithIds.put(R.id.v_bg_receiver_date, 5);
        sViewsWithIds.put(R.id.txt_post_note_detail_date_label, 6);
        sViewsWithIds.put(R.id.txt_post_note_detail_contents_label, 7);
        sViewsWithIds.put(R.id.nsc_post_note_detail_contents, 8);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 means the postNote value changed, 0x2 means item was set, and 0x4 means
     * invalidateAll. Bits 0x8 and 0x10 exist only inside executeBindings, where they choose which
     * name to read.
     */
    public long mDirtyFlags = -1L;

    public PostNoteDetailBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 9, null, sViewsWithIds));
    }

    // the views are looked up before the superclass constructor runs
    private PostNoteDetailBinding(@Nullable DataBindingComponent component, @NonNull View root, Object[] bindings) {
        // Passing 1 as the local field count reserves one observer slot, which executeBindings
        // fills with the postNote LiveData.
        super(component, root, 1, (NestedScrollView) bindings[8], (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[1], (View) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textName.setTag(null);
        this.textValue.setTag(null);
        this.textDate.setTag(null);
        this.textStateLable.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 21 is the generated id of item. Other ids return false, and a value of the wrong type
        // fails its cast.
        if (21 == variableId) {
            setItem((PostNoteDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable PostNoteDetailViewModel item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the postNote LiveData, is observed. Returning true tells the
        // framework to schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeItemPostNote(fieldId);
        }
        return false;
    }

    // field id 0 marks a change of the whole LiveData value
    public final boolean onChangeItemPostNote(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    // Bit 0x1 alone still enters the 0x7 blocks, so the message, date and name are
                    // refreshed. The label is guarded by 0x6, so it is left as it was.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String id = null;
        com.syvaro.skytube.data.model.PostNoteType itemPostNoteDetailType = null;
        com.syvaro.skytube.data.model.PostNote itemPostNoteGetValue = null;
        androidx.lifecycle.LiveData<com.syvaro.skytube.data.model.PostNote> itemPostNote = null;
        PostNoteDetailViewModel item = this.mItem;
        java.lang.String idReceiverName = null;
        boolean idPostNoteDetailTypeTYPERECEIVEDJavaLangObject = false;

        if ((dirtyFlags & 0x7L) != 0) {



                if (item != null) {
                    // read item.postNote
                    itemPostNote = item.getPostNoteLive();
                    // read item.postNoteDetailType
                    itemPostNoteDetailType = item.getPostNoteDetailType();
                }
                // Moves the observer in slot 0 to the current LiveData, or drops it when item or
                // its LiveData is null. Updates are delivered only while a lifecycle owner is set
                // on the binding.
                updateLiveDataRegistration(0, itemPostNote);


                if (itemPostNote != null) {
                    // read item.postNote.getValue()
                    itemPostNoteGetValue = itemPostNote.getValue();
                }


                // read item.postNoteDetailType == PostNoteType.TYPE_RECEIVED
                idPostNoteDetailTypeTYPERECEIVEDJavaLangObject = (itemPostNoteDetailType) == (PostNoteType.TYPE_RECEIVED);
            // Turns the type check into derived bits: TYPE_RECEIVED adds 0x10, and any other type,
            // including null, adds 0x8. For example, setting item with a received note gives 0x2 |
            // 0x10 = 0x12.
            if((dirtyFlags & 0x7L) != 0) {
                if(idPostNoteDetailTypeTYPERECEIVEDJavaLangObject) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(idPostNoteDetailTypeTYPERECEIVEDJavaLangObject) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }

        // With 0x10 the counterpart is the sender, so getSenderName is read into idReceiverName.
        // With 0x8 the receiver name is read into id below.
        if ((dirtyFlags & 0x10L) != 0) {



                if (itemPostNoteGetValue != null) {
                    // read item.postNote.getValue().getSenderName()
                    idReceiverName = itemPostNoteGetValue.getSenderName();
                }
        }

        java.lang.String idPostNoteGetValueGetMessageJavaLangString = null;
        java.util.Date idPostNoteGetValueGetCreatedDateJavaUtilDate = null;
        java.lang.String idDateFormatterUtilsGetFormattedDateDateFormatterUtilsFormatterDATETIMESLASHJavaUtilDateIdPostNoteGetValueGetCreatedDateNull = null;

        if ((dirtyFlags & 0x8L) != 0) {



                if (itemPostNoteGetValue != null) {
                    // read item.postNote.getValue().getReceiverName()
                    id = itemPostNoteGetValue.getReceiverName();
                }
        }
        // The message and created date are read on any of the three bits, so a LiveData update
        // alone (flags 0x1) refreshes them.
        if ((dirtyFlags & 0x7L) != 0) {



                if (itemPostNoteGetValue != null) {
                    // read item.postNote.getValue().getMessage()
                    idPostNoteGetValueGetMessageJavaLangString = itemPostNoteGetValue.getMessage();
                    // read item.postNote.getValue().getCreatedDate()
                    idPostNoteGetValueGetCreatedDateJavaUtilDate = itemPostNoteGetValue.getCreatedDate();
                }


                // read DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_TIME_SLASH, item.postNote.getValue().getCreatedDate())
                idDateFormatterUtilsGetFormattedDateDateFormatterUtilsFormatterDATETIMESLASHJavaUtilDateIdPostNoteGetValueGetCreatedDateNull = com.syvaro.skytube.utils.DateFormatterUtils.getFormattedDate(com.syvaro.skytube.utils.DateFormatterUtils.Formatter.DATE_TIME_SLASH, idPostNoteGetValueGetCreatedDateJavaUtilDate);
        }
        java.lang.String androidStringIdBinding2 = null;

        // The label depends only on the view model's type, not on the LiveData value, so the 0x6
        // mask skips it when only the note changed.
        if ((dirtyFlags & 0x6L) != 0) {



                // A received note is labelled SH_Sender and any other type SH_Receiver, matching
                // the name chosen for textDate.
                if(idPostNoteDetailTypeTYPERECEIVEDJavaLangObject) {
                        // read @string/SH_Sender
                        androidStringIdBinding2 = this.textStateLable.getResources().getString(R.string.SH_Sender);
                }
                else {
                        // read @string/SH_Receiver
                        androidStringIdBinding2 = this.textStateLable.getResources().getString(R.string.SH_Receiver);
                }
        }
        java.lang.String idTrue = null;

        // For TYPE_RECEIVED, textDate gets the sender name; otherwise it gets the receiver name.
        // Either one is null when the LiveData holds no value.
        if ((dirtyFlags & 0x7L) != 0) {

                if (idPostNoteDetailTypeTYPERECEIVEDJavaLangObject) {
                    idTrue = idReceiverName;
                } else {
                    idTrue = id;
                }
        }
        // The message goes to textName and the formatted date to textValue, under the same 0x7
        // mask as their reads.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textName, idPostNoteGetValueGetMessageJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textValue, idDateFormatterUtilsGetFormattedDateDateFormatterUtilsFormatterDATETIMESLASHJavaUtilDateIdPostNoteGetValueGetCreatedDateNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDate, idTrue);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textStateLable, androidStringIdBinding2);
        }
    }

    @NonNull
    public static PostNoteDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.syvaro.skytube.R.layout.fragment_post_note_detail, root, attachToRoot);
    }
}
