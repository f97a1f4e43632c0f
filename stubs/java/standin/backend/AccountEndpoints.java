/*
 * Stand-in backend: countries, SMS codes, sign-up and login (phone or third-party account), and
 * the cloud storage that head pictures and videos are uploaded to.
 */
package standin.backend;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

class AccountEndpoints {
    private static final Random random = new Random();

    static void register(final BackendServer server) {
        final Map<String, String> smsCodes = server.smsCodes;
        // Upload keys handed out, to the upload token that goes with each.
        final Map<String, String> uploadTokens = server.uploadTokens;
        // Stored files by key.
        final Map<String, byte[]> files = server.files;

        // The banner and topic pictures the seed names: placeholders until a file is stored in their place.
        for (String list : new String[]{"banners", "topics"}) {
            for (JsonElement item : server.settings.getAsJsonArray(list)) {
                String path = item.getAsJsonObject().get("cover").getAsString();
                files.put(path.substring("/cloud/files/".length()), PublishEndpoints.square(path.hashCode()));
            }
        }

        server.register("/api/base/countrylist", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                return BackendServer.ok(server.settings.get("countries"));
            }
        });
        server.register("/api/base/sendSms", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                String mobile = request.param("mobile");
                if (mobile == null || mobile.isEmpty()) {
                    return BackendServer.fail(BackendServer.FAIL, "Mobile number required");
                }
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(mobile, code);
                Map<String, Object> data = new HashMap<>();
                data.put("code", code);
                return BackendServer.ok(data);
            }
        });
        server.register("/api/base/checkCode", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                String code = request.param("code");
                Map<String, Object> data = new HashMap<>();
                data.put("flag", code != null && code.equals(smsCodes.get(request.param("mobile"))));
                return BackendServer.ok(data);
            }
        });
        server.register("/api/userInfo/loginForMobile", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                String number = request.param("ccnumber") + request.param("mobile");
                String code = request.param("code");
                if (code == null || !code.equals(smsCodes.get(number))) {
                    return BackendServer.fail(BackendServer.FAIL, "Wrong verification code");
                }
                Map<String, Object> user = server.findUser("phone", number);
                if (user == null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("isNew", true);
                    return BackendServer.ok(data);
                }
                return BackendServer.ok(session(server, user));
            }
        });
        server.register("/api/userInfo/post", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                String number = request.param("ccnumber") + request.param("account");
                if (request.param("account") == null || server.findUser("phone", number) != null) {
                    return BackendServer.fail(BackendServer.FAIL, "This number is already registered");
                }
                Map<String, Object> fields = new LinkedHashMap<>();
                fields.put("phone", number);
                fields.put("account", request.param("account"));
                fields.put("mobile", request.param("account"));
                fields.put("nickname", request.param("nickname"));
                fields.put("headPic", request.param("headPic"));
                fields.put("gender", request.param("gender") == null ? 0 : Integer.parseInt(request.param("gender")));
                return BackendServer.ok(session(server, newUser(server, fields)));
            }
        });
        server.register("/api/userInfo/loginForThird", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                String third = request.param("thirdType") + ":" + request.param("thirdId");
                Map<String, Object> user = server.findUser("third", third);
                if (user == null) {
                    Map<String, Object> fields = new LinkedHashMap<>();
                    fields.put("third", third);
                    fields.put("nickname", request.param("nickname"));
                    fields.put("headPic", request.param("headUrl"));
                    user = newUser(server, fields);
                }
                return BackendServer.ok(session(server, user));
            }
        });
        server.register("/api/qiniu/getImageToken2", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                if (server.userOf(request) == null && !server.publicTokens.containsKey(String.valueOf(request.header("publicToken")))) {
                    return BackendServer.fail(BackendServer.TOKEN_EXPIRED, "Invalid token");
                }
                String key = "img-" + UUID.randomUUID();
                String token = UUID.randomUUID().toString();
                uploadTokens.put(key, token);
                Map<String, Object> data = new HashMap<>();
                data.put("imageKey", key);
                data.put("imageToken", token);
                return BackendServer.ok(data);
            }
        });
        server.register("/cloud/upload", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                Map<String, byte[]> parts = Multipart.parse(request);
                String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
                String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
                // Unlike Qiniu form upload, which this imitates, a missing key is refused here,
                // while Qiniu names such a file by its hash. The token works only once and only
                // for the key it was issued with, because the remove both checks it and uses it
                // up; a Qiniu token is a signed upload policy that stays valid until its deadline.
                // A good upload answers with the key and a download URL under /cloud/files/, where
                // Qiniu's default reply gives the key and hash.
                if (key == null || token == null || !token.equals(uploadTokens.remove(key)) || !parts.containsKey("file")) {
                    return BackendServer.plain("{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8), "application/json");
                }
                files.put(key, parts.get("file"));
                String json = "{\"key\":\"" + key + "\",\"url\":\"" + server.baseUrl() + "/cloud/files/" + key + "\"}";
                return BackendServer.plain(json.getBytes(StandardCharsets.UTF_8), "application/json");
            }
        });
        server.register("/cloud/files/", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                byte[] file = files.get(request.path.substring("/cloud/files/".length()));
                return file == null ? BackendServer.plain(new byte[0], "text/plain")
                        : BackendServer.plain(file, "application/octet-stream");
            }
        });
    }

    /** Makes a user with the given fields and the ones every user has. */
    static Map<String, Object> newUser(BackendServer server, Map<String, Object> fields) {
        Map<String, Object> user = server.createUser(fields);
        user.put("meNum", String.valueOf(user.get("id")));
        user.put("qRCodeUrl", server.baseUrl() + "/user/" + user.get("id"));
        return user;
    }

    /** The reply of a login: a new token for the user, the user and the IM token. */
    static Map<String, Object> session(BackendServer server, Map<String, Object> user) {
        Map<String, Object> data = new HashMap<>();
        data.put("token", server.issueUserToken(String.valueOf(user.get("id"))));
        data.put("userInfo", user);
        data.put("isNew", false);
        data.put("rongToken", "im-" + user.get("id"));
        return data;
    }
}
