/*
 * The approval center's endpoints of the backend stand-in (foundation "F"): forms waiting for an
 * approver (E42 list, E43 detail, E44 sign-off), the review items of the recruiting flow (E45: 10
 * resume reviews, 20 interview records, 30 interview results; their details through E43 and their
 * sign-offs through E44), the progress of the forms an employee submitted (E46, E47) and the
 * attachments the form details link to (E61, data files under standin/attachments/). The counts (E41) are BackendStandIn.reviewCounts.
 *
 * State: the sections reviewWaitApproved (forms: ApproverId = the approver of the current step,
 * CoApproverIds = others who may sign that step, NextApprovers = the steps after it, Fields,
 * Attachments, Buttons), reviewPendingData (review items: ReviewerId, Done, Origin "CV" = external
 * candidate with its Resume, else an internal one = ApplicantId's employee record; Interview = the
 * record form's questions) and reviewProgressQueries (an applicant's forms: WaitApprovedId,
 * ProgressStatus, Steps). A sign-off takes the form out of the approver's list, moves it to its next
 * step or ends it, and writes the step into the applicant's progress.
 */
package com.syvaro.skytube.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.syvaro.skytube.standin.BackendStandIn.error;
import static com.syvaro.skytube.standin.BackendStandIn.forbidden;
import static com.syvaro.skytube.standin.BackendStandIn.ok;
import static com.syvaro.skytube.standin.BackendStandIn.unauthorized;
import static com.syvaro.skytube.standin.StandInState.bool;
import static com.syvaro.skytube.standin.StandInState.listHas;
import static com.syvaro.skytube.standin.StandInState.str;

/**
 * Requests for attachments are served without a session; any other path outside the area's four
 * endpoints gives null, so routing can fall through to other areas, and the rest need an employee
 * session. A present WaitApprovedId or ProgressQueryId selects a detail, else a list. An id is
 * looked up first among waiting forms, then among review items, so both kinds share the detail and
 * sign-off endpoints. A sign-off checks the comment length, the signer and the offered results; a
 * form then goes through signForm, which updates the form and the applicant's progress entry,
 * while a review item is stored with its replies or result and marked Done. Progress details
 * append the current approver of a still pending form as the next step.
 */
final class ApprovalArea implements BackendStandIn.Area {
    private static final String ATTACHMENT_PATH = "/api/reviewwaitapproved/attachment/";
    private static final int MAX_COMMENT = 500;

    private final BackendStandIn b;

    ApprovalArea(BackendStandIn b) {
        this.b = b;
    }

    @Override
    public BackendStandIn.Answer route(BackendStandIn.Req r, String p) {
        String m = r.method;
        if (m.equals("GET") && p.startsWith(ATTACHMENT_PATH)) return attachment(r, p);
        if (!p.equals("/api/reviewwaitapproved") && !p.equals("/api/reviewwaitapproved/signoff")
                && !p.equals("/api/reviewpendingdata") && !p.equals("/api/reviewprogressquery")) return null;
        JsonObject e = b.employeeSession(r);
        if (e == null) return unauthorized();
        String me = str(e, "EmployeeId");
        if (m.equals("GET") && p.equals("/api/reviewwaitapproved")) {
            String id = r.query.get("WaitApprovedId");
            return id == null ? waitingForms(me) : detail(r, me, id);
        }
        if (m.equals("PUT") && p.equals("/api/reviewwaitapproved/signoff")) return signOff(r, e);
        if (m.equals("GET") && p.equals("/api/reviewpendingdata")) return pendingData(me, r.query.get("CategoryCode"));
        if (m.equals("GET") && p.equals("/api/reviewprogressquery")) {
            String id = r.query.get("ProgressQueryId");
            return id == null ? progressList(me) : progressDetail(me, id);
        }
        return error(405, "Method Not Allowed", r.method + " " + r.path);
    }

    // ---------------------------------------------------------------- forms waiting for approval

