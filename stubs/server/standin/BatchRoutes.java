/*
 * Backend stand-in routes of batches and their timings, students, faculty, attendance, assignments and announcements.
 * State: the institute's batch categories, courses and subjects (seeded, added to by the app), and the batches it
 * creates, each with its timing rows, members (student user id -> status "1" active / "0" inactive), join requests,
 * faculty with their permissions, attendance per date, assignments with their submissions, and announcements.
 * Students and faculty are Store users; adding one by mobile number makes a user when none has it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BatchRoutes implements StandInServer.Area {

    static final String B = "/index.php/data_model/batch/";
    static final String BM = "/index.php/data_model/Batch_management/";
    static final String BMA = "/index.php/data_model/batch_management_api/";

    /** One batch of the institute. */
    public static class Batch {
        public String id, appId, name, code, startDate, categoryId, courseId, subjectId = "", franchise = "", created;
        public final List<JsonObject> timings = new ArrayList<>();
        /** Student user id -> "1" active, "0" inactive. */
        public final Map<String, String> members = new LinkedHashMap<>();
        /** Student user ids asking to join. */
        public final Set<String> requests = new LinkedHashSet<>();
        public final Set<String> faculty = new LinkedHashSet<>();
        /** Faculty permissions by the app's field names (is_edit, is_attendance, ...): "1" or "0". */
        public final Map<String, String> permissions = new LinkedHashMap<>();
        /** Date as the app sends it (dd-MM-yyyy) -> user ids marked present. */
        public final Map<String, Set<String>> attendance = new LinkedHashMap<>();
    }

    /** An assignment and its submissions (student id -> note, attachment, submit_date, marks, status). */
    public static class Assignment {
        public String id, batchId, userId, topic, marks, description, smsStatus, submissionSmsStatus, submissionOn,
                attachment, created;
        public final List<String> students = new ArrayList<>();
        public final Map<String, JsonObject> submissions = new LinkedHashMap<>();
    }

    public final List<JsonObject> categories = new ArrayList<>();
    public final List<JsonObject> courses = new ArrayList<>();
    /** Course (sub stream) id -> its subjects. */
    public final Map<String, List<JsonObject>> subjects = new LinkedHashMap<>();
    public final Map<String, Batch> batches = new LinkedHashMap<>();
    public final Map<String, Assignment> assignments = new LinkedHashMap<>();
    public final List<JsonObject> announcements = new ArrayList<>();
    private StandInServer s;

    public BatchRoutes() {
        // The institute's streams and sub streams, the same ids as its exam streams and course catalogue.
        categories.add(named("1", "text", "Engineering"));
        categories.add(named("2", "text", "Medical"));
        courses.add(course("11", "JEE Main", "1"));
        courses.add(course("12", "JEE Advanced", "1"));
        courses.add(course("21", "NEET", "2"));
        courses.add(course("22", "AIIMS", "2"));
        subjects.put("11", new ArrayList<>(List.of(named("111", "name", "Mathematics"), named("112", "name", "Physics"))));
        subjects.put("12", new ArrayList<>(List.of(named("121", "name", "Physics"), named("122", "name", "Chemistry"))));
        subjects.put("21", new ArrayList<>(List.of(named("211", "name", "Biology"), named("212", "name", "Chemistry"))));
        subjects.put("22", new ArrayList<>(List.of(named("221", "name", "Biology"))));
    }

    private static JsonObject named(String id, String key, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty(key, name);
        return o;
    }

    private static JsonObject course(String id, String name, String parent) {
        JsonObject o = named(id, "text", name);
        o.addProperty("parent_id", parent);
        return o;
    }

    private static String text(List<JsonObject> list, String id, String key) {
        for (JsonObject o : list) if (o.get("id").getAsString().equals(id)) return o.get(key).getAsString();
        return "";
    }

    static String today() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
    }

    /** All values of a repeated form field such as student_id[] (the parsed params keep only the last). */
    static List<String> multi(StandInServer.Req req, String key) {
        List<String> out = new ArrayList<>();
        String type = req.headers.getOrDefault("content-type", "");
        if (!type.startsWith("application/x-www-form-urlencoded")) return out;
        for (String pair : new String(req.body, StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            if (URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8).equals(key)) {
                String v = URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                if (!v.isEmpty()) out.add(v);
            }
        }
        return out;
    }

    boolean isAdmin(Store.User u) {
        return u != null && "1".equals(u.is_admin);
    }

    /** The user with this mobile number, made as a student of the institute when none has it. */
    Store.User userByMobile(String name, String mobile) {
        String m = mobile.replaceAll("[^0-9]", "");
        if (m.length() > 10) m = m.substring(m.length() - 10);
        for (Store.User u : s.store.users.values()) if (m.equals(u.mobile)) return u;
        Store.User u = new Store.User();
        u.id = s.store.nextId();
        u.name = name;
        u.mobile = m;
        u.email = "";
        u.password = "";
        s.store.users.put(u.id, u);
        return u;
    }

    /** A batch as BatchListModel reads it, with the permissions of the faculty member asking. */
    public JsonObject batchJson(Batch b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("app_id", b.appId);
        o.addProperty("name", b.name);
        o.addProperty("code", b.code);
        o.addProperty("identifier", b.code);
        o.addProperty("start_date", b.startDate);
        o.addProperty("main_stream", b.categoryId);
        o.addProperty("sub_stream", b.courseId);
        o.addProperty("subject", b.subjectId);
        o.addProperty("franchise", b.franchise);
        o.addProperty("session", "");
        o.addProperty("created", b.created);
        o.addProperty("modified", b.created);
        o.addProperty("status", "1");
        o.addProperty("category", text(categories, b.categoryId, "text"));
        o.addProperty("course", text(courses, b.courseId, "text"));
        String subject = "";
        for (JsonObject t : b.timings) if (t.has("subject_name")) subject = t.get("subject_name").getAsString();
        o.addProperty("subject_name", subject);
        long active = b.members.values().stream().filter("1"::equals).count();
        o.addProperty("student_count", String.valueOf(active));
        JsonArray timings = new JsonArray();
        b.timings.forEach(timings::add);
        o.add("batch_time_detail", timings);
        JsonArray cs = new JsonArray();
        for (PracticeRoutes.Course c : catalogCourses(b)) cs.add(c.id);
        o.add("courses", cs);
        o.addProperty("expert", String.join(",", b.faculty));
        for (String p : new String[]{"is_edit", "is_attendance", "is_announcement", "is_assignment", "is_stuent_management"}) {
            o.addProperty(p, b.permissions.getOrDefault(p, "0"));
        }
        o.addProperty("total_class", String.valueOf(b.attendance.size()));
        return o;
    }

    /** A person of a batch as StudentModel reads it; id is the user id, as every caller sends it back. */
    JsonObject studentJson(Batch b, Store.User u, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("student_id", u.id);
        o.addProperty("batch_id", b == null ? "" : b.id);
        o.addProperty("status", status);
        o.addProperty("name", u.name);
        o.addProperty("mobile", u.mobile);
        o.addProperty("email", u.email == null ? "" : u.email);
        o.addProperty("profile_picture", u.profile_picture);
        o.addProperty("parent_mobile", u.extra.getOrDefault("parent_mobile", ""));
        int present = 0;
        if (b != null) for (Set<String> day : b.attendance.values()) if (day.contains(u.id)) present++;
        o.addProperty("attendance", String.valueOf(present));
        o.addProperty("total_class", b == null ? "0" : String.valueOf(b.attendance.size()));
        o.addProperty("is_present", "0");
        o.addProperty("stream_id", b == null ? "" : b.courseId);
        o.addProperty("expert_id", u.is_expert);
        o.addProperty("is_exist", b != null && b.faculty.contains(u.id) ? "1" : "0");
        o.addProperty("note", "");
        o.addProperty("assignment_status", "0");
        o.addProperty("attachment", "");
        o.addProperty("submit_date", "");
        o.addProperty("assignment_marks", "");
        return o;
    }

    JsonObject assignmentJson(Assignment a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("topic", a.topic);
        o.addProperty("assignment_marks", a.marks);
        Store.User by = s.store.users.get(a.userId);
        o.addProperty("submitted_by", by == null ? "" : by.name);
        o.addProperty("submission_on", a.submissionOn);
        o.addProperty("description", a.description);
        o.addProperty("sms_status", a.smsStatus);
        o.addProperty("submission_sms_status", a.submissionSmsStatus);
        o.addProperty("student_id", String.join(",", a.students));
        o.addProperty("attachment", a.attachment);
        o.addProperty("createdDate", a.created);
        return o;
    }

    /** Whether day a (dd MMM yyyy) is after day b; false when either does not parse. */
    static boolean after(String a, String b) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            return f.parse(a).after(f.parse(b));
        } catch (Exception e) {
            return false;
        }
    }

    /** The catalogue's courses of the batch's category and course (its main and sub stream). */
    List<PracticeRoutes.Course> catalogCourses(Batch b) {
        List<PracticeRoutes.Course> out = new ArrayList<>();
        for (PracticeRoutes.Course c : s.area(PracticeRoutes.class).courses.values()) {
            if (c.mainCat.equals(b.categoryId) && c.subCat.equals(b.courseId)) out.add(c);
        }
        return out;
    }

    Batch batch(StandInServer.Req req) {
        return batches.get(req.p("batch_id"));
    }

    @Override
    public void register(StandInServer s) {
        this.s = s;

        // ---- list, create, edit, delete ----
        s.route(B + "batch_list_try", req -> {
            Store.User u = s.store.userFor(req);
            String appId = req.p("app_id");
            boolean forUser = req.params.containsKey("user_id");
            JsonArray out = new JsonArray();
            for (Batch b : batches.values()) {
                if (!appId.isEmpty() && !appId.equals(b.appId)) continue;
                boolean sees = !forUser || isAdmin(u)
                        || (u != null && "1".equals(req.p("is_expert")) && b.faculty.contains(u.id))
                        || (u != null && "1".equals(b.members.get(u.id)));
                if (sees) out.add(batchJson(b));
            }
            return s.ok(out);
        });
        s.route(B + "get_all_batch_list", req -> {
            JsonArray out = new JsonArray();
            for (Batch b : batches.values()) out.add(batchJson(b));
            return s.ok(out);
        });
        s.route(B + "get_all_category", req -> {
            JsonObject data = new JsonObject();
            JsonArray cat = new JsonArray();
            categories.forEach(cat::add);
            JsonArray cou = new JsonArray();
            courses.forEach(cou::add);
            data.add("category", cat);
            data.add("course", cou);
            return s.ok(data);
        });
        s.route(B + "stream_management", req -> {
            if (req.p("name").trim().isEmpty()) return s.fail("Category name is required");
            JsonObject c = named(s.store.nextId(), "text", req.p("name").trim());
            c.addProperty("image", req.p("image"));
            categories.add(c);
            return s.ok(c, "Category added");
        });
        s.route(B + "sub_stream_management", req -> {
            if (req.p("name").trim().isEmpty()) return s.fail("Course name is required");
            if (text(categories, req.p("stream_id"), "text").isEmpty()) return s.fail("Category not found");
            JsonObject c = course(s.store.nextId(), req.p("name").trim(), req.p("stream_id"));
            c.addProperty("image", req.p("image"));
            courses.add(c);
            subjects.put(c.get("id").getAsString(), new ArrayList<>(List.of(named(s.store.nextId(), "name", "General"))));
            return s.ok(c, "Course added");
        });
        s.route(B + "get_subjects", req -> {
            JsonObject data = new JsonObject();
            JsonArray a = new JsonArray();
            subjects.getOrDefault(req.p("stream_id"), List.of()).forEach(a::add);
            data.add("subjects", a);
            return s.ok(data);
        });
        s.route(B + "check_batch_code", req -> {
            for (Batch b : batches.values()) {
                if (b.code.equalsIgnoreCase(req.p("batch_code")) && b.appId.equals(req.p("app_id"))) {
                    return s.ok(null, "Batch code already exists");
                }
            }
            return s.fail("Batch code available");
        });
        s.route(B + "create_batch", req -> saveBatch(req, new Batch()));
        s.route(B + "edit_batch", req -> {
            Batch b = batch(req);
            if (b == null) return s.fail("Batch not found");
            return saveBatch(req, b);
        });
        s.route(B + "delete_batch", req -> {
            if (batches.remove(req.p("batch_id")) == null) return s.fail("Batch not found");
            return s.ok(null, "Batch deleted");
        });

        // ---- joining, students ----
        s.route(B + "add_student_by_batch_code", req -> {
            Batch found = null;
            for (Batch b : batches.values()) {
                if (b.code.equalsIgnoreCase(req.p("batch_code").trim()) && b.appId.equals(req.p("app_id"))) found = b;
            }
            if (found == null) return s.fail("Invalid batch code");
            String sid = req.p("student_id");
            if (found.members.containsKey(sid)) return s.fail("You are already in this batch");
            found.requests.add(sid);
            return s.ok(null, "Request sent to join " + found.name);
        });
        s.route(B + "get_batch_request", req -> {
            Batch b = batch(req);
            if (b == null) return s.fail("Batch not found");
            JsonArray out = new JsonArray();
            for (String id : b.requests) {
                Store.User u = s.store.users.get(id);
                if (u != null) out.add(studentJson(b, u, "0"));
            }
            return s.ok(out);
        });
        // Join requests (1 accept, 2 reject), students (1 active, 0 inactive, other: removed), faculty (3 removed).
        s.route(B + "student_batch_status", req -> {
            Batch b = batch(req);
            if (b == null) return s.fail("Batch not found");
            String id = req.p("student_id");
            String status = req.p("status");
            if (b.requests.remove(id)) {
                if ("1".equals(status)) b.members.put(id, "1");
                return s.ok(null, "1".equals(status) ? "Request accepted" : "Request rejected");
            }
            if (b.faculty.contains(id) && "3".equals(status)) {
                b.faculty.remove(id);
                return s.ok(null, "Faculty removed");
            }
            if (!b.members.containsKey(id)) return s.fail("Student is not in this batch");
            if ("1".equals(status) || "0".equals(status)) b.members.put(id, status);
            else b.members.remove(id);
            return s.ok(null, "Status updated");
        });
        s.route(B + "batch_student", req -> {
            Batch b = batch(req);
            if (b == null) return s.fail("Batch not found");
            JsonArray out = new JsonArray();
            for (Map.Entry<String, String> m : b.members.entrySet()) {
                Store.User u = s.store.users.get(m.getKey());
                if (u != null) out.add(studentJson(b, u, m.getValue()));
            }
            return s.ok(out);
        });
        s.route(B + "add_batch_student", req -> {
            Batch b = batch(req);
            if (b == null) return s.fail("Batch not found");
            JsonElement list = req.json == null ? null : req.json.getAsJsonObject().get("student_list");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return s.fail("Select students to add");
            int added = 0;
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                String mobile = c.has("phoneNumber") ? c.get("phoneNumber").getAsString() : "";
                if (mobile.replaceAll("[^0-9]", "").isEmpty()) continue;
                Store.User u = userByMobile(c.has("name") ? c.get("name").getAsString() : "", mobile);
                if (!b.members.containsKey(u.id)) added++;
                b.members.put(u.id, "1");
                b.requests.remove(u.id);
            }
            return s.ok(null, added + " student(s) added");
        });
        s.route(B + "student_all_batch", req -> {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            String m = req.p("mobile").replaceAll("[^0-9]", "");
            String studentId = "";
            for (Store.User u : s.store.users.values()) if (!m.isEmpty() && m.endsWith(u.mobile)) studentId = u.id;
            for (Batch b : batches.values()) {
                if (b.members.containsKey(studentId)) list.add(named(b.id, "name", b.name));
            }
            if (list.size() == 0) return s.fail("Not in any batch");
            data.addProperty("student_id", studentId);
            data.add("batch_details", list);
            return s.ok(data);
        });
        s.route(B + "app_download_list", req -> {
            Batch b = batch(req);
            JsonArray out = new JsonArray();
            for (Store.User u : s.store.users.values()) {
                if (isAdmin(u) || "1".equals(u.is_expert)) continue;
                if (b != null && b.members.containsKey(u.id)) continue;
                out.add(studentJson(b, u, "1"));
            }
            return s.ok(out);
        });
        s.route(B + "move_to_batch", req -> {
            Batch from = batches.get(req.p("old_batch_id"));
            Batch to = batch(req);
            if (from == null || to == null) return s.fail("Batch not found");
            String status = from.members.remove(req.p("student_id"));
            if (status == null) return s.fail("Student is not in this batch");
            to.members.put(req.p("student_id"), status);
            return s.ok(null, "Student moved to " + to.name);
        });
        s.route(BMA + "edit_student_details", req -> {
            Store.User u = s.store.users.get(req.p("student_id"));
            if (u == null) return s.fail("Student not found");
            if (req.p("name").trim().isEmpty() || req.p("mobile").trim().isEmpty()) return s.fail("Name and mobile are required");
            u.name = req.p("name").trim();
            u.mobile = req.p("mobile").trim();
            u.email = req.p("email").trim();
            u.extra.put("parent_mobile", req.p("parent_mobile").trim());
            return s.ok(studentJson(null, u, "1"), "Details updated");
        });

        // ---- faculty ----
        s.route(B + "batch_faculty", req -> {
            Batch b = batch(req);
            if (b == null) return s.fail("Batch not found");
            JsonArray out = new JsonArray();
            for (String id : b.faculty) {
                Store.User u = s.store.users.get(id);
                if (u != null) out.add(studentJson(b, u, "1"));
            }
            return s.ok(out);
        });
        s.route(B + "add_faculty", req -> {
            Batch b = batch(req);
            if (b == null) return s.fail("Batch not found");
            List<String> ids = multi(req, "faculty_id[]");
            if (ids.isEmpty()) {
                if (req.p("mobile").trim().isEmpty() || req.p("name").trim().isEmpty()) return s.fail("Name and mobile are required");
                Store.User u = userByMobile(req.p("name").trim(), req.p("mobile"));
                u.is_expert = "1";
                ids.add(u.id);
            }
            b.faculty.addAll(ids);
            return s.ok(null, "Faculty added");
        });
        s.route(B + "add_faculty_permission", req -> {
            Batch b = batch(req);
            if (b == null) return s.fail("Batch not found");
            b.permissions.put(req.p("permission_type"), req.p("status"));
            return s.ok(batchJson(b), "Permission updated");
        });

        // ---- attendance ----
        s.route(BM + "get_attendance", req -> {
            Batch b = batch(req);
            if (b == null) return s.fail("Batch not found");
            Set<String> present = b.attendance.getOrDefault(req.p("in_time"), Set.of());
            JsonArray out = new JsonArray();
            for (Map.Entry<String, String> m : b.members.entrySet()) {
                Store.User u = s.store.users.get(m.getKey());
                if (u == null || !"1".equals(m.getValue())) continue;
                JsonObject o = studentJson(b, u, m.getValue());
                o.addProperty("is_present", present.contains(u.id) ? "1" : "0");
                out.add(o);
            }
            return s.ok(out);
        });
        s.route(BM + "batch_attendance", req -> {
            Batch b = batch(req);
            if (b == null) return s.fail("Batch not found");
            if (req.p("in_time").isEmpty()) return s.fail("Select a date");
            // The students sent (one from a row's switch, or all ticked ones) are marked present that day.
            Set<String> day = b.attendance.computeIfAbsent(req.p("in_time"), k -> new LinkedHashSet<>());
            int marked = 0;
            for (String id : req.p("user_id").split(",")) {
                if (!id.trim().isEmpty() && b.members.containsKey(id.trim()) && day.add(id.trim())) marked++;
            }
            return s.ok(null, "Attendance marked for " + marked + " student(s)");
        });

        // ---- assignments ----
        s.route(B + "assignment_list", req -> {
            Store.User u = s.store.userFor(req);
            boolean staff = u == null || isAdmin(u) || "1".equals(u.is_expert);
            JsonArray out = new JsonArray();
            for (Assignment a : assignments.values()) {
                if (!a.batchId.equals(req.p("batch_id"))) continue;
                if (!staff && !a.students.contains(u.id)) continue;
                out.add(assignmentJson(a));
            }
            return s.ok(out);
        });
        s.route(B + "add_assignment", req -> {
            Batch b = batch(req);
            if (b == null) return s.fail("Batch not found");
            Assignment a = new Assignment();
            a.id = s.store.nextId();
            a.batchId = b.id;
            a.created = today();
            return saveAssignment(req, a);
        });
        s.route(B + "edit_assignment", req -> {
            Assignment a = assignments.get(req.p("assignment_id"));
            if (a == null) return s.fail("Assignment not found");
            return saveAssignment(req, a);
        });
        s.route(B + "delete_assignment", req -> {
            if (assignments.remove(req.p("assignment_id")) == null) return s.fail("Assignment not found");
            return s.ok(null, "Assignment deleted");
        });
        s.route(B + "get_assignment_details", req -> {
            Assignment a = assignments.get(req.p("assignment_id"));
            if (a == null) return s.fail("Assignment not found");
            Store.User u = s.store.userFor(req);
            boolean staff = u == null || isAdmin(u) || "1".equals(u.is_expert);
            Batch b = batches.get(a.batchId);
            JsonArray out = new JsonArray();
            for (String id : a.students) {
                Store.User st = s.store.users.get(id);
                if (st == null || (!staff && !st.id.equals(u.id))) continue;
                JsonObject o = studentJson(b, st, b == null ? "1" : b.members.getOrDefault(id, "1"));
                JsonObject sub = a.submissions.get(id);
                if (sub != null) sub.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
                // Here status is the submission's: 0 not submitted, 1 submitted, 2 submitted after the due date.
                o.addProperty("status", sub == null || !sub.has("submit_date") ? "0"
                        : after(sub.get("submit_date").getAsString(), a.submissionOn) ? "2" : "1");
                out.add(o);
            }
            return s.ok(out);
        });
        s.route(B + "submit_assignment", req -> {
            Assignment a = assignments.get(req.p("assignment_id"));
            if (a == null) return s.fail("Assignment not found");
            String sid = req.p("student_id");
            if (!a.students.contains(sid)) return s.fail("Not assigned to this student");
            JsonObject sub = a.submissions.computeIfAbsent(sid, k -> new JsonObject());
            if ("1".equals(req.p("is_expert"))) {
                if (!sub.has("submit_date")) return s.fail("Nothing submitted yet");
                if (req.p("marks").isEmpty()) return s.fail("Enter the marks");
                sub.addProperty("assignment_marks", req.p("marks"));
                sub.addProperty("assignment_status", "1");
                return s.ok(null, "Marks saved");
            }
            if (req.p("note").trim().isEmpty() && req.p("attachment").trim().isEmpty()) return s.fail("Add a note or a file");
            sub.addProperty("note", req.p("note"));
            sub.addProperty("attachment", req.p("attachment"));
            sub.addProperty("submit_date", today());
            sub.addProperty("assignment_status", "0");
            return s.ok(null, "Assignment submitted");
        });

        // ---- announcements ----
        s.route(B + "announcements_list", req -> {
            JsonArray out = new JsonArray();
            for (int i = announcements.size() - 1; i >= 0; i--) {
                JsonObject a = announcements.get(i);
                if (a.get("batch_id").getAsString().equals(req.p("batch_id"))) out.add(a);
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", "true");
            o.addProperty("message", "");
            o.add("announcements_list", out);
            return s.bytes(o.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        });
        s.route(B + "make_announcements", req -> {
            Batch b = batch(req);
            if (b == null) return s.fail("Batch not found");
            if (req.p("message").trim().isEmpty() && req.p("attachment").trim().isEmpty()) return s.fail("Write a message");
            Store.User u = s.store.userFor(req);
            JsonObject a = new JsonObject();
            a.addProperty("id", s.store.nextId());
            a.addProperty("submitted_by", u == null ? "" : u.name);
            a.addProperty("institute_id", b.appId);
            a.addProperty("message", req.p("message"));
            a.addProperty("batch_id", b.id);
            a.addProperty("status", "1");
            a.addProperty("created_date", today());
            a.addProperty("created_time", new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date()));
            a.addProperty("attachment", req.p("attachment"));
            a.addProperty("sms_status", req.p("sms"));
            a.addProperty("push_status", req.p("push"));
            announcements.add(a);
            return s.ok(a, "Announcement sent");
        });
        s.route(B + "delete_announcement", req -> {
            boolean removed = announcements.removeIf(a -> a.get("id").getAsString().equals(req.p("announcement_id")));
            return removed ? s.ok(null, "Announcement deleted") : s.fail("Announcement not found");
        });

        // ---- courses of a batch ----
        s.route(B + "batch_courses", req -> {
            Batch b = batch(req);
            if (b == null) return s.fail("Batch not found");
            // The institute's courses (the practice area's catalogue) that the batch studies, as Model.Courselist reads them.
            JsonArray out = new JsonArray();
            for (PracticeRoutes.Course c : catalogCourses(b)) out.add(s.area(PracticeRoutes.class).courseRow(c));
            return s.ok(out);
        });
    }

    private StandInServer.Res saveBatch(StandInServer.Req req, Batch b) {
        String name = req.p("batch_name").trim();
        String code = req.p("batch_code").trim();
        if (name.isEmpty() || code.isEmpty() || req.p("start_date").isEmpty()) return s.fail("Name, code and start date are required");
        for (Batch other : batches.values()) {
            if (other != b && other.code.equalsIgnoreCase(code) && other.appId.equals(req.p("app_id"))) return s.fail("Batch code already exists");
        }
        boolean isNew = b.id == null;
        if (isNew) {
            b.id = s.store.nextId();
            b.appId = req.p("app_id");
            b.created = today();
            Store.User u = s.store.userFor(req);
            if (u != null && "1".equals(u.is_expert)) b.faculty.add(u.id);
        }
        b.name = name;
        b.code = code;
        b.startDate = req.p("start_date");
        b.categoryId = req.p("category_id");
        b.courseId = req.p("course_id");
        b.subjectId = req.p("subject_id");
        b.franchise = req.p("franchise_id");
        JsonElement t = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject().get("batch_time_detail") : null;
        if (t != null && t.isJsonArray()) {
            b.timings.clear();
            for (JsonElement e : t.getAsJsonArray()) b.timings.add(e.getAsJsonObject());
        }
        batches.put(b.id, b);
        return s.ok(batchJson(b), isNew ? "Batch created" : "Batch updated");
    }

    private StandInServer.Res saveAssignment(StandInServer.Req req, Assignment a) {
        if (req.p("topic").trim().isEmpty()) return s.fail("Enter the topic");
        List<String> ids = multi(req, "student_id[]");
        if (ids.isEmpty()) return s.fail("Select students");
        a.userId = req.p("user_id");
        a.topic = req.p("topic").trim();
        a.marks = req.p("assignment_marks");
        a.description = req.p("description");
        a.smsStatus = req.p("sms_status");
        a.submissionSmsStatus = req.p("submission_sms_status");
        a.submissionOn = req.p("submission_on");
        a.attachment = req.p("attachment");
        a.students.clear();
        a.students.addAll(ids);
        assignments.put(a.id, a);
        return s.ok(assignmentJson(a), "Assignment saved");
    }
}
