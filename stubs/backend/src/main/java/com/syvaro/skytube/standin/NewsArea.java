/*
 * Stand-in (part of BackendStandIn, foundation backend "F") for the news and ordering endpoints of the
 * message center (JOBS.md §3.4, §3.5): the list (E23), announcements with their attachments (E26, E60,
 * E61), enrollments with dependents (E27-E31), orderings with shops, products, prices, payers and the
 * employee's order (E1-E4); the people search the payer is chosen from (E48) is PeopleArea's. Answers are computed
 * from the data file's sections messageCenter, announcements, enrollments and orderings; joining,
 * cancelling, ordering, cancelling an order and abandoning one change them. Opening an item marks it read
 * for the employee. Attachments are data files beside the data file (standin/<FileName>).
 */
package com.syvaro.skytube.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.UUID;

import static com.syvaro.skytube.standin.BackendStandIn.error;
import static com.syvaro.skytube.standin.BackendStandIn.ok;
import static com.syvaro.skytube.standin.BackendStandIn.unauthorized;
import static com.syvaro.skytube.standin.StandInState.bool;
import static com.syvaro.skytube.standin.StandInState.str;

/**
 * Routes message-center, announcement, attachment, enrollment and ordering requests by HTTP method
 * and path to handlers, and returns null for any other request so another handler can take it.
 * Each handler first resolves the employee session, answering 401 without one, and most look the
 * item up among the news that employee can see. Handlers read and change the shared JSON data
 * sections in place. Reading an announcement, or any ordering request, adds the employee to the
 * item's ReadBy list. Joining replaces an enrollment's people after deadline, count and capacity
 * checks, and ordering, cancelling and passing rewrite the employee's entry in the ordering's
 * Orders.
 */
final class NewsArea implements BackendStandIn.Area {
    private final BackendStandIn b;
    private final StandInState state;

    NewsArea(BackendStandIn b) {
        this.b = b;
        this.state = b.state;
    }

    @Override
    public BackendStandIn.Answer route(BackendStandIn.Req r, String p) {
        // TubeAPIClient.getFileStream appends the attachment path after .../api/, which can double a slash
        p = p.replaceAll("/{2,}", "/");
        String m = r.method;
        if (m.equals("GET") && p.equals("/api/messagecenter/datas")) return list(r);
        if (m.equals("GET") && p.startsWith("/api/newscompany/announcement/")) return announcement(r, tail(r, "/api/newscompany/announcement/"));
        if (m.equals("GET") && p.startsWith("/api/newscompany/attachment/")) return attachment(r, tail(r, "/api/newscompany/attachment/"));
        if (m.equals("GET") && p.equals("/api/newscompany/enrollment/getmydatabasic")) return myDataBasic(r);
        if (p.equals("/api/newscompany/enrollment")) {
            if (m.equals("GET")) return enrollment(r, "announcement");
            if (m.equals("PUT")) return join(r);
            if (m.equals("DELETE")) return cancelEnrollment(r);
        }
        if (m.equals("GET") && p.equals("/api/newsdepartment/enrollment")) return enrollment(r, "deptannouncement");
        if (p.startsWith("/api/ordering/")) {
            String rest = tail(r, "/api/ordering/");
            if (m.equals("GET") && !rest.contains("/")) return ordering(r, rest);
            if (m.equals("PUT") && !rest.contains("/")) return order(r, rest);
            if (m.equals("DELETE") && rest.toLowerCase(Locale.ROOT).endsWith("/cancel")) return cancelOrder(r, rest.substring(0, rest.indexOf('/')));
            if (m.equals("POST") && rest.toLowerCase(Locale.ROOT).endsWith("/pass")) return passOrder(r, rest.substring(0, rest.indexOf('/')));
        }
        return null;
    }

    /** The request path after prefix (case kept), with no trailing slash. */
    private static String tail(BackendStandIn.Req r, String prefix) {
        String path = r.path.replaceAll("/{2,}", "/");
        String t = path.substring(prefix.length());
        return t.endsWith("/") ? t.substring(0, t.length() - 1) : t;
    }

    // ---------------------------------------------------------------- message center

    /** The visible message-center item id of the employee, or null. */
    private JsonObject item(JsonObject e, String id) {
        for (JsonObject o : b.visibleNews(e)) if (str(o, "Id").equalsIgnoreCase(id)) return o;
        return null;
    }

