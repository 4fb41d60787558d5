/*
 * Stand-in for the foundation backend's people endpoints (see BackendStandIn): people search (E48, E49),
 * the org tree and direct members of my team (E50, E51), member profiles (E52), field settings (E53,
 * E54), the signed-in user's education, certificates and self-introduction (E55-E58) and the personal
 * picture (E59, served back under /people/pictures/). Answers come from the state's employees,
 * departments, clockings and the sections fieldSettings (which fields show on my data / my team) and
 * peopleProfiles (self-introduction, educations, certificates, work experience per employee); what
 * E58 and E59 change shows in later answers (E49, E52, E57, E38, E39).
 */
package com.syvaro.skytube.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.syvaro.skytube.standin.BackendStandIn.error;
import static com.syvaro.skytube.standin.BackendStandIn.forbidden;
import static com.syvaro.skytube.standin.BackendStandIn.ok;
import static com.syvaro.skytube.standin.BackendStandIn.unauthorized;
import static com.syvaro.skytube.standin.StandInState.bool;
import static com.syvaro.skytube.standin.StandInState.str;

final class PeopleArea implements BackendStandIn.Area {
    /** Employee status of those who have left (UserInfoProfile.EMPLOYEE_STATUS_RESIGNED). */
    private static final String RESIGNED = "A14";
    /** Leave without pay (UserInfoProfile.EMPLOYEE_STATUS_LEAVE_WITHOUT_PAY). */
    private static final String LEAVE = "A13";

    private final BackendStandIn b;
    private final StandInState state;
    /** Uploaded pictures by file name (EMP001-1.jpg...). */
    private final Map<String, byte[]> pictures = new HashMap<>();

    PeopleArea(BackendStandIn b) {
        this.b = b;
        this.state = b.state;
    }

    @Override
    public BackendStandIn.Answer route(BackendStandIn.Req r, String p) {
        String m = r.method;
        if (m.equals("GET") && p.startsWith("/people/pictures/")) return picture(r.path.substring(r.path.lastIndexOf('/') + 1));
        if (!p.startsWith("/api/employees/peoplesearch") && !p.startsWith("/api/departments/")
                && !p.startsWith("/api/fieldsettings/") && !p.startsWith("/api/users/")) return null;
        JsonObject e = b.employeeSession(r);
        if (m.equals("GET") && p.equals("/api/employees/peoplesearch")) return e == null ? unauthorized() : search(r, e);
        if (m.equals("GET") && p.startsWith("/api/employees/peoplesearch/")) return e == null ? unauthorized() : card(last(r), e);
        if (m.equals("GET") && p.equals("/api/departments/orgtree")) return e == null ? unauthorized() : orgTree(e);
        if (m.equals("GET") && p.equals("/api/departments/directmemebers")) return e == null ? unauthorized() : directMembers(e);
        if (m.equals("GET") && p.startsWith("/api/departments/members/")) return e == null ? unauthorized() : member(last(r), e);
        if (m.equals("GET") && p.equals("/api/fieldsettings/mydata")) return e == null ? unauthorized() : fields(r, "MyData");
        if (m.equals("GET") && p.equals("/api/fieldsettings/myteam")) return e == null ? unauthorized() : fields(r, "MyTeam");
        if (m.equals("GET") && p.equals("/api/users/education")) return e == null ? unauthorized() : ok(list(e, "Educations"));
        if (m.equals("GET") && p.equals("/api/users/certificates")) return e == null ? unauthorized() : ok(list(e, "Certificates"));
        if (p.equals("/api/users/content")) {
            if (e == null) return unauthorized();
            if (m.equals("GET")) return ok(content(e));
            if (m.equals("POST")) return saveContent(r, e);
        }
        if (m.equals("POST") && p.equals("/api/users/personalpicture")) return e == null ? unauthorized() : uploadPicture(r, e);
        return null;
    }

    private static String last(BackendStandIn.Req r) {
        return r.path.substring(r.path.lastIndexOf('/') + 1);
    }

    // ---------------------------------------------------------------- E48, E49: people search

