/*
 * Shows a department's attendance as a list: an optional subtitle row, then one row per employee
 * with a status color bar, name, warning mark, photo and a text block of leave, overtime and trip
 * entries. setItems replaces the employee list and the subtitle together and redraws everything.
 * The row count, the row types and the employee index for each position all depend on whether the
 * subtitle is non-blank. The inner holders read the subtitle and the employee list held by the
 * adapter, and a click on an employee row goes to the listener set with setOnItemClickListener.
 */
package com.syvaro.skytube.ta.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.GlideApp;

import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.model.DepartmentAttendanceMessage;
import com.syvaro.skytube.ta.model.TADepartmentAttendance;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAttendanceRecyclerViewAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int SUBTITLE_TYPE = 0;
    private static final int EMPLOYEE_TYPE = 1;
    private static final int EMPTY_TYPE = 2;

    private String mSubtitle;
    /**
     * setItems copies into this list, so later changes to the caller's list are not seen here.
     */
    private List<TADepartmentAttendance.Employee> mValues = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        // With a non-blank subtitle and three employees the count is 4. With no employees only the
        // subtitle row remains, if there is one, so an empty list with a blank subtitle shows no
        // rows at all.
        if (mValues.size() == 0) return getSubtitleSize();
        return mValues.size() + getSubtitleSize();
    }

    @Override
    public int getItemViewType(int position) {
        if (isSubtitleType(position)) return SUBTITLE_TYPE;
        if (mValues.size() == 0) return EMPTY_TYPE;
        return EMPLOYEE_TYPE;
    }

    /**
     * Gives one leading row when the subtitle is non-blank and none otherwise; every mapping from
     * position to employee index subtracts this value.
     */
    private int getSubtitleSize() {
        return (hasDirectlyDepartment()) ? 0 : 1;
    }

    private boolean isSubtitleType(int position) {
        return getSubtitleSize() > 0 && position == 0;
    }

    /**
     * True means there is no subtitle row. Null, empty or exactly one space count as blank, while
     * other whitespace, such as two spaces, still counts as a subtitle.
     */
    private boolean hasDirectlyDepartment() {
        return TextUtils.isEmpty(this.mSubtitle) || this.mSubtitle.equals(" ");
    }

    @Override
    public void onBindViewHolder(
            final RecyclerView.ViewHolder holder,
            final int position
    ) {
        // Employee rows are shifted by the subtitle row: with a subtitle, position 1 reads mValues
        // index 0; without one, position 0 does.
        if (holder instanceof EmployeeViewHolder) {
            ((EmployeeViewHolder) holder).setItem(mValues.get(position - getSubtitleSize()));
        } else if (holder instanceof SubtitleViewHolder){
            ((SubtitleViewHolder)holder).setItem();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        // Any view type other than the subtitle gets the employee row layout.
        if (viewType == SUBTITLE_TYPE)
            return new SubtitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.department_attendance_recycler_view_adapter_subtitle, parent, false));
        else
            return new EmployeeViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department_attendance, parent, false));
    }

    public void setItems(
            List<TADepartmentAttendance.Employee> items,
            String subtitle
    ) {
        // Clears and refills the adapter's own list; notifyDataSetChanged is needed because both
        // the row count and the presence of the subtitle row can change.
        this.mValues.clear();
        this.mValues.addAll(items);
        this.mSubtitle = subtitle;
        notifyDataSetChanged();
    }

    public class SubtitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mSubtitleTextView;

        public SubtitleViewHolder(View view) {
            super(view);
            this.mSubtitleTextView = (TextView) view.findViewById(R.id.department_attendance_recycler_view_adapter_subtitle_text_view);
        }

        public void setItem() {
            // Uses the same blank test as hasDirectlyDepartment, so a subtitle row normally has
            // text to show; the GONE branch handles a blank subtitle.
            if (!TextUtils.isEmpty(mSubtitle) && !mSubtitle.equals(" ")) {
                this.mSubtitleTextView.setVisibility(View.VISIBLE);
                this.mSubtitleTextView.setText(mSubtitle);
            } else {
                this.mSubtitleTextView.setVisibility(View.GONE);
            }
        }
    }

    public class EmployeeViewHolder extends RecyclerView.ViewHolder
            implements View.OnTouchListener, View.OnClickListener {
        private final View mView;
        private final View mWaringView;

        private final TextView mTextView_Name;
        private final TextView mInfoTextView;

        private final ImageView mImageView_Photo;

        private final View mIndicatorView;

        /**
         * Holds the last employee bound to this row. onClick reports it, so a recycled row reports
         * whichever employee it currently shows.
         */
        private TADepartmentAttendance.Employee mItem;
        private Context mContext;

        public EmployeeViewHolder(
                Context context,
                View view
        ) {
            super(view);
            this.mContext = context;
            this.mView = view;
            this.mView.setOnClickListener(this);

            this.mTextView_Name = (TextView) view.findViewById(R.id.TextView_item_Name);
            this.mInfoTextView = (TextView) view.findViewById(R.id.item_department_attendance_info_text_view);

            this.mImageView_Photo = (ImageView) view.findViewById(R.id.imageView_personal_photo);
            this.mIndicatorView = view.findViewById(R.id.item_department_attendance_indicator_view);
            this.mWaringView = view.findViewById(R.id.item_department_attendance_warning);
        }

        @Override
        public boolean onTouch(
                View v,
                MotionEvent event
        ) {
            return mView.onTouchEvent(event);
        }

        /**
         * Changes builder in place and returns it. A newline is added only when builder already
         * has text and info is not empty, so an empty section adds nothing.
         */
        private StringBuilder combinedInfo(
                StringBuilder builder,
                StringBuilder info
        ) {
            if (builder.length() != 0 && info.length() != 0) builder.append("\n");
            builder.append(info);
            return builder;
        }

        /**
         * Builds one line per message: the form type's string resource, a space, then its summary
         * time, with newlines between lines. An empty list gives an empty builder, which
         * combinedInfo then skips.
         */
        private StringBuilder getInfo(
                Context context,
                List<? extends DepartmentAttendanceMessage> infos
        ) {
            StringBuilder builder = new StringBuilder();
            for (DepartmentAttendanceMessage info : infos) {
                if (builder.length() != 0) builder.append("\n");
                builder.append(context.getString(info.getFormTypeResId()) + " ");
                builder.append(info.getSummaryTime());
            }
            return builder;
        }

        public void setItem(
                @NonNull TADepartmentAttendance.Employee item
        ) {
            this.mItem = item;

            // Uses white when isShowColor is false; otherwise isAbsence chooses between the two
            // colored backgrounds.
            this.mIndicatorView.setBackgroundResource(
                    this.mItem.isShowColor()
                            ? this.mItem.isAbsence()
                            ? R.color.color_bgn_b40f1b
                            : R.color.color_bgn_00a860
                            : R.color.color_white_bgn
            );
            this.mTextView_Name.setText(this.mItem.getName());
            this.mWaringView.setVisibility(this.mItem.existException() ? View.VISIBLE : View.GONE);

            // Sections come in the order leave, overtime, trip. With no leave, one overtime line
            // and one trip line, the result is those two lines with no leading newline.
            StringBuilder info = combinedInfo(
                    combinedInfo(
                            this.getInfo(this.mContext, this.mItem.getLeaveSheets()),
                            this.getInfo(this.mContext, this.mItem.getOvertimeSheets())
                    ),
                    this.getInfo(this.mContext, this.mItem.getTripSheets())
            );
            // Hidden when all three sections are empty, so the row leaves no blank text area.
            this.mInfoTextView.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
            this.mInfoTextView.setText(info);

            // The placeholder drawable shows in the photo view until the image loads.
            GlideApp.with(this.mContext)
                    .load(this.mItem.getUserPhotoUrl())
                    .placeholder(R.drawable.tube_peoplesearch_myteam_person_pic0_0318)
                    .into(this.mImageView_Photo);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTextView_Name.getText() + "'";
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing until a listener is set; the listener receives the employee model,
            // not the row position.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this.mItem);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.onItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(TADepartmentAttendance.Employee item);
    }
}