    private static void markRead(JsonObject item, JsonObject e) {
        if (StandInState.listHas(item, "ReadBy", str(e, "EmployeeId"))) return;
        if (!item.has("ReadBy")) item.add("ReadBy", new JsonArray());
        item.getAsJsonArray("ReadBy").add(str(e, "EmployeeId"));
    }

    /** E23 GET /api/messagecenter/datas: the items the employee sees, with whether they read each. */
    private BackendStandIn.Answer list(BackendStandIn.Req r) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        JsonArray out = new JsonArray();
        for (JsonObject o : b.visibleNews(e)) {
            JsonObject n = new JsonObject();
            n.addProperty("Id", str(o, "Id"));
            n.addProperty("Type", str(o, "Type"));
            n.addProperty("Title", str(o, "Title"));
            n.addProperty("StartDate", state.withOffset(str(o, "StartDate")));
            n.addProperty("IsRead", StandInState.listHas(o, "ReadBy", str(e, "EmployeeId")));
            out.add(n);
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- announcements

    private JsonObject announcementOf(String id) {
        for (JsonElement a : state.section("announcements")) {
            if (str(a.getAsJsonObject(), "AnnouncementId").equalsIgnoreCase(id)) return a.getAsJsonObject();
        }
        return null;
    }

    private JsonObject enrollmentOf(String announcementId, String employeeId) {
        for (JsonElement x : state.section("enrollments")) {
            JsonObject o = x.getAsJsonObject();
            if (str(o, "AnnouncementId").equalsIgnoreCase(announcementId) && employeeId.equals(str(o, "EmployeeId"))) return o;
        }
        return null;
    }

    /** People registered for an announcement: every enrollment's dependents (the employee included). */
    private int registered(String announcementId) {
        int n = 0;
        for (JsonElement x : state.section("enrollments")) {
            JsonObject o = x.getAsJsonObject();
            if (str(o, "AnnouncementId").equalsIgnoreCase(announcementId)) n += o.getAsJsonArray("Dependents").size();
        }
        return n;
    }

    /** E26 GET /api/NewsCompany/Announcement/{id}: the announcement, its attachment and the employee's enrollment. */
    private BackendStandIn.Answer announcement(BackendStandIn.Req r, String id) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        JsonObject item = item(e, id);
        JsonObject a = announcementOf(id);
        if (item == null || a == null) return error(404, "Not Found", "No announcement " + id);
        markRead(item, e);
        JsonObject d = new JsonObject();
        d.addProperty("AnnouncementCategoryId", str(a, "CategoryId"));
        d.addProperty("AnnouncementId", str(a, "AnnouncementId"));
        d.addProperty("PublishedDate", state.withOffset(str(a, "PublishedDate")));
        d.addProperty("EffectiveDate", state.withOffset(str(item, "StartDate")));
        d.addProperty("Title", str(item, "Title"));
        d.addProperty("Registration", bool(a, "Registration"));
        d.addProperty("LimitRegistration", a.get("LimitRegistration").getAsInt());
        d.addProperty("LimitDependents", a.get("LimitDependents").getAsInt());
        d.addProperty("NeedDependentsData", bool(a, "NeedDependentsData"));
        d.addProperty("RegistrationDeadline", state.withOffset(str(a, "RegistrationDeadline")));
        d.addProperty("DependentsRegistration", bool(a, "DependentsRegistration"));
        d.addProperty("Content", str(a, "Content"));
        JsonObject creator = state.employee(str(a, "CreatorId"));
        d.addProperty("Display_CreaterName", creator == null ? "" : str(creator, "EnglishName"));
        d.addProperty("RegistrationNumber", registered(id));
        JsonObject en = enrollmentOf(id, str(e, "EmployeeId"));
        if (en != null) {
            JsonObject o = new JsonObject();
            o.addProperty("AnnouncementEnrollmentId", str(en, "AnnouncementEnrollmentId"));
            o.addProperty("Display_EnrollmentNumber", en.getAsJsonArray("Dependents").size());
            o.addProperty("Display_EnrollmentUpdateOn", state.withOffset(str(en, "UpdatedOn")));
            d.add("Enrollment", o);
        } else {
            d.add("Enrollment", JsonNull.INSTANCE);
        }
        JsonElement att = a.get("Attachment");
        if (att != null && att.isJsonObject()) {
            JsonObject f = att.getAsJsonObject();
            byte[] bytes = file(str(f, "FileName"));
            JsonObject o = new JsonObject();
            o.addProperty("AttachmentId", str(f, "AttachmentId"));
            o.addProperty("FileName", str(f, "FileName"));
            o.addProperty("Size_Byte", bytes == null ? 0 : bytes.length);
            // relative to the host: E60 asks for it as is; E61 drops the leading "/api" (Attachment.getSubStringUrl)
            o.addProperty("Url", "/api/NewsCompany/Attachment/" + str(f, "AttachmentId"));
            d.add("Attachment", o);
        } else {
            d.add("Attachment", JsonNull.INSTANCE);
        }
        return ok(d);
    }

