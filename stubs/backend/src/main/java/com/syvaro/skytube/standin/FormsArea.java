/*
 * Stand-in for the attendance (PT) endpoints of the personal attendance records and the four request forms
 * (leave, special leave, overtime, forget punch): each employee's work calendar (section workCalendars, per
 * company), punch records with their abnormal days (the clockings), other employees' rules, leave types
 * (leaveTypes, per company) with each employee's balances (leaveBalances), available leave for a range,
 * special leave types, overtime rules, the behalf departments, and the forms themselves, stored per
 * employee in the section "forms" (a submitted leave lowers the balance E101 returns; the records issue
 * lists and changes them). Times in the data are local times of the data file's zone.
 */
package com.syvaro.skytube.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.syvaro.skytube.standin.BackendStandIn.Answer;
import static com.syvaro.skytube.standin.BackendStandIn.Req;
import static com.syvaro.skytube.standin.BackendStandIn.error;
import static com.syvaro.skytube.standin.BackendStandIn.forbidden;
import static com.syvaro.skytube.standin.BackendStandIn.json;
import static com.syvaro.skytube.standin.BackendStandIn.ok;
import static com.syvaro.skytube.standin.BackendStandIn.unauthorized;
import static com.syvaro.skytube.standin.StandInState.bool;
import static com.syvaro.skytube.standin.StandInState.str;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

final class FormsArea implements BackendStandIn.Area {
    private final BackendStandIn standIn;
    private final StandInState state;

    FormsArea(BackendStandIn standIn) {
        this.standIn = standIn;
        this.state = standIn.state;
    }

    @Override
    public Answer route(Req r, String p) {
        String m = r.method;
        boolean get = m.equals("GET");
        // records
        if (get && p.equals("/api/checkinrecords")) return records(r);
        if (m.equals("DELETE") && p.matches("/api/checkin/[^/]+")) return deletePunch(r, r.path.substring(r.path.lastIndexOf('/') + 1));
        if (get && p.equals("/api/checkinotherrules")) return otherRules(r);
        // balances and leave
        if (get && (p.equals("/api/individualleavetypes/unused") || p.equals("/api/individualleavetypes/unused/under"))) return unused(r);
        if (get && p.equals("/api/individualleavetypes/availableleave")) return availableLeave(r);
        if (get && p.equals("/api/employeecalendars/worktime")) return workTime(r);
        if (get && p.equals("/api/employeecalendars/workminutes")) return workMinutes(r);
        if ((m.equals("POST") || m.equals("PUT")) && p.equals("/api/leaverequestforms")) return submitLeave(r);
        if (get && p.equals("/api/departments/behalf")) return behalfDepartments(r);
        // special leave
        if (get && p.equals("/api/specialleaverequestforms/specialleave")) return specialLeaveTypes(r);
        if ((m.equals("POST") || m.equals("PUT")) && p.equals("/api/specialleaverequestforms")) return submitSpecialLeave(r);
        if (m.equals("POST") && p.equals("/api/specialleaverequestforms/addfile")) return addFile(r);
        if (get && p.matches("/api/specialleaverequestforms/[0-9a-f-]{36}")) return specialLeaveForm(r, r.path.substring(r.path.lastIndexOf('/') + 1));
        if (m.equals("PUT") && p.equals("/api/specialleaverequestforms/deletefile")) return deleteFile(r);
        if (get && p.startsWith("/standin/files/")) return file(r.path.substring("/standin/files/".length()));
        // overtime
        if (get && p.equals("/api/overtimerequestforms/startovertime")) return overtimeRule(r);
        if ((m.equals("POST") || m.equals("PUT")) && p.equals("/api/overtimerequestforms")) return submitOvertime(r, false);
        if (m.equals("PUT") && p.equals("/api/overtimerequestforms/confirm")) return submitOvertime(r, true);
        // forget punch
        if (m.equals("POST") && p.equals("/api/recheckinapproval")) return submitForgetPunch(r, null);
        if (m.equals("PUT") && p.matches("/api/recheckinapproval/[^/]+")) return submitForgetPunch(r, r.path.substring(r.path.lastIndexOf('/') + 1));
        return null;
    }

    // ---------------------------------------------------------------- who

    /**
     * The employee a request is about: the query's employeeId when given (the session's employee must
     * then be allowed: behalf permission for formType, or, with no form type, a supervisor of the
     * company), else the session's employee. Null with *refusal set when not allowed.
     */
    private JsonObject target(Req r, JsonObject self, String formType, Answer[] refusal) {
        String id = r.query.get("employeeId");
        if (id == null || id.isEmpty() || id.equalsIgnoreCase(str(self, "EmployeeId"))) return self;
        JsonObject other = state.employee(id);
        if (other == null || !str(other, "CompanyId").equals(str(self, "CompanyId"))) {
            refusal[0] = error(404, "Not Found", "No employee " + id + " in this company.");
            return null;
        }
        boolean allowed = formType == null ? StandInState.listHas(self, "UserRole", "Supervisor")
                : StandInState.listHas(self, "BehalfFormTypes", formType);
        if (!allowed) {
            refusal[0] = forbidden("Not allowed to act for employee " + id + ".");
            return null;
        }
        return other;
    }

    private static boolean ta(JsonObject e) {
        return StandInState.hasModule(e, "TA");
    }

    // ---------------------------------------------------------------- calendar

    private JsonObject calendarOf(JsonObject e) {
        for (JsonElement c : state.section("workCalendars")) {
            if (str(c.getAsJsonObject(), "CompanyId").equals(str(e, "CompanyId"))) return c.getAsJsonObject();
        }
        return null;
    }

    private boolean isWorkDay(JsonObject cal, LocalDate d) {
        if (cal == null) return false;
        if (StandInState.listHas(cal, "Holidays", d.toString())) return false;
        for (JsonElement w : cal.getAsJsonArray("WorkDays")) if (w.getAsInt() == d.getDayOfWeek().getValue()) return true;
        return false;
    }

    private static LocalTime time(JsonObject cal, String key) {
        return LocalTime.parse(str(cal, key));
    }

    /** Work minutes of [from, to): the calendar's work hours of each work day, less the rest. */
    private long workMinutesBetween(JsonObject e, LocalDateTime from, LocalDateTime to) {
        JsonObject cal = calendarOf(e);
        long total = 0;
        if (cal == null || from == null || to == null || !from.isBefore(to)) return 0;
        for (LocalDate d = from.toLocalDate(); !d.isAfter(to.toLocalDate()); d = d.plusDays(1)) {
            if (!isWorkDay(cal, d)) continue;
            total += overlap(from, to, d.atTime(time(cal, "WorkOn")), d.atTime(time(cal, "WorkOff")))
                    - overlap(from, to, d.atTime(time(cal, "RestStart")), d.atTime(time(cal, "RestEnd")));
        }
        return total;
    }

    private static long overlap(LocalDateTime a, LocalDateTime b, LocalDateTime c, LocalDateTime d) {
        LocalDateTime s = a.isAfter(c) ? a : c;
        LocalDateTime t = b.isBefore(d) ? b : d;
        return s.isBefore(t) ? java.time.Duration.between(s, t).toMinutes() : 0;
    }

