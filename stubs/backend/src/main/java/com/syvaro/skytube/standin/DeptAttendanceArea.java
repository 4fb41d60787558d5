/*
 * Stand-in for the attendance (PT) endpoints of department attendance, punch photos and trip forms:
 * E91 who of a department is expected, working, absent, on leave, on overtime or on a trip on a date
 * (from the punches in "clockings" and the forms in "forms"), E131 the departments under the session's
 * report line, E92/E93 an employee's punch photo (section punchPhotos, PNG data files; an upload
 * replaces it), E132 the last agent of an employee's trip forms, E133/E134 trip forms, stored in
 * "forms" with the other forms (FormType "TripForm"). The section deptAttendanceDays holds punches and
 * forms by days from today (the stand-in's zone); they join "clockings" and "forms" when the state loads.
 */
package com.syvaro.skytube.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.syvaro.skytube.standin.BackendStandIn.Answer;
import static com.syvaro.skytube.standin.BackendStandIn.Req;
import static com.syvaro.skytube.standin.BackendStandIn.error;
import static com.syvaro.skytube.standin.BackendStandIn.forbidden;
import static com.syvaro.skytube.standin.BackendStandIn.ok;
import static com.syvaro.skytube.standin.BackendStandIn.unauthorized;
import static com.syvaro.skytube.standin.StandInState.bool;
import static com.syvaro.skytube.standin.StandInState.str;

/**
 * Answers the attendance paths only after finding an employee session with the TA module, and
 * returns null for any other path or method; photo files under the photo path are served before
 * that check. Each employee's day runs from the settings' DayStartTime to the same time next day,
 * and takes the earliest type 1 clocking, the latest type 2 clocking and the live forms
 * overlapping that window. Uploaded photos live only in this object's map under versioned names
 * that punchPhotos entries point to, while seeded ones load from class-path resources. Trip forms
 * are checked here, then stored through a FormsArea this class creates.
 */
final class DeptAttendanceArea implements BackendStandIn.Area {
    /** The department id the app sends for "my direct employees". */
    private static final String DIRECT = "null_null_null_null_null_null";
    private static final String PHOTO_PATH = "/standin/punchphotos/";

    private final BackendStandIn standIn;
    private final StandInState state;
    /** For FormsArea's time helpers (the app's time format, the client's times) and its store of forms. */
    private final FormsArea forms;
    /** Uploaded punch photos by file name. */
    private final Map<String, byte[]> photos = new HashMap<>();

    DeptAttendanceArea(BackendStandIn standIn) {
        this.standIn = standIn;
        this.state = standIn.state;
        this.forms = new FormsArea(standIn);
        seedDays();
    }

    /** The data file's punches and forms by days from today join the clockings and forms. */
    private void seedDays() {
        LocalDate today = state.localNow().toLocalDate();
        int n = 0;
        for (JsonElement se : state.section("deptAttendanceDays")) {
            JsonObject s = se.getAsJsonObject();
            if ("Punch".equals(str(s, "Kind"))) {
                JsonObject c = new JsonObject();
                c.addProperty("AttendanceHistoryId", "H-DA" + (++n));
                c.addProperty("EmployeeId", str(s, "EmployeeId"));
                c.addProperty("AttendanceOn", StandInState.stored(today.plusDays(s.get("Day").getAsInt()).atTime(LocalTime.parse(str(s, "Time")))));
                c.addProperty("AttendanceType", s.get("AttendanceType").getAsInt());
                state.section("clockings").add(c);
            } else {
                JsonObject f = s.deepCopy();
                f.remove("Kind");
                f.addProperty("FormId", UUID.nameUUIDFromBytes(("deptatt" + (++n)).getBytes()).toString());
                f.addProperty("Start", StandInState.stored(today.plusDays(s.get("StartDay").getAsInt()).atTime(LocalTime.parse(str(s, "Start")))));
                f.addProperty("End", StandInState.stored(today.plusDays(s.get("EndDay").getAsInt()).atTime(LocalTime.parse(str(s, "End")))));
                f.remove("StartDay");
                f.remove("EndDay");
                f.addProperty("Status", "Approved");
                f.addProperty("ApplicantId", str(s, "EmployeeId"));
                f.addProperty("CreatedOn", StandInState.stored(today.plusDays(s.get("StartDay").getAsInt() - 1).atTime(9, 0)));
                f.add("Files", new JsonArray());
                state.section("forms").add(f);
            }
        }
    }

