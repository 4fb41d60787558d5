/*
 * Connects the add-post-note form to its view model. The message text flows both ways through a
 * LiveData, the receiver list and the current date flow one way into text views, and both buttons
 * route through one click handler. Replacing the view model, or a change in a watched LiveData,
 * sets a bit in dirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits and refreshes only the views whose mask they hit: 1 receivers changed, 2 message changed, 4
 * view model replaced, 8 full invalidation. Confirm validates receivers and message before
 * building a note and handing it to the view model.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.EmployeeList;
import com.syvaro.skytube.data.model.SimplePostNote;
import com.syvaro.skytube.model.Employee;
import com.syvaro.skytube.ui.common.CommonBindings;
import com.syvaro.skytube.ui.postNote.AddPostNoteViewModel;
import com.syvaro.skytube.ui.postNote.SendPostNoteOnFailed;
import com.syvaro.skytube.utils.DateFormatterUtils;
import com.syvaro.skytube.utils.UIHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.home.module.ItemClickListener;
import kotlin.collections.CollectionsKt;

public class AddPostNoteBindingImpl extends AddPostNoteBinding implements ItemClickListener.ItemClickHandler {

    /**
     * Bound to the confirm button; carries source id 2 so onItemClick can tell the two buttons
     * apart.
     */
    @Nullable
    public final View.OnClickListener mItemClickElement;
    /**
     * Bound to the cancel button with source id 1.
     */
    @Nullable
    public final View.OnClickListener mItemClickElement1;
    /**
     * Gives views without a binding tag, by layout id, slots 6 to 10 of the mapBindings array;
     * slots 0 to 5 are the tagged views whose tags the constructor clears.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;
    // writes the edited message back into the view model
    public InverseBindingListener messageEditAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change of messageEdit once executeBindings has attached the
            // watcher; nothing is written while the view model or its LiveData is null.
            String textString = TextViewBindingAdapter.getTextString(AddPostNoteBindingImpl.this.messageEdit);
            AddPostNoteViewModel viewModel2 = AddPostNoteBindingImpl.this.viewModel;
            if (viewModel2 != null) {
                MutableLiveData<String> messageLiveData = viewModel2.addPostNoteMessage;
                if (messageLiveData != null) {
                    // setValue reaches onMessageChanged through the slot 1 observer and sets bit
                    // 2; the rebind writes the same text back, which
                    // TextViewBindingAdapter.setText skips when unchanged, so typing does not
                    // loop.
                    messageLiveData.setValue(textString);
                }
            }
        }
    };
    /**
     * Pending-change bits, read and written only under the instance lock.
     */
    public long dirtyFlags;
    @NonNull
    public final NestedScrollView scrollView;

    public AddPostNoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 11 slots: the six tagged views plus the five ids in viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, viewsWithIds));
    }

    private AddPostNoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] mapBindings) {
        // The 2 is the number of local observable slots: slot 0 tracks the receivers LiveData and
        // slot 1 the message LiveData. The array indices must match the tags and the id map; for
        // example slot 4 is the cancel button and slot 5 the confirm button.
        super(bindingComponent, root, 2, (Button) mapBindings[4], (Button) mapBindings[5], (ConstraintLayout) mapBindings[7], (AppCompatEditText) mapBindings[3], (AppCompatImageView) mapBindings[8], (AppCompatTextView) mapBindings[2], (AppCompatTextView) mapBindings[9], (AppCompatTextView) mapBindings[10], (AppCompatTextView) mapBindings[1], (AppCompatTextView) mapBindings[6]);
        // All bits stay set until invalidateAll below narrows them to bit 8.
        this.dirtyFlags = -1;
        // Drops the binding tag that mapBindings used to find each view.
        this.cancelButton.setTag((Object) null);
        this.confirmButton.setTag((Object) null);
        this.messageEdit.setTag((Object) null);
        NestedScrollView nestedScrollView = (NestedScrollView) mapBindings[0];
        this.scrollView = nestedScrollView;
        nestedScrollView.setTag((Object) null);
        this.dateText.setTag((Object) null);
        this.receiverText.setTag((Object) null);
        setRootTag(root);
        // Ids 1 and 2 are the sourceId values that onItemClick switches on.
        this.mItemClickElement1 = new app.home.module.ItemClickListener(this, 1);
        this.mItemClickElement = new app.home.module.ItemClickListener(this, 2);
        invalidateAll();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(com.syvaro.skytube.R.id.txt_add_post_note_receiver_label, 6);
        viewsWithIds.put(com.syvaro.skytube.R.id.cl_add_post_note_receiver, 7);
        viewsWithIds.put(com.syvaro.skytube.R.id.img_add_receiver, 8);
        viewsWithIds.put(com.syvaro.skytube.R.id.txt_add_post_note_date_label, 9);
        viewsWithIds.put(com.syvaro.skytube.R.id.txt_add_post_note_message_label, 10);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits rather than ORing them; 8 lies in every mask executeBindings tests
            // (15, 13, 14 and 12), so one full pass refreshes every view and attaches the
            // listeners.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 21 is the variable id for viewModel, the same id passed to notifyPropertyChanged; any
        // other id returns false.
        if (21 != variableId) {
            return false;
        }
        setViewModel((AddPostNoteViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@Nullable AddPostNoteViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 4 forces receivers, message and date to be read again, since all three come from
            // the view model.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 is receivers, 1 is message.
        if (localFieldId == 0) {
            return onReceiversChanged(fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onMessageChanged(fieldId);
    }

    public final boolean onMessageChanged(int fieldId) {
        // A LiveData reports its changes with field id 0; any other id is left unhandled and
        // returns false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Same rule as onMessageChanged, but sets bit 1 for the receiver text.
     */
    public final boolean onReceiversChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        // Takes and clears the bits in one locked step, so a change arriving while views are being
        // set marks a new pass instead of being lost.
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AddPostNoteViewModel viewModel3 = this.viewModel;
        List<Employee> receiverValue = null;
        String messageValue = null;
        String formattedDate = null;
        // 15 covers bits 1, 2, 4 and 8; with none of them set, no view model data is read.
        long dirtyFlags4 = dirtyFlags2 & 15;
        if (dirtyFlags4 != 0) {
            // 13 is 1|4|8: receivers changed, view model replaced, or full pass.
            if ((dirtyFlags2 & 13) != 0) {
                LiveData<EmployeeList> receiversLiveData = null;
                if (viewModel3 != null) {
                    receiversLiveData = viewModel3.getEmployees();
                }
                // Points slot 0 at the current LiveData so its later changes set bit 1; with null
                // the slot stops observing.
                updateLiveDataRegistration(0, receiversLiveData);
                EmployeeList employeeList = receiversLiveData != null ? receiversLiveData.getValue() : null;
                if (employeeList != null) {
                    receiverValue = employeeList.getData();
                }
            }
            // 14 is 2|4|8: message changed, view model replaced, or full pass.
            if ((dirtyFlags2 & 14) != 0) {
                MutableLiveData<String> messageLiveData = viewModel3 != null ? viewModel3.addPostNoteMessage : null;
                updateLiveDataRegistration(1, messageLiveData);
                if (messageLiveData != null) {
                    messageValue = messageLiveData.getValue();
                }
            }
            // 12 is 4|8, so the date is only recomputed when the view model is replaced or on a
            // full pass, and stays null without a view model.
            if ((dirtyFlags2 & 12) != 0 && viewModel3 != null) {
                DateFormatterUtils.Formatter formatter = DateFormatterUtils.Formatter.DATE_TIME_SLASH;
                // Uses the clock at the time of this bind pass.
                Calendar instance = Calendar.getInstance();
                formattedDate = DateFormatterUtils.getFormattedDate(formatter, instance.getTime());
            }
        }
        // Bit 8 alone attaches the click listeners and the text watcher, so they are set once per
        // full invalidation rather than on every data change.
        if ((dirtyFlags2 & 8) != 0) {
            CommonBindings.bindOnClick(this.cancelButton, this.mItemClickElement1);
            CommonBindings.bindOnClick(this.confirmButton, this.mItemClickElement);
            // Only the inverse listener is installed; it feeds typed text back into the view
            // model.
            TextViewBindingAdapter.setTextWatcher(this.messageEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.messageEditAttrChanged);
        }
        if ((dirtyFlags2 & 14) != 0) {
            // A null message clears the field.
            TextViewBindingAdapter.setText(this.messageEdit, (CharSequence) messageValue);
        }
        if ((dirtyFlags2 & 12) != 0) {
            // Without a view model the date text is cleared.
            TextViewBindingAdapter.setText(this.dateText, formattedDate);
        }
        if ((dirtyFlags2 & 13) != 0) {
            // receiver names joined with the ideographic comma
            TextView receiverTextView = this.receiverText;
            // A null list is shown as an empty string.
            List<Employee> receivers = receiverValue != null ? receiverValue : new ArrayList<Employee>();
            // Sizes the list to the receiver count; 10 is used only for iterables that are not
            // collections.
            ArrayList<String> receiverNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(receivers, 10));
            for (Employee employee : receivers) {
                receiverNames.add(UIHelper.getEmployeeNameWithLocal(employee));
            }
            // Example: two employees whose names resolve to X and Y give "X、Y"; one employee gives
            // just the name, with no separator.
            receiverTextView.setText(TextUtils.join("\u3001", receiverNames));
        }
    }

    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
        int sourceId2 = sourceId;
        // Source id 1 is the cancel button, which asks the view model to pop the back stack.
        if (sourceId2 == 1) {
            AddPostNoteViewModel viewModel2 = this.viewModel;
            if (viewModel2 != null) {
                viewModel2.getNavPopBackStack().invoke();
            }
        } else if (sourceId2 == 2) {
            AddPostNoteViewModel viewModel3 = this.viewModel;
            if (viewModel3 != null) {
                LiveData<EmployeeList> receiversLiveData = viewModel3.getEmployees();
                if (receiversLiveData != null) {
                    EmployeeList employeeList = receiversLiveData.getValue();
                    // With no view model, no receivers LiveData or no value, the click does
                    // nothing, not even a toast.
                    if (employeeList != null) {
                        // send the note to the selected receivers
                        List<Employee> receivers = employeeList.getData();
                        // Created before validation and passed to sendPostNote only if the note is
                        // actually sent.
                        SendPostNoteOnFailed onFailed = new SendPostNoteOnFailed(viewModel3);
                        // While a send is in progress, further taps are ignored.
                        if (!viewModel3.isSubmitting()) {
                            EmployeeList currentList = viewModel3.getEmployees().getValue();
                            Collection<Employee> currentReceivers;
                            if (currentList != null) {
                                currentReceivers = currentList.getData();
                            } else {
                                currentReceivers = null;
                            }
                            boolean valid = false;
                            // Receivers are checked before the message, so an empty form shows
                            // only the receiver toast.
                            if (currentReceivers == null || currentReceivers.isEmpty()) {
                                viewModel3.getShowToast().invoke(R.string.SH_PlsSelectReceiver);
                            } else {
                                CharSequence currentMessage = viewModel3.addPostNoteMessage.getValue();
                                // Only a null or empty message is rejected; text of spaces passes.
                                if (currentMessage != null && currentMessage.length() != 0) {
                                    valid = true;
                                } else {
                                    viewModel3.getShowToast().invoke(R.string.FD_ContentNotBlank);
                                }
                            }
                            // The offline check runs only once validation passes, because of the
                            // short-circuit; a true result skips the send.
                            if (valid && !viewModel3.getShowNetworkFailedToastIfOffline().invoke().booleanValue() && !receivers.isEmpty()) {
                                // Marks submitting before the send, so repeat taps are stopped by
                                // the check above.
                                viewModel3.setSubmitting(true);
                                viewModel3.getShowLoadDialog().invoke();
                                String message = viewModel3.addPostNoteMessage.getValue();
                                if (message == null) {
                                    message = "";
                                }
                                // Receiver ids keep the order of the receiver list.
                                ArrayList<String> employeeIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(receivers, 10));
                                Iterator<Employee> iterator = receivers.iterator();
                                while (iterator.hasNext()) {
                                    employeeIds.add(iterator.next().getEmployeeId());
                                }
                                SimplePostNote note = new SimplePostNote(message, employeeIds);
                                viewModel3.sendPostNote(note, onFailed);
                            }
                        }
                    }
                }
            }
        }
    }
}
