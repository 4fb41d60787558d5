/*
 * Stand-in for the attendance (PT) endpoints of the form records: the month's list of my forms (E98) and of
 * the forms I applied on behalf of others (E99), each form's detail with its sign-off rounds (E96, E105, E112,
 * E120, E135), and the status changes the record screen offers, over the same stored forms as FormsArea
 * (section "forms"): withdraw (delete) a pending form (E97, E106, E113, E121, E136), ask to cancel an approved
 * one with a reason (E107, E122, E137), retract that cancel request (E108, E138). Stored statuses: Pending,
 * Rejected, Approved, CancelRequested, Cancelled, Withdrawn (no longer listed); the app reads them as the codes
 * of BaseTAApplyFormRecordDetail (20, 25, 50, 60, 70) and, for forget-punch forms, of TAAbnormalDetail (0, 2, 1).
 * A form's sign-off rounds are its "Approvals" (newest first), else one unsigned round of the department's
 * supervisor.
 */
package com.syvaro.skytube.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import static com.syvaro.skytube.standin.BackendStandIn.Answer;
import static com.syvaro.skytube.standin.BackendStandIn.Req;
import static com.syvaro.skytube.standin.BackendStandIn.error;
import static com.syvaro.skytube.standin.BackendStandIn.forbidden;
import static com.syvaro.skytube.standin.BackendStandIn.ok;
import static com.syvaro.skytube.standin.BackendStandIn.unauthorized;
import static com.syvaro.skytube.standin.StandInState.bool;
import static com.syvaro.skytube.standin.StandInState.str;

final class RecordsArea implements BackendStandIn.Area {
    /** Stored status → the app's status code and name. */
    private static final Map<String, Integer> CODES = Map.of("Pending", 20, "Rejected", 25, "Approved", 50,
            "CancelRequested", 60, "Cancelled", 70);
    private static final Map<String, String> NAMES = Map.of("Pending", "簽核中", "Rejected", "駁回", "Approved", "核准",
            "CancelRequested", "抽單中", "Cancelled", "已抽單");
    /** The path word of each stored form type, as the app's detail and change calls name it. */
    private static final Map<String, String> PATHS = Map.of("leaverequestforms", "LeaveForm",
            "specialleaverequestforms", "SpecialLeaveForm", "overtimerequestforms", "OvertimeForm", "triprequestform", "TripForm");

    private final BackendStandIn standIn;
    private final StandInState state;

    RecordsArea(BackendStandIn standIn) {
        this.standIn = standIn;
        this.state = standIn.state;
    }

    @Override
    public Answer route(Req r, String p) {
        String m = r.method;
        if (m.equals("GET") && p.equals("/api/requestforms")) return list(r, false);
        if (m.equals("GET") && p.equals("/api/requestforms/behalf")) return list(r, true);
        if (m.equals("GET") && p.startsWith("/standin/records/")) return file(r.path.substring("/standin/records/".length()));
        String[] s = p.split("/");
        if (s.length < 4 || !s[1].equals("api")) return null;
        String last = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (s[2].equals("recheckinapproval") && s.length == 4) {
            if (m.equals("GET")) return detail(r, last, "reCheckInApprovalForm");
            if (m.equals("DELETE")) return withdraw(r, last, "reCheckInApprovalForm");
            return null;
        }
        String type = PATHS.get(s[2]);
        if (type == null) return null;
        if (m.equals("GET") && s.length == 4 && last.matches("[0-9a-fA-F-]{36}")) return detail(r, last, type);
        if (s.length == 5 && s[3].equals("delete") && (m.equals("PUT") || m.equals("DELETE"))) return withdraw(r, last, type);
        if (s.length == 4 && m.equals("PUT") && s[3].equals("cancel")) return cancel(r, type);
        if (s.length == 4 && m.equals("PUT") && s[3].equals("return")) return retract(r, type);
        return null;
    }

    // ---------------------------------------------------------------- reading

    private JsonObject find(String id) {
        for (JsonElement fe : state.section("forms")) {
            JsonObject f = fe.getAsJsonObject();
            if (id != null && id.equalsIgnoreCase(str(f, "FormId"))) return f;
        }
        return null;
    }

    private static boolean listed(JsonObject f) {
        return CODES.containsKey(str(f, "Status"));
    }

    private String name(String employeeId) {
        JsonObject e = employeeId == null ? null : state.employee(employeeId);
        return e == null ? null : str(e, "EnglishName");
    }

