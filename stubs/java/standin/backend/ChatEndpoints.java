/*
 * Stand-in backend: messages and video chat. Binding the push device, the IM messages the server
 * sends (handed to the IM stand-in's delivery path), friend calls (invite, accept, decline, quit),
 * the stranger chat (its open hours, matching, friend requests during it, reports) and the mask
 * catalogue with its packages (zips built from the catalogue: the mask's JSON and a placeholder
 * image).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

public class ChatEndpoints {

    /** Reply states of a call invite the app turns into toasts. */
    static final int NOT_FRIEND = 66665;
    static final int CALL_FAILED = 66666;
    static final int UNAVAILABLE = 66667;
    static final int CALL_YOURSELF = 66668;

    private static final Gson gson = new Gson();

    /** Friend calls by channel name: callerId, calleeId, channel, state (ringing, talking). */
    private final Map<String, Map<String, String>> calls = new HashMap<>();
    /** Stranger channels by name: the users in it, the first one waiting for a partner. */
    private final Map<String, List<String>> strangerChannels = new LinkedHashMap<>();

    /** Each server keeps its own calls and stranger channels. */
    static void register(BackendServer server) {
        new ChatEndpoints().registerAll(server);
    }

    private void registerAll(final BackendServer server) {
        server.register("/api/userInfo/bindingDevice", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                String deviceId = request.param("channelId");
                if (deviceId == null || deviceId.isEmpty()) {
                    return BackendServer.fail(BackendServer.FAIL, "No device");
                }
                user.put("pushDeviceId", deviceId);
                return BackendServer.ok("bound");
            }
        });
        server.register("/api/base/generateMediaChannelKey3", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                return invite(server, request, user);
            }
        });
        server.register("/api/base/joinChannel", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                Map<String, String> call = callBetween(request.param("senderId"), (String) user.get("id"));
                boolean ringing = call != null && "ringing".equals(call.get("state"))
                        && call.get("calleeId").equals(user.get("id"));
                if (ringing) {
                    call.put("state", "talking");
                }
                Map<String, Object> data = new HashMap<>();
                data.put("flag", ringing);
                return BackendServer.ok(data);
            }
        });
        server.register("/api/base/push", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                String targetId = request.param("targetId");
                if (!"5".equals(request.param("type")) || server.users.get(targetId) == null) {
                    return BackendServer.fail(BackendServer.FAIL, "Nothing to push");
                }
                String channelName = null;
                try {
                    JsonObject map = gson.fromJson(request.param("map"), JsonObject.class);
                    channelName = map.get("channelName").getAsString();
                } catch (Exception e) {
                    // no channel named
                }
                // The call ends for both; the other side hears it as type 5.
                synchronized (calls) {
                    calls.remove(channelName);
                }
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "5");
                extra.put("userId", user.get("id"));
                extra.put("channelName", channelName);
                sendText(targetId, user.get("nickname") + " ended the call", extra);
                return BackendServer.ok("sent");
            }
        });
        server.register("/api/base/quitChannel", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                String me = (String) user.get("id");
                Map<String, String> call = callBetween(me, request.param("targetId"));
                if (call != null) {
                    synchronized (calls) {
                        calls.values().remove(call);
                    }
                    if ("ringing".equals(call.get("state")) && me.equals(call.get("callerId"))) {
                        // The callee never answered: a missed call among their notices.
                        SocialEndpoints.notice(server, call.get("calleeId"), me, 7, null, null);
                        sendNotice(call.get("calleeId"), user.get("nickname") + ": missed call");
                    }
                }
                return BackendServer.ok("quit");
            }
        });
        server.register("/api/friendinfo/post2", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                String me = (String) user.get("id");
                String friendId = request.param("friendId");
                if (server.users.get(friendId) == null || me.equals(friendId)) {
                    return BackendServer.fail(BackendServer.FAIL, "No such user");
                }
                if (server.friends.contains(BackendServer.pair(me, friendId))) {
                    return BackendServer.fail(BackendServer.FAIL, "Already friends");
                }
                Map<String, Object> apply = new LinkedHashMap<>();
                apply.put("id", server.newId());
                apply.put("senderId", me);
                apply.put("recipientId", friendId);
                apply.put("status", 0);
                apply.put("addTime", System.currentTimeMillis());
                server.friendRequests.add(apply);
                Map<String, Object> extra = new HashMap<>();
                extra.put("type", "1");
                extra.put("userId", me);
                sendText(friendId, user.get("nickname") + " requests to add you as a friend", extra);
                Map<String, Object> data = new HashMap<>();
                data.put("applyId", Integer.parseInt((String) apply.get("id")));
                return BackendServer.ok(data);
            }
        });
        server.register("/api/stranger/randomchat", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                String me = (String) user.get("id");
                String channelName = null;
                synchronized (strangerChannels) {
                    leaveStrangers(me);
                    for (Map.Entry<String, List<String>> channel : strangerChannels.entrySet()) {
                        if (channel.getValue().size() == 1) {
                            channel.getValue().add(me);
                            channelName = channel.getKey();
                            break;
                        }
                    }
                    if (channelName == null) {
                        channelName = "stranger-" + server.newId();
                        strangerChannels.put(channelName, new ArrayList<>(Collections.singletonList(me)));
                    }
                }
                Map<String, Object> data = new HashMap<>();
                data.put("channelName", channelName);
                return BackendServer.ok(data);
            }
        });
        BackendServer.Endpoint quitStranger = new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                synchronized (strangerChannels) {
                    if (request.path.endsWith("/quitchat")) {
                        // The pair is over; the partner matches again on their own.
                        strangerChannels.remove(request.param("channelName"));
                    }
                    // A user waits in one channel at most: quitting leaves it, whichever is named.
                    leaveStrangers((String) user.get("id"));
                }
                return BackendServer.ok("quit");
            }
        };
        server.register("/api/stranger/quitchat", quitStranger);
        server.register("/api/stranger/initiativeQuitChat", quitStranger);
        server.register("/api/mask/catelist", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                return BackendServer.ok(Collections.singletonMap("list", withPictures(server, "categories", null)));
            }
        });
        server.register("/api/mask/list2", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                int pageNum = parse(request.param("pageNum"), 0);
                int pageSize = parse(request.param("pageSize"), 20);
                List<JsonObject> inCate = withPictures(server, "list", request.param("cateId"));
                // The mask sheet counts pages from 0; a page past the end is empty.
                int from = Math.max(0, pageNum) * pageSize;
                List<JsonObject> page = inCate.subList(Math.min(from, inCate.size()), Math.min(from + pageSize, inCate.size()));
                Map<String, Object> data = new HashMap<>();
                data.put("list", page);
                data.put("total", inCate.size());
                return BackendServer.ok(data);
            }
        });
        server.register("/api/mask/download", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                for (JsonElement mask : server.settings.getAsJsonObject("masks").getAsJsonArray("list")) {
                    if (mask.getAsJsonObject().get("id").getAsString().equals(request.param("id"))) {
                        return BackendServer.ok(Collections.singletonMap("url",
                                server.baseUrl() + "/mask/" + request.param("id") + ".zip"));
                    }
                }
                return BackendServer.fail(BackendServer.FAIL, "No such mask");
            }
        });
        server.register("/media/mask/", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                return BackendServer.plain(PublishEndpoints.square(request.path.hashCode()), "image/png");
            }
        });
        server.register("/mask/", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                String id = request.path.substring("/mask/".length()).replace(".zip", "");
                for (JsonElement mask : server.settings.getAsJsonObject("masks").getAsJsonArray("list")) {
                    if (mask.getAsJsonObject().get("id").getAsString().equals(id)) {
                        try {
                            return BackendServer.plain(maskZip(mask.getAsJsonObject().get("title").getAsString()), "application/zip");
                        } catch (IOException e) {
                            return BackendServer.fail(BackendServer.FAIL, e.toString());
                        }
                    }
                }
                return BackendServer.fail(BackendServer.FAIL, "No such mask");
            }
        });
    }

    /** The seed's mask categories or masks (of the category when given), their pictures on this server. */
    private static List<JsonObject> withPictures(BackendServer server, String name, String cateId) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : server.settings.getAsJsonObject("masks").getAsJsonArray(name)) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            if (cateId != null && !cateId.equals(entry.get("cateId").getAsString())) {
                continue;
            }
            for (String picture : new String[]{"cover", "coverNormal"}) {
                if (entry.has(picture)) {
                    entry.addProperty(picture, server.baseUrl() + entry.get(picture).getAsString());
                }
            }
            entries.add(entry);
        }
        return entries;
    }

    /**
     * A mask package as the app unpacks it: "<title>.json" (one "Mask" layer named after the
     * mask) and the layer's image "<title>/<title>.png", a plain placeholder.
     */
    private static byte[] maskZip(String title) throws IOException {
        JsonObject layer = new JsonObject();
        layer.addProperty("layerIndex", 0);
        layer.addProperty("layerType", "Mask");
        layer.addProperty("layerName", title);
        layer.addProperty("imageCount", 1);
        JsonArray layers = new JsonArray();
        layers.add(layer);
        JsonObject effect = new JsonObject();
        effect.addProperty("maskName", title);
        effect.addProperty("maskLayers", 1);
        effect.add("layers", layers);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int x = 16; x < 48; x++) {
            for (int y = 16; y < 48; y++) {
                image.setRGB(x, y, Color.ORANGE.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(title + ".json"));
            out.write(gson.toJson(effect).getBytes("UTF-8"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry(title + "/" + title + ".png"));
            out.write(png.toByteArray());
            out.closeEntry();
        }
        return zip.toByteArray();
    }

    /** A call invite: friends only; the callee hears of it through IM (type 3). */
    private Reply invite(BackendServer server, Request request, Map<String, Object> user) {
        String me = (String) user.get("id");
        String targetId = request.param("targetId");
        if (me.equals(targetId)) {
            return BackendServer.fail(CALL_YOURSELF, "You can't call yourself");
        }
        if (server.users.get(targetId) == null) {
            return BackendServer.fail(UNAVAILABLE, "The user is unavailable");
        }
        if (!server.friends.contains(BackendServer.pair(me, targetId))) {
            return BackendServer.fail(NOT_FRIEND, "You are not friends yet");
        }
        Map<String, String> call = new HashMap<>();
        synchronized (calls) {
            for (Map<String, String> other : calls.values()) {
                if (other.containsValue(targetId) || other.containsValue(me)) {
                    return BackendServer.fail(CALL_FAILED, "The line is busy");
                }
            }
            call.put("channelName", "call-" + server.newId());
            call.put("channel", "key-" + call.get("channelName"));
            call.put("callerId", me);
            call.put("calleeId", targetId);
            call.put("state", "ringing");
            calls.put(call.get("channelName"), call);
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("type", "3");
        extra.put("channelName", call.get("channelName"));
        extra.put("channel", call.get("channel"));
        extra.put("nickname", user.get("nickname"));
        extra.put("avatar", user.get("headPic") == null ? "" : user.get("headPic"));
        extra.put("userId", me);
        extra.put("targetId", targetId);
        sendText(targetId, user.get("nickname") + " invites you to a video chat", extra);
        Map<String, Object> data = new HashMap<>();
        data.put("channel", call.get("channel"));
        data.put("channelName", call.get("channelName"));
        data.put("targetId", Integer.parseInt(targetId));
        return BackendServer.ok(data);
    }

    private Map<String, String> callBetween(String a, String b) {
        synchronized (calls) {
            for (Map<String, String> call : calls.values()) {
                if (call.containsValue(a) && call.containsValue(b) && a != null && b != null) {
                    return call;
                }
            }
        }
        return null;
    }

    private void leaveStrangers(String userId) {
        for (List<String> members : strangerChannels.values()) {
            members.remove(userId);
        }
        strangerChannels.values().removeIf(List::isEmpty);
    }

    private static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return otherwise;
        }
    }

    /** The IM token the server gave the user at login (see AccountEndpoints.session). */
    static String imToken(String userId) {
        return "im-" + userId;
    }

    /**
     * Sends the user an IM text message ("RC:TxtMsg") whose extra is the JSON of the fields plus
     * createTime (ms), through the IM stand-in's delivery path.
     */
    public static boolean sendText(String userId, String text, Map<String, Object> fields) {
        Map<String, Object> extra = new HashMap<>(fields);
        extra.put("createTime", String.valueOf(System.currentTimeMillis()));
        TextMessage content = TextMessage.obtain(text);
        content.setExtra(gson.toJson(extra));
        Message message = new Message();
        message.setObjectName("RC:TxtMsg");
        message.setContent(content);
        return RongIMClient.deliver(imToken(userId), message);
    }

    /** Tells the user a notice came ("RC:InfoNtf"): the app shows its red dot. */
    public static boolean sendNotice(String userId, String text) {
        Message message = new Message();
        message.setObjectName("RC:InfoNtf");
        message.setContent(InformationNotificationMessage.obtain(text));
        return RongIMClient.deliver(imToken(userId), message);
    }
}
