/* Part of the stand-in for the app's servers (see StandInServer): not the real service. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Confirming a held booking (data "bookings", which stdBookingV4 makes; see SeatCalls): its fare under the
 * discount rules of confirmation.json, the user's points, paying from the wallet (recorded in
 * "wallet_transactions", as the wallet screen lists them: PD_Number, TRXDT, AMT, STATS), and cancelling the
 * hold, which frees its seats on the bus ("schedules" "Taken"). JazzCash, EasyPaisa and card payments are
 * billing services: they answer unpaid.
 */
class ConfirmationCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data();
        server.on("api/ticket/v6/calculateFareV6", call -> {
            JsonObject booking = heldBooking(data, call.param("bookCode"));
            JsonObject reply = reply(booking);
            if (booking == null) {
                return reply;
            }
            JsonObject rules = data.getAsJsonObject("fareRules");
            JsonObject user = AppCalls.user(data, call.param("userId"));
            int fare = fare(booking);
            int discount = percent(fare, rules, "DiscountPercentage");
            JsonObject bus = SeatCalls.schedule(data, booking.get("SCHEDULE_CODE").getAsString(), booking.get("BOOKM_DATE").getAsString());
            // The meal boxes that the request carries, at the bus's box price: the app adds them itself to every
            // amount but the vaccination one, which it shows as payable.
            int boxes = Integer.parseInt(call.param("addOnQty")) * bus.get("BOX_PRICE").getAsInt();
            // On a dynamic-fare route DYN_DISCOUNT_AMOUNT is the booking's fare (the seat screen sums the bus's
            // per-seat amount as the discounted price).
            boolean dynamic = booking.get("IS_DYN_DISCOUNT").getAsBoolean();
            JsonObject d = new JsonObject();
            d.addProperty("IsDiscountApplicable", rules.get("DiscountApplicable").getAsBoolean());
            d.addProperty("IsCashbackApplicable", rules.get("CashbackApplicable").getAsBoolean());
            d.addProperty("IsVaccDiscountAvailable", bus.get("COVID_VALID").getAsBoolean());
            d.addProperty("IsDBDApplicable", dynamic);
            d.addProperty("IsWalletPurchaseAllowed", rules.get("WalletPurchaseAllowed").getAsBoolean());
            d.addProperty("ActualAmount", String.valueOf(fare));
            d.addProperty("Amount_Discounted", String.valueOf(dynamic ? booking.get("DYN_DISCOUNT_AMOUNT").getAsInt() : fare - discount));
            d.addProperty("Amount_Discounted_Discount", String.valueOf(discount));
            d.addProperty("Amount_Cashback", String.valueOf(fare));
            d.addProperty("Amount_Cashback_Cashback", String.valueOf(percent(fare, rules, "CashbackPercentage")));
            d.addProperty("Amount_Vacc", String.valueOf(fare - percent(fare, rules, "VaccinationPercentage") + boxes));
            d.addProperty("DiscountPercentage", rules.get("DiscountPercentage").getAsString() + "%");
            d.addProperty("CashbackDiscount", rules.get("CashbackPercentage").getAsString() + "%");
            d.addProperty("WalletPoints", user == null ? "0" : user.get("DM_POINTS").getAsString());
            d.addProperty("WalletPurchaseMessage", rules.get("WalletPurchaseMessage").getAsString());
            d.addProperty("jazz_discount_active", rules.get("JazzDiscountActive").getAsBoolean());
            d.addProperty("jazz_discount_msg", rules.get("JazzDiscountMessage").getAsString());
            reply.add("Data", d);
            reply.add("_Pgw", data.getAsJsonArray("gateways"));
            return reply;
        });
        server.on("api/ticket/v6/calculateJazzdisc", call -> {
            JsonObject booking = heldBooking(data, call.param("bookCode"));
            JsonObject reply = reply(booking);
            if (booking == null) {
                return reply;
            }
            JsonObject rules = data.getAsJsonObject("fareRules");
            int fare = fare(booking);
            int discount = percent(fare, rules, "DiscountPercentage") + percent(fare, rules, "JazzDiscountPercentage");
            JsonObject d = new JsonObject();
            d.addProperty("IsDiscountApplicable", rules.get("JazzDiscountActive").getAsBoolean());
            d.addProperty("ActualAmount", String.valueOf(fare));
            d.addProperty("Amount_Discounted", String.valueOf(fare - discount));
            d.addProperty("Amount_Discounted_Discount", String.valueOf(discount));
            d.addProperty("DiscountPercentage", rules.get("JazzDiscountPercentage").getAsString() + "%");
            reply.add("Data", d);
            return reply;
        });
        server.on("api/users/getPoints", call -> {
            JsonObject user = AppCalls.user(data, call.param("pdmNo"));
            JsonObject reply = new JsonObject();
            reply.addProperty("Success", user != null);
            reply.addProperty("Points", user == null ? "0" : user.get("DM_POINTS").getAsString());
            return reply;
        });
        // Pays the held booking from the user's points: the fare under the discount mode, plus the meal boxes.
        server.on("api/ticket/v6/buyTicketWalletV6", call -> {
            JsonObject booking = heldBooking(data, call.param("bookCode"));
            JsonObject user = userByDaewooNo(data, call.param("userID"));
            JsonObject reply = new JsonObject();
            reply.addProperty("Success", false);
            reply.add("TicketNo", null);
            if (booking == null || user == null) {
                reply.addProperty("Response", "No booking is held with that code for this user.");
                return reply;
            }
            JsonObject rules = data.getAsJsonObject("fareRules");
            int fare = fare(booking);
            String mode = call.param("discountMode");
            int amount = "none".equals(mode) && booking.get("IS_DYN_DISCOUNT").getAsBoolean() ? booking.get("DYN_DISCOUNT_AMOUNT").getAsInt()
                    : "discount".equals(mode) && rules.get("DiscountApplicable").getAsBoolean()
                    ? fare - percent(fare, rules, "DiscountPercentage") : fare;
            JsonArray seats = call.json.getAsJsonArray("seatList");
            for (JsonElement seat : seats) {
                if ("1".equals(seat.getAsJsonObject().get("addOnQty").getAsString())) {
                    amount += (int) Double.parseDouble(seat.getAsJsonObject().get("addOnPrice").getAsString());
                }
            }
            int points = Integer.parseInt(user.get("DM_POINTS").getAsString());
            if (points < amount) {
                reply.addProperty("Response", "You have " + points + " points; " + amount + " are needed.");
                return reply;
            }
            user.addProperty("DM_POINTS", String.valueOf(points - amount));
            String ticketNo = "T" + booking.get("BOOKM_BOOKNO").getAsString();
            booking.addProperty("BOOKM_ISSUED", "Y");
            booking.addProperty("BOOKM_PAYTIME", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HHmm")));
            booking.addProperty("TICKET_NO", ticketNo);
            booking.addProperty("PAID_AMOUNT", String.valueOf(amount));
            booking.add("Seats", seats);
            WalletCalls.record(data, user, amount, "Ticket");
            reply.addProperty("Success", true);
            reply.addProperty("Response", "Your ticket has been issued.");
            reply.addProperty("TicketNo", ticketNo);
            return reply;
        });
        // Cancels a hold: the booking is marked cancelled, and its seats are free again on the bus.
        server.on("api/booking/stdCancelBooking01", call -> {
            JsonObject booking = heldBooking(data, call.param("bookCode"));
            if (booking != null) {
                booking.addProperty("BOOKD_CANCEL_YN", "Y");
                for (JsonElement s : data.has("schedules") ? data.getAsJsonArray("schedules") : new JsonArray()) {
                    JsonObject bus = s.getAsJsonObject();
                    if (bus.get("SCHEDULE_CODE").equals(booking.get("SCHEDULE_CODE")) && bus.get("RESERVATIONDATE").equals(booking.get("BOOKM_DATE"))) {
                        for (JsonElement seat : booking.getAsJsonArray("Seats")) {
                            String seatNo = seat.getAsJsonObject().get("seatNo").getAsString();
                            bus.getAsJsonArray("Taken").asList().removeIf(t -> t.getAsJsonObject().get("SEAT_NO").getAsString().equals(seatNo));
                        }
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Success", booking != null);
            return reply;
        });
        // The report that the user left a held booking (WebServices.DELETE_URL).
        server.onAction("DeleteBooking", call -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("Success", booking(data, call.param("BookNo")) != null);
            return reply;
        });
        server.on("api/ticket/v6/buyTicketJazzV6", call -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("Success", false);
            reply.addProperty("AllowRetry", true);
            reply.addProperty("Response", "JazzCash is not available here: the payment was not made.");
            return reply;
        });
        server.on("api/ticket/v6/buyTicketEPayMAV6", call -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("Success", false);
            reply.addProperty("Response", "EasyPaisa is not available here: the payment was not made.");
            reply.addProperty("TicketNo", "");
            return reply;
        });
        // The card payment of a held booking sends the user to the bank's page; here that page says the payment was not made.
        server.on("api/ticket/v6/buyTicketAlfaCCV6", call -> {
            JsonObject reply = reply(heldBooking(data, call.param("bookCode")));
            if (!reply.get("Success").getAsBoolean()) {
                return reply;
            }
            reply.addProperty("RedirectTo", "http://" + call.headers.get("host") + "/api/payment/card?bookCode=" + call.param("bookCode"));
            return reply;
        });
        server.on("api/payment/card", call -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("Success", false);
            reply.addProperty("Response", "Card payments are not available here: booking " + call.param("bookCode") + " was not paid.");
            return reply;
        });
    }

    /** The booking with that code (or number), or null. */
    static JsonObject booking(JsonObject data, String code) {
        if (!data.has("bookings")) {
            return null;
        }
        for (JsonElement b : data.getAsJsonArray("bookings")) {
            JsonObject o = b.getAsJsonObject();
            if (o.get("BOOKM_CODE").getAsString().equals(code) || o.get("BOOKM_BOOKNO").getAsString().equals(code)) {
                return o;
            }
        }
        return null;
    }

    /** The booking with that code while its seats are held (neither paid nor cancelled), or null. */
    static JsonObject heldBooking(JsonObject data, String code) {
        JsonObject booking = booking(data, code);
        return booking != null && booking.get("BOOKM_ISSUED").getAsString().equals("N")
                && booking.get("BOOKD_CANCEL_YN").getAsString().equals("N") ? booking : null;
    }

    /** The reply to a call on a held booking: its Success, and why not where no booking is held. */
    private static JsonObject reply(JsonObject booking) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", booking != null);
        if (booking == null) {
            reply.addProperty("Response", "No booking is held with that code.");
        }
        return reply;
    }

    /** The fare of all the booking's seats. */
    static int fare(JsonObject booking) {
        return booking.get("BOOKM_SET_AMOUNT").getAsInt();
    }

    private static int percent(int amount, JsonObject rules, String name) {
        return amount * rules.get(name).getAsInt() / 100;
    }

    static JsonObject userByDaewooNo(JsonObject data, String daewooNo) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("Daewoo_No").getAsString().equals(daewooNo)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }
}
