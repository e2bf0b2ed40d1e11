/* Part of the stand-in for the app's servers (see StandInServer): not the real service. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Complaints and suggestions: their types and titles, the booking lookup, and posting one, which is kept
 * with a new tracking number (CNO). Like the service, the lists come as JSON text inside the reply.
 */
class ComplaintCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data();
        server.on("api/complaints/v2/getComplainTypes", call -> reply("CTypes", data.getAsJsonArray("complaintTypes")));
        server.on("api/complaints/v2/getSuggestionTypes", call -> reply("CSuggTypes", data.getAsJsonArray("suggestionTypes")));
        server.on("api/complaints/v2/getComplainSubTypes",
                call -> reply("CSubTypes", ofType(data.getAsJsonArray("complaintSubTypes"), call.param("complaintTypeId"))));
        server.on("api/complaints/v2/getSuggestionSubTypes",
                call -> reply("CSugSubTypes", ofType(data.getAsJsonArray("suggestionSubTypes"), call.param("complaintTypeId"))));
        // The booking with that number, departure date (yyyyMMdd) and phone.
        server.on("api/complaints/GetTicketBookDate", call -> {
            JsonArray found = new JsonArray();
            for (JsonElement b : data.getAsJsonArray("complaintBookings")) {
                JsonObject booking = b.getAsJsonObject();
                if (booking.get("BookTicketCode").getAsString().equals(call.param("BookTicketCode"))
                        && booking.get("DepDate").getAsString().equals(call.param("DepDate"))
                        && booking.get("Phone").getAsString().equals(call.param("Phone"))) {
                    found.add(booking);
                }
            }
            return reply("BookingDetail", found);
        });
        // A complaint (complaint_suggestions 1) or a suggestion (2), kept as sent with its new number.
        server.on("api/complaints/v2/postComplaint", call -> {
            JsonObject complaint = call.json;
            boolean complete = complaint != null && complaint.has("complaint_type_id") && complaint.has("complaint_subtype_id")
                    && complaint.has("complaint_description") && complaint.has("complaint_suggestions");
            JsonArray posted = new JsonArray();
            if (complete) {
                JsonArray complaints = data.getAsJsonArray("complaints");
                String number = String.valueOf(100001 + complaints.size());
                complaint.addProperty("CNO", number);
                complaints.add(complaint);
                JsonObject row = new JsonObject();
                row.addProperty("CNO", number);
                posted.add(row);
            }
            JsonObject reply = reply("PostComplaint", posted);
            reply.addProperty("Success", complete);
            return reply;
        });
    }

    /** Success when there are rows, with the rows as JSON text under name. */
    private static JsonObject reply(String name, JsonArray rows) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", rows.size() > 0 ? "true" : "false");
        reply.addProperty(name, rows.toString());
        return reply;
    }

    private static JsonArray ofType(JsonArray rows, String typeId) {
        JsonArray out = new JsonArray();
        for (JsonElement r : rows) {
            if (r.getAsJsonObject().get("complaint_type_id").getAsString().equals(typeId)) {
                out.add(r);
            }
        }
        return out;
    }
}
