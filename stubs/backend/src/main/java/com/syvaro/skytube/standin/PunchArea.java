package com.syvaro.skytube.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import static com.syvaro.skytube.standin.StandInState.bool;
import static com.syvaro.skytube.standin.StandInState.str;

/**
 * Attendance punching (PT): E80 GET /api/checkin/punchedType, E81 GET /api/locations/AppEnableList,
 * E82 POST /api/checkin/punch/locate, E83 POST /api/checkin/punch/travel, E87 GET
 * /api/CheckInExtendWorkHourRule/GetWithReason; the rules of a punch's sequence and reason, which the
 * QR-code punch (E84, in BackendStandIn) shares. State: punchLocations (coordinates, Radius in metres,
 * QRCode), clockings (AttendanceType 1 on / 2 off duty, 5 break start / 6 break end, 4 travel),
 * extendWorkHourRules (per company, an employee's own entry over it; times of day of the attendance
 * day), checkInPersonalReasonTypes; IsOtherPlacePunch in the attendance settings allows "other place".
 */
final class PunchArea implements BackendStandIn.Area {
    /** TALocation's "other place" entry (LocationCode L9999). */
    static final String OTHER_ID = "00000000-0000-0000-0000-000000000000";

    private final BackendStandIn s;

    PunchArea(BackendStandIn standIn) {
        this.s = standIn;
    }

    @Override
    public BackendStandIn.Answer route(BackendStandIn.Req r, String p) {
        String m = r.method;
        if (m.equals("GET") && p.equals("/api/checkin/punchedtype")) return punchedType(r);
        if (m.equals("GET") && p.equals("/api/locations/appenablelist")) return locations(r);
        if (m.equals("POST") && p.equals("/api/checkin/punch/locate")) return punchLocate(r);
        if (m.equals("POST") && p.equals("/api/checkin/punch/travel")) return punchTravel(r);
        if (m.equals("GET") && p.equals("/api/checkinextendworkhourrule/getwithreason")) return rule(r);
        return null;
    }

    /** The employee of the request when punching is on for them, else the refusal in answer[0]. */
    private JsonObject puncher(BackendStandIn.Req r, BackendStandIn.Answer[] answer) {
        JsonObject e = s.employeeSession(r);
        if (e == null) {
            answer[0] = BackendStandIn.unauthorized();
            return null;
        }
        if (!BackendStandIn.taUser(e) || !bool(s.attendanceSettingsOf(e), "IsCheckIn")) {
            answer[0] = BackendStandIn.forbidden("Punching is not enabled for this employee.");
            return null;
        }
        return e;
    }

