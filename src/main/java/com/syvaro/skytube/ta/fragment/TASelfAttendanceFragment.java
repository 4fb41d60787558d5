/*
 * Shows the personal attendance menu and opens a sub-screen for each entry. onCreateView inflates
 * the layout and creates one ViewHolder per TASelfAttendanceItemType. Each holder binds its item
 * view, sets its label and listens for taps. The holders are kept in a map keyed by type;
 * onDestroyView unbinds them and empties the map. A tap builds the matching fragment and hands it
 * to the host activity for navigation.
 */
package com.syvaro.skytube.ta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.MainFragmentActivity;
import com.syvaro.skytube.NetworkStatus;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.enums.TASelfAttendanceItemType;
import com.syvaro.skytube.utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Map;

public class TASelfAttendanceFragment extends BaseFragment {

    /**
     * Filled in onCreateView and emptied in onDestroyView, so it holds holders only while the
     * fragment's view exists.
     */
    public Map<TASelfAttendanceItemType, ViewHolder> itemTypeViewHolderMap;

    public TASelfAttendanceFragment() {
        super();
        TASelfAttendanceItemType.values();
        // Starts with room for four entries, one for each item type handled in the switches below.
        itemTypeViewHolderMap = new ArrayMap<TASelfAttendanceItemType, ViewHolder>(4);
    }

    @Override
    public NetworkStatus getNetworkStatus() {
        return new NetworkStatus(NetworkStatus.NetworkStatusType.FULL_PAGE, NetworkStatus.RefreshFragment.SELF_ATTENDANCE);
    }

    @Override
    public void hookOnResume() {
        setTitle(R.string.PT_PersonalAttendance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ta_self_attendance, container, false);

        // Holders are created before the tracker reads the labels below, so the tracker calls run
        // after every holder has set its text.
        setItemViewHolder(view);

        // Tracker
        View view1 = view.findViewById(R.id.ll_punched_record);
        TextView textView1 = (TextView) view1.findViewById(R.id.tv_item_tamenu_name);
        // Sends the tracker this item's view together with its current label text.
        tracker.trackView(getClass(), view1, textView1.getText());

        // Tracker
        View view2 = view.findViewById(R.id.ll_leave_type_unused);
        TextView textView2 = (TextView) view2.findViewById(R.id.tv_item_tamenu_name);
        tracker.trackView(getClass(), view2, textView2.getText());

        return view;
    }

    @Override
    public void onDestroyView() {
        // Each holder is unbound before the map is cleared. This drops the references so the
        // destroyed views can be freed, and a later onCreateView starts from an empty map.
        super.onDestroyView();
        // release bindings
        for (ViewHolder viewHolder : itemTypeViewHolderMap.values())
            viewHolder.unbind();

        itemTypeViewHolderMap.clear();
    }

    /**
     * Inner class, so a tap can call getActivity() on the enclosing fragment.
     */
    public class ViewHolder implements View.OnClickListener {

        @Bind(R.id.tv_item_tamenu_name)
        public TextView tvName;

        @Bind(R.id.rl_item_tamenu_container)
        public RelativeLayout rlContainer;

        public View itemView;
        public TASelfAttendanceItemType itemType;

        public ViewHolder(View parentLayout, TASelfAttendanceItemType type) {
            // The type supplies the id of its own item view. That view must be in the parent
            // layout, because it becomes the root that ButterKnife binds against.
            itemView = parentLayout.findViewById(type.getItemViewId());
            itemType = type;

            ButterKnife.bind(this, itemView);

            // set tv_item_tamenu_name label
            int resourceId;
            switch (type) {
                case Wall:
                    resourceId = R.string.SH_MessageCenter;
                    // The Wall item gets a label but is hidden, and its tap does nothing.
                    this.itemView.setVisibility(View.GONE);
                    break;
                case PunchedRecord:
                    resourceId = R.string.PT_AttendanceRecord;
                    break;
                case LeaveTypeUnused:
                    resourceId = R.string.SH_CheckUnusedLeave;
                    break;
                case ApplyFormRecord:
                    resourceId = R.string.PT_FormRecords;
                    break;
                default:
                    resourceId = -1;
                    break;
            }
            tvName.setText(resourceId);

            // The whole item view takes the tap, not only the label.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // frag stays null for Wall and for any type not listed, so those taps do nothing.
            BaseFragment frag = null;
            switch (itemType) {
                case Wall:
                    break;
                case PunchedRecord:
                    // Opens the punch record for the current user, starting at today's date.
                    frag = TANewRecordFragment.newInstance(Utils.getCurrentUserId(), CalendarDay.today().getDate());
                    break;
                case LeaveTypeUnused:
                    frag = new TALeaveTypeUnusedFragment();
                    break;
                case ApplyFormRecord:
                    frag = new TAApplyFormRecordsFragment();
                    break;
            }
            if (frag != null) {
                // The cast assumes the hosting activity is a MainFragmentActivity, and navigation
                // goes through it.
                MainFragmentActivity mainFragmentActivity = ((MainFragmentActivity) getActivity());
                mainFragmentActivity.navigateToFragment(frag);
            }
        }

        public void unbind() {
            ButterKnife.unbind(this);
        }
    }

    /**
     * Builds one holder for each enum constant. put replaces any holder already stored for that
     * type.
     */
    public void setItemViewHolder(View parentOfAllMenuView) {
        for (TASelfAttendanceItemType type : TASelfAttendanceItemType.values()) {
            itemTypeViewHolderMap.put(type, new ViewHolder(parentOfAllMenuView, type));
        }
    }
}
