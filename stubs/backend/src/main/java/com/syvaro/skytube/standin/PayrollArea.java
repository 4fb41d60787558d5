package com.syvaro.skytube.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvaro.skytube.standin.BackendStandIn.Answer;
import com.syvaro.skytube.standin.BackendStandIn.Req;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import static com.syvaro.skytube.standin.BackendStandIn.error;
import static com.syvaro.skytube.standin.BackendStandIn.forbidden;
import static com.syvaro.skytube.standin.BackendStandIn.json;
import static com.syvaro.skytube.standin.BackendStandIn.ok;
import static com.syvaro.skytube.standin.BackendStandIn.unauthorized;
import static com.syvaro.skytube.standin.StandInState.bool;
import static com.syvaro.skytube.standin.StandInState.str;

/**
 * Payroll notices (PY) and the company regulations (F): E72 the payslip list, E73 a payslip's detail
 * behind its password (section payslipPasswords: the password, the failed tries, locked at
 * payslipMaxTries), E35 the regulation tree, E36 a regulation, and its attachments (E60 quick look
 * and E61 download share one path, api/Tube_Regulations/Attachment/{AttachmentId}), served from the
 * data files under standin/regulations/. Regulation folders, titles and contents are stored per
 * language; the request's Accept-Language picks one, else the entry's first (its original) language.
 * E74 and E75 (count, mark all viewed) are BackendStandIn's.
 */
final class PayrollArea implements BackendStandIn.Area {
    private final BackendStandIn b;
    private final StandInState state;

    PayrollArea(BackendStandIn b) {
        this.b = b;
        this.state = b.state;
    }

    @Override
    public Answer route(Req r, String p) {
        String m = r.method;
        if (m.equals("GET") && p.equals("/api/payrollnotices")) return notices(r);
        if (m.equals("POST") && p.equals("/api/payrollnotices/detail/password")) return detail(r);
        if (m.equals("GET") && p.equals("/api/tube_regulations/regulation/treeview")) return tree(r);
        if (m.equals("GET") && p.startsWith("/api/tube_regulations/regulation/")) {
            return regulation(r, r.path.substring("/api/tube_regulations/regulation/".length()));
        }
        if (m.equals("GET") && p.startsWith("/api/tube_regulations/attachment/")) {
            return attachment(r, r.path.substring("/api/tube_regulations/attachment/".length()));
        }
        return null;
    }

    // ---------------------------------------------------------------- PY: payroll notices

    /** The employee of the request with the payroll module; null with the answer in err[0] otherwise. */
    private JsonObject payrollEmployee(Req r, Answer[] err) {
        JsonObject e = b.employeeSession(r);
        if (e == null) err[0] = unauthorized();
        else if (!StandInState.hasModule(e, "PY")) err[0] = forbidden("The payroll module is not enabled for this employee.");
        return err[0] == null ? e : null;
    }

