/*
 * Edits a list of leave categories, with one editable row per entry and a trailing description row
 * that explains the leave types in use. setItems and addItem change the list, and setLeaveTypes
 * supplies every choosable type. From these two inputs, setSelectorTypes derives the types not yet
 * taken, which each row receives as its choices. Row callbacks replace an entry when a new type is
 * picked, or delete it after a confirmation dialog. They then recompute the free types and refresh
 * the description row, which sits at index mList.size().
 */
package com.syvaro.skytube.ta.adapter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.TALeaveCategory;
import com.syvaro.skytube.ta.model.TALeaveType;
import com.syvaro.skytube.ta.view.TALeaveCategoryItemView;
import com.syvaro.skytube.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class LeaveTypeSelectorAdapter extends RecyclerView.Adapter<LeaveTypeSelectorAdapter.BaseViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_DESCRIPTION = 1;

    private TALeaveCategory.TALeaveCategoryList mList = new TALeaveCategory.TALeaveCategoryList();
    private List<TALeaveType> mLeaveTypes = new ArrayList<>();
    /**
     * Holds the leave types not used by any entry. It is rebuilt by setSelectorTypes after each
     * change to mList or mLeaveTypes and handed to every row on bind.
     */
    private List<TALeaveType> mSelectorTypes = new ArrayList<>();

    private void setSelectorTypes() {
        // With types A, B, C and two entries typed A, the result is B, C: the first A is removed
        // and the second fails the contains check. Entries whose type reports isEmpty are skipped.
        synchronized (this) {
            mSelectorTypes.clear();
            mSelectorTypes.addAll(mLeaveTypes);
            for (TALeaveCategory leaveCategory : mList) {
                if (!leaveCategory.getType().isEmpty() &&
                        mSelectorTypes.contains(leaveCategory.getType())) {
                    mSelectorTypes.remove(leaveCategory.getType());
                }
            }
        }
    }

    public void addItem(TALeaveCategory item) {
        // An entry whose leave code equals H2005, ignoring case, replaces all existing entries
        // instead of joining them.
        if(item.getLeaveCode().equalsIgnoreCase("H2005")) {
            mList.clear();
        }
        int position = mList.size();
        mList.add(item);
        this.setSelectorTypes();
        // The new row goes at the old size. The description row, now pushed to position + 1, is
        // redrawn so its text covers the new type.
        this.notifyItemInserted(position);
        this.notifyItemChanged(position + 1);
    }

    @Override
    public int getItemCount() {
        // One row per entry plus the description row, so the count is at least 1 even with no
        // entries.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int ret = TYPE_ITEM;

        // With two entries, positions 0 and 1 are entries and position 2 is the description.
        if (mList.size() == position) {
            ret = TYPE_DESCRIPTION;
        }

        return ret;
    }

    /**
     * Returns the adapter's own list, so changes a caller makes to it bypass setSelectorTypes and
     * the notify calls.
     */
    public TALeaveCategory.TALeaveCategoryList getItems() {
        return mList;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.BindViewHolder(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder ret = null;

        if (viewType == TYPE_ITEM) {
            ret = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ta_fragment_leave_category_selector, parent, false));
        } else {
            ret = new ViewHolderDescription(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ta_fragment_leave_category_selector_description, parent, false));
        }

        return ret;
    }

    public void postOnSelected() {

    }

    public void setItems(
            @NonNull TALeaveCategory.TALeaveCategoryList items
    ) {
        // Copies the entries, recomputes the free types, then redraws every row.
        mList.clear();
        mList.addAll(items);
        this.setSelectorTypes();
        notifyDataSetChanged();
    }

    public void setLeaveTypes(
            @NonNull List<TALeaveType> types
    ) {
        // Recomputes the free types but sends no notification, so rows show the new choices only
        // when they are next bound.
        mLeaveTypes.clear();
        mLeaveTypes.addAll(types);
        this.setSelectorTypes();
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void BindViewHolder(int position);
    }

    public class ViewHolderDescription extends BaseViewHolder {
        public TextView mDescriptionTextView;

        public ViewHolderDescription(View itemView) {
            super(itemView);
            mDescriptionTextView = itemView.findViewById(R.id.tv_description);
        }

        @Override
        public void BindViewHolder(int position) {
            // Gson's LinkedTreeMap keeps insertion order, keyed by leave code. Only the first
            // entry per code that has both a name and a description is kept, as name, newline,
            // description. The blocks are then joined with a blank line between them.
            LinkedTreeMap<String, String> treeMap = new LinkedTreeMap<>();
            for (TALeaveCategory leaveCategory : mList) {
                TALeaveType leaveType = leaveCategory.getType();

                if (!treeMap.containsKey(leaveType.getLeaveCode())
                        && !TextUtils.isEmpty(leaveType.getLeaveName())
                        && !TextUtils.isEmpty(leaveType.getDescription())) {
                    treeMap.put(leaveType.getLeaveCode(), leaveType.getLeaveName() + "\n" + leaveType.getDescription());
                }
            }

            if (treeMap.isEmpty()) {
                // The row keeps its slot in the list but is hidden when no type has text to show.
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                mDescriptionTextView.setText(TextUtils.join("\n\n", treeMap.values()));
            }
        }
    }

    public class ViewHolder extends BaseViewHolder
            implements TALeaveCategoryItemView.OnSelectedListener, View.OnLongClickListener {
        private TALeaveCategoryItemView mTALeaveCategoryItemView;
        private int mPosition;

        public ViewHolder(View itemView) {
            super(itemView);

            // The root of the row layout must be a TALeaveCategoryItemView; otherwise this field
            // stays null and BindViewHolder has no view to fill.
            if (itemView instanceof TALeaveCategoryItemView) {
                this.mTALeaveCategoryItemView = (TALeaveCategoryItemView) itemView;
                this.mTALeaveCategoryItemView.setOnSelectedListener(this);
            }

            itemView.setOnLongClickListener(this);
        }

        @Override
        public void BindViewHolder(int position) {
            // Kept for the callbacks, which refresh it from the adapter position before acting,
            // since rows moved by a removal are not rebound.
            this.mPosition = position;
            this.mTALeaveCategoryItemView.setLeaveTypes(mSelectorTypes);
            this.mTALeaveCategoryItemView.setValue(mList.get(position));
        }

        @Override
        public void OnSelected(final TALeaveCategory value) {
            // Swaps the entry at this row's current position for the chosen value. Free types and
            // the description are refreshed only when the leave code changed, because picking the
            // same code leaves both as they were.
            mPosition = getBindingAdapterPosition();
            TALeaveCategory category = mList.remove(mPosition);
            mList.add(mPosition, value);
            if (!category.getType().getLeaveCode().equals(value.getType().getLeaveCode())) {
                setSelectorTypes();
                getAdapter().notifyItemChanged(mList.size());
            }
            postOnSelected();
        }

        @Override
        public boolean onLongClick(View v) {
            // The last remaining entry cannot be deleted, so once the list has an entry it keeps
            // at least one.
            if (mList.size() == 1)
                return false;

            DialogUtils.showConfirmDialog(
                    v.getContext(),
                    R.string.SH_ConfirmDelete,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the entry at the row's current adapter position, then
                            // refreshes the available types and the description row, which now
                            // sits at the new list size.
                            mPosition = getBindingAdapterPosition();
                            mList.remove(mPosition);
                            setSelectorTypes();
                            getAdapter().notifyItemRemoved(mPosition);
                            getAdapter().notifyItemChanged(mList.size());
                        }
                    },
                    null
            );
            // Both paths return false, so the long click is reported as not consumed even when the
            // dialog is shown.
            return false;
        }

        /**
         * Lets the row code, including the anonymous dialog listener, reach the enclosing adapter
         * for its notify calls.
         */
        final LeaveTypeSelectorAdapter getAdapter() {
            return LeaveTypeSelectorAdapter.this;
        }
    }
}
