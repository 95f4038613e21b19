/*
 * Backend stand-in routes of the main screen, home, the discussion feed, posts, comments, likes, follows, notifications
 * and profile. Keeps the institute's posts (the post store other areas read and extend through
 * s.area(FeedRoutes.class): addPost, post, posts, postJson, bookmarks), their comments, likes and bookmarks, who
 * follows whom, each user's notifications (made when someone comments on, likes or tags in a post, or follows), and
 * the master-hit content (banners, suggested videos and courses, topic tags, subjects) with its video comments.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class FeedRoutes implements StandInServer.Area {

    static final String USER = "/index.php/data_model/user/";
    static final String FANWALL = "/index.php/data_model/fanwall/";
    static final String ACTIVITY = "/index.php/data_model/notification_genrator/activity_logger/";
    /** Items per page of the feed and of the other paged lists. */
    public static final int PAGE = 10;
    /** Coins a new post earns its author. */
    public static final String COINS_FOR_POST = "10";

    /** A post of the discussion feed (also daily-dose items, which other areas add with their own post_type). */
    public static class Post {
        public String id, user_id, post_type, text = "", headline = "", display_picture = "", question = "";
        public String sub_cate_id = "", subject_id = "", post_tag = "", segment_type = "";
        public String[] answers = new String[0];
        public String right_answer = "";
        public long creation_time = System.currentTimeMillis();
        public boolean pinned;
        public final List<String> tag_people = new CopyOnWriteArrayList<>();
        public final Set<String> likedBy = ConcurrentHashMap.newKeySet();
        public final Set<String> bookmarkedBy = ConcurrentHashMap.newKeySet();
        public final Set<String> hiddenBy = ConcurrentHashMap.newKeySet();
        /** Further keys another area wants in this post's JSON (quiz_id, q_id, ...). */
        public final Map<String, String> extra = new ConcurrentHashMap<>();
    }

    /** A comment on a post, or a reply (parent_id) to one. */
    public static class Comment {
        public String id, post_id, parent_id = "", user_id, comment, image = "";
        public long creation_time = System.currentTimeMillis();
        public final List<String> tag_people = new CopyOnWriteArrayList<>();
    }

    /** What happened for a user: post_like, post_comment, post_tagged_on, comment_tagged_on, following. */
    public static class Notification {
        public String id, user_id, by, activity_type, post_id = "", comment_id = "";
        public long creation_time = System.currentTimeMillis();
        public int view_state;
    }

    /** Posts, newest first. */
    public final List<Post> posts = new CopyOnWriteArrayList<>();
    public final List<Comment> comments = new CopyOnWriteArrayList<>();
    public final List<Notification> notifications = new CopyOnWriteArrayList<>();
    /** Follower id -> ids of the users they follow. */
    public final Map<String, Set<String>> follows = new ConcurrentHashMap<>();

    /** Master-hit content as the institute set it up. */
    public final List<JsonObject> banners = new CopyOnWriteArrayList<>();
    public final List<JsonObject> courses = new CopyOnWriteArrayList<>();
    public final List<JsonObject> tags = new CopyOnWriteArrayList<>();
    public final List<JsonObject> subjects = new CopyOnWriteArrayList<>();
    public final List<String[]> reportReasons = new CopyOnWriteArrayList<>();
    /** Reports: post id -> user id + reason id + comment. */
    public final Map<String, List<String>> reports = new ConcurrentHashMap<>();

    private StandInServer s;

    public FeedRoutes() {
        banners.add(obj("id", "1", "banner_title", "New batch for JEE Main", "button_text", "Know more", "text", "Admissions open",
                "type_link", "1", "web_link", "https://academy.invalid/jee", "image_link", "/files/banners/jee.png"));
        banners.add(obj("id", "2", "banner_title", "NEET crash course", "button_text", "Join", "text", "Starts Monday",
                "type_link", "1", "web_link", "https://academy.invalid/neet", "image_link", "/files/banners/neet.png"));
        // Suggested courses name courses of the catalog (PracticeRoutes), which their course pages load.
        courses.add(obj("id", "501", "title", "JEE Main Crash Course", "cover_image", "", "description", "Physics, Chemistry and Maths for JEE Main, with chapter tests.",
                "practice_id", "501", "segment_information", "video,test"));
        courses.add(obj("id", "502", "title", "GATE Aptitude Starter", "cover_image", "", "description", "Free general aptitude practice for GATE.",
                "practice_id", "502", "segment_information", "video,test"));
        tags.add(obj("id", "1", "text", "Physics", "master_id", "1"));
        tags.add(obj("id", "2", "text", "Chemistry", "master_id", "1"));
        tags.add(obj("id", "3", "text", "Biology", "master_id", "2"));
        tags.add(obj("id", "4", "text", "Maths", "master_id", "1"));
        subjects.add(obj("id", "1", "name", "Physics", "image", "", "color", "#3F51B5", "is_live", "1"));
        subjects.add(obj("id", "2", "name", "Chemistry", "image", "", "color", "#009688", "is_live", "1"));
        subjects.add(obj("id", "3", "name", "Biology", "image", "", "color", "#E91E63", "is_live", "1"));
        subjects.add(obj("id", "4", "name", "Maths", "image", "", "color", "#FF9800", "is_live", "1"));
        reportReasons.add(new String[]{"1", "Spam"});
        reportReasons.add(new String[]{"2", "Abusive or offensive"});
        reportReasons.add(new String[]{"3", "Wrong information"});
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    // ------------------------------------------------------------------ the post store's API

    /** Adds a post at the head of the feed and returns it. */
    public Post addPost(String userId, String postType, String text) {
        Post p = new Post();
        p.id = s != null ? s.store.nextId() : String.valueOf(posts.size() + 1);
        p.user_id = userId;
        p.post_type = postType;
        p.text = text == null ? "" : text;
        posts.add(0, p);
        return p;
    }

    public Post post(String id) {
        for (Post p : posts) if (p.id.equals(id)) return p;
        return null;
    }

    /** The posts a viewer may see that pass the filter, in feed order (pinned first, then newest). */
    public List<Post> posts(String viewerId, Predicate<Post> filter) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts) if (!p.hiddenBy.contains(viewerId) && filter.test(p)) out.add(p);
        List<Post> pinned = new ArrayList<>();
        for (Post p : out) if (p.pinned) pinned.add(p);
        out.removeAll(pinned);
        out.addAll(0, pinned);
        return out;
    }

    /** The posts the user saved to their notes. */
    public List<Post> bookmarks(String userId) {
        return posts(userId, p -> p.bookmarkedBy.contains(userId));
    }

    public int commentCount(Post p) {
        return commentCount(p.id);
    }

    /** The comments (not replies) on the post with this id, a feed post or a daily-dose post (DoseStudyRoutes). */
    public int commentCount(String postId) {
        int n = 0;
        for (Comment c : comments) if (c.post_id.equals(postId) && c.parent_id.isEmpty()) n++;
        return n;
    }

    /**
     * The author of a post the single-post, comment and like routes know, a feed post or a daily-dose post (review of
     * the day, ...) that DoseStudyRoutes keeps; null when there is no such post.
     */
    private String authorOf(String postId) {
        Post p = post(postId);
        if (p != null) return p.user_id;
        DoseStudyRoutes.DosePost d = s.area(DoseStudyRoutes.class).findPost(postId);
        return d == null ? null : d.owner == null ? "" : d.owner.id;
    }

    /** Who likes the post with this id, a feed post or a daily-dose post (DoseStudyRoutes); null without such a post. */
    private Set<String> likersOf(String postId) {
        Post p = post(postId);
        if (p != null) return p.likedBy;
        DoseStudyRoutes.DosePost d = s.area(DoseStudyRoutes.class).findPost(postId);
        return d == null ? null : d.likedBy;
    }

    /** My Notes' filter codes (MyNotes.onMenuItemClick) and the post_type, or for study items segment_type, each keeps. */
    static final Map<String, String> NOTE_FILTERS = Map.of("1", "user_post_type_mcq", "2", "user_post_type_quiz",
            "3", "user_post_type_video", "4", "user_post_type_article", "5", "concept", "7", "question");

    /** A post as Response.PostResponse reads it, for the given viewer. */
    public JsonObject postJson(Post p, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("post_id", p.id);
        o.addProperty("user_id", p.user_id);
        o.addProperty("post_type", p.post_type);
        o.addProperty("segment_type", p.segment_type);
        o.add("post_owner_info", owner(p.user_id));
        o.addProperty("creation_time", String.valueOf(p.creation_time));
        o.addProperty("comments", String.valueOf(commentCount(p)));
        o.addProperty("likes", String.valueOf(p.likedBy.size()));
        o.addProperty("is_liked", p.likedBy.contains(viewerId) ? "1" : "0");
        o.addProperty("display_picture", p.display_picture);
        o.addProperty("post_headline", p.headline);
        JsonObject data = new JsonObject();
        data.addProperty("text", p.text);
        data.addProperty("post_id", p.id);
        o.add("post_data", data);
        o.addProperty("pinned_post", p.pinned ? "1" : "0");
        o.addProperty("question", p.question);
        if (p.answers.length > 0) {
            JsonArray answers = new JsonArray();
            for (String a : p.answers) answers.add(a);
            o.add("answers", answers);
            o.addProperty("right_answer", p.right_answer);
        }
        o.addProperty("is_bookmarked", p.bookmarkedBy.contains(viewerId));
        o.addProperty("coins_for_post", COINS_FOR_POST);
        o.addProperty("state", "1");
        o.addProperty("sub_cate_id", p.sub_cate_id);
        o.addProperty("subject_id", p.subject_id);
        o.addProperty("post_tag", p.post_tag);
        JsonArray tagged = new JsonArray();
        for (String id : p.tag_people) tagged.add(person(id, viewerId));
        o.add("tag_people", tagged);
        for (Map.Entry<String, String> e : p.extra.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    private JsonObject owner(String userId) {
        Store.User u = s.store.users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", userId);
        o.addProperty("name", u == null ? "" : u.name);
        o.addProperty("profile_picture", u == null ? "" : u.profile_picture);
        return o;
    }

    // ------------------------------------------------------------------ people and follows

    public boolean isFollowing(String followerId, String userId) {
        Set<String> f = follows.get(followerId);
        return f != null && f.contains(userId);
    }

    public int followersCount(String userId) {
        int n = 0;
        for (Set<String> f : follows.values()) if (f.contains(userId)) n++;
        return n;
    }

    /** A user as Model.People reads it, with whether the viewer follows them. */
    public JsonObject person(String userId, String viewerId) {
        Store.User u = s.store.users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", userId);
        o.addProperty("user_id", userId);
        o.addProperty("name", u == null ? "" : u.name);
        o.addProperty("profile_picture", u == null ? "" : u.profile_picture);
        o.addProperty("followers_count", String.valueOf(followersCount(userId)));
        boolean following = viewerId != null && isFollowing(viewerId, userId);
        o.addProperty("watcher_following", following);
        o.addProperty("is_follow", following ? "1" : "0");
        return o;
    }

    static boolean isExpert(Store.User u) {
        return "1".equals(u.is_expert);
    }

    static boolean isMentor(Store.User u) {
        return "1".equals(u.extra.get("is_mentor"));
    }

    private void notify(String toUser, String byUser, String type, String postId, String commentId) {
        if (toUser == null || toUser.equals(byUser)) return;
        Notification n = new Notification();
        n.id = s.store.nextId();
        n.user_id = toUser;
        n.by = byUser;
        n.activity_type = type;
        n.post_id = postId == null ? "" : postId;
        n.comment_id = commentId == null ? "" : commentId;
        notifications.add(0, n);
    }

    /** The user's notifications not yet opened. */
    public int unread(String userId) {
        int n = 0;
        for (Notification x : notifications) if (x.user_id.equals(userId) && x.view_state == 0) n++;
        return n;
    }

    // ------------------------------------------------------------------ paging

    /** The page after the item whose id is lastId ("" = first page). */
    static <T> List<T> page(List<T> all, java.util.function.Function<T, String> id, String lastId) {
        int from = 0;
        if (lastId != null && !lastId.isEmpty()) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) if (id.apply(all.get(i)).equals(lastId)) from = i + 1;
        }
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
    }

    private static Set<String> csv(String v) {
        Set<String> out = new LinkedHashSet<>();
        for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    /** The user a call acts for: by its user_id (these calls name their user), else by the jwt. */
    private Store.User actor(StandInServer.Req req) {
        Store.User u = s.store.users.get(req.p("user_id"));
        return u != null ? u : s.store.userFor(req);
    }

    // ------------------------------------------------------------------ routes

    @Override
    public void register(StandInServer s) {
        this.s = s;
        seed();
        // The subjects each sub-exam covers (the post composer lists these), where the exam data has none yet.
        LoginRoutes exams = s.area(LoginRoutes.class);
        if (exams != null) {
            for (LoginRoutes.Category c : exams.subExams) {
                if (c.subject_ids == null || c.subject_ids.isEmpty()) {
                    c.subject_ids = "1".equals(c.parent_id) ? "1,2,4" : "2".equals(c.parent_id) ? "1,2,3" : "4";
                }
            }
        }

        // The signed-in profile (LoginRoutes registers it first) also carries the user's follower, following and
        // post counts, which the followers and activity lists read from the stored user.
        StandInServer.Handler profileWithToken = s.handler(USER + "user_profile/user_profile_with_token");
        if (profileWithToken != null) {
            s.route(USER + "user_profile/user_profile_with_token", req -> {
                StandInServer.Res res = profileWithToken.handle(req);
                JsonObject body = s.gson().fromJson(new String(res.bytes, java.nio.charset.StandardCharsets.UTF_8), JsonObject.class);
                if (body == null || !body.has("data") || !body.get("data").isJsonObject()) return res;
                JsonObject data = body.getAsJsonObject("data");
                if (data.has("id")) addCounts(data, data.get("id").getAsString());
                return s.envelope(body.get("status").getAsString(), body.has("message") ? body.get("message").getAsString() : "", data,
                        body.has("auth_code") ? body.get("auth_code").getAsString() : null);
            });
        }

        // The master hit: experts, people you may know, banners, suggested videos and courses, subjects and tags.
        s.route(FANWALL + "master_hit/content", req -> {
            Store.User me = actor(req);
            if (me == null) return s.fail("User not found");
            JsonObject data = new JsonObject();
            JsonArray experts = new JsonArray(), people = new JsonArray();
            for (Store.User u : s.store.users.values()) {
                if (u.id.equals(me.id)) continue;
                (isExpert(u) ? experts : people).add(person(u.id, me.id));
            }
            data.add("expert_list", experts);
            data.add("people_you_may_know_list", people);
            data.add("banner_list", s.gson().toJsonTree(banners));
            data.add("suggested_videos", suggestedVideos(me.id));
            data.add("suggested_course", s.gson().toJsonTree(courses));
            // The home's popular courses and test series: the catalog's courses of the types its rows (and their
            // "view all") show, as the course lists answer them.
            JsonObject divider = s.area(PracticeRoutes.class).sectionDivider();
            data.add("popular_course", s.area(PracticeRoutes.class).popular(divider.get("course_type_ids").getAsString()));
            data.add("popular_test_courses", s.area(PracticeRoutes.class).popular(divider.get("test_type_ids").getAsString()));
            data.add("course_subject_master", s.gson().toJsonTree(subjects));
            data.add("all_tags", s.gson().toJsonTree(tags));
            // The course types and how the practice tabs split them come from the catalog (PracticeRoutes).
            data.add("course_type_master", s.area(PracticeRoutes.class).courseTypeMaster());
            data.add("section_divider", s.area(PracticeRoutes.class).sectionDivider());
            return s.ok(data);
        });

        // The home page's latest videos.
        s.route(FANWALL + "master_hit/get_suggested_data", req -> {
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement v : suggestedVideos(req.p("user_id"))) {
                JsonObject o = v.getAsJsonObject();
                list.add(obj("id", o.get("id").getAsString(), "title", o.get("video_title").getAsString(),
                        "youtube_url", o.get("URL").getAsString()));
            }
            data.add("latest_youtube_videos", list);
            return s.ok(data);
        });

        // The live class running now: the newest live lecture of the video catalog, with its stream and the teacher who
        // holds it (as the feed's live row reads them).
        s.route(FANWALL + "live_stream/top_video_stream", req -> {
            VideoRoutes catalog = s.area(VideoRoutes.class);
            VideoRoutes.Video live = null;
            if (catalog != null) {
                for (VideoRoutes.Video v : catalog.videos.values()) {
                    if ("1".equals(v.isLive) && "1".equals(v.liveStatus) && (live == null || v.created > live.created)) live = v;
                }
            }
            if (live == null) return s.fail("No live class is running now.");
            // The class's stream, served here as the stream videos' media are.
            String stream = VideoRoutes.MEDIA + "live_" + live.id + ".webm";
            s.files.computeIfAbsent(stream, k -> VideoRoutes.twoQualityWebm());
            JsonObject data = owner(live.host);
            data.addProperty("hls", s.url() + stream);
            return s.ok(data);
        });

        // The feed, in its variants: all, experts', mentors', followed people's, one user's (is_watcher), saved notes.
        s.route(FANWALL + "fan_wall/get_fan_wall_for_user", req -> {
            String watcher = req.p("is_watcher");
            Store.User viewer = s.store.users.get(watcher.isEmpty() ? req.p("user_id") : watcher);
            if (viewer == null) viewer = s.store.userFor(req);
            if (viewer == null) return s.fail("User not found");
            final String me = viewer.id;
            final String owner = watcher.isEmpty() ? "" : req.p("user_id");
            final Set<String> subjectIds = csv(req.p("subject_id"));
            final String tagId = req.p("tag_id");
            final String query = req.p("search_text").toLowerCase(Locale.ROOT).trim();
            final String filterType = req.p("filter_type");
            final boolean notes = "yes".equals(req.p("bookmark_request"));
            List<Post> list = posts(me, p -> {
                Store.User author = s.store.users.get(p.user_id);
                if (!owner.isEmpty() && !p.user_id.equals(owner)) return false;
                if (notes && !p.bookmarkedBy.contains(me)) return false;
                if ("1".equals(req.p("get_expert_post")) && (author == null || !isExpert(author))) return false;
                if ("1".equals(req.p("get_mentor_post")) && (author == null || !isMentor(author))) return false;
                if ("1".equals(req.p("get_follower_post")) && !isFollowing(me, p.user_id)) return false;
                if (!subjectIds.isEmpty() && !subjectIds.contains(p.subject_id)) return false;
                if (!tagId.isEmpty() && !tagId.equals(p.post_tag)) return false;
                return query.isEmpty() || (p.text + " " + p.headline + " " + p.question).toLowerCase(Locale.ROOT).contains(query);
            });
            List<JsonObject> rows = new ArrayList<>();
            for (Post p : list) rows.add(postJson(p, me));
            if (notes) {
                // The notes also hold the daily-dose posts and study concepts saved (DoseStudyRoutes keeps those), and
                // My Notes filters by its own codes.
                rows.addAll(s.area(DoseStudyRoutes.class).notes(viewer));
                String kind = NOTE_FILTERS.get(filterType);
                if (!filterType.isEmpty()) {
                    rows.removeIf(o -> !(o.has("post_type") ? o.get("post_type") : o.get("segment_type")).getAsString().equals(kind));
                }
            }
            List<JsonObject> page = page(rows, o -> o.get("id").getAsString(), req.p("last_post_id"));
            if (page.isEmpty()) return s.fail("No Feeds found.");
            JsonArray data = new JsonArray();
            for (JsonObject o : page) data.add(o);
            return s.ok(data);
        });

        s.route(FANWALL + "fan_wall/get_single_post_data_for_user", req -> {
            Post p = post(req.p("post_id"));
            // A daily-dose post (review of the day, ...) opens from its own area.
            DoseStudyRoutes doses = s.area(DoseStudyRoutes.class);
            DoseStudyRoutes.DosePost dose = doses.findPost(req.p("post_id"));
            if (p == null && dose != null) return s.ok(doses.postJson(dose, s.store.users.get(req.p("user_id"))));
            if (p == null) return s.fail("This post is no longer available.");
            return s.ok(postJson(p, req.p("user_id")));
        });

        // Similar posts: earlier posts sharing at least two words of four letters or more with the new text.
        s.route(FANWALL + "Fan_wall/suggested_post", req -> {
            Set<String> words = words(req.p("string_to_match"));
            JsonArray data = new JsonArray();
            for (Post p : posts(req.p("user_id"), p -> true)) {
                Set<String> common = words(p.text + " " + p.question);
                common.retainAll(words);
                if (common.size() >= 2 && data.size() < 5) data.add(postJson(p, req.p("user_id")));
            }
            if (data.size() == 0) return s.fail("No similar posts found.");
            return s.ok(data);
        });

        // New text, video, doubt or information post.
        s.route(USER + "post_text/add_post", req -> {
            Store.User me = actor(req);
            if (me == null) return s.fail("User not found");
            if (req.p("text").trim().isEmpty()) return s.fail("Please write something to post.");
            String type = req.p("post_type").isEmpty() ? "user_post_type_normal" : req.p("post_type");
            Post p = addPost(me.id, type, req.p("text").trim());
            fill(p, req);
            if ("user_post_type_video".equals(type)) p.extra.put("video_link", req.p("file"));
            else p.display_picture = req.p("file");
            for (String id : p.tag_people) notify(id, me.id, "post_tagged_on", p.id, "");
            return s.ok(postJson(p, me.id), "Your post has been published.");
        });

        s.route(USER + "post_mcq/add_mcq", req -> {
            Store.User me = actor(req);
            if (me == null) return s.fail("User not found");
            if (req.p("question").trim().isEmpty()) return s.fail("Please write the question.");
            List<String> answers = new ArrayList<>();
            for (String k : new String[]{"answer_one", "answer_two", "answer_three", "answer_four", "answer_five"}) {
                if (!req.p(k).trim().isEmpty()) answers.add(req.p(k).trim());
            }
            if (answers.size() < 2) return s.fail("Please give at least two options.");
            int right;
            try {
                right = Integer.parseInt(req.p("right_answer"));
            } catch (NumberFormatException e) {
                right = 0;
            }
            if (right < 1 || right > answers.size()) return s.fail("Please choose the right answer.");
            Post p = addPost(me.id, "user_post_type_mcq", req.p("question").trim());
            p.question = p.text;
            p.answers = answers.toArray(new String[0]);
            p.right_answer = String.valueOf(right);
            p.display_picture = req.p("file");
            fill(p, req);
            for (String id : p.tag_people) notify(id, me.id, "post_tagged_on", p.id, "");
            return s.ok(postJson(p, me.id), "Your question has been published.");
        });

        s.route(USER + "post_text/edit_post", req -> {
            Post p = post(req.p("post_id"));
            if (p == null) return s.fail("This post is no longer available.");
            if (!p.user_id.equals(req.p("user_id"))) return s.fail("Only the author can edit this post.");
            if (req.p("text").trim().isEmpty()) return s.fail("Please write something to post.");
            p.text = req.p("text").trim();
            if (!req.p("file").isEmpty()) p.display_picture = req.p("file");
            fill(p, req);
            return s.ok(postJson(p, p.user_id), "Your post has been updated.");
        });

        s.route(USER + "Post_delete/delete_post", req -> {
            Post p = post(req.p("post_id"));
            Store.User me = actor(req);
            if (p == null) return s.fail("This post is no longer available.");
            if (me == null || !(p.user_id.equals(me.id) || "1".equals(me.is_admin))) return s.fail("Only the author can delete this post.");
            posts.remove(p);
            comments.removeIf(c -> c.post_id.equals(p.id));
            return s.ok(new JsonArray(), "Post deleted.");
        });

        s.route(USER + "Post_hide/hide_post", req -> {
            Post p = post(req.p("post_id"));
            if (p == null) return s.fail("This post is no longer available.");
            p.hiddenBy.add(req.p("user_id"));
            return s.ok(new JsonArray(), "You won't see this post again.");
        });

        s.route(USER + "Post_report_abuse/get_all_report_reasons", req -> {
            JsonArray data = new JsonArray();
            for (String[] r : reportReasons) data.add(obj("id", r[0], "reason", r[1]));
            return s.ok(data);
        });

        s.route(USER + "Post_report_abuse/report", req -> {
            Post p = post(req.p("post_id"));
            if (p == null) return s.fail("This post is no longer available.");
            if (req.p("reason_id").isEmpty()) return s.fail("Please choose a reason.");
            reports.computeIfAbsent(p.id, k -> new CopyOnWriteArrayList<>()).add(req.p("user_id") + ":" + req.p("reason_id") + ":" + req.p("comment"));
            return s.ok(new JsonArray(), "Thanks, the post has been reported.");
        });

        s.route(USER + "post_pinning/pin_a_post", req -> pin(req, true));
        s.route(USER + "Post_pinning/pin_a_post_remove", req -> pin(req, false));

        // Bookmarks (saved notes).
        s.route(USER + "post_bookmarks/add_to_bookmarks", req -> {
            Post p = post(req.p("post_id"));
            if (p == null) return s.fail("This post is no longer available.");
            p.bookmarkedBy.add(req.p("user_id"));
            return s.ok(new JsonArray(), "Saved to your notes.");
        });
        s.route(USER + "post_bookmarks/remove_from_bookmarks", req -> {
            Post p = post(req.p("post_id"));
            if (p == null) return s.fail("This post is no longer available.");
            p.bookmarkedBy.remove(req.p("user_id"));
            return s.ok(new JsonArray(), "Removed from your notes.");
        });

        // Likes.
        s.route(USER + "post_like/like_post", req -> {
            Set<String> likedBy = likersOf(req.p("post_id"));
            if (likedBy == null) return s.fail("This post is no longer available.");
            if (likedBy.add(req.p("user_id"))) notify(authorOf(req.p("post_id")), req.p("user_id"), "post_like", req.p("post_id"), "");
            return s.ok(obj("likes", String.valueOf(likedBy.size())));
        });
        s.route(USER + "post_like/dislike_post", req -> {
            Set<String> likedBy = likersOf(req.p("post_id"));
            if (likedBy == null) return s.fail("This post is no longer available.");
            likedBy.remove(req.p("user_id"));
            return s.ok(obj("likes", String.valueOf(likedBy.size())));
        });
        s.route(USER + "post_like/get_post_like_users", req -> {
            Set<String> likedBy = likersOf(req.p("post_id"));
            if (likedBy == null) return s.fail("This post is no longer available.");
            Store.User viewer = s.store.userFor(req);
            List<String> likers = new ArrayList<>(likedBy);
            Collections.sort(likers);
            JsonArray data = new JsonArray();
            for (String id : page(likers, x -> x, req.p("last_id"))) data.add(person(id, viewer == null ? null : viewer.id));
            if (data.size() == 0 && req.p("last_id").isEmpty()) return s.fail("No likes yet.");
            return s.ok(data);
        });

        // Comments.
        s.route(USER + "post_comment/get_post_comment", req -> {
            if (authorOf(req.p("post_id")) == null) return s.fail("This post is no longer available.");
            List<Comment> list = new ArrayList<>();
            for (Comment c : comments) if (c.post_id.equals(req.p("post_id")) && c.parent_id.equals(req.p("parent_id"))) list.add(c);
            JsonArray data = new JsonArray();
            for (Comment c : page(list, c -> c.id, req.p("last_comment_id"))) data.add(commentJson(c));
            return s.ok(data);
        });
        s.route(USER + "post_comment/add_comment", req -> {
            String author = authorOf(req.p("post_id"));
            Store.User me = actor(req);
            if (author == null) return s.fail("This post is no longer available.");
            if (me == null) return s.fail("User not found");
            if (req.p("comment").trim().isEmpty()) return s.fail("Please write a comment.");
            Comment c = new Comment();
            c.id = s.store.nextId();
            c.post_id = req.p("post_id");
            c.parent_id = req.p("parent_id");
            c.user_id = me.id;
            c.comment = req.p("comment").trim();
            c.image = req.p("image");
            c.tag_people.addAll(csv(req.p("tag_people")));
            comments.add(c);
            notify(author, me.id, "post_comment", c.post_id, c.id);
            for (String id : c.tag_people) notify(id, me.id, "comment_tagged_on", c.post_id, c.id);
            return s.ok(commentJson(c), "Comment added.");
        });
        s.route(USER + "post_comment/update_comment", req -> {
            Comment c = comment(req.p("id"));
            if (c == null) return s.fail("This comment is no longer available.");
            if (!c.user_id.equals(req.p("user_id"))) return s.fail("Only the author can edit this comment.");
            if (req.p("comment").trim().isEmpty()) return s.fail("Please write a comment.");
            c.comment = req.p("comment").trim();
            c.tag_people.removeAll(csv(req.p("remove_tag_people")));
            for (String id : csv(req.p("tag_people"))) if (!c.tag_people.contains(id)) c.tag_people.add(id);
            return s.ok(commentJson(c), "Comment updated.");
        });
        s.route(USER + "post_comment/delete_comment", req -> {
            Comment c = comment(req.p("id"));
            if (c == null) return s.fail("This comment is no longer available.");
            Post p = post(c.post_id);
            if (!c.user_id.equals(req.p("user_id")) && (p == null || !p.user_id.equals(req.p("user_id"))))
                return s.fail("Only the author can delete this comment.");
            comments.removeIf(x -> x.id.equals(c.id) || x.parent_id.equals(c.id));
            return s.ok(new JsonArray(), "Comment deleted.");
        });
        s.route(USER + "post_comment/get_single_comment_data", req -> {
            Comment c = comment(req.p("comment_id"));
            if (c == null) return s.fail("This comment is no longer available.");
            return s.ok(commentJson(c));
        });

        // Follows. user_id is the person followed, follower_id the one who follows.
        s.route(USER + "user_follow/follow_user", req -> {
            String target = req.p("user_id"), me = req.p("follower_id");
            if (!s.store.users.containsKey(target) || !s.store.users.containsKey(me)) return s.fail("User not found");
            if (target.equals(me)) return s.fail("You can't follow yourself.");
            if (follows.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet()).add(target)) notify(target, me, "following", "", "");
            return s.ok(person(target, me), "You are now following " + s.store.users.get(target).name + ".");
        });
        s.route(USER + "user_follow/unfollow_user", req -> {
            String target = req.p("user_id"), me = req.p("follower_id");
            if (!s.store.users.containsKey(target)) return s.fail("User not found");
            Set<String> f = follows.get(me);
            if (f != null) f.remove(target);
            return s.ok(person(target, me), "You have unfollowed " + s.store.users.get(target).name + ".");
        });
        s.route(USER + "user_follow/followers_list", req -> followList(req, true));
        s.route(USER + "user_follow/following_list", req -> followList(req, false));

        // People to tag: experts, mentors or the people the user follows.
        s.route(USER + "User_follow/users_list", req -> {
            String me = req.p("user_id");
            String type = req.p("user_type");
            List<String> ids = new ArrayList<>();
            for (Store.User u : s.store.users.values()) {
                if (u.id.equals(me)) continue;
                boolean match = "expert".equals(type) ? isExpert(u) : "mentor".equals(type) ? isMentor(u) : isFollowing(me, u.id);
                if (match) ids.add(u.id);
            }
            Collections.sort(ids);
            JsonArray data = new JsonArray();
            for (String id : page(ids, x -> x, req.p("last_id"))) data.add(person(id, me));
            if (data.size() == 0 && req.p("last_id").isEmpty()) return s.fail("No people found.");
            return s.ok(data);
        });

        // A user's profile with counts; is_watcher says whether the viewer follows them.
        s.route(USER + "Registration/get_active_user/", req -> {
            String id = req.path.substring(req.path.lastIndexOf('/') + 1);
            Store.User u = s.store.users.get(id);
            if (u == null) return s.fail("User not found");
            JsonObject o = s.area(LoginRoutes.class).profile(s, u);
            addCounts(o, u.id);
            o.addProperty("is_mentor", isMentor(u) ? "1" : "0");
            String watcher = req.p("is_watcher");
            boolean following = !watcher.isEmpty() && isFollowing(watcher, u.id);
            o.addProperty("watcher_following", following);
            o.addProperty("is_follow", following ? "1" : "0");
            o.addProperty("user_id", u.id);
            return s.ok(o);
        });

        // Notifications.
        s.route(ACTIVITY + "get_user_activities", req -> {
            String me = req.p("user_id");
            List<Notification> mine = new ArrayList<>();
            for (Notification n : notifications) if (n.user_id.equals(me) && s.store.users.containsKey(n.by)) mine.add(n);
            JsonArray data = new JsonArray();
            for (Notification n : page(mine, n -> n.id, req.p("last_activity_id"))) {
                JsonObject o = obj("id", n.id, "post_id", n.post_id, "comment_id", n.comment_id, "activity_type", n.activity_type,
                        "creation_time", String.valueOf(n.creation_time));
                o.addProperty("view_state", n.view_state);
                o.add("action_performed_by", person(n.by, me));
                data.add(o);
            }
            if (data.size() == 0 && req.p("last_activity_id").isEmpty()) return s.fail("No notifications yet.");
            return s.ok(data);
        });
        s.route(ACTIVITY + "make_activity_viewed", req -> {
            for (Notification n : notifications) {
                if (n.id.equals(req.p("id")) && n.user_id.equals(req.p("user_id"))) {
                    n.view_state = 1;
                    return s.ok(obj("counter", String.valueOf(unread(n.user_id))));
                }
            }
            return s.fail("Notification not found");
        });
        s.route(ACTIVITY + "all_notification_counter", req -> s.ok(obj("counter", String.valueOf(unread(req.p("user_id"))))));
    }

    /** The institute's YouTube lectures (the video area's catalog), newest first, as Model.Video reads them. */
    private JsonArray suggestedVideos(String userId) {
        JsonArray out = new JsonArray();
        VideoRoutes catalog = s.area(VideoRoutes.class);
        if (catalog == null) return out;
        List<VideoRoutes.Video> list = new ArrayList<>(catalog.videos.values());
        list.sort((a, b) -> Long.compare(b.created, a.created));
        for (VideoRoutes.Video v : list) if ("1".equals(v.videoType) && "0".equals(v.isLive)) out.add(catalog.json(v, userId));
        return out;
    }

    /** The user's follower, following and post counts, as Model.User reads them. */
    private void addCounts(JsonObject o, String userId) {
        o.addProperty("followers_count", String.valueOf(followersCount(userId)));
        Set<String> f = follows.get(userId);
        o.addProperty("following_count", String.valueOf(f == null ? 0 : f.size()));
        int count = 0;
        for (Post p : posts) if (p.user_id.equals(userId)) count++;
        o.addProperty("post_count", String.valueOf(count));
    }

    private static Set<String> words(String text) {
        Set<String> out = new LinkedHashSet<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (w.length() >= 4) out.add(w);
        return out;
    }

    /** The exam, subject, topic tag and tagged people a post or its edit sends. */
    private void fill(Post p, StandInServer.Req req) {
        if (!req.p("sub_cate_id").isEmpty()) p.sub_cate_id = req.p("sub_cate_id");
        if (!req.p("subject_id").isEmpty()) p.subject_id = req.p("subject_id");
        if (!req.p("post_tag").isEmpty()) p.post_tag = req.p("post_tag");
        p.tag_people.removeAll(csv(req.p("remove_tag_people")));
        for (String id : csv(req.p("tag_people"))) if (!p.tag_people.contains(id) && s.store.users.containsKey(id)) p.tag_people.add(id);
    }

    private StandInServer.Res pin(StandInServer.Req req, boolean pin) {
        Post p = post(req.p("post_id"));
        Store.User me = actor(req);
        if (p == null) return s.fail("This post is no longer available.");
        if (me == null || !("1".equals(me.is_admin) || isExpert(me))) return s.fail("Only the institute's staff can pin posts.");
        p.pinned = pin;
        return s.ok(new JsonArray(), pin ? "Post pinned." : "Post unpinned.");
    }

    private Comment comment(String id) {
        for (Comment c : comments) if (c.id.equals(id)) return c;
        return null;
    }

    private JsonObject commentJson(Comment c) {
        Store.User u = s.store.users.get(c.user_id);
        JsonObject o = obj("id", c.id, "user_id", c.user_id, "post_id", c.post_id, "parent_id", c.parent_id,
                "comment", c.comment, "image", c.image, "creation_time", String.valueOf(c.creation_time),
                "name", u == null ? "" : u.name, "profile_picture", u == null ? "" : u.profile_picture);
        int replies = 0;
        for (Comment r : comments) if (r.parent_id.equals(c.id)) replies++;
        o.addProperty("reply_count", String.valueOf(replies));
        JsonArray tagged = new JsonArray();
        for (String id : c.tag_people) tagged.add(person(id, null));
        o.add("tag_people", tagged);
        return o;
    }

    /** Followers (or followed people) of user_id, each as viewable_user for the watcher. */
    private StandInServer.Res followList(StandInServer.Req req, boolean followers) {
        String of = req.p("user_id");
        String watcher = req.p("is_watcher").isEmpty() ? of : req.p("is_watcher");
        if (!s.store.users.containsKey(of)) return s.fail("User not found");
        List<String> ids = new ArrayList<>();
        if (followers) {
            for (Map.Entry<String, Set<String>> e : follows.entrySet()) if (e.getValue().contains(of)) ids.add(e.getKey());
        } else if (follows.containsKey(of)) {
            ids.addAll(follows.get(of));
        }
        Collections.sort(ids);
        JsonArray data = new JsonArray();
        for (String id : page(ids, x -> x, req.p("last_follow_id"))) {
            JsonObject o = obj("id", id, "user_id", id);
            o.add("viewable_user", person(id, watcher));
            data.add(o);
        }
        if (data.size() == 0 && req.p("last_follow_id").isEmpty())
            return s.fail(followers ? "No followers yet." : "Not following anyone yet.");
        return s.ok(data);
    }

    /** A few posts and a comment, as the institute's feed holds them before the app's first run. */
    private void seed() {
        long now = System.currentTimeMillis();
        Post a = addPost("2", "user_post_type_normal", "Revise the equations of motion before Monday's test. Focus on graphs and relative velocity.");
        a.subject_id = "1";
        a.post_tag = "1";
        a.sub_cate_id = "11";
        a.creation_time = now - 3 * 3600_000L;
        Post b = addPost("2", "user_post_type_normal", "Tip: balance redox reactions by the ion-electron method; practise ten a day.");
        b.subject_id = "2";
        b.post_tag = "2";
        b.sub_cate_id = "11";
        b.creation_time = now - 2 * 3600_000L;
        Post c = addPost("1", "user_post_type_doubt", "Why does the mitochondrion have its own DNA?");
        c.subject_id = "3";
        c.post_tag = "3";
        c.sub_cate_id = "21";
        c.creation_time = now - 3600_000L;
        Comment reply = new Comment();
        reply.id = s.store.nextId();
        reply.post_id = c.id;
        reply.user_id = "2";
        reply.comment = "Endosymbiosis: mitochondria were once free-living bacteria.";
        comments.add(reply);
        notify(c.user_id, reply.user_id, "post_comment", c.id, reply.id);
    }
}
