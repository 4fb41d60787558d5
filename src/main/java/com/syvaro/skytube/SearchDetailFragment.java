/*
 * Shows one employee's details on a search page, starting from the summary employee in the
 * arguments and then filling in the full record fetched from the server. onCreate builds a shared
 * callback and reads the argument, and onCreateView builds the header from that argument and finds
 * the detail views. onActivityCreated then starts a chain of load steps that the callback advances
 * by task code: fields first, then the employee, then closing the loading dialog. The loaded
 * employee drives the extension rows, the contents text and the department member list, and
 * unlocks the add-assignment and add-note buttons.
 */
package com.syvaro.skytube;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.FragmentKt;

import app.ui.GlideApp;

import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.APIClient;
import com.syvaro.skytube.model.BasicField;
import com.syvaro.skytube.model.DepartmentMembers;
import com.syvaro.skytube.model.Employee;
import com.syvaro.skytube.model.PanelIcon;
import com.syvaro.skytube.utils.UIHelper;
import com.syvaro.skytube.view.EmployeeInfoView;

import net.rentarex.RequestCallback;
import app.assignment.ui.AddAssignmentFragmentArgs;
import app.postnote.AddPostNoteFragmentArgs;
import app.ui.DepartmentCodeComparator;
import app.ui.SearchDetailBackClickListener;
import app.ui.EmployeeDetailClickListener;

import java.util.Collections;
import java.util.List;

public class SearchDetailFragment extends BaseActionBarFragment {

    /**
     * The step numbers of runLoadStep are offsets from this base: +0 loads fields, +1 loads the
     * employee, +2 finishes.
     */
    public static final int BASE_INDEX = 0;
    public View addListButton;
    public View addNoteButton;
    public LayoutInflater inflater;
    public Employee employee;
    /**
     * Summary employee from the fragment arguments; step 1 fetches by its id, while employee holds
     * the full record once it is loaded.
     */
    public Employee employeeArg;
    public DepartmentMembers departmentMembers;
    public EmployeeInfoView employeeInfoView;
    public LinearLayout containerLayout;
    public LinearLayout employeeListLayout;
    /**
     * A single callback is shared by both API calls; onSuccess tells them apart by task code and
     * starts the next step.
     */
    public RequestCallback callback;
    public TextView titleView;
    public View areaView;
    public List<BasicField> basicFields;


    public View extensionInfoView;

    public View phoneLayout;
    public TextView phoneTextView;

    public View mailLayout;
    public TextView mailTextView;

    public View businessPhoneLayout;
    public TextView businessPhoneTextView;

    public TextView contentTextView;