    /** E48 GET /api/employees/peoplesearch?keyword=: the company's employees whose name, number, department or title holds it. */
    private BackendStandIn.Answer search(BackendStandIn.Req r, JsonObject me) {
        String keyword = r.query.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) return error(400, "Bad Request", "keyword is required.");
        JsonArray list = new JsonArray();
        for (JsonObject o : state.employeesOf(str(me, "CompanyId"))) {
            if (RESIGNED.equals(str(o, "EmployeeStatus"))) continue;
            JsonObject dept = state.department(str(o, "DepartmentId"));
            String hay = String.join("\n", chineseName(o), String.valueOf(str(o, "EnglishName")),
                    String.valueOf(str(o, "EmployeeNumber")), String.valueOf(str(dept, "DeptName")),
                    String.valueOf(str(o, "JobTitle"))).toLowerCase(Locale.ROOT);
            if (!hay.contains(keyword)) continue;
            JsonObject contact = contact(o);
            JsonObject s = new JsonObject();
            s.addProperty("Content", contents(o));
            s.addProperty("EmployeeId", str(o, "EmployeeId"));
            s.addProperty("EmployeeNumber", str(o, "EmployeeNumber"));
            s.addProperty("JobTitle", str(o, "JobTitle"));
            s.addProperty("ChineseName", chineseName(o));
            s.addProperty("EnglishName", str(o, "EnglishName"));
            s.addProperty("DeptName", str(dept, "DeptName"));
            s.addProperty("ExtensionNumber", str(contact, "ExtensionNumber"));
            s.addProperty("BusinessEmail", str(contact, "BusinessEmail"));
            s.addProperty("PersonalPictureUrl", picture(o));
            list.add(s);
        }
        return ok(list);
    }

    /** E49 GET /api/employees/peoplesearch/{employeeId}: the card and the members of the person's department. */
    private BackendStandIn.Answer card(String id, JsonObject me) {
        JsonObject o = colleague(id, me);
        if (o == null) return error(404, "Not Found", "No employee " + id + " in your company.");
        JsonObject dept = state.department(str(o, "DepartmentId"));
        JsonObject contact = contact(o);
        JsonObject basic = new JsonObject();
        basic.addProperty("EmployeeId", str(o, "EmployeeId"));
        basic.addProperty("EmployeeNumber", str(o, "EmployeeNumber"));
        basic.addProperty("FirstName", str(o, "FirstName"));
        basic.addProperty("LastName", str(o, "LastName"));
        basic.addProperty("EnglishName", str(o, "EnglishName"));
        basic.addProperty("DepartmentId", str(o, "DepartmentId"));
        basic.addProperty("DeptName", str(dept, "DeptName"));
        basic.addProperty("JobTitle", str(o, "JobTitle"));
        basic.addProperty("IsSupervisor", state.isSupervisor(str(o, "EmployeeId")));
        basic.addProperty("WorkLocation", str(o, "WorkLocation"));
        basic.addProperty("EmployeeStatus", str(o, "EmployeeStatus"));
        basic.addProperty("ExtensionNumber", str(contact, "ExtensionNumber"));
        basic.addProperty("BusinessMobileNumber", str(contact, "BusinessMobileNumber"));
        basic.addProperty("BusinessEmail", str(contact, "BusinessEmail"));
        basic.addProperty("Contents", contents(o));
        basic.addProperty("PersonalPictureUrl", picture(o));
        JsonArray members = new JsonArray();
        for (JsonObject x : state.employeesOf(str(o, "CompanyId"))) {
            if (!str(o, "DepartmentId").equals(str(x, "DepartmentId")) || RESIGNED.equals(str(x, "EmployeeStatus"))) continue;
            JsonObject boss = state.supervisorOf(x);
            JsonObject xc = contact(x);
            JsonObject mbr = new JsonObject();
            mbr.addProperty("BusinessEmail", str(xc, "BusinessEmail"));
            mbr.addProperty("ChineseName", chineseName(x));
            mbr.addProperty("JobTitle", str(x, "JobTitle"));
            mbr.addProperty("DepartmentId", str(x, "DepartmentId"));
            mbr.addProperty("DeptName", str(dept, "DeptName"));
            mbr.addProperty("EnglishName", str(x, "EnglishName"));
            mbr.addProperty("EmployeeNumber", str(x, "EmployeeNumber"));
            mbr.addProperty("EmployeeId", str(x, "EmployeeId"));
            mbr.addProperty("DeptCode", str(x, "DepartmentId"));
            mbr.addProperty("SupervisorCName", boss == null ? "" : chineseName(boss));
            mbr.addProperty("SupervisorEName", boss == null ? "" : str(boss, "EnglishName"));
            mbr.addProperty("SupervisorId", boss == null ? "" : str(boss, "EmployeeId"));
            mbr.addProperty("ExtensionNumber", str(xc, "ExtensionNumber"));
            members.add(mbr);
        }
        JsonObject d = new JsonObject();
        d.add("BasicInfo", basic);
        d.add("DepartmentMembers", members);
        return ok(d);
    }

    // ---------------------------------------------------------------- E50-E52: my team

    /** E51 GET /api/departments/directmemebers: those whose supervisor is the signed-in employee. */
    private BackendStandIn.Answer directMembers(JsonObject me) {
        JsonArray list = new JsonArray();
        LocalDate today = state.localNow().toLocalDate();
        for (JsonObject x : state.employeesOf(str(me, "CompanyId"))) {
            if (RESIGNED.equals(str(x, "EmployeeStatus"))) continue;
            JsonObject boss = state.supervisorOf(x);
            if (boss == null || !str(boss, "EmployeeId").equals(str(me, "EmployeeId"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("EmployeeId", str(x, "EmployeeId"));
            o.addProperty("FirstName", str(x, "FirstName"));
            o.addProperty("LastName", str(x, "LastName"));
            o.addProperty("EnglishName", str(x, "EnglishName"));
            o.addProperty("Birthday", state.withOffset(str(x, "BirthDay")));
            o.addProperty("BirthdayFormat", "MM/dd");
            o.addProperty("IsBirthWeek", birthdayThisWeek(str(x, "BirthDay"), today));
            o.addProperty("ExtensionNumber", str(contact(x), "ExtensionNumber"));
            o.addProperty("PersonalPictureUrl", picture(x));
            o.addProperty("AttendanceStatus", punchedIn(x, today) ? 1 : 0);
            o.addProperty("IsSupervisor", state.isSupervisor(str(x, "EmployeeId")));
            o.addProperty("IsLeave", LEAVE.equals(str(x, "EmployeeStatus")));
            list.add(o);
        }
        return ok(list);
    }

    private static boolean birthdayThisWeek(String birthday, LocalDate today) {
        if (birthday == null) return false;
        MonthDay md = MonthDay.from(LocalDateTime.parse(birthday));
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        for (int i = 0; i < 7; i++) {
            if (MonthDay.from(monday.plusDays(i)).equals(md)) return true;
        }
        return false;
    }

    private boolean punchedIn(JsonObject x, LocalDate day) {
        for (JsonElement c : state.section("clockings")) {
            JsonObject o = c.getAsJsonObject();
            if (str(x, "EmployeeId").equals(str(o, "EmployeeId")) && o.get("AttendanceType").getAsInt() == 1
                    && LocalDateTime.parse(str(o, "AttendanceOn")).toLocalDate().equals(day)) return true;
        }
        return false;
    }

    /**
     * The departments the signed-in employee heads (the topmost of them; the own department for one
     * who heads none), each with its sub-departments (children) and employees.
     */
    private List<JsonObject> topDepartments(JsonObject me) {
        List<JsonObject> tops = new ArrayList<>();
        for (JsonElement x : state.section("departments")) {
            JsonObject d = x.getAsJsonObject();
            if (!str(me, "CompanyId").equals(str(d, "CompanyId")) || !str(me, "EmployeeId").equals(str(d, "SupervisorId"))) continue;
            JsonObject parent = state.department(str(d, "ParentId"));
            if (parent == null || !str(me, "EmployeeId").equals(str(parent, "SupervisorId"))) tops.add(d);
        }
        if (tops.isEmpty() && state.department(str(me, "DepartmentId")) != null) tops.add(state.department(str(me, "DepartmentId")));
        return tops;
    }

    /** E50 GET /api/departments/orgTree. */
    private BackendStandIn.Answer orgTree(JsonObject me) {
        JsonArray list = new JsonArray();
        for (JsonObject d : topDepartments(me)) list.add(node(d));
        return ok(list);
    }

    private JsonObject node(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("DepartmentId", str(d, "DepartmentId"));
        o.addProperty("UpperDepartmentId", str(d, "ParentId"));
        o.addProperty("DeptCode", str(d, "DepartmentId"));
        o.addProperty("DeptName", str(d, "DeptName"));
        o.addProperty("Language_DeptName", str(d, "DeptName"));
        o.addProperty("SecretaryName", "");
        JsonArray children = new JsonArray();
        for (JsonElement x : state.section("departments")) {
            if (str(d, "DepartmentId").equals(str(x.getAsJsonObject(), "ParentId"))) children.add(node(x.getAsJsonObject()));
        }
        o.add("children", children);
        JsonArray emps = new JsonArray();
        for (JsonObject x : state.employeesOf(str(d, "CompanyId"))) {
            if (!str(d, "DepartmentId").equals(str(x, "DepartmentId")) || RESIGNED.equals(str(x, "EmployeeStatus"))) continue;
            JsonObject e = new JsonObject();
            e.addProperty("DepartmentId", str(x, "DepartmentId"));
            e.addProperty("EmployeeId", str(x, "EmployeeId"));
            e.addProperty("EmployeeNumber", str(x, "EmployeeNumber"));
            e.addProperty("FirstName", str(x, "FirstName"));
            e.addProperty("LastName", str(x, "LastName"));
            e.addProperty("EnglishName", str(x, "EnglishName"));
            e.addProperty("PersonalPictureUrl", picture(x));
            e.addProperty("IsSupervisor", str(x, "EmployeeId").equals(str(d, "SupervisorId")));
            e.addProperty("IsLeave", LEAVE.equals(str(x, "EmployeeStatus")));
            emps.add(e);
        }
        o.add("Employee", emps);
        return o;
    }

    /** True when x works in a department under one of the signed-in employee's tree (or is a direct member). */
    private boolean inMyTeam(JsonObject me, JsonObject x) {
        JsonObject boss = state.supervisorOf(x);
        if (boss != null && str(boss, "EmployeeId").equals(str(me, "EmployeeId"))) return true;
        for (JsonObject top : topDepartments(me)) {
            for (JsonObject d = state.department(str(x, "DepartmentId")); d != null; d = state.department(str(d, "ParentId"))) {
                if (str(d, "DepartmentId").equals(str(top, "DepartmentId"))) return true;
            }
        }
        return false;
    }

    /** E52 GET /api/departments/members/{employeeId}: a member's profile, for those in the caller's team. */
    private BackendStandIn.Answer member(String id, JsonObject me) {
        JsonObject x = colleague(id, me);
        if (x == null) return error(404, "Not Found", "No employee " + id + " in your company.");
        if (!inMyTeam(me, x)) return forbidden("Employee " + id + " is not in your team.");
        JsonObject contact = contact(x);
        JsonObject dept = state.department(str(x, "DepartmentId"));
        LocalDate today = state.localNow().toLocalDate();
        LocalDate birthday = LocalDateTime.parse(str(x, "BirthDay")).toLocalDate();
        JsonObject basic = new JsonObject();
        basic.addProperty("BirthDay", birthday.format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        basic.addProperty("Age", ChronoUnit.YEARS.between(birthday, today));
        basic.addProperty("MobileNumber", str(contact, "MobileNumber"));
        basic.addProperty("BusinessMobileNumber", str(contact, "BusinessMobileNumber"));
        basic.addProperty("DeptName", str(dept, "DeptName"));
        basic.addProperty("JobTitle", str(x, "JobTitle"));
        basic.addProperty("JobGrade", str(x, "JobGrade"));
        basic.addProperty("FirstName", str(x, "FirstName"));
        basic.addProperty("LastName", str(x, "LastName"));
        basic.addProperty("EnglishName", str(x, "EnglishName"));
        basic.addProperty("EmployeeNumber", str(x, "EmployeeNumber"));
        basic.addProperty("PersonalPictureUrl", picture(x));
        basic.addProperty("ExtensionNumber", str(contact, "ExtensionNumber"));
        basic.addProperty("BusinessEmail", str(contact, "BusinessEmail"));
        LocalDate entry = LocalDateTime.parse(str(x, "EntryTime")).toLocalDate();
        double years = Math.round(ChronoUnit.DAYS.between(entry, today) / 36.525) / 10.0;
        JsonObject seniority = new JsonObject();
        for (String k : new String[]{"CompanySeniorityOfYears", "DepartmentSeniorityOfYears", "JobGradeSeniorityOfYears",
                "JobGroupSeniorityOfYears", "JobLevelSeniorityOfYears"}) seniority.addProperty(k, years);
        seniority.addProperty("OnBoard", state.withOffset(str(x, "EntryTime")));
        JsonArray educations = new JsonArray();
        for (JsonElement ed : raw(x, "Educations")) {
            JsonObject o = ed.getAsJsonObject();
            JsonObject t = new JsonObject();
            t.addProperty("AttendanceStart", state.withOffset(str(o, "AttendanceStart")));
            t.addProperty("AttendanceEnd", state.withOffset(str(o, "AttendanceEnd")));
            t.add("AcademyName", o.get("AcademyName"));
            t.add("AcademicDeptName", o.get("AcademicDeptName"));
            t.add("AcademicDegree", o.get("AcademicDegreeText"));
            t.add("CompletionStatus", o.get("CompletionStatusText"));
            t.add("AcademyLocation", o.get("AcademyLocation"));
            educations.add(t);
        }
        JsonArray emergency = new JsonArray();
        if (str(contact, "Emergency") != null && !str(contact, "Emergency").isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("Emergency", str(contact, "Emergency"));
            c.addProperty("EmergencyRelationship", str(contact, "EmergencyRelationship"));
            c.addProperty("EmergencyMobileNumber", str(contact, "EmergencyMobileNumber"));
            emergency.add(c);
        }
        JsonObject d = new JsonObject();
        d.addProperty("Content", contents(x));
        d.add("BasicInfo", basic);
        d.add("SeniorityInfo", seniority);
        d.add("WorkExperience", list(x, "WorkExperience"));
        d.add("EducationDatas", educations);
        d.add("Certificaties", list(x, "Certificates"));
        d.add("EmergencyContacts", emergency);
        d.addProperty("ExtensionNumber", str(contact, "ExtensionNumber"));
        d.addProperty("EmployeeId", str(x, "EmployeeId"));
        return ok(d);
    }

    // ---------------------------------------------------------------- E53, E54: field settings

    /** E53/E54 GET /api/fieldSettings/{mydata|myteam}?CurrentLanguageOnly=true: each field's name and whether it shows. */
    private BackendStandIn.Answer fields(BackendStandIn.Req r, String scope) {
        boolean current = Boolean.parseBoolean(r.query.getOrDefault("CurrentLanguageOnly", "false"));
        String lang = r.header("Accept-Language");
        JsonArray list = new JsonArray();
        for (JsonElement x : state.section("fieldSettings")) {
            JsonObject f = x.getAsJsonObject();
            JsonArray names = new JsonArray();
            JsonObject nameMap = f.getAsJsonObject("Names");
            String pick = nameMap.has("zh-TW") ? "zh-TW" : nameMap.keySet().iterator().next();
            if (lang != null && lang.toLowerCase(Locale.ROOT).startsWith("en") && nameMap.has("en")) pick = "en";
            // the language asked for first (BasicField takes the first name)
            List<String> languages = new ArrayList<>(nameMap.keySet());
            languages.remove(pick);
            languages.add(0, pick);
            for (String language : languages) {
                if (current && !language.equals(pick)) continue;
                JsonObject n = new JsonObject();
                n.addProperty("Text", str(nameMap, language));
                n.addProperty("Language", language);
                names.add(n);
            }
            JsonObject setting = new JsonObject();
            setting.addProperty("IsDisplay", bool(f, scope));
            setting.add("Aliases", new JsonArray());
            JsonObject o = new JsonObject();
            o.addProperty("FieldCode", str(f, "FieldCode"));
            o.add("Names", names);
            o.add("FieldSetting", setting);
            o.addProperty("AllowRename", false);
            list.add(o);
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- E55-E59: my profile

    /** The peopleProfiles entry of an employee (made on first write). */
    private JsonObject profile(JsonObject e, boolean create) {
        for (JsonElement x : state.section("peopleProfiles")) {
            if (str(e, "EmployeeId").equals(str(x.getAsJsonObject(), "EmployeeId"))) return x.getAsJsonObject();
        }
        if (!create) return null;
        JsonObject o = new JsonObject();
        o.addProperty("EmployeeId", str(e, "EmployeeId"));
        if (!state.data.has("peopleProfiles")) state.data.add("peopleProfiles", new JsonArray());
        state.data.getAsJsonArray("peopleProfiles").add(o);
        return o;
    }

    /** A list of the employee's profile entry as stored (times local). */
    private JsonArray raw(JsonObject e, String key) {
        JsonObject p = profile(e, false);
        return p != null && p.has(key) ? p.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    /** A list of the employee's profile entry as answered: its times (fields named *Start, *End, *Date) with the zone. */
    private JsonArray list(JsonObject e, String key) {
        JsonArray list = raw(e, key);
        for (JsonElement x : list) {
            JsonObject o = x.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                if ((k.endsWith("Start") || k.endsWith("End") || k.endsWith("Date")) && str(o, k) != null) o.addProperty(k, state.withOffset(str(o, k)));
            }
        }
        return list;
    }

    private String contents(JsonObject e) {
        JsonObject p = profile(e, false);
        String c = str(p, "Contents");
        return c == null ? "" : c;
    }

    /** E57 GET /api/users/content. */
    private JsonObject content(JsonObject e) {
        JsonObject o = new JsonObject();
        o.addProperty("Content", contents(e));
        return o;
    }

    /** E58 POST /api/users/content {Content}: the self-introduction, at most 500 characters. */
    private BackendStandIn.Answer saveContent(BackendStandIn.Req r, JsonObject e) {
        JsonObject body = r.json();
        if (body == null || !body.has("Content")) return error(400, "Bad Request", "Content is required.");
        String text = body.get("Content").isJsonNull() ? "" : body.get("Content").getAsString();
        if (text.length() > 500) return error(400, "Bad Request", "The self-introduction may hold at most 500 characters.");
        profile(e, true).addProperty("Contents", text);
        return ok(null);
    }

    /**
     * E59 POST /api/users/personalPicture, multipart form + file0: a JPEG or PNG of at most
     * maxPictureBytes (the data file's, default 300 KB), where the company lets employees change their
     * picture (PersonalPictureChange). The employee's picture then points at the stored file.
     */
    private BackendStandIn.Answer uploadPicture(BackendStandIn.Req r, JsonObject e) {
        JsonObject company = state.company(str(e, "CompanyId"));
        if (company.has("PersonalPictureChange") && !bool(company, "PersonalPictureChange")) {
            // 400, not 403: the legacy client takes 401/403 for an expired session
            return error(400, "Bad Request", "Your company does not allow changing the personal picture in the app.");
        }
        byte[] file = FormsArea.part(r, "file0");
        if (file == null || file.length == 0) return error(400, "Bad Request", "file0 (the picture) is required.");
        boolean jpeg = file.length > 2 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8;
        boolean png = file.length > 4 && (file[0] & 0xff) == 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
        if (!jpeg && !png) return error(400, "Bad Request", "The picture must be a JPEG or PNG image.");
        if (file.length > state.number("maxPictureBytes", 300 * 1024)) {
            return error(400, "Bad Request", "The picture is larger than " + state.number("maxPictureBytes", 300 * 1024) / 1024 + " KB.");
        }
        JsonObject p = profile(e, true);
        int n = p.has("PictureVersion") ? p.get("PictureVersion").getAsInt() + 1 : 1;
        p.addProperty("PictureVersion", n);
        String name = str(e, "EmployeeId") + "-" + n + (jpeg ? ".jpg" : ".png");
        pictures.put(name, file);
        e.addProperty("PersonalPicture", "http://" + r.header("Host") + "/people/pictures/" + name);
        // no Data: ProfileSubmitCallback takes the parsed data for an EmptyResponse, which only null is
        return ok(null);
    }

    private BackendStandIn.Answer picture(String name) {
        byte[] file = pictures.get(name);
        if (file == null) return error(404, "Not Found", "No picture " + name + ".");
        BackendStandIn.Answer a = new BackendStandIn.Answer(200, name.endsWith(".png") ? "image/png" : "image/jpeg", "");
        a.raw = file;
        return a;
    }

    // ---------------------------------------------------------------- helpers

    /** An employee of the caller's company by id (the app lower-cases some ids), else null. */
    private JsonObject colleague(String id, JsonObject me) {
        for (JsonObject x : state.employeesOf(str(me, "CompanyId"))) {
            if (str(x, "EmployeeId").equalsIgnoreCase(id)) return x;
        }
        return null;
    }

    private static JsonObject contact(JsonObject e) {
        return e.has("Contact") ? e.getAsJsonObject("Contact") : new JsonObject();
    }

    private static String chineseName(JsonObject e) {
        String c = str(e, "ChineseName");
        return c != null ? c : str(e, "LastName") + " " + str(e, "FirstName");
    }

    private static String picture(JsonObject e) {
        String p = str(e, "PersonalPicture");
        return p == null ? "" : p;
    }
}
