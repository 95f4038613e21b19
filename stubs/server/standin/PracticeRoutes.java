/*
 * Backend stand-in routes of practice, test series and exam preparation: the institute's course catalog (courses by
 * stream and sub-exam, with their tiles, test sections, tests, questions and videos), the course pages the app walks
 * (landing page, view all, search, basic data, test/video lists by layer, the subject > unit > chapter > topic levels
 * of multi-subject courses) and the attempts of tests (start, save, result). Whether a user holds a course comes from
 * CourseRoutes (enrolments), so what is bought or added there unlocks the content here.
 */
package standin;

import com.cybevan.main.app.Utils.AES;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PracticeRoutes implements StandInServer.Area {

    static final String EXAM = "/index.php/data_model/courses/exam/";
    static final String COURSE = "/index.php/data_model/courses/course/";
    static final String RAW = "/data_model/courses/exam/";

    /** Course types (the course_type_master of the master hit) and how the practice tabs split them. */
    public static final String TYPE_COURSES = "1", TYPE_TESTS = "2", TYPE_NOTES = "3";

    public static class Question {
        public String id, question, description = "";
        public String[] options;
        /** The number (1..n) of the right option. */
        public String answer;
    }

    public static class Test {
        public String id, name, minutes = "30", marksPerQuestion = "4", negative = "1", langId = "1";
        /** Locked tests open only for a user who holds the course. */
        public boolean locked = true;
        /** The kind of test (a Total of its section row): "1" chapter tests, "2" mock tests. */
        public String kind = "1";
        public final List<Question> questions = new ArrayList<>();

        int totalMarks() {
            return questions.size() * Integer.parseInt(marksPerQuestion);
        }
    }

    public static class Video {
        public String id, title, description = "", url, token, thumbnail = "";
        /**
         * video_type "0" a stream file, "4" a YouTube live class (live_status "0" not started, "1" live, "2" ended),
         * "5" a live stream (an ExoPlayer link), "6" a DRM lecture (url names the protected media of VideoRoutes).
         */
        public String videoType = "0", liveStatus = "0";
        /** The Firebase chat node of a live class ("" none). */
        public String chatNode = "";
        public boolean locked = true;
        /** Seconds of a timed (VOD) stream lecture, and its index (time and title of each part). */
        public int playtime = 600;
        public final List<VideoRoutes.Bookmark> index = new ArrayList<>();
    }

    /** A concept note (Model FileMeta): a titled HTML text. */
    public static class Concept {
        public String id, title, description;
        public boolean locked;
    }

    /** A section of a course's content (layer-2 row): its tests, videos and concept notes. */
    public static class Section {
        public String id, title, color = "#3F51B5";
        public final List<Test> tests = new ArrayList<>();
        public final List<Video> videos = new ArrayList<>();
        public final List<Concept> concepts = new ArrayList<>();
    }

    public static class Course {
        public String id, title, description, mainCat, subCat, courseType = TYPE_COURSES;
        public String mrp = "0", sp = "0", validity = "365", cover = "", shareCash = "0", isExpired = "0";
        public int rollNoRequired = 0;
        /** The course page also lists all its content section by section (tile "raw", get_course_raw). */
        public boolean rawTile;
        public final List<Section> sections = new ArrayList<>();
        /** A multi-subject course (view_type "2") holds its content under subjects; "1" lists its chapters without units. */
        public final List<Level> subjects = new ArrayList<>();
        public String skipUnit = "0";

        boolean free() {
            return "0".equals(sp);
        }
    }

    /**
     * A level of a multi-subject course: subject, unit, chapter, topic or sub-topic. A level without children holds
     * its content as one of the course's sections (with the level's id), so the test and video lookups find it.
     */
    public static class Level {
        public String id, name;
        public final List<Level> children = new ArrayList<>();
        public Section content;
    }

    /** One user's attempt of a test: "0" while it runs, "1" once submitted. */
    public static class Attempt {
        public String id, userId, testId, state = "0", timeSpent = "0", created;
        public final Map<String, String> answers = new ConcurrentHashMap<>();
        public int correct, incorrect, skipped, marks;
    }

    public final Map<String, Course> courses = new java.util.LinkedHashMap<>();
    public final Map<String, Attempt> attempts = new ConcurrentHashMap<>();
    /** Roll numbers sent for a course campaign, by user id. */
    public final Map<String, String> rollNumbers = new ConcurrentHashMap<>();

    private StandInServer s;

    public PracticeRoutes() {
        Course jee = course("501", "JEE Main Crash Course", "Physics, Chemistry and Maths for JEE Main, with chapter tests.", "1", "11", "1999", "999");
        // Off its price for a student whom someone signed up with (is_refer_offer_available).
        jee.shareCash = "100";
        Section mech = section(jee, "601", "Mechanics");
        Test t1 = test(mech, "701", "Kinematics Test 1", false);
        question(t1, "801", "A body starts from rest with acceleration 2 m/s^2. Its speed after 5 s is", "2", "5 m/s", "10 m/s", "20 m/s", "25 m/s");
        question(t1, "802", "The SI unit of force is", "3", "joule", "watt", "newton", "pascal");
        Test t2 = test(mech, "702", "Laws of Motion Test", true);
        question(t2, "803", "Inertia of a body depends on its", "1", "mass", "volume", "speed", "shape");
        video(mech, "651", "Kinematics in one dimension", "https://media.academy.invalid/videos/kinematics.mp4", false);
        video(mech, "652", "Newton's laws explained", "https://media.academy.invalid/videos/newton.mp4", true);
        concept(mech, "661", "Equations of motion", "<p>v = u + at; s = ut + at<sup>2</sup>/2</p>", false);
        concept(mech, "662", "Friction", "<p>Limiting friction f = &mu;N</p>", true);
        // A free DRM lecture: the protected media of the institute's video library, played with an otp.
        video(section(jee, "603", "Heat and Thermodynamics"), "654", "Thermodynamics (protected)", "drm_thermo_795", false).videoType = "6";

        Course free = course("502", "GATE Aptitude Starter", "Free general aptitude practice for GATE.", "1", "13", "0", "0");
        Section apt = section(free, "611", "Quantitative Aptitude");
        Test t3 = test(apt, "711", "Percentages Quiz", true);
        question(t3, "811", "20% of 150 is", "2", "20", "30", "35", "40");
        question(t3, "812", "If a price rises from 200 to 250, the rise is", "4", "20%", "15%", "30%", "25%");
        Test t5 = test(apt, "712", "Aptitude Mock 1", true);
        t5.kind = "2";
        question(t5, "813", "The average of 4, 8 and 12 is", "2", "6", "8", "10", "12");
        Video aptLive = video(apt, "681", "Live: Aptitude Doubt Session", "https://www.youtube.com/watch?v=aptLive0681", false);
        aptLive.description = "Percentages and averages, live";
        aptLive.videoType = "4";
        aptLive.liveStatus = "1";
        aptLive.chatNode = "live_681";
        free.rawTile = true;

        Course neet = course("503", "NEET Biology Test Series", "Full-length NEET biology mock tests.", "2", "21", "1499", "1499");
        neet.courseType = TYPE_TESTS;
        // The test series asks its students once for their NEET roll number (campaign 7).
        neet.rollNoRequired = 7;
        Section mocks = section(neet, "621", "Mock Tests");
        Test t4 = test(mocks, "721", "Biology Mock 1", true);
        question(t4, "821", "The powerhouse of the cell is", "3", "nucleus", "ribosome", "mitochondrion", "golgi body");

        // Multi-subject courses: subject > unit > chapter > topic (> sub-topic), the content at the last level.
        Course adv = course("504", "JEE Advanced Complete Course", "Physics and Chemistry for JEE Advanced, subject by subject.", "1", "12", "4999", "3999");
        Level kinematics = level(level(level(adv.subjects, "1101", "Physics").children, "1111", "Mechanics").children, "1121", "Kinematics");
        Section straight = content(adv, level(kinematics.children, "1131", "Motion in a Straight Line"));
        Test t6 = test(straight, "731", "Straight Line Motion Quiz", false);
        question(t6, "831", "A car covers 100 m in 5 s at a constant speed. Its speed is", "3", "5 m/s", "10 m/s", "20 m/s", "25 m/s");
        Test t7 = test(straight, "732", "Relative Motion Test", true);
        question(t7, "832", "Cars at 60 km/h and 40 km/h move the same way. Their relative speed is", "1", "20 km/h", "50 km/h", "100 km/h", "2400 km/h");
        Video straightLive = video(straight, "671", "Displacement and velocity", "https://media.academy.invalid/videos/displacement.mp4", false);
        straightLive.videoType = "5";
        straightLive.liveStatus = "1";
        straightLive.chatNode = "live_671";
        video(straight, "672", "Relative velocity", "https://media.academy.invalid/videos/relative-velocity.mp4", true);
        Section range = content(adv, level(level(kinematics.children, "1132", "Projectile Motion").children, "1141", "Range and Maximum Height"));
        video(range, "673", "Range of a projectile", "https://media.academy.invalid/videos/projectile-range.mp4", true);
        Level moles = level(level(level(adv.subjects, "1102", "Chemistry").children, "1112", "Physical Chemistry").children, "1122", "Mole Concept");
        Test t8 = test(content(adv, level(moles.children, "1133", "Stoichiometry")), "733", "Stoichiometry Quiz", true);
        question(t8, "833", "The number of moles in 36 g of water is", "2", "1", "2", "3", "18");

        Course maths = course("505", "JEE Advanced Maths Free Chapters", "Free chapter-wise maths practice for JEE Advanced.", "1", "12", "0", "0");
        maths.skipUnit = "1";
        Level mathematics = level(maths.subjects, "1103", "Mathematics");
        level(level(mathematics.children, "1113", "Algebra").children, "1123", "Quadratic Equations");
        Level limits = level(level(mathematics.children, "1114", "Calculus").children, "1124", "Limits");
        Test t9 = test(content(maths, level(limits.children, "1134", "Standard Limits")), "734", "Standard Limits Quiz", true);
        question(t9, "834", "The limit of sin(x)/x as x tends to 0 is", "2", "0", "1", "infinity", "undefined");
    }

    private static Level level(List<Level> into, String id, String name) {
        Level l = new Level();
        l.id = id;
        l.name = name;
        into.add(l);
        return l;
    }

    /** The content of a last level: a section of the course under the level's id and name. */
    private static Section content(Course c, Level l) {
        l.content = section(c, l.id, l.name);
        return l.content;
    }

    private Course course(String id, String title, String desc, String mainCat, String subCat, String mrp, String sp) {
        Course c = new Course();
        c.id = id;
        c.title = title;
        c.description = desc;
        c.mainCat = mainCat;
        c.subCat = subCat;
        c.mrp = mrp;
        c.sp = sp;
        courses.put(id, c);
        return c;
    }

    private static Section section(Course c, String id, String title) {
        Section sec = new Section();
        sec.id = id;
        sec.title = title;
        c.sections.add(sec);
        return sec;
    }

    private static Test test(Section sec, String id, String name, boolean locked) {
        Test t = new Test();
        t.id = id;
        t.name = name;
        t.locked = locked;
        sec.tests.add(t);
        return t;
    }

    private static void concept(Section sec, String id, String title, String html, boolean locked) {
        Concept c = new Concept();
        c.id = id;
        c.title = title;
        c.description = html;
        c.locked = locked;
        sec.concepts.add(c);
    }

    private static void question(Test t, String id, String text, String answer, String... options) {
        Question q = new Question();
        q.id = id;
        q.question = text;
        q.answer = answer;
        q.options = options;
        t.questions.add(q);
    }

    private static Video video(Section sec, String id, String title, String url, boolean locked) {
        Video v = new Video();
        v.id = id;
        v.title = title;
        v.url = url;
        v.token = "tok-" + id;
        v.locked = locked;
        v.index.add(new VideoRoutes.Bookmark("1", "00:00:00", "Introduction"));
        v.index.add(new VideoRoutes.Bookmark("2", "00:05:00", "Solved examples"));
        sec.videos.add(v);
        return v;
    }

    // ---- lookups other areas use ----

    public Course courseOfTest(String testId) {
        for (Course c : courses.values())
            for (Section sec : c.sections)
                for (Test t : sec.tests) if (t.id.equals(testId)) return c;
        return null;
    }

    public Test test(String testId) {
        for (Course c : courses.values())
            for (Section sec : c.sections)
                for (Test t : sec.tests) if (t.id.equals(testId)) return t;
        return null;
    }

    Section section(Course c, String id) {
        for (Section sec : c.sections) if (sec.id.equals(id)) return sec;
        return null;
    }

    /** The level with this id among these levels and theirs, or null. */
    static Level levelOf(List<Level> levels, String id) {
        for (Level l : levels) {
            if (l.id.equals(id)) return l;
            Level found = levelOf(l.children, id);
            if (found != null) return found;
        }
        return null;
    }

    boolean holds(Store.User u, Course c) {
        return u != null && s.area(CourseRoutes.class).enrolled(u.id, c.id);
    }

    /** A locked item stays locked for u unless the course is free or u holds it. */
    boolean locked(boolean locked, Course c, Store.User u) {
        return locked && !c.free() && !holds(u, c);
    }

    /** course_type_master of the master hit: the course types the practice tabs are made of. */
    public JsonArray courseTypeMaster() {
        JsonArray a = new JsonArray();
        a.add(people(TYPE_COURSES, "Courses"));
        a.add(people(TYPE_TESTS, "Test Series"));
        a.add(people(TYPE_NOTES, "Notes"));
        return a;
    }

    /** section_divider of the master hit: which course types the course, test and notes tabs show. */
    public JsonObject sectionDivider() {
        JsonObject o = new JsonObject();
        o.addProperty("course_type_ids", TYPE_COURSES + "," + TYPE_TESTS);
        o.addProperty("test_type_ids", TYPE_TESTS);
        o.addProperty("notes_type_ids", TYPE_NOTES);
        return o;
    }

    private static JsonObject people(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    /** The courses of the given types (a comma list; empty: every type), most learners first, as courseRow answers them. */
    public JsonArray popular(String typeIds) {
        List<String> types = new ArrayList<>();
        for (String t : typeIds.split(",")) if (!t.trim().isEmpty()) types.add(t.trim());
        List<Course> list = new ArrayList<>();
        for (Course c : courses.values()) if (types.isEmpty() || types.contains(c.courseType)) list.add(c);
        list.sort((a, b) -> s.area(CourseRoutes.class).learners(b.id) - s.area(CourseRoutes.class).learners(a.id));
        JsonArray data = new JsonArray();
        for (Course c : list) data.add(courseRow(c));
        return data;
    }

    /** A course as Model.Courselist / Model.Courses.Course read it. */
    public JsonObject courseRow(Course c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("title", c.title);
        o.addProperty("description", c.description);
        o.addProperty("cover_image", c.cover);
        o.addProperty("desc_header_image", c.cover);
        o.addProperty("color_code", "#3F51B5");
        o.addProperty("view_type", c.subjects.isEmpty() ? "1" : "2");
        o.addProperty("course_sp", c.sp);
        o.addProperty("mrp", c.mrp);
        o.addProperty("validity", c.validity);
        o.addProperty("learner", String.valueOf(s.area(CourseRoutes.class).learners(c.id)));
        o.add("learner_list", new JsonArray());
        o.addProperty("course_attribute", "");
        o.addProperty("skip_unit", c.skipUnit);
        o.addProperty("is_live", "0");
        return o;
    }

    private JsonObject categoryInfo(String subCat) {
        JsonObject o = new JsonObject();
        o.addProperty("id", subCat);
        String name = subCat, parent = "";
        for (LoginRoutes.Category c : s.area(LoginRoutes.class).subExams) {
            if (c.id.equals(subCat)) {
                name = c.text_name;
                parent = c.parent_id;
            }
        }
        o.addProperty("name", name);
        o.addProperty("parent_id", parent);
        return o;
    }

    /** Quiz_Basic_Info of a test for a user: lock and attempt state. */
    JsonObject basicInfo(Test t, Course c, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("test_series_name", t.name);
        o.addProperty("time_in_mins", t.minutes);
        o.addProperty("total_questions", String.valueOf(t.questions.size()));
        o.addProperty("total_marks", String.valueOf(t.totalMarks()));
        o.addProperty("marks_per_question", t.marksPerQuestion);
        o.addProperty("negative_marking", t.negative);
        o.addProperty("no_of_subjects", "1");
        o.addProperty("lang_id", t.langId);
        o.addProperty("is_locked", locked(t.locked, c, u) ? "1" : "0");
        Attempt last = lastAttempt(u, t.id);
        o.addProperty("state", last == null ? "" : last.state);
        return o;
    }

    Attempt lastAttempt(Store.User u, String testId) {
        Attempt last = null;
        if (u == null) return null;
        for (Attempt a : attempts.values()) {
            if (a.userId.equals(u.id) && a.testId.equals(testId) && (last == null || Integer.parseInt(a.id) > Integer.parseInt(last.id))) last = a;
        }
        return last;
    }

    @Override
    public void register(StandInServer server) {
        this.s = server;
        webPages();
        // The media behind the courses' stream lectures and live streams.
        for (Course c : courses.values())
            for (Section sec : c.sections)
                for (Video v : sec.videos) {
                    if ("0".equals(v.videoType) || "5".equals(v.videoType)) s.files.put(java.net.URI.create(v.url).getPath(), VideoRoutes.twoQualityWebm());
                }

        // Practice tab: the courses of one course type in the chosen stream, grouped by sub-exam.
        s.route(COURSE + "get_landing_page_data_exam", req -> {
            Map<String, JsonArray> bySub = new java.util.LinkedHashMap<>();
            for (Course c : courses.values()) {
                if (!c.courseType.equals(req.p("course_type")) || !c.mainCat.equals(req.p("main_cat"))) continue;
                bySub.computeIfAbsent(c.subCat, k -> new JsonArray()).add(courseRow(c));
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> e : bySub.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("id", e.getKey());
                group.add("category_info", categoryInfo(e.getKey()));
                group.add("course_list", e.getValue());
                data.add(group);
            }
            if (data.size() == 0) return s.fail("No courses in this category yet.");
            return s.ok(data);
        });

        // View all of one sub-exam's courses of a type.
        s.route(COURSE + "get_all_category_data_exam", req -> {
            JsonArray data = new JsonArray();
            for (Course c : courses.values()) {
                if (c.courseType.equals(req.p("course_type")) && c.subCat.equals(req.p("sub_cat"))
                        && (req.p("main_cat").isEmpty() || c.mainCat.equals(req.p("main_cat")))) data.add(courseRow(c));
            }
            if (data.size() == 0) return s.fail("No courses in this category yet.");
            return s.ok(data);
        });

        // Suggested (popular) courses of the types asked (the home rows' "view all"), learners first.
        s.route("/index.php/data_model/fanwall/master_hit/get_popular_courses", req -> s.ok(popular(req.p("course_type_id"))));

        // Search by title or description, paged after last_course_id.
        s.route("/index.php/data_model/courses/Course/search_course_exam", req -> {
            String q = req.p("search_content").trim().toLowerCase();
            if (q.isEmpty()) return s.fail("Please type something to search.");
            JsonArray data = new JsonArray();
            boolean past = req.p("last_course_id").isEmpty();
            for (Course c : courses.values()) {
                if (!past) {
                    past = c.id.equals(req.p("last_course_id"));
                    continue;
                }
                if (c.title.toLowerCase().contains(q) || c.description.toLowerCase().contains(q)) data.add(courseRow(c));
            }
            if (data.size() == 0) return s.fail("No course found for \"" + req.p("search_content").trim() + "\".");
            return s.ok(data);
        });

        // A course's header, price, purchase state and tiles.
        s.route(EXAM + "get_basic_data", req -> {
            Course c = courses.get(req.p("id"));
            if (c == null) return s.fail("This course is not available.");
            Store.User u = s.store.userFor(req);
            String purchased = holds(u, c) ? "1" : "0";
            JsonObject basic = courseRow(c);
            basic.addProperty("image_icon", c.cover);
            basic.addProperty("l_text", c.subjects.isEmpty() ? c.sections.size() + " Sections" : c.subjects.size() + " Subjects");
            basic.addProperty("r_text", c.validity + " Days");
            basic.addProperty("share_cash", c.shareCash);
            basic.addProperty("is_purchased", purchased);
            basic.addProperty("is_expired", c.isExpired);
            basic.addProperty("roll_no_required", c.rollNoRequired != 0 && u != null && !rollNumbers.containsKey(u.id) ? c.rollNoRequired : 0);
            int tests = 0, videos = 0, concepts = 0;
            for (Section sec : c.sections) {
                tests += sec.tests.size();
                videos += sec.videos.size();
                concepts += sec.concepts.size();
            }
            JsonArray tiles = new JsonArray();
            if (tests > 0) tiles.add(tile("test", "Tests", tests));
            if (videos > 0) tiles.add(tile("video", "Videos", videos));
            if (concepts > 0) tiles.add(tile("concept", "Concepts", concepts));
            if (c.rawTile && tests + videos > 0) tiles.add(tile("raw", "All Content", tests + videos));
            if ("1".equals(req.p("data_required"))) {
                // One topic (or sub-topic) of a multi-subject course: its tiles carry their videos and tests.
                Level at = levelOf(c.subjects, req.p("sub_topic_id"));
                if (at == null) at = levelOf(c.subjects, req.p("topic_id"));
                if (at == null || at.content == null) return s.fail("Nothing is added to this topic yet.");
                tiles = new JsonArray();
                JsonObject videoTile = tile("video", "Videos", at.content.videos.size()), testTile = tile("test", "Tests", at.content.tests.size());
                JsonArray videoList = new JsonArray(), testList = new JsonArray();
                for (Video v : at.content.videos) videoList.add(videoRow(v, c, u));
                for (Test t : at.content.tests) testList.add(basicInfo(t, c, u));
                videoTile.add("list", videoList);
                testTile.add("list", testList);
                if (videoList.size() > 0) tiles.add(videoTile);
                if (testList.size() > 0) tiles.add(testTile);
            }
            JsonArray subjects = new JsonArray();
            for (Level l : c.subjects) subjects.add(levelRow(l));
            JsonObject data = new JsonObject();
            data.add("basic", basic);
            data.add("tiles", tiles);
            data.add("subjects", subjects);
            data.addProperty("is_purchased", purchased);
            return s.ok(data);
        });

        s.route(EXAM + "submit_roll_no", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            if (req.p("roll_no").trim().isEmpty()) return s.fail("Enter roll no.");
            rollNumbers.put(u.id, req.p("roll_no").trim());
            return s.ok(new JsonObject(), "Your roll number is saved.");
        });

        // A multi-subject course's units of one subject, each with its chapters (UnitData).
        s.route("/index.php/data_model/hierarchy/get_unit_chapter", req -> {
            Course c = courses.get(req.p("course_id"));
            Level subject = c == null ? null : levelOf(c.subjects, req.p("subject_id"));
            if (subject == null) return s.fail("This subject is not available.");
            JsonArray data = new JsonArray();
            for (Level unit : subject.children) {
                JsonObject o = levelRow(unit);
                o.add("chapter", new JsonArray());
                for (Level chapter : unit.children) o.getAsJsonArray("chapter").add(levelRow(chapter));
                data.add(o);
            }
            if (data.size() == 0) return s.fail("No units are added to this subject yet.");
            return s.ok(data);
        });

        // The topics of a chapter (or of a unit without chapters), each with its sub-topics (TopicData).
        s.route("/index.php/data_model/hierarchy/get_topic_subtopic", req -> {
            Course c = courses.get(req.p("course_id"));
            Level chapter = c == null ? null : levelOf(c.subjects, req.p("chapter_id"));
            if (chapter == null) return s.fail("This chapter is not available.");
            JsonArray data = new JsonArray();
            for (Level topic : chapter.children) {
                JsonObject o = levelRow(topic);
                int items = 0;
                o.add("sub_topic", new JsonArray());
                for (Level sub : topic.children) {
                    o.getAsJsonArray("sub_topic").add(levelRow(sub));
                    if (sub.content != null) items += sub.content.tests.size() + sub.content.videos.size();
                }
                if (topic.content != null) items += topic.content.tests.size() + topic.content.videos.size();
                o.addProperty("total_content", String.valueOf(items));
                data.add(o);
            }
            if (data.size() == 0) return s.fail("No topics are added to this chapter yet.");
            return s.ok(data);
        });

        // Tests of a course: layer 1 lists its sections, layer 3 the tests of one section (main_id).
        s.route(EXAM + "get_test_data", req -> {
            Course c = courses.get(req.p("id"));
            if (c == null) return s.fail("This course is not available.");
            Store.User u = s.store.userFor(req);
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            if ("3".equals(req.p("layer"))) {
                Section sec = section(c, req.p("main_id"));
                if (sec == null) return s.fail("No tests found.");
                String kind = req.p("test_type");
                for (Test t : sec.tests) if (kind.isEmpty() || kind.equals(t.kind)) list.add(basicInfo(t, c, u));
                data.addProperty("layer", "3");
            } else {
                // Layer "2" when each section holds one kind of test (rows open its tests); "1" when a
                // section holds several, so its row first lists the kinds.
                String layer = "2";
                for (Section sec : c.sections) {
                    if (sec.tests.isEmpty()) continue;
                    JsonObject row = sectionRow(sec, "1", "Test(s)", count(sec, "1"));
                    if (count(sec, "2") > 0) {
                        JsonObject mock = new JsonObject();
                        mock.addProperty("id", "2");
                        mock.addProperty("text", "Mock Test(s)");
                        mock.addProperty("count", String.valueOf(count(sec, "2")));
                        row.getAsJsonArray("total").add(mock);
                        layer = "1";
                    }
                    list.add(row);
                }
                data.addProperty("layer", layer);
            }
            if (list.size() == 0) return s.fail("No tests found.");
            data.add("list", list);
            return s.ok(data);
        });

        // Videos of a course: layer 1 lists its sections, layer 3 the videos of one section (topic_id).
        s.route(EXAM + "get_video_data", req -> {
            Course c = courses.get(req.p("id"));
            if (c == null) return s.fail("This course is not available.");
            Store.User u = s.store.userFor(req);
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            if ("3".equals(req.p("layer"))) {
                Section sec = section(c, req.p("topic_id"));
                if (sec == null) return s.fail("No videos found.");
                for (Video v : sec.videos) list.add(videoRow(v, c, u));
                data.addProperty("layer", "3");
            } else {
                for (Section sec : c.sections) {
                    if (!sec.videos.isEmpty()) list.add(sectionRow(sec, "2", "Video(s)", sec.videos.size()));
                }
                data.addProperty("layer", "2");
            }
            if (list.size() == 0) return s.fail("No videos found.");
            data.add("list", list);
            return s.ok(data);
        });

        // All content of a course (tile "raw"): one group per section, whose topics are its video lectures and tests.
        // (Both are relative paths of WebInterface, so they come without index.php.)
        s.route(RAW + "get_course_raw", req -> {
            Course c = courses.get(req.p("course_id"));
            if (c == null) return s.fail("This course is not available.");
            JsonArray data = new JsonArray();
            for (Section sec : c.sections) {
                JsonArray topics = new JsonArray();
                if (!sec.videos.isEmpty()) topics.add(rawTopic(sec.id + "-video", "Video Lectures", sec.videos.size()));
                if (!sec.tests.isEmpty()) topics.add(rawTopic(sec.id + "-test", "Practice Tests", sec.tests.size()));
                if (topics.size() == 0) continue;
                JsonObject group = new JsonObject();
                group.addProperty("id", sec.id);
                group.addProperty("name", sec.title);
                group.addProperty("image", "");
                group.add("topics", topics);
                data.add(group);
            }
            if (data.size() == 0) return s.fail("No content in this course yet.");
            return s.ok(data);
        });

        // One page (RAW_PAGE items) of a topic of get_course_raw, each item with its meta_type.
        s.route(RAW + "get_course_raw_cotent", req -> {
            Course c = courses.get(req.p("course_id"));
            String[] topic = req.p("topic_id").split("-");
            Section sec = c == null || topic.length != 2 ? null : section(c, topic[0]);
            if (sec == null) return s.fail("No Data Found.");
            Store.User u = s.store.userFor(req);
            List<JsonObject> items = new ArrayList<>();
            if ("video".equals(topic[1])) for (Video v : sec.videos) items.add(videoRow(v, c, u));
            if ("test".equals(topic[1])) for (Test t : sec.tests) items.add(basicInfo(t, c, u));
            int page = req.p("page").matches("\\d+") ? Integer.parseInt(req.p("page")) : 1;
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * RAW_PAGE; i >= 0 && i < items.size() && i < page * RAW_PAGE; i++) {
                items.get(i).addProperty("meta_type", topic[1]);
                data.add(items.get(i));
            }
            if (data.size() == 0) return s.fail("No more content in this topic.");
            return s.ok(data);
        });

        // Concept notes of a course: layer 1 lists its sections, layer 3 the notes of one section (topic_id).
        s.route(EXAM + "get_concept", req -> {
            Course c = courses.get(req.p("id"));
            if (c == null) return s.fail("This course is not available.");
            Store.User u = s.store.userFor(req);
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            if ("3".equals(req.p("layer"))) {
                Section sec = section(c, req.p("topic_id"));
                if (sec == null) return s.fail("No concepts found.");
                for (Concept n : sec.concepts) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", n.id);
                    o.addProperty("title", n.title);
                    o.addProperty("description", n.description);
                    o.addProperty("is_locked", locked(n.locked, c, u) ? "1" : "0");
                    o.addProperty("is_bookmarked", "0");
                    list.add(o);
                }
                data.addProperty("layer", "3");
            } else {
                for (Section sec : c.sections) {
                    if (!sec.concepts.isEmpty()) list.add(sectionRow(sec, "3", "Concept(s)", sec.concepts.size()));
                }
                data.addProperty("layer", "2");
            }
            if (list.size() == 0) return s.fail("No concepts found.");
            data.add("list", list);
            return s.ok(data);
        });

        // The playable link of a video, encrypted with Utils.AES from the video's token; a live stream's link (type 5)
        // goes out plain, as the app plays it.
        s.route("/index.php/data_model/fanwall/fan_wall/on_request_create_video_link", req -> {
            for (Course c : courses.values())
                for (Section sec : c.sections)
                    for (Video v : sec.videos) {
                        // The app names the video by its file URL, or (for a free video of a course not held) by its token.
                        if (v.url.equals(req.p("name")) || v.token.equals(req.p("name"))) {
                            JsonObject data = new JsonObject();
                            data.addProperty("link", "5".equals(v.videoType) ? v.url : AES.encrypt(v.url, AES.generatekey(v.token), AES.generateVector(v.token)));
                            return s.ok(data);
                        }
                    }
            return s.fail("This video is not available.");
        });

        // A test with its questions (no answers: the server marks the attempt).
        s.route("/index.php/data_model/courses/test_series/get_test_series_with_id", req -> {
            Test t = test(req.p("test_series_id"));
            // Daily-dose and study quizzes are held by DoseStudyRoutes.
            StandInServer.Res dose = t == null ? s.area(DoseStudyRoutes.class).testSeriesInfo(req) : null;
            if (dose != null) return dose;
            if (t == null) return s.fail("This test is not available.");
            Course c = courseOfTest(t.id);
            Store.User u = s.store.userFor(req);
            JsonObject info = basicInfo(t, c, u);
            if ("1".equals(info.get("is_locked").getAsString())) return s.fail("Please buy this course or add to my course");
            JsonObject data = new JsonObject();
            data.add("basic_info", info);
            JsonArray bank = new JsonArray();
            for (Question q : t.questions) bank.add(questionJson(q, false));
            data.add("question_bank", bank);
            return s.ok(data);
        });

        // Saves a submitted attempt, marks it and answers its test_segment_id.
        s.route("/index.php/data_model/courses/Test_series/save_test", req -> {
            Store.User u = s.store.userFor(req);
            Test t = test(req.p("test_series_id"));
            if (u == null) return s.fail("User not found");
            if (t == null) return s.fail("This test is not available.");
            Attempt a = new Attempt();
            a.id = s.store.nextId();
            a.userId = u.id;
            a.testId = t.id;
            a.timeSpent = req.p("time_spent");
            a.created = String.valueOf(System.currentTimeMillis() / 1000);
            JsonElement dump = req.p("question_dump").isEmpty() ? new JsonArray() : JsonParser.parseString(req.p("question_dump"));
            for (JsonElement e : dump.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String ans = o.has("answer") ? o.get("answer").getAsString() : "";
                if (!ans.isEmpty()) a.answers.put(o.get("question_id").getAsString(), ans);
            }
            mark(a, t);
            attempts.put(a.id, a);
            JsonObject data = new JsonObject();
            data.addProperty("test_segment_id", a.id);
            return s.ok(data, "Your test has been submitted.");
        });

        // The result of one attempt, with each question's answer and the user's.
        s.route("/index.php/data_model/courses/Test_series/get_test_series_result", req -> {
            Attempt a = attempts.get(req.p("test_segment_id"));
            Store.User u = s.store.userFor(req);
            if (a == null || u == null || !a.userId.equals(u.id)) return s.fail("No result found.");
            return s.ok(result(a));
        });

        // The tests a user has submitted, newest first.
        s.route("/index.php/data_model/courses/Test_series/get_user_given_test_series", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            List<Attempt> mine = new ArrayList<>();
            for (Attempt a : attempts.values()) if (a.userId.equals(u.id) && "1".equals(a.state)) mine.add(a);
            mine.sort((x, y) -> Integer.parseInt(y.id) - Integer.parseInt(x.id));
            JsonArray data = new JsonArray();
            for (Attempt a : mine) {
                Test t = test(a.testId);
                JsonObject o = new JsonObject();
                o.addProperty("test_segment_id", a.id);
                o.addProperty("test_series_name", t.name);
                o.addProperty("marks", String.valueOf(a.marks));
                o.addProperty("total_marks", String.valueOf(t.totalMarks()));
                o.addProperty("creation_time", a.created);
                data.add(o);
            }
            if (data.size() == 0) return s.fail("You have not taken any test yet.");
            return s.ok(data);
        });
    }

    /** Marks a submitted attempt: marks_per_question for each right answer, negative_marking off for each wrong one. */
    static void mark(Attempt a, Test t) {
        int per = Integer.parseInt(t.marksPerQuestion), neg = Integer.parseInt(t.negative);
        a.correct = a.incorrect = a.skipped = 0;
        for (Question q : t.questions) {
            String ans = a.answers.get(q.id);
            if (ans == null) a.skipped++;
            else if (ans.equals(q.answer)) a.correct++;
            else a.incorrect++;
        }
        a.marks = a.correct * per - a.incorrect * neg;
        a.state = "1";
    }

    // ---- the test pages that CustomViews.QuizWebView shows (index.php/web_view/...) ----

    /**
     * Registers one of the test pages. The daily-dose and study quizzes' tests are DoseStudyRoutes' (which registers
     * the same pages before this area): a call naming one of those goes on to its page.
     */
    private void testPage(String path, StandInServer.Handler own) {
        StandInServer.Handler dose = s.handler(path);
        s.route(path, req -> dose != null && s.area(DoseStudyRoutes.class).testSeries.containsKey(req.p("test_series_id"))
                ? dose.handle(req) : own.handle(req));
    }

    private void webPages() {
        String base = "/index.php/web_view/test_series/";
        // Starts (or resumes) the user's attempt: the attempt is kept "0" (in progress) until it is submitted.
        testPage(base + "start", req -> {
            Test t = test(req.p("test_series_id"));
            Store.User u = s.store.users.get(req.p("user_id"));
            if (t == null || u == null) return page("Test", "<p>This test is not available.</p>");
            Course c = courseOfTest(t.id);
            if (locked(t.locked, c, u)) return page(t.name, "<p>Please buy this course or add to my course</p>");
            Attempt a = lastAttempt(u, t.id);
            if (a == null || !"0".equals(a.state)) {
                a = new Attempt();
                a.id = s.store.nextId();
                a.userId = u.id;
                a.testId = t.id;
                a.created = String.valueOf(System.currentTimeMillis() / 1000);
                attempts.put(a.id, a);
            }
            StringBuilder b = new StringBuilder("<form method='post' action='submit' onsubmit='if(window.Android)Android.onQuizSubmitted()'>");
            b.append("<input type='hidden' name='attempt_id' value='").append(a.id).append("'>");
            b.append("<input type='hidden' name='user_id' value='").append(u.id).append("'>");
            int n = 1;
            for (Question q : t.questions) {
                b.append("<p><b>Q").append(n++).append(".</b> ").append(esc(q.question)).append("</p>");
                for (int i = 0; i < q.options.length; i++) {
                    b.append("<label><input type='radio' name='q_").append(q.id).append("' value='").append(i + 1).append("'> ")
                            .append(esc(q.options[i])).append("</label><br>");
                }
            }
            b.append("<p><button type='submit'>Submit</button></p></form>");
            return page(t.name + " (" + t.minutes + " min)", b.toString());
        });

        testPage(base + "submit", req -> {
            Attempt a = attempts.get(req.p("attempt_id"));
            if (a == null || !a.userId.equals(req.p("user_id")) || !"0".equals(a.state)) return page("Test", "<p>This attempt is already submitted.</p>");
            Test t = test(a.testId);
            for (Question q : t.questions) {
                if (!req.p("q_" + q.id).isEmpty()) a.answers.put(q.id, req.p("q_" + q.id));
            }
            a.timeSpent = String.valueOf(System.currentTimeMillis() / 1000 - Long.parseLong(a.created));
            mark(a, t);
            return resultPage(a);
        });

        testPage(base + "result", req -> {
            Store.User u = s.store.users.get(req.p("user_id"));
            Attempt a = lastAttempt(u, req.p("test_series_id"));
            if (a == null || !"1".equals(a.state)) return page("Result", "<p>No result found.</p>");
            return resultPage(a);
        });
    }

    private StandInServer.Res resultPage(Attempt a) {
        Test t = test(a.testId);
        StringBuilder b = new StringBuilder("<p>Score: ").append(a.marks).append(" / ").append(t.totalMarks())
                .append("<br>Correct: ").append(a.correct).append(" | Incorrect: ").append(a.incorrect)
                .append(" | Not attempted: ").append(a.skipped).append("</p>");
        int n = 1;
        for (Question q : t.questions) {
            String mine = a.answers.get(q.id);
            b.append("<p><b>Q").append(n++).append(".</b> ").append(esc(q.question)).append("<br>Your answer: ")
                    .append(mine == null ? "Not attempted" : esc(q.options[Integer.parseInt(mine) - 1]))
                    .append("<br>Correct answer: ").append(esc(q.options[Integer.parseInt(q.answer) - 1])).append("</p>");
        }
        b.append("<button onclick='if(window.Android)Android.closeQuiz()'>Close</button>");
        return page(t.name + ": Result", b.toString());
    }

    private StandInServer.Res page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width'><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return s.bytes(html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    JsonObject result(Attempt a) {
        Test t = test(a.testId);
        JsonObject data = new JsonObject();
        data.addProperty("test_series_name", t.name);
        data.addProperty("marks", String.valueOf(a.marks));
        data.addProperty("total_marks", String.valueOf(t.totalMarks()));
        data.addProperty("correct_count", String.valueOf(a.correct));
        data.addProperty("incorrect_count", String.valueOf(a.incorrect));
        data.addProperty("non_attempt", String.valueOf(a.skipped));
        data.addProperty("time_spent", a.timeSpent);
        JsonArray bank = new JsonArray();
        for (Question q : t.questions) {
            JsonObject o = questionJson(q, true);
            o.addProperty("user_answer", a.answers.getOrDefault(q.id, ""));
            bank.add(o);
        }
        data.add("question_bank", bank);
        return data;
    }

    private static JsonObject questionJson(Question q, boolean withAnswer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", q.id);
        o.addProperty("question", q.question);
        for (int i = 0; i < q.options.length; i++) o.addProperty("option_" + (i + 1), q.options[i]);
        if (withAnswer) {
            o.addProperty("answer", q.answer);
            o.addProperty("description", q.description);
        }
        return o;
    }

    private static JsonObject levelRow(Level l) {
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("name", l.name);
        o.addProperty("image", "");
        o.addProperty("is_live", "0");
        return o;
    }

    private static JsonObject tile(String type, String name, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("tile_name", name);
        o.addProperty("count", String.valueOf(count));
        return o;
    }

    static final int RAW_PAGE = 10;

    private static JsonObject rawTopic(String id, String name, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("image", "");
        o.addProperty("is_live", "0");
        o.addProperty("total_content", String.valueOf(count));
        return o;
    }

    private static int count(Section sec, String kind) {
        int n = 0;
        for (Test t : sec.tests) if (kind.equals(t.kind)) n++;
        return n;
    }

    private static JsonObject sectionRow(Section sec, String totalId, String label, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("id", sec.id);
        o.addProperty("main_id", sec.id);
        o.addProperty("title", sec.title);
        o.addProperty("text", sec.title);
        o.addProperty("c_code", sec.color);
        o.addProperty("image_icon", "");
        o.addProperty("is_live", "0");
        JsonArray total = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("id", totalId);
        t.addProperty("text", label);
        t.addProperty("count", String.valueOf(count));
        total.add(t);
        o.add("total", total);
        return o;
    }

    /**
     * A video as Model.Video reads it; a stream file's link is fetched (encrypted) with on_request_create_video_link,
     * a YouTube live class's link comes here, encrypted with its token (Utils.AES).
     */
    private JsonObject videoRow(Video v, Course c, Store.User u) {
        JsonObject o = new JsonObject();
        boolean live = "4".equals(v.videoType) || "5".equals(v.videoType);
        o.addProperty("id", v.id);
        o.addProperty("title", v.title);
        o.addProperty("description", v.description);
        o.addProperty("thumbnail_url", v.thumbnail);
        o.addProperty("file_url", "4".equals(v.videoType) ? AES.encrypt(v.url, AES.generatekey(v.token), AES.generateVector(v.token)) : v.url);
        o.addProperty("URL", v.url);
        o.addProperty("file_type", "video");
        o.addProperty("video_type", v.videoType);
        o.addProperty("live_status", v.liveStatus);
        o.addProperty("is_live", live && "1".equals(v.liveStatus) ? "1" : "0");
        o.addProperty("chat_node", v.chatNode);
        o.addProperty("is_vod", "1");
        o.addProperty("token", v.token);
        o.addProperty("is_locked", locked(v.locked, c, u) ? "1" : "0");
        // The stream player's timer, index and bookmarks: the view time and bookmarks VideoRoutes keeps per user.
        VideoRoutes player = s.area(VideoRoutes.class);
        String key = (u == null ? "" : u.id) + "/" + v.id;
        o.addProperty("playtime", String.valueOf(v.playtime));
        o.addProperty("remaining_time", String.valueOf(player.timeLeft.getOrDefault(key, v.playtime)));
        o.add("index", s.gson().toJsonTree(v.index));
        o.add("bookmark", s.gson().toJsonTree(player.bookmarks.getOrDefault(key, new ArrayList<>())));
        return o;
    }
}
