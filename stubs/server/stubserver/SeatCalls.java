/* Part of the stand-in for the app's servers (see StandInServer): not the real service. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Seats: the seat map of a bus, booking seats (stdBookingV4) and looking up a booking held before
 * (getPreBookingInfo). Data in seats.json:
 * - "schedules": one bus on one day each, its fields as the app's BusSchedule reads them, plus what the
 *   schedule screen hands the seat screen (BUSTYPE_SEATS, STAFF_SEAT, STAFF_GENDER, FARE, FARE_Y,
 *   DEPARTURE_ID, ARRIVAL_ID, the aliases, ARRIVAL_TIME), its meal box (BOX_ALLOWED, BOX_PRICE, BOX_CODE),
 *   "Taken" (booked seats, {SEAT_NO, SEATS "M"/"F"}), "SeatQuota" ({SEAT_NO}) and, where seats have
 *   their own fare, "SeatFare" ({SEAT_NO, FARE, BERTH}).
 * - "bookings": each booking, with the fields getPreBookingInfo answers in Data (BOOKM_BOOKNO, BOOKM_CODE,
 *   BOOKM_TERMINAL, BOOKM_ISSUED "Y" once paid else "N", BOOKD_CANCEL_YN "N" while it stands, BOOKM_NAME,
 *   BOOKM_ROUTE, BOOKM_DATE, BOOKDT, BOOKM_TIME "HHMM", BOOKM_PAYTIME, DEPARTURETERMINAL(_ALIAS),
 *   ARRIVALTERMINAL(_ALIAS), BOOKM_SET_AMOUNT, BOOKM_SET_SEATS "3,4", BOOKM_SET_QTY, ADDON_ALLOWED,
 *   IS_DYN_DISCOUNT, DYN_DISCOUNT_AMOUNT, MSG), and beside them BOOKM_PHONE, PD_Number, SCHEDULE_CODE and
 *   "Seats" ({seatNo, seatGender, addOnQty, addOnPrice}). stdBookingV4 adds its bookings here, held and unpaid.
 */
class SeatCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data();
        server.onAction("getSeats", call -> {
            JsonObject bus = schedule(data, call.param("scheduleCode"), call.param("date"));
            JsonObject reply = new JsonObject();
            reply.addProperty("Success", bus != null);
            if (bus == null) {
                reply.addProperty("Info", "No such bus.");
                return reply;
            }
            reply.add("Response", bus.getAsJsonArray("Taken"));
            reply.add("SeatQuota", bus.getAsJsonArray("SeatQuota"));
            if (bus.has("SeatFare")) {
                reply.add("SeatFare", bus.getAsJsonArray("SeatFare"));
            }
            return reply;
        });
        server.on("api/booking/stdBookingV4", call -> {
            JsonObject reply = new JsonObject();
            JsonObject bus = schedule(data, call.param("scheduleCode"), call.param("departureDate"));
            JsonObject user = AppCalls.user(data, call.param("pdmNo"));
            JsonArray seats = call.json.getAsJsonArray("seatList");
            reply.addProperty("Success", bus != null && user != null);
            if (bus == null || user == null) {
                reply.addProperty("Message", bus == null ? "No such bus." : "Unknown member.");
                return reply;
            }
            for (JsonElement s : seats) {
                int seatNo = s.getAsJsonObject().get("seatNo").getAsInt();
                if (seatNo < 1 || seatNo > bus.get("BUSTYPE_SEATS").getAsInt() || find(bus.getAsJsonArray("Taken"), seatNo) != null
                        || find(bus.getAsJsonArray("SeatQuota"), seatNo) != null) {
                    reply.addProperty("IsBooked", false);
                    reply.addProperty("Message", "Seat " + seatNo + " is not available.");
                    return reply;
                }
            }
            JsonArray bookings = data.getAsJsonArray("bookings");
            long number = 0;
            for (JsonElement b : bookings) {
                number = Math.max(number, b.getAsJsonObject().get("BOOKM_BOOKNO").getAsLong());
            }
            String bookNo = String.valueOf(number + 1);
            JsonArray bookedSeats = new JsonArray();
            int amount = 0;
            for (JsonElement s : seats) {
                int seatNo = s.getAsJsonObject().get("seatNo").getAsInt();
                String gender = s.getAsJsonObject().get("seatGender").getAsString();
                JsonObject taken = new JsonObject();
                taken.addProperty("SEAT_NO", seatNo);
                taken.addProperty("SEATS", gender);
                bus.getAsJsonArray("Taken").add(taken);
                JsonObject seat = new JsonObject();
                seat.addProperty("seatNo", String.valueOf(seatNo));
                seat.addProperty("seatGender", gender);
                seat.addProperty("addOnQty", "0");
                seat.addProperty("addOnPrice", "0");
                bookedSeats.add(seat);
                JsonObject fare = bus.has("SeatFare") ? find(bus.getAsJsonArray("SeatFare"), seatNo) : null;
                amount += fare != null ? fare.get("FARE").getAsInt() : bus.get("FARE").getAsInt();
            }
            JsonObject booking = new JsonObject();
            booking.addProperty("BOOKM_BOOKNO", bookNo);
            booking.addProperty("BOOKM_PHONE", call.param("userMobile"));
            booking.addProperty("PD_Number", call.param("pdmNo"));
            booking.addProperty("SCHEDULE_CODE", bus.get("SCHEDULE_CODE").getAsString());
            booking.addProperty("BOOKM_ISSUED", "N");
            booking.addProperty("BOOKD_CANCEL_YN", "N");
            booking.addProperty("BOOKM_NAME", call.param("userName"));
            booking.addProperty("BOOKM_TERMINAL", bus.get("DEPARTURE_ID").getAsString());
            booking.addProperty("BOOKM_CODE", bus.get("DEPARTURE_ALIAS").getAsString() + "-" + bookNo);
            booking.addProperty("BOOKM_ROUTE", bus.get("SCHEDULE_ROUTE").getAsString());
            booking.addProperty("BOOKM_DATE", bus.get("RESERVATIONDATE").getAsString());
            booking.addProperty("BOOKDT", bus.get("RESERVATIONDATE").getAsString());
            booking.addProperty("BOOKM_TIME", bus.get("SCHEDULE_DEPARTURE_TIME").getAsString());
            booking.addProperty("BOOKM_PAYTIME", "");
            booking.addProperty("DEPARTURETERMINAL", bus.get("FULL_DEPARTURE_NAME").getAsString());
            booking.addProperty("DEPARTURETERMINAL_ALIAS", bus.get("DEPARTURE_ALIAS").getAsString());
            booking.addProperty("ARRIVALTERMINAL", bus.get("FULL_ARRIVAL_NAME").getAsString());
            booking.addProperty("ARRIVALTERMINAL_ALIAS", bus.get("ARRIVAL_ALIAS").getAsString());
            booking.addProperty("BOOKM_SET_AMOUNT", String.valueOf(amount));
            booking.addProperty("BOOKM_SET_SEATS", call.param("seats"));
            booking.addProperty("BOOKM_SET_QTY", seats.size());
            booking.addProperty("ADDON_ALLOWED", bus.get("BOX_ALLOWED").getAsBoolean());
            booking.addProperty("IS_DYN_DISCOUNT", bus.get("IS_DYN_DISCOUNT").getAsBoolean());
            booking.addProperty("DYN_DISCOUNT_AMOUNT", String.valueOf(bus.get("DYN_DISCOUNT_AMOUNT").getAsInt() * seats.size()));
            booking.addProperty("MSG", "Booking " + bookNo + " holds seat(s) " + call.param("seats") + ".");
            booking.add("Seats", bookedSeats);
            bookings.add(booking);
            reply.addProperty("IsBooked", true);
            reply.addProperty("Message", booking.get("MSG").getAsString());
            reply.addProperty("Response", bookNo);
            reply.addProperty("BookCode", booking.get("BOOKM_CODE").getAsString());
            reply.addProperty("BoxAllowed", bus.get("BOX_ALLOWED").getAsBoolean());
            reply.addProperty("BoxPrice", bus.get("BOX_PRICE").getAsString());
            reply.addProperty("BoxCode", bus.get("BOX_CODE").getAsString());
            return reply;
        });
        // A booking found by its number; Success is false when the phone is not the booking's.
        server.on("api/booking/getPreBookingInfo", call -> {
            JsonObject reply = new JsonObject();
            JsonObject booking = null;
            for (JsonElement b : data.getAsJsonArray("bookings")) {
                if (b.getAsJsonObject().get("BOOKM_BOOKNO").getAsString().equals(call.param("bookingNo"))) {
                    booking = b.getAsJsonObject();
                }
            }
            boolean phone = booking == null || booking.get("BOOKM_PHONE").getAsString().equals(call.param("bookPhoneNumber"));
            reply.addProperty("Success", phone);
            JsonArray found = new JsonArray();
            JsonArray addon = new JsonArray();
            reply.add("Data", found);
            reply.add("Addon", addon);
            reply.add("Seats", booking == null || !phone ? new JsonArray() : booking.getAsJsonArray("Seats"));
            if (booking != null && phone) {
                JsonObject row = booking.deepCopy();
                row.remove("Seats");
                found.add(row);
                JsonObject bus = schedule(data, booking.get("SCHEDULE_CODE").getAsString(), booking.get("BOOKM_DATE").getAsString());
                if (bus != null && booking.get("ADDON_ALLOWED").getAsBoolean()) {
                    JsonObject box = new JsonObject();
                    box.addProperty("ADDON_CODE", bus.get("BOX_CODE").getAsString());
                    box.addProperty("ADDON_VALUE", bus.get("BOX_PRICE").getAsString());
                    addon.add(box);
                }
            }
            return reply;
        });
    }

    static JsonObject schedule(JsonObject data, String code, String date) {
        for (JsonElement s : data.getAsJsonArray("schedules")) {
            JsonObject o = s.getAsJsonObject();
            if (o.get("SCHEDULE_CODE").getAsString().equals(code) && o.get("RESERVATIONDATE").getAsString().equals(date)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray seats, int seatNo) {
        for (JsonElement s : seats) {
            if (s.getAsJsonObject().get("SEAT_NO").getAsInt() == seatNo) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }
}
