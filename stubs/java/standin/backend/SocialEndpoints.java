/*
 * Stand-in backend: people and their relations. Search by Me ID, address-book matching, friend
 * requests (list, answer), fans and following lists, the block list, notices, and a video's
 * comments (list, post, like).
 *
 * Shared state it reads and writes (see BackendServer):
 * - friendRequests: {id, senderId, recipientId, status (0 pending, 1 accepted, 2 refused), addTime}
 * - notices: {id, userId (who sees it), senderUserId, nickname and headPic (the sender's),
 *   targetType (0 system, 1 like, 3 comment, 5 follow, 6 friend request, 7 call), objectId (video
 *   or friend request id), videoType and cover (a video's), msg, addTime, isRead (once listed)};
 *   other areas add theirs through {@link #notice}.
 * - comments: {id, videoId, commentUserId, comment, addTime, likedBy (user ids)}
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

class SocialEndpoints {

    static void register(final BackendServer server) {
        server.register("/api/userInfo/searchMeNum", new Signed(server) {
            @Override
            Reply handle(Request request, String me) {
                Map<String, Object> user = server.findUser("meNum", request.param("meNum"));
                if (user == null) {
                    return BackendServer.fail(BackendServer.FAIL, "No user with this #Me ID");
                }
                String id = id(user);
                Map<String, Object> data = person(server, user);
                data.put("gender", user.get("gender"));
                data.put("profile", user.get("profile"));
                data.put("followFlag", server.follows.contains(me + ">" + id));
                data.put("friendFlag", server.friends.contains(BackendServer.pair(me, id)));
                return BackendServer.ok(data);
            }
        });
        server.register("/api/userInfo/likeAddressList", new Signed(server) {
            @Override
            Reply handle(Request request, String me) {
                String mobiles = request.param("mobiles");
                List<Map<String, Object>> data = new ArrayList<>();
                for (String mobile : mobiles == null ? new String[0] : mobiles.split(",")) {
                    if (mobile.isEmpty()) {
                        continue;
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("mobile", mobile);
                    Map<String, Object> user = server.findUser("mobile", mobile);
                    row.put("userFlag", user != null);
                    if (user != null) {
                        String id = id(user);
                        row.put("userId", id);
                        row.put("nickname", user.get("nickname"));
                        row.put("headPic", user.get("headPic"));
                        row.put("followFlag", server.follows.contains(me + ">" + id));
                        row.put("friendFlag", server.friends.contains(BackendServer.pair(me, id)));
                    }
                    data.add(row);
                }
                return BackendServer.ok(data);
            }
        });
        server.register("/api/friendinfo/friendlist", new Signed(server) {
            @Override
            Reply handle(Request request, String me) {
                List<Map<String, Object>> data = new ArrayList<>();
                for (Map<String, Object> apply : newestFirst(server.friendRequests)) {
                    if (!me.equals(String.valueOf(apply.get("recipientId")))) {
                        continue;
                    }
                    Map<String, Object> sender = server.users.get(String.valueOf(apply.get("senderId")));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", apply.get("id"));
                    row.put("senderId", apply.get("senderId"));
                    row.put("senderName", sender == null ? null : sender.get("nickname"));
                    row.put("senderPic", sender == null ? null : sender.get("headPic"));
                    row.put("status", apply.get("status"));
                    data.add(row);
                }
                return BackendServer.ok(data);
            }
        });
        server.register("/api/friendinfo/handlepost", new Signed(server) {
            @Override
            Reply handle(Request request, String me) {
                Map<String, Object> apply = byId(server.friendRequests, request.param("id"));
                if (apply == null || !me.equals(String.valueOf(apply.get("recipientId")))) {
                    return BackendServer.fail(BackendServer.FAIL, "No such friend request");
                }
                int status = "1".equals(request.param("status")) ? 1 : 2;
                apply.put("status", status);
                if (status == 1) {
                    server.friends.add(BackendServer.pair(me, String.valueOf(apply.get("senderId"))));
                }
                return BackendServer.ok("ok");
            }
        });
        server.register("/api/userfollow/myfollow", new Signed(server) {
            @Override
            Reply handle(Request request, String me) {
                String owner = request.param("userId");
                boolean fans = "2".equals(request.param("type"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (String follow : server.follows) {
                    String follower = follow.substring(0, follow.indexOf('>'));
                    String followed = follow.substring(follow.indexOf('>') + 1);
                    if (!(fans ? followed : follower).equals(owner)) {
                        continue;
                    }
                    Map<String, Object> shown = server.users.get(fans ? follower : followed);
                    if (shown == null) {
                        continue;
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", follow);
                    row.put("userId", follower);
                    row.put("followId", followed);
                    row.put("nickname", shown.get("nickname"));
                    row.put("headPic", shown.get("headPic"));
                    row.put("followFlag", server.follows.contains(me + ">" + id(shown)));
                    rows.add(row);
                }
                return BackendServer.ok(page(rows, request));
            }
        });
        server.register("/api/userInfo/shielduserlist", new Signed(server) {
            @Override
            Reply handle(Request request, String me) {
                List<Map<String, Object>> data = new ArrayList<>();
                for (String block : server.blocks) {
                    if (!block.startsWith(me + ">")) {
                        continue;
                    }
                    Map<String, Object> user = server.users.get(block.substring(me.length() + 1));
                    if (user != null) {
                        data.add(person(server, user));
                    }
                }
                return BackendServer.ok(data);
            }
        });
        server.register("/api/userInfo/msg", new Signed(server) {
            @Override
            Reply handle(Request request, String me) {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> notice : newestFirst(server.notices)) {
                    if (me.equals(String.valueOf(notice.get("userId")))) {
                        mine.add(notice);
                    }
                }
                // The notices handed out are read: the red dot goes once the user has seen them.
                Map<String, Object> data = page(mine, request);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Object item : (List<?>) data.get("list")) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> notice = (Map<String, Object>) item;
                    notice.put("isRead", true);
                    String sender = String.valueOf(notice.get("senderUserId"));
                    Map<String, Object> row = new LinkedHashMap<>(notice);
                    row.put("followFlag", server.follows.contains(me + ">" + sender));
                    row.put("friendFlag", server.friends.contains(BackendServer.pair(me, sender)));
                    rows.add(row);
                }
                data.put("list", rows);
                return BackendServer.ok(data);
            }
        });
        server.register("/api/userInfo/deletemsg", new Signed(server) {
            @Override
            Reply handle(Request request, String me) {
                Map<String, Object> notice = byId(server.notices, request.param("id"));
                if (notice == null || !me.equals(String.valueOf(notice.get("userId")))) {
                    return BackendServer.fail(BackendServer.FAIL, "No such notice");
                }
                server.notices.remove(notice);
                return BackendServer.ok("ok");
            }
        });
        server.register("/api/videocomment/commenlist", new Signed(server) {
            @Override
            Reply handle(Request request, String me) {
                String videoId = request.param("videoId");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> comment : newestFirst(server.comments)) {
                    if (!String.valueOf(comment.get("videoId")).equals(videoId)) {
                        continue;
                    }
                    Map<String, Object> author = server.users.get(String.valueOf(comment.get("commentUserId")));
                    Set<?> likedBy = (Set<?>) comment.get("likedBy");
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", comment.get("id"));
                    row.put("videoId", comment.get("videoId"));
                    row.put("commentUserId", comment.get("commentUserId"));
                    row.put("comment", comment.get("comment"));
                    row.put("addTime", comment.get("addTime"));
                    row.put("nickname", author == null ? null : author.get("nickname"));
                    row.put("headPic", author == null ? null : author.get("headPic"));
                    row.put("likeSum", likedBy.size());
                    row.put("likeFlag", likedBy.contains(me));
                    rows.add(row);
                }
                return BackendServer.ok(page(rows, request));
            }
        });
        server.register("/api/videocomment/post", new Signed(server) {
            @Override
            Reply handle(Request request, String me) {
                String videoId = request.param("videoId");
                String text = request.param("comment");
                if (videoId == null || text == null || text.trim().isEmpty()) {
                    return BackendServer.fail(BackendServer.FAIL, "Comment required");
                }
                Map<String, Object> comment = new ConcurrentHashMap<>();
                comment.put("id", server.newId());
                comment.put("videoId", videoId);
                comment.put("commentUserId", me);
                comment.put("comment", text);
                comment.put("addTime", System.currentTimeMillis());
                comment.put("likedBy", ConcurrentHashMap.newKeySet());
                server.comments.add(comment);
                Map<String, Object> video = server.videos.get(videoId);
                if (video != null && video.get("userId") != null && !me.equals(String.valueOf(video.get("userId")))) {
                    // The post's author hears of the comment: a notice and its red dot.
                    notice(server, String.valueOf(video.get("userId")), me, 3, videoId, text);
                    ChatEndpoints.sendNotice(String.valueOf(video.get("userId")), "New comment: " + text);
                }
                return BackendServer.ok("ok");
            }
        });
        server.register("/api/videocomment/videocommentlike", new Signed(server) {
            @Override
            Reply handle(Request request, String me) {
                Map<String, Object> comment = byId(server.comments, request.param("id"));
                if (comment == null) {
                    return BackendServer.fail(BackendServer.FAIL, "No such comment");
                }
                @SuppressWarnings("unchecked")
                Set<String> likedBy = (Set<String>) comment.get("likedBy");
                if ("2".equals(request.param("type"))) {
                    likedBy.remove(me);
                } else {
                    likedBy.add(me);
                }
                return BackendServer.ok("ok");
            }
        });
    }

    /** Records a notice for a user: someone liked, commented, followed, asked to be a friend... */
    static Map<String, Object> notice(BackendServer server, String toUserId, String fromUserId, int targetType,
                                      String objectId, String msg) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", server.newId());
        notice.put("userId", toUserId);
        notice.put("senderUserId", fromUserId);
        // What the app shows of it, as it was then: the sender, and the post a like or comment is on.
        Map<String, Object> from = server.users.get(fromUserId);
        notice.put("nickname", from == null ? null : from.get("nickname"));
        notice.put("headPic", from == null ? null : from.get("headPic"));
        Map<String, Object> post = objectId != null && (targetType == 1 || targetType == 3) ? server.videos.get(objectId) : null;
        if (post != null) {
            notice.put("videoType", post.get("type"));
            notice.put("cover", post.get("cover"));
        }
        notice.put("targetType", targetType);
        notice.put("objectId", objectId);
        notice.put("msg", msg);
        notice.put("addTime", System.currentTimeMillis());
        server.notices.add(notice);
        return notice;
    }

    /** An endpoint for a signed-in user, handed the user's id. */
    abstract static class Signed extends BackendServer.SignedEndpoint {
        Signed(BackendServer server) {
            super(server);
        }

        @Override
        Reply handle(Request request, Map<String, Object> user) {
            return handle(request, id(user));
        }

        abstract Reply handle(Request request, String me);
    }

    private static String id(Map<String, Object> user) {
        return String.valueOf(user.get("id"));
    }

    /** The fields a list shows of a person. */
    private static Map<String, Object> person(BackendServer server, Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.get("id"));
        data.put("nickname", user.get("nickname"));
        data.put("headPic", user.get("headPic"));
        data.put("meNum", user.get("meNum"));
        return data;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> list, String id) {
        synchronized (list) {
            for (Map<String, Object> item : list) {
                if (String.valueOf(item.get("id")).equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> copy;
        synchronized (list) {
            copy = new ArrayList<>(list);
        }
        Collections.reverse(copy);
        return copy;
    }

    /** One page of rows (pageNum from 0, pageSize rows) as the app's list bean reads it. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, Request request) {
        int pageNum = number(request.param("pageNum"), 0);
        int pageSize = Math.max(1, number(request.param("pageSize"), 10));
        int from = Math.min(rows.size(), pageNum * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(rows.subList(from, to)));
        data.put("total", rows.size());
        data.put("page", pageNum);
        data.put("pagesize", pageSize);
        data.put("isEnd", to >= rows.size());
        return data;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return otherwise;
        }
    }
}