    private static boolean waitsFor(JsonObject form, String me) {
        return "Pending".equals(str(form, "Status"))
                && (me.equals(str(form, "ApproverId")) || listHas(form, "CoApproverIds", me));
    }

    /** E42: the forms whose current step the employee may sign, as ReviewWaitApprovedSummary. */
    private BackendStandIn.Answer waitingForms(String me) {
        JsonArray list = new JsonArray();
        for (JsonElement x : b.state.section("reviewWaitApproved")) {
            JsonObject o = x.getAsJsonObject();
            if (!waitsFor(o, me)) continue;
            JsonObject s = new JsonObject();
            for (String k : new String[]{"WaitApprovedId", "CategoryCode", "CategoryName", "MainTitle", "SecondTitle"}) {
                s.addProperty(k, str(o, k));
            }
            s.addProperty("ColorCode", str(o, "ColorCode"));
            list.add(s);
        }
        return ok(list);
    }

    private JsonObject find(String section, String key, String id) {
        for (JsonElement x : b.state.section(section)) {
            if (id.equals(str(x.getAsJsonObject(), key))) return x.getAsJsonObject();
        }
        return null;
    }

    /** E43: a waiting form (ReviewWaitApprovedDetail) or a review item (resume / interview record detail). */
    private BackendStandIn.Answer detail(BackendStandIn.Req r, String me, String id) {
        JsonObject form = find("reviewWaitApproved", "WaitApprovedId", id);
        if (form != null) {
            if (!waitsFor(form, me)) return signedOrForeign(form, me);
            return ok(formDetail(r, form));
        }
        JsonObject item = find("reviewPendingData", "PendingDataId", id);
        if (item == null) return error(404, "Not Found", "No form " + id + ".");
        if (!me.equals(str(item, "ReviewerId"))) return forbidden("Review item " + id + " is not assigned to this employee.");
        if (bool(item, "Done")) return error(409, "Conflict", "Review item " + id + " has already been signed.");
        JsonObject d = new JsonObject();
        d.addProperty("WaitApprovedId", id);
        d.addProperty("CategoryCode", str(item, "CategoryCode"));
        if ("20".equals(str(item, "CategoryCode"))) {
            d.add("Contents", interviewContents(item));
        } else {
            d.add("button", buttons(item));
            d.add("Contents", "CV".equals(str(item, "Origin")) ? externalResume(item) : internalResume(item));
        }
        return ok(d);
    }

    private BackendStandIn.Answer signedOrForeign(JsonObject form, String me) {
        if (signedBefore(form, me) || me.equals(str(form, "ApproverId")) || listHas(form, "CoApproverIds", me)) {
            return error(409, "Conflict", "Form " + str(form, "WaitApprovedId") + " has already been signed.");
        }
        return forbidden("Form " + str(form, "WaitApprovedId") + " is not waiting for this employee.");
    }

    /** True when the employee was an approver of one of the form's signed steps. */
    private static boolean signedBefore(JsonObject form, String me) {
        JsonElement h = form.get("History");
        if (h == null || !h.isJsonArray()) return false;
        for (JsonElement x : h.getAsJsonArray()) {
            if (listHas(x.getAsJsonObject(), "Approvers", me)) return true;
        }
        return false;
    }

