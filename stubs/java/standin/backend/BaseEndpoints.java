/*
 * Stand-in backend: the start-up endpoints (public token, version check, user token check).
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

class BaseEndpoints {

    static void register(final BackendServer server) {
        server.register("/api/base/getPbToken", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                // The sign covers the device headers and the query's createTime, sorted by key.
                Map<String, String> signed = new HashMap<>();
                signed.put("device_id", request.header("device_id"));
                signed.put("device_source", request.header("device_source"));
                signed.put("app_version", request.header("app_version"));
                signed.put("createTime", request.query.get("createTime"));
                List<String> keys = new ArrayList<>(signed.keySet());
                Collections.sort(keys);
                StringBuilder link = new StringBuilder();
                for (String key : keys) {
                    link.append(link.length() == 0 ? "" : "&").append(key).append('=').append(signed.get(key));
                }
                link.append("&KEY=").append(server.settings.get("signKey").getAsString());
                String sign = request.query.get("sign");
                if (sign == null || !sign.equalsIgnoreCase(BackendServer.md5(link.toString()))) {
                    return BackendServer.fail(1003, "Sign error");
                }
                String publicToken = UUID.randomUUID().toString();
                server.publicTokens.put(publicToken, String.valueOf(request.header("device_id")));
                Map<String, Object> data = new HashMap<>();
                data.put("publicToken", publicToken);
                return BackendServer.ok(data);
            }
        });
        server.register("/api/app/base/checkVersion", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                Map<String, Object> data = new HashMap<>();
                JsonElement offer = server.settings.get("updateOffer");
                data.put("flag", offer != null && !offer.isJsonNull());
                if (offer != null && !offer.isJsonNull()) {
                    // The offer names the file to download, served by SettingsEndpoints, unless it names one itself.
                    JsonObject info = offer.getAsJsonObject().deepCopy();
                    if (!info.has("url") && info.has("version")) {
                        info.addProperty("url", server.baseUrl() + SettingsEndpoints.DOWNLOADS
                                + SettingsEndpoints.updateFile(info.get("version").getAsString()));
                    }
                    data.put("info", info);
                }
                return BackendServer.ok(data);
            }
        });
        server.register("/api/base/checkToken", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                Map<String, Object> user = server.userOf(request);
                if (user == null || !String.valueOf(user.get("id")).equals(request.param("userId"))) {
                    return BackendServer.fail(BackendServer.INVALID_TOKEN, "Invalid token");
                }
                return BackendServer.ok("ok");
            }
        });
    }
}
