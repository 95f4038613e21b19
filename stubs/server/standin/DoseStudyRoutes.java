/*
 * Backend stand-in routes of daily dose and study. Daily dose: the dose menus of each stream, the dose posts (daily
 * quizzes, current affairs, review of the day, vocabulary, articles) that the fan-wall calls list by post type and
 * dose, each user's quiz states and bookmarks (posts, area 1, and study concepts, area 2). Study: the banners, the
 * study courses of each stream, their chapters with concepts, videos, quizzes and notes (PDF files served by the
 * stand-in), the chapters a user has opened and the practice status. The seed is what an institute would already
 * hold; the calls change it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DoseStudyRoutes implements StandInServer.Area {

    static final String FAN_WALL = "/index.php/data_model/fanwall/fan_wall/";
    static final String COURSE = "/index.php/data_model/courses/";
    static final int PAGE = 10;
    static final long DAY = 24L * 3600 * 1000;

    /** A dose menu of a stream (master_id); child_type names the kind of posts it lists. */
    public static class Menu {
        public String id, name, c_code, image = "", child_type;
        transient String masterId;

        Menu(String id, String masterId, String name, String color, String childType) {
            this.id = id;
            this.masterId = masterId;
            this.name = name;
            this.c_code = color;
            this.child_type = childType;
        }
    }

    /** A daily-dose post. quizId names the test series of a quiz post. */
    public static class DosePost {
        public String id, postType, doseId, subjectId = "", headline, text, picture = "", quizId = "", coins = "0";
        public long created;
        public Store.User owner;
        /** Who likes it (the feed's like routes keep it, FeedRoutes). */
        public final Set<String> likedBy = ConcurrentHashMap.newKeySet();
    }

    /** A test series a daily or study quiz opens. */
    public static class TestSeries {
        public String id, name, totalQuestions = "0", minutes = "10";
        /** Each question: its text, then its options; answers holds the number (1..n) of the right option. */
        public final List<String[]> questions = new ArrayList<>();
        public final List<String> answers = new ArrayList<>();

        TestSeries question(String answer, String... textAndOptions) {
            questions.add(textAndOptions);
            answers.add(answer);
            totalQuestions = String.valueOf(questions.size());
            return this;
        }
    }

    /** A study course of a stream, with its chapters. */
    public static class StudyCourse {
        public String id, title, cover = "", description, practiceId, segments, streamId;
        public String practiceQuestions = "20";
        public final List<Chapter> chapters = new ArrayList<>();
    }

    /** A chapter (topic) with its files: video, concept, pdf and test entries. */
    public static class Chapter {
        public String topicId, title;
        public final List<FileMeta> files = new ArrayList<>();
    }

    public static class FileMeta {
        public String id, title, description = "", file, link = "", image = "", videoType = "", tag = "";

        FileMeta(String id, String file, String title) {
            this.id = id;
            this.file = file;
            this.title = title;
        }
    }

    public final List<Menu> menus = new CopyOnWriteArrayList<>();
    public final List<DosePost> posts = new CopyOnWriteArrayList<>();
    public final Map<String, TestSeries> testSeries = new ConcurrentHashMap<>();
    public final List<StudyCourse> courses = new CopyOnWriteArrayList<>();
    /** "user|area|id" of each bookmark (area 1 posts, area 2 concepts). */
    public final Set<String> bookmarks = ConcurrentHashMap.newKeySet();
    /** "user|test series id" -> "0" (started) or "1" (submitted). */
    public final Map<String, String> quizStates = new ConcurrentHashMap<>();
    /** "user|course id|topic id" of each chapter a user has opened. */
    public final Set<String> learners = ConcurrentHashMap.newKeySet();
    /** "user|test series id" -> right answers of the user's submitted attempt. */
    public final Map<String, Integer> scores = new ConcurrentHashMap<>();
    /** "user|practice id" -> questions the user has answered in the practice set. */
    public final Map<String, Integer> practiceAttempts = new ConcurrentHashMap<>();

    private StandInServer s;

    public DoseStudyRoutes() {
        menus.add(new Menu("501", "1", "Daily Quiz", "#3F51B5", "user_post_type_quiz"));
        menus.add(new Menu("502", "1", "Current Affairs", "#009688", "user_post_type_current_affair"));
        menus.add(new Menu("503", "1", "Review of the Day", "#E91E63", "user_post_type_review"));
        menus.add(new Menu("504", "1", "Word of the Day", "#FF9800", "user_post_type_vocab"));
        menus.add(new Menu("505", "1", "Articles", "#795548", "user_post_type_article"));
        menus.add(new Menu("506", "1", "Video Lectures", "#607D8B", "user_post_type_video_lecture"));
        menus.add(new Menu("507", "1", "Expert Posts", "#9C27B0", "user_post_type_expert"));
        menus.add(new Menu("511", "2", "Daily Quiz", "#3F51B5", "user_post_type_quiz"));

        series("901", "Kinematics Quiz")
                .question("2", "A car starts from rest at 2 m/s^2. Its speed after 5 s is", "5 m/s", "10 m/s", "20 m/s")
                .question("1", "The slope of a velocity-time graph gives", "acceleration", "displacement", "speed");
        series("902", "Organic Chemistry Quiz")
                .question("3", "The general formula of alkanes is", "CnH2n", "CnH2n-2", "CnH2n+2")
                .question("2", "Ethene has a", "single bond", "double bond", "triple bond");
        series("903", "Laws of Motion Quiz")
                .question("1", "Inertia of a body depends on its", "mass", "volume", "colour");
    }

    private TestSeries series(String id, String name) {
        TestSeries t = new TestSeries();
        t.id = id;
        t.name = name;
        testSeries.put(id, t);
        return t;
    }

    private void seed() {
        Store.User teacher = s.store.users.get("2");
        long now = System.currentTimeMillis();
        post("501", "user_post_type_quiz", "Kinematics Quiz", "Ten questions on motion in a straight line.", now - 2 * DAY, teacher, "501", "901");
        post("501", "user_post_type_quiz", "Organic Chemistry Quiz", "Ten questions on hydrocarbons.", now - 3600_000L, teacher, "502", "902");
        post("502", "user_post_type_current_affair", "New space telescope launched",
                "<p>The telescope will study distant galaxies.</p>", now - 2 * DAY, teacher, "", "");
        post("502", "user_post_type_current_affair", "Monsoon reaches the coast",
                "<p>The weather office announced the onset of the monsoon.</p>", now - 3600_000L, teacher, "", "");
        post("503", "user_post_type_review", "Review: Newton's laws",
                "<p>Today we went over the three laws of motion.</p>", now - 3600_000L, teacher, "", "");
        post("504", "user_post_type_vocab", "Ephemeral", "<p>Lasting for a very short time.</p>", now - 3600_000L, teacher, "", "");
        post("505", "user_post_type_article", "How to plan your revision",
                "<p>Start with the chapters you find hardest.</p>", now - 3600_000L, teacher, "", "");

        StudyCourse physics = new StudyCourse();
        physics.id = "1701";
        physics.title = "Physics for JEE";
        physics.description = "Mechanics, waves and optics";
        physics.practiceId = "1801";
        physics.segments = "Videos,Concepts,Quizzes,Notes";
        physics.streamId = "1";
        Chapter kin = new Chapter();
        kin.topicId = "711";
        kin.title = "Kinematics";
        FileMeta c1 = new FileMeta("7111", "concept", "Displacement and distance");
        c1.description = "<p>Displacement is the shortest path between two points; distance is the path length.</p>";
        kin.files.add(c1);
        FileMeta c2 = new FileMeta("7112", "concept", "Equations of motion");
        c2.description = "<p>v = u + at</p>";
        kin.files.add(c2);
        // A lecture of the institute's video catalog (VideoRoutes), whose comments it keeps.
        FileMeta v1 = new FileMeta("702", "video", "Work and Energy");
        v1.description = "A lecture on work, energy and power.";
        v1.link = "https://www.youtube.com/watch?v=wrkEnrgy012";
        v1.videoType = "1";
        kin.files.add(v1);
        FileMeta q1 = new FileMeta("7114", "test", "Kinematics practice quiz");
        q1.link = "903";
        kin.files.add(q1);
        FileMeta p1 = new FileMeta("7115", "pdf", "Kinematics previous years");
        p1.description = "JEE questions 2015-2024";
        p1.link = "https://admin.learning-portal.example/files/study/kinematics-pyq.pdf";
        kin.files.add(p1);
        physics.chapters.add(kin);
        Chapter laws = new Chapter();
        laws.topicId = "712";
        laws.title = "Laws of Motion";
        FileMeta c3 = new FileMeta("7121", "concept", "Inertia");
        c3.description = "<p>A body keeps its state of rest or motion unless a force acts on it.</p>";
        laws.files.add(c3);
        physics.chapters.add(laws);
        courses.add(physics);

        StudyCourse bio = new StudyCourse();
        bio.id = "1702";
        bio.title = "Biology for NEET";
        bio.description = "Botany and zoology";
        bio.practiceId = "1802";
        bio.segments = "Concepts";
        bio.streamId = "2";
        courses.add(bio);

        s.files.put("/files/study/kinematics-pyq.pdf",
                "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Adds a dose post, newest last (ids grow with time). */
    public DosePost post(String doseId, String type, String headline, String text, long created, Store.User owner,
                         String subjectId, String quizId) {
        DosePost p = new DosePost();
        p.id = s.store.nextId();
        p.doseId = doseId;
        p.postType = type;
        p.headline = headline;
        p.text = text;
        p.created = created;
        p.owner = owner;
        p.subjectId = subjectId;
        p.quizId = quizId;
        posts.add(p);
        return p;
    }

    public DosePost findPost(String id) {
        for (DosePost p : posts) if (p.id.equals(id)) return p;
        return null;
    }

    public boolean isBookmarked(Store.User u, String area, String id) {
        return u != null && bookmarks.contains(u.id + "|" + area + "|" + id);
    }

    /** The post as Response.PostResponse reads it, for the user asking. */
    public JsonObject postJson(DosePost p, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("post_id", p.id);
        o.addProperty("post_type", p.postType);
        o.addProperty("segment_type", "post");
        o.addProperty("post_headline", p.headline);
        o.addProperty("creation_time", String.valueOf(p.created));
        o.addProperty("display_picture", p.picture);
        o.addProperty("likes", String.valueOf(p.likedBy.size()));
        o.addProperty("is_liked", u != null && p.likedBy.contains(u.id) ? "1" : "0");
        // Its comments are kept with the feed's (FeedRoutes).
        o.addProperty("comments", String.valueOf(s.area(FeedRoutes.class).commentCount(p.id)));
        o.addProperty("pinned_post", "0");
        o.addProperty("user_id", p.owner == null ? "" : p.owner.id);
        JsonObject data = new JsonObject();
        data.addProperty("text", p.text);
        data.addProperty("post_id", p.id);
        o.add("post_data", data);
        JsonObject owner = new JsonObject();
        owner.addProperty("id", p.owner == null ? "" : p.owner.id);
        owner.addProperty("name", p.owner == null ? "" : p.owner.name);
        owner.addProperty("profile_picture", p.owner == null ? "" : p.owner.profile_picture);
        o.add("post_owner_info", owner);
        if (!p.quizId.isEmpty()) {
            int attempts = 0;
            for (Map.Entry<String, String> e : quizStates.entrySet()) {
                if (e.getKey().endsWith("|" + p.quizId) && "1".equals(e.getValue())) attempts++;
            }
            o.addProperty("quiz_id", p.quizId);
            o.addProperty("quiz_attempt", String.valueOf(attempts));
            o.addProperty("quiz_coins", p.coins);
            o.addProperty("state", u == null ? "" : quizStates.getOrDefault(u.id + "|" + p.quizId, ""));
        }
        o.addProperty("is_bookmarked", isBookmarked(u, "1", p.id));
        return o;
    }

    /**
     * What the user saved to their notes here, as the My Notes list reads it: the dose posts (area 1), newest first,
     * then the study concepts (area 2), which carry no post_type, only segment_type "concept".
     */
    public List<JsonObject> notes(Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (DosePost p : posts) if (isBookmarked(u, "1", p.id)) out.add(0, postJson(p, u));
        for (StudyCourse c : courses) {
            for (Chapter ch : c.chapters) {
                for (FileMeta f : ch.files) {
                    if (!isBookmarked(u, "2", f.id)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", f.id);
                    o.addProperty("post_id", f.id);
                    o.addProperty("segment_type", "concept");
                    o.addProperty("post_headline", f.title);
                    JsonObject data = new JsonObject();
                    data.addProperty("text", f.description);
                    data.addProperty("post_id", f.id);
                    o.add("post_data", data);
                    o.addProperty("is_bookmarked", true);
                    out.add(o);
                }
            }
        }
        return out;
    }

    /**
     * The dose posts of one type, newest first, older than last_post_id when given, of the dose and subject when
     * given; PAGE a call. No posts: "No Feeds found." as the fan wall answers.
     */
    public StandInServer.Res dosePosts(StandInServer.Req req, String type) {
        Store.User u = s.store.userFor(req);
        if (u == null) return s.fail("Your session has expired. Please sign in again.", "0");
        long before = req.p("last_post_id").isEmpty() ? Long.MAX_VALUE : Long.parseLong(req.p("last_post_id"));
        List<DosePost> list = new ArrayList<>();
        for (DosePost p : posts) {
            if (!p.postType.equals(type) || Long.parseLong(p.id) >= before) continue;
            if (!req.p("dose_id").isEmpty() && !req.p("dose_id").equals(p.doseId)) continue;
            if (!req.p("subject_id").isEmpty() && !req.p("subject_id").equals(p.subjectId)) continue;
            String q = req.p("search_text").trim().toLowerCase();
            if (!q.isEmpty() && !p.headline.toLowerCase().contains(q)) continue;
            list.add(p);
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
        if (list.isEmpty()) return s.fail("No Feeds found.");
        JsonArray out = new JsonArray();
        for (DosePost p : list.subList(0, Math.min(PAGE, list.size()))) out.add(postJson(p, u));
        return s.ok(out);
    }

    /** Whether a fan-wall call asks for dose posts (post_searching), which this area answers. */
    public static boolean isDoseSearch(StandInServer.Req req) {
        return !req.p("post_searching").isEmpty();
    }

    StandInServer.Res bookmark(StandInServer.Req req, boolean add) {
        Store.User u = s.store.userFor(req);
        if (u == null) return s.fail("Your session has expired. Please sign in again.", "0");
        String id = req.p("post_id");
        String area = req.p("area").isEmpty() ? "1" : req.p("area");
        if (id.isEmpty()) return s.fail("Post not found");
        String key = u.id + "|" + area + "|" + id;
        if (add) {
            if (!bookmarks.add(key)) return s.fail("Already saved to your notes");
        } else if (!bookmarks.remove(key)) {
            return s.fail("Not in your notes");
        }
        DosePost p = findPost(id);
        JsonObject data;
        if (p != null && "1".equals(area)) {
            data = postJson(p, u);
        } else {
            data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("is_bookmarked", add);
        }
        return s.ok(data, add ? "Saved to your notes" : "Removed from your notes");
    }

    StudyCourse course(String id) {
        for (StudyCourse c : courses) if (c.id.equals(id)) return c;
        return null;
    }

    StudyCourse courseOfPractice(String practiceId) {
        for (StudyCourse c : courses) if (c.practiceId.equals(practiceId)) return c;
        return null;
    }

    JsonObject chapterJson(Chapter ch, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("title", ch.title);
        o.addProperty("topic_id", ch.topicId);
        JsonArray files = new JsonArray();
        for (FileMeta f : ch.files) {
            JsonObject m = new JsonObject();
            m.addProperty("id", f.id);
            m.addProperty("title", f.title);
            m.addProperty("description", f.description);
            m.addProperty("file", f.file);
            m.addProperty("link", f.link);
            m.addProperty("image", f.image);
            m.addProperty("video_type", f.videoType);
            m.addProperty("is_locked", "0");
            m.addProperty("is_bookmarked", isBookmarked(u, "2", f.id) ? "1" : "0");
            m.addProperty("tag", f.tag);
            if ("test".equals(f.file)) {
                int attempts = 0;
                for (Map.Entry<String, String> e : quizStates.entrySet()) {
                    if (e.getKey().endsWith("|" + f.link) && "1".equals(e.getValue())) attempts++;
                }
                m.addProperty("is_user_attemp", u != null && "1".equals(quizStates.get(u.id + "|" + f.link)) ? "1" : "0");
                m.addProperty("quiz_attempt", String.valueOf(attempts));
                m.addProperty("quiz_coins", "5");
            }
            files.add(m);
        }
        o.add("file_meta", files);
        return o;
    }

    /**
     * The basic information of a daily or study quiz's test series (get_test_series_with_id, which PracticeRoutes
     * serves and hands on here for the ids it does not hold); null when the id is not one of these.
     */
    public StandInServer.Res testSeriesInfo(StandInServer.Req req) {
        TestSeries t = testSeries.get(req.p("test_series_id"));
        if (t == null) return null;
        Store.User u = s.store.userFor(req);
        if (u == null) return s.fail("Your session has expired. Please sign in again.", "0");
        JsonObject info = new JsonObject();
        info.addProperty("id", t.id);
        info.addProperty("test_series_name", t.name);
        info.addProperty("time_in_mins", t.minutes);
        info.addProperty("total_questions", t.totalQuestions);
        info.addProperty("total_marks", String.valueOf(Integer.parseInt(t.totalQuestions) * 4));
        info.addProperty("marks_per_question", "4");
        info.addProperty("negative_marking", "1");
        info.addProperty("no_of_subjects", "1");
        info.addProperty("is_locked", "0");
        info.addProperty("state", quizStates.getOrDefault(u.id + "|" + t.id, ""));
        info.addProperty("lang_id", "1");
        JsonObject data = new JsonObject();
        data.add("basic_info", info);
        return s.ok(data);
    }

    /**
     * A study course's chapters with their files (get_all_file_info, which CourseRoutes serves and hands on here for
     * the courses it does not hold); null when the course is not a study course.
     */
    public StandInServer.Res fileInfo(StandInServer.Req req) {
        StudyCourse c = course(req.p("course_id"));
        if (c == null) return null;
        Store.User u = s.store.userFor(req);
        if (u == null) return s.fail("Your session has expired. Please sign in again.", "0");
        if (c.chapters.isEmpty()) return s.fail("No chapter found");
        JsonArray out = new JsonArray();
        for (Chapter ch : c.chapters) out.add(chapterJson(ch, u));
        return s.ok(out);
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private StandInServer.Res page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
        return s.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** The test page QuizWebView opens: the questions as a form that submits to test_series/submit. */
    StandInServer.Res testPage(StandInServer.Req req) {
        TestSeries t = testSeries.get(req.p("test_series_id"));
        Store.User u = s.store.users.get(req.p("user_id"));
        if (t == null || u == null) return page("Not found", "<p>This test is not available.</p>");
        quizStates.putIfAbsent(u.id + "|" + t.id, "0");
        StringBuilder b = new StringBuilder("<form method=\"post\" action=\"/index.php/web_view/test_series/submit\">"
                + "<input type=\"hidden\" name=\"test_series_id\" value=\"" + esc(t.id) + "\">"
                + "<input type=\"hidden\" name=\"user_id\" value=\"" + esc(u.id) + "\">");
        for (int i = 0; i < t.questions.size(); i++) {
            String[] q = t.questions.get(i);
            b.append("<p>").append(i + 1).append(". ").append(esc(q[0])).append("</p>");
            for (int o = 1; o < q.length; o++) {
                b.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(o).append("\">")
                        .append(esc(q[o])).append("</label><br>");
            }
        }
        b.append("<button type=\"submit\">Submit</button></form>");
        return page(t.name, b.toString());
    }

    /** A submitted test: marks it, keeps the user's score and state "1", and shows the result. */
    StandInServer.Res submitTest(StandInServer.Req req) {
        TestSeries t = testSeries.get(req.p("test_series_id"));
        Store.User u = s.store.users.get(req.p("user_id"));
        if (t == null || u == null) return page("Not found", "<p>This test is not available.</p>");
        int right = 0;
        for (int i = 0; i < t.questions.size(); i++) if (t.answers.get(i).equals(req.p("q" + i))) right++;
        quizStates.put(u.id + "|" + t.id, "1");
        scores.put(u.id + "|" + t.id, right);
        return resultPage(t, u);
    }

    StandInServer.Res resultPage(TestSeries t, Store.User u) {
        if (t == null || u == null) return page("Not found", "<p>This test is not available.</p>");
        Integer right = scores.get(u.id + "|" + t.id);
        if (right == null) return page(t.name, "<p>You have not submitted this test yet.</p>");
        return page(t.name, "<p>You got " + right + " of " + t.questions.size() + " right.</p>"
                + "<script>if (window.Android) Android.onQuizSubmitted();</script>");
    }

    /** The practice page of a study course, and its submission (questions answered so far). */
    StandInServer.Res practicePage(StandInServer.Req req) {
        StudyCourse c = courseOfPractice(req.p("practice_id"));
        Store.User u = s.store.users.get(req.p("user_id"));
        if (c == null || u == null) return page("Not found", "<p>This practice set is not available.</p>");
        int done = practiceAttempts.getOrDefault(u.id + "|" + c.practiceId, 0);
        return page(c.title + " practice", "<p>" + done + " of " + c.practiceQuestions + " questions answered.</p>"
                + "<form method=\"post\" action=\"/index.php/web_view/practice/submit\">"
                + "<input type=\"hidden\" name=\"practice_id\" value=\"" + esc(c.practiceId) + "\">"
                + "<input type=\"hidden\" name=\"user_id\" value=\"" + esc(u.id) + "\">"
                + "<input type=\"number\" name=\"answered\" min=\"1\"><button type=\"submit\">Save</button></form>");
    }

    @Override
    public void register(StandInServer s) {
        this.s = s;
        seed();

        // The pages QuizWebView loads for these quizzes and practice sets, and their form submissions (PracticeRoutes
        // registers the test pages again for its own tests and hands the calls for these quizzes on here).
        s.route("/index.php/web_view/test_series/start", this::testPage);
        s.route("/index.php/web_view/test_series/submit", this::submitTest);
        s.route("/index.php/web_view/test_series/result", req ->
                resultPage(testSeries.get(req.p("test_series_id")), s.store.users.get(req.p("user_id"))));
        s.route("/index.php/web_view/practice/start", this::practicePage);
        s.route("/index.php/web_view/practice/submit", req -> {
            StudyCourse c = courseOfPractice(req.p("practice_id"));
            Store.User u = s.store.users.get(req.p("user_id"));
            if (c == null || u == null) return page("Not found", "<p>This practice set is not available.</p>");
            int n = req.p("answered").matches("\\d+") ? Integer.parseInt(req.p("answered")) : 0;
            if (n > 0) practiceAttempts.merge(u.id + "|" + c.practiceId, n, Integer::sum);
            return practicePage(req);
        });

        // The dose menus of a stream.
        s.route("/index.php/data_model/fanwall/master_hit/daily_dose_menu", req -> {
            if (s.store.userFor(req) == null) return s.fail("Your session has expired. Please sign in again.", "0");
            JsonArray out = new JsonArray();
            for (Menu m : menus) if (m.masterId.equals(req.p("master_id"))) out.add(s.gson().toJsonTree(m));
            if (out.size() == 0) return s.fail("No daily dose found");
            return s.ok(out);
        });

        // The fan wall's dose searches (post_searching=user_post_type_quiz, _vocab, _article); every other call of the
        // path goes on to the feed's handler (FeedRoutes registers before this area).
        StandInServer.Handler feed = s.handler(FAN_WALL + "get_fan_wall_for_user");
        s.route(FAN_WALL + "get_fan_wall_for_user", req -> isDoseSearch(req) ? dosePosts(req, req.p("post_searching"))
                : feed != null ? feed.handle(req) : s.fail("No Feeds found."));

        // Current affairs and review of the day have their own fan-wall paths.
        s.route(FAN_WALL + "get_fan_wall_for_useruser_post_type_current_affair",
                req -> dosePosts(req, "user_post_type_current_affair"));
        s.route(FAN_WALL + "get_fan_wall_for_useruser_post_type_review", req -> dosePosts(req, "user_post_type_review"));

        // Bookmarks of posts (area 1) and study concepts (area 2).
        // Other posts' bookmarks go on to the feed's handlers (FeedRoutes registers before this area).
        for (String path : new String[]{"add_to_bookmarks", "remove_from_bookmarks"}) {
            StandInServer.Handler feedBookmark = s.handler("/index.php/data_model/user/post_bookmarks/" + path);
            boolean add = path.startsWith("add");
            s.route("/index.php/data_model/user/post_bookmarks/" + path, req ->
                    "2".equals(req.p("area")) || findPost(req.p("post_id")) != null || feedBookmark == null
                            ? bookmark(req, add) : feedBookmark.handle(req));
        }

        // The study courses of a stream (sub_cat).
        s.route(COURSE + "course/get_all_category_data", req -> {
            if (s.store.userFor(req) == null) return s.fail("Your session has expired. Please sign in again.", "0");
            JsonArray out = new JsonArray();
            for (StudyCourse c : courses) {
                if (!c.streamId.equals(req.p("sub_cat"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("title", c.title);
                o.addProperty("cover_image", c.cover);
                o.addProperty("description", c.description);
                o.addProperty("practice_id", c.practiceId);
                o.addProperty("segment_information", c.segments);
                out.add(o);
            }
            if (out.size() == 0) return s.fail("No Data Found.");
            return s.ok(out);
        });

        // The user opened a chapter (segment = course, section = topic).
        s.route(COURSE + "course/complete_element", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("Your session has expired. Please sign in again.", "0");
            if (course(req.p("segment_id")) == null) return s.fail("Course not found");
            learners.add(u.id + "|" + req.p("segment_id") + "|" + req.p("section_id"));
            return s.ok(new JsonObject(), "Marked as learning");
        });

        // The user's progress in a course's practice set.
        s.route(COURSE + "Test_series/get_practice_status", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("Your session has expired. Please sign in again.", "0");
            StudyCourse c = courseOfPractice(req.p("practice_id"));
            if (c == null) return s.fail("Practice not found");
            int total = Integer.parseInt(c.practiceQuestions);
            int done = Math.min(total, practiceAttempts.getOrDefault(u.id + "|" + c.practiceId, 0));
            JsonObject o = new JsonObject();
            o.addProperty("attempt", String.valueOf(done));
            o.addProperty("total_questions", String.valueOf(total));
            o.addProperty("percentage", String.valueOf(total == 0 ? 0 : done * 100.0 / total));
            return s.ok(o);
        });
    }
}
