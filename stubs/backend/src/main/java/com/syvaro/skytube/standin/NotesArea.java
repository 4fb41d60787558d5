/*
 * Stand-in endpoints of the foundation backend for post notes and assignments (JOBS.md §3.6, §3.7), played
 * from the data file's postNotes and assignments sections:
 * - post notes: E16 received / E20 sent lists, E17 / E22 deletes, E21 send (E18 read and E19 unread stay in
 *   BackendStandIn). A note {PostNoteId, FromId, Message, CreateOn, SenderDeleted, To:[{PostNoteToId,
 *   EmployeeId, Status, Deleted}]}: the receiver's copy is named by its PostNoteToId, the sender's by the
 *   PostNoteId.
 * - assignments: E6/E7 to me, E9/E10 from me, E8/E11 status changes by the rules the detail screen offers
 *   (to me: unconfirmed -> Process or Back, Process/Overdue -> End; from me: End -> Process or Close), E12
 *   creates one, E13 adds a report record, E61 serves an attachment's file. A Process assignment past its
 *   deadline is answered as Overdue. {AssignmentId, Title, Status, Deadline, CreatorId, ToId, CreateOn,
 *   Description, Attachment:[{AttachmentId, FileName, File}], Messages:[{MessageId, Message, CreateOn}]}.
 * The receiver and assignee pickers search people through PeopleArea's E48.
 */
package com.syvaro.skytube.standin;

import com.google.gson.JsonArray;
import com.syvaro.skytube.standin.BackendStandIn.Answer;
import com.syvaro.skytube.standin.BackendStandIn.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.syvaro.skytube.standin.BackendStandIn.error;
import static com.syvaro.skytube.standin.BackendStandIn.forbidden;
import static com.syvaro.skytube.standin.BackendStandIn.ok;
import static com.syvaro.skytube.standin.BackendStandIn.unauthorized;
import static com.syvaro.skytube.standin.StandInState.bool;
import static com.syvaro.skytube.standin.StandInState.str;

final class NotesArea implements BackendStandIn.Area {
    private final BackendStandIn backend;
    private final StandInState state;

    NotesArea(BackendStandIn backend) {
        this.backend = backend;
        this.state = backend.state;
    }

    @Override
    public Answer route(Req r, String p) {
        String m = r.method;
        if (p.startsWith("/api/postnote/")) {
            if (m.equals("GET") && p.equals("/api/postnote/received")) return receivedNotes(r);
            if (m.equals("GET") && p.equals("/api/postnote/sended")) return sentNotes(r);
            if (m.equals("POST") && p.equals("/api/postnote/sended")) return sendNote(r);
            if (m.equals("DELETE") && p.matches("/api/postnote/received/[^/]+")) return deleteReceived(r, last(r, 0));
            if (m.equals("DELETE") && p.matches("/api/postnote/sended/[^/]+")) return deleteSent(r, last(r, 0));
            return null;
        }
        if (!p.startsWith("/api/assignment/")) return null;
        if (m.equals("GET") && p.equals("/api/assignment/gettome")) return assignments(r, true, null);
        if (m.equals("GET") && p.matches("/api/assignment/gettome/[^/]+")) return assignments(r, true, last(r, 0));
        if (m.equals("GET") && p.equals("/api/assignment/getfromme")) return assignments(r, false, null);
        if (m.equals("GET") && p.matches("/api/assignment/getfromme/[^/]+")) return assignments(r, false, last(r, 0));
        if (m.equals("PUT") && p.matches("/api/assignment/gettome/[^/]+/[^/]*")) return changeStatus(r, true);
        if (m.equals("PUT") && p.matches("/api/assignment/getfromme/[^/]+/[^/]*")) return changeStatus(r, false);
        if (m.equals("POST") && p.equals("/api/assignment/getfromme")) return addAssignment(r);
        if (m.equals("POST") && p.matches("/api/assignment/[^/]+/message")) return addMessage(r, last(r, 1));
        if (m.equals("GET") && p.matches("/api/assignment/attachment/[^/]+")) return attachmentFile(r, last(r, 0));
        return null;
    }

    /** The path segment [back] places before the last (0: the last), as sent. */
    private static String last(Req r, int back) {
        String path = r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
        String[] parts = path.split("/", -1);
        return parts[parts.length - 1 - back];
    }

