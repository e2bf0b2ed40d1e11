/* Part of the stand-in for the app's servers (see StandInServer): not the real service. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Each user's saved cards and JazzCash accounts (cards.json): make one the default, delete one. ISDEFAULT 5 can't be changed. */
class CardCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data();
        server.onAction("DefaultCardTrans", call -> {
            JsonObject card = card(data, call.param("RECURRENCE_ID"));
            boolean done = card != null && card.get("MEMBER_ID").getAsString().equals(call.param("MEMBER_ID"))
                    && card.get("ISDEFAULT").getAsInt() != 5;
            if (done) {
                for (JsonElement c : data.getAsJsonArray("cards")) {
                    JsonObject o = c.getAsJsonObject();
                    if (o.get("MEMBER_ID").equals(card.get("MEMBER_ID")) && o.get("ISDEFAULT").getAsInt() != 5) {
                        o.addProperty("ISDEFAULT", o == card ? 1 : 0);
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Success", done);
            return reply;
        });
        server.onAction("DeleteCard", call -> {
            JsonObject card = card(data, call.param("RECURRENCE_ID"));
            boolean done = card != null && card.get("ISDEFAULT").getAsInt() != 5;
            if (done) {
                data.getAsJsonArray("cards").remove(card);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Success", done);
            return reply;
        });
    }

    private static JsonObject card(JsonObject data, String recurrenceId) {
        for (JsonElement c : data.getAsJsonArray("cards")) {
            if (c.getAsJsonObject().get("RECURRENCE_ID").getAsString().equals(recurrenceId)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }
}