    @Override
    public Answer route(Req r, String p) {
        String m = r.method;
        boolean get = m.equals("GET");
        if (get && p.startsWith(PHOTO_PATH)) return photo(r.path.substring(r.path.lastIndexOf('/') + 1));
        if (!p.equals("/api/checkinrecords/department") && !p.equals("/api/departments/underreportline")
                && !p.equals("/api/checkin/getphoto") && !p.equals("/api/checkin/punch/tablet/uploadphoto")
                && !p.startsWith("/api/triprequestform")) return null;
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        if (!StandInState.hasModule(self, "TA")) return forbidden("The attendance module is not enabled for this employee.");
        if (get && p.equals("/api/checkinrecords/department")) return department(r, self);
        if (get && p.equals("/api/departments/underreportline")) return underReportLine(self);
        if (get && p.equals("/api/checkin/getphoto")) return getPhoto(r, self);
        if (m.equals("POST") && p.equals("/api/checkin/punch/tablet/uploadphoto")) return uploadPhoto(r, self);
        if (get && p.equals("/api/triprequestform/beforeagent")) return beforeAgent(r, self);
        if ((m.equals("POST") || m.equals("PUT")) && p.equals("/api/triprequestform")) return submitTrip(r, self);
        return null;
    }

    // ---------------------------------------------------------------- departments

