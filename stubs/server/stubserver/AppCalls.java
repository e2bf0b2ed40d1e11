/* Part of the stand-in for the app's servers (see StandInServer): not the real service. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The start (the version check and the settings), signing in, the push token, and what the areas share (the users). */
class AppCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data();
        server.on("settings/getVersion1", call -> {
            JsonObject reply = new JsonObject();
            JsonArray platforms = new JsonArray();
            for (JsonElement p : data.getAsJsonArray("platforms")) {
                if (p.getAsJsonObject().get("PlatformID").getAsString().equals(call.param("PlatformID"))) {
                    platforms.add(p);
                }
            }
            JsonObject user = user(data, call.param("userID").replace("/", ""));
            reply.addProperty("Success", platforms.size() > 0);
            reply.add("array", platforms);
            reply.addProperty("SessionStatus", user == null ? "0" : user.get("SessionStatus").getAsString());
            return reply;
        });
        // Signing in, which also gives the balance (DM_POINTS) and the user's saved cards and JazzCash accounts (cards.json)
        // with their counts: the user's record, less what stays on the server.
        server.onAction("login", call -> {
            JsonObject reply = new JsonObject();
            JsonObject user = null;
            for (JsonElement u : data.getAsJsonArray("users")) {
                JsonObject o = u.getAsJsonObject();
                if (o.get("PDNUMBER_FOR_LOGIN").getAsString().equals(call.param("Daewoo_PD_Number"))
                        && o.get("Password").getAsString().equals(call.param("Password"))) {
                    user = o.deepCopy();
                }
            }
            reply.addProperty("Success", user != null);
            if (user == null) {
                reply.addProperty("Info", "Invalid account number or password.");
            } else {
                user.remove("Password");
                user.remove("SessionStatus");
                JsonArray cards = new JsonArray();
                int jazz = 0;
                for (JsonElement c : data.getAsJsonArray("cards")) {
                    if (c.getAsJsonObject().get("MEMBER_ID").equals(user.get("PD_Number"))) {
                        cards.add(c);
                        jazz += c.getAsJsonObject().get("CARDTYPE").getAsString().equals("Jazz") ? 1 : 0;
                    }
                }
                user.add("Cards", cards);
                user.addProperty("Card_Count", cards.size() - jazz);
                user.addProperty("Jazz_Count", jazz);
                JsonArray response = new JsonArray();
                response.add(user);
                reply.add("Response", response);
            }
            return reply;
        });
        // The app's settings: each feature's id, value (1 is on), name and the message shown while it is off.
        server.on("settings/getAppSetting", call -> {
            JsonObject reply = new JsonObject();
            reply.add("Settings", data.getAsJsonArray("settings"));
            reply.add("BKTime", data.get("BKTime"));
            return reply;
        });
        // The device's push token, kept against the user.
        server.on("api/users/saveToken", call -> {
            JsonObject user = user(data, call.param("pdmNo"));
            JsonObject reply = new JsonObject();
            if (user != null && call.param("token") != null && !call.param("token").isEmpty()) {
                user.addProperty("Token", call.param("token"));
            }
            reply.addProperty("Success", user != null && user.has("Token"));
            return reply;
        });
    }

    /** The user with that PD number, or null. */
    static JsonObject user(JsonObject data, String pdNumber) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("PD_Number").getAsString().equals(pdNumber)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }
}
