/*
 * Stand-in backend: the home screen's endpoints (banners, topics, the trending, follow and moment
 * feeds, video likes, the friends list, the notices red dot, and the stranger-chat time
 * window).
 *
 * A post in server.videos holds the fields of VideoListBean.ListBean (id, userId, type, cover,
 * url, title, isSecret 0 public / 1 private / 3 moments, addTime, likeSum, commentSum, playSum...)
 * and "likedBy", the ids of the users who like it. A notice in server.notices holds the fields of
 * MsgInfoBean, "userId" (its recipient) and "isRead".
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

class HomeEndpoints {
    static void register(final BackendServer server) {
        server.register("/api/base/bannerslist", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                List<Map<String, Object>> banners = new ArrayList<>();
                for (JsonElement element : server.settings.getAsJsonArray("banners")) {
                    JsonObject seed = element.getAsJsonObject();
                    Map<String, Object> banner = new LinkedHashMap<>();
                    banner.put("id", seed.get("id").getAsString());
                    banner.put("name", seed.get("name").getAsString());
                    banner.put("cover", server.baseUrl() + seed.get("cover").getAsString());
                    banners.add(banner);
                }
                return BackendServer.ok(banners);
            }
        });
        server.register("/api/topic/list", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                List<Map<String, Object>> topics = new ArrayList<>();
                for (JsonElement element : server.settings.getAsJsonArray("topics")) {
                    JsonObject seed = element.getAsJsonObject();
                    Map<String, Object> topic = new LinkedHashMap<>();
                    topic.put("id", seed.get("id").getAsInt());
                    topic.put("title", seed.get("title").getAsString());
                    topic.put("cover", server.baseUrl() + seed.get("cover").getAsString());
                    topics.add(topic);
                }
                return BackendServer.ok(page(topics, request, null));
            }
        });
        server.register("/api/videoinfo/hotlist", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                List<Map<String, Object>> posts = new ArrayList<>();
                for (Map<String, Object> video : snapshot(server.videos.values())) {
                    if (number(video.get("isSecret")) == 0) {
                        posts.add(video);
                    }
                }
                // sortType 1 is the recent tab: newest first; otherwise the most liked first.
                final String key = "1".equals(request.param("sortType")) ? "addTime" : "likeSum";
                Collections.sort(posts, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        int byKey = Long.compare(number(b.get(key)), number(a.get(key)));
                        return byKey != 0 ? byKey : Long.compare(number(b.get("id")), number(a.get("id")));
                    }
                });
                return BackendServer.ok(page(rows(server, posts, me), request, null));
            }
        });
        server.register("/api/videoinfo/followlist", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                String myId = String.valueOf(me.get("id"));
                boolean moments = "2".equals(request.param("type"));
                List<Map<String, Object>> posts = new ArrayList<>();
                for (Map<String, Object> video : snapshot(server.videos.values())) {
                    String owner = String.valueOf(video.get("userId"));
                    long secret = number(video.get("isSecret"));
                    if (moments) {
                        // Moments: posts shared to moments by the user or the user's friends.
                        if (secret == 3 && (owner.equals(myId) || server.friends.contains(BackendServer.pair(myId, owner)))) {
                            posts.add(video);
                        }
                    } else if (secret == 0 && server.follows.contains(myId + ">" + owner)) {
                        posts.add(video);
                    }
                }
                Collections.sort(posts, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Long.compare(number(b.get("id")), number(a.get("id")));
                    }
                });
                return BackendServer.ok(page(rows(server, posts, me), request, "id"));
            }
        });
        server.register("/api/videoinfo/videolike", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                Map<String, Object> video = request.param("id") == null ? null : server.videos.get(request.param("id"));
                if (video == null) {
                    return BackendServer.fail(2001, "This post no longer exists");
                }
                String myId = String.valueOf(me.get("id"));
                boolean liked = false;
                synchronized (video) {
                    List<String> likedBy = likedBy(video);
                    // type 1 likes, type 2 takes the like back; each counts once per user, on
                    // top of the likes the post already had.
                    int likes = (int) number(video.get("likeSum"));
                    if ("1".equals(request.param("type")) && !likedBy.contains(myId)) {
                        likedBy.add(myId);
                        likes++;
                        liked = true;
                    } else if ("2".equals(request.param("type")) && likedBy.remove(myId)) {
                        likes--;
                    }
                    video.put("likeSum", likes);
                }
                String owner = String.valueOf(video.get("userId"));
                if (liked && video.get("userId") != null && !owner.equals(myId)) {
                    // The post's author hears of the like: a notice and its red dot.
                    SocialEndpoints.notice(server, owner, myId, 1, request.param("id"), null);
                    ChatEndpoints.sendNotice(owner, me.get("nickname") + " liked your post");
                }
                return BackendServer.ok("ok");
            }
        });
        server.register("/api/friendinfo/searchFriend", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                String myId = String.valueOf(me.get("id"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> user : snapshot(server.users.values())) {
                    String id = String.valueOf(user.get("id"));
                    if (!id.equals(myId) && server.friends.contains(BackendServer.pair(myId, id))) {
                        Map<String, Object> friend = new LinkedHashMap<>();
                        friend.put("id", id);
                        friend.put("targetId", id);
                        for (String field : new String[]{"nickname", "headPic", "gender", "age", "birthday", "profile"}) {
                            if (user.get(field) != null) {
                                friend.put(field, user.get(field));
                            }
                        }
                        list.add(friend);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                data.put("total", list.size());
                return BackendServer.ok(data);
            }
        });
        server.register("/api/userInfo/checkMsgRed", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> me) {
                String myId = String.valueOf(me.get("id"));
                boolean unread = false;
                Map<String, Object> newest = null;
                synchronized (server.notices) {
                    for (Map<String, Object> notice : server.notices) {
                        if (myId.equals(String.valueOf(notice.get("userId")))) {
                            unread |= !Boolean.TRUE.equals(notice.get("isRead"));
                            newest = notice;
                        }
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("msgRedFlag", unread);
                if (newest != null) {
                    data.put("lastMsgInfo", newest);
                }
                return BackendServer.ok(data);
            }
        });
        server.register("/api/stranger/getDate", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                // The daily window in which the stranger chat is open, as seconds from now until
                // it opens (0 while open) and until it closes.
                JsonObject window = server.settings.getAsJsonObject("strangerChatHours");
                Calendar now = Calendar.getInstance();
                long second = now.get(Calendar.HOUR_OF_DAY) * 3600L + now.get(Calendar.MINUTE) * 60L + now.get(Calendar.SECOND);
                long open = window.get("from").getAsInt() * 3600L;
                long close = window.get("to").getAsInt() * 3600L;
                Map<String, Object> data = new HashMap<>();
                if (second >= open && second < close) {
                    data.put("startTime", 0);
                    data.put("endTime", close - second);
                } else {
                    long until = second < open ? open - second : open + 24 * 3600L - second;
                    data.put("startTime", until);
                    data.put("endTime", until + close - open);
                }
                return BackendServer.ok(data);
            }
        });
    }

    /** One page (pageNum from 0) of the list, as a list bean; cursorKey names the field the cursor takes. */
    private static Map<String, Object> page(List<Map<String, Object>> all, Request request, String cursorKey) {
        int pageNum = intParam(request, "pageNum", 0);
        int pageSize = Math.max(1, intParam(request, "pageSize", 15));
        int from = Math.min(all.size(), pageNum * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        List<Map<String, Object>> list = new ArrayList<>(all.subList(from, to));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("total", all.size());
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("isEnd", to >= all.size());
        if (cursorKey != null) {
            data.put("cursor", list.isEmpty() ? 0 : number(list.get(list.size() - 1).get(cursorKey)));
        }
        return data;
    }

    /** The posts as feed rows: the post's fields, its author's name and picture, and whether the user likes it. */
    private static List<Map<String, Object>> rows(BackendServer server, List<Map<String, Object>> posts, Map<String, Object> me) {
        String myId = String.valueOf(me.get("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> video : posts) {
            Map<String, Object> row;
            synchronized (video) {
                row = new LinkedHashMap<>(video);
                row.remove("likedBy");
                row.put("likeFlag", likedBy(video).contains(myId));
            }
            Map<String, Object> author = server.users.get(String.valueOf(video.get("userId")));
            if (author != null) {
                row.put("nickname", author.get("nickname"));
                row.put("headPic", author.get("headPic"));
            }
            rows.add(row);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static List<String> likedBy(Map<String, Object> video) {
        Object likedBy = video.get("likedBy");
        if (!(likedBy instanceof List)) {
            likedBy = new ArrayList<String>();
            video.put("likedBy", likedBy);
        }
        return (List<String>) likedBy;
    }

    private static <T> List<T> snapshot(Collection<T> values) {
        return new ArrayList<>(values);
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

    private static int intParam(Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (Exception e) {
            return fallback;
        }
    }
}