    private JsonObject formDetail(BackendStandIn.Req r, JsonObject form) {
        String id = str(form, "WaitApprovedId");
        JsonArray fileds = new JsonArray();
        JsonObject applicant = b.state.employee(str(form, "ApplicantId"));
        fileds.add(field("Applicant", applicant == null ? str(form, "ApplicantId") : str(applicant, "EnglishName")));
        JsonElement fields = form.get("Fields");
        if (fields != null && fields.isJsonArray()) {
            for (JsonElement f : fields.getAsJsonArray()) fileds.add(f.deepCopy());
        } else {
            fileds.add(field("Period", str(form, "SecondTitle")));
        }
        JsonElement files = form.get("Attachments");
        if (files != null && files.isJsonArray() && files.getAsJsonArray().size() > 0) {
            StringBuilder names = new StringBuilder();
            JsonArray links = new JsonArray();
            String host = r.header("Host");
            for (JsonElement f : files.getAsJsonArray()) {
                if (names.length() > 0) names.append('\n');
                names.append(f.getAsString());
                links.add("http://" + host + "/api/ReviewWaitApproved/Attachment/" + id + "/" + f.getAsString());
            }
            JsonObject a = field("Attachments", names.toString());
            a.add("Links", links);
            fileds.add(a);
        }
        JsonObject contents = new JsonObject();
        contents.addProperty("Title", str(form, "MainTitle"));
        contents.add("fileds", fileds);
        JsonObject d = new JsonObject();
        d.addProperty("WaitApprovedId", id);
        d.addProperty("CategoryCode", str(form, "CategoryCode"));
        d.add("Contents", contents);
        d.add("button", buttons(form));
        return d;
    }

    private static JsonObject field(String title, String value) {
        JsonObject f = new JsonObject();
        f.addProperty("Title", title);
        f.addProperty("Value", value);
        return f;
    }

    /** The item's Buttons [{Title, Value}]; forms default to approve (Y) / reject (N). */
    private static JsonArray buttons(JsonObject o) {
        JsonElement own = o.get("Buttons");
        if (own != null && own.isJsonArray()) return own.getAsJsonArray().deepCopy();
        JsonArray a = new JsonArray();
        a.add(button("Approve", "Y"));
        a.add(button("Reject", "N"));
        return a;
    }

    private static JsonObject button(String title, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("Title", title);
        o.addProperty("Value", value);
        return o;
    }

    // ---------------------------------------------------------------- review items (recruiting)

    /** E45: the employee's open review items of one category, as ReviewPendingDataSummary. */
    private BackendStandIn.Answer pendingData(String me, String category) {
        if (category == null) return error(400, "Bad Request", "CategoryCode is required.");
        JsonArray list = new JsonArray();
        for (JsonElement x : b.state.section("reviewPendingData")) {
            JsonObject o = x.getAsJsonObject();
            if (!me.equals(str(o, "ReviewerId")) || bool(o, "Done") || !category.equals(str(o, "CategoryCode"))) continue;
            JsonObject s = new JsonObject();
            for (String k : new String[]{"PendingDataId", "CategoryCode", "CategoryName", "MainTitle", "Origin", "PictureURL"}) {
                s.addProperty(k, str(o, k));
            }
            s.addProperty("Contents", str(o, "Summary") != null ? str(o, "Summary") : str(o, "CategoryName"));
            JsonObject itv = o.has("Interview") ? o.getAsJsonObject("Interview") : null;
            if (itv != null && str(itv, "StartOn") != null) {
                s.addProperty("InterviewStartOn", b.state.withOffset(str(itv, "StartOn")));
                s.addProperty("InterviewEndOn", b.state.withOffset(str(itv, "EndOn")));
            }
            s.add("button", "20".equals(category) ? new JsonArray() : buttons(o));
            list.add(s);
        }
        return ok(list);
    }

    /** ExternalResumeReviewDetail.Contents: the stored Resume, every list present. */
    private static JsonObject externalResume(JsonObject item) {
        JsonObject c = item.has("Resume") ? item.getAsJsonObject("Resume").deepCopy() : new JsonObject();
        for (String k : new String[]{"Skills", "CustomQuestionBlocks", "Attachments", "JobApplyingRecords", "Educations",
                "WorkExperiences", "Certificates", "References", "RequirementLanguages"}) {
            if (!c.has(k)) c.add(k, new JsonArray());
        }
        if (!c.has("BasicData")) c.add("BasicData", new JsonObject());
        return c;
    }

