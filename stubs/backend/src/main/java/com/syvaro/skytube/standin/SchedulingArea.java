/*
 * Stand-in for the attendance (PT) scheduling endpoints: an employee's work timetable of a month (E125), a
 * shift assigned to or cleared from a day (E126), a day's work time adjusted (E127), the departments a
 * supervisor or scheduling admin schedules with their members (E129) and a department's timetable of a month
 * (E128). State: the shifts of each company (section schedulingShifts), each company's scheduling rules
 * (schedulingRules: its shift group, work weekdays, whether work times may be adjusted) and each employee's
 * scheduling (employeeScheduling: default shift on work weekdays, status and whether the employee may edit,
 * and "Days": the days changed, keyed by date, which the PUTs write); a day's leave sheets are the employee's
 * leave forms (section forms). Departments and their report lines
 * (ParentId, SupervisorId) are the data file's departments. Times are local times of the data file's zone.
 */
package com.syvaro.skytube.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.syvaro.skytube.standin.BackendStandIn.Answer;
import static com.syvaro.skytube.standin.BackendStandIn.Req;
import static com.syvaro.skytube.standin.BackendStandIn.error;
import static com.syvaro.skytube.standin.BackendStandIn.forbidden;
import static com.syvaro.skytube.standin.BackendStandIn.ok;
import static com.syvaro.skytube.standin.BackendStandIn.unauthorized;
import static com.syvaro.skytube.standin.StandInState.bool;
import static com.syvaro.skytube.standin.StandInState.str;

final class SchedulingArea implements BackendStandIn.Area {
    private final BackendStandIn standIn;
    private final StandInState state;

    SchedulingArea(BackendStandIn standIn) {
        this.standIn = standIn;
        this.state = standIn.state;
    }

    @Override
    public Answer route(Req r, String p) {
        // one request at a time: the PUTs change the employees' Days that the GETs read
        synchronized (state) {
            return answer(r, p);
        }
    }

    private Answer answer(Req r, String p) {
        boolean get = r.method.equals("GET");
        boolean put = r.method.equals("PUT");
        if (get && p.equals("/api/employeecalendars/scheduling")) return scheduling(r);
        if (put && p.equals("/api/employeecalendars/shiftschedule")) return putShift(r);
        if (put && p.equals("/api/employeecalendars/worktime")) return putWorkTime(r);
        if (get && p.equals("/api/departments/schedulingwithemployees")) return departments(r);
        if (get && p.equals("/api/employeecalendars/deptscheduling")) return deptScheduling(r);
        return null;
    }

    // ---------------------------------------------------------------- data

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject rules(JsonObject e) {
        for (JsonObject o : objects(state.section("schedulingRules"))) {
            if (str(e, "CompanyId").equals(str(o, "CompanyId"))) return o;
        }
        return null;
    }

