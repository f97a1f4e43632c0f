/*
 * Stand-in backend: the own profile and another user's profile (info, profile edits, follow,
 * friend request and removal, block, report, the user's video list).
 */
package standin.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

class ProfileEndpoints {
    /** The fields userInfo/update stores as they are sent. */
    private static final String[] TEXT_FIELDS = {"headPic", "profile", "mobile", "nickname", "inviteCode", "age"};
    private static final String[] NUMBER_FIELDS = {"gender", "constellation", "shieldType"};

    static void register(final BackendServer server) {
        server.register("/api/userInfo/get", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                return BackendServer.ok(withCounts(server, me, true));
            }
        });
        server.register("/api/userInfo/getTargetInfo", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                Map<String, Object> target = server.users.get(String.valueOf(request.param("targetId")));
                if (target == null) {
                    return BackendServer.fail(BackendServer.FAIL, "User not found");
                }
                String myId = idOf(me);
                String targetId = idOf(target);
                Map<String, Object> data = withCounts(server, target, myId.equals(targetId));
                data.put("followFlag", server.follows.contains(myId + ">" + targetId));
                data.put("friendFlag", server.friends.contains(BackendServer.pair(myId, targetId)));
                data.put("friendApplyFlag", pendingRequest(server, myId, targetId) != null);
                data.put("shieldType", server.blocks.contains(myId + ">" + targetId) ? 2 : 1);
                return BackendServer.ok(data);
            }
        });
        server.register("/api/userInfo/update", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                if (!idOf(me).equals(request.param("userId"))) {
                    return invalidToken();
                }
                String nickname = request.param("nickname");
                if (nickname != null && nickname.trim().isEmpty()) {
                    return BackendServer.fail(BackendServer.FAIL, "Nickname required");
                }
                Long birthday = null;
                if (request.param("birthday") != null) {
                    // Sent as year-month-day; kept and returned as milliseconds, as the app reads it.
                    try {
                        birthday = new SimpleDateFormat("yyyy-MM-dd").parse(request.param("birthday")).getTime();
                    } catch (ParseException e) {
                        return BackendServer.fail(BackendServer.FAIL, "Wrong birthday");
                    }
                }
                for (String field : NUMBER_FIELDS) {
                    String value = request.param(field);
                    if (value != null) {
                        try {
                            Integer.parseInt(value);
                        } catch (NumberFormatException e) {
                            return BackendServer.fail(BackendServer.FAIL, "Wrong " + field);
                        }
                    }
                }
                for (String field : TEXT_FIELDS) {
                    if (request.param(field) != null) {
                        me.put(field, request.param(field));
                    }
                }
                for (String field : NUMBER_FIELDS) {
                    if (request.param(field) != null) {
                        me.put(field, Integer.parseInt(request.param(field)));
                    }
                }
                if (birthday != null) {
                    me.put("birthday", String.valueOf(birthday));
                }
                return BackendServer.ok(withCounts(server, me, true));
            }
        });
        server.register("/api/userInfo/shielduser", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                return relation(server, me, request.param("id"), server.blocks, ">", true);
            }
        });
        server.register("/api/userInfo/cancelshield", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                return relation(server, me, request.param("id"), server.blocks, ">", false);
            }
        });
        server.register("/api/userInfo/chekcShield", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                return BackendServer.ok(server.blocks.contains(request.param("userId") + ">" + request.param("targetId")));
            }
        });
        server.register("/api/userfollow/followHandle", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                if (!idOf(me).equals(request.param("userId"))) {
                    return invalidToken();
                }
                String type = request.param("type");
                if (!"1".equals(type) && !"2".equals(type)) {
                    return BackendServer.fail(BackendServer.FAIL, "Wrong type");
                }
                String followId = request.param("followId");
                boolean newFollow = "1".equals(type) && !server.follows.contains(idOf(me) + ">" + followId);
                Reply reply = relation(server, me, followId, server.follows, ">", "1".equals(type));
                if (newFollow && server.follows.contains(idOf(me) + ">" + followId)) {
                    // The followed user hears of it: a notice and its red dot.
                    SocialEndpoints.notice(server, followId, idOf(me), 5, null, null);
                    ChatEndpoints.sendNotice(followId, me.get("nickname") + " followed you");
                }
                return reply;
            }
        });
        server.register("/api/friendinfo/post", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                String myId = idOf(me);
                String friendId = request.param("friendId");
                if (friendId == null || !server.users.containsKey(friendId) || friendId.equals(myId)) {
                    return BackendServer.fail(BackendServer.FAIL, "User not found");
                }
                if (server.friends.contains(BackendServer.pair(myId, friendId))) {
                    return BackendServer.fail(BackendServer.FAIL, "Already friends");
                }
                if (server.blocks.contains(friendId + ">" + myId)) {
                    return BackendServer.fail(BackendServer.FAIL, "You can't add this user");
                }
                if (pendingRequest(server, myId, friendId) == null) {
                    Map<String, Object> friendRequest = new LinkedHashMap<>();
                    friendRequest.put("id", server.newId());
                    friendRequest.put("senderId", myId);
                    friendRequest.put("recipientId", friendId);
                    friendRequest.put("status", 0);
                    friendRequest.put("addTime", System.currentTimeMillis());
                    server.friendRequests.add(friendRequest);
                    // The recipient hears of it: a notice, and the IM message that raises the count.
                    SocialEndpoints.notice(server, friendId, myId, 6, (String) friendRequest.get("id"), null);
                    Map<String, Object> extra = new LinkedHashMap<>();
                    extra.put("type", "1");
                    extra.put("userId", myId);
                    ChatEndpoints.sendText(friendId, me.get("nickname") + " requests to add you as a friend", extra);
                }
                return BackendServer.ok("ok");
            }
        });
        server.register("/api/friendinfo/delete", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                String myId = idOf(me);
                String senderId = request.param("senderId");
                String recipientId = request.param("recipientId");
                if (!myId.equals(senderId) && !myId.equals(recipientId)) {
                    return BackendServer.fail(BackendServer.FAIL, "Not your friendship");
                }
                if (!server.friends.remove(BackendServer.pair(String.valueOf(senderId), String.valueOf(recipientId)))) {
                    return BackendServer.fail(BackendServer.FAIL, "Not friends");
                }
                return BackendServer.ok("ok");
            }
        });
        server.register("/api/base/report", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                String reportId = request.param("reportId");
                if (reportId == null || reportId.isEmpty()) {
                    return BackendServer.fail(BackendServer.FAIL, "Nothing to report");
                }
                Map<String, Object> report = new LinkedHashMap<>();
                report.put("id", server.newId());
                report.put("reportId", reportId);
                report.put("reportUserId", idOf(me));
                report.put("type", request.param("type"));
                report.put("reportType", request.param("reportType"));
                report.put("addTime", System.currentTimeMillis());
                server.reports.add(report);
                return BackendServer.ok("ok");
            }
        });
    }

    private static Reply invalidToken() {
        return BackendServer.fail(BackendServer.INVALID_TOKEN, "Invalid token");
    }

    private static String idOf(Map<String, Object> user) {
        return String.valueOf(user.get("id"));
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Adds or removes "me + separator + other" in the set; the other user must exist. */
    private static Reply relation(BackendServer server, Map<String, Object> me, String otherId,
                                  java.util.Set<String> set, String separator, boolean add) {
        if (otherId == null || !server.users.containsKey(otherId) || otherId.equals(idOf(me))) {
            return BackendServer.fail(BackendServer.FAIL, "User not found");
        }
        String key = idOf(me) + separator + otherId;
        if (add) {
            set.add(key);
        } else {
            set.remove(key);
        }
        return BackendServer.ok("ok");
    }

    /** The request from one user to another still waiting for an answer, or null. */
    private static Map<String, Object> pendingRequest(BackendServer server, String senderId, String recipientId) {
        synchronized (server.friendRequests) {
            for (Map<String, Object> friendRequest : server.friendRequests) {
                if (senderId.equals(friendRequest.get("senderId")) && recipientId.equals(friendRequest.get("recipientId"))
                        && Integer.valueOf(0).equals(friendRequest.get("status"))) {
                    return friendRequest;
                }
            }
        }
        return null;
    }

    /** The user's posts, newest first; the private ones (isSecret 1) only when asked. */
    private static List<Map<String, Object>> postsOf(BackendServer server, String userId, boolean withPrivate) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> post : server.videos.values()) {
            if (userId.equals(String.valueOf(post.get("userId"))) && (withPrivate || !isPrivate(post))) {
                posts.add(post);
            }
        }
        Collections.sort(posts, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(number(b.get("addTime")), number(a.get("addTime")));
            }
        });
        return posts;
    }

    private static boolean isPrivate(Map<String, Object> post) {
        return number(post.get("isSecret")) == 1;
    }

    private static long number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy of the user with its counts: posts, following and followers. */
    private static Map<String, Object> withCounts(BackendServer server, Map<String, Object> user, boolean own) {
        String id = idOf(user);
        Map<String, Object> data = new LinkedHashMap<>(user);
        int publicPosts = postsOf(server, id, false).size();
        data.put("videoSum", publicPosts);
        if (own) {
            data.put("privateVideoSum", postsOf(server, id, true).size() - publicPosts);
        }
        int following = 0;
        int followers = 0;
        for (String follow : server.follows) {
            if (follow.startsWith(id + ">")) {
                following++;
            }
            if (follow.endsWith(">" + id)) {
                followers++;
            }
        }
        data.put("subscribeSum", following);
        data.put("fansSum", followers);
        return data;
    }
}
