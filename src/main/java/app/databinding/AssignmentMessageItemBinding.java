/*
 * Binds one assignment message row. The position picks the row background colour, and the message
 * fills the title text with its body and the time view with its formatted creation date. Setters
 * store the value, set a dirty bit and request a rebind. executeBindings later reads the bits and
 * updates only the views whose inputs changed. Bit 0x1 marks position, 0x2 marks message and 0x4
 * marks a full rebind, so mask 0x5 selects the background work and mask 0x6 the text work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.AssignmentMessage;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.util.Date;

public class AssignmentMessageItemBinding extends AssignmentMessageBaseBinding  {

    /**
     * Maps view ids to slots in the array that mapBindings fills. The attachments container lands
     * in slot 3, which the constructor passes to the base class.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_update_records_attachments, 3);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x4, so the
     * first pass binds everything.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public AssignmentMessageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has four slots, with slot 0 holding the root ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private AssignmentMessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags on the bound views are cleared once the views have been found.
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.bodyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids leave the state untouched and return false. A null Integer for id 7 throws
        // NullPointerException when it is unboxed for setPosition.
        if (7 == variableId) {
            setPosition((Integer) variable);
        }
        else if (19 == variableId) {
            setMessage((AssignmentMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(int Position) {
        this.position = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setMessage(@Nullable AssignmentMessage Message) {
        this.message = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Flags are copied and cleared under the lock. A setter that runs during this pass
        // therefore sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // position
        int position = this.position;
        // message
        AssignmentMessage message = this.message;
        Date messageCreatedDate = null;
        // message != null
        boolean messageJavaLangObjectNull = false;
        // message.message
        String messageMessage = null;
        boolean positionInt2 = false;
        int roleDelta_0_0 = 0;

        if ((dirtyFlags & 0x5L) != 0) {
            // read position % 2
            positionInt2 = ((position) % (2)) == (0);
            if((dirtyFlags & 0x5L) != 0) {
                if(positionInt2) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // even rows get the white background, odd rows the grey one
            roleDelta_0_0 = getColorFromResource(mboundView0,
                    ((positionInt2) ? (R.color.color_white_bgn) : (R.color.color_list_F2F2F2)));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null message both locals stay null, so the title is cleared and the time view
            // is given null text.
            messageJavaLangObjectNull = (message) != (null);
            if (messageJavaLangObjectNull) {



                // read message.createdDate
                messageCreatedDate = message.getCreatedDate();
                // read message.message
                messageMessage = message.getMessage();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The colour int resolved from the resource is wrapped in a drawable before it becomes
            // the root background.
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(roleDelta_0_0));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, messageMessage);
            TextView updateRecordsTime = this.bodyText;
            // A null date clears the time view's text.
            if (messageCreatedDate != null) {
                updateRecordsTime.setText(DateFormatterUtils.getFormattedDate(
                        DateFormatterUtils.Formatter.DATE_SLASH, messageCreatedDate));
            } else {
                updateRecordsTime.setText(null);
            }
        }
    }
}
