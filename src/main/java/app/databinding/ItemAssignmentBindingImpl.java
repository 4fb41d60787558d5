/*
 * Binds one assignment row. Setters record which inputs changed in a dirty bit mask and request a
 * rebind; executeBindings later reads and clears that mask under the lock and refreshes only the
 * views those bits touch. Bit 1 is the assignment, bit 2 the view model and bit 4 a full
 * invalidate. Row clicks reach onItemClick through an ItemClickListener that the constructor
 * creates and a full rebind attaches to the root layout. The click opens the assignment detail
 * through the view model only while it reports network.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.home.module.ItemClickListener;
import app.assignment.ui.AssignmentBindings;

import com.syvaro.skytube.R;
import com.syvaro.skytube.data.model.Assignment;
import com.syvaro.skytube.ui.assignment.AssignmentListViewModel;
import com.syvaro.skytube.ui.common.CommonBindings;
import com.syvaro.skytube.utils.DateFormatterUtils;

import java.util.Date;

public class ItemAssignmentBindingImpl extends ItemAssignmentBinding implements ItemClickListener.ItemClickHandler {
    /**
     * Starts at -1, but the constructor's invalidateAll overwrites it with 4, so the first pass
     * attaches the click listener and fills every view.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    public final android.view.View.OnClickListener clickListener;
    @Nullable
    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();

    static {
        // Only the line view is looked up by id. The views in slots 0 to 5 carry data-binding tags
        // that mapBindings resolves, and the constructor then clears those tags.
        viewIdIndexMap.put(R.id.v_bottom_line, 6);
    }

    public ItemAssignmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, (IncludedLayouts)null, viewIdIndexMap));
    }

    private ItemAssignmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot order is 5 date, 3 sender, 2 status, 4 title, 6 line view and 1 bottom line;
        // swapping indices here would bind data to the wrong views.
        super(bindingComponent, root, 0, (AppCompatTextView)bindings[5], (AppCompatTextView)bindings[3], (AppCompatTextView)bindings[2], (AppCompatTextView)bindings[4], (View)bindings[6], (View)bindings[1]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.dateText.setTag((Object)null);
        this.senderText.setTag((Object)null);
        this.statusText.setTag((Object)null);
        this.titleText.setTag((Object)null);
        this.bottomLine.setTag((Object)null);
        this.setRootTag(root);
        // The id 1 is the sourceId later handed to onItemClick, which does not branch on it.
        this.clickListener = (new ItemClickListener(this, 1));
        this.invalidateAll();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // The fields are read at click time, so the click acts on whatever row data was set last;
        // a null assignment is passed on as is.
        Assignment assignment = this.assignment;
        AssignmentListViewModel viewModel = this.viewModel;
        boolean hasViewModel;
        if (viewModel != null) {
            hasViewModel = true;
        } else {
            hasViewModel = false;
        }

        if (hasViewModel) {
            if (viewModel.getHasNetwork()) {
                viewModel.getShowAssignmentDetailFragment().invoke(assignment);
            }
        }

    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this){
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        Assignment assignment = this.assignment;
        AssignmentListViewModel viewModel = this.viewModel;
        String senderOrReceiver = null;
        Date deadline = null;
        // Mask 7 covers all three bits, so the sender text is recomputed on any change, while the
        // date, title and status need bit 1 or 4 (mask 5).
        long changedFlags = dirtyFlags & 7L;
        String title = null;
        String status = null;
        if (changedFlags != 0L) {
            if ((dirtyFlags & 5L) != 0L && assignment != null) {
                deadline = assignment.getDeadline();
                title = assignment.getTitle();
                status = assignment.getStatus();
            }

            // With no view model or no assignment, the sender text is set to null. An empty sender
            // falls back to the receiver, and a null receiver becomes an empty string.
            if (viewModel != null && assignment != null) {
                // Show the sender when there is one, otherwise the receiver
                String sender = assignment.getSender();
                if (sender != null && sender.length() != 0) {
                    senderOrReceiver = assignment.getSender();
                } else {
                    senderOrReceiver = assignment.getReceiver();
                    if (senderOrReceiver == null) {
                        senderOrReceiver = "";
                    }
                }
            }
        }

        // Only a full invalidate reattaches the click listener, since the listener object never
        // changes after construction.
        if ((dirtyFlags & 4L) != 0L) {
            CommonBindings.bindOnClick(this.rootLayout, this.clickListener);
        }

        if ((dirtyFlags & 5L) != 0L) {
            TextView dateView = this.dateText;
            // A null deadline leaves the date view's existing text as it was.
            if (deadline != null) {
                dateView.setText(DateFormatterUtils.getFormattedDate(DateFormatterUtils.Formatter.DATE_SLASH, deadline));
            }

            TextView statusView = this.statusText;
            AssignmentBindings.bindStatusText(statusView, status, statusView.getResources().getStringArray(R.array.assignment_status));
            TextViewBindingAdapter.setText(this.titleText, title);
            AssignmentBindings.bindStatusBackground(this.bottomLine, status);
        }

        if (changedFlags != 0L) {
            TextViewBindingAdapter.setText(this.senderText, senderOrReceiver);
        }

    }

    @Override
    public void setAssignment(@Nullable Assignment assignment) {
        this.assignment = assignment;
        synchronized(this){
            this.dirtyFlags |= 1L;
        }

        // Id 2 is also the id that setVariable routes to this setter.
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable AssignmentListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this){
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this){
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this){
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (2 == variableId) {
            this.setAssignment((Assignment)variable);
        } else {
            if (21 != variableId) {
                return false;
            }

            this.setViewModel((AssignmentListViewModel)variable);
        }

        return true;
    }
}
