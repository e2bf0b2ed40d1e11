/* Part of the stand-in for the app's servers (see StandInServer): not the real service. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Changing the password (only when the old one matches) and asking for a new one (only for a held account). */
class PasswordCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data();
        server.onAction("changePassword", call -> {
            JsonObject user = account(data, call.param("Daewoo_No"));
            String newPassword = call.param("New_Password");
            boolean changed = user != null && user.get("Password").getAsString().equals(call.param("Old_Password"))
                    && newPassword != null && !newPassword.isEmpty();
            if (changed) {
                user.addProperty("Password", newPassword);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Success", changed);
            return reply;
        });
        // The real service sends a new password to the user's mobile; the stand-in only says whether it holds the account.
        server.onAction("forgotPassword", call -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("Success", account(data, call.param("Daewoo_PD_Number")) != null);
            return reply;
        });
    }

    /** The user whose account (phone) number or miles number is that, or null. */
    static JsonObject account(JsonObject data, String number) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            if (o.get("PDNUMBER_FOR_LOGIN").getAsString().equals(number) || o.get("Daewoo_No").getAsString().equals(number)) {
                return o;
            }
        }
        return null;
    }
}