    /** E98 GET /api/RequestForms?Year=&Month= (my forms), E99 …/Behalf (forms I applied for others), by the form's start month. */
    private Answer list(Req r, boolean behalf) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) return unauthorized();
        if (!StandInState.hasModule(self, "TA")) return forbidden("The attendance module is not enabled for this employee.");
        int year, month;
        try {
            year = Integer.parseInt(r.query.get("Year"));
            month = Integer.parseInt(r.query.get("Month"));
        } catch (RuntimeException e) {
            return error(400, "Bad Request", "Year and Month are required.");
        }
        if (month < 1 || month > 12) return error(400, "Bad Request", "Month must be 1 to 12.");
        String me = str(self, "EmployeeId");
        JsonArray list = new JsonArray();
        for (JsonElement fe : state.section("forms")) {
            JsonObject f = fe.getAsJsonObject();
            boolean mine = behalf ? me.equals(str(f, "ApplicantId")) && !me.equals(str(f, "EmployeeId")) : me.equals(str(f, "EmployeeId"));
            if (!mine || !listed(f)) continue;
            LocalDateTime start = LocalDateTime.parse(str(f, "Start"));
            if (start.getYear() != year || start.getMonthValue() != month) continue;
            list.add(summary(f, behalf));
        }
        return ok(list);
    }

    /** A list row; my own list names who applied for me, the behalf list the employee (department/name) only. */
    private JsonObject summary(JsonObject f, boolean behalf) {
        JsonObject e = state.employee(str(f, "EmployeeId"));
        JsonObject dept = state.department(str(e, "DepartmentId"));
        JsonObject o = new JsonObject();
        o.addProperty("FormId", str(f, "FormId"));
        String type = str(f, "FormType");
        o.addProperty("FormType", type.equals("SpecialLeaveForm") ? "SpecialRequestForm" : type);
        o.addProperty("Content", content(f));
        o.addProperty("Status", CODES.get(str(f, "Status")));
        o.addProperty("StatusName", NAMES.get(str(f, "Status")));
        o.addProperty("ApplyDatetime", state.withOffset(str(f, "CreatedOn")));
        o.addProperty("PartitionKey", str(f, "PartitionKey"));
        o.addProperty("EmployeeId", str(e, "EmployeeId"));
        o.addProperty("ApplicantName", str(e, "EnglishName"));
        o.addProperty("DepartmentId", str(dept, "DepartmentId"));
        o.addProperty("DeptName", str(dept, "DeptName"));
        o.addProperty("DeptCode", str(dept, "DepartmentId"));
        if (!behalf && !str(f, "EmployeeId").equals(str(f, "ApplicantId"))) {
            o.addProperty("BehalfEmployeeId", str(f, "ApplicantId"));
            o.addProperty("BehalfEmployeeName", name(str(f, "ApplicantId")));
        }
        return o;
    }

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");

    private static String content(JsonObject f) {
        String from = LocalDateTime.parse(str(f, "Start")).format(SHOWN), to = LocalDateTime.parse(str(f, "End")).format(SHOWN);
        return ("SpecialLeaveForm".equals(str(f, "FormType")) ? str(f, "LeaveName") + " " : "") + from + "-" + to;
    }

    /** The form's sign-off rounds (newest first), else one unsigned round of the department's supervisor. */
    private JsonArray approvals(JsonObject f) {
        JsonArray rounds = f.has("Approvals") ? f.getAsJsonArray("Approvals") : null;
        if (rounds == null) {
            JsonObject e = state.employee(str(f, "EmployeeId"));
            JsonObject boss = state.supervisorOf(e);
            rounds = new JsonArray();
            rounds.add(round(str(f, "CreatedOn"), boss == null ? "HR" : str(boss, "EnglishName")));
            f.add("Approvals", rounds);
        }
        JsonArray out = new JsonArray();
        for (JsonElement re : rounds) {
            JsonObject round = re.getAsJsonObject().deepCopy();
            round.addProperty("SubmittalTime", state.withOffset(str(round, "SubmittalTime")));
            for (JsonElement de : round.getAsJsonArray("ApproveDetail")) {
                JsonObject d = de.getAsJsonObject();
                if (str(d, "ApproveTime") != null) d.addProperty("ApproveTime", state.withOffset(str(d, "ApproveTime")));
            }
            out.add(round);
        }
        return out;
    }

    private static JsonObject round(String submitted, String approver) {
        JsonObject d = new JsonObject();
        d.addProperty("ApproveSort", 1);
        d.addProperty("ApproveType", "Supervisor");
        d.addProperty("ChineseName", approver);
        JsonArray details = new JsonArray();
        details.add(d);
        JsonObject round = new JsonObject();
        round.addProperty("SubmittalTime", submitted);
        round.add("ApproveDetail", details);
        return round;
    }

    private JsonArray files(Req r, JsonObject f) {
        JsonArray out = new JsonArray();
        int sort = 0;
        if (f.has("Files")) {
            for (JsonElement x : f.getAsJsonArray("Files")) {
                JsonObject file = x.getAsJsonObject();
                JsonObject u = new JsonObject();
                u.addProperty("UploadFileId", str(file, "UploadFileId"));
                u.addProperty("UploadFileName", str(file, "FileName"));
                u.addProperty("Sort", sort++);
                // the app's DownloadManager request carries no session
                u.addProperty("FileURL", "http://" + r.header("Host") + "/standin/records/" + str(file, "UploadFileId"));
                out.add(u);
            }
        }
        return out;
    }

    /** GET /standin/records/{fileId}: a form's attachment, a data file under standin/ (Resource) or an uploaded one. */
    private Answer file(String id) {
        for (JsonElement fe : state.section("forms")) {
            JsonArray files = fe.getAsJsonObject().getAsJsonArray("Files");
            for (JsonElement x : files == null ? new JsonArray() : files) {
                JsonObject f = x.getAsJsonObject();
                if (!id.equalsIgnoreCase(str(f, "UploadFileId"))) continue;
                byte[] bytes = null;
                if (str(f, "Resource") != null) {
                    try (java.io.InputStream in = RecordsArea.class.getClassLoader().getResourceAsStream("standin/" + str(f, "Resource"))) {
                        bytes = in == null ? null : in.readAllBytes();
                    } catch (java.io.IOException e) {
                        return error(500, "Internal Server Error", String.valueOf(e));
                    }
                } else {
                    bytes = state.uploads.get(str(f, "UploadFileId"));
                }
                if (bytes == null) break;
                Answer a = new Answer(200, "application/octet-stream", "");
                a.raw = bytes;
                return a;
            }
        }
        return error(404, "Not Found", "No file " + id + ".");
    }

    /** Who may read a form: its employee and its applicant. */
    private JsonObject readable(Req r, String id, String type, Answer[] refusal) {
        JsonObject self = standIn.employeeSession(r);
        if (self == null) {
            refusal[0] = unauthorized();
            return null;
        }
        JsonObject f = find(id);
        if (f == null || !type.equals(str(f, "FormType")) || !listed(f)) {
            refusal[0] = error(404, "Not Found", "No " + type + " " + id + ".");
            return null;
        }
        String me = str(self, "EmployeeId");
        if (!me.equals(str(f, "EmployeeId")) && !me.equals(str(f, "ApplicantId"))) {
            refusal[0] = forbidden("Not your form.");
            return null;
        }
        return f;
    }

    /** E96 GET /api/reCheckInApproval/{id}?partitionKey=, E105/E112/E120/E135 GET …/{id}: the form with its status and sign-off rounds. */
    private Answer detail(Req r, String id, String type) {
        Answer[] refusal = new Answer[1];
        JsonObject f = readable(r, id, type, refusal);
        if (f == null) return refusal[0];
        JsonObject e = state.employee(str(f, "EmployeeId"));
        JsonObject dept = state.department(str(e, "DepartmentId"));
        JsonObject form = f.has("Form") && f.get("Form").isJsonObject() ? f.getAsJsonObject("Form") : new JsonObject();
        JsonObject o = new JsonObject();
        String status = str(f, "Status");
        o.addProperty("Status", CODES.get(status));
        o.addProperty("StatusName", NAMES.get(status));
        o.addProperty("EmployeeId", str(e, "EmployeeId"));
        o.addProperty("ApplicantName", str(e, "EnglishName"));
        o.addProperty("DeptName", str(dept, "DeptName"));
        o.addProperty("DeptCode", str(dept, "DepartmentId"));
        o.addProperty("IsBilling", bool(f, "IsBilling"));
        if (!str(f, "EmployeeId").equals(str(f, "ApplicantId"))) {
            o.addProperty("BehalfEmployeeId", str(f, "ApplicantId"));
            o.addProperty("BehalfEmployeeName", name(str(f, "ApplicantId")));
            o.addProperty("IsBehalfEditable", true);
        }
        o.add("Approves", approvals(f));
        o.addProperty("CancelReason", str(f, "CancelReason"));
        o.addProperty("Reason", str(f, "Reason"));
        o.addProperty("ApplyDatetime", state.withOffset(str(f, "CreatedOn")));
        String start = state.withOffset(str(f, "Start")), end = state.withOffset(str(f, "End"));
        long minutes = java.time.Duration.between(LocalDateTime.parse(str(f, "Start")), LocalDateTime.parse(str(f, "End"))).toMinutes();
        switch (type) {
            case "LeaveForm":
                o.addProperty("LeaveRequestFormId", str(f, "FormId"));
                o.addProperty("StartDatetime", start);
                o.addProperty("EndDatetime", end);
                JsonArray details = f.has("Details") ? f.getAsJsonArray("Details").deepCopy() : new JsonArray();
                long total = 0;
                for (JsonElement d : details) total += d.getAsJsonObject().get("LeaveMinutes").getAsLong();
                o.add("LeaveRequestFormDetails", details);
                o.addProperty("TotalMinutes", total);
                o.addProperty("AgentId", str(f, "AgentId"));
                o.addProperty("AgentName", name(str(f, "AgentId")));
                o.addProperty("IsAgentSign", bool(form, "IsAgentSign"));
                o.add("DeputyFormTypes", new JsonArray());
                o.add("UploadFileArray", files(r, f));
                break;
            case "SpecialLeaveForm":
                o.addProperty("SpecialLeaveRequestFormId", str(f, "FormId"));
                o.addProperty("LeaveTypeRuleId", str(form, "LeaveTypeRuleId"));
                o.addProperty("LeaveTypeRuleDetailsId", str(form, "LeaveTypeRuleDetailsId"));
                o.addProperty("LeaveCode", str(f, "LeaveCode"));
                o.addProperty("LeaveName", str(f, "LeaveName"));
                o.addProperty("DescriptionName", str(f, "DescriptionName"));
                o.addProperty("DataValue", f.has("GrantedMinutes") ? f.get("GrantedMinutes").getAsLong() / 480 : 0);
                o.addProperty("AvailableTime", f.has("GrantedMinutes") ? f.get("GrantedMinutes").getAsLong() : 0);
                o.addProperty("OccurrenceDate", str(form, "OccurrenceDate"));
                o.addProperty("StartDate", start);
                o.addProperty("EndDate", end);
                o.add("UploadFileArray", files(r, f));
                break;
            case "OvertimeForm":
                o.addProperty("OvertimeRequestFormId", str(f, "FormId"));
                o.addProperty("StartDatetime", start);
                o.addProperty("EndDatetime", end);
                o.addProperty("ActualStartDatetime", str(f, "ActualStart") == null ? start : state.withOffset(str(f, "ActualStart")));
                o.addProperty("ActualEndDatetime", str(f, "ActualEnd") == null ? end : state.withOffset(str(f, "ActualEnd")));
                o.addProperty("TotalMinutes", minutes);
                o.addProperty("ActualTotalMinutes", minutes);
                o.addProperty("PaymentType", str(f, "PaymentType"));
                // TAOverTime's type: applied after the fact (the stand-in has no confirm step), so its one sign-off is the
                // app's second step and a rejection is 45, which the form sends again as an edit (E118)
                o.addProperty("overtimeType", "After");
                if ("Rejected".equals(status)) o.addProperty("Status", 45);
                break;
            case "TripForm":
                o.addProperty("TripRequestFormId", str(f, "FormId"));
                o.addProperty("StartDatetime", start);
                o.addProperty("EndDatetime", end);
                o.addProperty("TotalMinutes", minutes);
                o.addProperty("Location", str(f, "Location"));
                o.addProperty("SmartWorkingDate", start); // the app's resend formats it for every trip type
                o.addProperty("FormType", str(form, "FormType"));
                o.addProperty("FormTypeName", str(f, "Title"));
                o.addProperty("AgentId", str(f, "AgentId"));
                o.addProperty("AgentName", name(str(f, "AgentId")));
                o.add("DeputyFormTypes", new JsonArray());
                o.add("UploadFileArray", files(r, f));
                break;
            default: // forget punch (TAAbnormalDetail): its own status codes
                o.addProperty("ApprovalResult", "Rejected".equals(status) ? 2 : "Approved".equals(status) ? 1 : 0);
                o.addProperty("Language_Status", NAMES.get(status));
                o.addProperty("AttendanceOn", start);
                o.addProperty("AttendanceDate", state.withOffset(str(f, "PartitionKey") + "T00:00:00"));
                int kind = f.has("AttendanceType") ? f.get("AttendanceType").getAsInt() : 1;
                o.addProperty("AttendanceType", kind);
                o.addProperty("Language_AttendanceType", kind == 1 ? "上班" : kind == 2 ? "下班" : kind == 5 ? "休息開始" : "休息結束");
                o.addProperty("PunchesLocationId", str(form, "PunchesLocationId"));
                o.addProperty("ReasonsForMissedClocking", str(form, "ReasonsForMissedClocking"));
                o.addProperty("CreateOn", state.withOffset(str(f, "CreatedOn")));
                break;
        }
        return ok(o);
    }

    // ---------------------------------------------------------------- changing

    /** A form of type the session's employee may change: its own, or one it applied for another. */
    private JsonObject changeable(Req r, String id, String type, Answer[] refusal) {
        JsonObject f = readable(r, id, type, refusal);
        if (f == null && refusal[0] != null && refusal[0].status == 404) refusal[0] = error(404, "Not Found", "No " + type + " " + id + ".");
        return f;
    }

    /**
     * E106/E113/E121 PUT …/Delete/{id}, E136 DELETE /api/TripRequestForm/Delete/{id}, E97 DELETE
     * /api/reCheckInApproval/{id}?employeeId=&date=: withdraws a form nobody has signed yet (a rejected one too).
     */
    private Answer withdraw(Req r, String id, String type) {
        Answer[] refusal = new Answer[1];
        JsonObject f = changeable(r, id, type, refusal);
        if (f == null) return refusal[0];
        String status = str(f, "Status");
        boolean unsigned = "Pending".equals(status) && !signed(f);
        if (!unsigned && !"Rejected".equals(status)) {
            return error(400, "Bad Request", "Only a pending form nobody has signed, or a rejected one, can be deleted.");
        }
        f.addProperty("Status", "Withdrawn");
        JsonObject d = new JsonObject();
        d.addProperty("FormId", str(f, "FormId"));
        return ok(d);
    }

    /** True when someone signed the newest sign-off round. */
    private boolean signed(JsonObject f) {
        JsonArray rounds = approvalsStored(f);
        if (rounds.size() == 0) return false;
        JsonArray details = rounds.get(0).getAsJsonObject().getAsJsonArray("ApproveDetail");
        return details != null && details.size() > 0 && str(details.get(0).getAsJsonObject(), "IsAgree") != null
                && !str(details.get(0).getAsJsonObject(), "IsAgree").trim().isEmpty();
    }

    private JsonArray approvalsStored(JsonObject f) {
        if (!f.has("Approvals")) approvals(f);
        return f.getAsJsonArray("Approvals");
    }

    private static String idOf(JsonObject body, String type) {
        String key = type.equals("LeaveForm") ? "LeaveRequestFormId" : type.equals("OvertimeForm") ? "OvertimeRequestFormId" : "TripRequestFormId";
        return body == null ? null : str(body, key);
    }

    /** E107/E122/E137 PUT …/Cancel {…FormId, CancelReason}: an approved, not yet billed form asks to be cancelled. */
    private Answer cancel(Req r, String type) {
        JsonObject body = r.json();
        if (type.equals("SpecialLeaveForm")) return null;
        Answer[] refusal = new Answer[1];
        JsonObject f = changeable(r, idOf(body, type), type, refusal);
        if (f == null) return refusal[0];
        String reason = str(body, "CancelReason");
        if (reason == null || reason.trim().isEmpty()) return error(400, "Bad Request", "A reason is required.");
        if (!"Approved".equals(str(f, "Status")) || bool(f, "IsBilling")) {
            return error(400, "Bad Request", "Only an approved form not yet billed can be cancelled.");
        }
        JsonArray rounds = approvalsStored(f);
        String approver = rounds.size() == 0 ? "HR"
                : str(rounds.get(0).getAsJsonObject().getAsJsonArray("ApproveDetail").get(0).getAsJsonObject(), "ChineseName");
        JsonArray next = new JsonArray();
        next.add(round(StandInState.stored(state.localNow()), approver));
        next.addAll(rounds);
        f.add("Approvals", next);
        f.addProperty("Status", "CancelRequested");
        f.addProperty("CancelReason", reason);
        return ok(null);
    }

    /** E108/E138 PUT …/Return {…FormId}: a cancel request nobody has signed yet is taken back; the form is approved again. */
    private Answer retract(Req r, String type) {
        JsonObject body = r.json();
        if (!type.equals("LeaveForm") && !type.equals("TripForm")) return null;
        Answer[] refusal = new Answer[1];
        JsonObject f = changeable(r, idOf(body, type), type, refusal);
        if (f == null) return refusal[0];
        if (!"CancelRequested".equals(str(f, "Status")) || signed(f)) {
            return error(400, "Bad Request", "Only a cancel request nobody has signed can be retracted.");
        }
        JsonArray rounds = approvalsStored(f);
        rounds.remove(0);
        f.addProperty("Status", "Approved");
        f.remove("CancelReason");
        return ok(null);
    }
}
