/*
 * Lets the user build a list of leave categories from the leave types passed in the arguments,
 * then hands that list back. onCreate reads the required types and any existing categories into
 * the adapter. The add button opens a selector dialog that offers only the types no listed
 * category uses yet, and each picked category is appended to the adapter. The finish action sends
 * the list to the listener and to the parent fragment manager as a fragment result, then goes
 * back. Whether the add button shows follows the adapter's hasValidItem, and it stops taking
 * clicks after a category with leave code H2005.
 */
package com.syvaro.skytube.ta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvaro.skytube.BaseFragment;
import com.syvaro.skytube.R;
import com.syvaro.skytube.ta.adapter.LeaveTypeSelectorAdapter;
import com.syvaro.skytube.ta.model.TALeaveCategory;
import com.syvaro.skytube.ta.model.TALeaveType;
import com.syvaro.skytube.ta.view.TALeaveCategoryItemView;

import java.util.ArrayList;
import java.util.List;

public class TALeaveCategorySelectorFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for the parcelable list of leave types; when arguments exist, onCreate throws
     * if this entry is missing or null.
     */
    public static final String TAG_ARGS_TYPES = "LeaveTypes";
    public static final String TAG_ARGS_CATEGORIES = "Categories";
    /**
     * Key of the category list inside the result bundle; the bundle is published under
     * KEY_PICK_LEAVE_CATEGORY.
     */
    public static final String KEY_LEAVE_CATEGORY = "leave_category";
    public static final String KEY_PICK_LEAVE_CATEGORY = "pick_leave_category";

    /**
     * Optional callback that receives the final list when the finish action is pressed.
     */
    private OnSelectedListener mOnSelectedListener;

    private RecyclerView mLeaveCategoryRecyclerView;
    private View mAddView;
    private CustomLeaveTypeSelectorAdapter mAdapter;

    /**
     * Working copy of the leave types; the add button copies it and filters out the types already
     * in use before offering them.
     */
    private List<TALeaveType> mLeaveTypeList = new ArrayList<>();

    public TALeaveCategorySelectorFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before the arguments are read, so onCreateView can attach it even
        // when there are no arguments.
        mAdapter = new CustomLeaveTypeSelectorAdapter();
        // With no arguments nothing is loaded; with arguments, the types entry must exist and be
        // non-null.
        if(getArguments() != null) {
            if(!getArguments().containsKey(TAG_ARGS_TYPES)
                    || getArguments().get(TAG_ARGS_TYPES) == null){
                throw new IllegalArgumentException("Leave Type Is Null.");
            }
            ArrayList<TALeaveType> leaveTypeList = getArguments().getParcelableArrayList(TAG_ARGS_TYPES);
            mLeaveTypeList.addAll(leaveTypeList);
            mAdapter.setLeaveTypes(leaveTypeList);
            if(getArguments().containsKey(TAG_ARGS_CATEGORIES)
                    && getArguments().get(TAG_ARGS_CATEGORIES) != null){
                TALeaveCategory.TALeaveCategoryList categories =
                        (TALeaveCategory.TALeaveCategoryList)
                                getArguments().getSerializable(TAG_ARGS_CATEGORIES);
                // An empty incoming category list gets one entry from createEmpty, so the adapter
                // does not start with zero items on this path.
                if(categories.size() == 0) categories.add(TALeaveCategory.createEmpty(getContext()));
                mAdapter.setItems(categories);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ta_leave_category_selector,
                container, false);
        findView(view);
        mLeaveCategoryRecyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity()));
        mLeaveCategoryRecyclerView.setAdapter(mAdapter);

        mAddView.setOnClickListener(getAddViewOnClickListener());
        // Visibility is set here from the initial items and again after each adapter selection
        // through postOnSelected.
        setAddViewVisibility();
        return view;
    }

    private void findView(View view){
        mLeaveCategoryRecyclerView = view.findViewById(R.id.list_leave_category);
        mAddView = view.findViewById(R.id.ibtn_add);
    }

    private View.OnClickListener getAddViewOnClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on a copy so that removing used types leaves mLeaveTypeList intact. For
                // example, types A, B, C with a listed category of type B offer only A and C.
                ArrayList<TALeaveType> types = new ArrayList<>(mLeaveTypeList);
                ArrayList<TALeaveCategory> items = (ArrayList<TALeaveCategory>)mAdapter.getItems();
                if(items != null){
                    for(TALeaveCategory category : items){
                        if(!category.getType().isEmpty()
                                && types.contains(category.getType())){
                            types.remove(category.getType());
                        }
                    }
                }

                TALeaveCategoryItemView.showSelectorDialog(
                        getContext(), types,
                        getLeaveCategoryItemViewOnSelectedListener());
            }
        };
    }

    private TALeaveCategoryItemView.OnSelectedListener getLeaveCategoryItemViewOnSelectedListener(){
        return new TALeaveCategoryItemView.OnSelectedListener() {
            @Override
            public void OnSelected(TALeaveCategory category) {
                // A cancelled or blank pick is ignored and adds nothing.
                if(category == null
                        || category.getType() == null
                        ||category.getType().isEmpty()) return;
                // A leave code of H2005 (any case) reloads the types from the original arguments
                // and makes the add button unclickable. Any other code makes it clickable again.
                // The category is appended in both cases.
                if(category.getLeaveCode().equalsIgnoreCase("H2005")){
                    ArrayList<TALeaveType> leaveTypeList = getArguments().getParcelableArrayList(TAG_ARGS_TYPES);
                    mLeaveTypeList.clear();
                    mLeaveTypeList.addAll(leaveTypeList);
                    mAdapter.setLeaveTypes(leaveTypeList);
                    mAdapter.notifyDataSetChanged();

                    mAddView.setClickable(false);
                } else {
                    mAddView.setClickable(true);
                }

                mAdapter.addItem(category);
            }
        };
    }

    /**
     * The add button shows only while the adapter's items report a valid item; otherwise it is
     * GONE and takes no layout space.
     */
    private void setAddViewVisibility(){
        mAddView.setVisibility(
                mAdapter
                        .getItems()
                        .hasValidItem(getContext())
                        ? View.VISIBLE
                        : View.GONE);
    }

    public OnSelectedListener getOnSelectedListener() {
        return mOnSelectedListener;
    }

    public void setOnSelectedListener(OnSelectedListener mOnSelectedListener) {
        this.mOnSelectedListener = mOnSelectedListener;
    }

    @Override
    public void hookOnResume() {
        setTitle(R.string.SH_LeaveType);
        // On resume, clickability is rebuilt from the first item's leave code, using the same
        // H2005 rule that applies when a category is picked.
        if(mAdapter.getItems().size() > 0){
            TALeaveCategory item = mAdapter.getItems().get(0);
            if(item.getLeaveCode().equalsIgnoreCase("H2005")){
                mAddView.setClickable(false);
            } else {
                mAddView.setClickable(true);
            }
        }

        // Puts the finish button in the action bar with this fragment as its listener, so its
        // clicks reach onClick below.
        setPlusAction(R.drawable.button_finish_selector, this);
    }

    @Override
    public void onClick(View v) {
        int vId =v.getId();
        // Only the action-bar finish button is handled. The list goes to the listener if one is
        // set, is also published as a fragment result, and then the screen closes with a back
        // press.
        if(vId == R.id.iv_actionbar_plus) {
            if(mOnSelectedListener != null){
                mOnSelectedListener.OnSelected(mAdapter.getItems());
            }

            Bundle args = new Bundle();
            args.putSerializable(KEY_LEAVE_CATEGORY, mAdapter.getItems());
            // The result is set before the back press, so it is registered before this fragment
            // leaves.
            getParentFragmentManager().setFragmentResult(KEY_PICK_LEAVE_CATEGORY, args);
            getActivity().onBackPressed();
        }
    }

    /**
     * Runs the base selection handling, then rechecks whether the add button should show.
     */
    public class CustomLeaveTypeSelectorAdapter extends LeaveTypeSelectorAdapter{
        private CustomLeaveTypeSelectorAdapter() {}

        @Override
        public void postOnSelected(){
            super.postOnSelected();
            setAddViewVisibility();
        }
    }

    /**
     * Receives the full category list when the user finishes.
     */
    public interface OnSelectedListener{
        void OnSelected(TALeaveCategory.TALeaveCategoryList categoryList);
    }
}