    /** The employee's clockings of the attendance day of [at], oldest first. */
    private java.util.List<JsonObject> dayOf(JsonObject e, LocalDateTime at) {
        LocalDate day = s.attendanceDay(e, at);
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement c : s.state.section("clockings")) {
            JsonObject o = c.getAsJsonObject();
            if (!str(e, "EmployeeId").equals(str(o, "EmployeeId"))) continue;
            if (!s.attendanceDay(e, LocalDateTime.parse(str(o, "AttendanceOn"))).equals(day)) continue;
            list.add(o);
        }
        list.sort((a, b) -> str(a, "AttendanceOn").compareTo(str(b, "AttendanceOn")));
        return list;
    }

    private static boolean has(java.util.List<JsonObject> list, int type) {
        for (JsonObject o : list) if (o.get("AttendanceType").getAsInt() == type) return true;
        return false;
    }

    /** True while a break started today has not ended. */
    private static boolean onBreak(java.util.List<JsonObject> list) {
        boolean open = false;
        for (JsonObject o : list) {
            int t = o.get("AttendanceType").getAsInt();
            if (t == 5) open = true;
            if (t == 6) open = false;
        }
        return open;
    }

    /**
     * E80: WorkType 1 check-in due, 2 checked in (check-out due), 3 both done; RestType 1 break
     * start due, 2 on a break, 0 no break (the app shows them as 5, 6 and off).
     */
    private BackendStandIn.Answer punchedType(BackendStandIn.Req r) {
        BackendStandIn.Answer[] a = new BackendStandIn.Answer[1];
        JsonObject e = puncher(r, a);
        if (e == null) return a[0];
        java.util.List<JsonObject> list = dayOf(e, s.state.localNow());
        int work = !has(list, 1) ? 1 : !has(list, 2) ? 2 : 3;
        JsonObject d = new JsonObject();
        d.addProperty("WorkType", work);
        d.addProperty("RestType", work != 2 ? 0 : onBreak(list) ? 2 : 1);
        return BackendStandIn.ok(d);
    }

    /** E81: the company's punch locations (radius in km, as TALocation reads it), and "other place" when allowed. */
    private BackendStandIn.Answer locations(BackendStandIn.Req r) {
        BackendStandIn.Answer[] a = new BackendStandIn.Answer[1];
        JsonObject e = puncher(r, a);
        if (e == null) return a[0];
        if (!bool(s.attendanceSettingsOf(e), "IsPositioning")) return BackendStandIn.forbidden("Location punching is not enabled for this employee.");
        JsonArray list = new JsonArray();
        for (JsonElement l : s.state.section("punchLocations")) {
            JsonObject o = l.getAsJsonObject();
            if (!str(e, "CompanyId").equals(str(o, "CompanyId"))) continue;
            JsonObject t = new JsonObject();
            t.addProperty("PunchesLocationId", str(o, "LocationId"));
            t.addProperty("LocationCode", str(o, "LocationId"));
            t.addProperty("LocationName", str(o, "LocationName"));
            t.addProperty("LocationDetails", "");
            t.addProperty("RadiusofEffectiveRange", o.get("Radius").getAsDouble() / 1000.0);
            t.add("Latitude", o.get("Latitude"));
            t.add("Longitude", o.get("Longitude"));
            list.add(t);
        }
        if (bool(s.attendanceSettingsOf(e), "IsOtherPlacePunch")) {
            JsonObject t = new JsonObject();
            t.addProperty("PunchesLocationId", OTHER_ID);
            t.addProperty("LocationCode", "L9999");
            t.addProperty("LocationName", "Other place");
            list.add(t);
        }
        return BackendStandIn.ok(list);
    }

    /** Metres between two points (haversine). */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** E82: a punch at a location (within its radius) or, where allowed, at another place with a description. */
    private BackendStandIn.Answer punchLocate(BackendStandIn.Req r) {
        BackendStandIn.Answer[] a = new BackendStandIn.Answer[1];
        JsonObject e = puncher(r, a);
        if (e == null) return a[0];
        JsonObject body = r.json();
        if (body == null) return BackendStandIn.error(400, "Bad Request", "The request body is not valid JSON.");
        int type = intOf(body, "AttendanceType");
        String id = str(body, "PunchesLocationId");
        double lat = numOf(body, "Latitude"), lon = numOf(body, "Longitude");
        JsonObject location = null;
        String name;
        if (OTHER_ID.equals(id)) {
            if (!bool(s.attendanceSettingsOf(e), "IsOtherPlacePunch")) {
                return BackendStandIn.error(400, "Bad Request", "Punching outside the company's locations is not allowed.");
            }
            String details = str(body, "LocationDetails");
            if (details == null || details.trim().isEmpty()) {
                return BackendStandIn.error(400, "Bad Request", "Please describe the place of the punch.");
            }
            name = details.trim();
        } else {
            for (JsonElement l : s.state.section("punchLocations")) {
                JsonObject o = l.getAsJsonObject();
                if (str(e, "CompanyId").equals(str(o, "CompanyId")) && String.valueOf(id).equals(str(o, "LocationId"))) location = o;
            }
            if (location == null) return BackendStandIn.error(400, "Bad Request", "The location is not a punch location of your company.");
            if (!(metres(lat, lon, location.get("Latitude").getAsDouble(), location.get("Longitude").getAsDouble())
                    <= location.get("Radius").getAsDouble())) {
                return BackendStandIn.error(400, "Bad Request", "You are outside the range of " + str(location, "LocationName") + ".");
            }
            name = str(location, "LocationName");
        }
        LocalDateTime on = s.state.localNow();
        String refused = refusal(s, e, type, on, body);
        if (refused != null) return BackendStandIn.error(400, "Bad Request", refused);
        JsonObject punch = record(s, e, type, on, "Location", r.clientIp());
        punch.addProperty("LocationId", location == null ? OTHER_ID : str(location, "LocationId"));
        punch.addProperty("LocationDetails", location == null ? name : "");
        punch.addProperty("Latitude", lat);
        punch.addProperty("Longitude", lon);
        reasons(punch, body);
        return pushed(s, name, punch, "");
    }

    /** E83: an out-of-office (travel) punch at any place; it leaves the day's work and break state alone. */
    private BackendStandIn.Answer punchTravel(BackendStandIn.Req r) {
        BackendStandIn.Answer[] a = new BackendStandIn.Answer[1];
        JsonObject e = puncher(r, a);
        if (e == null) return a[0];
        if (!bool(s.attendanceSettingsOf(e), "IsTripRule")) return BackendStandIn.forbidden("Out-of-office punching is not enabled for this employee.");
        JsonObject body = r.json();
        if (body == null) return BackendStandIn.error(400, "Bad Request", "The request body is not valid JSON.");
        JsonObject punch = record(s, e, 4, s.state.localNow(), "Travel", r.clientIp());
        punch.addProperty("Latitude", numOf(body, "Latitude"));
        punch.addProperty("Longitude", numOf(body, "Longitude"));
        String details = str(body, "LocationDetails");
        punch.addProperty("LocationDetails", details == null ? "" : details);
        return pushed(s, "Out of office", punch, "Out-of-office punch recorded.");
    }

    /**
     * Why a punch of this type at this time may not be taken (null: it may): the day's sequence
     * (check-in once, check-out after it, a break only while checked in, a break end only after a
     * break start) and the extend-work-hour rule's reason.
     */
    static String refusal(BackendStandIn s, JsonObject e, int type, LocalDateTime on, JsonObject body) {
        java.util.List<JsonObject> list = new PunchArea(s).dayOf(e, on);
        switch (type) {
            case 1:
                if (has(list, 1)) return "You have already checked in today.";
                break;
            case 2:
                if (!has(list, 1)) return "Please check in first.";
                if (has(list, 2)) return "You have already checked out today.";
                break;
            case 5:
                if (!has(list, 1) || has(list, 2)) return "A break can only start while you are checked in.";
                if (onBreak(list)) return "Your break has already started.";
                break;
            case 6:
                if (!onBreak(list)) return "There is no break start to end.";
                break;
            default:
                return "AttendanceType must be 1, 2, 5 or 6.";
        }
        JsonObject rule = ruleOf(s, e, on);
        boolean advance = type == 1 && bool(rule, "AdvanceWorkStatus")
                && on.isBefore(LocalDateTime.parse(str(rule, "WorkOnTime")).minusMinutes(rule.get("AdvanceWorkMinute").getAsInt()));
        boolean postpone = type == 2 && bool(rule, "PostponeWorkStatus")
                && on.isAfter(LocalDateTime.parse(str(rule, "WorkOffTime")).plusMinutes(rule.get("PostponeWorkMinute").getAsInt()));
        if (advance || postpone) {
            String timeout = str(body, "CheckInTimeoutType");
            if (!(advance ? "AdvanceWork" : "PostponeWork").equals(str(body, "ExtendWorkHourType")) || timeout == null) {
                return "Please give the reason for working outside your hours.";
            }
            if (timeout.equals("Personal") && (str(body, "CheckInPersonalReason") == null || str(body, "CheckInPersonalReason").trim().isEmpty())) {
                return "Please give the personal reason.";
            }
        }
        return null;
    }

    /** A new clocking of the employee, added to the state. */
    static JsonObject record(BackendStandIn s, JsonObject e, int type, LocalDateTime on, String source, String ip) {
        int highest = 0;
        for (JsonElement c : s.state.section("clockings")) {
            String id = str(c.getAsJsonObject(), "AttendanceHistoryId");
            if (id != null && id.matches("H-\\d+")) highest = Math.max(highest, Integer.parseInt(id.substring(2)));
        }
        JsonObject punch = new JsonObject();
        punch.addProperty("AttendanceHistoryId", String.format(Locale.ROOT, "H-%04d", highest + 1));
        punch.addProperty("EmployeeId", str(e, "EmployeeId"));
        punch.addProperty("AttendanceOn", StandInState.stored(on));
        punch.addProperty("AttendanceType", type);
        punch.addProperty("Source", source);
        punch.addProperty("ClientIp", ip);
        s.state.data.getAsJsonArray("clockings").add(punch);
        return punch;
    }

    private static void reasons(JsonObject punch, JsonObject body) {
        for (String k : new String[]{"ExtendWorkHourType", "CheckInTimeoutType", "CheckInPersonalReasonTypeId", "CheckInPersonalReason"}) {
            if (str(body, k) != null) punch.addProperty(k, str(body, k));
        }
    }

    /** TAPushResponse {Data: TAPush{LocationName, punchDate, clientIp, Note}}. */
    private static BackendStandIn.Answer pushed(BackendStandIn s, String name, JsonObject punch, String note) {
        JsonObject d = new JsonObject();
        d.addProperty("LocationName", name);
        d.addProperty("punchDate", s.state.withOffset(str(punch, "AttendanceOn")));
        d.addProperty("clientIp", str(punch, "ClientIp"));
        d.addProperty("Note", note);
        return BackendStandIn.ok(d);
    }

    /**
     * The extend-work-hour rule of the employee on the attendance day of [on]: the company's entry of
     * extendWorkHourRules with the employee's own over it; a time of day before the day's start falls
     * on the next calendar day, and the work-off time is the first after the work-on time.
     */
    static JsonObject ruleOf(BackendStandIn s, JsonObject e, LocalDateTime on) {
        JsonObject rule = new JsonObject();
        rule.addProperty("AdvanceWorkStatus", false);
        rule.addProperty("AdvanceWorkMinute", 0);
        rule.addProperty("PostponeWorkStatus", false);
        rule.addProperty("PostponeWorkMinute", 0);
        for (String key : new String[]{"CompanyId", "EmployeeId"}) {
            for (JsonElement x : s.state.section("extendWorkHourRules")) {
                JsonObject o = x.getAsJsonObject();
                if (str(o, key) != null && str(o, key).equals(str(e, key))) {
                    for (java.util.Map.Entry<String, JsonElement> en : o.entrySet()) rule.add(en.getKey(), en.getValue().deepCopy());
                }
            }
        }
        rule.remove("CompanyId");
        rule.remove("EmployeeId");
        if (str(rule, "WorkOnTime") != null && str(rule, "WorkOffTime") != null) {
            LocalDate day = s.attendanceDay(e, on);
            LocalTime start = LocalTime.parse(str(s.attendanceSettingsOf(e), "DayStartTime"));
            LocalTime onTime = LocalTime.parse(str(rule, "WorkOnTime")), offTime = LocalTime.parse(str(rule, "WorkOffTime"));
            LocalDateTime workOn = (onTime.isBefore(start) ? day.plusDays(1) : day).atTime(onTime);
            LocalDateTime workOff = workOn.toLocalDate().atTime(offTime);
            if (!workOff.isAfter(workOn)) workOff = workOff.plusDays(1);
            rule.addProperty("WorkOnTime", StandInState.stored(workOn.truncatedTo(ChronoUnit.SECONDS)));
            rule.addProperty("WorkOffTime", StandInState.stored(workOff.truncatedTo(ChronoUnit.SECONDS)));
        }
        return rule;
    }

    /** E87: the rule with the company's personal reason types for working early and late. */
    private BackendStandIn.Answer rule(BackendStandIn.Req r) {
        BackendStandIn.Answer[] a = new BackendStandIn.Answer[1];
        JsonObject e = puncher(r, a);
        if (e == null) return a[0];
        JsonObject rule = ruleOf(s, e, s.state.localNow());
        for (String k : new String[]{"WorkOnTime", "WorkOffTime"}) {
            if (str(rule, k) != null) rule.addProperty(k, s.state.withOffset(str(rule, k)));
        }
        JsonArray types = new JsonArray();
        for (JsonElement x : s.state.section("checkInPersonalReasonTypes")) {
            JsonObject o = x.getAsJsonObject();
            if (!str(e, "CompanyId").equals(str(o, "CompanyId"))) continue;
            JsonObject t = o.deepCopy();
            t.remove("CompanyId");
            types.add(t);
        }
        rule.add("AdvanceWorkReasonType", types);
        rule.add("PostponeWorkReasonType", types.deepCopy());
        return BackendStandIn.ok(rule);
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return o.get(key).getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static double numOf(JsonObject o, String key) {
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException ex) {
            return Double.NaN;
        }
    }
}
