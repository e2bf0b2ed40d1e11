/*
 * Looks up a pre-booked seat reservation by booking number and phone number, then passes it on to
 * Buy_Ticket_Confirmation_Activity for purchase. onCreate resets the shared box add-on values in
 * Volley_Controller, reads the "guest" extra and wires the buy button to buyNowClicked.
 * buyNowClicked validates the input and calls Check_Code_And_Cell_Number, which queues a GET
 * request through Volley_Controller. Its response listener fills seatlist, the DBD fare fields and
 * the Volley_Controller booking and box values. It then either shows an error toast or calls
 * call_Buy_Ticket_Confirmation_Activity, which packs everything into an Intent and finishes this
 * screen.
 */
package com.valreza.ticketing.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import butterknife.ButterKnife

import cn.pedant.SweetAlert.SweetAlertDialog

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.R
import com.valreza.ticketing.Volley_Controller
import com.valreza.ticketing.model.Seat_Info
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class Buy_Pre_Book_Seat_Activity : AppCompatActivity() {
    var str: String? = null
    var outputForamt: SimpleDateFormat? = null
    var inputFormat: SimpleDateFormat? = null
    var Info: String? = null
    /**
     * isDbdDiscount and dbdFareAmount keep their defaults (false and empty) unless the response
     * has a _FareCalulation object whose Data object has those keys. They are sent as extras
     * either way.
     */
    var isDbdDiscount: Boolean = false
    var dbdFareAmount: String = ""

    private var Date_match: String? = null
    /**
     * Rebuilt from the Seats array on every successful response and handed on as the "bookinginfo"
     * parcelable list. It stays null until a response reaches that point.
     */
    private var seatlist: ArrayList<Seat_Info>? = null
    var user: User? = null
    private var schedule = 0
    private var _Email: String? = null
    private var _Booking_Number: String? = null
    private var _Phone_No: String? = null
    private var _Check_Code_Cell_Number_Webservice: JsonObjectRequest? = null
    private var ADDON_ALLOWED = false
    /**
     * Comes from the "guest" extra, which defaults to 0. Only the value 2 selects the guest branch
     * when the confirmation intent is built.
     */
    private var guest_or_member = 0
    var _Check_Code_Cell_Number_Url: String? = null
    var _Get_User_Info_Url: String? = null
    private var _Get_Info_Webservice: JsonObjectRequest? = null
    var pDialog: SweetAlertDialog? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buy_pre_book_seat_layout)
        ButterKnife.bind(this)


        //Set BOX Price
        Volley_Controller.BoxPrice = "0"
        // These shared values are reset before every lookup. A response with no add-on entries
        // therefore leaves the defaults set here rather than values from an earlier booking.
        Volley_Controller.BoxAllowed = false
        Volley_Controller.BoxCode = "9"

        // The dialog cannot be cancelled by the user. Only the request listeners below dismiss it.
        pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).apply {
            progressHelper?.barColor = Color.parseColor("#3949AB")
            setTitleText("Please Wait ...")
            setCancelable(false)
        }

        schedule = intent.getIntExtra("value", 0)
        // Defaults to 0 when the launching intent has no "guest" extra.
        guest_or_member = intent.getIntExtra("guest", 0)


        findViewById<ImageView>(R.id.btnBack)!!.setOnClickListener {
            onBackPressed()
        }
        findViewById<Button>(R.id.btnBuyNow)!!.setOnClickListener {
            buyNowClicked()
        }
    }

    /**
     * Finishes explicitly and plays the slide-right transition instead of the default animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }

    /**
     * The fields are read only when a connection is detected; otherwise a toast is shown and
     * nothing is validated. The checks run in order and stop at the first failure: empty booking
     * number, booking number over 15 characters, empty phone, then phone length outside 11 to 13.
     * For example, a 10-character phone fails the range check and a 12-character one passes it.
     */
    fun buyNowClicked() {
        val context = this
        if (Utils.DETECT_INTERNET_CONNECTION(context)) {
            // Concatenating with "" turns the Editable into a String. The text is not trimmed, so
            // spaces count toward the length limits.
            _Booking_Number = "" + findViewById<EditText>(R.id.edtBookingNo)!!.text
            _Phone_No = "" + findViewById<EditText>(R.id.edtMobileNo)!!.text
        } else {
            Utils.TOAST_NO_INTERNET_CONNECTION(context, resources.getString(R.string.no_internet_connection))
            return
        }

        if (StringUtils.isEmpty(_Booking_Number)) {
            Utils.TOAST_ERROR_RESPONSE(context, resources.getString(R.string.enter_booking_number))
        } else if (_Booking_Number!!.length > 15) {
            Utils.TOAST_ERROR_RESPONSE(context, resources.getString(R.string.enter_booking_number_incorrect))
        } else if (StringUtils.isEmpty(_Phone_No)) {
            Utils.TOAST_ERROR_RESPONSE(context, resources.getString(R.string.enter_mobile))
        } else if (_Phone_No!!.length < 11 || _Phone_No!!.length > 13) {
            Utils.TOAST_ERROR_RESPONSE(context, resources.getString(R.string.enter_mobile_number_incorrect))
        } else {
            Check_Code_And_Cell_Number(_Booking_Number!!, _Phone_No!!)
        }
    }

    ///  START AND CHECK CODE URL THROUGH VOLLEY ///

    private fun Check_Code_And_Cell_Number(_Booking_Number: String, _Phone_No: String) {
        _Check_Code_Cell_Number_Url = Config.Base_Url_Phone_API_2 + "api/booking/getPreBookingInfo?bookingNo=" + _Booking_Number + "&bookPhoneNumber=" + _Phone_No

        val headers: MutableMap<String, String> = HashMap()

        user = Utils.GET_USER_FROM_SHARED_PREFS(this)
        headers["user_id"] = user?.getPD_Number().toString()
        headers["user_type"] = user?.getUSER_TYPE().toString()
        // If no user is stored, _Email stays null. Later _Email.toString() turns that into the
        // text "null", which only the guest path sends on.
        _Email = user?.get_User_Email()


        // The dialog is shown before the request is queued. Every branch of the response and error
        // listeners dismisses it.
        pDialog!!.show()

        // An anonymous subclass is used so that getHeaders can be overridden and add the user
        // headers to the request.
        _Check_Code_Cell_Number_Webservice = object : JsonObjectRequest(Request.Method.GET, _Check_Code_Cell_Number_Url, null, Response.Listener { response ->
            try {

                if (response.getBoolean("Success")) {


                    // getJSONArray throws if Data, Seats or Addon is missing. The outer catch then
                    // dismisses the dialog and prints the trace, with no toast shown.
                    val tickets_Data_Array = response.getJSONArray("Data")
                    val seatArray = response.getJSONArray("Seats")
                    val addonArray = response.getJSONArray("Addon")

                    var _FareCalulationObject: JSONObject? = null
                    // _FareCalulation is optional. Without it, or without its Data object, the DBD
                    // fields keep whatever values they already hold.
                    if (response.has("_FareCalulation")) {
                        _FareCalulationObject =
                                response.getJSONObject("_FareCalulation")
                    }

                    var dataObject: JSONObject? = null
                    if (_FareCalulationObject != null && _FareCalulationObject.has("Data")) {
                        dataObject = _FareCalulationObject.optJSONObject("Data")
                    }

                    if (dataObject != null) {
                        if (dataObject.has("IsDBDApplicable")) {
                            isDbdDiscount = dataObject.optBoolean("IsDBDApplicable")
                        }

                        if (dataObject.has("ActualAmount")) {
                            dbdFareAmount = dataObject.optString("ActualAmount")
                        }
                    }

                    seatlist = ArrayList<Seat_Info>()
                    // A fresh empty list is set here, and nothing in this listener adds to it.
                    Volley_Controller.addonArrayList1 = ArrayList<String>()

                    var booking: JSONObject? = null

                    // An empty Data array leaves booking null and later leads to the
                    // invalid-booking message.
                    if (tickets_Data_Array.length() > 0) {

                        booking = tickets_Data_Array.getJSONObject(0)

                        // BoxAllowed is set before the seat loop, so every Seat_Info built below
                        // receives this booking's add-on flag. If Data is empty, the flag keeps
                        // the false set in onCreate.
                        Volley_Controller.BoxAllowed = booking.getBoolean("ADDON_ALLOWED")

                    }

                    if (seatArray.length() > 0) {
                        for (i in 0 until seatArray.length()) {

                            // Each seat object must have all four keys. One missing key throws,
                            // and the whole response is abandoned in the outer catch.
                            val seatNo = seatArray.getJSONObject(i).getString("seatNo")
                            val seatGender = seatArray.getJSONObject(i).getString("seatGender")
                            val addOnQty = seatArray.getJSONObject(i).getString("addOnQty")
                            val addOnPrice = seatArray.getJSONObject(i).getString("addOnPrice")

                            seatlist!!.add(Seat_Info(seatNo, seatGender, addOnQty, addOnPrice, Volley_Controller.BoxAllowed))
                        }

                    }

                    // Each pass overwrites BoxCode and BoxPrice, so with several add-on entries
                    // only the last one's code and value remain. For example, with two entries the
                    // second wins.
                    if (addonArray.length() > 0) {
                        for (i in 0 until addonArray.length()) {

                            val ADDON_CODE = addonArray.getJSONObject(i).getString("ADDON_CODE")
                            val ADDON_VALUE = addonArray.getJSONObject(i).getString("ADDON_VALUE")

                            Volley_Controller.BoxCode = ADDON_CODE
                            Volley_Controller.BoxPrice = ADDON_VALUE

                        }

                    }




                    if (tickets_Data_Array.length() > 0) {
                        // booking is only assigned when Data has at least one element, and this
                        // block uses the same length check. That is why the non-null assertion
                        // holds here.
                        val bookm_issued = booking!!.getString("BOOKM_ISSUED")
                        val BOOKM_NAME = booking.getString("BOOKM_NAME")
                        val BOOKD_CANCEL_YN = booking.getString("BOOKD_CANCEL_YN")
                        Volley_Controller.BOOKM_TERMINAL = booking.getString("BOOKM_TERMINAL")
                        Volley_Controller.BOOKM_CODE = booking.getString("BOOKM_CODE")
                        // IS_DYN_DISCOUNT is required. DYN_DISCOUNT_AMOUNT is read only when it is
                        // true; otherwise an empty string is passed, and the intent builder then
                        // sends "0".
                        val isDynDiscount = booking.getBoolean("IS_DYN_DISCOUNT")
                        ADDON_ALLOWED = booking.getBoolean("ADDON_ALLOWED")
                        val dynDiscount = if (isDynDiscount) booking.getString("DYN_DISCOUNT_AMOUNT") else ""




                        // "Y" means the booking is already paid, so the user gets the
                        // already-purchased message. "N" continues to the cancellation check.
                        if (bookm_issued == "Y") {


                            pDialog!!.dismiss()
                            Utils.TOAST_ERROR_RESPONSE(this@Buy_Pre_Book_Seat_Activity, resources.getString(R.string.already_purches))

                        } else if (bookm_issued == "N") {


                            // Any BOOKD_CANCEL_YN value other than exactly "N" is treated as a
                            // cancelled ticket.
                            if (BOOKD_CANCEL_YN != "N") {


                                pDialog!!.dismiss()
                                Utils.TOAST_ERROR_RESPONSE(this@Buy_Pre_Book_Seat_Activity, resources.getString(R.string.cancel_ticket))
                            } else {

                                //Get The Data of custom the Book Ticket //
                                val departure_terminal = booking.getString("DEPARTURETERMINAL")
                                val departure_alias = booking.getString("DEPARTURETERMINAL_ALIAS")
                                val arrival_terminal = booking.getString("ARRIVALTERMINAL")
                                val arrival_alias = booking.getString("ARRIVALTERMINAL_ALIAS")
                                val departure_time = booking.getString("BOOKM_TIME")
                                val arrival_time = booking.getString("BOOKM_TIME")
                                val payment_time = booking.getString("BOOKM_PAYTIME")
                                val total_amount = booking.getString("BOOKM_SET_AMOUNT")
                                val date_and_time = booking.getString("BOOKDT")
                                val all_seats = booking.getString("BOOKM_SET_SEATS")
                                val seats_size = booking.getInt("BOOKM_SET_QTY")
                                val Username_b = booking.getString("BOOKM_NAME")
                                val date_s = booking.getString("BOOKM_DATE")
                                val bookcode = booking.getString("BOOKM_CODE")
                                val _Info = booking.getString("MSG")

                                //Change time format //
                                val Time_hour = departure_time.substring(0, 2)
                                val Time_min = departure_time.substring(2, 4)
                                val full_Time = Time_hour + ":" + Time_min
                                val email = _Email.toString()
                                try {
                                    // "Nil" fills the arrival time; the guest paths (the "guest" extra 2) take
                                    // the guest branch of the confirmation builder, the others the member branch.
                                    call_Buy_Ticket_Confirmation_Activity(departure_terminal, arrival_terminal, full_Time, "Nil",
                                            bookcode, total_amount, date_and_time, all_seats, Username_b, _Phone_No,
                                            _Booking_Number, email, if (guest_or_member == 2) "guest" else "", seats_size, date_s, departure_alias, arrival_alias, _Info, isDynDiscount, dynDiscount)

                                    // The dialog is dismissed after
                                    // call_Buy_Ticket_Confirmation_Activity has already started
                                    // the next activity and called finish.
                                    pDialog!!.dismiss()
                                } catch (error: JSONException) {
                                    pDialog!!.dismiss()
                                    error.printStackTrace()
                                }


                            }


                        }
                    } else {


                        pDialog!!.dismiss()
                        Utils.TOAST_ERROR_RESPONSE(this@Buy_Pre_Book_Seat_Activity, resources.getString(R.string.invaild))
                    }

                } else {


                    pDialog!!.dismiss()
                    Utils.TOAST_ERROR_RESPONSE(this@Buy_Pre_Book_Seat_Activity, resources.getString(R.string.code_cell))
                }


            } catch (e: JSONException) {
                pDialog!!.dismiss()
                e.printStackTrace()
            }
        }, Response.ErrorListener { error ->

            pDialog!!.dismiss()
            // Every Volley failure, including a timeout after the retries, is shown with the same
            // slow-internet message.
            Utils.TOAST_ERROR_RESPONSE(this@Buy_Pre_Book_Seat_Activity, resources.getString(R.string.slow_internet))

        }) {
            // Passing some request headers
            override fun getHeaders(): Map<String, String> {
                // Headers are rebuilt from shared preferences each time Volley asks for them. With
                // no stored user, both header values become the text "null".
                val headers = HashMap<String, String>()

                user = Utils.GET_USER_FROM_SHARED_PREFS(this@Buy_Pre_Book_Seat_Activity)
                headers["user_id"] = user?.getPD_Number().toString()
                headers["user_type"] = user?.getUSER_TYPE().toString()

                return headers
            }
        }

        // Each attempt waits up to 25 seconds, using Volley's default retry count and backoff
        // multiplier.
        _Check_Code_Cell_Number_Webservice!!.setRetryPolicy(DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        Volley_Controller.getInstance().addToRequestQueue(_Check_Code_Cell_Number_Webservice)


    }


    /**
     * Copies the booking details into extras, attaches seatlist under "bookinginfo" and picks the
     * guest or member identity extras. It then starts Buy_Ticket_Confirmation_Activity and
     * finishes this screen.
     */
    private fun call_Buy_Ticket_Confirmation_Activity(depert_nam: String, arrival_nam: String, depart_tim: String, arrival_tim: String,
                                                      book_code: String, total_fare: String, date: String, seats: String, username: String,
                                                      cell_no: String, book_no: String, email: String, member_or_guest: String,
                                                      quantity: Int, date_match: String, short_departure: String, short_arrival: String, info: String,
                                                      isDynDiscount: Boolean, dynDiscount: String?) {
        val context: Context = this@Buy_Pre_Book_Seat_Activity
        val intent = Intent(context, Buy_Ticket_Confirmation_Activity::class.java)
        intent.putExtra("bookcode", book_code)
        intent.putExtra("bookno", book_no)
        intent.putExtra("full_departure_name", depert_nam)
        intent.putExtra("full_arrival_name", arrival_nam)
        intent.putExtra("totalfare", total_fare)
        intent.putExtra("departure_time", depart_tim)
        intent.putExtra("arrival_time", arrival_tim)
        intent.putExtra("date", date)
        intent.putExtra("seats", seats)
        intent.putExtra("seats_size", quantity)
        // With isDynDiscount false, "0" is sent. Otherwise the amount is prefixed with "" and sent
        // as text.
        if (isDynDiscount) intent.putExtra("discountedPrice", "" + dynDiscount) else intent.putExtra("discountedPrice", "0")
        intent.putExtra("dat_match", date_match)
        intent.putExtra("shortDepar", short_departure)
        intent.putExtra("shortArrival", short_arrival)
        intent.putExtra("info", info)
        val bundle = Bundle()
        bundle.putParcelableArrayList("bookinginfo", seatlist)
        intent.putExtras(bundle)
        // The guest path sends the email passed in, taken from _Email at request time. The member
        // path re-reads the stored user for its email. The "logout" extra records which path was
        // taken.
        if (member_or_guest == "guest") {
            intent.putExtra("user_name", username)
            intent.putExtra("cell_no", cell_no)
            intent.putExtra("email", email)
            intent.putExtra("logout", "guest")
        } else {
            user = Utils.GET_USER_FROM_SHARED_PREFS(context)
            intent.putExtra("user_name", username)
            intent.putExtra("cell_no", cell_no)
            // The member email comes from the freshly read user. It is null when no user is
            // stored.
            if (user?.get_User_Email() == "") intent.putExtra("email", "") else intent.putExtra("email", user?.get_User_Email())
            intent.putExtra("logout", "member")

        }



        intent.putExtra("dbdFareAmount", dbdFareAmount)
        // The flag is sent as the text "true" or "false", not as a boolean extra.
        intent.putExtra("isDbdDiscount", "" + isDbdDiscount)
        startActivity(intent)
        // Finishing here removes the lookup screen, so going back from the confirmation screen
        // does not return to it.
        finish()

    }


}
