package com.syvaro.skytube.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static com.syvaro.skytube.standin.BackendStandIn.error;
import static com.syvaro.skytube.standin.BackendStandIn.ok;
import static com.syvaro.skytube.standin.BackendStandIn.unauthorized;
import static com.syvaro.skytube.standin.StandInState.str;

/**
 * The settings area's endpoints: the company's languages (E32), the log upload (E70) and what the backend's
 * admin side shows of them (the uploads received, a device's push registrations).
 */
final class SettingsArea implements BackendStandIn.Area {
    private final BackendStandIn b;

    SettingsArea(BackendStandIn b) {
        this.b = b;
    }

    @Override
    public BackendStandIn.Answer route(BackendStandIn.Req r, String p) {
        String m = r.method;
        if (m.equals("GET") && p.equals("/api/defaultlanguage/getcompany")) return languages(r);
        if (m.equals("POST") && p.equals("/api/app-agent/reportback")) return reportBack(r);
        if (m.equals("GET") && p.equals("/api/app-agent/reportback")) return reportsReceived(r);
        if (m.equals("GET") && p.equals("/api/usersregistration/getusersregistration")) return registrations(r);
        return null;
    }

    /** E32 GET /api/DefaultLanguage/GetCompany: the languages the employee's company offers, and its default. */
    private BackendStandIn.Answer languages(BackendStandIn.Req r) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        JsonObject company = null;
        for (JsonElement c : b.state.section("companyLanguages")) {
            if (str(e, "CompanyId").equals(str(c.getAsJsonObject(), "CompanyId"))) company = c.getAsJsonObject();
        }
        if (company == null) return error(404, "Not Found", "No languages are set for company " + str(e, "CompanyId") + ".");
        JsonArray available = new JsonArray();
        for (JsonElement code : company.getAsJsonArray("Languages")) {
            JsonObject language = language(code.getAsString());
            if (language != null) available.add(language);
        }
        JsonObject data = new JsonObject();
        data.add("AvailableLanguages", available);
        data.add("DefaultLanguage", language(str(company, "DefaultLanguage")));
        return ok(data);
    }

    private JsonObject language(String code) {
        for (JsonElement l : b.state.section("languages")) {
            if (code.equalsIgnoreCase(str(l.getAsJsonObject(), "code"))) return l.getAsJsonObject().deepCopy();
        }
        return null;
    }

    /**
     * E70 POST /api/app-agent/reportback, multipart MD5, DeviceId, RequestId, File (a zip): kept when the
     * file's MD5 matches and it is a zip holding at least one file.
     */
    private BackendStandIn.Answer reportBack(BackendStandIn.Req r) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return error(400, "Bad Request", "A multipart/form-data body is required.");
        Map<String, byte[]> parts = new LinkedHashMap<>();
        for (FormsArea.Part p : FormsArea.multipart(r)) parts.put(p.name, p.content);
        byte[] file = parts.get("File");
        String md5 = parts.containsKey("MD5") ? new String(parts.get("MD5"), StandardCharsets.UTF_8).trim() : "";
        if (file == null || file.length == 0) return error(400, "Bad Request", "File is required.");
        if (!md5.equalsIgnoreCase(md5Hex(file))) return error(400, "Bad Request", "The MD5 does not match the file.");
        JsonArray names = new JsonArray();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) names.add(entry.getName());
        } catch (IOException ex) {
            names = new JsonArray();
        }
        if (names.size() == 0) return error(400, "Bad Request", "File must be a zip of log files.");
        JsonObject report = new JsonObject();
        report.addProperty("EmployeeId", str(e, "EmployeeId"));
        report.addProperty("DeviceId", parts.containsKey("DeviceId") ? new String(parts.get("DeviceId"), StandardCharsets.UTF_8) : "");
        report.addProperty("RequestId", parts.containsKey("RequestId") ? new String(parts.get("RequestId"), StandardCharsets.UTF_8) : "");
        report.addProperty("MD5", md5.toUpperCase());
        report.addProperty("Size", file.length);
        report.add("Files", names);
        b.state.section("reportBacks").add(report);
        return ok(null);
    }

    /** The uploads received from the session's employee (what the backend's admin side lists). */
    private BackendStandIn.Answer reportsReceived(BackendStandIn.Req r) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        JsonArray mine = new JsonArray();
        for (JsonElement report : b.state.section("reportBacks")) {
            if (str(e, "EmployeeId").equals(str(report.getAsJsonObject(), "EmployeeId"))) mine.add(report.deepCopy());
        }
        return ok(mine);
    }

    /** The push registrations of the session's employee (E33 adds, E34 removes). */
    private BackendStandIn.Answer registrations(BackendStandIn.Req r) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        JsonArray mine = new JsonArray();
        for (JsonObject reg : b.state.pushRegistrations) {
            if (str(e, "EmployeeId").equals(str(reg, "EmployeeId"))) mine.add(reg.deepCopy());
        }
        return ok(mine);
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02X", x));
            return hex.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
