/*
 * Backend stand-in routes of videos, live classes and video files: the institute's video catalog (per stream and
 * subject), each user's favourites, likes and views, comments and replies, view time and bookmarks of the stream
 * player, playable links and the media files behind them, and the DRM player's otp and playback info.
 */
package standin;

import com.cybevan.main.app.Utils.AES;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoRoutes implements StandInServer.Area {

    static final String V = "/index.php/data_model/video/";
    static final String COURSE = "/index.php/data_model/courses/";
    /** Where the app's download and player code fetch fanwall video files (host dropped). */
    public static final String MEDIA = "/ibt_fanwall_videos/";
    public static final int PAGE = 10;

    /** A video of the catalog; video_type "0" stream file, "1" YouTube, "2"/"3" Vimeo, "6" DRM. */
    public static class Video {
        public String id, title, description = "", videoType, url, mainCat, subCat, chatNode = "", token = "";
        public String isLive = "0", liveStatus = "0", isVod = "0", allowComments = "1", screenTag = "";
        /** The user id of the teacher who holds a live class. */
        public String host = "";
        public long created;
        public int views, likes, playtime = 600;
        public final List<Bookmark> index = new ArrayList<>();
    }

    /** A comment or (with parentId) a reply on a video. */
    public static class Comment {
        public String id, videoId, parentId = "", userId, comment;
        public long created;
    }

    public static class Bookmark {
        public String id, time, info;

        Bookmark(String id, String time, String info) {
            this.id = id;
            this.time = time;
            this.info = info;
        }
    }

    /** One subject of a stream, as Course_Subject_Data reads it. */
    public static class Subject {
        public String id, name, name2, mainId;

        Subject(String id, String mainId, String name, String name2) {
            this.id = id;
            this.mainId = mainId;
            this.name = name;
            this.name2 = name2;
        }
    }

    public final Map<String, Video> videos = new ConcurrentHashMap<>();
    public final List<Subject> subjects = new CopyOnWriteArrayList<>();
    public final List<Comment> comments = new CopyOnWriteArrayList<>();
    /** user id -> ids of the videos the user marked favourite, liked, viewed. */
    public final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();
    public final Map<String, Set<String>> liked = new ConcurrentHashMap<>();
    public final Map<String, Set<String>> viewed = new ConcurrentHashMap<>();
    /** user id + "/" + video id -> the user's bookmarks, and the seconds of the video the user has left. */
    public final Map<String, List<Bookmark>> bookmarks = new ConcurrentHashMap<>();
    public final Map<String, Integer> timeLeft = new ConcurrentHashMap<>();
    /** user id + "/" + lecture id -> the rating the user gave. */
    public final Map<String, String> feedback = new ConcurrentHashMap<>();
    /** otp -> the DRM media it opens (issued per request). */
    public final Map<String, String> otps = new ConcurrentHashMap<>();
    public final List<JsonObject> banners = new CopyOnWriteArrayList<>();

    private StandInServer server;

    public VideoRoutes() {
        subjects.add(new Subject("501", "1", "Physics", "भौतिकी"));
        subjects.add(new Subject("502", "1", "Chemistry", "रसायन"));
        subjects.add(new Subject("503", "1", "Mathematics", "गणित"));
        subjects.add(new Subject("504", "2", "Biology", "जीव विज्ञान"));
        subjects.add(new Subject("505", "3", "Reasoning", "तर्क"));
        long t = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        String[][] seed = {
                // title, type, url, stream, subject, views
                {"Laws of Motion", "0", "laws_of_motion.mp4", "1", "501", "120"},
                {"Work and Energy", "1", "https://www.youtube.com/watch?v=wrkEnrgy01", "1", "501", "340"},
                {"Rotational Motion", "0", "rotational_motion.mp4", "1", "501", "75"},
                {"Chemical Bonding", "0", "chemical_bonding.mp4", "1", "502", "210"},
                {"Organic Chemistry Basics", "2", "https://vimeo.com/76979871", "1", "502", "55"},
                {"Periodic Table Tricks", "1", "https://youtu.be/prdTbl0042", "1", "502", "410"},
                {"Limits and Continuity", "0", "limits_continuity.mp4", "1", "503", "95"},
                {"Integration by Parts", "0", "integration_parts.mp4", "1", "503", "180"},
                {"Matrices in One Shot", "1", "https://www.youtube.com/watch?v=mtrcs00077", "1", "503", "260"},
                {"Probability Refresher", "0", "probability.mp4", "1", "503", "30"},
                {"Vectors Explained", "0", "vectors.mp4", "1", "503", "150"},
                {"Human Physiology", "0", "human_physiology.mp4", "2", "504", "220"},
                {"Cell Biology", "1", "https://www.youtube.com/watch?v=cellBio0011", "2", "504", "90"},
                {"Seating Arrangement", "0", "seating_arrangement.mp4", "3", "505", "130"},
        };
        for (String[] s : seed) {
            Video v = new Video();
            v.id = String.valueOf(700 + videos.size() + 1);
            v.title = s[0];
            v.description = s[0] + ": a recorded lecture of the institute.";
            v.videoType = s[1];
            v.url = s[2];
            v.mainCat = s[3];
            v.subCat = s[4];
            v.views = Integer.parseInt(s[5]);
            v.created = t + videos.size() * 3600_000L;
            v.index.add(new Bookmark("1", "00:00:00", "Introduction"));
            v.index.add(new Bookmark("2", "00:05:00", "Solved examples"));
            videos.put(v.id, v);
        }
        // A timed lecture (VOD): the stream player counts its time down and keeps bookmarks.
        videos.get("708").isVod = "1";
        // A live YouTube class with chat: its link goes out encrypted with the video's token.
        Video live = new Video();
        live.id = "790";
        live.title = "Live: Doubt Clearing Session";
        live.description = "Ask your doubts in the chat.";
        live.videoType = "1";
        live.url = "https://www.youtube.com/watch?v=liveDoubt90";
        live.mainCat = "1";
        live.subCat = "501";
        live.isLive = "1";
        live.liveStatus = "1";
        live.chatNode = "live_790";
        live.host = "2";
        live.token = "tk790live";
        live.created = System.currentTimeMillis();
        videos.put(live.id, live);
        // A DRM lecture (played by the DRM player with an otp).
        Video drm = new Video();
        drm.id = "795";
        drm.title = "Thermodynamics (protected)";
        drm.description = "A DRM protected lecture that can be saved offline.";
        drm.videoType = "6";
        drm.url = "drm_thermo_795";
        drm.mainCat = "1";
        drm.subCat = "501";
        drm.created = t;
        videos.put(drm.id, drm);

        JsonObject b = new JsonObject();
        b.addProperty("id", "1");
        b.addProperty("image_link", "https://storage.example/banners/videos_week.png");
        b.addProperty("image_url", "https://storage.example/banners/videos_week.png");
        b.addProperty("banner_title", "New lectures every week");
        b.addProperty("text", "Physics, Chemistry and Maths");
        b.addProperty("type_link", "0");
        banners.add(b);
        JsonObject b2 = b.deepCopy();
        b2.addProperty("id", "2");
        b2.addProperty("banner_title", "Live doubt sessions");
        banners.add(b2);
    }

    /** Bytes that stand for a protected media file (the DRM player's downloads): an MP4 header box and a payload. */
    static byte[] mediaBytes(String name, int size) {
        byte[] b = new byte[size];
        byte[] head = ("\0\0\0\u0018ftypmp42" + name).getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, b, 0, Math.min(head.length, size));
        for (int i = head.length; i < size; i++) b[i] = (byte) (i * 31 + name.length());
        return b;
    }

    /**
     * The media of a stream video: a WebM file of ten minutes (the lectures' playtime) holding two VP9 video tracks,
     * 176x144 and 128x96 (the player's two qualities), a key frame of each at the start and near the end, and cues
     * to seek by. Every stream file is served as this file under its own name; the player tells the container by
     * its content.
     */
    static byte[] twoQualityWebm() {
        byte[] header = ebml(0x1A45DFA3, ebml(0x4282, "webm".getBytes(StandardCharsets.US_ASCII)));
        // Timecodes in milliseconds; the duration (a float) in those.
        byte[] info = ebml(0x1549A966, uint(0x2AD7B1, 1_000_000), ebml(0x4489, uint(0, Float.floatToIntBits(600_000f))));
        byte[] tracks = ebml(0x1654AE6B, videoTrack(1, 176, 144), videoTrack(2, 128, 96));
        byte[] first = cluster(0), last = cluster(599_000);
        // Each cue names where its cluster starts in the segment's data, after the info, tracks and cues.
        int before = info.length + tracks.length + cues(0, 0).length;
        byte[] segment = ebml(0x18538067, info, tracks, cues(before, before + first.length), first, last);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(header);
        out.writeBytes(segment);
        return out.toByteArray();
    }

    private static byte[] cues(int first, int last) {
        return ebml(0x1C53BB6B, cuePoint(0, first), cuePoint(599_000, last));
    }

    private static byte[] cuePoint(int time, int clusterPosition) {
        return ebml(0xBB, uint(0xB3, time), ebml(0xB7, uint(0xF7, 1), uint(0xF1, clusterPosition)));
    }

    /** A cluster at this time with a key frame of each track. */
    private static byte[] cluster(int time) {
        return ebml(0x1F43B675, uint(0xE7, time), keyFrame(1), keyFrame(2));
    }

    /** A simple block: the track number, no time offset from its cluster, the key frame flag, a frame's bytes. */
    private static byte[] keyFrame(int track) {
        return ebml(0xA3, new byte[]{(byte) (0x80 | track), 0, 0, (byte) 0x80, (byte) 0x82, 0x49, (byte) 0x83, 0x42, 0});
    }

    private static byte[] videoTrack(int number, int width, int height) {
        return ebml(0xAE, uint(0xD7, number), uint(0x83, 1), ebml(0x86, "V_VP9".getBytes(StandardCharsets.US_ASCII)),
                ebml(0xE0, uint(0xB0, width), uint(0xBA, height)));
    }

    /** An element holding a 4-byte value; id 0 gives the value's bytes alone. */
    private static byte[] uint(int id, int value) {
        byte[] v = {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
        return id == 0 ? v : ebml(id, v);
    }

    /** One EBML element: its id, its size as an 8-byte length, its children. */
    private static byte[] ebml(int id, byte[]... children) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] child : children) body.writeBytes(child);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int shift = 24; shift >= 0; shift -= 8) if ((id >>> shift) != 0) out.write(id >>> shift);
        out.write(0x01);
        for (int shift = 48; shift >= 0; shift -= 8) out.write((int) ((long) body.size() >> shift));
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    private static Set<String> set(Map<String, Set<String>> m, String user) {
        return m.computeIfAbsent(user == null ? "" : user, k -> ConcurrentHashMap.newKeySet());
    }

    private String user(StandInServer.Req req) {
        Store.User u = server.store.userFor(req);
        return u != null ? u.id : req.p("user_id");
    }

    private int commentCount(String videoId, String parentId) {
        int n = 0;
        for (Comment c : comments) if (c.videoId.equals(videoId) && c.parentId.equals(parentId)) n++;
        return n;
    }

    /** The video as Model.Video reads it, for the given user. */
    public JsonObject json(Video v, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("title", v.title);
        o.addProperty("description", v.description);
        o.addProperty("video_title", v.title);
        o.addProperty("video_desc", v.description);
        o.addProperty("thumbnail_url", "https://storage.example/thumbs/" + v.id + ".jpg");
        o.addProperty("video_type", v.videoType);
        o.addProperty("URL", v.url);
        // A live class's link is sent encrypted with its token (Utils.AES); other links go out plain.
        o.addProperty("file_url", !v.token.isEmpty()
                ? AES.encrypt(v.url, AES.generatekey(v.token), AES.generateVector(v.token)) : v.url);
        o.addProperty("file_type", "0".equals(v.videoType) ? "mp4" : "link");
        o.addProperty("token", v.token);
        o.addProperty("is_live", v.isLive);
        o.addProperty("live_status", v.liveStatus);
        o.addProperty("is_vod", v.isVod);
        o.addProperty("is_locked", "0");
        o.addProperty("chat_node", v.chatNode);
        o.addProperty("views", String.valueOf(v.views));
        o.addProperty("likes", String.valueOf(v.likes));
        o.addProperty("is_like", set(liked, userId).contains(v.id) ? "1" : "0");
        o.addProperty("is_viewed", set(viewed, userId).contains(v.id) ? "1" : "0");
        o.addProperty("is_favourite", set(favourites, userId).contains(v.id) ? "1" : "0");
        o.addProperty("comments", String.valueOf(commentCount(v.id, "")));
        o.addProperty("allow_comments", v.allowComments);
        o.addProperty("screen_tag", v.screenTag);
        o.addProperty("creation_time", String.valueOf(v.created));
        o.addProperty("playtime", String.valueOf(v.playtime));
        o.addProperty("remaining_time", String.valueOf(timeLeft.getOrDefault(userId + "/" + v.id, v.playtime)));
        o.add("index", server.gson().toJsonTree(v.index));
        o.add("bookmark", server.gson().toJsonTree(bookmarks.getOrDefault(userId + "/" + v.id, new ArrayList<>())));
        return o;
    }

    /** Videos after the paging cursor, at most one page. */
    private JsonArray page(List<Video> list, String lastId, String userId) {
        int from = 0;
        if (!lastId.isEmpty()) {
            for (int i = 0; i < list.size(); i++) if (list.get(i).id.equals(lastId)) from = i + 1;
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < list.size() && out.size() < PAGE; i++) out.add(json(list.get(i), userId));
        return out;
    }

    /** Catalog filtered by stream, subject and search text, sorted by the sort key (views, else newest first). */
    private List<Video> catalog(StandInServer.Req req, Set<String> only) {
        String main = req.p("main_cat_id").trim();
        String sub = req.p("sub_cat").trim();
        String search = req.p("search_content").trim().toLowerCase();
        List<Video> out = new ArrayList<>();
        for (Video v : videos.values()) {
            if (only != null && !only.contains(v.id)) continue;
            if (!main.isEmpty() && !main.equals(v.mainCat)) continue;
            if (!sub.isEmpty() && !"0".equals(sub) && !sub.equals(v.subCat)) continue;
            if (!search.isEmpty() && !v.title.toLowerCase().contains(search)) continue;
            out.add(v);
        }
        if ("views".equals(req.p("sort_by").trim())) {
            out.sort(Comparator.comparingInt((Video v) -> v.views).reversed().thenComparing(v -> v.id));
        } else {
            out.sort(Comparator.comparingLong((Video v) -> v.created).reversed().thenComparing(v -> v.id));
        }
        return out;
    }

    private StandInServer.Res list(StandInServer s, StandInServer.Req req, Set<String> only, String none) {
        String userId = user(req);
        if (userId == null || userId.isEmpty()) return s.fail("User not found");
        JsonArray data = page(catalog(req, only), req.p("last_video_id").trim(), userId);
        if (data.size() == 0) {
            return s.fail(req.p("last_video_id").trim().isEmpty() ? none : "No more videos");
        }
        return s.ok(data);
    }

    @Override
    public void register(StandInServer s) {
        server = s;
        for (Video v : videos.values()) {
            if ("0".equals(v.videoType)) s.files.put(MEDIA + v.url, twoQualityWebm());
        }

        s.route(V + "Video_channel/get_videos_for_tag_list", req -> list(s, req, null, "No video found"));

        s.route(V + "Video_channel/get_favourite_video_list",
                req -> list(s, req, set(favourites, user(req)), "You have not added any video to your favourites yet"));

        s.route(V + "Video_channel/get_single_video_data", req -> {
            Video v = videos.get(req.p("video_id"));
            if (v == null) return s.fail("Video not found");
            return s.ok(json(v, user(req)));
        });

        s.route(V + "Video_channel/add_favourite_video", req -> {
            Video v = videos.get(req.p("video_id"));
            if (v == null) return s.fail("Video not found");
            if (!set(favourites, user(req)).add(v.id)) return s.fail("Video is already in your favourite list");
            return s.ok(new JsonArray(), "Video added to favourite list");
        });

        s.route(V + "Video_channel/remove_favourite_video", req -> {
            Video v = videos.get(req.p("video_id"));
            if (v == null) return s.fail("Video not found");
            if (!set(favourites, user(req)).remove(v.id)) return s.fail("Video is not in your favourite list");
            return s.ok(new JsonArray(), "Video removed from favourite list");
        });

        s.route(V + "Video_channel/add_video_counter", req -> {
            Video v = videos.get(req.p("video_id"));
            if (v == null) return s.fail("Video not found");
            if (set(viewed, user(req)).add(v.id)) v.views++;
            return s.ok(new JsonArray(), "View added");
        });

        s.route(V + "Video_like/like_video", req -> {
            Video v = videos.get(req.p("video_id"));
            if (v == null) return s.fail("Video not found");
            if (!set(liked, user(req)).add(v.id)) return s.fail("Video Already liked.");
            v.likes++;
            return s.ok(new JsonArray(), "Video liked");
        });

        s.route(V + "Video_like/dislike_video", req -> {
            Video v = videos.get(req.p("video_id"));
            if (v == null) return s.fail("Video not found");
            if (!set(liked, user(req)).remove(v.id)) return s.fail("Video Already Disliked.");
            v.likes--;
            return s.ok(new JsonArray(), "Video disliked");
        });

        // Comments (parent_id empty) or the replies under one, newest first, a page after last_comment_id.
        s.route(V + "video_comment/get_video_comment", req -> {
            List<Comment> thread = new ArrayList<>();
            for (Comment c : comments) {
                if (c.videoId.equals(req.p("video_id")) && c.parentId.equals(req.p("parent_id").trim())) thread.add(0, c);
            }
            int from = 0;
            String last = req.p("last_comment_id").trim();
            for (int i = 0; i < thread.size() && !last.isEmpty(); i++) if (thread.get(i).id.equals(last)) from = i + 1;
            JsonArray data = new JsonArray();
            for (int i = from; i < thread.size() && data.size() < PAGE; i++) {
                Comment c = thread.get(i);
                Store.User u = s.store.users.get(c.userId);
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("user_id", c.userId);
                o.addProperty("name", u == null ? "" : u.name);
                o.addProperty("profile_picture", u == null ? "" : u.profile_picture);
                o.addProperty("comment", c.comment);
                o.addProperty("creation_time", String.valueOf(c.created));
                o.addProperty("sub_comment_count", String.valueOf(commentCount(c.videoId, c.id)));
                data.add(o);
            }
            if (data.size() == 0) return s.fail(last.isEmpty() ? "No comments yet" : "No more comments");
            return s.ok(data);
        });

        s.route(V + "video_comment/add_comment", req -> {
            String userId = user(req);
            if (s.store.users.get(userId) == null) return s.fail("User not found");
            Video v = videos.get(req.p("video_id"));
            if (v == null) return s.fail("Video not found");
            if ("0".equals(v.allowComments)) return s.fail("Comments are turned off for this video");
            if (req.p("comment").trim().isEmpty()) return s.fail("Please write a comment");
            Comment c = new Comment();
            c.id = s.store.nextId();
            c.videoId = v.id;
            c.parentId = req.p("parent_id").trim();
            c.userId = userId;
            c.comment = req.p("comment").trim();
            c.created = System.currentTimeMillis();
            comments.add(c);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            return s.ok(o, "Comment added");
        });

        s.route(V + "video_comment/delete_comment", req -> {
            for (Comment c : comments) {
                if (c.id.equals(req.p("comment_id")) && c.userId.equals(user(req))) {
                    comments.remove(c);
                    comments.removeIf(r -> r.parentId.equals(c.id));
                    return s.ok(new JsonArray(), "Comment deleted");
                }
            }
            return s.fail("Comment not found");
        });

        // A playable link for a fanwall video file the stand-in holds; other names (course lectures) go to the
        // area that registered the path before.
        String linkPath = "/index.php/data_model/fanwall/fan_wall/on_request_create_video_link";
        StandInServer.Handler lectures = s.handler(linkPath);
        s.route(linkPath, req -> {
            String name = req.p("name").trim();
            String file = name.substring(name.lastIndexOf('/') + 1);
            if (file.isEmpty() || !s.files.containsKey(MEDIA + file)) {
                return lectures != null ? lectures.handle(req) : s.fail("Video not found");
            }
            JsonObject o = new JsonObject();
            o.addProperty("link", "https://storage.example" + MEDIA + file);
            return s.ok(o);
        });

        // The DRM player's otp and playback info (Base64 JSON: videoId, manifest, license, dlopts) for a protected lecture.
        s.route("/data_model/fanwall/fan_wall/on_request_create_video_cipher", req -> {
            if (s.store.users.get(user(req)) == null) return s.fail("User not found");
            Video v = null;
            for (Video c : videos.values()) if ("6".equals(c.videoType) && c.url.equals(req.p("name").trim())) v = c;
            if (v == null) return s.fail("Video not found");
            // The media host is this stand-in itself (the SDK's downloads reach the URLs as given).
            String base = s.url() + "/media/" + v.url + "/";
            if (!s.files.containsKey("/media/" + v.url + "/manifest.mpd")) {
                // A Widevine pssh box (no key ids, no data) in the manifest's ContentProtection.
                byte[] pssh = {0, 0, 0, 32, 'p', 's', 's', 'h', 0, 0, 0, 0, (byte) 0xed, (byte) 0xef, (byte) 0x8b, (byte) 0xa9,
                        0x79, (byte) 0xd6, 0x4a, (byte) 0xce, (byte) 0xa3, (byte) 0xc8, 0x27, (byte) 0xdc, (byte) 0xd5, 0x1d, 0x21, (byte) 0xed, 0, 0, 0, 0};
                String cp = "<ContentProtection schemeIdUri=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\"><cenc:pssh>"
                        + Base64.getEncoder().encodeToString(pssh) + "</cenc:pssh></ContentProtection>";
                s.files.put("/media/" + v.url + "/manifest.mpd", ("<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" "
                        + "xmlns:cenc=\"urn:mpeg:cenc:2013\" type=\"static\" mediaPresentationDuration=\"PT10M\"><Period>"
                        + "<AdaptationSet mimeType=\"video/mp4\" contentType=\"video\">" + cp
                        + "<Representation id=\"1\" codecs=\"avc1.64001f\" bandwidth=\"800000\" width=\"1280\" height=\"720\"><BaseURL>video_1.mp4</BaseURL></Representation></AdaptationSet>"
                        + "<AdaptationSet mimeType=\"audio/mp4\" contentType=\"audio\">" + cp
                        + "<Representation id=\"2\" codecs=\"mp4a.40.2\" bandwidth=\"128000\"><BaseURL>audio_1.mp4</BaseURL></Representation></AdaptationSet>"
                        + "</Period></MPD>").getBytes(StandardCharsets.UTF_8));
                s.files.put("/media/" + v.url + "/video_1.mp4", mediaBytes("video_1", 48 * 1024));
                s.files.put("/media/" + v.url + "/audio_1.mp4", mediaBytes("audio_1", 16 * 1024));
            }
            String otp = UUID.randomUUID().toString().replace("-", "");
            otps.put(otp, v.id);
            JsonObject info = new JsonObject();
            info.addProperty("videoId", v.url);
            info.addProperty("manifest", base + "manifest.mpd");
            info.addProperty("license", s.url() + "/license/" + v.url);
            JsonObject dl = new JsonObject();
            JsonArray tids = new JsonArray();
            tids.add(1);
            JsonArray aud = new JsonArray();
            aud.add(base + "audio_1.mp4");
            JsonArray vid = new JsonArray();
            vid.add(base + "video_1.mp4");
            dl.add("tids", tids);
            dl.add("aud", aud);
            dl.add("vid", vid);
            info.add("dlopts", dl);
            JsonObject o = new JsonObject();
            o.addProperty("otp", otp);
            o.addProperty("playbackInfo", Base64.getEncoder().encodeToString(info.toString().getBytes(StandardCharsets.UTF_8)));
            return s.ok(o);
        });

        // Bookmarks of the stream player: "for" 1 adds one at time with the title info, 2 deletes by id; answers the list.
        s.route(COURSE + "exam/set_video_bookmark", req -> {
            String key = user(req) + "/" + req.p("video_id");
            List<Bookmark> list = bookmarks.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
            if ("1".equals(req.p("for"))) {
                if (!req.p("time").matches("\\d{2}:\\d{2}:\\d{2}")) return s.fail("Invalid time");
                if (req.p("info").trim().isEmpty()) return s.fail("Please give the bookmark a title");
                list.add(new Bookmark(s.store.nextId(), req.p("time"), req.p("info").trim()));
                list.sort(Comparator.comparing(b -> b.time));
            } else if ("2".equals(req.p("for"))) {
                if (!list.removeIf(b -> b.id.equals(req.p("id")))) return s.fail("Bookmark not found");
            } else {
                return s.fail("Invalid request");
            }
            return s.ok(s.gson().toJsonTree(list));
        });

        // View time of a timed (VOD) video: keeps what the player reports as left and answers it.
        s.route(COURSE + "course/update_video_view_time", req -> {
            String key = user(req) + "/" + req.p("video_id");
            int left;
            try {
                left = Math.max(0, Integer.parseInt(req.p("view_time").trim()));
            } catch (NumberFormatException e) {
                return s.fail("Invalid view time");
            }
            timeLeft.put(key, left);
            JsonObject o = new JsonObject();
            o.addProperty("time_left", String.valueOf(left));
            return s.ok(o);
        });

        s.route(COURSE + "exam/video_feedback", req -> {
            if (!req.p("point").matches("[1-5]")) return s.fail("Please rate from 1 to 5");
            feedback.put(user(req) + "/" + req.p("id"), req.p("point"));
            return s.ok(new JsonArray(), "Thanks for your feedback");
        });

        s.route("/index.php/data_model/slider/get_slider", req -> {
            JsonArray data = new JsonArray();
            banners.forEach(data::add);
            return s.ok(data);
        });

        // Subjects of a stream (main_id); the video page asks with ?is_video_page=1 for those that have videos.
        s.route(COURSE + "course/get_subject_by_category", req -> {
            JsonArray data = new JsonArray();
            for (Subject sub : subjects) {
                if (!sub.mainId.equals(req.p("main_id"))) continue;
                if ("1".equals(req.p("is_video_page"))) {
                    boolean has = false;
                    for (Video v : videos.values()) has |= sub.id.equals(v.subCat);
                    if (!has) continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", sub.id);
                o.addProperty("name", sub.name);
                o.addProperty("name2", sub.name2);
                data.add(o);
            }
            if (data.size() == 0) return s.fail("No subjects found");
            return s.ok(data);
        });
    }
}
