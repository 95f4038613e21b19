/*
 * Backend stand-in routes of enquiries and their follow-ups. An enquiry is kept under its id with the keys the
 * app's Enquiry model reads; each follow-up is added to its history. The enquirer becomes a Store user (found or
 * made by mobile number), so that "add to batch" puts that user into batches of the batch area.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EnquiryRoutes implements StandInServer.Area {

    static final String CRM = "/index.php/data_model/crm/";
    static final String BMA = "/index.php/data_model/batch_management_api/";
    /** Interest names by value 1..5, as the app's enquiryStatusList lists them. */
    static final String[] INTEREST = {"Hot", "Warm", "Cold", "Admitted", "Not interested"};
    /** Follow-up types by filter value 1..4, as followUpTypeList lists them. */
    static final String[] FOLLOW_UP = {"Call", "Visit", "SMS", "Email"};

    public final Map<String, JsonObject> enquiries = new LinkedHashMap<>();
    /** Enquiry id -> its follow-ups, oldest first. */
    public final Map<String, List<JsonObject>> history = new LinkedHashMap<>();
    private long clock;

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String interestName(String value) {
        try {
            int i = Integer.parseInt(value);
            return i >= 1 && i <= INTEREST.length ? INTEREST[i - 1] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The day (dd MMM yyyy, as the app sends dates) as days since the epoch; null when it does not parse. */
    static Long day(String date) {
        try {
            return LocalDate.parse(date, DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)).toEpochDay();
        } catch (RuntimeException e) {
            return null;
        }
    }

    JsonObject byMobile(String appId, String mobile) {
        for (JsonObject e : enquiries.values()) {
            if (str(e, "mobile").equals(mobile) && str(e, "app_id").equals(appId)) return e;
        }
        return null;
    }

    @Override
    public void register(StandInServer s) {
        s.route(CRM + "get_enquiry_list", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : enquiries.values()) {
                if (!str(e, "app_id").equals(req.p("app_id"))) continue;
                String interest = req.p("interest");
                if (!interest.isEmpty() && !"0".equals(interest) && !interest.equals(str(e, "interest"))) continue;
                String type = req.p("followup_type");
                if (!type.isEmpty() && !"0".equals(type)) {
                    int t = Integer.parseInt(type);
                    if (t < 1 || t > FOLLOW_UP.length || !FOLLOW_UP[t - 1].equalsIgnoreCase(str(e, "followup_type"))) continue;
                }
                String date = req.p("date_type");
                if (!date.isEmpty() && !"0".equals(date)) {
                    // By follow-up date: 1 today, 2 the next 7 days (today included), 3 overdue.
                    Long due = day(str(e, "call_date"));
                    if (due == null) continue;
                    long days = due - LocalDate.now().toEpochDay();
                    if (!("1".equals(date) ? days == 0 : "2".equals(date) ? days >= 0 && days <= 6 : "3".equals(date) && days < 0)) continue;
                }
                out.add(e);
            }
            switch (req.p("sort_by")) {
                case "1": // recently added first
                    out.sort(Comparator.comparingLong((JsonObject e) -> e.get("_added").getAsLong()).reversed());
                    break;
                case "2": // latest modified first
                    out.sort(Comparator.comparingLong((JsonObject e) -> e.get("_modified").getAsLong()).reversed());
                    break;
                case "3": // by follow-up date, the soonest first, those without a date last
                    out.sort(Comparator.comparing((JsonObject e) -> day(str(e, "call_date")), Comparator.nullsLast(Comparator.naturalOrder())));
                    break;
                default:
                    break;
            }
            JsonArray a = new JsonArray();
            for (JsonObject e : out) {
                JsonObject c = e.deepCopy();
                c.remove("_added");
                c.remove("_modified");
                a.add(c);
            }
            return s.ok(a);
        });

        // The new-enquiry dialog's mobile check: the enquiry or user with this number, or nothing known.
        s.route(BMA + "enquiry", req -> {
            String mobile = req.p("mobile").trim();
            if (mobile.isEmpty()) return s.fail("Enter mobile no");
            JsonObject e = byMobile(req.p("app_id"), mobile);
            if (e != null) {
                JsonObject c = e.deepCopy();
                c.remove("_added");
                c.remove("_modified");
                return s.ok(c, "Enquiry found");
            }
            JsonObject data = new JsonObject();
            for (Store.User u : s.store.users.values()) {
                if (mobile.equals(u.mobile)) {
                    data.addProperty("user_id", u.id);
                    data.addProperty("name", u.name);
                    data.addProperty("mobile", u.mobile);
                    data.addProperty("email", u.email);
                    return s.ok(data, "User found");
                }
            }
            return s.ok(data, "New enquiry");
        });

        s.route(CRM + "add_enquiry", req -> {
            String name = req.p("name").trim();
            String mobile = req.p("mobile").trim();
            if (name.isEmpty() || mobile.isEmpty()) return s.fail("Name and mobile are required");
            JsonObject e = enquiries.get(req.p("enquiry_id"));
            if (e == null) e = byMobile(req.p("app_id"), mobile);
            if (e == null) {
                e = new JsonObject();
                String id = s.store.nextId();
                e.addProperty("id", id);
                e.addProperty("enquiry_id", id);
                e.addProperty("app_id", req.p("app_id"));
                e.addProperty("institute_id", req.p("app_id"));
                e.addProperty("created_on", BatchRoutes.today());
                e.addProperty("_added", ++clock);
                Store.User u = s.area(BatchRoutes.class).userByMobile(name, mobile);
                if (u.email == null || u.email.isEmpty()) u.email = req.p("email").trim();
                e.addProperty("user_id", u.id);
                e.addProperty("demo_date", "");
                e.addProperty("counselling_date", "");
                enquiries.put(id, e);
            }
            e.addProperty("_modified", ++clock);
            e.addProperty("name", name);
            e.addProperty("mobile", mobile);
            e.addProperty("email", req.p("email").trim());
            e.addProperty("emp_id", req.p("user_id"));
            e.addProperty("interest", req.p("enquiry_status"));
            e.addProperty("enquiry_status", req.p("enquiry_status"));
            e.addProperty("student_interest", interestName(req.p("enquiry_status")));
            e.addProperty("sms_status", req.p("sms_status"));
            e.addProperty("followup_type", req.p("followup_type"));
            e.addProperty("call_date", req.p("followup_date"));
            e.addProperty("batch_id", req.p("batch_id"));
            e.addProperty("remark", req.p("remark"));
            return s.ok(e, "Enquiry saved");
        });

        s.route(CRM + "add_followup", req -> {
            JsonObject e = enquiries.get(req.p("enquiry_id"));
            if (e == null) return s.fail("Enquiry not found");
            if (interestName(req.p("interest")).isEmpty()) return s.fail("Choose the interest");
            e.addProperty("interest", req.p("interest"));
            e.addProperty("student_interest", interestName(req.p("interest")));
            e.addProperty("remark", req.p("remark"));
            e.addProperty("call_date", req.p("call_date"));
            e.addProperty("demo_date", req.p("demo_date"));
            e.addProperty("counselling_date", req.p("counselling_date"));
            e.addProperty("_modified", ++clock);
            JsonObject h = new JsonObject();
            h.addProperty("id", s.store.nextId());
            h.addProperty("enquiry_id", str(e, "id"));
            h.addProperty("remark", req.p("remark"));
            h.addProperty("interest", interestName(req.p("interest")));
            h.addProperty("followup_type", str(e, "followup_type"));
            h.addProperty("created_on", BatchRoutes.today());
            Store.User by = s.store.userFor(req);
            h.addProperty("name", by == null ? "" : by.name);
            h.addProperty("call_date", req.p("call_date"));
            h.addProperty("demo_date", req.p("demo_date"));
            h.addProperty("counselling_date", req.p("counselling_date"));
            history.computeIfAbsent(str(e, "id"), k -> new ArrayList<>()).add(h);
            return s.ok(null, "Follow-up saved");
        });

        s.route(CRM + "followup_history", req -> {
            if (!enquiries.containsKey(req.p("enquiry_id"))) return s.fail("Enquiry not found");
            JsonArray a = new JsonArray();
            history.getOrDefault(req.p("enquiry_id"), List.of()).forEach(a::add);
            return s.ok(a);
        });

        // The institute's batches, each marked isSelected when the student is in it.
        s.route(BMA + "student_batch", req -> {
            BatchRoutes batches = s.area(BatchRoutes.class);
            JsonArray a = new JsonArray();
            for (BatchRoutes.Batch b : batches.batches.values()) {
                if (!b.appId.equals(req.p("app_id"))) continue;
                JsonObject o = batches.batchJson(b);
                o.addProperty("isSelected", b.members.containsKey(req.p("student_id")));
                a.add(o);
            }
            return s.ok(a);
        });

        s.route(BMA + "add_multiple_batch_student", req -> {
            BatchRoutes batches = s.area(BatchRoutes.class);
            String sid = req.p("student_id");
            if (s.store.users.get(sid) == null) return s.fail("Student not found");
            List<String> ids = BatchRoutes.multi(req, "batch_id[]");
            if (ids.isEmpty()) return s.fail("Please Select Atleast one batch");
            int added = 0;
            for (String id : ids) {
                BatchRoutes.Batch b = batches.batches.get(id);
                if (b == null) continue;
                b.members.putIfAbsent(sid, "1");
                b.requests.remove(sid);
                added++;
            }
            return s.ok(null, "Added to " + added + " batch(es)");
        });
    }
}
