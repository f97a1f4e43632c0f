/*
 * Stand-in backend: publishing. The sticker and music catalogues of the editor (placeholder
 * images and silent clips made here), the upload tokens for a video and a GIF cover, the post made
 * from the uploaded keys (it goes into the shared posts) and a post's share data.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

class PublishEndpoints {

    static void register(final BackendServer server) {
        catalogue(server, "/api/stickers/", "stickerCates", "stickers", "sticker", "png");
        catalogue(server, "/api/music/", "musicCates", "music", "music", "mp3");
        BackendServer.Endpoint media = new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                String name = request.path.substring(request.path.lastIndexOf('/') + 1);
                if (request.path.startsWith("/media/sticker/")) {
                    return BackendServer.plain(square(name.hashCode()), "image/png");
                }
                return BackendServer.plain(silentMp3(3), "audio/mpeg");
            }
        };
        // A prefix endpoint serves one level below it: one for each folder.
        server.register("/media/sticker/", media);
        server.register("/media/music/", media);
        server.register("/api/qiniu/getVideoToken", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                return uploadToken(server, "video", "videoKey", "videoToken");
            }
        });
        server.register("/api/qiniu/getImageToken3", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                return uploadToken(server, "gif", "imageKey", "imageToken");
            }
        });
        server.register("/api/qiniu/pfop", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                int type = number(request.param("type"));
                String videoKey = key(request.param("videoKey"));
                String imageKey = key(request.param("imageKey"));
                String coverKey = key(request.param("coverImgKey"));
                String mediaKey = type == 1 ? videoKey : imageKey;
                String coverOf = type == 1 ? imageKey : (coverKey != null ? coverKey : imageKey);
                if ((type != 1 && type != 2) || mediaKey == null || !server.files.containsKey(mediaKey)
                        || (coverOf != null && !server.files.containsKey(coverOf))) {
                    return BackendServer.fail(BackendServer.FAIL, "The file was not uploaded");
                }
                String id = server.newId();
                Map<String, Object> post = new LinkedHashMap<>();
                post.put("id", id);
                post.put("userId", String.valueOf(user.get("id")));
                post.put("nickname", user.get("nickname"));
                post.put("headPic", user.get("headPic"));
                post.put("type", type);
                post.put("title", String.valueOf(request.param("title")).trim());
                post.put("profile", String.valueOf(request.param("profile")).trim());
                post.put("isSecret", number(request.param("isSecret")));
                post.put("initSecret", number(request.param("isSecret")));
                post.put("playTime", number(request.param("playTime")));
                post.put("width", number(request.param("width")));
                post.put("height", number(request.param("height")));
                post.put("cateId", number(request.param("cateId")));
                post.put("url", fileUrl(server, mediaKey));
                post.put("videoUrl", fileUrl(server, mediaKey));
                post.put("cover", coverOf == null ? "" : fileUrl(server, coverOf));
                post.put("addTime", System.currentTimeMillis());
                post.put("likeSum", 0);
                post.put("commentSum", 0);
                post.put("playSum", 0);
                post.put("likeFlag", false);
                post.put("status", 1);
                post.put("shieldType", 0);
                post.put("shieldType2", 0);
                post.put("shorturl", server.baseUrl() + "/v/" + id);
                server.videos.put(id, post);
                Map<String, Object> data = new HashMap<>();
                data.put("id", Integer.parseInt(id));
                data.put("shorturl", post.get("shorturl"));
                return BackendServer.ok(data);
            }
        });
    }

    /** The catalogue endpoints catelist, list and download below the prefix. */
    private static void catalogue(final BackendServer server, String prefix, final String cates, final String items,
                                  final String media, final String extension) {
        server.register(prefix + "catelist", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                return BackendServer.ok(page(request, entries(server, cates, null, media, extension)));
            }
        });
        server.register(prefix + "list", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                return BackendServer.ok(page(request, entries(server, items, request.param("cateId"), media, extension)));
            }
        });
        server.register(prefix + "download", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                for (Map<String, Object> entry : entries(server, items, null, media, extension)) {
                    if (String.valueOf(entry.get("id")).equals(request.param("id"))) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("url", entry.get("url"));
                        return BackendServer.ok(data);
                    }
                }
                return BackendServer.fail(BackendServer.FAIL, "No such item");
            }
        });
    }

    /** The seed's entries (of the category when given), each with its cover and file address. */
    private static List<Map<String, Object>> entries(BackendServer server, String name, String cateId, String media, String extension) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonArray seed = server.settings.getAsJsonArray(name);
        for (JsonElement element : seed) {
            JsonObject item = element.getAsJsonObject();
            if (cateId != null && (!item.has("cateId") || !cateId.equals(item.get("cateId").getAsString()))) {
                continue;
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> field : item.entrySet()) {
                entry.put(field.getKey(), field.getValue().isJsonPrimitive() && field.getValue().getAsJsonPrimitive().isNumber()
                        ? (Object) field.getValue().getAsInt() : field.getValue().getAsString());
            }
            String file = server.baseUrl() + "/media/" + media + "/" + item.get("id").getAsString() + "." + extension;
            entry.put("cover", server.baseUrl() + "/media/sticker/" + item.get("id").getAsString() + ".png");
            entry.put("url", file);
            list.add(entry);
        }
        return list;
    }

    /** One page of a list: pageNum counts from 1 (0 is the first page too). */
    private static Map<String, Object> page(Request request, List<Map<String, Object>> all) {
        int size = Math.max(1, number(request.param("pageSize")));
        int from = Math.max(0, number(request.param("pageNum")) - 1) * size;
        List<Map<String, Object>> list = all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
        Map<String, Object> data = new HashMap<>();
        data.put("list", new ArrayList<>(list));
        data.put("total", all.size());
        data.put("isEnd", from + size >= all.size());
        return data;
    }

    private static Reply uploadToken(BackendServer server, String kind, String keyName, String tokenName) {
        String key = kind + "-" + UUID.randomUUID();
        String token = UUID.randomUUID().toString();
        server.uploadTokens.put(key, token);
        Map<String, Object> data = new HashMap<>();
        data.put(keyName, key);
        data.put(tokenName, token);
        return BackendServer.ok(data);
    }

    /** A stored file's key, given the key or the address the upload answered with. */
    private static String key(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        int at = value.indexOf("/cloud/files/");
        return at < 0 ? value.trim() : value.substring(at + "/cloud/files/".length());
    }

    private static String fileUrl(BackendServer server, String key) {
        return server.baseUrl() + "/cloud/files/" + key;
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A 64x64 PNG square in a colour picked by the seed: the placeholder picture this server serves. */
    static byte[] square(int seed) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Color color = new Color(0xff000000 | (seed * 0x9e3779b1 & 0xffffff), true);
        for (int y = 8; y < 56; y++) {
            for (int x = 8; x < 56; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz) lasting about the given seconds. */
    private static byte[] silentMp3(int seconds) {
        int frameSize = 144 * 128000 / 44100;
        int frames = seconds * 44100 / 1152 + 1;
        byte[] mp3 = new byte[frameSize * frames];
        for (int i = 0; i < frames; i++) {
            mp3[i * frameSize] = (byte) 0xff;
            mp3[i * frameSize + 1] = (byte) 0xfb;
            mp3[i * frameSize + 2] = (byte) 0x90;
            mp3[i * frameSize + 3] = (byte) 0xc4;
        }
        return mp3;
    }
}