    /** InternalResumeReviewDetail.Contents: the applicant's employee record. */
    private JsonObject internalResume(JsonObject item) {
        JsonObject e = b.state.employee(str(item, "ApplicantId"));
        JsonObject basic = new JsonObject();
        if (e != null) {
            JsonObject dept = b.state.department(str(e, "DepartmentId"));
            basic.addProperty("DeptName", dept == null ? null : str(dept, "DeptName"));
            for (String k : new String[]{"EmployeeNumber", "EnglishName", "FirstName", "LastName", "JobTitle"}) {
                basic.addProperty(k, str(e, k));
            }
            basic.addProperty("Gender", str(e, "GenderText"));
            basic.addProperty("BirthDay", str(e, "BirthDay"));
            JsonObject contact = e.has("Contact") ? e.getAsJsonObject("Contact") : new JsonObject();
            basic.addProperty("MobileNumber", str(contact, "MobileNumber"));
            JsonObject emergency = new JsonObject();
            for (String k : new String[]{"Emergency", "EmergencyRelationship", "EmergencyMobileNumber", "EmergencyLandlineNumber"}) {
                emergency.addProperty(k, str(contact, k));
            }
            JsonArray emergencies = new JsonArray();
            emergencies.add(emergency);
            JsonObject c = new JsonObject();
            c.add("EmergencyContacts", emergencies);
            JsonObject seniority = new JsonObject();
            seniority.addProperty("OnBoard", b.state.withOffset(str(e, "EntryTime")));
            c.add("SeniorityInfo", seniority);
            c.add("BasicData", basic);
            c.addProperty("CoverLetter", str(item, "CoverLetter"));
            for (String k : new String[]{"Certificaties", "EducationDatas", "WorkExperience", "ChangeRecord"}) c.add(k, new JsonArray());
            return c;
        }
        JsonObject c = new JsonObject();
        c.add("BasicData", basic);
        return c;
    }

    /** InterviewRecordDetail.Contents from the item's Interview form. */
    private JsonObject interviewContents(JsonObject item) {
        JsonObject itv = item.has("Interview") ? item.getAsJsonObject("Interview") : new JsonObject();
        JsonObject c = new JsonObject();
        c.addProperty("FormTitle", str(item, "MainTitle"));
        c.addProperty("Name", str(itv, "Candidate"));
        c.addProperty("Notes", str(itv, "Notes"));
        c.addProperty("InterviewFormType", str(itv, "FormType"));
        JsonArray rating = itv.has("Rating") ? itv.getAsJsonArray("Rating") : new JsonArray();
        JsonArray comment = itv.has("Comment") ? itv.getAsJsonArray("Comment") : new JsonArray();
        c.addProperty("RatingEnable", rating.size() > 0);
        c.add("QuestionRating", rating.deepCopy());
        c.addProperty("CommentEnable", comment.size() > 0);
        c.add("QuestionComment", comment.deepCopy());
        JsonObject conclusion = itv.has("Conclusion") ? itv.getAsJsonObject("Conclusion") : null;
        c.addProperty("ConclusionEnable", conclusion != null);
        if (conclusion != null) c.add("QuestionConclusion", conclusion.deepCopy());
        return c;
    }

    // ---------------------------------------------------------------- sign-off

