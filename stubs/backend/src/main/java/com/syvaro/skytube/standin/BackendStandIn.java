/*
 * Stand-in for the app's six backends, which can't be had here: auth ("AU": /Token, account API), the
 * "authcommon" portal ("AC": /api/auth/*, /api/publish/app), foundation ("F": /api/userInfo, users,
 * push registration, the home screen's unread counts, bank status), attendance ("PT": /api/timeScales,
 * /api/checkin/*, attendance settings, roles, global configs), payroll ("PY": /api/PayrollNotices/*) and
 * dashboard ("DB": /api/Permission/App), plus two web hosts the app opens in a WebView: the dashboard
 * hub (/dashboard) and the bank pages whose URLs the bank status hands out (/bank/*). Their paths do not
 * collide, so one server on one port plays them all; the app is pointed at it with the setting
 * -Dskytube.backend=http://127.0.0.1:PORT (class com.syvaro.skytube.api.BackendHost in the app).
 *
 * Every answer is computed from the in-memory state (StandInState, seeded from one data file) and the
 * request, in the envelope the app's clients parse: {Meta:{HttpStatusCode}, Data, Error:{Status, Title,
 * Detail}} (legacy SimpleAPIClient, Kotlin GeneralSuccessResponse/GeneralErrorResponse, TA
 * BackendResponse), OAuth-style {error, error_description} for /Token, bare {id_token, apphash} for the
 * ticket and refresh calls. Status codes: 400 bad input, 401 missing/invalid token or signature, 403 not
 * allowed, 404 unknown path, 500 server fault.
 *
 * Start: java -cp <classes>:<gson.jar> com.syvaro.skytube.standin.BackendStandIn 8089
 * In a test: int port = BackendStandIn.start(0);
 */
package com.syvaro.skytube.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import static com.syvaro.skytube.standin.StandInState.bool;
import static com.syvaro.skytube.standin.StandInState.str;

public final class BackendStandIn {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer running;
    private static volatile BackendStandIn current;

    final StandInState state;
    final Tokens tokens;
    /** The areas' endpoints (news, notes, forms...), each in a class of its own; the first that answers wins. */
    private final java.util.List<Area> areas = new java.util.ArrayList<>();

    /** One area's endpoints. */
    interface Area {
        /** The answer to r (p: its lower-case path with no trailing slash), or null when the request is not its own. */
        Answer route(Req r, String p);
    }

