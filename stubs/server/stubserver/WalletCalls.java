/* Part of the stand-in for the app's servers (see StandInServer): not the real service. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The wallet: its transactions, and the two top-ups (JazzCash and the card page). The top-ups are billing,
 * which can't be had here: they answer unpaid, unless a test sets paid, and then credit the wallet.
 */
public class WalletCalls {

    /** Set by tests alone. */
    public static boolean paid = false;

    static void register(StandInServer server) {
        JsonObject data = server.data();
        server.onAction("WalletTransactions", call -> {
            JsonObject reply = new JsonObject();
            JsonArray response = new JsonArray();
            JsonObject user = AppCalls.user(data, String.valueOf(call.param("PD_Number")));
            if (user == null) {
                response.add("No wallet for this account.");
            } else {
                for (JsonElement t : data.getAsJsonArray("wallet_transactions")) {
                    if (t.getAsJsonObject().get("PD_Number").getAsString().equals(call.param("PD_Number"))) {
                        JsonObject row = t.getAsJsonObject().deepCopy();
                        row.remove("PD_Number");
                        response.add(row);
                    }
                }
            }
            reply.addProperty("Success", user != null);
            reply.add("Response", response);
            return reply;
        });
        server.onAction("TopupJazz", call -> topUp(data, call, "JazzCash"));
        server.on("Topup.aspx", call -> topUp(data, call, "card"));
    }

    private static JsonObject topUp(JsonObject data, StandInServer.Call call, String by) {
        JsonObject reply = new JsonObject();
        JsonObject user = AppCalls.user(data, String.valueOf(call.param("PD_Number")));
        int amount = Integer.parseInt(call.param("Amount"));
        if (user == null) {
            reply.addProperty("Success", false);
            reply.addProperty("Info", "No wallet for this account.");
        } else if (!paid) {
            reply.addProperty("Success", false);
            reply.addProperty("Info", "Payment not completed: " + by + " payments are not taken here. Your wallet was not topped up.");
        } else {
            user.addProperty("DM_POINTS", String.valueOf(Integer.parseInt(user.get("DM_POINTS").getAsString()) + amount));
            record(data, user, amount, "Top-up");
            reply.addProperty("Success", true);
            reply.addProperty("Info", "Your wallet was topped up with " + amount + " PKR by " + by + ".");
        }
        return reply;
    }

    /** Adds a row to the user's wallet transactions, as WalletTransactions lists them. */
    static void record(JsonObject data, JsonObject user, int amount, String kind) {
        JsonObject row = new JsonObject();
        row.addProperty("PD_Number", user.get("PD_Number").getAsString());
        row.addProperty("TRXDT", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        row.addProperty("AMT", String.valueOf(amount));
        row.addProperty("STATS", kind);
        data.getAsJsonArray("wallet_transactions").add(row);
    }
}