    /** E72 GET /api/PayrollNotices: the employee's salary and bonus notices, newest pay day first. */
    private Answer notices(Req r) {
        Answer[] err = new Answer[1];
        JsonObject e = payrollEmployee(r, err);
        if (e == null) return err[0];
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonElement x : state.section("payrollNotices")) {
            JsonObject o = x.getAsJsonObject();
            if (str(e, "EmployeeId").equals(str(o, "EmployeeId"))) mine.add(o);
        }
        mine.sort((x, y) -> str(y, "SalaryDay").compareTo(str(x, "SalaryDay")));
        JsonArray list = new JsonArray();
        for (JsonObject o : mine) list.add(summary(o));
        return ok(list);
    }

    private JsonObject summary(JsonObject o) {
        JsonObject s = new JsonObject();
        for (String k : new String[]{"Title", "PayrollType", "Year", "Month", "MonthBonusName",
                "OperationFinalResultSalaryId", "BonusFinalResultId", "IsViewed"}) {
            if (o.has(k)) s.add(k, o.get(k).deepCopy());
        }
        s.addProperty("SalaryDay", state.withOffset(str(o, "SalaryDay")));
        return s;
    }

    /**
     * E73 POST /api/PayrollNotices/Detail/Password {Password, OperationFinalResultSalaryId,
     * BonusFinalResultId}: the notice's detail when the payslip password is right (the failed tries
     * start again, the notice counts as viewed); a wrong one is counted, and the payslipMaxTries-th
     * wrong one in a row locks the payslips (Error.Status SH_ChangePasswordError, which the app
     * answers by logging out) until HR resets them.
     */
    private Answer detail(Req r) {
        Answer[] err = new Answer[1];
        JsonObject e = payrollEmployee(r, err);
        if (e == null) return err[0];
        JsonObject body = r.json();
        if (body == null) return error(400, "Bad Request", "The request body is not valid JSON.");
        JsonObject notice = null;
        for (JsonElement x : state.section("payrollNotices")) {
            JsonObject o = x.getAsJsonObject();
            if (!str(e, "EmployeeId").equals(str(o, "EmployeeId"))) continue;
            String salaryId = str(body, "OperationFinalResultSalaryId"), bonusId = str(body, "BonusFinalResultId");
            if (salaryId != null ? salaryId.equalsIgnoreCase(String.valueOf(str(o, "OperationFinalResultSalaryId")))
                    : bonusId != null && bonusId.equalsIgnoreCase(String.valueOf(str(o, "BonusFinalResultId")))) notice = o;
        }
        if (notice == null) return error(404, "Not Found", "No such payroll notice of yours.");
        JsonObject pw = null;
        for (JsonElement x : state.section("payslipPasswords")) {
            if (str(e, "EmployeeId").equals(str(x.getAsJsonObject(), "EmployeeId"))) pw = x.getAsJsonObject();
        }
        if (pw == null) return error(400, "Bad Request", "No payslip password is set. Please contact HR.");
        long max = state.number("payslipMaxTries", 10);
        if (bool(pw, "Locked")) return locked();
        String given = str(body, "Password");
        if (given == null || !given.equals(str(pw, "Password"))) {
            int tries = (pw.has("FailedTries") ? pw.get("FailedTries").getAsInt() : 0) + 1;
            pw.addProperty("FailedTries", tries);
            if (tries >= max) {
                pw.addProperty("Locked", true);
                return locked();
            }
            return error(400, "Bad Request", "The payslip password is wrong (" + tries + " of " + max
                    + " tries; the payslips lock after the last).");
        }
        pw.addProperty("FailedTries", 0);
        notice.addProperty("IsViewed", true);
        return ok(detailOf(e, notice));
    }

    private Answer locked() {
        JsonObject err = new JsonObject();
        err.addProperty("Status", "SH_ChangePasswordError");
        err.addProperty("Title", "Bad Request");
        err.addProperty("Detail", "The payslip password was entered wrongly too many times. Your payslips are locked;"
                + " please sign in again and ask HR to reset the payslip password.");
        JsonObject meta = new JsonObject();
        meta.addProperty("HttpStatusCode", 400);
        JsonObject o = new JsonObject();
        o.add("Meta", meta);
        o.add("Error", err);
        return json(400, o);
    }

    /** The detail computed from the notice's stored earnings, deductions and leave balances. */
    private JsonObject detailOf(JsonObject e, JsonObject n) {
        JsonObject d = summary(n);
        d.addProperty("IsViewed", true);
        d.addProperty("EmployeeName", str(e, "EnglishName"));
        d.addProperty("EmployeeNumber", str(e, "EmployeeNumber"));
        JsonObject dept = state.department(str(e, "DepartmentId"));
        d.addProperty("DeptCName", dept == null ? "" : str(dept, "DeptName"));
        JsonArray able = items(n, "Earnings"), debit = items(n, "Deductions");
        int ableSum = sum(able), debitSum = sum(debit), taxable = 0, tax = 0;
        for (JsonElement x : n.has("Earnings") ? n.getAsJsonArray("Earnings") : new JsonArray()) {
            if (!x.getAsJsonObject().has("Taxable") || bool(x.getAsJsonObject(), "Taxable")) {
                taxable += x.getAsJsonObject().get("Money").getAsInt();
            }
        }
        for (JsonElement x : n.has("Deductions") ? n.getAsJsonArray("Deductions") : new JsonArray()) {
            if (bool(x.getAsJsonObject(), "IncomeTax")) tax += x.getAsJsonObject().get("Money").getAsInt();
        }
        d.add("AbleAmountItem", able);
        d.addProperty("AbleAmountItemSum", ableSum);
        d.add("DebitAmountItem", debit);
        d.addProperty("DebitAmountItemSum", debitSum);
        d.addProperty("IncomeTaxable", taxable);
        d.addProperty("IncomeTax", tax);
        d.addProperty("LaborPensionUnit", n.has("LaborPensionUnit") ? n.get("LaborPensionUnit").getAsInt() : 0);
        d.addProperty("ActualAmount", ableSum - debitSum);
        d.addProperty("SalaryCommonNote", n.has("CommonNote") ? str(n, "CommonNote") : "");
        d.addProperty("SalaryNote", n.has("Note") ? str(n, "Note") : "");
        JsonArray leave = new JsonArray();
        for (JsonElement x : n.has("Leave") ? n.getAsJsonArray("Leave") : new JsonArray()) {
            JsonObject l = x.getAsJsonObject(), o = new JsonObject();
            double available = l.get("AvailableHours").getAsDouble(), used = l.get("UsedHours").getAsDouble();
            o.addProperty("LeaveName", str(l, "LeaveName"));
            o.addProperty("AvailableTime", hours(available));
            o.addProperty("DeductionTime", hours(used));
            o.addProperty("RemnantTime", hours(available - used));
            leave.add(o);
        }
        d.add("LeaveTypeRemnantItem", leave);
        d.addProperty("CalculateStepTime", state.withOffset(str(n, "SalaryDay")));
        return d;
    }

    private static JsonArray items(JsonObject n, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement x : n.has(key) ? n.getAsJsonArray(key) : new JsonArray()) {
            JsonObject o = new JsonObject();
            o.addProperty("Item", str(x.getAsJsonObject(), "Item"));
            o.addProperty("Money", x.getAsJsonObject().get("Money").getAsString());
            out.add(o);
        }
        return out;
    }

    private static int sum(JsonArray items) {
        int s = 0;
        for (JsonElement x : items) s += x.getAsJsonObject().get("Money").getAsInt();
        return s;
    }

    private static String hours(double h) {
        return (h == Math.rint(h) ? String.valueOf((long) h) : String.valueOf(h)) + " h";
    }

    // ---------------------------------------------------------------- F: company regulations

    /** The text of a per-language object ({"zh-TW": x, "en": y}) in the request's language. */
    private static JsonElement inLanguage(Req r, JsonObject texts) {
        String lang = r.header("Accept-Language");
        if (lang != null) {
            lang = lang.split(",")[0].trim();
            for (String k : texts.keySet()) if (k.equalsIgnoreCase(lang)) return texts.get(k);
            String base = lang.split("[-_]")[0];
            for (String k : texts.keySet()) if (k.split("[-_]")[0].equalsIgnoreCase(base)) return texts.get(k);
        }
        return texts.entrySet().iterator().next().getValue();
    }

    /** E35 GET /api/Tube_Regulations/Regulation/TreeView: the company's folders, each with its sub-folders and documents. */
    private Answer tree(Req r) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        return ok(folders(r, str(e, "CompanyId"), null));
    }

    private JsonArray folders(Req r, String companyId, String parentId) {
        JsonArray out = new JsonArray();
        for (JsonElement x : state.section("regulationFolders")) {
            JsonObject f = x.getAsJsonObject();
            if (!companyId.equals(str(f, "CompanyId")) || !java.util.Objects.equals(parentId, str(f, "ParentId"))) continue;
            JsonObject o = new JsonObject();
            o.add("Language_Name", inLanguage(r, f.getAsJsonObject("Names")).deepCopy());
            o.add("children", folders(r, companyId, str(f, "FolderId")));
            JsonArray docs = new JsonArray();
            for (JsonElement y : state.section("regulations")) {
                JsonObject doc = y.getAsJsonObject();
                if (!str(f, "FolderId").equals(str(doc, "FolderId"))) continue;
                JsonObject d = new JsonObject();
                d.addProperty("CompanyRegulationsId", str(doc, "CompanyRegulationsId"));
                d.add("Language_Title", inLanguage(r, doc.getAsJsonObject("Languages")).getAsJsonObject().get("Title").deepCopy());
                d.addProperty("PublishedDate", state.withOffset(str(doc, "PublishedDate")));
                docs.add(d);
            }
            o.add("CompanyRegulations", docs);
            out.add(o);
        }
        return out;
    }

    /** The regulation of that id in the employee's company, else null. */
    private JsonObject regulationOf(JsonObject e, String id) {
        for (JsonElement y : state.section("regulations")) {
            JsonObject doc = y.getAsJsonObject();
            if (!id.equalsIgnoreCase(str(doc, "CompanyRegulationsId"))) continue;
            for (JsonElement x : state.section("regulationFolders")) {
                JsonObject f = x.getAsJsonObject();
                if (str(f, "FolderId").equals(str(doc, "FolderId")) && str(e, "CompanyId").equals(str(f, "CompanyId"))) return doc;
            }
        }
        return null;
    }

    /** E36 GET /api/Tube_Regulations/Regulation/{id}: one document with its content and attachments. */
    private Answer regulation(Req r, String id) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        JsonObject doc = regulationOf(e, id);
        if (doc == null) return error(404, "Not Found", "No regulation " + id + " in your company.");
        JsonObject text = inLanguage(r, doc.getAsJsonObject("Languages")).getAsJsonObject();
        JsonObject d = new JsonObject();
        d.add("Language_Title", text.get("Title").deepCopy());
        d.add("Language_Content", text.get("Content").deepCopy());
        d.addProperty("PublishedDate", state.withOffset(str(doc, "PublishedDate")));
        d.addProperty("RevisionDate", state.withOffset(str(doc, "RevisionDate")));
        d.addProperty("DocumentId", str(doc, "DocumentId"));
        d.addProperty("Version", str(doc, "Version"));
        JsonObject dept = state.department(str(doc, "DepartmentId"));
        d.addProperty("Department", dept == null ? "" : str(dept, "DeptName"));
        JsonObject contact = state.employee(str(doc, "ContacterId"));
        d.addProperty("Contacter", contact == null ? "" : str(contact, "EnglishName"));
        JsonArray atts = new JsonArray();
        for (JsonElement x : doc.has("Attachments") ? doc.getAsJsonArray("Attachments") : new JsonArray()) {
            JsonObject a = x.getAsJsonObject(), o = new JsonObject();
            o.addProperty("AttachmentId", str(a, "AttachmentId"));
            o.addProperty("FileName", str(a, "FileName"));
            byte[] data = file(str(a, "File"));
            o.addProperty("Size_Byte", data == null ? 0 : data.length);
            o.addProperty("Url", "api/Tube_Regulations/Attachment/" + str(a, "AttachmentId"));
            atts.add(o);
        }
        d.add("Attachment", atts);
        return ok(d);
    }

    /** E60 / E61 GET /api/Tube_Regulations/Attachment/{AttachmentId}: the file, for employees of the regulation's company. */
    private Answer attachment(Req r, String id) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        for (JsonElement y : state.section("regulations")) {
            JsonObject doc = y.getAsJsonObject();
            for (JsonElement x : doc.has("Attachments") ? doc.getAsJsonArray("Attachments") : new JsonArray()) {
                JsonObject a = x.getAsJsonObject();
                if (!id.equalsIgnoreCase(str(a, "AttachmentId"))) continue;
                if (regulationOf(e, str(doc, "CompanyRegulationsId")) == null) return forbidden("The attachment is not of your company.");
                byte[] data = file(str(a, "File"));
                if (data == null) return error(404, "Not Found", "The file of attachment " + id + " is missing.");
                String name = str(a, "FileName");
                Answer ans = new Answer(200, mime(name), "");
                ans.raw = data;
                ans.headers.put("Content-Disposition", "attachment; filename=\"" + name + "\"");
                return ans;
            }
        }
        return error(404, "Not Found", "No attachment " + id + ".");
    }

    private static String mime(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".csv")) return "text/csv";
        return "application/octet-stream";
    }

    /** A data file under standin/ (on the class path), or null. */
    private static byte[] file(String path) {
        if (path == null || path.contains("..")) return null;
        try (InputStream in = PayrollArea.class.getClassLoader().getResourceAsStream("standin/" + path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException ex) {
            return null;
        }
    }
}