    /** A time as the app sends it: in a query (yyyy-MM-dd'T'HH:mm:ssZ) or in Gson's default Date form. */
    LocalDateTime parseTime(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        LocalDateTime t = state.parseClientTime(e.getAsString());
        if (t != null) return t;
        try {
            Date d = new Gson().fromJson(e, Date.class);
            return d == null ? null : LocalDateTime.ofInstant(d.toInstant(), state.zone());
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private LocalDateTime queryTime(Req r, String key) {
        String v = r.query.get(key);
        return v == null ? null : parseTime(new JsonPrimitive(v));
    }

    /** E124 GET /api/EmployeeCalendars/WorkTime?WorkDay=[&employeeId]: the work and rest times of WorkDay's attendance day. */
    private Answer workTime(Req r) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        Answer[] refusal = new Answer[1];
        JsonObject e = target(r, self, r.query.containsKey("employeeId") ? anyBehalf(self) : null, refusal);
        if (e == null) return refusal[0];
        LocalDateTime day = queryTime(r, "WorkDay");
        if (day == null) return error(400, "Bad Request", "WorkDay is missing or not a time.");
        JsonObject cal = calendarOf(e);
        if (cal == null) return error(404, "Not Found", "No work calendar for this employee.");
        // a date (00:00, as the records pass it) is that day; a time belongs to its attendance day
        LocalDate d = day.toLocalTime().equals(LocalTime.MIDNIGHT) ? day.toLocalDate() : attendanceDay(e, day);
        JsonObject o = new JsonObject();
        o.addProperty("WorkDay", state.withOffset(d.atStartOfDay()));
        o.addProperty("WorkOnTime", state.withOffset(d.atTime(time(cal, "WorkOn"))));
        o.addProperty("WorkOffTime", state.withOffset(d.atTime(time(cal, "WorkOff"))));
        o.addProperty("RestTimeStart1", state.withOffset(d.atTime(time(cal, "RestStart"))));
        o.addProperty("RestTimeEnd1", state.withOffset(d.atTime(time(cal, "RestEnd"))));
        // the rule covers the whole attendance day: from the day's start time to the next day's
        LocalTime dayStart = LocalTime.parse(str(standIn.attendanceSettingsOf(e), "DayStartTime"));
        o.addProperty("RuleStartTime", state.withOffset(d.atTime(dayStart)));
        o.addProperty("RuleEndTime", state.withOffset(d.plusDays(1).atTime(dayStart)));
        return ok(o);
    }

    /** The behalf form type the session's employee holds first (for calls that name no form type). */
    private static String anyBehalf(JsonObject self) {
        JsonArray a = self.getAsJsonArray("BehalfFormTypes");
        return a == null || a.size() == 0 ? "-" : a.get(0).getAsString();
    }

    /** E123 GET /api/EmployeeCalendars/WorkMinutes?StartDate=&EndDate=[&employeeId]. */
    private Answer workMinutes(Req r) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        Answer[] refusal = new Answer[1];
        JsonObject e = target(r, self, "SpecialLeaveForm", refusal);
        if (e == null) return refusal[0];
        LocalDateTime from = queryTime(r, "StartDate");
        LocalDateTime to = queryTime(r, "EndDate");
        if (from == null || to == null) return error(400, "Bad Request", "StartDate and EndDate are required.");
        JsonObject o = new JsonObject();
        o.addProperty("TotalWorkMinutes", workMinutesBetween(e, from, to));
        return ok(o);
    }

    // ---------------------------------------------------------------- records

