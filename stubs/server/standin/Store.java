/*
 * State of the backend stand-in (see StandInServer), kept in memory for one run: the institutes the app can belong
 * to, and the records that later areas add (users, posts, batches...). Each route reads and writes it, so what one
 * call stores shows in the next answers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    /** The institute id the app is built for (its R.string.EDUSQUAD_ID). */
    public static final String INSTITUTE_ID = "12";

    /** An institute (tenant) as the permission call describes it. */
    public static class Institute {
        public String id;
        public String name = "Sample Academy";
        public String appTheme = "0";
        public String language = "2";
        /** Comma list of allowed platforms; "1" is Android. */
        public String platform = "1, 2";
        /** Module name -> the features of that module the institute has, as the permission model lists them. */
        public final Map<String, String[]> permission = new ConcurrentHashMap<>();
        public String paymentGateway = "PAY_U_MONEY";
        /** Who sees the live-class chat: "0" each student only their own and the teachers' messages, "1" experts all, else everyone. */
        public String chatAccess = "1";
        /** The institute's merchant account at its gateway (test values; no gateway is reached). */
        public String paymentMerchantKey = "mkey0001", paymentMerchantId = "M0001", paymentSalt = "salt0001";
    }

    /**
     * The system property, read when the stand-in starts, that picks the seeded institute's set-up: unset, a
     * discussion feed, exam preparation and two languages; "home", a home page, study and one language.
     */
    public static final String SETUP = "standin.setup";

    /** The system property, read when the stand-in starts, naming the seeded institute's payment gateway (unset: PAY_U_MONEY). */
    public static final String GATEWAY = "standin.gateway";

    public final Map<String, Institute> institutes = new ConcurrentHashMap<>();

    /** A user account; keys as Model/User reads them. The login routes own its life cycle. */
    public static class User {
        public String id, name, email, mobile, c_code = "91", password, jwt = "";
        public String is_expert = "0", is_admin = "0", profile_picture = "";
        /** Any further profile keys the app reads or sends (device_tokken, gender, ...). */
        public final Map<String, String> extra = new ConcurrentHashMap<>();
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger ids = new java.util.concurrent.atomic.AtomicInteger(100);

    /** A new id, unique within this run, for any record. */
    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The user a request is made for: by the jwt header AppController adds, else by its user_id parameter. */
    public User userFor(StandInServer.Req req) {
        String jwt = req.headers.get("jwt");
        if (jwt != null && !jwt.isEmpty()) {
            for (User u : users.values()) if (jwt.equals(u.jwt)) return u;
        }
        return users.get(req.p("user_id"));
    }

    public Store() {
        Institute i = new Institute();
        i.id = INSTITUTE_ID;
        i.permission.put("DISCUSSION", new String[]{"Feeds"});
        i.permission.put("DAILY DOSE", new String[]{"Daily Dose"});
        i.permission.put("STUDY", new String[]{"Study"});
        i.permission.put("EXAM PREPARATION", new String[]{"Courses"});
        i.permission.put("BATCH MANAGEMENT", new String[]{"Batches"});
        i.permission.put("CRM", new String[]{"Enquiry"});
        i.permission.put("LIVE CLASS", new String[]{"Videos"});
        i.permission.put("REFER & EARN", new String[]{"Refer"});
        i.permission.put("FEEDBACK", new String[]{"Feedback"});
        if ("home".equals(System.getProperty(SETUP))) {
            // The other institute set-up: a home page instead of the feed, study instead of exam preparation, one language.
            i.permission.put("DISCUSSION", new String[]{"Home"});
            i.permission.put("EXAM PREPARATION", new String[0]);
            i.language = "1";
        }
        i.paymentGateway = System.getProperty(GATEWAY, i.paymentGateway);
        institutes.put(i.id, i);

        User student = new User();
        student.id = "1";
        student.name = "Asha Verma";
        student.email = "asha@academy.invalid";
        student.mobile = "9876543210";
        student.password = "asha@123";
        users.put(student.id, student);
        User teacher = new User();
        teacher.id = "2";
        teacher.name = "Ravi Kumar";
        teacher.email = "ravi@academy.invalid";
        teacher.mobile = "9876500001";
        teacher.password = "ravi@123";
        teacher.is_expert = "1";
        teacher.is_admin = "1";
        // A picture the stand-in serves (ProfileRoutes).
        teacher.profile_picture = "https://admin.learning-portal.example/files/profiles/ravi.png";
        users.put(teacher.id, teacher);
    }

    /** The data object of the app-permission answer, keyed as Response/AppPermissionHitResponse reads it. */
    public JsonObject permissionData(Institute i) {
        JsonObject inst = new JsonObject();
        inst.addProperty("id", i.id);
        inst.addProperty("app_code", "APP" + i.id);
        inst.addProperty("name", i.name);
        inst.addProperty("app_name", i.name);
        inst.addProperty("app_theme", i.appTheme);
        inst.addProperty("app_logo", "");
        inst.addProperty("language", i.language);
        inst.addProperty("platform", i.platform);
        inst.addProperty("email", "office@academy.invalid");
        inst.addProperty("contact", "0000000000");
        inst.addProperty("address", "Main Road");
        inst.addProperty("chat_access", i.chatAccess);
        JsonObject perm = new JsonObject();
        for (Map.Entry<String, String[]> e : i.permission.entrySet()) {
            JsonArray a = new JsonArray();
            for (String s : e.getValue()) a.add(s);
            perm.add(e.getKey(), a);
        }
        JsonArray config = new JsonArray();
        JsonObject c = new JsonObject();
        c.addProperty("payment_gateway_name", i.paymentGateway);
        c.addProperty("payment_merchant_key", i.paymentMerchantKey);
        c.addProperty("payment_merchant_id", i.paymentMerchantId);
        c.addProperty("payment_salt", i.paymentSalt);
        c.addProperty("payment_success_url", "https://admin.learning-portal.example/payment/success");
        c.addProperty("payment_fail_url", "https://admin.learning-portal.example/payment/failure");
        config.add(c);
        JsonObject data = new JsonObject();
        data.add("institute_data", inst);
        data.add("permission", perm);
        data.add("config_settings", config);
        data.add("subscription", new JsonObject());
        return data;
    }
}
