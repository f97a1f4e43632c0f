/*
 * Stand-in backend: posts (videos and photos) as the player, the owner's video list, another
 * user's grid and a topic's list read them: a post's details, its share link, moving it between
 * public / private / moments, deleting, blocking a post and undoing that.
 *
 * A post in BackendServer.videos holds the names the beans read: id, userId, type (1 video,
 * 2 photo), title, profile, cover, videoUrl, isSecret (0 public, 1 private, 3 moments),
 * initSecret, likeSum, commentSum, playSum, playTime, addTime, and topicId when it belongs to a
 * topic. Who liked it is the set under "likedBy", who blocked it the set under "shieldedBy".
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

/**
 * Registers signed handlers on the server to read a post, build its share text, change its
 * visibility, delete a batch of posts, block or unblock a post, and list a user's or a topic's
 * posts. Reads and the user list admit a post only through visibleTo: the viewer owns it, it is
 * public or has no isSecret, or it is moments and owner and viewer are friends. The topic list
 * instead needs a public post that the viewer has not blocked. Both lists sort by addTime, newest
 * first, and go through page, which turns each post into a row without its collection fields.
 * Batch delete checks every id before removing any. Block state is a per-post set that shieldedBy
 * creates on first use.
 */
class VideoEndpoints {

    static void register(final BackendServer server) {
        server.register("/api/videoinfo/get", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> viewer) {
                Map<String, Object> post = server.videos.get(String.valueOf(request.param("id")));
                if (post == null || !visibleTo(server, post, viewer)) {
                    return BackendServer.fail(BackendServer.FAIL, "The post does not exist");
                }
                return BackendServer.ok(row(server, post, viewer));
            }
        });
        server.register("/api/base/share", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> viewer) {
                Map<String, Object> post = server.videos.get(String.valueOf(request.param("videoId")));
                if (post == null || !visibleTo(server, post, viewer)) {
                    return BackendServer.fail(BackendServer.FAIL, "The post does not exist");
                }
                Map<String, Object> author = server.users.get(String.valueOf(post.get("userId")));
                Map<String, Object> data = new HashMap<>();
                data.put("shorturl", server.baseUrl() + "/v/" + post.get("id"));
                data.put("title", post.get("title"));
                data.put("content", (author == null ? "" : author.get("nickname") + ": ") + (post.get("title") == null ? "" : post.get("title")));
                data.put("cover", post.get("cover"));
                return BackendServer.ok(data);
            }
        });
        server.register("/api/videoinfo/move", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> owner) {
                Map<String, Object> post = server.videos.get(String.valueOf(request.param("id")));
                String target = request.param("isSecret");
                if (post == null || !owner.get("id").equals(String.valueOf(post.get("userId")))) {
                    return BackendServer.fail(BackendServer.FAIL, "Not your post");
                }
                if (!"0".equals(target) && !"1".equals(target) && !"3".equals(target)) {
                    return BackendServer.fail(BackendServer.FAIL, "Unknown visibility");
                }
                post.put("isSecret", Integer.parseInt(target));
                return BackendServer.ok("ok");
            }
        });
        server.register("/api/videoinfo/delete2", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> owner) {
                String ids = request.param("id");
                if (ids == null || ids.isEmpty()) {
                    return BackendServer.fail(BackendServer.FAIL, "No post given");
                }
                List<String> mine = new ArrayList<>();
                for (String id : ids.split(",")) {
                    Map<String, Object> post = server.videos.get(id.trim());
                    if (post == null || !owner.get("id").equals(String.valueOf(post.get("userId")))) {
                        return BackendServer.fail(BackendServer.FAIL, "Not your post");
                    }
                    mine.add(id.trim());
                }
                for (String id : mine) {
                    server.videos.remove(id);
                }
                return BackendServer.ok("ok");
            }
        });
        server.register("/api/videoinfo/shieldvideo", shield(server, true));
        server.register("/api/videoinfo/cancelvideo", shield(server, false));
        server.register("/api/videoinfo/list", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> viewer) {
                String userId = request.param("userId");
                String isSecret = request.param("isSecret");
                List<Map<String, Object>> posts = new ArrayList<>();
                for (Map<String, Object> post : server.videos.values()) {
                    if (String.valueOf(post.get("userId")).equals(userId) && visibleTo(server, post, viewer)
                            && (isSecret == null || isSecret.equals(String.valueOf(post.get("isSecret"))))) {
                        posts.add(post);
                    }
                }
                return BackendServer.ok(page(server, request, newestFirst(posts), viewer));
            }
        });
        server.register("/api/topic/topicsvideo", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> viewer) {
                String topicId = request.param("topicId");
                List<Map<String, Object>> posts = new ArrayList<>();
                for (Map<String, Object> post : server.videos.values()) {
                    if (topicId != null && topicId.equals(String.valueOf(post.get("topicId")))
                            && isPublic(post) && !blockedFor(server, post, viewer)) {
                        posts.add(post);
                    }
                }
                return BackendServer.ok(page(server, request, newestFirst(posts), viewer));
            }
        });
    }

    /** Blocks the post for the viewer, or undoes that. */
    private static BackendServer.Endpoint shield(final BackendServer server, final boolean block) {
        return new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> viewer) {
                Map<String, Object> post = server.videos.get(String.valueOf(request.param("id")));
                if (post == null) {
                    return BackendServer.fail(BackendServer.FAIL, "The post does not exist");
                }
                Set<String> by = shieldedBy(post);
                if (block) {
                    by.add((String) viewer.get("id"));
                } else {
                    by.remove(viewer.get("id"));
                }
                return BackendServer.ok("ok");
            }
        };
    }

    @SuppressWarnings("unchecked")
    static synchronized Set<String> shieldedBy(Map<String, Object> post) {
        Object set = post.get("shieldedBy");
        if (!(set instanceof Set)) {
            set = java.util.concurrent.ConcurrentHashMap.newKeySet();
            post.put("shieldedBy", set);
        }
        return (Set<String>) set;
    }

    static boolean isPublic(Map<String, Object> post) {
        return "0".equals(String.valueOf(post.get("isSecret")));
    }

    /** A private post is seen by its owner alone; moments by the owner and the owner's friends. */
    static boolean visibleTo(BackendServer server, Map<String, Object> post, Map<String, Object> viewer) {
        String owner = String.valueOf(post.get("userId"));
        String me = String.valueOf(viewer.get("id"));
        String secret = String.valueOf(post.get("isSecret"));
        return owner.equals(me) || "0".equals(secret) || "null".equals(secret)
                || ("3".equals(secret) && server.friends.contains(BackendServer.pair(owner, me)));
    }

    /** The viewer blocked this post or its author. */
    static boolean blockedFor(BackendServer server, Map<String, Object> post, Map<String, Object> viewer) {
        return shieldedBy(post).contains(viewer.get("id"))
                || server.blocks.contains(viewer.get("id") + ">" + post.get("userId"));
    }

    /** The post as the app reads it, with its author and what the viewer did to it. */
    static Map<String, Object> row(BackendServer server, Map<String, Object> post, Map<String, Object> viewer) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (Map.Entry<String, Object> field : post.entrySet()) {
            if (!(field.getValue() instanceof Collection)) {
                row.put(field.getKey(), field.getValue());
            }
        }
        Map<String, Object> author = server.users.get(String.valueOf(post.get("userId")));
        if (author != null) {
            row.put("nickname", author.get("nickname"));
            row.put("headPic", author.get("headPic"));
        }
        Object likedBy = post.get("likedBy");
        row.put("likeFlag", likedBy instanceof Collection && ((Collection<?>) likedBy).contains(viewer.get("id")));
        row.put("shieldType", shieldedBy(post).contains(viewer.get("id")) ? 2 : 1);
        row.put("shieldType2", server.blocks.contains(viewer.get("id") + ">" + post.get("userId")) ? 2 : 1);
        return row;
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> posts) {
        Collections.sort(posts, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(number(b.get("addTime")), number(a.get("addTime")));
            }
        });
        return posts;
    }

    static long number(Object value) {
        try {
            return value == null ? 0 : (long) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One page of rows in the list envelope the pull lists read: pageNum counts from 0, and a
     * cursor (the offset this server handed out with the last page) wins when sent.
     */
    static Map<String, Object> page(BackendServer server, Request request, List<Map<String, Object>> posts, Map<String, Object> viewer) {
        int pageNum = Math.max(0, (int) number(request.param("pageNum")));
        int pageSize = (int) number(request.param("pageSize"));
        if (pageSize <= 0) {
            pageSize = 20;
        }
        int cursor = (int) number(request.param("cursor"));
        int from = Math.min(posts.size(), cursor > 0 ? cursor : pageNum * pageSize);
        int to = Math.min(posts.size(), from + pageSize);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> post : posts.subList(from, to)) {
            rows.add(row(server, post, viewer));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", rows);
        data.put("total", posts.size());
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("cursor", to);
        data.put("isEnd", to >= posts.size());
        return data;
    }
}