    /** E88 GET /api/checkinRecords?AttendanceDateStart=&AttendanceDateEnd=[&employeeId]: one entry per day. */
    private Answer records(Req r) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        if (!ta(self)) return forbidden("The attendance module is not enabled for this employee.");
        Answer[] refusal = new Answer[1];
        JsonObject e = target(r, self, null, refusal);
        if (e == null) return refusal[0];
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.query.get("AttendanceDateStart"));
            to = LocalDate.parse(r.query.get("AttendanceDateEnd"));
        } catch (RuntimeException ex) {
            return error(400, "Bad Request", "AttendanceDateStart and AttendanceDateEnd must be yyyy-MM-dd.");
        }
        JsonArray days = new JsonArray();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) days.add(day(e, d));
        return ok(days);
    }

    /** The punches of an employee by attendance day. */
    private List<JsonObject> punchesOn(JsonObject e, LocalDate d) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : state.section("clockings")) {
            JsonObject o = c.getAsJsonObject();
            if (!str(e, "EmployeeId").equals(str(o, "EmployeeId"))) continue;
            LocalDateTime on = LocalDateTime.parse(str(o, "AttendanceOn"));
            if (attendanceDay(e, on).equals(d)) list.add(o);
        }
        list.sort((a, b) -> str(a, "AttendanceOn").compareTo(str(b, "AttendanceOn")));
        return list;
    }

    private LocalDate attendanceDay(JsonObject e, LocalDateTime on) {
        LocalTime start = LocalTime.parse(str(standIn.attendanceSettingsOf(e), "DayStartTime"));
        return on.toLocalTime().isBefore(start) ? on.toLocalDate().minusDays(1) : on.toLocalDate();
    }

    private JsonObject day(JsonObject e, LocalDate d) {
        JsonObject cal = calendarOf(e);
        boolean workDay = isWorkDay(cal, d);
        JsonObject o = new JsonObject();
        o.addProperty("AttendanceDate", state.withOffset(d.atStartOfDay()));
        o.addProperty("IsHoliday", !workDay);
        o.addProperty("BiilingStatus", "0");
        JsonObject in = null, out = null;
        for (JsonObject c : punchesOn(e, d)) {
            int type = c.get("AttendanceType").getAsInt();
            if (type == 1 && in == null) in = c;
            if (type == 2) out = c;
        }
        JsonArray work = new JsonArray();
        if (in != null || out != null) {
            JsonObject w = new JsonObject();
            w.addProperty("AttendanceDate", state.withOffset(d.atStartOfDay()));
            w.addProperty("EmployeeId", str(e, "EmployeeId"));
            w.addProperty("Index", 0);
            w.addProperty("RecordType", 2);
            w.addProperty("Month", d.getMonthValue());
            if (in != null) punch(w, "In", in);
            if (out != null) punch(w, "Out", out);
            work.add(w);
        }
        o.add("WorkList", work);
        o.add("RestList", new JsonArray());
        // leave and overtime of the stored forms on this day; pending forms listed as applied
        JsonArray leave = new JsonArray(), overtime = new JsonArray(), applied = new JsonArray();
        boolean leaveCovers = false;
        for (JsonElement fe : state.section("forms")) {
            JsonObject f = fe.getAsJsonObject();
            if (!str(e, "EmployeeId").equals(str(f, "EmployeeId")) || !live(f)) continue;
            LocalDateTime s = LocalDateTime.parse(str(f, "Start")), t = LocalDateTime.parse(str(f, "End"));
            if (s.toLocalDate().isAfter(d) || t.toLocalDate().isBefore(d)) continue;
            String type = str(f, "FormType");
            if (type.equals("LeaveForm") || type.equals("SpecialLeaveForm")) {
                JsonObject l = new JsonObject();
                l.addProperty("StartDatetime", state.withOffset(s));
                l.addProperty("EndDatetime", state.withOffset(t));
                l.addProperty("LeaveName", str(f, "Title"));
                leave.add(l);
                leaveCovers |= cal != null && !s.isAfter(d.atTime(time(cal, "WorkOn"))) && !t.isBefore(d.atTime(time(cal, "WorkOff")));
            } else if (type.equals("OvertimeForm")) {
                JsonObject l = new JsonObject();
                l.addProperty("StartDatetime", state.withOffset(s));
                l.addProperty("EndDatetime", state.withOffset(t));
                overtime.add(l);
            }
            if ("Pending".equals(str(f, "Status"))) {
                JsonObject a = new JsonObject();
                a.addProperty("Order", applied.size());
                a.addProperty("FormType", type);
                a.addProperty("FormTypeName", str(f, "Title"));
                applied.add(a);
            }
        }
        o.add("LeaveList", leave);
        o.add("OvertimeList", overtime);
        o.add("AppliedForms", applied);
        // abnormal: a past work day since the calendar's RecordsFrom without its check-in or check-out
        JsonArray exceptions = new JsonArray();
        LocalDate today = state.localNow().toLocalDate();
        LocalDate since = cal == null || str(cal, "RecordsFrom") == null ? today : LocalDate.parse(str(cal, "RecordsFrom"));
        if (workDay && d.isBefore(today) && !d.isBefore(since) && !leaveCovers) {
            if (in == null) exceptions.add(exception("NoCheckIn", "未打上班卡"));
            else if (LocalDateTime.parse(str(in, "AttendanceOn")).toLocalTime().isAfter(time(cal, "WorkOn")))
                exceptions.add(exception("ComeLate", "遲到"));
            if (out == null) exceptions.add(exception("NoCheckOut", "未打下班卡"));
        }
        o.add("ExceptionList", exceptions);
        return o;
    }

    private void punch(JsonObject w, String side, JsonObject c) {
        w.addProperty(side + "AttendanceHistoryId", str(c, "AttendanceHistoryId"));
        w.addProperty(side + "AttendanceOn", state.withOffset(LocalDateTime.parse(str(c, "AttendanceOn"))));
        w.addProperty(side + "OriginType", str(c, "OriginType") == null ? "APP" : str(c, "OriginType"));
        w.addProperty("Language_" + side + "PunchesLocation", str(c, "LocationName") == null ? "" : str(c, "LocationName"));
    }

    private static JsonObject exception(String kind, String reason) {
        JsonObject x = new JsonObject();
        // the app reads the id as the kind (TAExceptionRecord's NoCheckIn, ComeLate…; the forget-punch form presets its type by it)
        x.addProperty("ExceptionId", kind);
        x.addProperty("Reason", reason);
        return x;
    }

    /** A form that still counts: not withdrawn, rejected or cancelled. */
    static boolean live(JsonObject f) {
        String s = str(f, "Status");
        return !"Withdrawn".equals(s) && !"Rejected".equals(s) && !"Cancelled".equals(s);
    }

    /** E90 GET /api/CheckInOtherRules: what the session's employee may do with others' records. */
    private Answer otherRules(Req r) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        JsonObject settings = standIn.attendanceSettingsOf(self);
        JsonObject o = new JsonObject();
        boolean supervisor = StandInState.listHas(self, "UserRole", "Supervisor");
        o.addProperty("IsManagerDeleteCheckInRecord", supervisor && bool(settings, "IsManagerDeleteCheckInRecord"));
        o.addProperty("IsBillingRecordQueryable", bool(settings, "IsBillingRecordQueryable"));
        return ok(o);
    }

    /**
     * E89 DELETE /api/checkin/{historyId}?checkInDate=[&employeeId]: removes a punch of the given
     * attendance day. Own punches need the deletion rule (IsMisClockingDeletion), others' a supervisor
     * with IsManagerDeleteCheckInRecord; a concluded day (not the shown day) is refused.
     */
    private Answer deletePunch(Req r, String historyId) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        Answer[] refusal = new Answer[1];
        JsonObject e = target(r, self, null, refusal);
        if (e == null) return refusal[0];
        JsonObject settings = standIn.attendanceSettingsOf(self);
        boolean allowed = e == self ? bool(settings, "IsMisClockingDeletion")
                : bool(settings, "IsManagerDeleteCheckInRecord");
        if (!allowed) return forbidden("Deleting punch records is not allowed.");
        LocalDateTime date = queryTime(r, "checkInDate");
        JsonArray clockings = state.section("clockings");
        for (int i = 0; i < clockings.size(); i++) {
            JsonObject c = clockings.get(i).getAsJsonObject();
            if (!historyId.equals(str(c, "AttendanceHistoryId")) || !str(e, "EmployeeId").equals(str(c, "EmployeeId"))) continue;
            if (date != null && !attendanceDay(e, LocalDateTime.parse(str(c, "AttendanceOn"))).equals(date.toLocalDate())) {
                return error(400, "Bad Request", "The punch is not of " + date.toLocalDate() + ".");
            }
            clockings.remove(i);
            JsonObject d = new JsonObject();
            d.addProperty("AttendanceHistoryId", historyId);
            return ok(d);
        }
        return error(404, "Not Found", "No punch " + historyId + ".");
    }

    // ---------------------------------------------------------------- leave types and balances

    private List<JsonObject> leaveTypes(JsonObject e, boolean special) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement t : state.section("leaveTypes")) {
            JsonObject o = t.getAsJsonObject();
            if (str(o, "CompanyId").equals(str(e, "CompanyId")) && bool(o, "Special") == special) list.add(o);
        }
        return list;
    }

    private JsonObject balance(JsonObject e, String code) {
        for (JsonElement b : state.section("leaveBalances")) {
            JsonObject o = b.getAsJsonObject();
            if (str(o, "EmployeeId").equals(str(e, "EmployeeId")) && str(o, "LeaveCode").equals(code)) return o;
        }
        return null;
    }

    /** Minutes of a leave code taken: the data file's used minutes and every live leave form's detail. */
    private long usedMinutes(JsonObject e, String code, String exceptFormId) {
        JsonObject b = balance(e, code);
        long used = b == null || !b.has("UsedMinutes") ? 0 : b.get("UsedMinutes").getAsLong();
        for (JsonElement fe : state.section("forms")) {
            JsonObject f = fe.getAsJsonObject();
            if (!str(e, "EmployeeId").equals(str(f, "EmployeeId")) || !live(f) || f.get("Details") == null) continue;
            if (str(f, "FormId").equals(exceptFormId)) continue;
            for (JsonElement d : f.getAsJsonArray("Details")) {
                JsonObject det = d.getAsJsonObject();
                if (code.equals(str(det, "LeaveCode"))) used += Math.round(det.get("LeaveMinutes").getAsDouble());
            }
        }
        return used;
    }

    private long availableMinutes(JsonObject e, String code) {
        JsonObject b = balance(e, code);
        return b == null || !b.has("AvailableMinutes") ? 0 : b.get("AvailableMinutes").getAsLong();
    }

    /** E101 GET /api/IndividualLeaveTypes/Unused, E102 …/Unused/Under?employeeId=: balances per leave type. */
    private Answer unused(Req r) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        if (!ta(self)) return forbidden("The attendance module is not enabled for this employee.");
        Answer[] refusal = new Answer[1];
        JsonObject e = target(r, self, null, refusal);
        if (e == null) return refusal[0];
        JsonArray list = new JsonArray();
        for (JsonObject t : leaveTypes(e, false)) {
            String code = str(t, "LeaveCode");
            if (balance(e, code) == null) continue;
            long available = availableMinutes(e, code), used = usedMinutes(e, code, null);
            JsonObject o = new JsonObject();
            o.addProperty("LeaveCode", code);
            o.addProperty("LeaveName", str(t, "LeaveName"));
            o.addProperty("AvailableTime", available);
            o.addProperty("UsedMinutes", used);
            JsonArray detail = new JsonArray();
            JsonObject d = new JsonObject();
            d.addProperty("UnusedMinutes", available - used);
            d.addProperty("ExpiryDate", str(balance(e, code), "ExpiryDate"));
            detail.add(d);
            o.add("Detail", detail);
            list.add(o);
        }
        return ok(list);
    }

    private JsonObject leaveTypeJson(JsonObject e, JsonObject t, long workMinutes) {
        String code = str(t, "LeaveCode");
        JsonObject o = new JsonObject();
        o.addProperty("LeaveTypeRuleId", UUID.nameUUIDFromBytes((str(e, "CompanyId") + code).getBytes()).toString());
        o.addProperty("LeaveCode", code);
        o.addProperty("LeaveName", str(t, "LeaveName"));
        o.addProperty("Description", str(t, "Description"));
        long unused = bool(t, "Special") ? workMinutes : availableMinutes(e, code) - usedMinutes(e, code, null);
        o.addProperty("UnusedMinutes", Math.max(0, unused));
        o.addProperty("MaxMinutes", workMinutes);
        o.addProperty("SmallestTime", t.get("SmallestMinutes").getAsLong());
        o.addProperty("TimeMultiple", t.get("MultipleMinutes").getAsLong());
        o.addProperty("NormalMinutes", 480);
        // validity of a special leave around its date: "type#data" (TALeaveType.GetStartDate / GetEndDate)
        if (str(t, "StartRule") != null) o.addProperty("StartDate", str(t, "StartRule"));
        if (str(t, "EndRule") != null) o.addProperty("EndDate", str(t, "EndRule"));
        if (bool(t, "Special")) {
            o.addProperty("LeaveSourceType", "Special");
            o.addProperty("LeaveSourceId", UUID.nameUUIDFromBytes((str(e, "EmployeeId") + code).getBytes()).toString());
            JsonArray details = new JsonArray();
            if (t.has("RuleDetails")) {
                for (JsonElement de : t.getAsJsonArray("RuleDetails")) {
                    JsonObject d = new JsonObject();
                    d.addProperty("LeaveTypeRuleDetailsId", UUID.nameUUIDFromBytes((code + str(de.getAsJsonObject(), "Name")).getBytes()).toString());
                    d.addProperty("DescriptionName", str(de.getAsJsonObject(), "Name"));
                    d.addProperty("DataValue", de.getAsJsonObject().get("Days").getAsDouble());
                    d.addProperty("DataUnit", "d");
                    details.add(d);
                }
            }
            o.add("LeaveTypeRuleDetails", details);
        }
        return o;
    }

    /** The leave-type answer: {Meta:{WorkMinutes, AgentId, AgentName, IsAgentSign, DeputyFormTypes, IsOverlapTrip, setting:{IsRequired}}, Data}. */
    private Answer leaveTypeAnswer(JsonObject e, JsonArray data, long workMinutes) {
        JsonObject meta = new JsonObject();
        meta.addProperty("HttpStatusCode", 200);
        meta.addProperty("WorkMinutes", workMinutes);
        JsonObject last = null;
        for (JsonElement fe : state.section("forms")) {
            JsonObject f = fe.getAsJsonObject();
            if (str(e, "EmployeeId").equals(str(f, "EmployeeId")) && "LeaveForm".equals(str(f, "FormType")) && str(f, "AgentId") != null) last = f;
        }
        JsonObject agent = last == null ? null : state.employee(str(last, "AgentId"));
        meta.addProperty("AgentId", agent == null ? "" : str(agent, "EmployeeId"));
        meta.addProperty("AgentName", agent == null ? "" : str(agent, "EnglishName"));
        meta.addProperty("IsAgentSign", last != null && bool(last.getAsJsonObject("Form"), "IsAgentSign"));
        meta.add("DeputyFormTypes", new JsonArray());
        meta.addProperty("IsOverlapTrip", false);
        JsonObject setting = new JsonObject();
        JsonObject cal = calendarOf(e);
        setting.addProperty("IsRequired", cal != null && bool(cal, "AgentRequired"));
        meta.add("setting", setting);
        JsonObject o = new JsonObject();
        o.add("Meta", meta);
        o.add("Data", data);
        return json(200, o);
    }

    /** E100 GET /api/IndividualLeaveTypes/AvailableLeave?StartTime=&EndTime=[&employeeId]. */
    private Answer availableLeave(Req r) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        Answer[] refusal = new Answer[1];
        JsonObject e = target(r, self, "LeaveForm", refusal);
        if (e == null) return refusal[0];
        LocalDateTime from = queryTime(r, "StartTime"), to = queryTime(r, "EndTime");
        if (from == null || to == null) return error(400, "Bad Request", "StartTime and EndTime are required.");
        long minutes = workMinutesBetween(e, from, to);
        JsonArray data = new JsonArray();
        for (JsonObject t : leaveTypes(e, false)) if (balance(e, str(t, "LeaveCode")) != null) data.add(leaveTypeJson(e, t, minutes));
        for (JsonObject t : leaveTypes(e, true)) {
            // a special leave is taken through the leave form only after its special leave form (e.g. H2005)
            JsonArray sources = new JsonArray();
            long granted = 0;
            for (JsonElement fe : state.section("forms")) {
                JsonObject f = fe.getAsJsonObject();
                if ("SpecialLeaveForm".equals(str(f, "FormType")) && str(e, "EmployeeId").equals(str(f, "EmployeeId")) && live(f)
                        && str(t, "LeaveCode").equals(str(f, "LeaveCode"))) {
                    sources.add(str(f, "FormId"));
                    granted += f.has("GrantedMinutes") ? f.get("GrantedMinutes").getAsLong() : 0;
                }
            }
            if (sources.size() == 0 || !bool(t, "ThroughLeaveForm")) continue;
            JsonObject o = leaveTypeJson(e, t, minutes);
            o.add("LeaveSourceIdDetails", sources);
            o.addProperty("UnusedMinutes", Math.max(0, granted - usedMinutes(e, str(t, "LeaveCode"), null)));
            data.add(o);
        }
        return leaveTypeAnswer(e, data, minutes);
    }

    /** E109 GET /api/SpecialLeaveRequestForms/SpecialLeave[?employeeId]: the special leave types. */
    private Answer specialLeaveTypes(Req r) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        Answer[] refusal = new Answer[1];
        JsonObject e = target(r, self, "SpecialLeaveForm", refusal);
        if (e == null) return refusal[0];
        JsonArray data = new JsonArray();
        for (JsonObject t : leaveTypes(e, true)) data.add(leaveTypeJson(e, t, 0));
        return leaveTypeAnswer(e, data, 0);
    }

    // ---------------------------------------------------------------- behalf

    /** E130 GET /api/departments/behalf[?formType=]: the departments and employees one may apply for. */
    private Answer behalfDepartments(Req r) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        String formType = r.query.get("formType");
        boolean allowed = formType == null ? self.has("BehalfFormTypes") && self.getAsJsonArray("BehalfFormTypes").size() > 0
                : StandInState.listHas(self, "BehalfFormTypes", formType);
        if (!allowed) return forbidden("No permission to apply on behalf of others.");
        JsonArray list = new JsonArray();
        for (JsonElement de : state.section("departments")) {
            JsonObject d = de.getAsJsonObject();
            if (!str(d, "CompanyId").equals(str(self, "CompanyId"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("DepartmentId", str(d, "DepartmentId"));
            o.addProperty("DeptCode", str(d, "DepartmentId"));
            o.addProperty("DeptCName", str(d, "DeptName"));
            o.addProperty("DeptEName", str(d, "DeptName"));
            JsonArray emps = new JsonArray();
            for (JsonElement ee : state.section("employees")) {
                JsonObject x = ee.getAsJsonObject();
                if (!str(d, "DepartmentId").equals(str(x, "DepartmentId")) || !ta(x)) continue;
                JsonObject m = new JsonObject();
                m.addProperty("EmployeeId", str(x, "EmployeeId"));
                m.addProperty("ChineseName", str(x, "LastName") + str(x, "FirstName"));
                m.addProperty("EnglishName", str(x, "EnglishName"));
                m.addProperty("EmployeeNumber", str(x, "EmployeeNumber"));
                m.addProperty("Status", str(x, "EmployeeStatus"));
                m.addProperty("StatusName", "A01".equals(str(x, "EmployeeStatus")) ? "在職" : "");
                emps.add(m);
            }
            o.add("Employees", emps);
            if (emps.size() > 0) list.add(o);
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- multipart

    /** One part of a multipart body: name, file name (null for a field) and content (a file's bytes as sent). */
    static final class Part {
        String name, fileName;
        byte[] content;
    }

    /** The stand-in's one multipart reader: the parts of a multipart/form-data body. */
    static List<Part> multipart(Req r) {
        List<Part> parts = new ArrayList<>();
        String type = r.header("Content-Type");
        if (type == null || !type.contains("boundary=")) return parts;
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        // cut as ISO-8859-1 (one char a byte): the contents turn back into the bytes sent
        for (String chunk : new String(r.raw, ISO_8859_1).split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = new String(chunk.substring(0, headEnd).getBytes(ISO_8859_1), UTF_8);
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            Part p = new Part();
            p.name = n.group(1);
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) p.fileName = f.group(1);
            String content = chunk.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            p.content = content.getBytes(ISO_8859_1);
            parts.add(p);
        }
        return parts;
    }

    /** The content of the multipart part [name], or null. */
    static byte[] part(Req r, String name) {
        for (Part p : multipart(r)) if (p.name.equals(name)) return p.content;
        return null;
    }

    /** The "form" JSON of a multipart submit (or the JSON body), null when absent. */
    static JsonObject formOf(Req r, List<Part> parts) {
        for (Part p : parts) {
            if (p.name.equals("form")) {
                try {
                    return JsonParser.parseString(new String(p.content, UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return parts.isEmpty() ? r.json() : null;
    }

    /** The files of the edited form [f] that the form's UploadFileArray keeps (the new parts are added after them). */
    private static JsonArray keptFiles(JsonObject f, JsonObject form) {
        JsonArray files = new JsonArray();
        JsonArray keepIds = form.has("UploadFileArray") && form.get("UploadFileArray").isJsonArray() ? form.getAsJsonArray("UploadFileArray") : new JsonArray();
        for (JsonElement old : f.getAsJsonArray("Files")) {
            for (JsonElement k : keepIds) {
                if (str(old.getAsJsonObject(), "UploadFileId").equalsIgnoreCase(str(k.getAsJsonObject(), "UploadFileId"))) files.add(old);
            }
        }
        return files;
    }

    /** Stores the file parts (file0..n or UploadFileName) of a request as the form's files. */
    private JsonArray storeFiles(List<Part> parts, JsonArray into) {
        for (Part p : parts) {
            if (p.fileName == null || p.name.equals("form")) continue;
            JsonObject file = new JsonObject();
            String id = UUID.randomUUID().toString();
            file.addProperty("UploadFileId", id);
            file.addProperty("FileName", p.fileName);
            file.addProperty("Size", p.content.length);
            state.uploads.put(id, p.content);
            into.add(file);
        }
        return into;
    }

    /** E140 GET /standin/files/{id}: the bytes of an uploaded attachment (the special-leave file URL). */
    private Answer file(String id) {
        byte[] content = state.uploads.get(id);
        if (content == null) {
            // the data file's attachments name a resource under standin/
            for (JsonElement fe : state.section("forms")) {
                JsonArray files = fe.getAsJsonObject().getAsJsonArray("Files");
                if (files == null) continue;
                for (JsonElement x : files) {
                    JsonObject f = x.getAsJsonObject();
                    if (id.equals(str(f, "UploadFileId")) && str(f, "Resource") != null) return resource(str(f, "Resource"));
                }
            }
            return error(404, "Not Found", "No file " + id + ".");
        }
        Answer a = new Answer(200, "application/octet-stream", "");
        a.raw = content;
        return a;
    }

    private static Answer resource(String name) {
        try (java.io.InputStream in = FormsArea.class.getClassLoader().getResourceAsStream("standin/" + name)) {
            if (in == null) return error(404, "Not Found", name);
            Answer a = new Answer(200, "image/png", "");
            a.raw = in.readAllBytes();
            return a;
        } catch (java.io.IOException e) {
            return error(500, "Internal Server Error", String.valueOf(e));
        }
    }

    // ---------------------------------------------------------------- storing forms

    /** The applicant of a submitted form: its EmployeeId when it is someone else (behalf needs the permission). */
    private JsonObject applicant(JsonObject self, JsonObject form, String formType, Answer[] refusal) {
        String id = str(form, "EmployeeId");
        if (id == null || id.isEmpty() || id.equalsIgnoreCase(str(self, "EmployeeId"))) return self;
        JsonObject other = state.employee(id);
        if (other == null || !str(other, "CompanyId").equals(str(self, "CompanyId"))) {
            refusal[0] = error(400, "Bad Request", "No employee " + id + " in this company.");
            return null;
        }
        if (!StandInState.listHas(self, "BehalfFormTypes", formType)) {
            refusal[0] = forbidden("No permission to apply on behalf of others.");
            return null;
        }
        return other;
    }

    private JsonObject findForm(String id, String type) {
        for (JsonElement fe : state.section("forms")) {
            JsonObject f = fe.getAsJsonObject();
            if (id != null && id.equalsIgnoreCase(str(f, "FormId")) && (type == null || type.equals(str(f, "FormType")))) return f;
        }
        return null;
    }

    /** Adds a new form, or replaces an editable one (pending or rejected) on edit; answers the stored form. */
    JsonObject store(JsonObject self, JsonObject e, String type, String editId, JsonObject form,
                             LocalDateTime start, LocalDateTime end, String title, Answer[] refusal) {
        JsonObject f = editId == null ? null : findForm(editId, type);
        if (editId != null) {
            if (f == null || !str(f, "EmployeeId").equals(str(e, "EmployeeId"))) {
                refusal[0] = error(404, "Not Found", "No " + type + " " + editId + ".");
                return null;
            }
            if (!"Pending".equals(str(f, "Status")) && !"Rejected".equals(str(f, "Status"))) {
                refusal[0] = error(400, "Bad Request", "Only a pending or rejected form can be changed.");
                return null;
            }
        } else {
            f = new JsonObject();
            f.addProperty("FormId", UUID.randomUUID().toString());
            f.addProperty("FormType", type);
            f.add("Files", new JsonArray());
            state.section("forms").add(f);
        }
        f.addProperty("EmployeeId", str(e, "EmployeeId"));
        f.addProperty("ApplicantId", str(self, "EmployeeId"));
        f.addProperty("Status", "Pending");
        f.addProperty("CreatedOn", StandInState.stored(state.localNow()));
        f.addProperty("Start", StandInState.stored(start));
        f.addProperty("End", StandInState.stored(end));
        f.addProperty("Title", title);
        f.add("Form", form);
        return f;
    }

    // ---------------------------------------------------------------- leave form

    /**
     * E103 POST / E104 PUT /api/LeaveRequestForms, multipart: "form" = TALeaveRequest JSON, file0..n.
     * Refuses an end before the start, no category, a category over its balance or not in its steps,
     * no agent where the company requires one; PUT changes the form of LeaveRequestFormId.
     */
    private Answer submitLeave(Req r) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        List<Part> parts = multipart(r);
        JsonObject form = formOf(r, parts);
        if (form == null) return error(400, "Bad Request", "The form part is missing.");
        Answer[] refusal = new Answer[1];
        JsonObject e = applicant(self, form, "LeaveForm", refusal);
        if (e == null) return refusal[0];
        if (!bool(standIn.attendanceSettingsOf(e), "IsLeaveRule")) return forbidden("Leave forms are not enabled.");
        LocalDateTime start = parseTime(form.get("StartDatetime")), end = parseTime(form.get("EndDatetime"));
        if (start == null || end == null) return error(400, "Bad Request", "StartDatetime and EndDatetime are required.");
        if (!start.isBefore(end)) return error(400, "Bad Request", "The end must be after the start.");
        String editId = r.method.equals("PUT") ? str(form, "LeaveRequestFormId") : null;
        if (r.method.equals("PUT") && editId == null) return error(400, "Bad Request", "LeaveRequestFormId is required.");
        JsonArray details = form.has("LeaveRequestFormDetails") ? form.getAsJsonArray("LeaveRequestFormDetails") : new JsonArray();
        if (details.size() == 0) return error(400, "Bad Request", "Choose at least one leave category.");
        JsonObject cal = calendarOf(e);
        if (cal != null && bool(cal, "AgentRequired") && (str(form, "AgentId") == null || str(form, "AgentId").isEmpty())) {
            return error(400, "Bad Request", "An agent is required.");
        }
        long total = 0;
        List<String> names = new ArrayList<>();
        JsonArray stored = new JsonArray();
        for (JsonElement de : details) {
            JsonObject d = de.getAsJsonObject();
            String code = str(d, "LeaveCode");
            JsonObject type = null;
            for (JsonObject t : leaveTypes(e, false)) if (str(t, "LeaveCode").equals(code)) type = t;
            for (JsonObject t : leaveTypes(e, true)) if (str(t, "LeaveCode").equals(code)) type = t;
            if (type == null) return error(400, "Bad Request", "Unknown leave type " + code + ".");
            long minutes = Math.round(d.get("LeaveMinutes").getAsDouble());
            long smallest = type.get("SmallestMinutes").getAsLong(), step = type.get("MultipleMinutes").getAsLong();
            if (minutes < smallest || (minutes != smallest && minutes % step != 0)) {
                return error(400, "Bad Request", str(type, "LeaveName") + ": " + minutes + " minutes are not in the allowed steps.");
            }
            if (!bool(type, "Special") && minutes > availableMinutes(e, code) - usedMinutes(e, code, editId)) {
                return error(400, "Bad Request", str(type, "LeaveName") + ": the leave exceeds the remaining balance.");
            }
            JsonObject keep = new JsonObject();
            keep.addProperty("LeaveCode", code);
            keep.addProperty("LeaveName", str(type, "LeaveName"));
            keep.addProperty("LeaveMinutes", minutes);
            stored.add(keep);
            names.add(str(type, "LeaveName"));
            total += minutes;
        }
        if (total != workMinutesBetween(e, start, end) && !(details.size() == 1 && "H2005".equals(str(details.get(0).getAsJsonObject(), "LeaveCode")))) {
            return error(400, "Bad Request", "The leave hours do not match the work hours of the range.");
        }
        JsonObject f = store(self, e, "LeaveForm", editId, form, start, end, "請假單 " + String.join("、", names), refusal);
        if (f == null) return refusal[0];
        f.add("Details", stored);
        f.addProperty("AgentId", str(form, "AgentId"));
        f.addProperty("Reason", str(form, "Reason"));
        f.add("Files", storeFiles(parts, keptFiles(f, form)));
        JsonObject d = new JsonObject();
        d.addProperty("LeaveRequestFormId", str(f, "FormId"));
        return ok(d);
    }

    // ---------------------------------------------------------------- special leave

    private JsonObject typeByRuleId(JsonObject e, String ruleId) {
        for (JsonObject t : leaveTypes(e, true)) {
            if (UUID.nameUUIDFromBytes((str(e, "CompanyId") + str(t, "LeaveCode")).getBytes()).toString().equalsIgnoreCase(ruleId)) return t;
        }
        return null;
    }

    /**
     * E110 POST / E111 PUT /api/SpecialLeaveRequestForms, multipart: "form" = TASpecialLeaveRequest JSON,
     * file0..n. Needs a known special leave type and a reason. Answers SpecialLeaveFromResponse
     * {EnableApplyLeaveRequestForm}: true for the types taken through a leave form afterwards (H2005),
     * which the app offers to open next.
     */
    private Answer submitSpecialLeave(Req r) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        List<Part> parts = multipart(r);
        JsonObject form = formOf(r, parts);
        if (form == null) return error(400, "Bad Request", "The form part is missing.");
        Answer[] refusal = new Answer[1];
        JsonObject e = applicant(self, form, "SpecialLeaveForm", refusal);
        if (e == null) return refusal[0];
        JsonObject type = typeByRuleId(e, str(form, "LeaveTypeRuleId"));
        if (type == null) return error(400, "Bad Request", "Unknown special leave type.");
        if (str(form, "Reason") == null || str(form, "Reason").trim().isEmpty()) return error(400, "Bad Request", "A reason is required.");
        LocalDateTime start = parseTime(form.get("StartDate"));
        if (start == null && str(form, "OccurrenceDate") != null) {
            try {
                start = LocalDate.parse(str(form, "OccurrenceDate").replace('/', '-')).atStartOfDay();
            } catch (RuntimeException ex) {
                return error(400, "Bad Request", "OccurrenceDate must be yyyy/MM/dd.");
            }
        }
        if (start == null) return error(400, "Bad Request", "A date is required.");
        LocalDateTime end = parseTime(form.get("EndDate"));
        long days = type.get("SmallestMinutes").getAsLong() / 480;
        String detailName = null;
        if (type.has("RuleDetails")) {
            for (JsonElement de : type.getAsJsonArray("RuleDetails")) {
                String name = str(de.getAsJsonObject(), "Name");
                if (UUID.nameUUIDFromBytes((str(type, "LeaveCode") + name).getBytes()).toString().equalsIgnoreCase(str(form, "LeaveTypeRuleDetailsId"))) {
                    days = de.getAsJsonObject().get("Days").getAsLong();
                    detailName = name;
                }
            }
            if (detailName == null) return error(400, "Bad Request", "Choose the kind of " + str(type, "LeaveName") + ".");
        }
        if (end == null) end = start.plusDays(days).minusSeconds(1);
        if (end.isBefore(start)) return error(400, "Bad Request", "The end must be after the start.");
        String editId = r.method.equals("PUT") ? str(form, "SpecialLeaveRequestFormId") : null;
        if (r.method.equals("PUT") && editId == null) return error(400, "Bad Request", "SpecialLeaveRequestFormId is required.");
        JsonObject f = store(self, e, "SpecialLeaveForm", editId, form, start, end, "特別假 " + str(type, "LeaveName"), refusal);
        if (f == null) return refusal[0];
        f.addProperty("LeaveCode", str(type, "LeaveCode"));
        f.addProperty("LeaveName", str(type, "LeaveName"));
        f.addProperty("Reason", str(form, "Reason"));
        f.addProperty("DescriptionName", detailName);
        f.addProperty("GrantedMinutes", days * 480);
        f.add("Files", storeFiles(parts, keptFiles(f, form)));
        return specialLeaveAnswer(f, type);
    }

    /** E112 GET /api/SpecialLeaveRequestForms/{id}: the stored special leave form (TASpecialLeave). */
    private Answer specialLeaveForm(Req r, String id) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        JsonObject f = findForm(id, "SpecialLeaveForm");
        if (f == null) return error(404, "Not Found", "No special leave form " + id + ".");
        if (!str(self, "EmployeeId").equals(str(f, "EmployeeId")) && !str(self, "EmployeeId").equals(str(f, "ApplicantId"))) {
            return forbidden("Not your form.");
        }
        JsonObject form = f.getAsJsonObject("Form");
        JsonObject o = new JsonObject();
        o.addProperty("SpecialLeaveRequestFormId", str(f, "FormId"));
        o.addProperty("ApplyDatetime", state.withOffset(LocalDateTime.parse(str(f, "CreatedOn"))));
        o.addProperty("Reason", str(f, "Reason"));
        o.addProperty("LeaveTypeRuleId", str(form, "LeaveTypeRuleId"));
        o.addProperty("LeaveTypeRuleDetailsId", str(form, "LeaveTypeRuleDetailsId"));
        o.addProperty("LeaveCode", str(f, "LeaveCode"));
        o.addProperty("LeaveName", str(f, "LeaveName"));
        o.addProperty("DescriptionName", str(f, "DescriptionName"));
        o.addProperty("DataValue", f.get("GrantedMinutes").getAsLong() / 480);
        o.addProperty("OccurrenceDate", str(form, "OccurrenceDate"));
        o.addProperty("StartDate", state.withOffset(LocalDateTime.parse(str(f, "Start"))));
        o.addProperty("EndDate", state.withOffset(LocalDateTime.parse(str(f, "End"))));
        o.addProperty("Status", str(f, "Status"));
        JsonArray files = new JsonArray();
        int sort = 0;
        for (JsonElement x : f.getAsJsonArray("Files")) {
            JsonObject file = x.getAsJsonObject();
            JsonObject u = new JsonObject();
            u.addProperty("UploadFileId", str(file, "UploadFileId"));
            u.addProperty("UploadFileName", str(file, "FileName"));
            u.addProperty("Sort", sort++);
            u.addProperty("FileURL", "http://" + r.header("Host") + "/standin/files/" + str(file, "UploadFileId"));
            files.add(u);
        }
        o.add("UploadFileArray", files);
        return ok(o);
    }

    private Answer specialLeaveAnswer(JsonObject f, JsonObject type) {
        JsonObject d = new JsonObject();
        d.addProperty("SpecialLeaveRequestFormId", str(f, "FormId"));
        d.addProperty("EnableApplyLeaveRequestForm", type != null && bool(type, "ThroughLeaveForm"));
        return ok(d);
    }

    private JsonObject ownSpecialForm(Req r, JsonObject self, Answer[] refusal) {
        JsonObject f = findForm(r.query.get("SpecialLeaveRequestFormId"), "SpecialLeaveForm");
        if (f == null) {
            refusal[0] = error(404, "Not Found", "No special leave form " + r.query.get("SpecialLeaveRequestFormId") + ".");
            return null;
        }
        if (!str(self, "EmployeeId").equals(str(f, "EmployeeId")) && !str(self, "EmployeeId").equals(str(f, "ApplicantId"))) {
            refusal[0] = forbidden("Not your form.");
            return null;
        }
        if (!"Pending".equals(str(f, "Status")) && !"Rejected".equals(str(f, "Status"))) {
            refusal[0] = error(400, "Bad Request", "Only a pending or rejected form can be changed.");
            return null;
        }
        return f;
    }

    /** E114 POST /api/SpecialLeaveRequestForms/AddFile?SpecialLeaveRequestFormId=, multipart part UploadFileName. */
    private Answer addFile(Req r) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        Answer[] refusal = new Answer[1];
        JsonObject f = ownSpecialForm(r, self, refusal);
        if (f == null) return refusal[0];
        List<Part> parts = multipart(r);
        int before = f.getAsJsonArray("Files").size();
        storeFiles(parts, f.getAsJsonArray("Files"));
        if (f.getAsJsonArray("Files").size() == before) return error(400, "Bad Request", "No file in UploadFileName.");
        return specialLeaveAnswer(f, null);
    }

    /** E115 PUT /api/SpecialLeaveRequestForms/DeleteFile?SpecialLeaveRequestFormId=&UploadFileId=. */
    private Answer deleteFile(Req r) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        Answer[] refusal = new Answer[1];
        JsonObject f = ownSpecialForm(r, self, refusal);
        if (f == null) return refusal[0];
        JsonArray files = f.getAsJsonArray("Files");
        for (int i = 0; i < files.size(); i++) {
            if (str(files.get(i).getAsJsonObject(), "UploadFileId").equalsIgnoreCase(r.query.get("UploadFileId"))) {
                files.remove(i);
                return specialLeaveAnswer(f, null);
            }
        }
        return error(404, "Not Found", "No file " + r.query.get("UploadFileId") + ".");
    }

    // ---------------------------------------------------------------- overtime

    /**
     * E116 GET /api/OvertimeRequestForms/StartOverTime?StartOverDatetime=[&overtimeRequestFormId][&employeeId]:
     * the overtime rule of that day: on a work day from the end of work to the next day's start, on
     * other days the whole day; quotas (minutes) left after the live overtime forms of the day and month.
     */
    private Answer overtimeRule(Req r) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        Answer[] refusal = new Answer[1];
        JsonObject e = target(r, self, "OvertimeForm", refusal);
        if (e == null) return refusal[0];
        if (!bool(standIn.attendanceSettingsOf(e), "IsOvertimeRule")) return forbidden("Overtime forms are not enabled.");
        LocalDateTime at = queryTime(r, "StartOverDatetime");
        if (at == null) return error(400, "Bad Request", "StartOverDatetime is required.");
        JsonObject cal = calendarOf(e);
        JsonObject rules = state.object("overtimeRules");
        LocalDate d = at.toLocalDate();
        boolean work = isWorkDay(cal, d);
        LocalDate next = d.plusDays(1);
        while (!isWorkDay(cal, next) && next.isBefore(d.plusDays(14))) next = next.plusDays(1);
        JsonObject o = new JsonObject();
        LocalDateTime startOver = work ? d.atTime(time(cal, "WorkOff")) : d.atStartOfDay();
        o.addProperty("StartOverTime", state.withOffset(startOver));
        o.addProperty("NextWorkTime", state.withOffset(next.atTime(time(cal, "WorkOn"))));
        o.addProperty("WorkOnTime", state.withOffset(d.atTime(time(cal, "WorkOn"))));
        o.addProperty("RuleStartTime", state.withOffset(d.atStartOfDay()));
        o.addProperty("RuleEndTime", state.withOffset(next.atTime(time(cal, "WorkOn"))));
        o.addProperty("IsWork", work);
        o.addProperty("Category", work ? "extend" : StandInState.listHas(cal, "Holidays", d.toString()) ? "National" : "Rest");
        o.add("CategoryAble", rules.has("CategoryAble") ? rules.get("CategoryAble").deepCopy() : new JsonArray());
        o.addProperty("Description", str(rules, "Description"));
        o.addProperty("RestType", 1);
        o.addProperty("IsTimeRestriction", true);
        o.addProperty("IsAllowOvertimeApply", bool(rules, "IsAllowOvertimeApply"));
        o.addProperty("IsAllowAfterOvertimeApply", true);
        o.addProperty("IsOvertimeSalary", true);
        o.addProperty("IsDeferredLeave", true);
        o.addProperty("IsRestTimeAllowed", true);
        String exceptId = r.query.get("overtimeRequestFormId");
        long day = 0, month = 0;
        for (JsonElement fe : state.section("forms")) {
            JsonObject f = fe.getAsJsonObject();
            if (!"OvertimeForm".equals(str(f, "FormType")) || !str(e, "EmployeeId").equals(str(f, "EmployeeId")) || !live(f)) continue;
            if (str(f, "FormId").equalsIgnoreCase(exceptId)) continue;
            LocalDateTime s = LocalDateTime.parse(str(f, "Start")), t = LocalDateTime.parse(str(f, "End"));
            long minutes = java.time.Duration.between(s, t).toMinutes();
            if (s.toLocalDate().equals(d)) day += minutes;
            if (s.getYear() == d.getYear() && s.getMonth() == d.getMonth()) month += minutes;
        }
        long daily = rules.get("DailyMinutes").getAsLong(), monthly = rules.get("MonthlyMinutes").getAsLong(), season = rules.get("SeasonalMinutes").getAsLong();
        o.addProperty("DailyHours", daily / 60.0);
        o.addProperty("MonthlyHours", monthly / 60.0);
        o.addProperty("SeasonalHours", season / 60.0);
        for (String pay : new String[]{"DeferredLeave", "OvertimeSalary"}) {
            o.addProperty(pay + "DailyQuota", Math.max(0, daily - day));
            o.addProperty(pay + "MonthlyQuota", Math.max(0, monthly - month));
            o.addProperty(pay + "SeasonalQuota", Math.max(0, season - month));
        }
        return ok(o);
    }

    /**
     * E117 POST / E118 PUT /api/OvertimeRequestForms, E119 PUT …/Confirm (JSON TAOverTimeRequest): a
     * start from the rule's start of overtime, an end after it and no later than the next work start,
     * a payment type and a reason; the confirm keeps the form and adds the actual times.
     */
    private Answer submitOvertime(Req r, boolean confirm) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        JsonObject form = r.json();
        if (form == null) return error(400, "Bad Request", "The request body is not valid JSON.");
        Answer[] refusal = new Answer[1];
        JsonObject e = applicant(self, form, "OvertimeForm", refusal);
        if (e == null) return refusal[0];
        if (!bool(standIn.attendanceSettingsOf(e), "IsOvertimeRule")) return forbidden("Overtime forms are not enabled.");
        LocalDateTime start = parseTime(form.get("StartDatetime")), end = parseTime(form.get("EndDatetime"));
        if (start == null || end == null) return error(400, "Bad Request", "StartDatetime and EndDatetime are required.");
        if (!start.isBefore(end)) return error(400, "Bad Request", "The end must be after the start.");
        JsonObject cal = calendarOf(e);
        if (isWorkDay(cal, start.toLocalDate()) && start.toLocalTime().isBefore(time(cal, "WorkOff"))
                && !start.toLocalTime().isBefore(time(cal, "WorkOn"))) {
            return error(400, "Bad Request", "Overtime starts after the end of work.");
        }
        if (str(form, "PaymentType") == null) return error(400, "Bad Request", "A payment type is required.");
        if (str(form, "Reason") == null || str(form, "Reason").trim().isEmpty()) return error(400, "Bad Request", "A reason is required.");
        String editId = r.method.equals("PUT") ? str(form, "OvertimeRequestFormId") : null;
        if (r.method.equals("PUT") && editId == null) return error(400, "Bad Request", "OvertimeRequestFormId is required.");
        JsonObject f;
        if (confirm) {
            f = findForm(editId, "OvertimeForm");
            if (f == null || !str(f, "EmployeeId").equals(str(e, "EmployeeId"))) return error(404, "Not Found", "No overtime form " + editId + ".");
            f.addProperty("ActualStart", StandInState.stored(parseTime(form.get("ActualStartDatetime")) == null ? start : parseTime(form.get("ActualStartDatetime"))));
            f.addProperty("ActualEnd", StandInState.stored(parseTime(form.get("ActualEndDatetime")) == null ? end : parseTime(form.get("ActualEndDatetime"))));
            f.addProperty("Status", "Pending");
            f.add("Form", form);
        } else {
            f = store(self, e, "OvertimeForm", editId, form, start, end, "加班單", refusal);
            if (f == null) return refusal[0];
        }
        f.addProperty("PaymentType", str(form, "PaymentType"));
        f.addProperty("Reason", str(form, "Reason"));
        return ok(null);
    }

    // ---------------------------------------------------------------- forget punch

    /**
     * E94 POST /api/reCheckInApproval, E95 PUT /api/reCheckInApproval/{recordId}?date= (JSON
     * TAForgetPunchRequest): a missed check-in/out (1/2) or break start/end (5/6) at a past time, with a location.
     * Stored as a pending form; PUT answers {RowKey, PartitionKey}.
     */
    private Answer submitForgetPunch(Req r, String recordId) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        JsonObject form = r.json();
        if (form == null) return error(400, "Bad Request", "The request body is not valid JSON.");
        Answer[] refusal = new Answer[1];
        JsonObject e = applicant(self, form, "reCheckInApprovalForm", refusal);
        if (e == null) return refusal[0];
        if (!bool(standIn.attendanceSettingsOf(e), "IsMissedClockingApplication")) return forbidden("Forget-punch forms are not enabled.");
        int type = form.has("AttendanceType") ? form.get("AttendanceType").getAsInt() : 0;
        if (type != 1 && type != 2 && type != 5 && type != 6) {
            return error(400, "Bad Request", "AttendanceType must be 1/2 (check-in/out) or 5/6 (break start/end).");
        }
        LocalDateTime on = parseTime(form.get("AttendanceOn"));
        if (on == null) return error(400, "Bad Request", "AttendanceOn is required.");
        if (on.isAfter(state.localNow())) return error(400, "Bad Request", "A forget-punch form is for a past time.");
        if (str(form, "PunchesLocationId") == null) return error(400, "Bad Request", "A location is required.");
        JsonObject f = store(self, e, "reCheckInApprovalForm", recordId, form, on, on, "補打卡單", refusal);
        if (f == null) return refusal[0];
        f.addProperty("AttendanceType", type);
        f.addProperty("PartitionKey", attendanceDay(e, on).toString());
        if (recordId == null) return ok(null);
        JsonObject d = new JsonObject();
        d.addProperty("RowKey", str(f, "FormId"));
        d.addProperty("PartitionKey", str(f, "PartitionKey"));
        return ok(d);
    }
}