    /** Departments the employee supervises directly. */
    private List<JsonObject> supervised(JsonObject self) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement de : state.section("departments")) {
            JsonObject d = de.getAsJsonObject();
            if (str(self, "EmployeeId").equals(str(d, "SupervisorId"))) list.add(d);
        }
        return list;
    }

    /** The departments below the given one, all levels. */
    private void below(String departmentId, List<JsonObject> into) {
        for (JsonElement de : state.section("departments")) {
            JsonObject d = de.getAsJsonObject();
            if (departmentId.equals(str(d, "ParentId")) && !into.contains(d)) {
                into.add(d);
                below(str(d, "DepartmentId"), into);
            }
        }
    }

    /** The departments under the employee's report line: those below the ones the employee supervises. */
    private List<JsonObject> underReportLine(JsonObject self, boolean withOwn) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : supervised(self)) {
            if (withOwn && !list.contains(d)) list.add(d);
            below(str(d, "DepartmentId"), list);
        }
        return list;
    }

    /** E131 GET /api/departments/underReportLine: TADepartment rows (empty for a non-supervisor). */
    private Answer underReportLine(JsonObject self) {
        JsonArray list = new JsonArray();
        for (JsonObject d : underReportLine(self, false)) {
            JsonObject o = new JsonObject();
            o.addProperty("DepartmentId", str(d, "DepartmentId"));
            o.addProperty("DeptCode", str(d, "DepartmentId"));
            o.addProperty("DeptCName", str(d, "DeptName"));
            o.addProperty("DeptEName", str(d, "DeptName"));
            list.add(o);
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- department attendance

    /**
     * E91 GET /api/checkinRecords/Department?date=yyyy/MM/dd&departmentId=: the direct employees (the
     * app's "null_null…" id) or the members of a department under the report line, each with what the
     * punches and forms of that date make of them.
     */
    private Answer department(Req r, JsonObject self) {
        LocalDate date;
        try {
            date = LocalDate.parse(r.query.get("date").replace('/', '-'));
        } catch (RuntimeException e) {
            return error(400, "Bad Request", "date must be yyyy/MM/dd.");
        }
        if (supervised(self).isEmpty()) return forbidden("Only a supervisor can see department attendance.");
        String id = r.query.get("departmentId");
        List<String> deptIds = new ArrayList<>();
        String name, code;
        if (id == null || id.isEmpty() || id.equals(DIRECT)) {
            for (JsonObject d : supervised(self)) deptIds.add(str(d, "DepartmentId"));
            name = str(state.department(deptIds.get(0)), "DeptName");
            code = deptIds.get(0);
        } else {
            JsonObject dept = null;
            for (JsonObject d : underReportLine(self, true)) if (str(d, "DepartmentId").equalsIgnoreCase(id)) dept = d;
            if (dept == null) return forbidden("Department " + id + " is not under your report line.");
            List<JsonObject> all = new ArrayList<>();
            all.add(dept);
            below(str(dept, "DepartmentId"), all);
            for (JsonObject d : all) deptIds.add(str(d, "DepartmentId"));
            name = str(dept, "DeptName");
            code = str(dept, "DepartmentId");
        }
        JsonArray list = new JsonArray();
        int all = 0, attended = 0, absent = 0, leave = 0, overtime = 0, trip = 0;
        for (JsonObject e : state.employeesOf(str(self, "CompanyId"))) {
            if (!deptIds.contains(str(e, "DepartmentId")) || str(e, "EmployeeId").equals(str(self, "EmployeeId"))) continue;
            JsonObject o = employeeDay(r, e, date);
            list.add(o);
            if (bool(o, "IsExpected")) all++;
            if (bool(o, "IsAttended")) attended++;
            if (bool(o, "IsAbsence")) absent++;
            if (bool(o, "IsLeave")) leave++;
            if (bool(o, "IsOvertime")) overtime++;
            if (bool(o, "IsTrip")) trip++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("DeptCName", name);
        d.addProperty("DeptCode", code);
        d.addProperty("AllNumber", all);
        d.addProperty("AttendedNumber", attended);
        d.addProperty("AbsenceNumber", absent);
        d.addProperty("LeaveNumber", leave);
        d.addProperty("OvertimeNumber", overtime);
        d.addProperty("TripNumber", trip);
        d.add("EmployeeList", list);
        return ok(d);
    }

    private JsonObject calendarOf(JsonObject e) {
        for (JsonElement c : state.section("workCalendars")) {
            if (str(c.getAsJsonObject(), "CompanyId").equals(str(e, "CompanyId"))) return c.getAsJsonObject();
        }
        return null;
    }

    private JsonObject employeeDay(Req r, JsonObject e, LocalDate date) {
        String id = str(e, "EmployeeId");
        JsonObject cal = calendarOf(e);
        boolean workDay = cal == null ? date.getDayOfWeek().getValue() <= 5
                : !StandInState.listHas(cal, "Holidays", date.toString()) && listHasInt(cal.getAsJsonArray("WorkDays"), date.getDayOfWeek().getValue());
        LocalTime dayStart = LocalTime.parse(str(standIn.attendanceSettingsOf(e), "DayStartTime"));
        LocalDateTime from = date.atTime(dayStart), to = from.plusDays(1);
        JsonObject in = null, out = null;
        for (JsonElement ce : state.section("clockings")) {
            JsonObject c = ce.getAsJsonObject();
            if (!id.equals(str(c, "EmployeeId"))) continue;
            LocalDateTime on = LocalDateTime.parse(str(c, "AttendanceOn"));
            if (on.isBefore(from) || !on.isBefore(to)) continue;
            int type = c.get("AttendanceType").getAsInt();
            if (type == 1 && (in == null || str(c, "AttendanceOn").compareTo(str(in, "AttendanceOn")) < 0)) in = c;
            if (type == 2 && (out == null || str(c, "AttendanceOn").compareTo(str(out, "AttendanceOn")) > 0)) out = c;
        }
        JsonArray leaves = new JsonArray(), overtimes = new JsonArray(), trips = new JsonArray();
        for (JsonElement fe : state.section("forms")) {
            JsonObject f = fe.getAsJsonObject();
            if (!id.equals(str(f, "EmployeeId")) || !FormsArea.live(f)) continue;
            LocalDateTime s = LocalDateTime.parse(str(f, "Start")), t = LocalDateTime.parse(str(f, "End"));
            if (!s.isBefore(to) || !t.isAfter(from)) continue;
            String type = str(f, "FormType");
            JsonObject sheet = new JsonObject();
            if (type.equals("LeaveForm") || type.equals("SpecialLeaveForm")) {
                sheet.addProperty("LeaveStartDatetime", state.withOffset(s));
                sheet.addProperty("LeaveEndDatetime", state.withOffset(t));
                sheet.addProperty("LeaveRequestFormId", str(f, "FormId"));
                leaves.add(sheet);
            } else if (type.equals("OvertimeForm")) {
                sheet.addProperty("OvertimeStartDatetime", state.withOffset(s));
                sheet.addProperty("OvertimeEndDatetime", state.withOffset(t));
                sheet.addProperty("OvertimeRequestFormId", str(f, "FormId"));
                overtimes.add(sheet);
            } else if (type.equals("TripForm")) {
                sheet.addProperty("TripRequestFormId", str(f, "FormId"));
                sheet.addProperty("TripStartDatetime", state.withOffset(s));
                sheet.addProperty("TripEndDatetime", state.withOffset(t));
                sheet.addProperty("FormType", str(f, "TripType"));
                if ("SmartWorking".equals(str(f, "TripType"))) sheet.addProperty("SmartWorkingDate", state.withOffset(s.toLocalDate().atStartOfDay()));
                trips.add(sheet);
            }
        }
        boolean attended = in != null, onLeave = leaves.size() > 0, onTrip = trips.size() > 0;
        boolean expected = workDay || attended;
        boolean absent = expected && !attended && !onLeave && !onTrip && !date.isAfter(state.localNow().toLocalDate());
        JsonArray exceptions = new JsonArray();
        if (cal != null && attended && LocalDateTime.parse(str(in, "AttendanceOn")).toLocalTime().isAfter(LocalTime.parse(str(cal, "WorkOn")))) {
            exceptions.add(exception("ComeLate", "遲到"));
        }
        if (absent) exceptions.add(exception("NoCheckIn", "未打上班卡"));
        if (attended && out == null && date.isBefore(state.localNow().toLocalDate())) exceptions.add(exception("NoCheckOut", "未打下班卡"));
        JsonObject o = new JsonObject();
        o.addProperty("EmployeeId", id);
        o.addProperty("Name", str(e, "LastName") + " " + str(e, "FirstName"));
        o.addProperty("PictureUrl", photoUrl(r, id));
        o.addProperty("IsExpected", expected);
        o.addProperty("IsAttended", attended);
        o.addProperty("IsAbsence", absent);
        o.addProperty("IsLeave", onLeave);
        o.addProperty("IsOvertime", overtimes.size() > 0);
        o.addProperty("IsTrip", onTrip);
        o.addProperty("ShowColor", exceptions.size() > 0);
        o.add("ExceptionList", exceptions);
        o.add("LeaveSheets", leaves);
        o.add("OvertimeSheets", overtimes);
        o.add("TripSheets", trips);
        return o;
    }

    private static boolean listHasInt(JsonArray a, int v) {
        if (a != null) for (JsonElement x : a) if (x.getAsInt() == v) return true;
        return false;
    }

    private static JsonObject exception(String kind, String reason) {
        JsonObject x = new JsonObject();
        x.addProperty("ExceptionId", kind);
        x.addProperty("Reason", reason);
        return x;
    }

    // ---------------------------------------------------------------- punch photos

    private static boolean photoAdmin(JsonObject self) {
        return StandInState.listHas(self, "TARoles", "PunchClockAdmin") || StandInState.listHas(self, "TARoles", "TAModuleAdmin");
    }

    private JsonObject photoEntry(String employeeId) {
        for (JsonElement pe : state.section("punchPhotos")) {
            if (employeeId.equals(str(pe.getAsJsonObject(), "EmployeeId"))) return pe.getAsJsonObject();
        }
        return null;
    }

    /** The URL of the employee's punch photo, "" when none is held. */
    private String photoUrl(Req r, String employeeId) {
        JsonObject p = photoEntry(employeeId);
        if (p == null) return "";
        String name = str(p, "Uploaded") != null ? str(p, "Uploaded") : employeeId + ".png";
        return "http://" + r.header("Host") + PHOTO_PATH + name;
    }

    private Answer photo(String name) {
        byte[] bytes = photos.get(name);
        if (bytes == null && name.endsWith(".png")) {
            JsonObject p = photoEntry(name.substring(0, name.length() - 4));
            if (p != null && str(p, "Resource") != null) {
                try (java.io.InputStream in = DeptAttendanceArea.class.getClassLoader().getResourceAsStream("standin/" + str(p, "Resource"))) {
                    if (in != null) bytes = in.readAllBytes();
                } catch (java.io.IOException e) {
                    return error(500, "Internal Server Error", String.valueOf(e));
                }
            }
        }
        if (bytes == null) return error(404, "Not Found", "No photo " + name + ".");
        Answer a = new Answer(200, name.endsWith(".png") ? "image/png" : "image/jpeg", "");
        a.raw = bytes;
        return a;
    }

    private JsonObject punchPhoto(Req r, JsonObject e) {
        JsonObject o = new JsonObject();
        o.addProperty("EmployeePicURL", photoUrl(r, str(e, "EmployeeId")));
        o.addProperty("EmployeeId", str(e, "EmployeeId"));
        o.addProperty("EmployeeNumber", str(e, "EmployeeNumber"));
        o.addProperty("EmployeeName", str(e, "LastName") + " " + str(e, "FirstName"));
        o.addProperty("DepartmentId", str(e, "DepartmentId"));
        JsonObject dept = state.department(str(e, "DepartmentId"));
        o.addProperty("DeptCName", dept == null ? "" : str(dept, "DeptName"));
        o.addProperty("Status", str(e, "EmployeeStatus"));
        o.addProperty("StatusName", "A01".equals(str(e, "EmployeeStatus")) ? "在職" : str(e, "EmployeeStatus"));
        return o;
    }

    /** E92 GET /api/checkIn/GetPhoto?employeeNumber=: an attendance admin looks up an employee of the company. */
    private Answer getPhoto(Req r, JsonObject self) {
        if (!photoAdmin(self)) return forbidden("Only an attendance administrator can manage punch photos.");
        String number = r.query.get("employeeNumber");
        if (number != null) {
            for (JsonObject e : state.employeesOf(str(self, "CompanyId"))) {
                if (number.trim().equalsIgnoreCase(str(e, "EmployeeNumber"))) return ok(punchPhoto(r, e));
            }
        }
        return error(400, "Bad Request", "No employee with the number " + number + ".");
    }

    /** E93 POST /api/checkIn/punch/tablet/uploadPhoto?employeeId=, multipart file0 (JPEG or PNG): replaces the photo. */
    private Answer uploadPhoto(Req r, JsonObject self) {
        if (!photoAdmin(self)) return forbidden("Only an attendance administrator can manage punch photos.");
        JsonObject e = state.employee(r.query.get("employeeId"));
        if (e == null || !str(e, "CompanyId").equals(str(self, "CompanyId"))) return error(404, "Not Found", "No employee " + r.query.get("employeeId") + ".");
        byte[] file = FormsArea.part(r, "file0");
        if (file == null || file.length == 0) return error(400, "Bad Request", "file0 (the photo) is required.");
        boolean jpeg = file.length > 2 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8;
        boolean png = file.length > 4 && (file[0] & 0xff) == 0x89 && file[1] == 'P';
        if (!jpeg && !png) return error(400, "Bad Request", "The photo must be a JPEG or PNG image.");
        JsonObject p = photoEntry(str(e, "EmployeeId"));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("EmployeeId", str(e, "EmployeeId"));
            state.section("punchPhotos").add(p);
        }
        int n = p.has("Version") ? p.get("Version").getAsInt() + 1 : 1;
        p.addProperty("Version", n);
        String name = str(e, "EmployeeId") + "-" + n + (jpeg ? ".jpg" : ".png");
        p.addProperty("Uploaded", name);
        photos.put(name, file);
        return ok(punchPhoto(r, e));
    }

    // ---------------------------------------------------------------- trips

    /** The employee a trip request is about: the given id (own, or with the trip behalf permission), else null with *refusal. */
    private JsonObject tripEmployee(JsonObject self, String id, Answer[] refusal) {
        if (id == null || id.isEmpty() || id.equalsIgnoreCase(str(self, "EmployeeId"))) return self;
        JsonObject other = state.employee(id);
        if (other == null || !str(other, "CompanyId").equals(str(self, "CompanyId"))) {
            refusal[0] = error(404, "Not Found", "No employee " + id + " in this company.");
            return null;
        }
        if (!StandInState.listHas(self, "BehalfFormTypes", "TripForm")) {
            refusal[0] = forbidden("No permission to apply on behalf of others.");
            return null;
        }
        return other;
    }

    private boolean agentRequired(JsonObject e) {
        JsonObject cal = calendarOf(e);
        return cal != null && bool(cal, "AgentRequired");
    }

    /** E132 GET /api/TripRequestForm/BeforeAgent?employeeId=: the agent of the employee's latest trip form, and whether one is required. */
    private Answer beforeAgent(Req r, JsonObject self) {
        Answer[] refusal = new Answer[1];
        JsonObject e = tripEmployee(self, r.query.get("employeeId"), refusal);
        if (e == null) return refusal[0];
        JsonObject last = null;
        for (JsonElement fe : state.section("forms")) {
            JsonObject f = fe.getAsJsonObject();
            if (!"TripForm".equals(str(f, "FormType")) || !str(e, "EmployeeId").equals(str(f, "EmployeeId")) || str(f, "AgentId") == null) continue;
            if (last == null || str(f, "CreatedOn").compareTo(str(last, "CreatedOn")) >= 0) last = f;
        }
        JsonObject d = new JsonObject();
        JsonObject setting = new JsonObject();
        setting.addProperty("IsRequired", agentRequired(e));
        d.add("setting", setting);
        d.addProperty("Description", agentRequired(e) ? "出差期間須指定職務代理人" : "");
        if (last != null) {
            JsonObject agent = state.employee(str(last, "AgentId"));
            d.addProperty("AgentId", str(last, "AgentId"));
            d.addProperty("AgentNumber", agent == null ? "" : str(agent, "EmployeeNumber"));
            d.addProperty("AgentName", agent == null ? "" : str(agent, "LastName") + " " + str(agent, "FirstName"));
            d.addProperty("IsAgentSign", bool(last, "IsAgentSign"));
            d.add("DeputyFormTypes", last.has("DeputyFormTypes") ? last.get("DeputyFormTypes").deepCopy() : new JsonArray());
        } else {
            d.addProperty("IsAgentSign", false);
            d.add("DeputyFormTypes", new JsonArray());
        }
        return ok(d);
    }

    /**
     * E133 POST / E134 PUT /api/TripRequestForm, multipart "form" = TripRequest JSON, file0..n: a trip
     * (OfficialTrip, BusinessTrip) from StartDatetime to EndDatetime, or a SmartWorking day
     * (SmartWorkingDate, where the company allows it). Refuses an end not after the start, no reason,
     * no location, no agent where the company requires one; PUT changes the own pending or rejected
     * form of TripRequestFormId.
     */
    private Answer submitTrip(Req r, JsonObject self) {
        List<FormsArea.Part> parts = FormsArea.multipart(r);
        JsonObject form = FormsArea.formOf(r, parts);
        if (form == null) return error(400, "Bad Request", "The form part is missing.");
        Answer[] refusal = new Answer[1];
        JsonObject e = tripEmployee(self, str(form, "EmployeeId"), refusal);
        if (e == null) return refusal[0];
        if (!bool(standIn.attendanceSettingsOf(e), "IsTripRule")) return forbidden("Trip forms are not enabled.");
        String type = str(form, "FormType");
        boolean smart = "SmartWorking".equals(type);
        if (!smart && !"OfficialTrip".equals(type) && !"BusinessTrip".equals(type)) return error(400, "Bad Request", "Unknown trip type " + type + ".");
        if (str(form, "Reason") == null || str(form, "Reason").trim().isEmpty()) return error(400, "Bad Request", "A reason is required.");
        LocalDateTime start, end;
        if (smart) {
            if (!bool(state.company(str(e, "CompanyId")), "IsSmartWorking")) return forbidden("Smart working is not enabled for this company.");
            LocalDate day;
            try {
                day = LocalDate.parse(str(form, "SmartWorkingDate"));
            } catch (RuntimeException ex) {
                return error(400, "Bad Request", "SmartWorkingDate must be yyyy-MM-dd.");
            }
            if (!day.isAfter(state.localNow().toLocalDate())) return error(400, "Bad Request", "Smart working is applied from tomorrow on.");
            JsonObject cal = calendarOf(e);
            start = day.atTime(cal == null ? LocalTime.of(9, 0) : LocalTime.parse(str(cal, "WorkOn")));
            end = day.atTime(cal == null ? LocalTime.of(18, 0) : LocalTime.parse(str(cal, "WorkOff")));
        } else {
            start = forms.parseTime(form.get("StartDatetime"));
            end = forms.parseTime(form.get("EndDatetime"));
            if (start == null || end == null) return error(400, "Bad Request", "StartDatetime and EndDatetime are required.");
            if (!start.isBefore(end)) return error(400, "Bad Request", "The end must be after the start.");
            if (str(form, "Location") == null || str(form, "Location").trim().isEmpty()) return error(400, "Bad Request", "A location is required.");
            if (agentRequired(e) && (str(form, "AgentId") == null || str(form, "AgentId").isEmpty())) {
                return error(400, "Bad Request", "An agent is required for a trip.");
            }
        }
        String agentId = smart ? null : str(form, "AgentId");
        if (agentId != null && !agentId.isEmpty()) {
            JsonObject agent = state.employee(agentId);
            if (agent == null || !str(agent, "CompanyId").equals(str(e, "CompanyId")) || agentId.equalsIgnoreCase(str(e, "EmployeeId"))) {
                return error(400, "Bad Request", "The agent must be another employee of the company.");
            }
        }
        JsonObject f = forms.store(self, e, "TripForm", r.method.equals("PUT") ? str(form, "TripRequestFormId") : null,
                form, start, end, "出差單", refusal);
        if (f == null) return refusal[0];
        f.addProperty("TripType", type);
        f.addProperty("Location", str(form, "Location"));
        f.addProperty("Reason", str(form, "Reason"));
        f.addProperty("Notes", str(form, "Notes"));
        f.addProperty("AgentId", agentId == null || agentId.isEmpty() ? null : agentId);
        f.addProperty("IsAgentSign", agentId != null && bool(form, "IsAgentSign"));
        JsonArray deputies = new JsonArray();
        if (form.has("DeputyFormTypes") && form.get("DeputyFormTypes").isJsonArray()) {
            for (JsonElement x : form.getAsJsonArray("DeputyFormTypes")) {
                deputies.add(x.isJsonObject() ? x.getAsJsonObject().get("FormType") : x);
            }
        }
        f.add("DeputyFormTypes", deputies);
        f.add("Form", form);
        for (FormsArea.Part part : parts) {
            if (part.fileName == null || part.name.equals("form")) continue;
            JsonObject file = new JsonObject();
            file.addProperty("UploadFileId", UUID.randomUUID().toString());
            file.addProperty("FileName", part.fileName);
            file.addProperty("Size", part.content.length);
            f.getAsJsonArray("Files").add(file);
        }
        JsonObject d = new JsonObject();
        d.addProperty("TripRequestFormId", str(f, "FormId"));
        return ok(d);
    }
}
