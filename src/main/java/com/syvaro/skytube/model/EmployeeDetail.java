/*
 * Maps a people-search detail reply with Gson: BasicInfo and DepartmentMembers are read from the
 * JSON keys given in SerializedName. toEmployee passes both to Employee's EmployeeDetail
 * constructor, which flattens them and stores the members as JSON.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.controller.SimpleAPIClient;

import com.google.gson.annotations.SerializedName;

/**
 * Shares the employees/peoplesearch path with Employee.SearchEmployees but reads the body as
 * EmployeeDetailResponse.
 */
@SimpleAPIClient.ApiRequest(domain= SimpleAPIClient.DomainUrl.Tube, get = EmployeeDetail.EmployeeDetailResponse.class, path = "employees/peoplesearch")
public class EmployeeDetail {
    //個人基礎資料
    private static final String BASIC_INFO = "BasicInfo";
    @SerializedName(BASIC_INFO)
    private BasicInfo mBasicInfo;

    private static final String DEPARTMENT_MEMBERS = "DepartmentMembers";
    @SerializedName(DEPARTMENT_MEMBERS)
    private DepartmentMembers mDepartmentMembers;

    public static class EmployeeDetailResponse extends SimpleAPIClient.Response<EmployeeDetail> {
    }

    public EmployeeDetail() {
    }

    /**
     * 轉換成 Employee 模型
     */
    public Employee toEmployee(){
        return new Employee(this);
    }

    public BasicInfo getBasicInfo() {
        return mBasicInfo;
    }

    public DepartmentMembers getDepartmentMembers() {
        return mDepartmentMembers;
    }


}
