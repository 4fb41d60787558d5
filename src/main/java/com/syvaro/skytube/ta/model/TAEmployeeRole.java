/*
 * Holds one employee's time-attendance permission flags and answers role questions from them. Most
 * checks read a single flag. The per-form delegate check needs both the delegate flag and the
 * form's name in the delegate list, and the scheduling-supervisor check accepts either of two
 * flags. The string constants supply the form names for that list and keys built from the class
 * name.
 */
package com.syvaro.skytube.ta.model;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TAEmployeeRole {
    private boolean IsBehalfApplication;
    private boolean IsHavePunchingMachine;
    private boolean IsTAAdmin;
    private boolean IsSupervisor;
    private boolean IsDeptSupervisor;
    private boolean IsTAPunchClockAdmin;
    private boolean IsSchedulingAdmin;
    private boolean IsTAModuleAdmin;

    /**
     * Lint-time restriction: a parameter carrying this annotation should get one of the five
     * form-name constants. With SOURCE retention, nothing of it remains at run time.
     */
    @StringDef({
            LEAVE_FORM,
            OVER_TIME_FORM,
            SPECIAL_LEAVE_FORM,
            CHECK_IN_FORM,
            TRIP_FORM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface BehalfType {
    }

    /**
     * Starts empty, so the per-form delegate check returns false for every form until names are
     * added.
     */
    private List<String> BehalfFormTypes = new ArrayList<>();
    public static final String LEAVE_FORM = "LeaveForm";
    public static final String OVER_TIME_FORM = "OvertimeForm";
    public static final String SPECIAL_LEAVE_FORM = "SpecialLeaveForm";
    public static final String CHECK_IN_FORM = "reCheckInApprovalForm";
    public static final String TRIP_FORM = "TripForm";


    //打卡相片管理员
    public static final transient String KEY_PUNCH_PHOTO_ADMIN = TAEmployeeRole.class.getName() + ".PunchPhotoAdmin" ;
    //有打卡机权限
    public static final transient String KEY_PUNCHING_MACHINE = TAEmployeeRole.class.getName() + ".PunchingMachine";
    //系统调休管理、加班冲调假管理
    public static final transient String KEY_TA_MODULE_ADMIN = TAEmployeeRole.class.getName() + ".TAModuleAdmin" ;
    //部门主管
    public static final transient String TAG_DEPT_SUPERVISOR = TAEmployeeRole.class.getName() + ".DeptSupervisor" ;
    //排班管理
    public static final transient String TAG_SCHEDULING_ADMIN = TAEmployeeRole.class.getName() + ".SchedulingAdmin" ;
    //代理
    public static final transient String KEY_BEHALF = TAEmployeeRole.class.getName() + ".KEY_BEHALF";

    /**
     * Each key is the class's full name plus a suffix, so it cannot collide with a key that
     * another class builds from its own name.
     */
    public static final transient String KEY_BEHALF_LEAVE = TAEmployeeRole.class.getName() + ".KEY_BEHALF_LEAVE";
    public static final transient String KEY_BEHALF_OVERTIME = TAEmployeeRole.class.getName() + ".KEY_BEHALF_OVERTIME";
    public static final transient String KEY_BEHALF_SPECIAL_LEAVE = TAEmployeeRole.class.getName() + ".KEY_BEHALF_SPECIAL_LEAVE";
    public static final transient String KEY_BEHALF_RE_CHECK_IN = TAEmployeeRole.class.getName() + ".KEY_BEHALF_RE_CHECK_IN";
    public static final transient String KEY_BEHALF_TRIP = TAEmployeeRole.class.getName() + ".KEY_TRIP";

    public boolean hasPunchingMachine () { return this.IsHavePunchingMachine; }

    /**
     * 是否是代理人
     */
    public boolean isBehalf() { return this.IsBehalfApplication; }

    /**
     * 是否为某申请类型的代理人
     */
    public boolean isBehalf(@BehalfType String application) {
        // The general delegate flag gates the list: with it off, a form listed in BehalfFormTypes
        // still gives false. contains is an exact, case-sensitive match, so with the flag on and
        // the list ["LeaveForm"], LEAVE_FORM gives true and TRIP_FORM gives false.
        if(!IsBehalfApplication){ return false; }
        return BehalfFormTypes.contains(application);
    }


    public boolean isDeptSupervisor() { return this.IsDeptSupervisor; }

    //有打卡相片管理员权限
    public boolean isPunchPhotoAdmin() { return this.IsTAPunchClockAdmin; }
    //有排班管理员权限
    public boolean isSchedulingAdmin() { return this.IsSchedulingAdmin; }

    /**
     * 是否为排班主管
     */
    public boolean isSchedulingSuperVisor(){ return ( this.IsDeptSupervisor || this.IsSchedulingAdmin ) ; }

    //是否有TA的管理权限
    public boolean isTAModuleAdmin() { return this.IsTAModuleAdmin; }
}
