/*
 * Stand-in for the app's backends (see BackendStandIn): the in-memory state they answer from, seeded from
 * one data file (standin/backend-data.json on the class path, or a file named by -Dskytube.backend.data).
 * Sections are kept as Gson trees, so later areas (news, forms, payroll...) add a section to the file and
 * read it with section(name); what the requests change (passwords, statuses, tickets, revoked tokens,
 * push registrations, punches, read marks) lives here too. Times in the file are local times of the
 * companies' zone (the file's timeZone); answers carry them with that zone's offset, as the app's Gson
 * parses a date-time only with a zone.
 */
package com.syvaro.skytube.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StandInState {
    static final String DATA_RESOURCE = "standin/backend-data.json";

    /** A one-time login ticket ({@code code}) handed out by /Token or the AD login page. */
    static final class Ticket {
        final String userName;
        final long expiresAt;
        /** Issued by the AD sign-in page rather than by a password login. */
        final boolean external;

        Ticket(String userName, long expiresAt, boolean external) {
            this.userName = userName;
            this.expiresAt = expiresAt;
            this.external = external;
        }
    }

    final JsonObject data;
    final Map<String, Ticket> tickets = new HashMap<>();
    final Set<String> revokedTokenIds = new HashSet<>();
    final List<JsonObject> pushRegistrations = new ArrayList<>();
    /** Uploaded files' bytes by UploadFileId. */
    final Map<String, byte[]> uploads = new HashMap<>();

    private StandInState(JsonObject data) {
        this.data = data;
    }

    static StandInState load() {
        String file = System.getProperty("skytube.backend.data");
        try (Reader reader = file != null
                ? Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)
                : new InputStreamReader(resource(), StandardCharsets.UTF_8)) {
            return new StandInState(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the stand-in data file", e);
        }
    }

    private static InputStream resource() throws IOException {
        InputStream in = StandInState.class.getClassLoader().getResourceAsStream(DATA_RESOURCE);
        if (in == null) throw new IOException(DATA_RESOURCE + " not on the class path");
        return in;
    }

    JsonArray section(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject object(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    long number(String name, long fallback) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsLong() : fallback;
    }

    /** The app secret of the login signature: -Dskytube.appSecret, else the data file's. */
    String appSecret() {
        String p = System.getProperty("skytube.appSecret");
        return p != null ? p : str(data, "appSecret");
    }

    /** The zone of the local times in the data file (timeZone, default Asia/Taipei). */
    ZoneId zone() {
        String z = str(data, "timeZone");
        return ZoneId.of(z == null ? "Asia/Taipei" : z);
    }

    /** Now, as a local time of the data file's zone, to the second. */
    LocalDateTime localNow() {
        return LocalDateTime.now(zone()).truncatedTo(ChronoUnit.SECONDS);
    }

    /**
     * A local time of the data file ("2026-12-16T08:52:10", null stays null) with its zone's offset as the app
     * reads every date: "...+0800" (its SimpleDateFormat Z, z and ZZZZZ take no colon on this JVM, Gson takes
     * both), in hours and minutes (an old date's local mean time, +06:55:25, reads as +0655).
     */
    String withOffset(String local) {
        return local == null ? null : withOffset(LocalDateTime.parse(local));
    }

    private static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");

    String withOffset(LocalDateTime local) {
        return local.atZone(zone()).format(APP_TIME);
    }

    /** Stored form of a local time: "yyyy-MM-ddTHH:mm:ss". */
    static String stored(LocalDateTime local) {
        return local.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    private static final DateTimeFormatter CLIENT_TIME = new DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd['T'][' ']HH:mm[:ss]")
            .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
            .optionalStart().appendOffset("+HH:MM", "Z").optionalEnd()
            .optionalStart().appendOffset("+HHMM", "Z").optionalEnd()
            .toFormatter(java.util.Locale.ROOT);

    /**
     * A time the app sends (TAUtil.getAttendanceOn: yyyy-MM-dd'T'HH:mm:ssZ, e.g. "...+0800"; also
     * "+08:00", "Z" or no zone, which means the data file's zone) as a local time of the data file's
     * zone; null when it does not parse.
     */
    LocalDateTime parseClientTime(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            java.time.temporal.TemporalAccessor t = CLIENT_TIME.parse(text.trim());
            LocalDateTime local = LocalDateTime.from(t);
            if (t.isSupported(ChronoField.OFFSET_SECONDS)) {
                local = OffsetDateTime.of(local, java.time.ZoneOffset.ofTotalSeconds(t.get(ChronoField.OFFSET_SECONDS)))
                        .atZoneSameInstant(zone()).toLocalDateTime();
            }
            return local.truncatedTo(ChronoUnit.SECONDS);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    JsonObject account(String userName) {
        if (userName == null) return null;
        return find(section("accounts"), "UserName", userName.trim(), true);
    }

    JsonObject company(String companyId) {
        return find(section("companies"), "CompanyId", companyId, false);
    }

    JsonObject department(String departmentId) {
        return find(section("departments"), "DepartmentId", departmentId, false);
    }

    /** The employee of an id as written or as the app sends it (the people search's ids come lower-cased: "emp002"). */
    JsonObject employee(String employeeId) {
        return find(section("employees"), "EmployeeId", employeeId, true);
    }

    /** The jobs (one employee record per company) of an account. */
    List<JsonObject> jobsOf(String userName) {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonElement e : section("employees")) {
            if (userName.equalsIgnoreCase(str(e.getAsJsonObject(), "Account"))) jobs.add(e.getAsJsonObject());
        }
        return jobs;
    }

    /** True when the employee's record lists the module (Foundation, TA, PY, Dashboard...). */
    static boolean hasModule(JsonObject employee, String module) {
        return listHas(employee, "Modules", module);
    }

    /** True when the array under key holds the value (exact spelling). */
    static boolean listHas(JsonObject o, String key, String value) {
        JsonElement list = o == null ? null : o.get(key);
        if (list == null || !list.isJsonArray()) return false;
        for (JsonElement e : list.getAsJsonArray()) if (!e.isJsonNull() && value.equals(e.getAsString())) return true;
        return false;
    }

    /** The employees of a company. */
    List<JsonObject> employeesOf(String companyId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : section("employees")) {
            if (companyId.equals(str(e.getAsJsonObject(), "CompanyId"))) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** True when the employee heads a department. */
    boolean isSupervisor(String employeeId) {
        for (JsonElement e : section("departments")) {
            if (employeeId.equals(str(e.getAsJsonObject(), "SupervisorId"))) return true;
        }
        return false;
    }

    /**
     * The supervisor above an employee: the head of the employee's department, or of the parent
     * department when the employee heads the own one.
     */
    JsonObject supervisorOf(JsonObject employee) {
        JsonObject dept = department(str(employee, "DepartmentId"));
        while (dept != null) {
            String head = str(dept, "SupervisorId");
            if (head != null && !head.equals(str(employee, "EmployeeId"))) return employee(head);
            dept = department(str(dept, "ParentId"));
        }
        return null;
    }

    String newTicket(String userName, long now, boolean external) {
        purgeTickets(now);
        String code = Tokens.sha256Hex(userName + ":" + now + ":" + Math.random()).substring(0, 32);
        tickets.put(code, new Ticket(userName, now + number("ticketLifetimeSeconds", 600), external));
        return code;
    }

    Ticket ticket(String code, long now) {
        purgeTickets(now);
        return code == null ? null : tickets.get(code);
    }

    private void purgeTickets(long now) {
        for (Iterator<Ticket> it = tickets.values().iterator(); it.hasNext(); ) {
            if (it.next().expiresAt < now) it.remove();
        }
    }

    static String str(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static JsonObject find(JsonArray list, String key, String value, boolean ignoreCase) {
        if (value == null) return null;
        for (JsonElement e : list) {
            String v = str(e.getAsJsonObject(), key);
            if (v != null && (ignoreCase ? v.equalsIgnoreCase(value) : v.equals(value))) return e.getAsJsonObject();
        }
        return null;
    }
}
