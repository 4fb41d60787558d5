/*
 * Node of the department tree. The departments/orgTree call yields a list of root nodes, each
 * nesting child departments and employees. After parsing, GsonSetValue must run on each root to
 * lowercase ids, fill the display name and link every child and employee to its parent id. Only
 * the annotated scalar columns go to SQLite, and the Cursor constructor restores only those, so a
 * node read from the database has no children, employees or plain DeptName.
 */
package com.syvaro.skytube.model;

import android.content.Context;
import android.database.Cursor;

import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.controller.SimpleAPIClient;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SqliteTableAnnotation(tablename = MyTeamDepartment.TAG_MyTeamDepartment)
public class MyTeamDepartment implements Serializable {

  public static final transient String TAG_MyTeamDepartment = "MyTeamDepartment";
  public static final transient String TAG_DepartmentId = "DepartmentId";
  public static final transient String TAG_UpperDepartmentId = "UpperDepartmentId";
  public static final transient String TAG_DeptCode = "DeptCode";
  public static final transient String TAG_DeptName = "DeptName";
  public static final transient String TAG_LanguageDeptName = "Language_DeptName";
  public static final transient String TAG_SecretaryName = "SecretaryName";
  public static final transient String TAG_LowerDepartment = "children";
  public static final transient String TAG_Employee = "Employee";

  @SqliteDataAnnotation(columnname = TAG_DepartmentId)
  @SerializedName(TAG_DepartmentId)
  private String mDepartmentId;
  @SqliteDataAnnotation(columnname = TAG_UpperDepartmentId)
  @SerializedName(TAG_UpperDepartmentId)
  private String mUpperDepartmentId;
  @SqliteDataAnnotation(columnname = TAG_DeptCode)
  @SerializedName("DeptCode")
  private String mDeptCode;
  /**
   * Not a stored column; GsonSetValue uses it only as the fallback for mLanguageDeptName.
   */
  @SerializedName("DeptName")
  private String mDeptName;
  @SqliteDataAnnotation(columnname = TAG_LanguageDeptName)
  @SerializedName(TAG_LanguageDeptName)
  private String mLanguageDeptName;
  @SqliteDataAnnotation(columnname = TAG_SecretaryName)
  @SerializedName("SecretaryName")
  private String mSecretaryName;
  /**
   * Set only by parsing and otherwise null, so callers of getChildren must check for null.
   */
  private List<MyTeamDepartment> children;
  private List<MyTeamDepartmentEmployee> Employee;

  public MyTeamDepartment() {
  }

  public MyTeamDepartment(Cursor cursor) {
    setValue(cursor);
  }

  /**
   * Uses the id and display name as given, without lowercasing.
   */
  public MyTeamDepartment(String department_id, String department_name) {
    mDepartmentId = department_id;
    mLanguageDeptName = department_name;
  }

  /**
   * Lowercases this node's id before recursing, so every child receives the lowercased id as its
   * upper id. For example, a root "ABC" with child "DEF", called with null, ends as abc with no
   * parent and def under abc. The context argument is only passed down the tree.
   */
  public MyTeamDepartment GsonSetValue(android.content.Context context, String upper_department_id) {
    mDepartmentId = mDepartmentId == null ? null : mDepartmentId.toLowerCase();
    // Keeps a parsed localized name, otherwise copies the plain name, so getName returns one of
    // the two.
    if (mLanguageDeptName == null && mDeptName != null) mLanguageDeptName = mDeptName;
    mUpperDepartmentId = upper_department_id == null ? null : upper_department_id.toLowerCase();
    if (children != null)
      for (int i = 0; i < children.size(); i++)
        children.get(i).GsonSetValue(context, mDepartmentId);
    if (Employee != null)
      for (int i = 0; i < Employee.size(); i++)
        Employee.get(i).GsonSetValue(mDepartmentId);
    return this;
  }

  public List<MyTeamDepartment> getChildren() {
    return children;
  }

  public String getDepartmentId() {
    return mDepartmentId;
  }

  /**
   * @return could be null
   */
  public String getDeptCode() {
    return mDeptCode;
  }

  public List<MyTeamDepartmentEmployee> getEmployee() {
    return Employee;
  }

  public String getName() {
    return mLanguageDeptName;
  }

  /**
   * Reads the five stored columns by name and leaves mDeptName, children and Employee untouched.
   */
  public void setValue(Cursor cursor) {
    mUpperDepartmentId = cursor.getString(cursor.getColumnIndex(TAG_UpperDepartmentId));
    mDepartmentId = cursor.getString(cursor.getColumnIndex(TAG_DepartmentId));
    mDeptCode = cursor.getString(cursor.getColumnIndex(TAG_DeptCode));
    mLanguageDeptName = cursor.getString(cursor.getColumnIndex(TAG_LanguageDeptName));
    mSecretaryName = cursor.getString(cursor.getColumnIndex(TAG_SecretaryName));
  }

  @Override
  public String toString() {
    String sb = "MyTeamDepartment{" +
        "mDepartmentId='" + mDepartmentId + '\'' +
        ", mUpperDepartmentId='" + mUpperDepartmentId + '\'' +
        ", mDeptCode='" + mDeptCode + '\'' +
        ", mLanguageDeptName='" + mLanguageDeptName + '\'' +
        ", mSecretaryName='" + mSecretaryName + '\'' +
        ", children=" + children +
        ", Employee=" + Employee +
        '}';
    return sb;
  }

  /**
   * List type that the orgTree response is parsed into; MyTeamDepartmentResponse wraps it.
   */
  @SimpleAPIClient.ApiRequest(
      domain = SimpleAPIClient.DomainUrl.Tube,
      path = "departments/orgTree",
      get = MyTeamDepartmentResponse.class
  )
  public static class MyTeamDepartments extends ArrayList<MyTeamDepartment> {
  }

  public static class MyTeamDepartmentResponse extends SimpleAPIClient.Response<MyTeamDepartments> {
  }
}