    private static byte[] file(String name) {
        if (name == null || name.contains("/") || name.contains("\\")) return null;
        try (InputStream in = NewsArea.class.getClassLoader().getResourceAsStream("standin/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException ex) {
            return null;
        }
    }

    /** E60 / E61 GET /api/NewsCompany/Attachment/{id}: the file of an announcement the employee sees. */
    private BackendStandIn.Answer attachment(BackendStandIn.Req r, String id) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        for (JsonElement x : state.section("announcements")) {
            JsonObject a = x.getAsJsonObject();
            JsonElement att = a.get("Attachment");
            if (att == null || !att.isJsonObject() || !id.equalsIgnoreCase(str(att.getAsJsonObject(), "AttachmentId"))) continue;
            if (item(e, str(a, "AnnouncementId")) == null) return BackendStandIn.forbidden("The attachment is not yours to see.");
            String name = str(att.getAsJsonObject(), "FileName");
            byte[] bytes = file(name);
            if (bytes == null) break;
            String lower = name.toLowerCase(Locale.ROOT);
            String type = lower.endsWith(".pdf") ? "application/pdf" : lower.endsWith(".png") ? "image/png"
                    : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                    : lower.endsWith(".csv") ? "text/csv" : "application/octet-stream";
            BackendStandIn.Answer answer = new BackendStandIn.Answer(200, type, "");
            answer.raw = bytes;
            answer.headers.put("Content-Disposition", "attachment; filename=\"" + name + "\"");
            return answer;
        }
        return error(404, "Not Found", "No attachment " + id);
    }

    // ---------------------------------------------------------------- enrollments

    /** A stored birthday as the app reads it (DATE_TIME_TZ_DASH, "1988-05-12T00:00:00+0800"). */
    private String birthdayOut(String stored) {
        if (stored == null || stored.isEmpty()) return "";
        return state.withOffset(stored);
    }

    /** A birthday the app sends (the form's yyyy/MM/dd, or a date-time) as stored; null when it does not parse. */
    private String birthdayIn(String text) {
        if (text == null || text.trim().isEmpty()) return "";
        String t = text.trim();
        try {
            return StandInState.stored(LocalDate.parse(t.replace('/', '-').substring(0, Math.min(10, t.length()))).atStartOfDay());
        } catch (DateTimeParseException | StringIndexOutOfBoundsException ex) {
            return null;
        }
    }

    private JsonObject dependentOut(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("Name", str(d, "Name"));
        o.addProperty("IDNumber", str(d, "IDNumber"));
        o.addProperty("Birthday", birthdayOut(str(d, "Birthday")));
        o.addProperty("Relationship", d.get("Relationship").getAsInt());
        o.addProperty("Phone", str(d, "Phone"));
        return o;
    }

