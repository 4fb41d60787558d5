/*
 * Holds the views of an employee info layout, looked up once by id from a parent view, and fills
 * them from one of three employee models. The MyData path fills the text and supervisor fields but
 * loads no photo. The Employee path also loads the photo with Glide's default caching. The
 * MyTeamProfileEmployee path fills the text, hides the supervisor row, and loads the photo with a
 * placeholder and no caching.
 */
package com.syvaro.skytube.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.GlideApp;

import com.syvaro.skytube.R;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.data.model.MyData;
import com.syvaro.skytube.model.Employee;
import com.syvaro.skytube.model.MyTeamProfileEmployee;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class EmployeeInfoView {

    private ImageView mUserImageView;

    private ImageButton mBtnCamera;

    private BaseAttachmentSelectorFormFieldView mFileUpload;

    private TextView mEmployeeIdTextView;

    private TextView mNameTextView;

    private TextView mEnglishNameTextView;

    private TextView mDeptTextView;

    private TextView mJobTextView;

    private TextView mSupervisor;

    private View mEmployeeSupervisorWrapView;

    /**
     * Each lookup yields null when the id is absent from the given view, and the setters below
     * then fail on that field.
     */
    public EmployeeInfoView(View view) {
        mEmployeeSupervisorWrapView = view.findViewById(R.id.employee_supervisor_wrap_linear_layout);
        mUserImageView = view.findViewById(R.id.tv_employee_detail_avatar);
        mEmployeeIdTextView = view.findViewById(R.id.tv_employee_employee_id);
        mNameTextView = view.findViewById(R.id.tv_employee_name);
        mEnglishNameTextView = view.findViewById(R.id.tv_employee_english_name);
        mDeptTextView = view.findViewById(R.id.tv_employee_dept);
        mJobTextView = view.findViewById(R.id.tv_employee_job);
        mSupervisor = view.findViewById(R.id.tv_employee_supervisor);
        mBtnCamera = view.findViewById(R.id.btn_camera);
        mFileUpload = view.findViewById(R.id.field_upload);
    }

    public ImageButton getBtnCamera() {
        return mBtnCamera;
    }

    public BaseAttachmentSelectorFormFieldView getFileUpload() {
        return mFileUpload;
    }

    public ImageView getUserImageView() {
        return mUserImageView;
    }

    /**
     * Every field but the name is read through getUserInfoProfile().getBasicInfo(), so both must
     * be non-null.
     */
    public void setBasisView(MyData myData) {
        mEmployeeIdTextView.setText(myData.getUserInfoProfile().getBasicInfo().getEmployeeNumber());
        mNameTextView.setText(myData.getName());
        mEnglishNameTextView.setText(myData.getUserInfoProfile().getBasicInfo().getEnglishName());
        mDeptTextView.setText(myData.getUserInfoProfile().getBasicInfo().getDeptName());
        mJobTextView.setText(myData.getUserInfoProfile().getBasicInfo().getJobTitle());
    }

    public void setBasisView(Employee employee){
        mEmployeeIdTextView.setText(employee.getEmployeeNumber());
        mNameTextView.setText(employee.getName());
        mEnglishNameTextView.setText(employee.getEngName());
        mDeptTextView.setText(employee.getDepartmentName());
        mJobTextView.setText(employee.getJobTitle());
    }

    public void setUpView(MyData myData) {
        setUpView(myData, false);
    }

    public void setUpView(MyData myData, boolean showSupervisor) {
        setBasisView(myData);
        // A null upper director is shown as an empty string, replacing any earlier text.
        mSupervisor.setText(myData.getUserInfoProfile().getBasicInfo().getUpperDirector() == null ? "" : myData.getUserInfoProfile().getBasicInfo().getUpperDirector());
        // The row is hidden with GONE, so it takes no space unless showSupervisor is true.
        mEmployeeSupervisorWrapView.setVisibility(showSupervisor ? View.VISIBLE : View.GONE);
    }

    public void setUpView(Employee employee) {
        setUpView(employee, false);
    }

    public void setUpView(Employee employee, boolean showSupervisor) {
        // Uses the application context, so the load is tied to the application's lifecycle rather
        // than to this layout.
        GlideApp.with(TubeApp.getAppContext()).load(employee.getUserPhotoUrl()).into(mUserImageView);
        setBasisView(employee);
        mSupervisor.setText(employee.getSupervisorName() == null ? "" :  employee.getSupervisorName());
        mEmployeeSupervisorWrapView.setVisibility(showSupervisor ? View.VISIBLE : View.GONE);
    }

    public void setUpView(MyTeamProfileEmployee myTeamProfileEmployee) {
        mEmployeeIdTextView.setText(myTeamProfileEmployee.getEmployeeNumber());
        mNameTextView.setText(myTeamProfileEmployee.getName());
        mEnglishNameTextView.setText(myTeamProfileEmployee.getEngName());
        mDeptTextView.setText(myTeamProfileEmployee.getDepartmentName());
        mJobTextView.setText(myTeamProfileEmployee.getJobTitle());
        // This path never sets the supervisor text; it only hides its row.
        mEmployeeSupervisorWrapView.setVisibility(View.GONE);

        // Skipping both caches makes every bind fetch the photo from its URL, with the placeholder
        // shown until the photo arrives.
        GlideApp.with(TubeApp.getAppContext())
            .load(myTeamProfileEmployee.getUserPhotoUrl())
            .placeholder(R.drawable.photos)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(mUserImageView);
    }
}
