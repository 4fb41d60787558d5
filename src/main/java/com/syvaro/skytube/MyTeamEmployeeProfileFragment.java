/*
 * Shows one team member's profile in five collapsible sections: on resume it fetches the profile
 * for the employee id, then the field configuration, and fills the sections only once both have
 * arrived and the fragment is attached. The flags profileLoaded and basicFieldsLoaded gate
 * rendering through renderIfReady, and basicFieldsByCode decides which configurable rows appear
 * and what they are called. Section headers toggle their containers through onClick, which keeps
 * at most one section open. Education and work entry headers toggle their detail panels through
 * expandClickListener. Two buttons open the assignment and note screens with an Employee built
 * from the loaded profile.
 */
package com.syvaro.skytube;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.navigation.NavOptions;
import androidx.navigation.fragment.FragmentKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.GlideApp;

import com.syvaro.skytube.controller.APICallbackFactory;
import com.syvaro.skytube.controller.APIClient;
import com.syvaro.skytube.controller.SimpleAPIClient;
import com.syvaro.skytube.model.BasicField;
import com.syvaro.skytube.model.Employee;
import com.syvaro.skytube.model.MyTeamProfileEmployee;
import com.syvaro.skytube.model.Working;
import com.syvaro.skytube.ta.utils.DecimalFormatUtil;
import com.syvaro.skytube.view.BaseSwipeRefreshLayout;
import com.syvaro.skytube.view.EmployeeInfoView;

import net.rentarex.RequestCallback;
import app.assignment.ui.AddAssignmentFragmentArgs;
import app.postnote.AddPostNoteFragmentArgs;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the five section headers; the per-entry headers inside education
 * and work use expandClickListener instead.
 */