    private String nameOf(String employeeId) {
        JsonObject e = state.employee(employeeId);
        return e == null ? "" : str(e, "EnglishName");
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) for (JsonElement e : a) list.add(e.getAsJsonObject());
        return list;
    }

    /** Newest first by CreateOn (stored local times sort as text). */
    private static void newestFirst(List<JsonObject> list) {
        list.sort((a, b) -> String.valueOf(str(b, "CreateOn")).compareTo(String.valueOf(str(a, "CreateOn"))));
    }

    // ---------------------------------------------------------------- post notes

    private JsonObject noteView(JsonObject note, JsonObject copy, String receivers) {
        JsonObject o = new JsonObject();
        o.addProperty("PostNoteId", str(note, "PostNoteId"));
        if (copy != null) o.addProperty("PostNoteToId", str(copy, "PostNoteToId"));
        o.addProperty("From", nameOf(str(note, "FromId")));
        o.addProperty("To", receivers);
        o.addProperty("Message", str(note, "Message"));
        o.addProperty("CreateOn", state.withOffset(str(note, "CreateOn")));
        return o;
    }

    /** E16 GET /api/PostNote/Received: the caller's copies not deleted, newest first, with their read status. */
    private Answer receivedNotes(Req r) {
        JsonObject me = backend.employeeSession(r);
        if (me == null) return unauthorized();
        List<JsonObject> notes = objects(state.section("postNotes"));
        newestFirst(notes);
        JsonArray list = new JsonArray();
        for (JsonObject n : notes) {
            for (JsonObject copy : objects(n.getAsJsonArray("To"))) {
                if (!str(me, "EmployeeId").equals(str(copy, "EmployeeId")) || bool(copy, "Deleted")) continue;
                JsonObject o = noteView(n, copy, str(me, "EnglishName"));
                String status = str(copy, "Status");
                o.addProperty("Status", status == null ? "" : status);
                list.add(o);
            }
        }
        return ok(list);
    }

    /** E20 GET /api/PostNote/Sended: the caller's notes not deleted by the caller; Read once every receiver read it. */
    private Answer sentNotes(Req r) {
        JsonObject me = backend.employeeSession(r);
        if (me == null) return unauthorized();
        List<JsonObject> notes = objects(state.section("postNotes"));
        newestFirst(notes);
        JsonArray list = new JsonArray();
        for (JsonObject n : notes) {
            if (!str(me, "EmployeeId").equals(str(n, "FromId")) || bool(n, "SenderDeleted")) continue;
            List<String> names = new ArrayList<>();
            boolean allRead = true;
            for (JsonObject copy : objects(n.getAsJsonArray("To"))) {
                names.add(nameOf(str(copy, "EmployeeId")));
                allRead &= "Read".equals(str(copy, "Status"));
            }
            JsonObject o = noteView(n, null, String.join(", ", names));
            o.addProperty("Status", allRead ? "Read" : "");
            list.add(o);
        }
        return ok(list);
    }

    /** E21 POST /api/PostNote/Sended {Message, To:[employeeId...]}: a note to each receiver of the caller's company. */
    private Answer sendNote(Req r) {
        JsonObject me = backend.employeeSession(r);
        if (me == null) return unauthorized();
        JsonObject body = r.json();
        String message = body == null ? null : str(body, "Message");
        JsonArray to = body != null && body.has("To") && body.get("To").isJsonArray() ? body.getAsJsonArray("To") : null;
        if (message == null || message.trim().isEmpty()) return error(400, "Bad Request", "Message is required.");
        if (to == null || to.size() == 0) return error(400, "Bad Request", "At least one receiver is required.");
        JsonArray copies = new JsonArray();
        int next = 1;
        for (JsonObject n : objects(state.section("postNotes"))) next += n.getAsJsonArray("To").size();
        for (JsonElement id : to) {
            JsonObject receiver = id.isJsonPrimitive() ? state.employee(id.getAsString()) : null;
            if (receiver == null || !str(me, "CompanyId").equals(str(receiver, "CompanyId"))) {
                return error(400, "Bad Request", "Unknown receiver " + id + ".");
            }
            JsonObject copy = new JsonObject();
            copy.addProperty("PostNoteToId", String.format(Locale.ROOT, "NT-%04d", next++));
            copy.addProperty("EmployeeId", str(receiver, "EmployeeId"));
            copy.addProperty("Status", "");
            copy.addProperty("Deleted", false);
            copies.add(copy);
        }
        JsonObject note = new JsonObject();
        note.addProperty("PostNoteId", String.format(Locale.ROOT, "N-%04d", state.section("postNotes").size() + 1));
        note.addProperty("FromId", str(me, "EmployeeId"));
        note.addProperty("Message", message);
        note.addProperty("CreateOn", StandInState.stored(state.localNow()));
        note.add("To", copies);
        ensureSection("postNotes").add(note);
        return ok(null);
    }

    /** E17 DELETE /api/PostNote/Received/{PostNoteToId}: removes the caller's copy; 404 when it is not (or no longer) there. */
    private Answer deleteReceived(Req r, String id) {
        JsonObject me = backend.employeeSession(r);
        if (me == null) return unauthorized();
        for (JsonObject n : objects(state.section("postNotes"))) {
            for (JsonObject copy : objects(n.getAsJsonArray("To"))) {
                if (id.equals(str(copy, "PostNoteToId")) && str(me, "EmployeeId").equals(str(copy, "EmployeeId")) && !bool(copy, "Deleted")) {
                    copy.addProperty("Deleted", true);
                    return ok(null);
                }
            }
        }
        return error(404, "Not Found", "No received post note " + id + ".");
    }

    /** E22 DELETE /api/PostNote/Sended/{PostNoteId}: removes the note from the caller's sent notes (receivers keep theirs). */
    private Answer deleteSent(Req r, String id) {
        JsonObject me = backend.employeeSession(r);
        if (me == null) return unauthorized();
        for (JsonObject n : objects(state.section("postNotes"))) {
            if (id.equals(str(n, "PostNoteId")) && str(me, "EmployeeId").equals(str(n, "FromId")) && !bool(n, "SenderDeleted")) {
                n.addProperty("SenderDeleted", true);
                return ok(null);
            }
        }
        return error(404, "Not Found", "No sent post note " + id + ".");
    }

    private JsonArray ensureSection(String name) {
        if (!state.data.has(name) || !state.data.get(name).isJsonArray()) state.data.add(name, new JsonArray());
        return state.data.getAsJsonArray(name);
    }

    // ---------------------------------------------------------------- assignments

    /** The stored status, or Overdue for a Process assignment past its deadline. */
    private String statusOf(JsonObject a) {
        String status = str(a, "Status");
        if (status == null) status = "";
        if (status.equals("Process") && LocalDateTime.parse(str(a, "Deadline")).isBefore(state.localNow())) return "Overdue";
        return status;
    }

    private JsonObject assignmentView(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("AssignmentId", str(a, "AssignmentId"));
        o.addProperty("Title", str(a, "Title"));
        o.addProperty("Status", statusOf(a));
        o.addProperty("Deadline", state.withOffset(str(a, "Deadline")));
        o.addProperty("Display_Creater", str(a, "CreatorId"));
        o.addProperty("Display_To", str(a, "ToId"));
        o.addProperty("SendedName", nameOf(str(a, "CreatorId")));
        o.addProperty("ReceivedName", nameOf(str(a, "ToId")));
        o.addProperty("CreateOn", state.withOffset(str(a, "CreateOn")));
        o.addProperty("Description", str(a, "Description") == null ? "" : str(a, "Description"));
        o.addProperty("To", str(a, "ToId"));
        JsonArray files = new JsonArray();
        for (JsonObject f : objects(a.getAsJsonArray("Attachment"))) files.add(attachmentView(f));
        o.add("Attachment", files);
        JsonArray messages = new JsonArray();
        for (JsonObject msg : objects(a.getAsJsonArray("Messages"))) {
            JsonObject v = new JsonObject();
            v.addProperty("MessageId", str(msg, "MessageId"));
            v.addProperty("Message", str(msg, "Message"));
            v.addProperty("CreateOn", state.withOffset(str(msg, "CreateOn")));
            JsonArray attached = new JsonArray();
            for (JsonObject f : objects(msg.getAsJsonArray("Attachments"))) attached.add(attachmentView(f));
            v.add("Attachments", attached);
            messages.add(v);
        }
        o.add("AssignmentMessage", messages);
        return o;
    }

    /**
     * {AttachmentId, FileName, Size_Byte, Url}: Url as "api/" + the path under the foundation API root (Attachment.getUrl
     * drops the first four characters; TubeAPIClient.getFileStream appends the rest to that root).
     */
    private JsonObject attachmentView(JsonObject f) {
        JsonObject v = new JsonObject();
        v.addProperty("AttachmentId", str(f, "AttachmentId"));
        v.addProperty("FileName", str(f, "FileName"));
        String content = fileContent(str(f, "File"));
        v.addProperty("Size_Byte", content == null ? 0 : content.length());
        v.addProperty("Url", "api/Assignment/Attachment/" + str(f, "AttachmentId"));
        return v;
    }

    private JsonObject assignment(String id) {
        for (JsonObject a : objects(state.section("assignments"))) if (id.equals(str(a, "AssignmentId"))) return a;
        return null;
    }

    private static boolean party(JsonObject a, JsonObject me) {
        String id = str(me, "EmployeeId");
        return id.equals(str(a, "ToId")) || id.equals(str(a, "CreatorId"));
    }

    /** E6/E9 lists (newest first) and E7/E10 one assignment, to or from the caller. */
    private Answer assignments(Req r, boolean toMe, String id) {
        JsonObject me = backend.employeeSession(r);
        if (me == null) return unauthorized();
        String key = toMe ? "ToId" : "CreatorId";
        List<JsonObject> all = objects(state.section("assignments"));
        newestFirst(all);
        JsonArray list = new JsonArray();
        for (JsonObject a : all) {
            if (!str(me, "EmployeeId").equals(str(a, key))) continue;
            if (id != null && id.equals(str(a, "AssignmentId"))) return ok(assignmentView(a));
            list.add(assignmentView(a));
        }
        return id == null ? ok(list) : error(404, "Not Found", "No assignment " + id + ".");
    }

    /**
     * E8 PUT /api/Assignment/GetToMe/{id}/{status} (assignee: unconfirmed -> Process or Back, Process or
     * Overdue -> End) and E11 PUT /api/Assignment/GetFromMe/{id}/{status} (creator: End -> Process or Close).
     */
    private Answer changeStatus(Req r, boolean toMe) {
        JsonObject me = backend.employeeSession(r);
        if (me == null) return unauthorized();
        String id = last(r, 1);
        String target = last(r, 0);
        JsonObject a = assignment(id);
        if (a == null || !str(me, "EmployeeId").equals(str(a, toMe ? "ToId" : "CreatorId"))) {
            return error(404, "Not Found", "No assignment " + id + ".");
        }
        String current = statusOf(a);
        boolean allowed = toMe
                ? (current.isEmpty() && (target.equals("Process") || target.equals("Back")))
                        || ((current.equals("Process") || current.equals("Overdue")) && target.equals("End"))
                : current.equals("End") && (target.equals("Process") || target.equals("Close"));
        if (!allowed) {
            return error(400, "Bad Request", "Status " + (current.isEmpty() ? "unconfirmed" : current) + " cannot change to " + target + ".");
        }
        a.addProperty("Status", target);
        return ok(null);
    }

    /** E13 POST /api/Assignment/{id}/Message {Message}: a report record by the assignee or the creator; answers its id. */
    private Answer addMessage(Req r, String id) {
        JsonObject me = backend.employeeSession(r);
        if (me == null) return unauthorized();
        JsonObject a = assignment(id);
        if (a == null || !party(a, me)) return error(404, "Not Found", "No assignment " + id + ".");
        JsonObject body = r.json();
        String message = body == null ? null : str(body, "Message");
        if (message == null || message.trim().isEmpty()) return error(400, "Bad Request", "Message is required.");
        if (!a.has("Messages")) a.add("Messages", new JsonArray());
        JsonArray messages = a.getAsJsonArray("Messages");
        JsonObject msg = new JsonObject();
        String messageId = id + "-M" + (messages.size() + 1);
        msg.addProperty("MessageId", messageId);
        msg.addProperty("Message", message);
        msg.addProperty("CreateOn", StandInState.stored(state.localNow()));
        msg.addProperty("By", str(me, "EmployeeId"));
        messages.add(msg);
        return ok(new JsonPrimitive(messageId));
    }

    /** E12 POST /api/Assignment/GetFromMe (Assignment {Title, Deadline, Description, To}): answers the new id. */
    private Answer addAssignment(Req r) {
        JsonObject me = backend.employeeSession(r);
        if (me == null) return unauthorized();
        JsonObject body = r.json();
        if (body == null) return error(400, "Bad Request", "An assignment is required.");
        String title = str(body, "Title");
        JsonObject to = state.employee(str(body, "To"));
        LocalDateTime deadline = deadline(str(body, "Deadline"));
        if (title == null || title.trim().isEmpty()) return error(400, "Bad Request", "Title is required.");
        if (to == null || !str(me, "CompanyId").equals(str(to, "CompanyId"))) return error(400, "Bad Request", "Unknown assignee.");
        if (deadline == null) return error(400, "Bad Request", "Deadline is required.");
        JsonObject a = new JsonObject();
        String id = String.format(Locale.ROOT, "A-%04d", state.section("assignments").size() + 1);
        a.addProperty("AssignmentId", id);
        a.addProperty("Title", title);
        a.addProperty("Status", "");
        a.addProperty("Deadline", StandInState.stored(deadline));
        a.addProperty("CreatorId", str(me, "EmployeeId"));
        a.addProperty("ToId", str(to, "EmployeeId"));
        a.addProperty("CreateOn", StandInState.stored(state.localNow()));
        a.addProperty("Description", str(body, "Description") == null ? "" : str(body, "Description"));
        ensureSection("assignments").add(a);
        return ok(new JsonPrimitive(id));
    }

    /**
     * The deadline as the app's Gson writes a Date (no pattern set: DateFormat DEFAULT/DEFAULT of Locale.US,
     * e.g. "Dec 23, 2026, 6:00:00 PM", in the app's zone, which is this machine's), or an ISO time.
     */
    private LocalDateTime deadline(String text) {
        if (text == null) return null;
        LocalDateTime iso = state.parseClientTime(text);
        if (iso != null) return iso;
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US);
        for (String t : new String[]{text, text.replace('\u202f', ' '), text.replace(' ', '\u202f')}) {
            try {
                return format.parse(t).toInstant().atZone(ZoneId.systemDefault()).withZoneSameInstant(state.zone())
                        .toLocalDateTime();
            } catch (ParseException ignored) {
                // next form
            }
        }
        return null;
    }

    /** E61 GET /api/Assignment/Attachment/{AttachmentId}: the file, for the assignment's creator or assignee. */
    private Answer attachmentFile(Req r, String id) {
        JsonObject me = backend.employeeSession(r);
        if (me == null) return unauthorized();
        for (JsonObject a : objects(state.section("assignments"))) {
            List<JsonObject> files = objects(a.getAsJsonArray("Attachment"));
            for (JsonObject msg : objects(a.getAsJsonArray("Messages"))) files.addAll(objects(msg.getAsJsonArray("Attachments")));
            for (JsonObject f : files) {
                if (!id.equalsIgnoreCase(str(f, "AttachmentId"))) continue;
                if (!party(a, me)) return forbidden("Not an attachment of your assignments.");
                String content = fileContent(str(f, "File"));
                if (content == null) return error(404, "Not Found", "No file " + str(f, "File") + ".");
                Answer answer = new Answer(200, str(f, "FileName").endsWith(".pdf") ? "application/pdf" : "application/octet-stream", content);
                answer.headers.put("Content-Disposition", "attachment; filename=\"" + str(f, "FileName") + "\"");
                return answer;
            }
        }
        return error(404, "Not Found", "No attachment " + id + ".");
    }

    /** A data file under standin/files/ (plain-text files: answers carry text). */
    private static String fileContent(String name) {
        if (name == null || name.contains("..") || name.contains("/")) return null;
        try (InputStream in = NotesArea.class.getClassLoader().getResourceAsStream("standin/files/" + name)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return null;
        }
    }
}
