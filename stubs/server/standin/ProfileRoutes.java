/*
 * Backend stand-in routes of settings, help and feedback, share and earn, notes, rewards and coins: each user's
 * notification settings, the feedback queries sent in, the device token for push messages, and a reward ledger per
 * user (coins and cash for referrals and activity, coins spent on courses, cash claims to a bank account), which
 * answers the wallet call for every screen. Referral rewards come from the users that registered with the user's id
 * as refer_code.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProfileRoutes implements StandInServer.Area {

    static final String BASE = "/index.php/data_model/user/";

    /** Coins each side of a referral gets, and the cash the referrer gets. */
    public static final int REFER_POINTS = 50;
    public static final int REFER_CASH = 50;
    /** Cash balance a claim needs at least; coins worth one rupee (course checkout redeems them so). */
    public static final int MIN_CASH_FOR_REDEEM = 100;
    public static final String CONVERSION_RATE = "10";
    static final int PAGE = 10;

    /** One reward entry, keyed as Model.RewardTransaction reads it; reward_type "0" coins, "1" cash. */
    public static class RewardTransaction {
        public String id, user_id, target_user_name, creation_time, area, reward_type, reward;
        transient String sourceUserId;
    }

    /** A feedback or query sent from the Help screen. */
    public static class Query {
        public String id, user_id, title, description, category, file, creation_time;
    }

    /** Notification settings per user id (field -> "1"/"0"), as NotificationSettingsResponse reads them. */
    public final Map<String, Map<String, String>> notificationSettings = new ConcurrentHashMap<>();
    public final List<Query> queries = new CopyOnWriteArrayList<>();
    public final List<RewardTransaction> rewards = new CopyOnWriteArrayList<>();
    /** Bank details a claim sent, per user id. */
    public final Map<String, Map<String, String>> bankAccounts = new ConcurrentHashMap<>();
    private Store store;

    static final String[] NOTIFICATION_KEYS = {"post_like_notification", "comment_on_post_notification",
            "tag_notification", "follow_notification", "other_notification", "live_notification"};

    Map<String, String> settingsOf(String userId) {
        return notificationSettings.computeIfAbsent(userId, k -> {
            Map<String, String> m = new ConcurrentHashMap<>();
            for (String key : NOTIFICATION_KEYS) m.put(key, "1");
            m.put("allow_tagging", "0");
            return m;
        });
    }

    /** Adds a reward entry for the user and returns it. */
    public synchronized RewardTransaction addReward(String userId, String area, String rewardType, int amount, String targetUserName, long time) {
        RewardTransaction t = new RewardTransaction();
        t.id = store == null ? String.valueOf(rewards.size() + 1) : store.nextId();
        t.user_id = userId;
        t.area = area;
        t.reward_type = rewardType;
        t.reward = String.valueOf(amount);
        t.target_user_name = targetUserName;
        t.creation_time = String.valueOf(time);
        rewards.add(t);
        return t;
    }

    /** Credits the referrer of every user who registered with a refer_code and was not credited yet. */
    private synchronized void creditReferrals() {
        for (Store.User invited : store.users.values()) {
            String referrer = invited.extra.get("refer_code");
            if (referrer == null || referrer.isEmpty() || !store.users.containsKey(referrer) || referrer.equals(invited.id)) continue;
            boolean done = false;
            for (RewardTransaction t : rewards) if (invited.id.equals(t.sourceUserId)) done = true;
            if (done) continue;
            long now = System.currentTimeMillis();
            addReward(referrer, "Referral", "0", REFER_POINTS, invited.name, now).sourceUserId = invited.id;
            addReward(referrer, "Referral", "1", REFER_CASH, invited.name, now).sourceUserId = invited.id;
            addReward(invited.id, "Joined by referral", "0", REFER_POINTS, store.users.get(referrer).name, now).sourceUserId = invited.id;
        }
    }

    /** The user's entries, newest first. */
    List<RewardTransaction> ledger(String userId) {
        creditReferrals();
        List<RewardTransaction> out = new ArrayList<>();
        for (RewardTransaction t : rewards) if (t.user_id.equals(userId)) out.add(0, t);
        return out;
    }

    int sum(String userId, String type, boolean positive) {
        int total = 0;
        for (RewardTransaction t : ledger(userId)) {
            int v = Integer.parseInt(t.reward);
            if (t.reward_type.equals(type) && (v > 0) == positive) total += v;
        }
        return total;
    }

    /** Coins the user can spend: earned less spent (course checkout spends them, see CourseRoutes). */
    public int coins(String userId) {
        return sum(userId, "0", true) + sum(userId, "0", false);
    }

    /** The wallet as Model.MyRewardPoints reads it. */
    JsonObject wallet(String userId) {
        int coins = coins(userId);
        int cashEarned = sum(userId, "1", true);
        int cashRedeemed = -sum(userId, "1", false);
        JsonObject cash = new JsonObject();
        cash.addProperty("on_refer_cash", String.valueOf(REFER_CASH));
        cash.addProperty("on_first_txn_cash", "0");
        cash.addProperty("min_cash_for_redeem", String.valueOf(MIN_CASH_FOR_REDEEM));
        cash.addProperty("current_cash_bal", String.valueOf(cashEarned - cashRedeemed));
        cash.addProperty("earned_cash_bal", String.valueOf(cashEarned));
        cash.addProperty("redeemed_cash_bal", String.valueOf(cashRedeemed));
        JsonObject data = new JsonObject();
        data.addProperty("reward_points", String.valueOf(coins));
        data.addProperty("conversion_rate", CONVERSION_RATE);
        data.addProperty("refer_points", String.valueOf(REFER_POINTS));
        data.addProperty("total_earned_point", String.valueOf(sum(userId, "0", true)));
        data.add("cash_back", cash);
        return data;
    }

    /** A plain square picture in one colour, as PNG: the placeholder for a seeded profile picture. */
    static byte[] placeholderPng(int rgb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    @Override
    public void register(StandInServer s) {
        store = s.store;
        // The student's earlier referrals and activity, as the institute's records would hold them.
        long day = 24L * 60 * 60 * 1000, start = 1767225600000L;
        addReward("1", "Referral", "0", REFER_POINTS, "Neha Singh", start);
        addReward("1", "Referral", "1", REFER_CASH, "Neha Singh", start);
        addReward("1", "Referral", "0", REFER_POINTS, "Karan Mehta", start + 3 * day);
        addReward("1", "Referral", "1", REFER_CASH, "Karan Mehta", start + 3 * day);
        addReward("1", "Referral", "0", REFER_POINTS, "Pooja Das", start + 9 * day);
        addReward("1", "Referral", "1", REFER_CASH, "Pooja Das", start + 9 * day);
        addReward("1", "Post", "0", 10, "Asha Verma", start + 12 * day);
        s.files.put("/files/profiles/ravi.png", placeholderPng(0x3F51B5));

        s.route(BASE + "registration/user_notification_settings", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            return s.ok(s.gson().toJsonTree(settingsOf(u.id)));
        });

        s.route(BASE + "registration/edit_user_notification", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            String option = req.p("option");
            boolean known = false;
            for (String key : NOTIFICATION_KEYS) known |= key.equals(option);
            if (!known) return s.fail("Unknown notification setting");
            if (!"1".equals(req.p("option_value")) && !"0".equals(req.p("option_value"))) return s.fail("Invalid value");
            settingsOf(u.id).put(option, req.p("option_value"));
            return s.ok(s.gson().toJsonTree(settingsOf(u.id)), "Notification settings updated");
        });

        s.route(BASE + "registration/allow_tagging", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            if (!"1".equals(req.p("status")) && !"0".equals(req.p("status"))) return s.fail("Invalid value");
            settingsOf(u.id).put("allow_tagging", req.p("status"));
            return s.ok(s.gson().toJsonTree(settingsOf(u.id)), "Tagging setting updated");
        });

        // The user's saved exam choice (kept by the exam-choice route of LoginRoutes) as a comma list.
        s.route(BASE + "registration/get_prefrences", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            JsonObject data = new JsonObject();
            data.addProperty("cat_id", u.extra.getOrDefault("prefrences", ""));
            return s.ok(data);
        });

        s.route(BASE + "registration/update_device_info", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            if (req.p("device_tokken").isEmpty()) return s.fail("Device token missing");
            u.extra.put("device_tokken", req.p("device_tokken"));
            u.extra.put("device_type", req.p("device_type"));
            return s.ok(new JsonArray(), "Device info updated");
        });

        s.route(BASE + "user_queries/submit_query", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            if (req.p("title").trim().isEmpty() || req.p("description").trim().isEmpty()) return s.fail("Please enter title and description");
            Query q = new Query();
            q.id = s.store.nextId();
            q.user_id = u.id;
            q.title = req.p("title");
            q.description = req.p("description");
            q.category = req.p("category");
            q.file = req.p("file");
            q.creation_time = String.valueOf(System.currentTimeMillis());
            queries.add(q);
            return s.ok(s.gson().toJsonTree(q), "Thank you! Your query has been submitted.");
        });

        s.route(BASE + "user_reward/get_user_rewards", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            return s.ok(wallet(u.id));
        });

        // Paged, newest first; last_id is the id of the last entry already shown.
        s.route(BASE + "user_reward/get_reward_transaction", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            List<RewardTransaction> all = ledger(u.id);
            int from = 0;
            if (!req.p("last_id").isEmpty()) {
                from = all.size();
                for (int i = 0; i < all.size(); i++) if (all.get(i).id.equals(req.p("last_id"))) from = i + 1;
            }
            return s.ok(s.gson().toJsonTree(all.subList(from, Math.min(all.size(), from + PAGE))));
        });

        // A cash claim: keeps the bank details and pays the whole cash balance out to them.
        s.route(BASE + "user_profile/update_bank_detail", req -> {
            Store.User u = s.store.userFor(req);
            if (u == null) return s.fail("User not found");
            for (String k : new String[]{"name", "mobile", "bank_name", "ifsc_code", "branch_name", "acc_no"}) {
                if (req.p(k).trim().isEmpty()) return s.fail("Please fill all the bank details");
            }
            int balance = Integer.parseInt(wallet(u.id).getAsJsonObject("cash_back").get("current_cash_bal").getAsString());
            if (balance < MIN_CASH_FOR_REDEEM) return s.fail("You need at least Rs " + MIN_CASH_FOR_REDEEM + " to claim");
            Map<String, String> account = new ConcurrentHashMap<>();
            for (String k : new String[]{"name", "mobile", "bank_name", "ifsc_code", "branch_name", "acc_no"}) account.put(k, req.p(k));
            bankAccounts.put(u.id, account);
            addReward(u.id, "Claimed to bank", "1", -balance, req.p("name"), System.currentTimeMillis());
            return s.ok(wallet(u.id), "Your claim of Rs " + balance + " is sent to your bank account");
        });
    }
}