    /**
     * E44: ReviewWaitApprovedSignOff {Comment, CategoryCode, SignResult, WaitApprovedId} or
     * InterviewRecordSignOff {WaitApprovedId, CategoryCode, JsonParameter[]}. 400 on a result the item
     * doesn't offer, a reject without comment, a comment over 500 characters, interview grades out of
     * range or missing; 409 when the form's step was already signed (by this or another approver).
     */
    private BackendStandIn.Answer signOff(BackendStandIn.Req r, JsonObject e) {
        JsonObject body = r.json();
        String id = body == null ? null : str(body, "WaitApprovedId");
        if (id == null) return error(400, "Bad Request", "WaitApprovedId is required.");
        String me = str(e, "EmployeeId");
        String comment = str(body, "Comment") == null ? "" : str(body, "Comment");
        if (comment.length() > MAX_COMMENT) return error(400, "Bad Request", "The comment is longer than " + MAX_COMMENT + " characters.");
        JsonObject form = find("reviewWaitApproved", "WaitApprovedId", id);
        if (form != null) {
            if (!waitsFor(form, me)) return signedOrForeign(form, me);
            String result = str(body, "SignResult");
            if (!offers(form, result)) return error(400, "Bad Request", "Form " + id + " offers no result " + result + ".");
            if ("N".equals(result) && comment.trim().isEmpty()) return error(400, "Bad Request", "A rejection needs a comment.");
            signForm(form, e, result, comment);
            return ok(null);
        }
        JsonObject item = find("reviewPendingData", "PendingDataId", id);
        if (item == null) return error(404, "Not Found", "No form " + id + ".");
        if (!me.equals(str(item, "ReviewerId"))) return forbidden("Review item " + id + " is not assigned to this employee.");
        if (bool(item, "Done")) return error(409, "Conflict", "Review item " + id + " has already been signed.");
        if ("20".equals(str(item, "CategoryCode"))) {
            String problem = checkInterview(item, body.get("JsonParameter"));
            if (problem != null) return error(400, "Bad Request", problem);
            item.add("Replies", body.get("JsonParameter").deepCopy());
        } else {
            String result = str(body, "SignResult");
            if (!offers(item, result)) return error(400, "Bad Request", "Review item " + id + " offers no result " + result + ".");
            item.addProperty("Result", result);
            item.addProperty("Comment", comment);
        }
        item.addProperty("Done", true);
        item.addProperty("SignedOn", StandInState.stored(b.state.localNow()));
        return ok(null);
    }

    private static boolean offers(JsonObject o, String result) {
        if (result == null) return false;
        for (JsonElement x : buttons(o)) {
            if (result.equals(str(x.getAsJsonObject(), "Value"))) return true;
        }
        return false;
    }

    /** Every rating question answered with a whole grade in its range, the conclusion with one of its options. */
    private static String checkInterview(JsonObject item, JsonElement params) {
        if (params == null || !params.isJsonArray()) return "JsonParameter is required.";
        JsonObject itv = item.has("Interview") ? item.getAsJsonObject("Interview") : new JsonObject();
        if (itv.has("Rating")) {
            for (JsonElement q : itv.getAsJsonArray("Rating")) {
                JsonObject question = q.getAsJsonObject();
                JsonObject answer = answerTo(params.getAsJsonArray(), str(question, "QuestionId"));
                int grade;
                try {
                    grade = Integer.parseInt(answer == null ? "" : String.valueOf(str(answer, "Reply")).trim());
                } catch (NumberFormatException ex) {
                    return "Grade missing for \"" + str(question, "Title") + "\".";
                }
                if (grade < question.get("Min").getAsInt() || grade > question.get("Max").getAsInt()) {
                    return "Grade " + grade + " out of range for \"" + str(question, "Title") + "\".";
                }
            }
        }
        if (itv.has("Conclusion")) {
            JsonObject conclusion = itv.getAsJsonObject("Conclusion");
            JsonObject answer = answerTo(params.getAsJsonArray(), str(conclusion, "QuestionId"));
            String reply = answer == null ? null : str(answer, "Reply");
            boolean known = false;
            for (JsonElement o : conclusion.getAsJsonArray("Question_Option")) {
                if (str(o.getAsJsonObject(), "Reply").equals(reply)) known = true;
            }
            if (!known) return "The interview result is missing.";
        }
        return null;
    }