    BackendStandIn(StandInState state) {
        this.state = state;
        this.tokens = new Tokens(str(state.data, "tokenKey"));
        areas.add(new ApprovalArea(this));
        areas.add(new NewsArea(this));
        areas.add(new PeopleArea(this));
        areas.add(new SettingsArea(this));
        areas.add(new PunchArea(this));
        areas.add(new PayrollArea(this));
        areas.add(new RecordsArea(this));
        areas.add(new FormsArea(this));
        areas.add(new NotesArea(this));
        areas.add(new SchedulingArea(this));
        areas.add(new DeptAttendanceArea(this));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        int bound = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + bound
                + "  (app setting: -Dskytube.backend=http://127.0.0.1:" + bound + ")");
    }

    /**
     * Starts the stand-in on 127.0.0.1 with fresh state from the data file; port 0 takes any free port.
     * Returns the port. A second start stops the first server.
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        current = new BackendStandIn(StandInState.load());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> current.handle(ex));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        running = server;
        return server.getAddress().getPort();
    }

    /** Drops what the requests changed: the running stand-in answers from the data file's state again. */
    public static synchronized void reset() {
        current = new BackendStandIn(StandInState.load());
    }

    public static synchronized void stop() {
        if (running != null) {
            running.stop(0);
            running = null;
        }
    }

    // ---------------------------------------------------------------- request plumbing

    /** One request: method, decoded path, query, body. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query;
        final String body;
        /** The body's bytes (an uploaded file's content is not text). */
        final byte[] raw;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            this.path = ex.getRequestURI().getPath();
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            this.raw = ex.getRequestBody().readAllBytes();
            this.body = new String(raw, StandardCharsets.UTF_8);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        String clientIp() {
            return ex.getRemoteAddress().getAddress().getHostAddress();
        }
    }

    /** An answer: status, content type, body, extra headers. */
    static final class Answer {
        final int status;
        final String type;
        final String body;
        final Map<String, String> headers = new LinkedHashMap<>();
        /** A binary body (a served file) in place of body, when set. */
        byte[] raw;

        Answer(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            Req req = new Req(ex);
            synchronized (state) {
                a = route(req);
            }
        } catch (RuntimeException e) {
            a = error(500, "Internal Server Error", String.valueOf(e));
        }
        byte[] bytes = a.raw != null ? a.raw : a.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", a.type);
        for (Map.Entry<String, String> h : a.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(a.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer route(Req r) {
        String p = r.path.toLowerCase(Locale.ROOT);
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        String m = r.method;
        // AU: auth
        if (m.equals("POST") && p.equals("/token")) return token(r);
        if (m.equals("POST") && p.equals("/api/accountapi/activehrm")) return activateAccount(r);
        if (m.equals("GET") && p.equals("/api/accountapi/externaladlogin")) return externalLogin(r);
        if (p.equals("/external/login")) return m.equals("POST") ? externalLoginSubmit(r) : externalLoginPage(r, null);
        if (m.equals("GET") && p.startsWith("/api/trigger/getqprocessresult/")) return qProcessResult(r);
        // AC: portal
        if (m.equals("GET") && p.equals("/api/auth/checkticket")) return checkTicket(r);
        if (m.equals("GET") && p.equals("/api/auth/refreshtoken")) return refreshToken(r);
        if (m.equals("POST") && p.equals("/api/auth/logout")) return logout(r);
        if (m.equals("GET") && p.equals("/api/publish/app")) return appVersion(r);
        if (m.equals("POST") && p.equals("/api/publish/app")) return publishApp(r);
        // F: foundation
        if (m.equals("GET") && p.equals("/api/userinfo")) return userInfo(r);
        if (m.equals("GET") && p.equals("/api/userinfo/app")) return userInfoProfile(r);
        if (m.equals("PUT") && p.equals("/api/users/account/verify")) return verifyAccount(r);
        if (m.equals("POST") && p.equals("/api/usersregistration/postusersregistration")) return postRegistration(r);
        if (m.equals("DELETE") && p.equals("/api/usersregistration/deleteusersregistration")) return deleteRegistration(r);
        // PT: attendance
        if (m.equals("GET") && p.equals("/api/timescales")) return timeScales(r);
        if (m.equals("GET") && p.equals("/api/checkin/latestclockedhistory")) return latestClockedHistory(r);
        if (m.equals("POST") && p.equals("/api/checkin/punch/app")) return punchApp(r);
        if (m.equals("GET") && p.equals("/api/employeeattendancesettings")) return attendanceSettings(r);
        if (m.equals("GET") && p.equals("/api/globalconfigs")) return globalConfigs(r);
        if (m.equals("GET") && p.equals("/api/moduleroleemployees")) return employeeRole(r);
        // F: foundation, home screen counts and bank status
        if (m.equals("GET") && p.equals("/api/webbanking/status")) return webBankingStatus(r);
        if (m.equals("GET") && p.equals("/api/messagecenter/unread")) return messageCenterUnread(r);
        if (m.equals("PUT") && p.equals("/api/messagecenter/readall")) return messageCenterReadAll(r);
        if (m.equals("GET") && p.equals("/api/assignment/tome")) return assignmentUnread(r);
        if (m.equals("GET") && p.equals("/api/postnote/received/unread")) return postNoteUnread(r);
        if (m.equals("PUT") && p.matches("/api/postnote/received/[^/]+/read")) return postNoteRead(r);
        if (m.equals("GET") && p.equals("/api/reviewwaitapproved/getcount")) return reviewCounts(r);
        // PY: payroll
        if (m.equals("GET") && p.equals("/api/payrollnotices/messagecount")) return payrollUnread(r);
        if (m.equals("GET") && p.equals("/api/payrollnotices/viewall")) return payrollViewAll(r);
        // DB: dashboard
        if (m.equals("GET") && p.equals("/api/permission/app")) return dashboardPermission(r);
        // Web pages: the dashboard hub (E141) and the bank pages whose URLs E37 hands out
        if (m.equals("GET") && p.equals("/dashboard")) return dashboardPage(r);
        if (p.startsWith("/bank/")) return bankPage(r, p.substring("/bank/".length()));
        for (Area area : areas) {
            Answer a = area.route(r, p);
            if (a != null) return a;
        }
        return error(404, "Not Found", "No endpoint matches " + r.method + " " + r.path);
    }

    // ---------------------------------------------------------------- envelopes

    private static JsonObject meta(int status) {
        JsonObject meta = new JsonObject();
        meta.addProperty("HttpStatusCode", status);
        return meta;
    }

    static Answer json(int status, JsonElement body) {
        return new Answer(status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    /** {Meta:{HttpStatusCode:200}, Data:data}; no Error, which BackendResponse.isSuccess requires. */
    static Answer ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("Meta", meta(200));
        if (data != null) o.add("Data", data);
        return json(200, o);
    }

    static Answer error(int status, String title, String detail) {
        JsonObject err = new JsonObject();
        err.addProperty("Status", String.valueOf(status));
        err.addProperty("Title", title);
        err.addProperty("Detail", detail);
        JsonObject o = new JsonObject();
        o.add("Meta", meta(status));
        o.add("Error", err);
        return json(status, o);
    }

    /** OAuth token-endpoint error, read by the app as LoginErrorResponse / LoginResponse.error_description. */
    static Answer oauthError(int status, String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return json(status, o);
    }

    static Answer unauthorized() {
        return error(401, "Unauthorized", "Authorization has been denied for this request.");
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ---------------------------------------------------------------- signatures and tokens

    /** Checks time/hash of a signed request against its own method and path. */
    private boolean signatureValid(Req r) {
        String time = r.query.get("time");
        String hash = r.query.get("hash");
        if (time == null || hash == null) return false;
        long t;
        try {
            t = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        if (Math.abs(now() - t) > state.number("signatureWindowSeconds", 600)) return false;
        String expected = Tokens.requestSignature(r.method, r.path, t, state.appSecret());
        return expected.equalsIgnoreCase(hash.trim());
    }

    /** Claims of a live token of the given type from the Authorization header (raw or "Bearer x"), else null. */
    private JsonObject session(Req r, String type, long grace) {
        String auth = r.header("Authorization");
        if (auth == null) return null;
        auth = auth.trim();
        if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) auth = auth.substring(7).trim();
        JsonObject claims = tokens.verify(auth);
        if (claims == null || !type.equals(str(claims, "typ"))) return null;
        if (claims.get("exp").getAsLong() + grace < now()) return null;
        if (state.revokedTokenIds.contains(str(claims, "jti"))) return null;
        if (state.account(str(claims, "sub")) == null) return null;
        return claims;
    }

    JsonObject employeeSession(Req r) {
        JsonObject claims = session(r, "id", 0);
        if (claims == null) return null;
        JsonObject employee = state.employee(str(claims, "EmployeeId"));
        return employee != null && str(claims, "sub").equalsIgnoreCase(str(employee, "Account")) ? employee : null;
    }

    private String accessToken(String userName) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", userName);
        claims.addProperty("typ", "access");
        return tokens.issue(claims, now(), state.number("tokenLifetimeSeconds", 86400));
    }

    /** {id_token, apphash} for an employee; apphash is a stable key per employee (the app keys its databases with it). */
    private JsonObject idToken(String userName, JsonObject employee) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", userName);
        claims.addProperty("typ", "id");
        claims.addProperty("CompanyId", str(employee, "CompanyId"));
        claims.addProperty("EmployeeId", str(employee, "EmployeeId"));
        JsonObject o = new JsonObject();
        o.add("Meta", meta(200));
        // a company may sign its sessions for a shorter time than the file's tokenLifetimeSeconds
        JsonElement own = state.company(str(employee, "CompanyId")).get("TokenLifetimeSeconds");
        long lifetime = own != null ? own.getAsLong() : state.number("tokenLifetimeSeconds", 86400);
        o.addProperty("id_token", tokens.issue(claims, now(), lifetime));
        o.addProperty("apphash", Tokens.sha256Hex(str(state.data, "tokenKey") + "|" + str(employee, "CompanyId")
                + "|" + str(employee, "EmployeeId")).substring(0, 32));
        return o;
    }

    /** The JobInfo list of an account as the client at this address may see it. */
    private JsonArray jobInfo(String userName, String clientIp) {
        JsonArray jobs = new JsonArray();
        for (JsonObject e : state.jobsOf(userName)) {
            JsonObject company = state.company(str(e, "CompanyId"));
            if (company == null) continue;
            JsonObject job = new JsonObject();
            job.addProperty("CompanyLogoPath", str(company, "CompanyLogoPath"));
            job.addProperty("EmployeeId", str(e, "EmployeeId"));
            // A company that admits only some addresses shows as IP_RESTRICT (model/JobInfo) elsewhere.
            job.addProperty("CompanyId", ipAllowed(company, clientIp) ? str(company, "CompanyId") : "IP_RESTRICT");
            job.addProperty("EmployeeName", str(e, "LastName") + " " + str(e, "FirstName"));
            job.addProperty("CompanyName", str(company, "CompanyName"));
            jobs.add(job);
        }
        return jobs;
    }

    private static boolean ipAllowed(JsonObject company, String clientIp) {
        JsonArray allowed = company.has("AllowedIps") ? company.getAsJsonArray("AllowedIps") : new JsonArray();
        if (allowed.size() == 0) return true;
        for (JsonElement ip : allowed) if (ip.getAsString().equals(clientIp)) return true;
        return false;
    }

    private static boolean strongPassword(String p) {
        return p != null && p.length() >= 8 && p.matches(".*\\d.*") && p.matches(".*[a-z].*")
                && p.matches(".*[A-Z].*") && !p.matches(".*\\s.*");
    }

    // ---------------------------------------------------------------- AU: auth

    /** E62 POST /Token?_sd=hrm&time=&hash=, form username/password/grant_type. */
    private Answer token(Req r) {
        if (!signatureValid(r)) return oauthError(401, "invalid_client", "The request signature is invalid or expired.");
        Map<String, String> form = parseForm(r.body);
        if (!"password".equals(form.get("grant_type"))) {
            return oauthError(400, "unsupported_grant_type", "The authorization grant type is not supported.");
        }
        JsonObject account = state.account(form.get("username"));
        if (account == null || !str(account, "Password").equals(form.get("password"))) {
            return oauthError(400, "invalid_grant", "The user name or password is incorrect.");
        }
        if (bool(account, "Locked")) {
            return oauthError(400, "invalid_grant", "The account is locked. Please contact HR.");
        }
        String userName = str(account, "UserName");
        JsonObject o = new JsonObject();
        long lifetime = state.number("tokenLifetimeSeconds", 86400);
        o.addProperty("access_token", accessToken(userName));
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", lifetime);
        o.addProperty("userName", userName);
        o.addProperty("code", state.newTicket(userName, now(), false));
        o.addProperty("JobInfo", GSON.toJson(jobInfo(userName, r.clientIp())));
        o.addProperty("UserStatus", account.get("UserStatus").getAsInt());
        return json(200, o);
    }

    /** E63 POST /api/accountapi/ActiveHRM?time=&hash=, Bearer access token, {Password, ConfirmPassword, code}. */
    private Answer activateAccount(Req r) {
        if (!signatureValid(r)) return error(401, "Unauthorized", "The request signature is invalid or expired.");
        JsonObject claims = session(r, "access", 0);
        if (claims == null) return unauthorized();
        JsonObject body = r.json();
        if (body == null) return error(400, "Bad Request", "The request body is not valid JSON.");
        StandInState.Ticket ticket = state.ticket(str(body, "code"), now());
        String userName = str(claims, "sub");
        if (ticket == null || !ticket.userName.equalsIgnoreCase(userName)) {
            return error(400, "Bad Request", "The verification code is invalid or expired.");
        }
        String password = str(body, "Password");
        if (password == null || !password.equals(str(body, "ConfirmPassword"))) {
            return error(400, "Bad Request", "The passwords do not match.");
        }
        if (!strongPassword(password)) {
            return error(400, "Bad Request", "The password needs 8 or more characters with a digit, a lower-case"
                    + " and an upper-case letter, and no spaces.");
        }
        JsonObject account = state.account(userName);
        if (password.equals(str(account, "Password"))) {
            return error(400, "Bad Request", "The new password must differ from the current one.");
        }
        account.addProperty("Password", password);
        account.addProperty("UserStatus", 1);
        return ok(null);
    }

    /** E64 GET /api/accountapi/ExternalADLogin?domain=&returnUrl=: the URL of the AD login page. */
    private Answer externalLogin(Req r) {
        String domain = r.query.get("domain");
        if (domain == null || domain.trim().isEmpty() || !domainKnown(domain.trim())) {
            return error(400, "Bad Request", "No company uses the domain " + domain + " for AD sign-in.");
        }
        String host = r.header("Host");
        JsonObject data = new JsonObject();
        data.addProperty("Url", "http://" + host + "/external/login?domain=" + enc(domain.trim())
                + "&returnUrl=" + enc(r.query.getOrDefault("returnUrl", "")));
        return ok(data);
    }

    private boolean domainKnown(String domain) {
        for (JsonElement e : state.section("accounts")) {
            if (domain.equalsIgnoreCase(str(e.getAsJsonObject(), "AdDomain"))) return true;
        }
        return false;
    }

    private Answer externalLoginPage(Req r, String message) {
        String domain = r.query.getOrDefault("domain", "");
        String returnUrl = r.query.getOrDefault("returnUrl", "");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign in</title></head><body>"
                + "<h1>Sign in to " + htmlEsc(domain) + "</h1>"
                + (message == null ? "" : "<p class=\"error\">" + htmlEsc(message) + "</p>")
                + "<form method=\"post\" action=\"/external/login?domain=" + htmlEsc(enc(domain))
                + "&amp;returnUrl=" + htmlEsc(enc(returnUrl)) + "\">"
                + "<input name=\"username\" type=\"email\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
        return new Answer(200, "text/html; charset=utf-8", html);
    }

    /** The AD login form: redirects to returnUrl with code, companyid, employeeid, userstatus, multijobs. */
    private Answer externalLoginSubmit(Req r) {
        Map<String, String> form = parseForm(r.body);
        String domain = r.query.getOrDefault("domain", "");
        JsonObject account = state.account(form.get("username"));
        if (account == null || !domain.equalsIgnoreCase(str(account, "AdDomain"))
                || !str(account, "Password").equals(form.get("password"))) {
            return externalLoginPage(r, "The user name or password is incorrect.");
        }
        String userName = str(account, "UserName");
        int status = account.get("UserStatus").getAsInt();
        Answer a = new Answer(302, "text/plain; charset=utf-8", "");
        if (status == 0) {
            a.headers.put("Location", "/hrm/account/login?user=" + enc(userName));
            return a;
        }
        JsonArray jobs = jobInfo(userName, r.clientIp());
        JsonObject first = jobs.size() > 0 ? jobs.get(0).getAsJsonObject() : new JsonObject();
        String returnUrl = r.query.getOrDefault("returnUrl", "");
        if (returnUrl.isEmpty()) returnUrl = "/external/done";
        a.headers.put("Location", returnUrl + (returnUrl.contains("?") ? "&" : "?")
                + "code=" + enc(state.newTicket(userName, now(), true))
                + "&companyid=" + enc(String.valueOf(str(first, "CompanyId")))
                + "&employeeid=" + enc(String.valueOf(str(first, "EmployeeId")))
                + "&userstatus=" + (bool(account, "Locked") ? 4 : status)
                + "&multijobs=" + (jobs.size() > 1));
        return a;
    }

    /** E65 GET /api/trigger/GetQProcessResult/{code}. */
    private Answer qProcessResult(Req r) {
        String code = r.path.substring(r.path.lastIndexOf('/') + 1);
        StandInState.Ticket ticket = state.ticket(code, now());
        if (ticket == null) return error(400, "Bad Request", "The sign-in result is unknown or expired.");
        JsonObject account = state.account(ticket.userName);
        int status = bool(account, "Locked") ? 4 : account.get("UserStatus").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        // A token only for those who must set a password first (ThirdCompany.isNeedAccessToken).
        data.addProperty("access_token", status == 0 || status == 2 ? accessToken(ticket.userName) : "");
        data.addProperty("UserStatus", status);
        data.add("Content", jobInfo(ticket.userName, r.clientIp()));
        return ok(data);
    }

    // ---------------------------------------------------------------- AC: portal

    /** E66 GET /api/auth/CheckTicket?response_type=id_token&code=&CompanyId=. */
    private Answer checkTicket(Req r) {
        if (!"id_token".equals(r.query.get("response_type"))) {
            return error(400, "Bad Request", "response_type must be id_token.");
        }
        StandInState.Ticket ticket = state.ticket(r.query.get("code"), now());
        if (ticket == null) return error(401, "Unauthorized", "The login code is invalid or expired.");
        JsonObject account = state.account(ticket.userName);
        if (bool(account, "Locked")) return error(403, "Forbidden", "The account is locked.");
        int status = account.get("UserStatus").getAsInt();
        // Status 8 accounts sign in through their AD only; 0 and 2 must set a password first.
        if (status == 8 && !ticket.external) return error(403, "Forbidden", "Please sign in with the AD account.");
        if (status != 1 && status != 8) return error(403, "Forbidden", "The password must be changed before signing in.");
        String companyId = r.query.get("CompanyId");
        JsonObject employee = null;
        for (JsonObject e : state.jobsOf(ticket.userName)) {
            if (str(e, "CompanyId").equals(companyId)) employee = e;
        }
        if (employee == null) return error(400, "Bad Request", "The company " + companyId + " is not available for this account.");
        if (!ipAllowed(state.company(companyId), r.clientIp())) {
            return error(403, "Forbidden", "Sign-in from " + r.clientIp() + " is not allowed for this company.");
        }
        return json(200, idToken(ticket.userName, employee));
    }

    /** E67 GET /api/auth/refreshtoken?response_type=id_token with the current id_token. */
    private Answer refreshToken(Req r) {
        JsonObject claims = session(r, "id", state.number("refreshGraceSeconds", 604800));
        if (claims == null) return unauthorized();
        JsonObject employee = state.employee(str(claims, "EmployeeId"));
        if (employee == null) return unauthorized();
        return json(200, idToken(str(claims, "sub"), employee));
    }

    /** E68 POST /api/auth/logout: the token presented stops working. */
    private Answer logout(Req r) {
        JsonObject claims = session(r, "id", 0);
        if (claims == null) return unauthorized();
        state.revokedTokenIds.add(str(claims, "jti"));
        return ok(null);
    }

    /** E69 GET /api/publish/app?platform=&appId=&version=: 0 no update, 1 update, 2 forced update. */
    private Answer appVersion(Req r) {
        JsonObject app = state.object("app");
        String appId = r.query.getOrDefault("appId", "").trim();
        String platform = r.query.getOrDefault("platform", "").trim();
        if (!appId.equalsIgnoreCase(str(app, "appId")) || !platform.equalsIgnoreCase(str(app, "platform"))) {
            return error(400, "Bad Request", "Unknown application " + appId + " on " + platform + ".");
        }
        String version = r.query.get("version");
        if (version == null || !version.trim().matches("\\d+(\\.\\d+)*")) {
            return error(400, "Bad Request", "version must look like 3.4.12.");
        }
        int code = compareVersions(version.trim(), str(app, "minimumVersion")) < 0 ? 2
                : compareVersions(version.trim(), str(app, "latestVersion")) < 0 ? 1 : 0;
        JsonObject data = new JsonObject();
        data.addProperty("app", code);
        data.addProperty("general", bool(app, "general"));
        data.addProperty("punch", bool(app, "punch"));
        data.addProperty("version", str(app, "latestVersion"));
        data.addProperty("releaseNote", str(app, "releaseNote"));
        JsonObject o = new JsonObject();
        o.add("Meta", meta(200));
        o.add("data", data);
        return json(200, o);
    }

    /**
     * Publishing a release (what the backend's admin side does; the app never calls it): {latestVersion,
     * minimumVersion, releaseNote}, each optional; later E69 checks answer from it.
     */
    private Answer publishApp(Req r) {
        JsonObject body = r.json();
        if (body == null) return error(400, "Bad Request", "The request body is not valid JSON.");
        JsonObject app = state.object("app");
        for (String key : new String[]{"latestVersion", "minimumVersion", "releaseNote"}) {
            String value = str(body, key);
            if (value == null) continue;
            if (!key.equals("releaseNote") && !value.trim().matches("\\d+(\\.\\d+)*")) {
                return error(400, "Bad Request", key + " must look like 3.4.12.");
            }
            app.addProperty(key, value.trim());
        }
        return ok(null);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    // ---------------------------------------------------------------- F: foundation

    /** E38 GET /api/userInfo/. */
    private Answer userInfo(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        JsonObject company = state.company(str(e, "CompanyId"));
        JsonObject d = new JsonObject();
        d.addProperty("CompanyId", str(e, "CompanyId"));
        d.addProperty("EmployeeId", str(e, "EmployeeId"));
        d.addProperty("IsSecretary", bool(e, "IsSecretary"));
        d.addProperty("IsSupervisor", state.isSupervisor(str(e, "EmployeeId")));
        d.addProperty("PersonalPicture", pictureOf(e));
        d.addProperty("companyName", str(company, "CompanyName"));
        d.addProperty("isVerify", bool(e, "IsVerify"));
        d.add("userModule", e.getAsJsonArray("Modules").deepCopy());
        d.addProperty("userName", str(e, "EnglishName"));
        d.add("userRole", e.getAsJsonArray("UserRole").deepCopy());
        return ok(d);
    }

    /** E39 GET /api/userInfo/app: BasicInfo, Contact, userModule. */
    private Answer userInfoProfile(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        JsonObject dept = state.department(str(e, "DepartmentId"));
        JsonObject boss = state.supervisorOf(e);
        JsonObject b = new JsonObject();
        b.addProperty("EmployeeId", str(e, "EmployeeId"));
        b.addProperty("EmployeeNumber", str(e, "EmployeeNumber"));
        b.addProperty("FirstName", str(e, "FirstName"));
        b.addProperty("LastName", str(e, "LastName"));
        b.addProperty("EnglishName", str(e, "EnglishName"));
        b.addProperty("DepartmentId", str(e, "DepartmentId"));
        b.addProperty("DeptName", str(dept, "DeptName"));
        b.addProperty("JobTitle", str(e, "JobTitle"));
        b.addProperty("UpperDirector", boss == null ? "" : str(boss, "LastName") + " " + str(boss, "FirstName"));
        b.addProperty("IsSupervisor", state.isSupervisor(str(e, "EmployeeId")));
        b.addProperty("EmployeeStatus", str(e, "EmployeeStatus"));
        b.add("Gender", e.get("Gender"));
        b.addProperty("GenderText", str(e, "GenderText"));
        // Dates with the zone's offset: the app's Gson parses a date-time only with a zone.
        b.addProperty("BirthDay", str(e, "BirthDay"));
        b.addProperty("EntryTime", state.withOffset(str(e, "EntryTime")));
        b.addProperty("IDNumber", str(e, "IDNumber"));
        b.addProperty("IDTypeText", "National ID");
        b.addProperty("IDNumber2", "");
        b.addProperty("IDType2", "");
        b.addProperty("IDNumber3", "");
        b.addProperty("IDType3", "");
        b.addProperty("NationText", str(e, "NationText"));
        b.addProperty("MaritalStatusText", str(e, "MaritalStatusText"));
        b.addProperty("WorkLocation", str(e, "WorkLocation"));
        b.addProperty("PersonalPictureUrl", pictureOf(e));
        b.addProperty("Contents", "");
        b.addProperty("ArmyStatus", "");
        b.addProperty("ArmyStatusText", "");
        b.addProperty("ArmyTypeText", "");
        b.addProperty("ArmyExemptReason", "");
        b.addProperty("ArmyStart", state.withOffset("0001-01-01T00:00:00"));
        b.addProperty("ArmyEnd", state.withOffset("0001-01-01T00:00:00"));
        JsonObject contact = e.has("Contact") ? e.getAsJsonObject("Contact").deepCopy() : new JsonObject();
        b.addProperty("BusinessEmail", str(contact, "BusinessEmail"));
        b.addProperty("BusinessMobileNumber", str(contact, "BusinessMobileNumber"));
        b.addProperty("ExtensionNumber", str(contact, "ExtensionNumber"));
        JsonObject d = new JsonObject();
        d.add("BasicInfo", b);
        d.add("Contact", contact);
        d.add("userModule", e.getAsJsonArray("Modules").deepCopy());
        return ok(d);
    }

    private static String pictureOf(JsonObject e) {
        String p = str(e, "PersonalPicture");
        return p == null ? "" : p;
    }

    /** E40 PUT /api/users/account/verify {IdNumber}. */
    private Answer verifyAccount(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        JsonObject body = r.json();
        String id = body == null ? null : str(body, "IdNumber");
        if (id == null || !id.trim().equalsIgnoreCase(str(e, "IDNumber"))) {
            return error(400, "Bad Request", "The ID number does not match our records.");
        }
        e.addProperty("IsVerify", true);
        return ok(null);
    }

    /** E33 POST /api/UsersRegistration/PostUsersRegistration. */
    private Answer postRegistration(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        JsonObject body = r.json();
        if (body == null || str(body, "DeviceToken") == null || str(body, "DeviceToken").isEmpty() || str(body, "Type") == null) {
            return error(400, "Bad Request", "Type and DeviceToken are required.");
        }
        if (!str(e, "CompanyId").equals(str(body, "CompanyId")) || !str(e, "EmployeeId").equals(str(body, "EmployeeId"))) {
            return error(403, "Forbidden", "A device can only be registered for the signed-in employee.");
        }
        removeRegistrations(str(body, "Type"), str(body, "DeviceToken"), null);
        state.pushRegistrations.add(body);
        return ok(null);
    }

    /** E34 DELETE /api/UsersRegistration/DeleteUsersRegistration?Type=&DeviceToken=[&DeviceSerialId=]. */
    private Answer deleteRegistration(Req r) {
        if (employeeSession(r) == null) return unauthorized();
        String type = r.query.get("Type"), token = r.query.get("DeviceToken");
        if (type == null || token == null) return error(400, "Bad Request", "Type and DeviceToken are required.");
        removeRegistrations(type, token, r.query.get("DeviceSerialId"));
        return ok(null);
    }

    private void removeRegistrations(String type, String token, String serial) {
        for (Iterator<JsonObject> it = state.pushRegistrations.iterator(); it.hasNext(); ) {
            JsonObject reg = it.next();
            if (type.equalsIgnoreCase(str(reg, "Type")) && token.equals(str(reg, "DeviceToken"))
                    && (serial == null || serial.equals(str(reg, "DeviceSerialId")))) it.remove();
        }
    }

    // ---------------------------------------------------------------- PT: attendance

    /** E76 GET /api/timeScales: the company's time scales. */
    private Answer timeScales(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        JsonObject company = state.company(str(e, "CompanyId"));
        return ok(company.has("TimeScales") ? company.getAsJsonArray("TimeScales").deepCopy() : new JsonArray());
    }

    /** E85 GET /api/checkin/LatestClockedHistory: the employee's latest punch. */
    private Answer latestClockedHistory(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        JsonObject latest = null;
        for (JsonElement c : state.section("clockings")) {
            JsonObject o = c.getAsJsonObject();
            if (!str(e, "EmployeeId").equals(str(o, "EmployeeId"))) continue;
            // on/off-duty punches only: breaks (5, 6) and travel punches (4) are not clock-ins or -outs
            int t = o.get("AttendanceType").getAsInt();
            if (t != 1 && t != 2) continue;
            if (latest == null || str(o, "AttendanceOn").compareTo(str(latest, "AttendanceOn")) > 0) latest = o;
        }
        if (latest == null) return ok(JsonNull.INSTANCE);
        JsonObject d = new JsonObject();
        d.addProperty("AttendanceHistoryId", str(latest, "AttendanceHistoryId"));
        // Dates with the zone's offset: the app's Gson parses a date-time only with a zone.
        LocalDateTime on = LocalDateTime.parse(str(latest, "AttendanceOn"));
        d.addProperty("AttendanceDate", state.withOffset(attendanceDay(e, on).atStartOfDay()));
        d.addProperty("AttendanceOn", state.withOffset(on));
        d.add("AttendanceType", latest.get("AttendanceType"));
        return ok(d);
    }

    /** The settings fields of TAEmployeeAttendanceSettings with their defaults (false, 0, day start 00:00). */
    private static final String[] SETTING_FLAGS = {"IsCheckIn", "IsPositioning", "IsQRCode", "IsWebPunch",
            "IsMissedClockingApplication", "IsMisClockingDeletion", "IsLeaveRule", "IsOvertimeRule", "IsShiftRules",
            "IsBillingRecordQueryable", "IsManagerDeleteCheckInRecord", "IsTripRule"};

    /** An employee's attendance settings: the company's, with the employee's own entries over them. */
    JsonObject attendanceSettingsOf(JsonObject e) {
        JsonObject company = state.company(str(e, "CompanyId"));
        JsonObject merged = new JsonObject();
        for (String f : SETTING_FLAGS) merged.addProperty(f, false);
        merged.addProperty("CheckInAttendanceDateRule", 0);
        merged.addProperty("CheckInAttendanceDateRuleHour", 0);
        merged.addProperty("DayStartTime", "00:00");
        for (JsonObject src : new JsonObject[]{company == null ? null : company.getAsJsonObject("AttendanceSettings"),
                e.getAsJsonObject("AttendanceSettings")}) {
            if (src == null) continue;
            for (Map.Entry<String, JsonElement> en : src.entrySet()) merged.add(en.getKey(), en.getValue().deepCopy());
        }
        merged.addProperty("IsSmartWorkingEnable", bool(company, "IsSmartWorking"));
        return merged;
    }

    /** The attendance day of a punch: a punch before the day's start time counts for the day before. */
    LocalDate attendanceDay(JsonObject e, LocalDateTime on) {
        LocalTime start = LocalTime.parse(str(attendanceSettingsOf(e), "DayStartTime"));
        return on.toLocalTime().isBefore(start) ? on.toLocalDate().minusDays(1) : on.toLocalDate();
    }

    /** True when the employee has the TA module (the attendance endpoints answer 403 otherwise). */
    static boolean taUser(JsonObject e) {
        return StandInState.hasModule(e, "TA");
    }

    static Answer forbidden(String detail) {
        return error(403, "Forbidden", detail);
    }

    /**
     * E84 POST /api/checkIn/punch/app, a TAOfflineRecord {QRCode, AttendanceType 1 on / 2 off (5 / 6 break start / end),
     * AttendanceOn, IdentifyCode, ExtendWorkHourType, CheckInTimeoutType, CheckInPersonalReasonTypeId,
     * CheckInPersonalReason}: a QR-code punch, sent at once or later from the offline queue. Adds the
     * punch to the clockings; the same punch sent again (same employee, type and time) is answered with
     * the stored one, not added twice, and a Note saying so. Answers TAPushResponse {Data:
     * TAPush{LocationName, punchDate, clientIp, Note}}.
     */
    private Answer punchApp(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        if (!taUser(e)) return forbidden("The attendance module is not enabled for this employee.");
        JsonObject settings = attendanceSettingsOf(e);
        if (!bool(settings, "IsCheckIn") || !bool(settings, "IsQRCode")) {
            return forbidden("QR code punching is not enabled for this employee.");
        }
        JsonObject body = r.json();
        if (body == null) return error(400, "Bad Request", "The request body is not valid JSON.");
        int type;
        try {
            type = body.get("AttendanceType").getAsInt();
        } catch (RuntimeException ex) {
            type = 0;
        }
        if (type != 1 && type != 2 && type != 5 && type != 6) {
            return error(400, "Bad Request", "AttendanceType must be 1 (on duty), 2 (off duty), 5 (break start) or 6 (break end).");
        }
        String qr = str(body, "QRCode");
        JsonObject location = null;
        for (JsonElement l : state.section("punchLocations")) {
            JsonObject o = l.getAsJsonObject();
            if (str(e, "CompanyId").equals(str(o, "CompanyId")) && qr != null && qr.trim().equals(str(o, "QRCode"))) location = o;
        }
        if (location == null) return error(400, "Bad Request", "The QR code is not a punch location of your company.");
        // an online punch (QRCodeViewModel.punchWorkWithOnline) carries no AttendanceOn: it is taken now
        String sent = str(body, "AttendanceOn");
        LocalDateTime on = sent == null || sent.trim().isEmpty() ? state.localNow() : state.parseClientTime(sent);
        if (on == null) return error(400, "Bad Request", "AttendanceOn must be a date and time such as 2026-12-17T08:55:00+0800.");
        if (on.isAfter(state.localNow().plusMinutes(5))) return error(400, "Bad Request", "AttendanceOn lies in the future.");
        String extend = str(body, "ExtendWorkHourType"), timeout = str(body, "CheckInTimeoutType");
        if (extend != null && !extend.equals("AdvanceWork") && !extend.equals("PostponeWork")) {
            return error(400, "Bad Request", "ExtendWorkHourType must be AdvanceWork or PostponeWork.");
        }
        if (timeout != null && !timeout.equals("Overtime") && !timeout.equals("Personal")) {
            return error(400, "Bad Request", "CheckInTimeoutType must be Overtime or Personal.");
        }
        String stored = StandInState.stored(on);
        JsonObject punch = null;
        int highest = 0;
        for (JsonElement c : state.section("clockings")) {
            JsonObject o = c.getAsJsonObject();
            String id = str(o, "AttendanceHistoryId");
            if (id != null && id.matches("H-\\d+")) highest = Math.max(highest, Integer.parseInt(id.substring(2)));
            if (str(e, "EmployeeId").equals(str(o, "EmployeeId")) && stored.equals(str(o, "AttendanceOn"))
                    && o.get("AttendanceType").getAsInt() == type) punch = o;
        }
        boolean repeated = punch != null;
        if (punch == null) {
            // a new punch follows the day's sequence and the extend-work-hour rule (PunchArea)
            String refused = PunchArea.refusal(this, e, type, on, body);
            if (refused != null) return error(400, "Bad Request", refused);
            punch = new JsonObject();
            punch.addProperty("AttendanceHistoryId", String.format(Locale.ROOT, "H-%04d", highest + 1));
            punch.addProperty("EmployeeId", str(e, "EmployeeId"));
            punch.addProperty("AttendanceOn", stored);
            punch.addProperty("AttendanceType", type);
            punch.addProperty("Source", "QRCode");
            punch.addProperty("LocationId", str(location, "LocationId"));
            punch.addProperty("IdentifyCode", str(body, "IdentifyCode"));
            punch.addProperty("ClientIp", r.clientIp());
            if (extend != null) punch.addProperty("ExtendWorkHourType", extend);
            if (timeout != null) punch.addProperty("CheckInTimeoutType", timeout);
            if (str(body, "CheckInPersonalReasonTypeId") != null) {
                punch.addProperty("CheckInPersonalReasonTypeId", str(body, "CheckInPersonalReasonTypeId"));
            }
            if (str(body, "CheckInPersonalReason") != null) punch.addProperty("CheckInPersonalReason", str(body, "CheckInPersonalReason"));
            state.data.getAsJsonArray("clockings").add(punch);
        }
        JsonObject d = new JsonObject();
        d.addProperty("LocationName", str(location, "LocationName"));
        d.addProperty("punchDate", state.withOffset(str(punch, "AttendanceOn")));
        d.addProperty("clientIp", str(punch, "ClientIp"));
        // The note is shown under "punched in" by the app; it tells when the punch had been recorded before.
        d.addProperty("Note", repeated ? "This punch was already recorded." : "");
        return ok(d);
    }

    /** E77 GET /api/EmployeeAttendanceSettings?GetDayStartTime=true: the employee's attendance settings. */
    private Answer attendanceSettings(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        if (!taUser(e)) return forbidden("The attendance module is not enabled for this employee.");
        JsonObject d = attendanceSettingsOf(e);
        String start = str(d, "DayStartTime");
        d.remove("DayStartTime");
        // The day start as today's date at that time (the app keeps only its time of day).
        if (Boolean.parseBoolean(r.query.getOrDefault("GetDayStartTime", "false"))) {
            d.addProperty("DayStartTime", state.withOffset(state.localNow().toLocalDate().atTime(LocalTime.parse(start))));
        }
        return ok(d);
    }

    /** E78 GET /api/GlobalConfigs: {isSmartWorking} of the employee's company. */
    private Answer globalConfigs(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        JsonObject d = new JsonObject();
        d.addProperty("isSmartWorking", bool(state.company(str(e, "CompanyId")), "IsSmartWorking"));
        return ok(d);
    }

    /**
     * E79 GET /api/ModuleRoleEmployees: the employee's attendance roles. IsDeptSupervisor: heads a
     * department; IsSupervisor: has the Supervisor role; the admin flags from the employee's TARoles;
     * IsHavePunchingMachine: the company has punching machines; behalf forms from BehalfFormTypes.
     */
    private Answer employeeRole(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        if (!taUser(e)) return forbidden("The attendance module is not enabled for this employee.");
        JsonObject company = state.company(str(e, "CompanyId"));
        JsonObject d = new JsonObject();
        d.addProperty("IsDeptSupervisor", state.isSupervisor(str(e, "EmployeeId")));
        d.addProperty("IsSupervisor", StandInState.listHas(e, "UserRole", "Supervisor"));
        d.addProperty("IsTAModuleAdmin", StandInState.listHas(e, "TARoles", "TAModuleAdmin"));
        d.addProperty("IsTAAdmin", StandInState.listHas(e, "TARoles", "TAAdmin"));
        d.addProperty("IsSchedulingAdmin", StandInState.listHas(e, "TARoles", "SchedulingAdmin"));
        JsonArray behalf = e.has("BehalfFormTypes") ? e.getAsJsonArray("BehalfFormTypes").deepCopy() : new JsonArray();
        d.addProperty("IsBehalfApplication", behalf.size() > 0);
        d.addProperty("IsTAPunchClockAdmin", StandInState.listHas(e, "TARoles", "PunchClockAdmin"));
        d.addProperty("IsHavePunchingMachine", company != null && company.has("PunchingMachines")
                && company.get("PunchingMachines").getAsInt() > 0);
        d.add("BehalfFormTypes", behalf);
        return ok(d);
    }

    // ---------------------------------------------------------------- DB: dashboard

    /** E71 GET /api/Permission/App. */
    private Answer dashboardPermission(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        boolean hasModule = false;
        for (JsonElement m : e.getAsJsonArray("Modules")) hasModule |= "Dashboard".equals(m.getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("IsUseDashboard", hasModule && bool(state.company(str(e, "CompanyId")), "UseDashboard"));
        return ok(d);
    }

    // ---------------------------------------------------------------- F: home screen counts, bank status

    /**
     * E37 GET /api/WebBanking/Status: what the bank partner of the employee's company offers this
     * employee: open an account while none is open, authorize the salary deduction once one is, go to
     * web banking with an account. The URLs are the stand-in's bank pages (bankPage); the access token
     * is a bank session token for those pages, sent by the app as the cookie named
     * accessTokenCookieName.
     */
    private Answer webBankingStatus(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        JsonObject bank = state.company(str(e, "CompanyId")).getAsJsonObject("WebBanking");
        JsonObject mine = e.getAsJsonObject("WebBanking");
        boolean enabled = bool(bank, "Enabled");
        boolean opened = bool(mine, "AccountOpened");
        boolean authorized = bool(mine, "DeductionAuthorized");
        String base = "http://" + r.header("Host") + "/bank/";
        JsonObject d = new JsonObject();
        d.addProperty("canOpenAccount", enabled && !opened);
        d.addProperty("openAccountUrl", enabled && !opened ? base + "open-account" : "");
        d.addProperty("canAuthorizedDeduction", enabled && opened && !authorized);
        d.addProperty("authorizedDeductionUrl", enabled && opened && !authorized ? base + "authorize-deduction" : "");
        d.addProperty("canGoWebBanking", enabled && opened);
        d.addProperty("webBankingUrl", enabled && opened ? base + "web" : "");
        String appUrl = str(bank, "AppUrl");
        d.addProperty("webBankingAppUrl", enabled && opened && appUrl != null ? appUrl : "");
        d.addProperty("showGuide", enabled && !opened && bool(bank, "ShowGuide"));
        d.addProperty("accessTokenCookieName", enabled ? str(bank, "AccessTokenCookieName") : "");
        d.addProperty("accessToken", enabled ? bankToken(e) : "");
        return ok(d);
    }

    private String bankToken(JsonObject e) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", str(e, "Account"));
        claims.addProperty("typ", "bank");
        claims.addProperty("CompanyId", str(e, "CompanyId"));
        claims.addProperty("EmployeeId", str(e, "EmployeeId"));
        return tokens.issue(claims, now(), state.number("tokenLifetimeSeconds", 86400));
    }

    /** The message-center items the employee sees now: own company, started, for all or the own department. */
    java.util.List<JsonObject> visibleNews(JsonObject e) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        LocalDateTime now = state.localNow();
        for (JsonElement n : state.section("messageCenter")) {
            JsonObject o = n.getAsJsonObject();
            if (!str(e, "CompanyId").equals(str(o, "CompanyId"))) continue;
            if (LocalDateTime.parse(str(o, "StartDate")).isAfter(now)) continue;
            JsonArray depts = o.has("DepartmentIds") ? o.getAsJsonArray("DepartmentIds") : new JsonArray();
            if (depts.size() > 0 && !StandInState.listHas(o, "DepartmentIds", str(e, "DepartmentId"))) continue;
            list.add(o);
        }
        return list;
    }

    /** E24 GET /api/messagecenter/unread: visible message-center items the employee has not read. */
    private Answer messageCenterUnread(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        int n = 0;
        for (JsonObject o : visibleNews(e)) if (!StandInState.listHas(o, "ReadBy", str(e, "EmployeeId"))) n++;
        return ok(new JsonPrimitive(n));
    }

    /** E25 PUT /api/messagecenter/readall: marks every visible item read for the employee. */
    private Answer messageCenterReadAll(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        for (JsonObject o : visibleNews(e)) {
            if (StandInState.listHas(o, "ReadBy", str(e, "EmployeeId"))) continue;
            if (!o.has("ReadBy")) o.add("ReadBy", new JsonArray());
            o.getAsJsonArray("ReadBy").add(str(e, "EmployeeId"));
        }
        return ok(null);
    }

    /** E15 GET /api/Assignment/tome: assignments to the employee not yet confirmed (Status ""). */
    private Answer assignmentUnread(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        int n = 0;
        for (JsonElement a : state.section("assignments")) {
            JsonObject o = a.getAsJsonObject();
            if (str(e, "EmployeeId").equals(str(o, "ToId")) && "".equals(str(o, "Status"))) n++;
        }
        return ok(new JsonPrimitive(n));
    }

    /** The employee's entries among the recipients of the post notes (PostNoteToId, Status, Deleted). */
    private java.util.List<JsonObject> receivedNotes(JsonObject e) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement n : state.section("postNotes")) {
            JsonArray to = n.getAsJsonObject().getAsJsonArray("To");
            if (to == null) continue;
            for (JsonElement t : to) {
                JsonObject o = t.getAsJsonObject();
                if (str(e, "EmployeeId").equals(str(o, "EmployeeId")) && !bool(o, "Deleted")) list.add(o);
            }
        }
        return list;
    }

    /** E19 GET /api/postnote/received/unread: received post notes not read (Status not "Read"). */
    private Answer postNoteUnread(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        int n = 0;
        for (JsonObject o : receivedNotes(e)) if (!"Read".equals(str(o, "Status"))) n++;
        return ok(new JsonPrimitive(n));
    }

    /** E18 PUT /api/PostNote/Received/{id}/Read: marks one received note read (id: PostNoteToId). */
    private Answer postNoteRead(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        String[] parts = r.path.split("/");
        String id = parts[parts.length - 2];
        for (JsonObject o : receivedNotes(e)) {
            if (id.equals(str(o, "PostNoteToId"))) {
                o.addProperty("Status", "Read");
                return ok(null);
            }
        }
        return error(404, "Not Found", "No received post note " + id + ".");
    }

    /**
     * E41 GET /api/ReviewWaitApproved/GetCount: FormNumbers = forms waiting for the employee's
     * approval (current approver or co-approver of the form's step, ApprovalArea); ReviewNumbers /
     * InvRecordNumbers / InvResultNumbers = open review items of categories
     * 10 (resume review) / 20 (interview record) / 30 (interview result) assigned to the employee,
     * Inprocessing their sum; ProgressQueryCount = the employee's own forms still in progress.
     */
    private Answer reviewCounts(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        String me = str(e, "EmployeeId");
        int forms = 0, review = 0, record = 0, result = 0, progress = 0;
        for (JsonElement x : state.section("reviewWaitApproved")) {
            JsonObject o = x.getAsJsonObject();
            if ((me.equals(str(o, "ApproverId")) || StandInState.listHas(o, "CoApproverIds", me))
                    && "Pending".equals(str(o, "Status"))) forms++;
        }
        for (JsonElement x : state.section("reviewPendingData")) {
            JsonObject o = x.getAsJsonObject();
            if (!me.equals(str(o, "ReviewerId")) || bool(o, "Done")) continue;
            switch (String.valueOf(str(o, "CategoryCode"))) {
                case "10": review++; break;
                case "20": record++; break;
                case "30": result++; break;
                default: break;
            }
        }
        for (JsonElement x : state.section("reviewProgressQueries")) {
            JsonObject o = x.getAsJsonObject();
            if (me.equals(str(o, "EmployeeId")) && "InProgress".equals(str(o, "ProgressStatus"))) progress++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("FormNumbers", forms);
        d.addProperty("Inprocessing", review + record + result);
        d.addProperty("ReviewNumbers", review);
        d.addProperty("InvRecordNumbers", record);
        d.addProperty("InvResultNumbers", result);
        d.addProperty("ProgressQueryCount", progress);
        return ok(d);
    }

    // ---------------------------------------------------------------- PY: payroll

    /** E74 GET /api/PayrollNotices/MessageCount: the employee's payroll notices not yet viewed. */
    private Answer payrollUnread(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        if (!StandInState.hasModule(e, "PY")) return forbidden("The payroll module is not enabled for this employee.");
        int n = 0;
        for (JsonElement x : state.section("payrollNotices")) {
            JsonObject o = x.getAsJsonObject();
            if (str(e, "EmployeeId").equals(str(o, "EmployeeId")) && !bool(o, "IsViewed")) n++;
        }
        return ok(new JsonPrimitive(n));
    }

    /** E75 GET /api/PayrollNotices/ViewAll: marks the employee's payroll notices viewed. */
    private Answer payrollViewAll(Req r) {
        JsonObject e = employeeSession(r);
        if (e == null) return unauthorized();
        if (!StandInState.hasModule(e, "PY")) return forbidden("The payroll module is not enabled for this employee.");
        for (JsonElement x : state.section("payrollNotices")) {
            JsonObject o = x.getAsJsonObject();
            if (str(e, "EmployeeId").equals(str(o, "EmployeeId"))) o.addProperty("IsViewed", true);
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- web pages

    /** The cookies of a request. */
    private static Map<String, String> cookies(Req r) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String header : r.ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String pair : header.split(";")) {
                int i = pair.indexOf('=');
                if (i > 0) map.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
            }
        }
        return map;
    }

    /** The employee of a token of the given type, else null. */
    private JsonObject employeeOfToken(String token, String type) {
        JsonObject claims = tokens.verify(token);
        if (claims == null || !type.equals(str(claims, "typ"))) return null;
        if (claims.get("exp").getAsLong() < now() || state.revokedTokenIds.contains(str(claims, "jti"))) return null;
        JsonObject e = state.employee(str(claims, "EmployeeId"));
        return e != null && String.valueOf(str(claims, "sub")).equalsIgnoreCase(str(e, "Account")) ? e : null;
    }

    private static Answer page(int status, String lang, String title, String body) {
        String html = "<!DOCTYPE html><html lang=\"" + htmlEsc(lang) + "\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + htmlEsc(title)
                + "</title></head><body><h1>" + htmlEsc(title) + "</h1>" + body + "</body></html>";
        return new Answer(status, "text/html; charset=utf-8", html);
    }

    /**
     * E141 GET /dashboard?ipm=s&lang=: the management dashboard of the company of the session cookie
     * __ModuleSessionCookie (the app's id token): per department the head count and who has punched on
     * today's attendance day, the forms waiting for approval in the company, the unread notices. 401
     * without a live session, 403 when the company or the employee has no dashboard.
     */
    private Answer dashboardPage(Req r) {
        String lang = r.query.getOrDefault("lang", "en");
        String token = cookies(r).get("__ModuleSessionCookie");
        JsonObject e = token == null ? null : employeeOfToken(token, "id");
        if (e == null) {
            return page(401, lang, "Dashboard", "<p class=\"error\">The session has expired. Please sign in again.</p>");
        }
        JsonObject company = state.company(str(e, "CompanyId"));
        if (!StandInState.hasModule(e, "Dashboard") || !bool(company, "UseDashboard")) {
            return page(403, lang, "Dashboard", "<p class=\"error\">The dashboard is not available for your account.</p>");
        }
        LocalDateTime now = state.localNow();
        StringBuilder b = new StringBuilder();
        b.append("<p class=\"company\">").append(htmlEsc(str(company, "CompanyName"))).append("</p>");
        b.append("<p class=\"viewer\">").append(htmlEsc(str(e, "EnglishName"))).append(" &middot; ")
                .append(htmlEsc(now.toLocalDate().toString())).append("</p>");
        b.append("<table id=\"attendance\"><tr><th>Department</th><th>Employees</th><th>Punched in today</th></tr>");
        int total = 0, present = 0;
        for (JsonElement x : state.section("departments")) {
            JsonObject dept = x.getAsJsonObject();
            if (!str(e, "CompanyId").equals(str(dept, "CompanyId"))) continue;
            int count = 0, in = 0;
            for (JsonObject emp : state.employeesOf(str(e, "CompanyId"))) {
                if (!str(dept, "DepartmentId").equals(str(emp, "DepartmentId"))) continue;
                count++;
                if (punchedInToday(emp, now)) in++;
            }
            total += count;
            present += in;
            b.append("<tr><td>").append(htmlEsc(str(dept, "DeptName"))).append("</td><td>").append(count)
                    .append("</td><td>").append(in).append("</td></tr>");
        }
        b.append("<tr class=\"total\"><td>Total</td><td>").append(total).append("</td><td>").append(present)
                .append("</td></tr></table>");
        int waiting = 0;
        for (JsonElement x : state.section("reviewWaitApproved")) {
            JsonObject o = x.getAsJsonObject();
            if (str(e, "CompanyId").equals(str(o, "CompanyId")) && "Pending".equals(str(o, "Status"))) waiting++;
        }
        b.append("<p id=\"approvals\">Forms waiting for approval: ").append(waiting).append("</p>");
        int news = 0, unread = 0;
        for (JsonObject o : visibleNews(e)) {
            news++;
            if (!StandInState.listHas(o, "ReadBy", str(e, "EmployeeId"))) unread++;
        }
        b.append("<p id=\"notices\">Notices: ").append(news).append(" (unread: ").append(unread).append(")</p>");
        return page(200, lang, "Dashboard", b.toString());
    }

    private boolean punchedInToday(JsonObject emp, LocalDateTime now) {
        LocalDate today = attendanceDay(emp, now);
        for (JsonElement c : state.section("clockings")) {
            JsonObject o = c.getAsJsonObject();
            if (!str(emp, "EmployeeId").equals(str(o, "EmployeeId")) || o.get("AttendanceType").getAsInt() != 1) continue;
            if (attendanceDay(emp, LocalDateTime.parse(str(o, "AttendanceOn"))).equals(today)) return true;
        }
        return false;
    }

    /**
     * The bank pages whose URLs E37 hands out (the app shows them in BrivoTiaFragment's WebView):
     * open-account (a form with an ID photo upload; posting it opens the account),
     * authorize-deduction (posting it authorizes the salary deduction) and web (the account's state).
     * The session is the bank token E37 gave, in the cookie the company's bank names. A finished step
     * links to skytube://home, the app's deep_link_home, which takes the app back home.
     */
    private Answer bankPage(Req r, String which) {
        JsonObject e = null;
        for (Map.Entry<String, String> c : cookies(r).entrySet()) {
            JsonObject found = employeeOfToken(c.getValue(), "bank");
            if (found != null && c.getKey().equals(str(state.company(str(found, "CompanyId"))
                    .getAsJsonObject("WebBanking"), "AccessTokenCookieName"))) e = found;
        }
        String title = "Online banking";
        if (e == null) return page(401, "en", title, "<p class=\"error\">Please open this page from the app.</p>");
        JsonObject bank = state.company(str(e, "CompanyId")).getAsJsonObject("WebBanking");
        if (!bool(bank, "Enabled")) return page(403, "en", title, "<p class=\"error\">Your company offers no bank service.</p>");
        title = str(bank, "BankName");
        if (!e.has("WebBanking")) e.add("WebBanking", new JsonObject());
        JsonObject mine = e.getAsJsonObject("WebBanking");
        boolean opened = bool(mine, "AccountOpened"), authorized = bool(mine, "DeductionAuthorized");
        String home = "<p><a id=\"home\" href=\"skytube://home\">Back to the app</a></p>";
        String who = "<p class=\"customer\">" + htmlEsc(str(e, "EnglishName")) + "</p>";
        switch (which) {
            case "open-account":
                if (opened) return page(200, "en", title, who + "<p>Your account is open.</p>" + home);
                if (r.method.equals("POST")) {
                    String photo = multipartFileName(r, "idPhoto");
                    if (photo == null || photo.isEmpty()) {
                        return page(400, "en", title, who + "<p class=\"error\">Please attach a photo of your ID card.</p>"
                                + openAccountForm());
                    }
                    mine.addProperty("AccountOpened", true);
                    mine.addProperty("IdPhoto", photo);
                    return page(200, "en", title, who + "<p>Your account is open.</p>" + home);
                }
                return page(200, "en", title, who + openAccountForm());
            case "authorize-deduction":
                if (!opened) return page(409, "en", title, who + "<p class=\"error\">Please open an account first.</p>" + home);
                if (authorized) return page(200, "en", title, who + "<p>The salary deduction is authorized.</p>" + home);
                if (r.method.equals("POST")) {
                    if (!"yes".equals(parseForm(r.body).get("agree"))) {
                        return page(400, "en", title, who + "<p class=\"error\">Please agree to the terms.</p>" + deductionForm());
                    }
                    mine.addProperty("DeductionAuthorized", true);
                    return page(200, "en", title, who + "<p>The salary deduction is authorized.</p>" + home);
                }
                return page(200, "en", title, who + deductionForm());
            case "web":
                if (!opened) return page(409, "en", title, who + "<p class=\"error\">You have no account with us yet.</p>" + home);
                return page(200, "en", title, who + "<p>Account: open</p><p>Salary deduction: "
                        + (authorized ? "authorized" : "not authorized") + "</p>" + home);
            default:
                return error(404, "Not Found", "No endpoint matches " + r.method + " " + r.path);
        }
    }

    private static String openAccountForm() {
        return "<form method=\"post\" action=\"/bank/open-account\" enctype=\"multipart/form-data\">"
                + "<label>ID card photo <input type=\"file\" name=\"idPhoto\" accept=\"image/*\"></label>"
                + "<button type=\"submit\">Open account</button></form>";
    }

    private static String deductionForm() {
        return "<form method=\"post\" action=\"/bank/authorize-deduction\">"
                + "<label><input type=\"checkbox\" name=\"agree\" value=\"yes\"> I authorize the salary deduction</label>"
                + "<button type=\"submit\">Authorize</button></form>";
    }

    /** The file name of a multipart part with the given name (empty when no file was chosen), or null. */
    private static String multipartFileName(Req r, String part) {
        for (FormsArea.Part p : FormsArea.multipart(r)) if (p.name.equals(part)) return p.fileName;
        return null;
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String htmlEsc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
