/*
 * Backend stand-in routes of courses, curriculum, free enrolment and purchase: each user's enrolments ("My
 * Courses"), the course page and its curriculum files, coupons, reward points, and the payment transactions. A paid
 * course is enrolled only by complete_course_transaction for a transaction that initialize_course_transaction opened
 * for that user and course; a free one by free_course_transaction. For Paytm the merchant's server also signs the
 * order (generateChecksum.php) and answers its status (TxnStatus.php). The catalog itself lives in PracticeRoutes.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CourseRoutes implements StandInServer.Area {

    static final String COURSE = "/index.php/data_model/courses/Course/";

    /** A payment opened by initialize_course_transaction. */
    public static class Transaction {
        public String id, userId, courseId, amount, coupon, pointsUsed, postTransactionId;
        public boolean completed;
        /** Paytm: the checksum made for this order, and the status the last status check answered. */
        public String checksum, gatewayStatus;
    }

    /** A coupon: flat (type "1", value in rupees) or percent (type "2"). */
    public static class Coupon {
        public String code, type, value;

        Coupon(String code, String type, String value) {
            this.code = code;
            this.type = type;
            this.value = value;
        }
    }

    /** Course ids each user holds, by user id. */
    public final Map<String, Set<String>> enrolments = new ConcurrentHashMap<>();
    public final Map<String, Transaction> transactions = new ConcurrentHashMap<>();
    public final Map<String, Coupon> coupons = new ConcurrentHashMap<>();
    /**
     * Groups of files the institute added to a course's curriculum (title, topic_id, file_meta as Curriculam.File_meta
     * reads it), by course id; a file's is_locked is the institute's flag, answered through the course lock rule.
     */
    public final Map<String, JsonArray> curriculum = new ConcurrentHashMap<>();
    /** The notes' files, as their upload left them on the file server (served by path). */
    static final String PERCENTAGES_NOTES = "/uploads/notes/percentages-notes.pdf", KINEMATICS_SHEET = "/uploads/notes/kinematics-formula-sheet.pdf";

    /** Reviews of a course by user id: rating, text, time. */
    public final Map<String, Map<String, String[]>> reviews = new ConcurrentHashMap<>();
    /** The institute's teacher (Store user "2") teaches its courses. */
    static final String INSTRUCTOR_ID = "2";

    private StandInServer s;

    public CourseRoutes() {
        coupons.put("SAVE100", new Coupon("SAVE100", "1", "100"));
        coupons.put("HALF", new Coupon("HALF", "2", "50"));
        curriculum.put("502", notes(fileMeta("9001", "Percentages Notes", "Short notes", "pdf", "https://files.example.com" + PERCENTAGES_NOTES, true)));
        curriculum.put("501", notes(fileMeta("9002", "Kinematics Formula Sheet", "All of kinematics on one page", "pdf", "https://files.example.com" + KINEMATICS_SHEET, true)));
    }

    /** One "Notes" group of curriculum files. */
    private static JsonArray notes(JsonObject... files) {
        JsonArray meta = new JsonArray();
        for (JsonObject f : files) meta.add(f);
        JsonObject group = new JsonObject();
        group.addProperty("title", "Notes");
        group.addProperty("topic_id", "n1");
        group.add("file_meta", meta);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    public boolean enrolled(String userId, String courseId) {
        Set<String> mine = enrolments.get(userId);
        return mine != null && mine.contains(courseId);
    }

    public int learners(String courseId) {
        int n = 0;
        for (Set<String> mine : enrolments.values()) if (mine.contains(courseId)) n++;
        return n;
    }

    void enrol(String userId, String courseId) {
        enrolments.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()).add(courseId);
    }

    private PracticeRoutes catalog() {
        return s.area(PracticeRoutes.class);
    }

    @Override
    public void register(StandInServer server) {
        this.s = server;
        s.files.put(PERCENTAGES_NOTES, "%PDF-1.4\n% percentages notes\n%%EOF\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        s.files.put(KINEMATICS_SHEET, "%PDF-1.4\n% kinematics formula sheet\n%%EOF\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII));

        // Course reviews: one per user, who can edit or delete it; the list is paged after last_review_id.
        String reviewsBase = "/index.php/data_model/courses/Course_rating_reviews/";
        s.route(reviewsBase + "get_list_of_reviews", req -> {
            Map<String, String[]> mine = reviews.getOrDefault(req.p("course_id"), Map.of());
            JsonArray data = new JsonArray();
            boolean past = req.p("last_review_id").isEmpty();
            for (Map.Entry<String, String[]> e : new java.util.TreeMap<>(mine).entrySet()) {
                String id = req.p("course_id") + "-" + e.getKey();
                if (!past) {
                    past = id.equals(req.p("last_review_id"));
                    continue;
                }
                Store.User author = s.store.users.get(e.getKey());
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("user_id", e.getKey());
                o.addProperty("name", author == null ? "" : author.name);
                o.addProperty("profile_picture", author == null ? "" : author.profile_picture);
                o.addProperty("rating", e.getValue()[0]);
                o.addProperty("text", e.getValue()[1]);
                o.addProperty("creation_time", e.getValue()[2]);
                data.add(o);
            }
            if (data.size() == 0) return s.fail("No reviews yet.");
            return s.ok(data);
        });
        StandInServer.Handler saveReview = req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            if (catalog().courses.get(req.p("course_id")) == null) return s.fail("This course is not available.");
            if (req.p("rating").isEmpty() || "0".equals(req.p("rating"))) return s.fail("Please give a rating.");
            if (req.p("text").trim().isEmpty()) return s.fail("Please write your review.");
            reviews.computeIfAbsent(req.p("course_id"), k -> new ConcurrentHashMap<>())
                    .put(u.id, new String[]{req.p("rating"), req.p("text").trim(), String.valueOf(System.currentTimeMillis())});
            return s.ok(new JsonObject(), "Review saved");
        };
        s.route(reviewsBase + "add_review_to_course", saveReview);
        s.route(reviewsBase + "edit_review_to_course", saveReview);
        s.route(reviewsBase + "delete_review_from_course", req -> {
            Store.User u = s.store.userFor(req);
            Map<String, String[]> mine = reviews.get(req.p("course_id"));
            if (u == null || mine == null || mine.remove(u.id) == null) return s.fail("No review to delete.");
            return s.ok(new JsonObject(), "Review deleted");
        });

        s.route("/index.php/data_model/courses/Instructor/get_instructor_profile", req -> {
            Store.User t = s.store.users.get(req.p("instructor_id"));
            if (t == null || !"1".equals(t.is_expert)) return s.fail("No instructor details for this course.");
            JsonObject data = new JsonObject();
            data.addProperty("id", t.id);
            data.addProperty("name", t.name);
            data.addProperty("designation", "Faculty");
            data.addProperty("description", "Teaches " + catalog().courses.size() + " courses at the institute.");
            data.addProperty("profile_picture", t.profile_picture);
            data.addProperty("rating", "0");
            return s.ok(data);
        });

        // Enrols the user in a free course (or one a coupon makes free).
        s.route(COURSE + "free_course_transaction", req -> {
            Store.User u = s.store.userFor(req);
            PracticeRoutes.Course c = catalog().courses.get(req.p("course_id"));
            if (u == null) return s.fail("User not found");
            if (c == null) return s.fail("This course is not available.");
            if (!c.free() && price(c, req.p("coupon_applied")) > 0) return s.fail("This course is not free.");
            if (enrolled(u.id, c.id)) return s.fail("This course is already in My Courses.");
            enrol(u.id, c.id);
            return s.ok(new JsonObject(), "Course added to My Courses.");
        });

        s.route("/index.php/data_model/courses/my_courses/get_list_of_my_courses", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            JsonArray data = new JsonArray();
            for (PracticeRoutes.Course c : catalog().courses.values()) if (enrolled(u.id, c.id)) data.add(catalog().courseRow(c));
            if (data.size() == 0) return s.fail("You have not enrolled in any course yet.");
            return s.ok(data);
        });

        // The course page (SingleCourseData).
        s.route(PracticeRoutes.COURSE + "get_single_course_info_raw", req -> {
            PracticeRoutes.Course c = catalog().courses.get(req.p("course_id"));
            if (c == null) return s.fail("This course is not available.");
            Store.User u = s.store.userFor(req);
            JsonObject data = catalog().courseRow(c);
            data.addProperty("is_purchased", u != null && enrolled(u.id, c.id) ? "1" : "0");
            data.addProperty("gst", "0");
            data.addProperty("instructor_id", INSTRUCTOR_ID);
            data.addProperty("rating", String.valueOf(rating(c.id)));
            data.addProperty("review_count", String.valueOf(reviews.getOrDefault(c.id, Map.of()).size()));
            return s.ok(data);
        });

        s.route(COURSE + "get_all_file_info", req -> {
            PracticeRoutes.Course c = catalog().courses.get(req.p("course_id"));
            // Study courses' chapters are held by DoseStudyRoutes.
            StandInServer.Res study = c == null ? s.area(DoseStudyRoutes.class).fileInfo(req) : null;
            if (study != null) return study;
            if (c == null) return s.fail("This course is not available.");
            Store.User u = s.store.userFor(req);
            // One group per section of the course (its tests and videos), then any files added to the course.
            JsonArray data = new JsonArray();
            for (PracticeRoutes.Section sec : c.sections) {
                JsonArray meta = new JsonArray();
                for (PracticeRoutes.Test t : sec.tests) {
                    // A test row names its test in "link" and its last submitted attempt in "is_user_attemp".
                    JsonObject m = fileMeta(t.id, t.name, t.questions.size() + " Questions", "test", t.id, catalog().locked(t.locked, c, u));
                    PracticeRoutes.Attempt last = catalog().lastAttempt(u, t.id);
                    m.addProperty("is_user_attemp", last != null && "1".equals(last.state) ? last.id : "");
                    meta.add(m);
                }
                for (PracticeRoutes.Video v : sec.videos) meta.add(fileMeta(v.id, v.title, v.description, "video", v.url, catalog().locked(v.locked, c, u)));
                JsonObject group = new JsonObject();
                group.addProperty("title", sec.title);
                group.addProperty("topic_id", sec.id);
                group.add("file_meta", meta);
                data.add(group);
            }
            JsonArray files = curriculum.get(c.id);
            for (int i = 0; files != null && i < files.size(); i++) {
                JsonObject group = files.get(i).getAsJsonObject().deepCopy();
                for (com.google.gson.JsonElement f : group.getAsJsonArray("file_meta")) {
                    JsonObject m = f.getAsJsonObject();
                    boolean locked = catalog().locked("1".equals(m.get("is_locked").getAsString()), c, u);
                    m.addProperty("is_locked", locked ? "1" : "0");
                    m.addProperty("tag", locked ? "1" : "0");
                }
                data.add(group);
            }
            if (data.size() == 0) return s.fail("No files in this course yet.");
            return s.ok(data);
        });

        // The wallet (get_user_rewards) is answered by ProfileRoutes, which keeps every user's reward ledger.

        // A course's refer discount (share_cash) is offered once someone signed up with the user's refer code.
        s.route(PracticeRoutes.COURSE + "is_refer_offer_available", req -> {
            PracticeRoutes.Course c = catalog().courses.get(req.p("course_id"));
            if (c == null) return s.fail("This course is not available.");
            if (referOff(s.store.userFor(req), c) == 0) return s.fail("No refer offer is available for you.");
            return s.ok(new JsonObject(), "Refer offer available.");
        });

        s.route(PracticeRoutes.COURSE + "apply_coupon_code", req -> {
            PracticeRoutes.Course c = catalog().courses.get(req.p("course_id"));
            Coupon k = coupons.get(req.p("coupon_code").trim().toUpperCase());
            if (c == null) return s.fail("This course is not available.");
            if (k == null) return s.fail("Invalid coupon code.");
            JsonObject data = new JsonObject();
            data.addProperty("coupon_type", k.type);
            data.addProperty("coupon_value", k.value);
            return s.ok(data, "Coupon applied.");
        });

        // Opens a payment for what the invoice shows; the gateway then takes it, and complete_course_transaction closes it.
        s.route(COURSE + "initialize_course_transaction", req -> {
            Store.User u = s.store.userFor(req);
            PracticeRoutes.Course c = catalog().courses.get(req.p("course_id"));
            if (u == null) return s.fail("User not found");
            if (c == null) return s.fail("This course is not available.");
            if (enrolled(u.id, c.id)) return s.fail("This course is already in My Courses.");
            // The amount must cover the price after the coupon, less the reward points redeemed and any refer discount.
            int points = 0, amount;
            try {
                points = req.p("points_used").isEmpty() ? 0 : Integer.parseInt(req.p("points_used"));
                amount = (int) Math.round(Double.parseDouble(req.p("course_price")));
            } catch (NumberFormatException e) {
                return s.fail("The amount does not match the course price.");
            }
            if (points > s.area(ProfileRoutes.class).coins(u.id) || amount + points / 10 + referOff(u, c) < price(c, req.p("coupon_applied"))) {
                return s.fail("The amount does not match the course price.");
            }
            Transaction t = new Transaction();
            t.id = "TXN" + s.store.nextId();
            t.userId = u.id;
            t.courseId = c.id;
            t.amount = req.p("course_price");
            t.coupon = req.p("coupon_applied");
            t.pointsUsed = req.p("points_used");
            transactions.put(t.id, t);
            JsonObject data = new JsonObject();
            data.addProperty("pre_transaction_id", t.id);
            return s.ok(data);
        });

        // Closes a payment the gateway reported paid: the course joins the user's courses.
        s.route(COURSE + "complete_course_transaction", req -> {
            Store.User u = s.store.userFor(req);
            Transaction t = transactions.get(req.p("pre_transaction_id"));
            if (u == null) return s.fail("User not found");
            if (t == null || !t.userId.equals(u.id) || !t.courseId.equals(req.p("course_id"))) return s.fail("No such transaction.");
            if (req.p("post_transaction_id").isEmpty()) return s.fail("The payment is not complete.");
            if (t.completed) return s.fail("This transaction is already complete.");
            t.completed = true;
            t.postTransactionId = req.p("post_transaction_id");
            enrol(u.id, t.courseId);
            if (!t.pointsUsed.isEmpty() && !"0".equals(t.pointsUsed)) {
                try {
                    s.area(ProfileRoutes.class).addReward(u.id, "Course purchase", "0", -Integer.parseInt(t.pointsUsed), u.name, System.currentTimeMillis());
                } catch (NumberFormatException ignored) {
                    // points_used is sent as the app formats it
                }
            }
            return s.ok(new JsonObject(), "Payment received. The course is now in My Courses.");
        });

        // Paytm: the merchant's checksum of an order that initialize_course_transaction opened, made from the order's
        // values and the institute's merchant key; answered in Paytm's own shape, without the envelope.
        s.route("/Paytm/generateChecksum.php", req -> {
            Store.Institute inst = s.store.institutes.get(Store.INSTITUTE_ID);
            Transaction t = transactions.get(req.p("ORDER_ID"));
            if (t == null || !t.userId.equals(req.p("CUST_ID"))) return s.fail("No such order.");
            if (!inst.paymentMerchantId.equals(req.p("MID"))) return s.fail("Unknown merchant.");
            if (!t.amount.equals(req.p("TXN_AMOUNT"))) return s.fail("The amount does not match the order.");
            if (t.completed) return s.fail("This order is already paid.");
            java.util.TreeMap<String, String> order = new java.util.TreeMap<>(req.params);
            order.remove("SERVER");
            t.checksum = sha256(String.join("|", order.values()) + "|" + inst.paymentMerchantKey);
            JsonObject o = new JsonObject();
            o.addProperty("CHECKSUMHASH", t.checksum);
            o.addProperty("ORDER_ID", t.id);
            o.addProperty("payt_STATUS", "1");
            return raw(o);
        });

        // Paytm: the status of an order as the merchant's server learns it: paid once its payment is completed here
        // with the gateway's TXNID, pending while it has a checksum but no payment; kept on the order.
        s.route("/Paytm/TxnStatus.php", req -> {
            Store.Institute inst = s.store.institutes.get(Store.INSTITUTE_ID);
            Transaction t = transactions.get(req.p("ORDERID"));
            JsonObject o = new JsonObject();
            o.addProperty("MID", req.p("MID"));
            o.addProperty("ORDERID", req.p("ORDERID"));
            if (t == null || t.checksum == null || !inst.paymentMerchantId.equals(req.p("MID"))) {
                o.addProperty("STATUS", "TXN_FAILURE");
                o.addProperty("RESPCODE", "334");
                o.addProperty("RESPMSG", "Invalid Order ID");
                return raw(o);
            }
            t.gatewayStatus = t.completed ? "TXN_SUCCESS" : "PENDING";
            o.addProperty("TXNID", t.postTransactionId == null ? "" : t.postTransactionId);
            o.addProperty("TXNAMOUNT", t.amount);
            o.addProperty("STATUS", t.gatewayStatus);
            o.addProperty("RESPCODE", t.completed ? "01" : "400");
            o.addProperty("RESPMSG", t.completed ? "Txn Success" : "Transaction status not confirmed yet.");
            return raw(o);
        });
    }

    private static JsonObject fileMeta(String id, String title, String desc, String file, String link, boolean locked) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        o.addProperty("description", desc);
        o.addProperty("file", file);
        o.addProperty("link", link);
        o.addProperty("image", "");
        o.addProperty("is_locked", locked ? "1" : "0");
        // "tag" "0" marks a free preview that opens without the course.
        o.addProperty("tag", locked ? "1" : "0");
        return o;
    }

    private StandInServer.Res raw(JsonObject o) {
        return s.bytes(o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/json");
    }

    static String sha256(String text) throws java.security.NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The mean rating of a course, 0 without reviews. */
    float rating(String courseId) {
        Map<String, String[]> mine = reviews.getOrDefault(courseId, Map.of());
        float sum = 0;
        for (String[] r : mine.values()) sum += Float.parseFloat(r[0]);
        return mine.isEmpty() ? 0 : sum / mine.size();
    }

    /**
     * The refer discount of a course for a user: its share_cash once another user registered with the user's id as
     * refer_code (as LoginRoutes keeps the sign-up's refer_code), else 0.
     */
    int referOff(Store.User u, PracticeRoutes.Course c) {
        if (u == null) return 0;
        for (Store.User invited : s.store.users.values()) {
            if (u.id.equals(invited.extra.get("refer_code")) && !invited.id.equals(u.id)) return Integer.parseInt(c.shareCash);
        }
        return 0;
    }

    /** The price after a coupon, in whole rupees. */
    int price(PracticeRoutes.Course c, String code) {
        int sp = Integer.parseInt(c.sp);
        Coupon k = code == null ? null : coupons.get(code.trim().toUpperCase());
        if (k == null) return sp;
        int v = Integer.parseInt(k.value);
        return Math.max(0, "1".equals(k.type) ? sp - v : sp - sp * v / 100);
    }
}
