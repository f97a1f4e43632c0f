/*
 * Stand-in backend: settings. Log out, bind a phone number to the account and check a number,
 * feedback, and the file that an update offer names.
 */
package standin.backend;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.BackendServer.Reply;
import standin.backend.BackendServer.Request;

class SettingsEndpoints {

    /** Where the update offer's file is served; checkVersion names it when the offer names none. */
    static final String DOWNLOADS = "/app/download/";

    /** The file name of the offered version. */
    static String updateFile(String version) {
        return "brisano-" + version + ".apk";
    }

    static void register(final BackendServer server) {
        server.register("/api/userInfo/logout", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                server.userTokens.remove(request.param("token"));
                return BackendServer.ok("ok");
            }
        });
        server.register("/api/userInfo/bindingMobile", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                String mobile = request.param("mobile");
                String ccnumber = request.param("ccnumber");
                if (mobile == null || mobile.isEmpty() || ccnumber == null || ccnumber.isEmpty()) {
                    return BackendServer.fail(BackendServer.FAIL, "Mobile number required");
                }
                // The app sends the number with its country code in front (except for +86).
                String number = mobile.startsWith(ccnumber) ? mobile.substring(ccnumber.length()) : mobile;
                Map<String, Object> owner = server.findUser("phone", ccnumber + number);
                if (owner != null && owner != user) {
                    return BackendServer.fail(BackendServer.FAIL, "This phone number is already linked");
                }
                user.put("phone", ccnumber + number);
                user.put("mobile", number);
                user.put("account", number);
                return BackendServer.ok("ok");
            }
        });
        server.register("/api/chekcMobile", new BackendServer.SignedEndpoint(server) {
            @Override
            Reply handle(Request request, Map<String, Object> user) {
                // flag: the number is free to link.
                Map<String, Object> data = new HashMap<>();
                data.put("flag", server.findUser("phone", request.param("account")) == null);
                return BackendServer.ok(data);
            }
        });
        server.register("/api/base/feedback", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                String ask = request.param("ask");
                if (ask == null || ask.trim().isEmpty()) {
                    return BackendServer.fail(BackendServer.FAIL, "Please enter your feedback");
                }
                Map<String, Object> user = server.userOf(request);
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("id", server.newId());
                entry.put("userId", user == null ? null : user.get("id"));
                entry.put("ask", ask);
                entry.put("createTime", System.currentTimeMillis());
                server.feedback.add(entry);
                return BackendServer.ok("ok");
            }
        });
        server.register(DOWNLOADS, new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request request) {
                JsonElement offer = server.settings.get("updateOffer");
                String name = request.path.substring(DOWNLOADS.length());
                if (offer == null || !offer.isJsonObject() || !offer.getAsJsonObject().has("version")
                        || !name.equals(updateFile(offer.getAsJsonObject().get("version").getAsString()))) {
                    return BackendServer.plain(new byte[0], "text/plain");
                }
                // A stand-in package: it isn't signed like the app, which checks that before installing.
                byte[] file = ("Brisano " + offer.getAsJsonObject().get("version").getAsString() + "\n")
                        .getBytes(StandardCharsets.UTF_8);
                return BackendServer.plain(file, "application/vnd.android.package-archive");
            }
        });
    }
}