    /** E27 / E31 GET /api/News{Company,Department}/Enrollment?AnnouncementId=: the employee's registered people. */
    private BackendStandIn.Answer enrollment(BackendStandIn.Req r, String type) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        String id = r.query.get("AnnouncementId");
        JsonObject item = id == null ? null : item(e, id);
        if (item == null || !type.equals(str(item, "Type"))) return error(404, "Not Found", "No " + type + " " + id);
        JsonArray out = new JsonArray();
        JsonObject en = enrollmentOf(id, str(e, "EmployeeId"));
        if (en != null) for (JsonElement d : en.getAsJsonArray("Dependents")) out.add(dependentOut(d.getAsJsonObject()));
        return ok(out);
    }

    /** E30 GET /api/NewsCompany/Enrollment/GetMyDataBasic: the employee's own data for the first form. */
    private BackendStandIn.Answer myDataBasic(BackendStandIn.Req r) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        JsonObject o = new JsonObject();
        o.addProperty("Name", str(e, "EnglishName"));
        o.addProperty("IDNumber", str(e, "IDNumber"));
        o.addProperty("Birthday", birthdayOut(str(e, "BirthDay")));
        o.addProperty("Relationship", 0);
        o.addProperty("Phone", e.has("Contact") ? str(e.getAsJsonObject("Contact"), "MobileNumber") : "");
        return ok(o);
    }

    /** An ID number as the company's forms take it: a capital letter, 1 or 2, eight digits. */
    static boolean validIdNumber(String id) {
        return id != null && id.matches("[A-Z][12][0-9]{8}");
    }

    /** E28 PUT /api/NewsCompany/Enrollment?AnnouncementId=: joins with the listed people, or updates them. */
    private BackendStandIn.Answer join(BackendStandIn.Req r) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        String id = r.query.get("AnnouncementId");
        JsonObject item = id == null ? null : item(e, id);
        JsonObject a = id == null ? null : announcementOf(id);
        if (item == null || a == null) return error(404, "Not Found", "No announcement " + id);
        if (!bool(a, "Registration")) return error(400, "Bad Request", "This announcement takes no registration.");
        if (state.localNow().isAfter(LocalDateTime.parse(str(a, "RegistrationDeadline")))) {
            return error(400, "Bad Request", "Registration closed on " + str(a, "RegistrationDeadline").replace('T', ' ') + ".");
        }
        JsonElement body;
        try {
            body = JsonParser.parseString(r.body);
        } catch (RuntimeException ex) {
            body = null;
        }
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return error(400, "Bad Request", "Register at least one person.");
        }
        JsonArray people = body.getAsJsonArray();
        int limit = bool(a, "DependentsRegistration") ? a.get("LimitDependents").getAsInt() + 1 : 1;
        if (people.size() > limit) return error(400, "Bad Request", "At most " + limit + " people may be registered.");
        boolean needData = bool(a, "NeedDependentsData");
        JsonArray stored = new JsonArray();
        for (JsonElement x : people) {
            if (!x.isJsonObject()) return error(400, "Bad Request", "Each person is an object.");
            JsonObject d = x.getAsJsonObject();
            String name = str(d, "Name");
            if (name == null || name.trim().isEmpty()) return error(400, "Bad Request", "Every person needs a name.");
            String idNumber = str(d, "IDNumber") == null ? "" : str(d, "IDNumber").trim().toUpperCase(Locale.ROOT);
            String birthday = birthdayIn(str(d, "Birthday"));
            if (needData && !validIdNumber(idNumber)) return error(400, "Bad Request", "The ID number of " + name.trim() + " is not valid.");
            if (needData && (birthday == null || birthday.isEmpty())) return error(400, "Bad Request", "The birthday of " + name.trim() + " is missing.");
            int relationship = d.has("Relationship") ? d.get("Relationship").getAsInt() : 0;
            if (relationship < 0 || relationship > 7) return error(400, "Bad Request", "Unknown relationship " + relationship + ".");
            JsonObject o = new JsonObject();
            o.addProperty("Name", name.trim());
            o.addProperty("IDNumber", idNumber);
            o.addProperty("Birthday", birthday == null ? "" : birthday);
            o.addProperty("Relationship", relationship);
            o.addProperty("Phone", str(d, "Phone") == null ? "" : str(d, "Phone").trim());
            stored.add(o);
        }
        JsonObject en = enrollmentOf(id, str(e, "EmployeeId"));
        int others = registered(id) - (en == null ? 0 : en.getAsJsonArray("Dependents").size());
        int capacity = a.get("LimitRegistration").getAsInt();
        if (capacity != -1 && others + stored.size() > capacity) {
            return error(400, "Bad Request", "Only " + Math.max(0, capacity - others) + " places are left.");
        }
        if (en == null) {
            en = new JsonObject();
            en.addProperty("AnnouncementEnrollmentId", UUID.randomUUID().toString());
            en.addProperty("AnnouncementId", str(a, "AnnouncementId"));
            en.addProperty("EmployeeId", str(e, "EmployeeId"));
            if (!state.data.has("enrollments")) state.data.add("enrollments", new JsonArray());
            state.data.getAsJsonArray("enrollments").add(en);
        }
        en.addProperty("UpdatedOn", StandInState.stored(state.localNow()));
        en.add("Dependents", stored);
        return ok(null);
    }

    /** E29 DELETE /api/NewsCompany/Enrollment?AnnouncementId=: cancels the employee's registration. */
    private BackendStandIn.Answer cancelEnrollment(BackendStandIn.Req r) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        String id = r.query.get("AnnouncementId");
        JsonObject en = id == null || item(e, id) == null ? null : enrollmentOf(id, str(e, "EmployeeId"));
        if (en == null) return error(404, "Not Found", "You are not registered.");
        JsonObject a = announcementOf(id);
        if (a != null && state.localNow().isAfter(LocalDateTime.parse(str(a, "RegistrationDeadline")))) {
            return error(400, "Bad Request", "Registration closed; it can no longer be cancelled.");
        }
        state.section("enrollments").remove(en);
        return ok(null);
    }

    // ---------------------------------------------------------------- people search

    // ---------------------------------------------------------------- ordering

    private JsonObject orderingOf(String id) {
        for (JsonElement x : state.section("orderings")) {
            if (str(x.getAsJsonObject(), "OrderingId").equalsIgnoreCase(id)) return x.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject orderOf(JsonObject ordering, String employeeId) {
        for (JsonElement x : ordering.getAsJsonArray("Orders")) {
            if (employeeId.equals(str(x.getAsJsonObject(), "EmployeeId"))) return x.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject productOf(JsonObject ordering, String productId) {
        for (JsonElement x : ordering.getAsJsonArray("Products")) {
            if (str(x.getAsJsonObject(), "ProductID").equalsIgnoreCase(productId == null ? "" : productId)) return x.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject priceOf(JsonObject product, String priceId) {
        for (JsonElement x : product.getAsJsonArray("Price")) {
            if (str(x.getAsJsonObject(), "PriceID").equals(priceId)) return x.getAsJsonObject();
        }
        return null;
    }

    /** The ordering item id open to the employee: visible, not discontinued, before its end; else an error answer. */
    private Object open(JsonObject e, String id) {
        JsonObject item = item(e, id);
        JsonObject o = orderingOf(id);
        if (item == null || o == null || !"ordering".equals(str(item, "Type"))) return error(404, "Not Found", "No ordering " + id);
        if (bool(o, "Discontinued") || state.localNow().isAfter(LocalDateTime.parse(str(o, "EndDate")))) {
            return error(400, "Bad Request", "This order has been discontinued.");
        }
        markRead(item, e);
        return o;
    }

    /** E1 GET /api/Ordering/{id}: shop, products with prices, and the employee's current order. */
    private BackendStandIn.Answer ordering(BackendStandIn.Req r, String id) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        Object open = open(e, id);
        if (open instanceof BackendStandIn.Answer) return (BackendStandIn.Answer) open;
        JsonObject o = (JsonObject) open;
        JsonObject d = new JsonObject();
        d.addProperty("Title", str(o, "Title"));
        d.addProperty("Content", str(o, "Content"));
        d.addProperty("NoticeOrdering", str(o, "NoticeOrdering"));
        d.addProperty("EndDate", state.withOffset(str(o, "EndDate")));
        d.add("Shop", o.get("Shop").deepCopy());
        d.add("Product", o.get("Products").deepCopy());
        JsonArray mine = new JsonArray();
        JsonObject order = orderOf(o, str(e, "EmployeeId"));
        if (order != null && "Ordered".equals(str(order, "Status"))) {
            JsonArray items = new JsonArray();
            int total = 0;
            for (JsonElement x : order.getAsJsonArray("Items")) {
                JsonObject it = x.getAsJsonObject();
                JsonObject product = productOf(o, str(it, "ProductId"));
                JsonObject price = product == null ? null : priceOf(product, str(it, "PriceId"));
                if (price == null) continue;
                int q = it.get("Quantity").getAsInt();
                total += q * price.get("Price").getAsInt();
                JsonObject oi = new JsonObject();
                oi.addProperty("Format", str(price, "Format"));
                oi.addProperty("Name", str(product, "Name"));
                oi.addProperty("Note", str(it, "Note"));
                oi.addProperty("Quantity", String.valueOf(q));
                items.add(oi);
            }
            JsonObject payer = state.employee(str(order, "PayerId"));
            JsonObject my = new JsonObject();
            my.addProperty("IsPay", bool(order, "IsPay"));
            my.add("OrderItem", items);
            my.addProperty("Payer", payer == null ? "" : str(payer, "EnglishName"));
            my.addProperty("TotalPrice", total);
            mine.add(my);
        }
        d.add("MyOrder", mine);
        d.addProperty("isOrder", mine.size() > 0);
        return ok(d);
    }

    /** E2 PUT /api/Ordering/{id} {PayerId, Product:[{ProductId, PriceId, Quantity, Note}]}: places or replaces the order. */
    private BackendStandIn.Answer order(BackendStandIn.Req r, String id) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        Object open = open(e, id);
        if (open instanceof BackendStandIn.Answer) return (BackendStandIn.Answer) open;
        JsonObject o = (JsonObject) open;
        JsonObject body = r.json();
        if (body == null) return error(400, "Bad Request", "The order is not JSON.");
        JsonElement products = body.get("Product");
        if (products == null || !products.isJsonArray() || products.getAsJsonArray().size() == 0) {
            return error(400, "Bad Request", "Choose at least one product.");
        }
        JsonArray items = new JsonArray();
        for (JsonElement x : products.getAsJsonArray()) {
            JsonObject p = x.getAsJsonObject();
            JsonObject product = productOf(o, str(p, "ProductId"));
            if (product == null || priceOf(product, str(p, "PriceId")) == null) {
                return error(400, "Bad Request", "The product is not on this order's menu.");
            }
            int q = p.has("Quantity") ? p.get("Quantity").getAsInt() : 0;
            if (q < 1 || q > 100) return error(400, "Bad Request", "The quantity must be between 1 and 100.");
            JsonObject it = new JsonObject();
            it.addProperty("ProductId", str(product, "ProductID"));
            it.addProperty("PriceId", str(p, "PriceId"));
            it.addProperty("Quantity", q);
            it.addProperty("Note", str(p, "Note") == null ? "" : str(p, "Note"));
            items.add(it);
        }
        String payerId = str(body, "PayerId");
        JsonObject payer = payerId == null || payerId.isEmpty() ? e : state.employee(payerId);
        if (payer == null || !str(e, "CompanyId").equals(str(payer, "CompanyId"))) {
            return error(400, "Bad Request", "The payer is not an employee of this company.");
        }
        JsonObject order = orderOf(o, str(e, "EmployeeId"));
        if (order == null) {
            order = new JsonObject();
            order.addProperty("EmployeeId", str(e, "EmployeeId"));
            o.getAsJsonArray("Orders").add(order);
        }
        order.addProperty("PayerId", str(payer, "EmployeeId"));
        order.addProperty("Status", "Ordered");
        order.addProperty("IsPay", false);
        order.add("Items", items);
        return ok(null);
    }

    /** E3 DELETE /api/Ordering/{id}/Cancel: withdraws the employee's order. */
    private BackendStandIn.Answer cancelOrder(BackendStandIn.Req r, String id) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        Object open = open(e, id);
        if (open instanceof BackendStandIn.Answer) return (BackendStandIn.Answer) open;
        JsonObject order = orderOf((JsonObject) open, str(e, "EmployeeId"));
        if (order == null || !"Ordered".equals(str(order, "Status"))) return error(404, "Not Found", "You have no order to cancel.");
        if (bool(order, "IsPay")) return error(400, "Bad Request", "A paid order can no longer be cancelled.");
        ((JsonObject) open).getAsJsonArray("Orders").remove(order);
        return ok(null);
    }

    /** E4 POST /api/Ordering/{id}/Pass: the employee orders nothing this time. */
    private BackendStandIn.Answer passOrder(BackendStandIn.Req r, String id) {
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        Object open = open(e, id);
        if (open instanceof BackendStandIn.Answer) return (BackendStandIn.Answer) open;
        JsonObject order = orderOf((JsonObject) open, str(e, "EmployeeId"));
        if (order != null && "Ordered".equals(str(order, "Status"))) return error(400, "Bad Request", "Cancel your order first.");
        if (order == null) {
            order = new JsonObject();
            order.addProperty("EmployeeId", str(e, "EmployeeId"));
            ((JsonObject) open).getAsJsonArray("Orders").add(order);
        }
        order.addProperty("Status", "Passed");
        order.add("Items", new JsonArray());
        return ok(null);
    }
}