    public View.OnClickListener backClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };

    /**
     * Clears the old rows and rebuilds the member list on each call, so calling it from both
     * onResume and the load callback does not duplicate entries. With no activity or no members
     * the container is made INVISIBLE, which still keeps its space in the layout.
     */
    public void showDepartmentMembers(){
        if(getActivity()==null || departmentMembers==null || departmentMembers.isEmpty()){
            containerLayout.setVisibility(View.INVISIBLE);
            return;
        }

        containerLayout.setVisibility(View.VISIBLE);
        employeeListLayout.removeAllViews();

        for(DepartmentMembers.DepartmentMember member : departmentMembers){
            View view = inflater.inflate(R.layout.item_people_search_department_member, null,  false);
            TextView departmentTextView = view.findViewById(R.id.item_people_search_department_member_department);
            TextView nameTextView = view.findViewById(R.id.item_people_search_department_member_name);

            departmentTextView.setText(member.getDeptName());
            nameTextView.setText(member.getChineseName());
            // Every member gets a row, but the row for the employee being shown gets no click
            // listener, so it cannot open itself again. This needs employee to be set, which holds
            // in both callers.
            if(!employee.getEmployeeId().equals(member.getEmployeeId())) {
                view.setOnClickListener(new EmployeeDetailClickListener(this, member));
            }
            employeeListLayout.addView(view);
        }
    }

    /**
     * Shows a detail row only when the user's field settings hold a field with the same code
     * marked for display. A missing code, an empty settings list or a null one each leave the row
     * GONE. The settings are fetched once and cached in basicFields, and the text is set either
     * way.
     */
    public final void bindFieldRow(String content, View contentLayout, TextView contentTextView, BasicField.Field field){
        if(basicFields==null){
            basicFields = BasicField.getMyBasicFields(getActivity());
        }
        boolean flag = false;
        if(basicFields!=null && !basicFields.isEmpty()){
            for(BasicField basicField : basicFields){
                if(basicField.getCode().equals(field.getCode())){
                    flag = basicField.isDisplay();
                    break;
                }
            }
        }
        contentLayout.setVisibility(flag?View.VISIBLE:View.GONE);
        contentTextView.setText(content);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The action bar is rebuilt on every resume. The title and member list are redrawn only
        // when a full employee is already loaded; otherwise the load callback fills them later.
        View view = initActionBar(R.layout.actionbar_search_detail);
        titleView = (TextView) view.findViewById(R.id.tv_search_detail_title);
        view.findViewById(R.id.iv_actionbar_back).setOnClickListener(backClickListener);
        areaView = view.findViewById(R.id.rl_search_detail_area);
        areaView.setOnClickListener(new SearchDetailBackClickListener(this));

        if(employee!=null){
            titleView.setText(UIHelper.getEmployeeNameWithLocal(employee));
            showDepartmentMembers();
        }
    }


    @Override
    public PanelIcon getBottomPanelIndex() {
        return PanelIcon.SEARCH;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The full load runs while no employee is held. If this instance already loaded one, the
        // employee is fetched again so the recreated views are filled.
        if(employee==null){
            runLoadStep(BASE_INDEX + 0);
        } else {
            // Step 1 does not open the dialog itself, so it is opened here to pair with the
            // dismiss in step 2 or in onFailure.
            showLoadDialog();
            runLoadStep(BASE_INDEX + 1);
        }
    }

    // Steps: load all fields, then load the employee, then close the loading dialog
    public final void runLoadStep(int index){
        // Indexes outside the three steps match no case and do nothing.
        switch (index){
            case BASE_INDEX :
                showLoadDialog();
                APIClient.getInstance().getAllField(getContext(), false, false, callback);
                break;
            case BASE_INDEX + 1 :
                APIClient.getInstance().getEmployeeById(getActivity(), employeeArg.getEmployeeId(), callback);
                break;
            case BASE_INDEX + 2 :
                dismissLoadDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = new APICallbackFactory.SimpleCallback(this) {
            @Override
            public void onSuccess(int taskCode, Object data) {
                // Result of getEmployeeById
                if (taskCode == 7) {
                    // The photo, title and info view switch from the summary argument to the full
                    // record.
                    employee = (Employee)data;
                    GlideApp.with(requireContext())
                            .load(employee.getUserPhotoUrl())
                            .placeholder(R.drawable.photos)
                            .into(employeeInfoView.getUserImageView());

                    titleView.setText(UIHelper.getEmployeeNameWithLocal(employee));

                    employeeInfoView.setUpView(employee);

                    // Each row is shown or hidden by the user's field settings through
                    // bindFieldRow.
                    bindFieldRow(employee.getExtension(), phoneLayout, phoneTextView, BasicField.Field.EXTENSION_NUMBER);
                    bindFieldRow(employee.getDisplayBusinessEmail(), mailLayout, mailTextView, BasicField.Field.BUSINESS_EMAIL);
                    bindFieldRow(employee.getmDisplay_BusinessMobileNumber(), businessPhoneLayout, businessPhoneTextView, BasicField.Field.BUSINESS_MOBILE);

                    if(TextUtils.isEmpty(employee.getContents())) {
                        contentTextView.setVisibility(View.GONE);
                    } else {
                        contentTextView.setVisibility(View.VISIBLE);
                        contentTextView.setText(employee.getContents());
                    }

                    // The extension info block is hidden only when all four rows are GONE. For
                    // example, a hidden extension and phone with a visible email keeps it shown.
                    boolean haveContent = false;
                    for(View view : new View[]{phoneLayout, mailLayout, businessPhoneLayout, contentTextView}) {
                        if(view.getVisibility() != View.GONE) {
                            haveContent = true;
                            break;
                        }
                    }

                    extensionInfoView.setVisibility(haveContent ? View.VISIBLE : View.GONE);

                    departmentMembers = employee.getDepartmentMembers();
                    // Members are ordered by DepartmentCodeComparator before they are displayed.
                    Collections.sort(departmentMembers, new DepartmentCodeComparator(SearchDetailFragment.this));
                    showDepartmentMembers();
                    // Closing the dialog is the last step and runs after every view is filled.
                    runLoadStep(BASE_INDEX+2);
                } else if(taskCode == 12) {
                    // Result of getAllField
                    runLoadStep(BASE_INDEX+1);
                }
            }

            @Override
            public void onFailure(int taskCode, String responseBody) {
                // A failing call ends the chain here and no later step runs; closing the dialog
                // keeps the loading indicator from staying open.
                dismissLoadDialog();
            }
        };

        Bundle bundle = getArguments();
        if(bundle!=null){
            // Read under the key Arguments_EMPLOYEE; without arguments, employeeArg stays null.
            employeeArg = (Employee)bundle.getSerializable("Arguments_EMPLOYEE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;

        View view = inflater.inflate(R.layout.fragment_search_employee, null, false);
        addListButton = view.findViewById(R.id.ibtn_search_add_list);
        addListButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Ignored until the full employee has loaded, so navigation carries the fetched
                // record rather than the summary argument.
                if(SearchDetailFragment.this.employee == null)
                    return;

                NavController controller = FragmentKt.findNavController(SearchDetailFragment.this);
                // With single-top launch, a destination already on top of the back stack is reused
                // instead of stacked again; all four transitions fade.
                controller.navigate(R.id.addAssignmentFragment, new AddAssignmentFragmentArgs(SearchDetailFragment.this.employee).toBundle(),
                        new NavOptions.Builder().setLaunchSingleTop(true).
                                setEnterAnim(R.anim.fade_in).setExitAnim(R.anim.fade_out)
                                .setPopEnterAnim(R.anim.fade_in).setPopExitAnim(R.anim.fade_out).build());


            }
        });
        addNoteButton = view.findViewById(R.id.ibtn_search_add_note);
        addNoteButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(SearchDetailFragment.this.employee == null)
                    return;

                NavController controller = FragmentKt.findNavController(SearchDetailFragment.this);
                controller.navigate(R.id.addPostNoteFragment, new AddPostNoteFragmentArgs(SearchDetailFragment.this.employee).toBundle(),
                        new NavOptions.Builder().setLaunchSingleTop(true).
                                setEnterAnim(R.anim.fade_in).setExitAnim(R.anim.fade_out)
                                .setPopEnterAnim(R.anim.fade_in).setPopExitAnim(R.anim.fade_out).build());
            }
        });


        employeeInfoView = new EmployeeInfoView(view);
        // The header is filled at once from the summary argument, so the name and photo show while
        // the full record loads.
        employeeInfoView.setBasisView(employeeArg);

        GlideApp.with(requireContext())
                .load(employeeArg.getUserPhotoUrl())
                .placeholder(R.drawable.photos)
                .into(employeeInfoView.getUserImageView());

        extensionInfoView = view.findViewById(R.id.employee_extension_info_view);
        phoneLayout = view.findViewById(R.id.search_detail_phone_layout);
        phoneTextView = view.findViewById(R.id.search_detail_phone_text_view);

        mailLayout = view.findViewById(R.id.search_detail_mail_layout);
        mailTextView = view.findViewById(R.id.search_detail_mail_text_view);

        businessPhoneLayout = view.findViewById(R.id.search_detail_business_phone_layout);
        businessPhoneTextView = view.findViewById(R.id.search_employee_business_phone_text_view);

        contentTextView = view.findViewById(R.id.search_detail_content_text_view);

        // showDepartmentMembers uses these to show or hide the member section and refill its rows.
        containerLayout = (LinearLayout) view.findViewById(R.id.ll_search_employee_container);
        employeeListLayout = (LinearLayout) view.findViewById(R.id.ll_search_employee_list);
        return view;
    }
}
