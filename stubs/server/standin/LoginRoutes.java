/*
 * Backend stand-in routes of sign-in, sign-up, OTP, passwords, partner id, exam choice: checks the users the Store
 * holds, issues a jwt per sign-in, makes a fresh OTP per request, and keeps the streams and sub-exams (the exam
 * choice master data) and each user's saved choice.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginRoutes implements StandInServer.Area {

    static final String BASE = "/index.php/data_model/user/";

    /** A stream (main category) or a sub-exam (parent_id = its stream) of the exam choice. */
    public static class Category {
        public String id, parent_id, text_name, image = "", color, subject_ids = "";

        Category(String id, String parentId, String name, String color) {
            this.id = id;
            this.parent_id = parentId;
            this.text_name = name;
            this.color = color;
        }
    }

    /** Streams and their sub-exams as an institute holds them. */
    public final List<Category> streams = new ArrayList<>();
    public final List<Category> subExams = new ArrayList<>();

    /** The last OTP sent to each mobile number or e-mail (what the person reads off the SMS). */
    public final Map<String, String> otps = new ConcurrentHashMap<>();
    /** Each OTP request as it came in: its parameters (mobile, c_code, email, ...) in order of arrival. */
    public final List<Map<String, String>> otpRequests = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** A student of the partner (Nimbus) school, as the partner's portal knows them, by partner id. */
    public static class PartnerStudent {
        public String email, sname, contact, course, sku, enrollmentno;
    }

    public final Map<String, PartnerStudent> partnerStudents = new ConcurrentHashMap<>();

    public LoginRoutes() {
        PartnerStudent p = new PartnerStudent();
        p.enrollmentno = "NB1001";
        p.sname = "Meera Joshi";
        p.email = "meera@partner.invalid";
        p.contact = "9811100022";
        p.course = "JEE Main 2 year";
        p.sku = "NB-JEE-2Y";
        partnerStudents.put(p.enrollmentno, p);
        PartnerStudent q = new PartnerStudent();
        q.enrollmentno = "NB1002";
        q.sname = "Arjun Das";
        q.email = "";
        q.contact = "9811100033";
        q.course = "NEET 1 year";
        q.sku = "NB-NEET-1Y";
        partnerStudents.put(q.enrollmentno, q);

        streams.add(new Category("1", null, "Engineering", "#3F51B5"));
        streams.add(new Category("2", null, "Medical", "#E91E63"));
        streams.add(new Category("3", null, "Banking", "#009688"));
        subExams.add(new Category("11", "1", "JEE Main", "#5C6BC0"));
        subExams.add(new Category("12", "1", "JEE Advanced", "#7986CB"));
        subExams.add(new Category("13", "1", "GATE", "#9FA8DA"));
        subExams.add(new Category("21", "2", "NEET", "#EC407A"));
        subExams.add(new Category("22", "2", "AIIMS", "#F06292"));
        subExams.add(new Category("31", "3", "IBPS PO", "#26A69A"));
        subExams.add(new Category("32", "3", "SBI Clerk", "#4DB6AC"));
    }

    /** The user whose e-mail or mobile number is given (the app sends either in one field). */
    static Store.User byEmailOrMobile(Store store, String emailOrMobile) {
        String key = emailOrMobile == null ? "" : emailOrMobile.trim();
        if (key.isEmpty()) return null;
        for (Store.User u : store.users.values()) {
            if (key.equalsIgnoreCase(u.email) || key.equals(u.mobile)) return u;
        }
        return null;
    }

    /** The profile as Model.User reads it (user_profile_with_token, registration answers). */
    JsonObject profile(StandInServer s, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("mobile", u.mobile);
        o.addProperty("c_code", u.c_code);
        o.addProperty("profile_picture", u.profile_picture);
        o.addProperty("is_expert", u.is_expert);
        o.addProperty("is_admin", u.is_admin);
        for (Map.Entry<String, String> e : u.extra.entrySet()) {
            if (!o.has(e.getKey()) && !"password".equals(e.getKey())) o.addProperty(e.getKey(), e.getValue());
        }
        // The saved exam choice: its first stream and sub-exams, as user_registration_info.
        String prefs = u.extra.get("prefrences");
        if (prefs != null && !prefs.isEmpty()) {
            Category sub = find(subExams, prefs.split(",")[0].trim());
            if (sub != null) {
                Category stream = find(streams, sub.parent_id);
                JsonObject reg = new JsonObject();
                reg.addProperty("master_id", stream == null ? "" : stream.id);
                reg.addProperty("master_id_name", stream == null ? "" : stream.text_name);
                reg.addProperty("master_id_level_one", sub.id);
                reg.addProperty("master_id_level_one_name", sub.text_name);
                o.add("user_registration_info", reg);
            }
        }
        return o;
    }

    static Category find(List<Category> list, String id) {
        for (Category c : list) if (c.id.equals(id)) return c;
        return null;
    }

    /** A new session token for the user; the previous one stops working. */
    static String newJwt(Store.User u) {
        u.jwt = "jwt-" + u.id + "-" + UUID.randomUUID();
        return u.jwt;
    }

    /** The answer to a good sign-in or registration: the jwt the app stores, with the franchise id. */
    JsonObject session(Store.User u) {
        JsonObject data = new JsonObject();
        data.addProperty("jwt", newJwt(u));
        data.addProperty("franchise_id", u.extra.getOrDefault("franchise_id", "0"));
        data.addProperty("id", u.id);
        return data;
    }

    /** Keeps the device details a sign-in or registration sends. */
    static void device(Store.User u, StandInServer.Req req) {
        for (String k : new String[]{"device_type", "device_tokken", "manufacturer", "model", "version"}) {
            if (!req.p(k).isEmpty()) u.extra.put(k, req.p(k));
        }
    }

    /** A fresh 4-digit OTP for a mobile number or e-mail; it replaces any earlier one. */
    String newOtp(String to) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(to, otp);
        return otp;
    }

    static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("\\d{10}");
    }

    static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** The country code without its plus, as the Store keeps it. */
    static String code(String c) {
        return c == null || c.isEmpty() ? "91" : c.replace("+", "");
    }

    @Override
    public void register(StandInServer s) {
        // Sign-in with e-mail or mobile and password, or with a social account already registered.
        s.route(BASE + "registration/login_authentication", req -> {
            Store.User u;
            if ("1".equals(req.p("is_social"))) {
                u = null;
                for (Store.User c : s.store.users.values()) {
                    if (!req.p("social_tokken").isEmpty() && req.p("social_tokken").equals(c.extra.get("social_tokken"))) u = c;
                }
                if (u == null) u = byEmailOrMobile(s.store, req.p("email"));
                if (u == null) return s.fail("You are not registered with us. Please sign up.");
            } else {
                u = byEmailOrMobile(s.store, req.p("email"));
                if (u == null) return s.fail("You are not registered with us. Please sign up.");
                if (!req.p("password").equals(u.password)) return s.fail("Invalid password. Please try again.");
            }
            device(u, req);
            return s.ok(session(u), "Login successful");
        });

        // The signed-in user, found by the jwt header AppController adds.
        s.route(BASE + "user_profile/user_profile_with_token", req -> {
            String jwt = req.headers.get("jwt");
            Store.User u = null;
            if (jwt != null && !jwt.isEmpty()) {
                for (Store.User c : s.store.users.values()) if (jwt.equals(c.jwt)) u = c;
            }
            if (u == null) return s.fail("Your session has expired. Please sign in again.");
            return s.ok(profile(s, u));
        });

        // Exam choice master data: streams and their sub-exams.
        s.route(BASE + "registration/get_all_category_db", req -> {
            JsonObject data = new JsonObject();
            data.add("main_category", s.gson().toJsonTree(streams));
            data.add("main_sub_category", s.gson().toJsonTree(subExams));
            return s.ok(data);
        });

        // Saves the chosen sub-exams (comma list of ids) for the user.
        s.route(BASE + "registration/update_user_prefrences", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            List<String> kept = new ArrayList<>();
            for (String id : req.p("prefrences").split(",")) {
                if (find(subExams, id.trim()) != null && !kept.contains(id.trim())) kept.add(id.trim());
            }
            if (kept.isEmpty()) return s.fail("Please choose at least one exam");
            u.extra.put("prefrences", String.join(",", kept));
            return s.ok(new JsonArray(), "Your exam preferences are saved");
        });

        // OTP for a new registration (sign-up, resend, mobile verification of a new user).
        s.route(BASE + "mobile_auth/send_otp", req -> {
            otpRequests.add(new java.util.LinkedHashMap<>(req.params));
            String mobile = req.p("mobile");
            if (!validMobile(mobile)) return s.fail("Please enter a valid mobile number");
            if (!req.p("email").isEmpty() && !validEmail(req.p("email"))) return s.fail("Please enter a valid email address");
            Store.User other = byEmailOrMobile(s.store, mobile);
            if (other == null && !req.p("email").isEmpty()) other = byEmailOrMobile(s.store, req.p("email"));
            if (other != null) return s.fail("This mobile number or email is already registered. Please sign in.");
            JsonObject data = new JsonObject();
            data.addProperty("otp", newOtp(mobile));
            return s.ok(data, "OTP sent to +" + code(req.p("c_code")) + " " + mobile);
        });

        // Registration after the OTP check (or of a social account): makes the user and signs them in.
        s.route(BASE + "registration", req -> {
            String email = req.p("email"), mobile = req.p("mobile");
            boolean social = "1".equals(req.p("is_social"));
            if (req.p("name").trim().isEmpty()) return s.fail("Please enter your name");
            if (!social && !validEmail(email)) return s.fail("Please enter a valid email address");
            if (!social && !validMobile(mobile)) return s.fail("Please enter a valid mobile number");
            if (!social && req.p("password").length() < 8) return s.fail("Password must be at least 8 characters");
            if (social && req.p("social_tokken").isEmpty()) return s.fail("Social sign-in failed. Please try again.");
            if ((!email.isEmpty() && byEmailOrMobile(s.store, email) != null) || (!mobile.isEmpty() && byEmailOrMobile(s.store, mobile) != null))
                return s.fail("This mobile number or email is already registered. Please sign in.");
            Store.User u = new Store.User();
            u.id = s.store.nextId();
            u.name = req.p("name").trim();
            u.email = email;
            u.mobile = mobile;
            u.c_code = code(req.p("c_code"));
            u.password = req.p("password");
            u.profile_picture = req.p("profile_picture");
            for (String k : new String[]{"social_type", "social_tokken", "user_tokken", "refer_code", "location"}) {
                if (!req.p(k).isEmpty()) u.extra.put(k, req.p(k));
            }
            if (!social) u.extra.remove("social_type");
            device(u, req);
            s.store.users.put(u.id, u);
            JsonObject data = profile(s, u);
            for (Map.Entry<String, com.google.gson.JsonElement> e : session(u).entrySet()) data.add(e.getKey(), e.getValue());
            return s.ok(data, "Registration successful");
        });

        // OTP to a signed-in user's new mobile number.
        s.route(BASE + "mobile_auth/send_otp_for_mobile_change", req -> {
            otpRequests.add(new java.util.LinkedHashMap<>(req.params));
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            if (!validMobile(req.p("mobile"))) return s.fail("Please enter a valid mobile number");
            Store.User other = byEmailOrMobile(s.store, req.p("mobile"));
            if (other != null && other != u) return s.fail("This mobile number is already registered with another account");
            JsonObject data = new JsonObject();
            data.addProperty("otp", newOtp(req.p("mobile")));
            return s.ok(data, "OTP sent");
        });

        // The verified new mobile number of a signed-in user.
        s.route(BASE + "User_mobile_change/update_mobile_number", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            if (!validMobile(req.p("mobile"))) return s.fail("Please enter a valid mobile number");
            if (!otps.containsKey(req.p("mobile"))) return s.fail("Please verify this mobile number first");
            u.mobile = req.p("mobile");
            u.c_code = code(req.p("c_code"));
            return s.ok(profile(s, u), "Mobile number updated");
        });

        // OTP for a new password, to the mobile number (or e-mail) of an account.
        s.route(BASE + "Mobile_auth/send_otp_for_change_password", req -> {
            otpRequests.add(new java.util.LinkedHashMap<>(req.params));
            Store.User u = byEmailOrMobile(s.store, req.p("mobile"));
            if (u == null) return s.fail("You are not registered with us. Please sign up.");
            JsonObject data = new JsonObject();
            data.addProperty("otp", newOtp(u.id));
            data.addProperty("email", u.email);
            return s.ok(data, "OTP sent to your registered mobile number");
        });

        // New password, allowed with the OTP sent for it.
        s.route(BASE + "registration/update_password_via_otp", req -> {
            Store.User u = byEmailOrMobile(s.store, req.p("mobile"));
            if (u == null) return s.fail("You are not registered with us. Please sign up.");
            if (req.p("otp").isEmpty() || !req.p("otp").equals(otps.get(u.id))) return s.fail("Invalid OTP");
            if (req.p("password").length() < 8) return s.fail("Password must be at least 8 characters");
            u.password = req.p("password");
            otps.remove(u.id);
            return s.ok(new JsonObject(), "Your password has been changed. Please sign in.");
        });

        // The partner (Nimbus) school's portal: looks a partner id up and sends its student an OTP. An unknown id
        // gets no record (HTTP 404), as the portal answers.
        s.route("/portal/index.php/data_model/user/Registration/partner_signin", req -> {
            PartnerStudent p = partnerStudents.get(req.p("user_tokken").trim());
            if (p == null) return new StandInServer.Res(404, "{}".getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/json");
            JsonObject data = new JsonObject();
            data.addProperty("otp", Integer.parseInt(newOtp(p.contact)));
            data.addProperty("email", p.email);
            data.addProperty("sname", p.sname);
            data.addProperty("contact", p.contact);
            data.addProperty("course", p.course);
            data.addProperty("sku", p.sku);
            data.addProperty("enrollmentno", p.enrollmentno);
            JsonObject o = new JsonObject();
            o.addProperty("status", "true");
            o.add("data", data);
            return s.bytes(o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/json");
        });

        // Sign-in with a partner id, for a user registered through the partner.
        s.route("/portal/index.php/data_model/user/Registration/partner_login", req -> {
            String id = req.p("user_tokken").trim();
            PartnerStudent p = partnerStudents.get(id);
            for (Store.User u : s.store.users.values()) {
                String t = u.extra.get("user_tokken");
                if (t != null && !id.isEmpty() && (t.equals(id) || (p != null && t.equals(p.sku)))) {
                    device(u, req);
                    return s.ok(session(u), "Login successful");
                }
            }
            return s.fail("User authentication failed. Please sign up with your partner id first.");
        });
    }
}
