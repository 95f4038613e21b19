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
    }

    public final Map<String, Institute> institutes = new ConcurrentHashMap<>();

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
        institutes.put(i.id, i);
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
        JsonObject perm = new JsonObject();
        for (Map.Entry<String, String[]> e : i.permission.entrySet()) {
            JsonArray a = new JsonArray();
            for (String s : e.getValue()) a.add(s);
            perm.add(e.getKey(), a);
        }
        JsonArray config = new JsonArray();
        JsonObject c = new JsonObject();
        c.addProperty("payment_gateway_name", i.paymentGateway);
        config.add(c);
        JsonObject data = new JsonObject();
        data.add("institute_data", inst);
        data.add("permission", perm);
        data.add("config_settings", config);
        data.add("subscription", new JsonObject());
        return data;
    }
}
