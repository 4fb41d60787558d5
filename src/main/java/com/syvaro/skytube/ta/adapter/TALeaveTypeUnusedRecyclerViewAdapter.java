/*
 * Lists leave types with their remaining, total and used time, plus a progress bar for the
 * remaining share. setItems copies the given list into mItems and redraws everything. Each bound
 * row formats its three labels through getMessage. The row then animates or directly sets its bar
 * according to mShowAnimator, and opens a dialog with the leave type's details when tapped.
 * showAnimator returns the adapter so it can be chained after the constructor. It is read at bind
 * time, so it affects only rows bound afterwards.
 */
package com.syvaro.skytube.ta.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.TALeaveTypeUnused;
import com.syvaro.skytube.ta.utils.TATime;
import com.syvaro.skytube.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Leave type unused view adapter for {@link RecyclerView}.
 */
public class TALeaveTypeUnusedRecyclerViewAdapter extends RecyclerView.Adapter<TALeaveTypeUnusedRecyclerViewAdapter.UnusedLeaveItemViewHolder> {
    /**
     * An Activity rather than a plain Context, because it also builds the AlertDialog in the row
     * click handler, besides looking up strings and formatting times.
     */
    private Activity mContext;

    /**
     * Owned list. setItems replaces its contents rather than the reference, so later changes to
     * the caller's list do not reach the adapter.
     */
    private final List<TALeaveTypeUnused> mItems = new ArrayList<>();

    /**
     * True by default, so bars animate unless showAnimator(false) is called.
     */
    private boolean mShowAnimator = true;

    /**
     * Constructor.
     *
     * @param activity activity
     */
    public TALeaveTypeUnusedRecyclerViewAdapter(Activity activity) {
        mContext = activity;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(UnusedLeaveItemViewHolder holder, int position) {
        holder.setItem(mItems.get(position));
    }

    @Override
    public UnusedLeaveItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ta_fragment_leave_type_unused, parent, false);

        return new UnusedLeaveItemViewHolder(view);
    }

    /**
     * 設定假別項目資料.
     *
     * @param leaveTypeUnusedList 假別項目資料
     */
    public void setItems(@NonNull List<TALeaveTypeUnused> leaveTypeUnusedList) {
        // Contents are replaced, not merged. An empty list leaves no rows.
        mItems.clear();
        mItems.addAll(leaveTypeUnusedList);

        notifyDataSetChanged();
    }

    /**
     * 設定是否使用動畫效果.
     *
     * @param showAnimator true：使用 ; false：不使用
     * @return this
     */
    public TALeaveTypeUnusedRecyclerViewAdapter showAnimator(boolean showAnimator) {
        // Rows already on screen are not rebound. The returned this allows chaining.
        mShowAnimator = showAnimator;

        return this;
    }

    /**
     * 概況休假時數 ViewHolder.
     */
    public class UnusedLeaveItemViewHolder extends RecyclerView.ViewHolder {
        private final View mRootView;

        private final TextView mNameTextView; // 假別項目名稱

        private final TextView mRemainingTextView; // 尚可請文字

        private final TextView mUsedTextView; // 已請文字

        private final TextView mTotalTextView; // 總計文字

        private final ProgressBar mUnusedProgressBar; // 尚可請進度條

        /**
         * Constructor.
         *
         * @param view 視圖
         */
        public UnusedLeaveItemViewHolder(View view) {
            super(view);

            mRootView = view;
            mNameTextView = (TextView) view.findViewById(R.id.name_text_view);
            mRemainingTextView = (TextView) view.findViewById(R.id.remaining_text_view);
            mUsedTextView = (TextView) view.findViewById(R.id.used_text_view);
            mTotalTextView = (TextView) view.findViewById(R.id.total_text_view);
            mUnusedProgressBar = (ProgressBar) view.findViewById(R.id.remaining_progress_bar);
        }

        /**
         * Joins the localized label for resId, one space, and the time text from
         * taTime.getHourMinute for this activity.
         */
        private String getMessage(int resId, TATime taTime) {
            return new StringBuilder(mContext.getString(resId)).append(" ").append(taTime.getHourMinute(mContext)).toString();
        }

        /**
         * With animation, the bar runs from 0 up to the value over 1000 ms with ease-in-out, so
         * each rebind, such as scrolling back to a row, replays it from 0. Without animation, the
         * value is set at once.
         */
        private void updateProgressBarWithValue(int remainingProgessPercentage) {
            if (mShowAnimator) {
                mUnusedProgressBar.setTag(remainingProgessPercentage);
                // ObjectAnimator resolves the "progress" property to ProgressBar.setProgress(int).
                ObjectAnimator progressAnimator = ObjectAnimator.ofInt(mUnusedProgressBar, "progress", 0, remainingProgessPercentage);
                progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                progressAnimator.setDuration(1000);
                progressAnimator.start();
            } else {
                mUnusedProgressBar.setProgress(remainingProgessPercentage);
            }
        }

        /**
         * 設定假別項目資料.
         *
         * @param leaveTypeUnused 假別項目資料
         */
        public void setItem(final TALeaveTypeUnused leaveTypeUnused) {
            mNameTextView.setText(leaveTypeUnused.getTitle());

            // Each of the three labels uses getMessage with its own label and the matching TATime
            // from the item.
            mRemainingTextView.setText(getMessage(R.string.SH_Remaining, leaveTypeUnused.getRemaining()));
            mTotalTextView.setText(getMessage(R.string.SH_Total02, leaveTypeUnused.getAvailable()));
            mUsedTextView.setText(getMessage(R.string.SH_Used, leaveTypeUnused.getUsed()));
            // Replaced on every bind and captures this item, so a tap always opens the dialog for
            // the leave type the row currently shows.
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = DialogUtils.newBuilder(mContext);

                    // The title is the leave type name, a space, then the statement string.
                    builder.setTitle(leaveTypeUnused.getTitle() + " " + mContext.getString(R.string.PT_Statement));

                    // The dialog lists the item's detail entries through
                    // TALeaveTypeUnusedDialogAdapter, and no item-click handler is given.
                    TALeaveTypeUnusedDialogAdapter dialogAdapter = new TALeaveTypeUnusedDialogAdapter(mContext, leaveTypeUnused.getDetail());

                    builder.setAdapter(dialogAdapter, null);

                    // A button with a null listener just closes the dialog, since AlertDialog
                    // buttons dismiss it by default.
                    builder.setPositiveButton(R.string.SH_Close, null);

                    builder.create().show();
                }
            });

            // Runs last, after the labels and click handler are set.
            updateProgressBarWithValue(leaveTypeUnused.getRemainingProgess());
        }
    }
}
