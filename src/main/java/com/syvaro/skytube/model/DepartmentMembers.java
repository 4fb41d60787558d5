/*
 * Holds a department's members as a serializable list in which each entry is a DepartmentMember
 * bean that can be turned into an Employee. Only ChineseName, DeptName and DeptCode carry column
 * annotations, so they are the only fields tied to table columns.
 */
package com.syvaro.skytube.model;

import com.syvaro.skytube.annotation.SqliteDataAnnotation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 部門成員類別
 */
public class DepartmentMembers extends ArrayList<DepartmentMembers.DepartmentMember> implements Serializable {

    /**
     * 部門成員的內部類別
     */
    public static class DepartmentMember implements Serializable {
        private String BusinessEmail;
        @SqliteDataAnnotation(columnname = CHINESE_NAME)
        private String ChineseName;
        private String JobTitle;
        private String DepartmentId;
        @SqliteDataAnnotation(columnname = DEPT_NAME)
        private String DeptName;
        private String EnglishName;
        private String EmployeeNumber;
        private String EmployeeId;
        @SqliteDataAnnotation(columnname = DEPT_CODE)
        private String DeptCode;
        private String SupervisorCName;
        private String SupervisorEName;
        private String SupervisorId;
        private String ExtensionNumber;

        /**
         * These are compile-time constants, which lets the annotations above refer to them even
         * though they are declared later.
         */
        static private final String CHINESE_NAME = "ChineseName";
        static private final String DEPT_CODE = "DeptCode";
        static private final String DEPT_NAME = "DeptName";


        public String getChineseName() {
            return ChineseName;
        }

        public String getDeptCode() {
            return DeptCode;
        }

        public String getDeptName() {
            return DeptName;
        }

        public String getEmployeeId() {
            return EmployeeId;
        }


        /**
         * Passes this whole member to the Employee constructor, so that constructor decides how
         * the fields carry over.
         */
        public Employee toEmployee() {
            return new Employee(this);
        }
    }


}