    private List<JsonObject> shifts(JsonObject e) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : objects(state.section("schedulingShifts"))) {
            if (str(e, "CompanyId").equals(str(o, "CompanyId"))) list.add(o);
        }
        return list;
    }

    private JsonObject shift(JsonObject e, String id) {
        for (JsonObject s : shifts(e)) if (s.get("ShiftScheduleId").getAsString().equalsIgnoreCase(id)) return s;
        return null;
    }

    private JsonObject scheduling(JsonObject e) {
        for (JsonObject o : objects(state.section("employeeScheduling"))) {
            if (str(e, "EmployeeId").equals(str(o, "EmployeeId"))) return o;
        }
        return null;
    }

    /** The day's entry: its shift (null: none) and work times; a changed day from Days, else the default. */
    private JsonObject day(JsonObject e, LocalDate d) {
        JsonObject s = scheduling(e);
        JsonObject rules = rules(e);
        if (s != null && s.has("Days") && s.getAsJsonObject("Days").has(d.toString())) {
            return s.getAsJsonObject("Days").getAsJsonObject(d.toString());
        }
        JsonObject day = new JsonObject();
        boolean workDay = rules != null && rules.getAsJsonArray("WorkDays").contains(new com.google.gson.JsonPrimitive(d.getDayOfWeek().getValue()));
        day.addProperty("ShiftScheduleId", workDay && s != null ? str(s, "DefaultShift") : "");
        return day;
    }

    private JsonObject changeDay(JsonObject e, LocalDate d) {
        JsonObject s = scheduling(e);
        if (!s.has("Days")) s.add("Days", new JsonObject());
        JsonObject day = day(e, d).deepCopy();
        s.getAsJsonObject("Days").add(d.toString(), day);
        return day;
    }

    private String time(LocalDate d, String hhmm) {
        return state.withOffset(LocalDateTime.of(d, LocalTime.parse(hhmm)));
    }

    private static double hours(String from, String to) {
        long m = ChronoUnit.MINUTES.between(LocalTime.parse(from), LocalTime.parse(to));
        return (m < 0 ? m + 24 * 60 : m) / 60.0;
    }

    /** The day's work times [on, off] (its own, when adjusted, else the shift's); null without a shift. */
    private String[] workTimes(JsonObject day, JsonObject shift) {
        if (shift == null) return null;
        return new String[]{day.has("WorkOn") ? str(day, "WorkOn") : str(shift, "WorkOn"),
                day.has("WorkOff") ? str(day, "WorkOff") : str(shift, "WorkOff")};
    }

    private double restHours(JsonObject shift) {
        return shift.has("RestStart") ? hours(str(shift, "RestStart"), str(shift, "RestEnd")) : 0;
    }

    /** TAEmployeeScheduling: the employee's shift on d. */
    private JsonObject employeeShift(JsonObject e, LocalDate d, JsonObject day, JsonObject shift) {
        String[] t = workTimes(day, shift);
        JsonObject o = new JsonObject();
        o.addProperty("ShiftScheduleId", str(shift, "ShiftScheduleId"));
        o.addProperty("ShiftScheduleName", str(shift, "ShiftScheduleName"));
        o.addProperty("ColorCode", str(shift, "ColorCode"));
        o.addProperty("WorkOnTime", time(d, t[0]));
        LocalDate offDay = LocalTime.parse(t[1]).isAfter(LocalTime.parse(t[0])) ? d : d.plusDays(1);
        o.addProperty("WorkOffTime", time(offDay, t[1]));
        o.addProperty("RestHour", restHours(shift));
        o.addProperty("CycleSn", 1);
        o.addProperty("CycleStatus", 1);
        o.addProperty("IsWork", 1);
        o.addProperty("IsWorkTimeChanged", day.has("WorkOn"));
        o.addProperty("EmployeeId", str(e, "EmployeeId"));
        o.addProperty("EmployeeNumber", str(e, "EmployeeNumber"));
        o.addProperty("ChineseName", str(e, "EnglishName"));
        o.addProperty("EnglishName", str(e, "EnglishName"));
        return o;
    }

    /** TAShiftScheduling: a shift the employee can be given, valid through the month. */
    private JsonObject option(JsonObject rules, JsonObject shift, YearMonth month) {
        JsonObject o = new JsonObject();
        o.addProperty("ShiftScheduleId", str(shift, "ShiftScheduleId"));
        o.addProperty("ShiftScheduleName", str(shift, "ShiftScheduleName"));
        o.addProperty("ColorCode", str(shift, "ColorCode"));
        JsonArray ids = new JsonArray();
        ids.add(str(rules, "ShiftId"));
        o.add("ShiftIds", ids);
        JsonObject cycle = new JsonObject();
        LocalDate base = LocalDate.of(2010, 10, 10);
        cycle.addProperty("CycleSn", 1);
        cycle.addProperty("WorkOnTime", time(base, str(shift, "WorkOn")));
        cycle.addProperty("WorkOffTime", time(base, str(shift, "WorkOff")));
        if (shift.has("RestStart")) {
            cycle.addProperty("RestTimeStart1", time(base, str(shift, "RestStart")));
            cycle.addProperty("RestTimeEnd1", time(base, str(shift, "RestEnd")));
        }
        cycle.addProperty("CycleStatus", 1);
        cycle.addProperty("ItemOptionId", "CY00001");
        JsonArray cycles = new JsonArray();
        cycles.add(cycle);
        o.add("Cycles", cycles);
        JsonObject remnant = new JsonObject();
        remnant.addProperty("StartDate", month.atDay(1).toString());
        remnant.addProperty("EndDate", month.atEndOfMonth().toString());
        remnant.addProperty("Quota", 0);
        JsonArray remnants = new JsonArray();
        remnants.add(remnant);
        o.add("Remnant", remnants);
        return o;
    }

    /** Totals of a month: TotalWorkTime (hours), VacationDays (days without a shift). */
    private void totals(JsonObject e, YearMonth month, JsonObject into) {
        double work = 0;
        int free = 0;
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1)) {
            JsonObject day = day(e, d);
            JsonObject shift = shift(e, str(day, "ShiftScheduleId"));
            if (shift == null) {
                free++;
                continue;
            }
            String[] t = workTimes(day, shift);
            work += hours(t[0], t[1]) - restHours(shift);
        }
        into.addProperty("TotalWorkTime", work);
        into.addProperty("TotalLeaveTime", 0);
        into.addProperty("LeaveHours", 0);
        into.addProperty("VacationDays", free);
        into.addProperty("MonthLeaveDays", 0);
        into.addProperty("MonthLeaveDaysUsed", 0);
    }

    private List<JsonObject> members(String departmentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : objects(state.section("employees"))) {
            if (departmentId.equals(str(o, "DepartmentId"))) list.add(o);
        }
        return list;
    }

    /** TASchedulingCalendar: e's month; withColleagues adds each day's department members' shifts. */
    private JsonObject calendar(JsonObject e, YearMonth month, boolean withColleagues) {
        JsonObject rules = rules(e);
        JsonObject s = scheduling(e);
        JsonObject c = new JsonObject();
        c.addProperty("SchedulingStatus", s == null ? 2 : s.get("Status").getAsInt());
        c.addProperty("IsEditable", s != null && bool(s, "Editable"));
        c.addProperty("EmpSchedulingStartDate", month.atDay(1).toString());
        c.addProperty("EmpSchedulingEndDate", month.atEndOfMonth().toString());
        c.addProperty("AdjustmentScheduleTime", bool(rules, "AdjustmentScheduleTime"));
        c.addProperty("IsShiftRules", true);
        c.addProperty("ArrangeLeave", false);
        JsonArray options = new JsonArray();
        for (JsonObject shift : shifts(e)) options.add(option(rules, shift, month));
        c.add("ShiftSchedulesAll", options.deepCopy());
        JsonObject scheduleOptions = new JsonObject();
        scheduleOptions.add("Shifts", options);
        scheduleOptions.add("MonthLeaves", new JsonArray());
        c.add("ShiftScheduleOptions", scheduleOptions);
        c.addProperty("EmployeeId", str(e, "EmployeeId"));
        c.addProperty("ChineseName", str(e, "EnglishName"));
        c.addProperty("EmployeeNumber", str(e, "EmployeeNumber"));
        totals(e, month, c);
        JsonArray days = new JsonArray();
        for (LocalDate d = month.atDay(1); !d.isAfter(month.atEndOfMonth()); d = d.plusDays(1)) {
            JsonObject day = day(e, d);
            JsonObject shift = shift(e, str(day, "ShiftScheduleId"));
            JsonObject cd = new JsonObject();
            cd.addProperty("Date", d.toString());
            cd.addProperty("ShiftId", str(rules, "ShiftId"));
            cd.addProperty("CycleSn", 1);
            if (shift != null) {
                cd.addProperty("ItemOptionId", "CY00001");
                cd.add("ShiftSchedule", employeeShift(e, d, day, shift));
            } else if (!day.has("Cleared")) {
                cd.addProperty("ItemOptionId", "CY00003");
            }
            JsonArray leave = leaveSheets(e, d);
            if (leave.size() > 0) cd.add("LeaveSheets", leave);
            if (withColleagues) {
                JsonArray colleagues = new JsonArray();
                for (JsonObject m : members(str(e, "DepartmentId"))) {
                    JsonObject md = day(m, d);
                    JsonObject ms = shift(m, str(md, "ShiftScheduleId"));
                    if (ms != null) colleagues.add(employeeShift(m, d, md, ms));
                }
                cd.add("Employees", colleagues);
            }
            days.add(cd);
        }
        c.add("Calendars", days);
        return c;
    }

    /** TALeaveMessage: the employee's leave forms (section forms, not cancelled or rejected) over day d, cut to the day. */
    private JsonArray leaveSheets(JsonObject e, LocalDate d) {
        JsonArray list = new JsonArray();
        for (JsonObject f : objects(state.section("forms"))) {
            if (!"LeaveForm".equals(str(f, "FormType")) || !str(e, "EmployeeId").equals(str(f, "EmployeeId"))) continue;
            if ("Rejected".equals(str(f, "Status")) || "Cancelled".equals(str(f, "Status"))) continue;
            LocalDateTime start = LocalDateTime.parse(str(f, "Start")), end = LocalDateTime.parse(str(f, "End"));
            LocalDateTime from = start.isAfter(d.atStartOfDay()) ? start : d.atStartOfDay();
            LocalDateTime to = end.isBefore(d.plusDays(1).atStartOfDay()) ? end : d.plusDays(1).atStartOfDay();
            if (!from.isBefore(to)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("LeaveStartDatetime", state.withOffset(from));
            o.addProperty("LeaveEndDatetime", state.withOffset(to));
            o.addProperty("LeaveRequestFormId", str(f, "FormId"));
            list.add(o);
        }
        return list;
    }

    private static YearMonth month(Req r) {
        try {
            return YearMonth.of(Integer.parseInt(r.query.get("year")), Integer.parseInt(r.query.get("month")));
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** A Date as the app's Gson writes it (DateFormat DEFAULT of Locale.US, in this machine's zone), or ISO. */
    private LocalDateTime clientDate(String text) {
        if (text == null) return null;
        LocalDateTime iso = state.parseClientTime(text);
        if (iso != null) return iso;
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US);
        for (String t : new String[]{text, text.replace('\u202f', ' '), text.replace(' ', '\u202f')}) {
            try {
                return format.parse(t).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
            } catch (ParseException ignored) {
                // next form
            }
        }
        return null;
    }

    /** A client time of day, moved from this machine's zone to the data file's. */
    private LocalTime clientTime(String text) {
        LocalDateTime t = clientDate(text);
        if (t == null) return null;
        if (state.parseClientTime(text) != null) return t.toLocalTime();
        return t.atZone(ZoneId.systemDefault()).withZoneSameInstant(state.zone()).toLocalTime();
    }

    // ---------------------------------------------------------------- endpoints

    /** E125 GET EmployeeCalendars/scheduling?year=&month=: the session employee's timetable. */
    private Answer scheduling(Req r) {
        JsonObject e = standIn.employeeSession(r);
        if (e == null) return unauthorized();
        if (!BackendStandIn.taUser(e)) return forbidden("The attendance module is not enabled for this employee.");
        YearMonth month = month(r);
        if (month == null) return error(400, "Bad Request", "year and month are required.");
        if (rules(e) == null) return forbidden("Scheduling is not enabled for this company.");
        return ok(calendar(e, month, true));
    }

    /** The change a PUT may make: the session employee's own month must be open for editing. */
    private Answer refusal(JsonObject e, LocalDate d) {
        if (e == null) return unauthorized();
        if (d == null) return error(400, "Bad Request", "Date is required.");
        JsonObject s = scheduling(e);
        if (rules(e) == null || s == null || !bool(s, "Editable")) {
            return forbidden("The work timetable is not open for editing.");
        }
        return null;
    }

    private JsonObject answer(JsonObject e, LocalDate d, JsonObject body) {
        JsonObject o = new JsonObject();
        o.addProperty("Date", d.toString());
        if (body.has("ShiftScheduleId")) o.add("ShiftScheduleId", body.get("ShiftScheduleId"));
        o.add("MonthLeave", new JsonArray());
        totals(e, YearMonth.from(d), o);
        return o;
    }

    /** E126 PUT EmployeeCalendars/shiftSchedule {Date, ShiftScheduleId}: a shift assigned, or (no id) cleared. */
    private Answer putShift(Req r) {
        JsonObject e = standIn.employeeSession(r);
        JsonObject body = r.json();
        LocalDateTime date = body == null ? null : clientDate(str(body, "Date"));
        LocalDate d = date == null ? null : date.toLocalDate();
        Answer no = refusal(e, d);
        if (no != null) return no;
        String id = str(body, "ShiftScheduleId");
        JsonObject shift = id == null ? null : shift(e, id);
        if (id != null && shift == null) return error(400, "Bad Request", "No shift " + id + " in this company.");
        JsonObject day = changeDay(e, d);
        day.remove("WorkOn");
        day.remove("WorkOff");
        day.remove("Cleared");
        day.addProperty("ShiftScheduleId", shift == null ? "" : str(shift, "ShiftScheduleId"));
        if (shift == null) day.addProperty("Cleared", true);
        return ok(answer(e, d, body));
    }

    /** E127 PUT EmployeeCalendars/workTime {Date, WorkOnTime, WorkOffTime}: the day's shift times adjusted. */
    private Answer putWorkTime(Req r) {
        JsonObject e = standIn.employeeSession(r);
        JsonObject body = r.json();
        LocalDateTime date = body == null ? null : clientDate(str(body, "Date"));
        LocalDate d = date == null ? null : date.toLocalDate();
        Answer no = refusal(e, d);
        if (no != null) return no;
        if (!bool(rules(e), "AdjustmentScheduleTime")) return forbidden("Work times can't be adjusted in this company.");
        LocalTime on = clientTime(str(body, "WorkOnTime"));
        LocalTime off = clientTime(str(body, "WorkOffTime"));
        if (on == null || off == null || on.equals(off)) return error(400, "Bad Request", "WorkOnTime and WorkOffTime are required.");
        JsonObject shift = shift(e, str(day(e, d), "ShiftScheduleId"));
        if (shift == null) return error(400, "Bad Request", "No shift on " + d + ".");
        JsonObject day = changeDay(e, d);
        day.addProperty("WorkOn", on.toString());
        day.addProperty("WorkOff", off.toString());
        JsonObject o = answer(e, d, body);
        JsonObject es = employeeShift(e, d, day, shift);
        o.add("WorkOnTime", es.get("WorkOnTime"));
        o.add("WorkOffTime", es.get("WorkOffTime"));
        o.addProperty("IsWorkTimeChanged", true);
        return ok(o);
    }

    /** The departments e schedules: a scheduling admin all of the company's, a supervisor those under his report line. */
    private List<JsonObject> scheduledDepartments(JsonObject e) {
        boolean admin = StandInState.listHas(e, "TARoles", "SchedulingAdmin");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject d : objects(state.section("departments"))) {
            if (str(e, "CompanyId").equals(str(d, "CompanyId"))) all.add(d);
        }
        if (admin) return all;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : all) if (str(e, "EmployeeId").equals(str(d, "SupervisorId"))) list.add(d);
        for (int i = 0; i < list.size(); i++) {
            for (JsonObject d : all) {
                if (str(list.get(i), "DepartmentId").equals(str(d, "ParentId")) && !list.contains(d)) list.add(d);
            }
        }
        return list;
    }

    private Answer roleRefusal(JsonObject e) {
        if (e == null) return unauthorized();
        if (!StandInState.listHas(e, "TARoles", "SchedulingAdmin") && !state.isSupervisor(str(e, "EmployeeId"))) {
            return forbidden("Department scheduling is for supervisors and scheduling admins.");
        }
        return null;
    }

    /** E129 GET Departments/schedulingWithEmployees: the departments the session employee schedules, with their members. */
    private Answer departments(Req r) {
        JsonObject e = standIn.employeeSession(r);
        Answer no = roleRefusal(e);
        if (no != null) return no;
        JsonArray list = new JsonArray();
        for (JsonObject d : scheduledDepartments(e)) {
            JsonObject o = new JsonObject();
            o.addProperty("DepartmentId", str(d, "DepartmentId"));
            o.addProperty("DeptCode", str(d, "DepartmentId"));
            o.addProperty("DeptCName", str(d, "DeptName"));
            o.addProperty("DeptEName", str(d, "DeptName"));
            JsonArray people = new JsonArray();
            for (JsonObject m : members(str(d, "DepartmentId"))) {
                JsonObject p = new JsonObject();
                p.addProperty("EmployeeId", str(m, "EmployeeId"));
                p.addProperty("ChineseName", str(m, "EnglishName"));
                p.addProperty("EnglishName", str(m, "EnglishName"));
                p.addProperty("EmployeeNumber", str(m, "EmployeeNumber"));
                p.addProperty("Status", str(m, "EmployeeStatus"));
                people.add(p);
            }
            o.add("Employees", people);
            list.add(o);
        }
        return ok(list);
    }

    /** E128 GET EmployeeCalendars/deptScheduling?year=&month=&departmentId=: every member's timetable of the month. */
    private Answer deptScheduling(Req r) {
        JsonObject e = standIn.employeeSession(r);
        Answer no = roleRefusal(e);
        if (no != null) return no;
        YearMonth month = month(r);
        if (month == null) return error(400, "Bad Request", "year and month are required.");
        String id = r.query.get("departmentId");
        JsonObject dept = null;
        for (JsonObject d : scheduledDepartments(e)) if (str(d, "DepartmentId").equals(id)) dept = d;
        if (dept == null) return forbidden("Department " + id + " is not under your scheduling.");
        JsonObject o = new JsonObject();
        o.addProperty("DepartmentId", id);
        o.addProperty("IsSchedulingEditable", true);
        o.addProperty("IsEditable", true);
        o.addProperty("IsSupervisor", str(e, "EmployeeId").equals(str(dept, "SupervisorId")));
        JsonArray options = new JsonArray();
        for (JsonObject shift : shifts(e)) options.add(option(rules(e), shift, month));
        JsonObject schedules = new JsonObject();
        schedules.add("Shifts", options);
        schedules.add("MonthLeaves", new JsonArray());
        o.add("ShiftSchedules", schedules);
        JsonArray people = new JsonArray();
        for (JsonObject m : members(id)) if (rules(m) != null) people.add(calendar(m, month, false));
        o.add("Employees", people);
        return ok(o);
    }
}