public class MyTeamEmployeeProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the "key_employee_id" argument in onCreate, sent as the id of the profile request
     * and copied onto the loaded profile.
     */
    public String employeeId;
    /**
     * Used only to show a loading spinner; its refresh listener just stops the spinner, so pulling
     * down does not reload anything.
     */
    public BaseSwipeRefreshLayout swipeRefreshLayout;

    public LinearLayout workContainer;
    public LinearLayout infoContainer;
    public LinearLayout schoolContainer;
    public LinearLayout contactContainer;
    public LinearLayout seniorityContainer;

    public RelativeLayout workIndicator;
    public RelativeLayout infoIndicator;
    public RelativeLayout schoolIndicator;
    public RelativeLayout contactIndicator;
    public RelativeLayout seniorityIndicator;

    /**
     * Section header that onClick last handled, kept so its tag and arrow can be reset when a
     * different header is clicked.
     */
    public View expandedView;

    public View addListButton;
    public View addNoteButton;

    /**
     * Stays null until the profile request succeeds; both navigation buttons ignore taps while it
     * is null.
     */
    public MyTeamProfileEmployee employee;
    /**
     * Loaded from resources in onCreate and indexed by position in the render methods: seniority
     * uses indices 0 to 5, contact 0 to 2, and the profile labels 0, 1, 2 and 4.
     */
    public String[] seniorityLabels;
    public String[] contactLabels;
    public String[] profileLabels;

    public EmployeeInfoView employeeInfoView;
    public TextView contentView;
    /**
     * Each flag is set by the success of its own request, and renderIfReady needs both; once true
     * they stay true for this instance, so a later resume rebuilds from cached data.
     */
    public boolean basicFieldsLoaded;
    public boolean profileLoaded;
    /**
     * Entry header that expandClickListener last opened, shared by the school and work lists so
     * that its panel can be closed when any other entry header is clicked.
     */
    public View selectedView;
    /**
     * Field configuration keyed by BasicField code; a row tied to a BasicField.Field is shown only
     * if its entry exists and reports isDisplay.
     */
    public HashMap<String, BasicField> basicFieldsByCode = new HashMap<>();
    /**
     * Built in onCreate and handed to getAllField once the profile has loaded, which chains the
     * two requests.
     */
    public RequestCallback fieldCallback;

    /**
     * Each map links an entry header to its detail panel and is cleared and refilled by
     * renderEducation or renderWork; sectionExpandMap links the five section headers to their
     * containers and is built in onCreateView.
     */
    public HashMap<RelativeLayout, LinearLayout> schoolExpandMap = new HashMap<>();
    public HashMap<RelativeLayout, LinearLayout> workExpandMap = new HashMap<>();
    public HashMap<RelativeLayout, LinearLayout> sectionExpandMap = new HashMap<>();

    public static final int DEFAULT_FLAG = 0x0;

    /**
     * A Boolean tag on the header records whether it is open: a null or false tag opens it with
     * the up arrow, a true tag closes it with the down arrow. The panel is looked up in the school
     * map first, then in the work map.
     */
    public View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Boolean flag = (Boolean) v.getTag();
            int displayFlag;
            int imageResourceId;
            if (flag == null || !flag.booleanValue()) {
                flag = true;
                displayFlag = View.VISIBLE;
                imageResourceId = R.drawable.tube_20150202_up_w;
            } else {
                flag = false;
                displayFlag = View.GONE;
                imageResourceId = R.drawable.tube_20150202_more_w;
            }
            // Stored back on the header so the next click on it takes the opposite branch.
            v.setTag(flag);
            ((ImageView) v.findViewById(R.id.iv_profile_arrow_indicator)).setImageResource(imageResourceId);

            LinearLayout content = null;

            if (schoolExpandMap != null && !schoolExpandMap.isEmpty()) {
                content = schoolExpandMap.get(v);
            }

            // Hides every panel of the list that owns the clicked header, so that at most one
            // panel per list is open before the toggle is applied below.
            if (content != null) {
                Collection<LinearLayout> list = schoolExpandMap.values();
                for (LinearLayout p : list) {
                    p.setVisibility(View.GONE);
                }
            } else {
                if (workExpandMap != null && !workExpandMap.isEmpty()) {
                    content = workExpandMap.get(v);
                }
                if (content != null) {
                    Collection<LinearLayout> list = workExpandMap.values();
                    for (LinearLayout p : list) {
                        p.setVisibility(View.GONE);
                    }
                }
            }

            // When a different header is clicked, the previous one is reset: its false tag means
            // the next click reopens it, and its panel and arrow go back to the closed state.
            if (!v.equals(selectedView)) {
                if (selectedView != null) {
                    selectedView.setTag(false);
                    // The previous header may come from either list, so the school map is checked
                    // first and the work map is the fallback.
                    LinearLayout previousContent = schoolExpandMap.containsKey(selectedView)
                            ? schoolExpandMap.get(selectedView) : workExpandMap.get(selectedView);
                    if (previousContent != null) {
                        previousContent.setVisibility(View.GONE);
                    }
                    ((ImageView) selectedView.findViewById(R.id.iv_profile_arrow_indicator)).setImageResource(R.drawable.tube_20150202_more_w);
                }

                selectedView = v;
            }

            // Applied last so that the hides above cannot undo it; for example, a second click on
            // an open header finds a true tag and sets its panel to GONE.
            content.setVisibility(displayFlag);
        }
    };

    /**
     * Adds a row under a custom label only when the configuration shows the field. For example, if
     * the JOB_GRADE entry has isDisplay false, or there is no such entry, the grade seniority row
     * is left out.
     */
    public final void putIfDisplayed(Map<Object, String> items, BasicField.Field field, String label, String value) {
        BasicField basicField = basicFieldsByCode.get(field.getCode());
        if (basicField != null && basicField.isDisplay()) {
            items.put(label, value);
        }
    }

    /**
     * Clears the container and inflates one row per map entry in iteration order; callers pass a
     * LinkedHashMap, so rows appear in insertion order. A BasicField.Field key is skipped when its
     * configuration entry is missing or hidden, and otherwise takes the configured name. Any other
     * key is shown with its toString.
     */
    public final void populateInfoRows(LinearLayout container, Map<Object, String> rows) {
        container.removeAllViews();

        // Counts only the rows actually added, so skipped fields do not break the alternating
        // backgrounds: if the second entry is skipped, the third entry becomes row 1 and gets the
        // odd-row color.
        int rowIndex = 0;
        for (Map.Entry<Object, String> item : rows.entrySet()) {
            String fieldValue = item.getValue();
            String fieldName;
            if (item.getKey() instanceof BasicField.Field) {
                BasicField basicField = basicFieldsByCode.get(((BasicField.Field) item.getKey()).getCode());
                if (basicField == null || !basicField.isDisplay()) {
                    continue;
                }
                fieldName = basicField.getName();
            } else {
                fieldName = item.getKey().toString();
            }

            View infoItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_profile_info, null);
            TextView fieldNameTextView = (TextView) infoItem.findViewById(R.id.tv_profile_info_name);
            TextView fieldValueTextView = (TextView) infoItem.findViewById(R.id.tv_profile_info_value);

            fieldNameTextView.setText(fieldName);
            fieldValueTextView.setText(fieldValue);
            infoItem.setBackgroundResource(rowIndex % 2 == 0
                    ? R.color.color_bgn_d8d5d0
                    : R.color.color_white_bgn);
            container.addView(infoItem);
            rowIndex++;
        }
    }

    /**
     * Negative values show as "N/A"; for example, -1 gives "N/A", and 0 or more goes through the
     * shared decimal format.
     */
    public final String formatSeniority(double value) {
        return value < 0 ? "N/A" : DecimalFormatUtil.BASE_DECIMAL_FORMAT.format(value);
    }

    /**
     * Called from the resume path and from both field callbacks, and synchronized so that two
     * calls cannot render at the same time. It renders only with both flags set and the fragment
     * attached, so a callback that arrives after detachment draws nothing.
     */
    public synchronized void renderIfReady() {
        boolean canRender = basicFieldsLoaded && profileLoaded && isAdded();
        if (canRender) {
            renderSeniority();
            renderBasicInfo();
            renderEducation();
            renderWork();
            renderEmergencyContact();
        }
    }

    /**
     * When both loads have already succeeded, for example on returning from a screen opened by the
     * buttons, the views are rebuilt from the cached profile with no network call. Otherwise the
     * profile is requested, and its success starts the field request.
     */
    @Override
    public void hookOnResume() {
        setTitle(R.string.SH_MyTeam);

        if (profileLoaded && basicFieldsLoaded) {
            employeeInfoView.setUpView(employee);
            // In this path the content view is only ever made visible, because onCreateView has
            // just hidden it.
            if (!TextUtils.isEmpty(employee.getContent())) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(employee.getContent());
            }
            renderIfReady();
            return;
        }

        // The spinner is switched on 100 ms later through refreshRunnable, and pull-to-refresh is
        // disabled while loading.
        swipeRefreshLayout.postDelayed(refreshRunnable, 100);
        swipeRefreshLayout.setEnabled(false);

        SimpleAPIClient.getInstance().get(getContext(), MyTeamProfileEmployee.class, employeeId,
                new APICallbackFactory.SimpleRequestCallback(this) {

                    @Override
                    public void onSuccess(Object obj) {
                        MyTeamProfileEmployee profileEmployee = (MyTeamProfileEmployee) obj;
                        swipeRefreshLayout.setRefreshing(false);
                        // Set before the field request starts, so the field callback's
                        // renderIfReady finds the profile ready.
                        profileLoaded = true;
                        employee = profileEmployee;
                        // The id from the arguments is copied onto the model after it arrives.
                        employee.setEmployeeId(employeeId);

                        employeeInfoView.setUpView(employee);

                        if (TextUtils.isEmpty(employee.getContent())) {
                            contentView.setVisibility(View.GONE);
                        } else {
                            contentView.setVisibility(View.VISIBLE);
                            contentView.setText(employee.getContent());
                        }

                        // The fields are requested only after the profile succeeds; the result
                        // comes back through fieldCallback, which acts only on request code 12.
                        APIClient.getInstance().getAllField(MyTeamEmployeeProfileFragment.this.getActivity(), true, false, fieldCallback);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // Failures only stop the spinner; profileLoaded stays false, so the next
                        // resume requests the profile again.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNetworkFailed() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Shows three label rows when a contact exists, or a single empty-state message otherwise. Its
     * keys are plain labels, so these rows appear whatever the field configuration says.
     */
    public final void renderEmergencyContact() {
        if (employee.getContact() != null) {
            Map<Object, String> items = new LinkedHashMap<>();
            items.put(contactLabels[0], employee.getContact().getEmergencyName());
            items.put(contactLabels[1], employee.getContact().getEmergencyRelationship());
            items.put(contactLabels[2], employee.getContact().getEmergencyMobileNumber());
            populateInfoRows(contactContainer, items);
        } else {
            contactContainer.removeAllViews();
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_view, null);
            TextView textView = (TextView) emptyView.findViewById(R.id.name_text_view);
            textView.setText(R.string.SH_NoEmergencyContact);
            contactContainer.addView(emptyView);
        }
    }

    /**
     * Mixes rows with fixed labels, which always appear, and rows keyed by BasicField.Field, which
     * appear only when configured as displayed and then take the configured name. Insertion order
     * is the display order.
     */
    public void renderBasicInfo() {
        Map<Object, String> items = new LinkedHashMap<>();
        items.put(profileLabels[1], employee.getDepartmentName());
        items.put(profileLabels[2], employee.getJobTitle());
        items.put(BasicField.Field.JOB_GRADE, employee.getJobGrade());
        items.put(profileLabels[0], employee.getBirthday());
        items.put(profileLabels[4], employee.getMobileNumber());
        items.put(BasicField.Field.BUSINESS_MOBILE, employee.getBusinessMobileNumber());
        items.put(BasicField.Field.EXTENSION_NUMBER, employee.getExtensionNumber());
        items.put(BasicField.Field.BUSINESS_EMAIL, employee.getBusinessEmail());

        populateInfoRows(infoContainer, items);
    }

    /**
     * Clears the map and the container before rebuilding, so repeated renders do not duplicate
     * entries. Each school adds its header and then its hidden detail panel, and each header is
     * registered in schoolExpandMap for expandClickListener.
     */
    public void renderEducation() {
        if (schoolExpandMap == null) {
            return;
        }
        schoolExpandMap.clear();
        schoolContainer.removeAllViews();

        for (int i = 0; i < employee.getSchoolList().size(); i++) {
            MyTeamProfileEmployee.Education education = employee.getSchoolList().get(i);

            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_profile_school_certificate_header, null);
            TextView schoolNameView = (TextView) itemView.findViewById(R.id.tv_profile_folder_name);
            TextView schoolDurationView = (TextView) itemView.findViewById(R.id.tv_profile_folder_time);
            RelativeLayout indicator = (RelativeLayout) itemView.findViewById(R.id.rl_profile_second_forder_indicator);

            schoolNameView.setText(education.getAcademyName());
            schoolDurationView.setText(education.getDuration());

            // Even indexes get the first background and odd indexes the second; for example, the
            // third school (i = 2) gets the first.
            int indicatorResourceId = (i % 2 == 0) ? R.drawable.tube_20150202_a2_1 : R.drawable.tube_20150202_a2_3;
            indicator.setOnClickListener(expandClickListener);
            indicator.setBackgroundResource(indicatorResourceId);
            schoolContainer.addView(indicator);

            View expandView = LayoutInflater.from(getActivity()).inflate(R.layout.item_myteam_profile_school_content, null);
            TextView summaryDurationView = (TextView) expandView.findViewById(R.id.tv_profile_sc_duration);
            TextView degreeView = (TextView) expandView.findViewById(R.id.tv_profile_sc_education_degree);
            TextView statusView = (TextView) expandView.findViewById(R.id.tv_profile_sc_status);
            TextView schoolTitleView = (TextView) expandView.findViewById(R.id.tv_profile_sc_schol_name);
            TextView schoolDeptView = (TextView) expandView.findViewById(R.id.tv_profile_sc_dept_name);

            degreeView.setText(education.getAcademyDegree());
            schoolTitleView.setText(education.getAcademyName());
            schoolDeptView.setText(education.getAcademicDeptName());
            statusView.setText(education.getCompletionStatus());
            summaryDurationView.setText(education.getDuration());

            LinearLayout expandContent = (LinearLayout) expandView.findViewById(R.id.ll_profile_shool_certificate_content);
            expandContent.setVisibility(View.GONE);
            schoolContainer.addView(expandContent);

            if (schoolExpandMap != null) {
                schoolExpandMap.put(indicator, expandContent);
            }
        }

        // Each entry adds two views, so a child count of 0 means the school list was empty.
        if (schoolContainer.getChildCount() == 0) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_view, null);
            TextView textView = (TextView) emptyView.findViewById(R.id.name_text_view);
            textView.setText(R.string.SH_NoEducationalInformation);
            schoolContainer.addView(emptyView);
        }
    }

    /**
     * Hire date, internal seniority and unit seniority always appear. The grade, level and group
     * seniority rows appear only when their field is configured as displayed, and negative values
     * show as "N/A".
     */
    public final void renderSeniority() {
        Map<Object, String> items = new LinkedHashMap<>();
        items.put(seniorityLabels[0], employee.getHireDate());
        items.put(seniorityLabels[1], formatSeniority(employee.getInternalSeniority()));
        items.put(seniorityLabels[2], formatSeniority(employee.getUnitSeniority()));
        putIfDisplayed(items, BasicField.Field.JOB_GRADE, seniorityLabels[3], formatSeniority(employee.getJobGradeSeniorityNumber()));
        putIfDisplayed(items, BasicField.Field.JOB_LEVEL, seniorityLabels[4], formatSeniority(employee.getJobLevelSeniorityNumber()));
        putIfDisplayed(items, BasicField.Field.JOB_GROUP, seniorityLabels[5], formatSeniority(employee.getJobGroupSeniorityNumber()));
        populateInfoRows(seniorityContainer, items);
    }

    /**
     * Same structure as renderEducation, built from the working list and registered in
     * workExpandMap, with its own empty-state message.
     */
    public final void renderWork() {
        if (workExpandMap == null) {
            return;
        }
        workExpandMap.clear();
        workContainer.removeAllViews();

        for (int i = 0; i < employee.getWorkingList().size(); i++) {
            Working working = employee.getWorkingList().get(i);

            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_profile_school_certificate_header, null);
            TextView workNameView = (TextView) itemView.findViewById(R.id.tv_profile_folder_name);
            TextView workDurationView = (TextView) itemView.findViewById(R.id.tv_profile_folder_time);
            RelativeLayout indicator = (RelativeLayout) itemView.findViewById(R.id.rl_profile_second_forder_indicator);

            workNameView.setText(working.getCompanyName());
            workDurationView.setText(working.getDuration());

            int indicatorResourceId = (i % 2 == 0) ? R.drawable.tube_20150202_a2_1 : R.drawable.tube_20150202_a2_3;
            indicator.setOnClickListener(expandClickListener);
            indicator.setBackgroundResource(indicatorResourceId);
            workContainer.addView(indicator);

            View expandView = LayoutInflater.from(getActivity()).inflate(R.layout.item_myteam_profile_work, null);
            TextView durationView = (TextView) expandView.findViewById(R.id.tv_myteam_profile_work_duration);
            TextView companyView = (TextView) expandView.findViewById(R.id.tv_myteam_profile_work_name);
            TextView departmentView = (TextView) expandView.findViewById(R.id.tv_myteam_profile_work_department);
            TextView jobTitleView = (TextView) expandView.findViewById(R.id.tv_myteam_profile_work_jobtitle);

            durationView.setText(working.getDuration());
            companyView.setText(working.getCompanyName());
            departmentView.setText(working.getDepartmentName());
            jobTitleView.setText(working.getJobTitle());

            LinearLayout expandContent = (LinearLayout) expandView.findViewById(R.id.ll_myteam_profile_work_content);
            expandContent.setVisibility(View.GONE);
            workContainer.addView(expandContent);
            workExpandMap.put(indicator, expandContent);
        }

        if (workContainer.getChildCount() == 0) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_view, null);
            TextView textView = (TextView) emptyView.findViewById(R.id.name_text_view);
            textView.setText(R.string.SH_NoWorkHistory);
            workContainer.addView(emptyView);
        }
    }

    /**
     * Uses the same Boolean tag scheme as expandClickListener, but with a different arrow view id
     * and different arrow drawables.
     */
    @Override
    public void onClick(View v) {
        Boolean flag = (Boolean) v.getTag();
        int displayFlag;
        int imageResourceId;

        if (flag == null || !flag.booleanValue()) {
            flag = true;
            displayFlag = View.VISIBLE;
            imageResourceId = R.drawable.tube_20150202_up;
        } else {
            flag = false;
            displayFlag = View.GONE;
            imageResourceId = R.drawable.tube_20150202_more;
        }

        // Sets flag tag
        v.setTag(flag);

        // Replaces indicator image
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_myteam_profile_arrow_indicator);
        imageView.setImageResource(imageResourceId);

        // The info section is hidden here unless its own header was clicked, in which case it
        // follows the toggle.
        if (v.equals(infoIndicator)) {
            infoContainer.setVisibility(displayFlag);
        } else {
            infoContainer.setVisibility(View.GONE);
        }

        // Hides all five containers and then applies the toggle to the clicked header's container,
        // so at most one section is open at a time.
        if (sectionExpandMap != null) {
            Collection<LinearLayout> list = sectionExpandMap.values();
            for (LinearLayout p : list) {
                p.setVisibility(View.GONE);
            }
            LinearLayout value = sectionExpandMap.get(v);
            value.setVisibility(displayFlag);
        }

        // The previous header's container is already hidden by the loop above, so only its tag and
        // arrow need resetting here.
        if (!v.equals(expandedView)) {
            if (expandedView != null) {
                expandedView.setTag(false);
                imageView = (ImageView) expandedView.findViewById(R.id.iv_myteam_profile_arrow_indicator);
                imageView.setImageResource(R.drawable.tube_20150202_more);
            }

            expandedView = v;
        }
    }

    /**
     * Needs an arguments bundle carrying the employee id. Builds the field callback and loads the
     * label arrays before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        employeeId = bundle.getString("key_employee_id");
        fieldCallback = new APICallbackFactory.SimpleCallback(this) {
            @Override
            public void onSuccess(int requestCode, Object obj) {
                // The field list becomes a map keyed by code; if two fields share a code, the
                // later one in the list wins. Rendering is then tried, and it succeeds once the
                // profile has also loaded.
                if (requestCode == 12) {
                    basicFieldsLoaded = true;
                    basicFieldsByCode.clear();
                    List<BasicField> list = (List<BasicField>) obj;
                    for (int i = 0; i < list.size(); i++) {
                        BasicField basicField = list.get(i);
                        basicFieldsByCode.put(basicField.getCode(), basicField);
                    }
                    renderIfReady();
                }

                // Checked for every success, so the spinner stops once both loads are done.
                if (basicFieldsLoaded && profileLoaded) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int requestCode, String errorMessage) {
                // Clears the configuration and tries to render. basicFieldsLoaded keeps its
                // earlier value, so rendering happens only after an earlier successful load, and
                // then every configurable row is omitted because the map is empty.
                if (requestCode == 12) {
                    swipeRefreshLayout.setRefreshing(false);
                    basicFieldsByCode.clear();
                    renderIfReady();
                }
            }
        };

        seniorityLabels = getResources().getStringArray(R.array.my_team_seniority);
        contactLabels = getResources().getStringArray(R.array.my_team_contact);
        profileLabels = getResources().getStringArray(R.array.my_team_employee_profile);
    }

    /**
     * Inflates the layout, wires both navigation buttons, makes this fragment the listener for all
     * five section headers, and maps each header to its container. The photo is loaded here only
     * when a profile is already cached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_myteam_profile, null);
        addListButton = view.findViewById(R.id.ibtn_myteam_profile_add_list);
        addListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps made before the profile has loaded.
                if (employee == null) {
                    return;
                }

                // The assignment screen receives an Employee built from the profile as its
                // navigation argument.
                Employee assignee = new Employee(employee);

                // Single-top launch keeps repeated taps from stacking the destination; every
                // transition fades.
                NavOptions options = new NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setEnterAnim(R.anim.fade_in)
                        .setExitAnim(R.anim.fade_out)
                        .setPopEnterAnim(R.anim.fade_in)
                        .setPopExitAnim(R.anim.fade_out)
                        .build();

                FragmentKt.findNavController(MyTeamEmployeeProfileFragment.this).navigate(R.id.addAssignmentFragment, new AddAssignmentFragmentArgs(assignee).toBundle(), options);
            }
        });
        // Same pattern as the assignment button, opening the note screen with the profile's
        // employee as the receiver.
        addNoteButton = view.findViewById(R.id.ibtn_myteam_profile_add_note);
        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (employee == null) {
                    return;
                }

                Employee postNoteReceiver = new Employee(employee);

                NavOptions options = new NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setEnterAnim(R.anim.fade_in)
                        .setExitAnim(R.anim.fade_out)
                        .setPopEnterAnim(R.anim.fade_in)
                        .setPopExitAnim(R.anim.fade_out)
                        .build();

                FragmentKt.findNavController(MyTeamEmployeeProfileFragment.this).navigate(R.id.addPostNoteFragment, new AddPostNoteFragmentArgs(postNoteReceiver).toBundle(), options);
            }
        });
        contentView = (TextView) view.findViewById(R.id.tv_myteam_profile_content);
        // Starts hidden; the resume path shows it only when the profile has content text.
        contentView.setVisibility(View.GONE);

        employeeInfoView = new EmployeeInfoView(view);
        if (employee != null) {
            GlideApp.with(requireContext())
                    .load(employee.getUserPhotoUrl())
                    .placeholder(R.drawable.photos)
                    .into(employeeInfoView.getUserImageView());
        }

        infoIndicator = (RelativeLayout) view.findViewById(R.id.rl_myteam_profile_info_indicator);
        schoolIndicator = (RelativeLayout) view.findViewById(R.id.rl_myteam_profile_school_indicator);
        contactIndicator = (RelativeLayout) view.findViewById(R.id.rl_myteam_profile_contact_indicator);
        workIndicator = (RelativeLayout) view.findViewById(R.id.rl_myteam_profile_work_indicator);
        seniorityIndicator = (RelativeLayout) view.findViewById(R.id.rl_myteam_profile_seniroty_indicator);

        workContainer = (LinearLayout) view.findViewById(R.id.ll_myteam_profile_work_container);
        infoContainer = (LinearLayout) view.findViewById(R.id.ll_myteam_profile_info_container);
        schoolContainer = (LinearLayout) view.findViewById(R.id.ll_myteam_profile_school_container);
        contactContainer = (LinearLayout) view.findViewById(R.id.ll_myteam_profile_contact_container);
        seniorityContainer = (LinearLayout) view.findViewById(R.id.ll_myteam_profile_seniroty_container);

        infoIndicator.setOnClickListener(this);
        schoolIndicator.setOnClickListener(this);
        contactIndicator.setOnClickListener(this);
        workIndicator.setOnClickListener(this);
        seniorityIndicator.setOnClickListener(this);

        // Rebuilt on every view creation because the header and container views are new each time.
        if (sectionExpandMap != null) {
            sectionExpandMap.clear();
            sectionExpandMap.put(schoolIndicator, schoolContainer);
            sectionExpandMap.put(infoIndicator, infoContainer);
            sectionExpandMap.put(contactIndicator, contactContainer);
            sectionExpandMap.put(workIndicator, workContainer);
            sectionExpandMap.put(seniorityIndicator, seniorityContainer);
        }

        swipeRefreshLayout = (BaseSwipeRefreshLayout) view.findViewById(R.id.laySwipe_Employeeprofile);
        // Pulling only stops the spinner and does not reload the profile.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Posted with a 100 ms delay from hookOnResume to switch the loading spinner on.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(true);
        }
    };
}