    private static JsonObject answerTo(JsonArray params, String questionId) {
        for (JsonElement p : params) {
            if (p.isJsonObject() && questionId != null && questionId.equals(str(p.getAsJsonObject(), "QuestionId"))) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** Records the step, moves the form to its next approver or ends it, and writes the applicant's progress. */
    private void signForm(JsonObject form, JsonObject e, String result, String comment) {
        String now = StandInState.stored(b.state.localNow());
        JsonObject step = new JsonObject();
        JsonArray approvers = new JsonArray();
        approvers.add(str(form, "ApproverId"));
        if (form.has("CoApproverIds")) approvers.addAll(form.getAsJsonArray("CoApproverIds"));
        step.add("Approvers", approvers);
        step.addProperty("EmployeeId", str(e, "EmployeeId"));
        step.addProperty("Result", result);
        step.addProperty("Comment", comment);
        step.addProperty("On", now);
        if (!form.has("History")) form.add("History", new JsonArray());
        form.getAsJsonArray("History").add(step);
        form.remove("CoApproverIds");
        JsonArray next = form.has("NextApprovers") ? form.getAsJsonArray("NextApprovers") : new JsonArray();
        String status;
        if ("N".equals(result)) {
            status = "Rejected";
        } else if (next.size() > 0) {
            form.addProperty("ApproverId", next.remove(0).getAsString());
            status = "InProgress";
        } else {
            status = "Approved";
        }
        form.addProperty("Status", "InProgress".equals(status) ? "Pending" : status);

        JsonObject progress = find("reviewProgressQueries", "WaitApprovedId", str(form, "WaitApprovedId"));
        if (progress == null) {
            progress = new JsonObject();
            progress.addProperty("ProgressQueryId", "Q-" + str(form, "WaitApprovedId"));
            progress.addProperty("CompanyId", str(form, "CompanyId"));
            progress.addProperty("EmployeeId", str(form, "ApplicantId"));
            progress.addProperty("WaitApprovedId", str(form, "WaitApprovedId"));
            for (String k : new String[]{"CategoryCode", "CategoryName", "MainTitle", "SecondTitle"}) progress.addProperty(k, str(form, k));
            b.state.section("reviewProgressQueries").add(progress);
        }
        progress.addProperty("ProgressStatus", status);
        if (!progress.has("Steps")) progress.add("Steps", new JsonArray());
        JsonObject done = new JsonObject();
        done.addProperty("EmployeeId", str(e, "EmployeeId"));
        done.addProperty("IsAgree", "N".equals(result) ? "Rejected" : "Approved");
        done.addProperty("Comment", comment);
        done.addProperty("ApproveCompleteOn", now);
        progress.getAsJsonArray("Steps").add(done);
    }

    // ---------------------------------------------------------------- progress of my forms

    private static final String[] PROGRESS_STATUS = {"InProgress", "In progress", "Approved", "Approved", "Rejected", "Rejected"};

    private static String statusText(String status) {
        for (int i = 0; i < PROGRESS_STATUS.length; i += 2) {
            if (PROGRESS_STATUS[i].equals(status)) return PROGRESS_STATUS[i + 1];
        }
        return status;
    }

    /** E46: the employee's own forms, as ReviewProgressQuerySummary. */
    private BackendStandIn.Answer progressList(String me) {
        JsonArray list = new JsonArray();
        for (JsonElement x : b.state.section("reviewProgressQueries")) {
            JsonObject o = x.getAsJsonObject();
            if (!me.equals(str(o, "EmployeeId"))) continue;
            JsonObject s = new JsonObject();
            for (String k : new String[]{"ProgressQueryId", "CategoryCode", "CategoryName", "MainTitle", "SecondTitle", "ColorCode"}) {
                s.addProperty(k, str(o, k));
            }
            s.addProperty("ProgressStatus", statusText(str(o, "ProgressStatus")));
            list.add(s);
        }
        return ok(list);
    }

    /** E47: one of the employee's forms with its approval steps (ReviewProgressQueryDetail). */
    private BackendStandIn.Answer progressDetail(String me, String id) {
        JsonObject o = find("reviewProgressQueries", "ProgressQueryId", id);
        if (o == null) return error(404, "Not Found", "No progress query " + id + ".");
        if (!me.equals(str(o, "EmployeeId"))) return forbidden("Progress query " + id + " belongs to another employee.");
        JsonObject d = new JsonObject();
        d.addProperty("CategoryCode", str(o, "CategoryCode"));
        d.addProperty("Title", str(o, "MainTitle"));
        d.addProperty("MainTitle", str(o, "MainTitle"));
        d.addProperty("SecondTitle", str(o, "SecondTitle"));
        d.addProperty("Name", str(o, "CategoryName"));
        d.addProperty("Type", statusText(str(o, "ProgressStatus")));
        JsonArray content = new JsonArray();
        content.add(field("Form", str(o, "MainTitle")));
        if (str(o, "SecondTitle") != null) content.add(field("Period", str(o, "SecondTitle")));
        content.add(field("Status", statusText(str(o, "ProgressStatus"))));
        d.add("Content", content);
        JsonArray steps = new JsonArray();
        int n = 0;
        JsonArray stored = o.has("Steps") ? o.getAsJsonArray("Steps") : new JsonArray();
        for (JsonElement x : stored) {
            JsonObject s = x.getAsJsonObject();
            JsonObject signer = b.state.employee(str(s, "EmployeeId"));
            JsonObject a = new JsonObject();
            a.addProperty("Step", String.valueOf(++n));
            a.addProperty("Category", "Approval");
            a.addProperty("EmployeeName", signer == null ? str(s, "EmployeeId") : str(signer, "EnglishName"));
            a.addProperty("IsAgree", str(s, "IsAgree"));
            a.addProperty("Comment", str(s, "Comment"));
            // read as yyyy-MM-dd'T'HH:mm:ssz (ACSkdQueryFragment): an RFC 822 offset, "+0800"
            if (str(s, "ApproveCompleteOn") != null) {
                a.addProperty("ApproveCompleteOn", b.state.withOffset(str(s, "ApproveCompleteOn")));
            }
            steps.add(a);
        }
        // the steps still to come: the form's current approver
        JsonObject form = str(o, "WaitApprovedId") == null ? null : find("reviewWaitApproved", "WaitApprovedId", str(o, "WaitApprovedId"));
        if (form != null && "Pending".equals(str(form, "Status"))) {
            JsonObject approver = b.state.employee(str(form, "ApproverId"));
            JsonObject a = new JsonObject();
            a.addProperty("Step", String.valueOf(++n));
            a.addProperty("Category", "Approval");
            a.addProperty("EmployeeName", approver == null ? str(form, "ApproverId") : str(approver, "EnglishName"));
            steps.add(a);
        }
        d.add("ApproveDetail", steps);
        return ok(d);
    }

    // ---------------------------------------------------------------- E61 attachments

    /** E61: an attachment a form lists, from the data files under standin/attachments/. */
    private BackendStandIn.Answer attachment(BackendStandIn.Req r, String p) {
        String[] parts = r.path.substring(ATTACHMENT_PATH.length()).split("/");
        if (parts.length != 2) return error(404, "Not Found", r.path);
        JsonObject form = find("reviewWaitApproved", "WaitApprovedId", parts[0]);
        if (form == null || !form.has("Attachments")) return error(404, "Not Found", r.path);
        for (JsonElement f : form.getAsJsonArray("Attachments")) {
            if (!f.getAsString().equals(parts[1])) continue;
            try (java.io.InputStream in = ApprovalArea.class.getClassLoader().getResourceAsStream("standin/attachments/" + parts[1])) {
                if (in == null) return error(404, "Not Found", r.path);
                BackendStandIn.Answer a = new BackendStandIn.Answer(200, parts[1].endsWith(".png") ? "image/png" : "application/octet-stream", "");
                a.raw = in.readAllBytes();
                a.headers.put("Content-Disposition", "attachment; filename=\"" + parts[1] + "\"");
                return a;
            } catch (java.io.IOException ex) {
                return error(500, "Internal Server Error", String.valueOf(ex));
            }
        }
        return error(404, "Not Found", r.path);
    }
}
