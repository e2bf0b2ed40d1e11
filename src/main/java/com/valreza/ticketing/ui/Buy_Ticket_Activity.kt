/*
 * Shows one bus's seat map in a grid, lets the user pick seats, posts the pick to the booking API
 * and opens the confirmation screen on success. onCreate reads the trip from Intent extras and
 * builds the grid from Config.buy_tickets via populateBusSeatsGridView. A picked list reaches
 * _button_Clicked, may pass through a vaccination dialog that sets covidOption, and is then
 * checked by checkBookingBefore. BookSeats turns it into comma lists and left/right counts held in
 * fields, which nowCallBuyTicketWebservice then reads into the JSON body, so those two must run in
 * that order. When a booking is refused, Refresh_Layout reloads the seat map through
 * call_Buy_Ticket and rebuilds the grid with a new adapter.
 */
package com.valreza.ticketing.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import cn.pedant.SweetAlert.SweetAlertDialog

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.valreza.ticketing.R
import com.valreza.ticketing.Volley_Controller
import com.valreza.ticketing.adapter.Bus_Ticket_Adapter
import com.valreza.ticketing.bo.Grid_Updation
import com.valreza.ticketing.interfaces.Click_Buy_Listener
import com.valreza.ticketing.model.BusSchedule
import com.valreza.ticketing.model.Buy_Ticket
import com.valreza.ticketing.model.Seat_Info
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.valreza.ticketing.webservices.WebServices
import com.nhaarman.listviewanimations.appearance.AnimationAdapter
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter

import java.util.ArrayList

import me.drakeet.materialdialog.MaterialDialog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements Click_Buy_Listener: _button_Clicked receives the picked seats and set_price receives
 * their full and discounted price, both stored or used by this screen.
 */
class Buy_Ticket_Activity : AppCompatActivity(), Click_Buy_Listener {
    /**
     * Read from the FARE_Y extra (0 if missing), handed to the adapter and sent as fareY in the
     * booking body.
     */
    private var Fare_y = 0
    /**
     * Read from the FARE extra (0 if missing), handed to the adapter and sent as fare in the
     * booking body.
     */
    private var Fare = 0
    /**
     * Holds the Message of the last booking response; it is shown in the alert dialog and
     * forwarded to the confirmation screen as the info extra.
     */
    var Info: String? = null
    private var _Selected_Bus: BusSchedule? = null
    private var _buy_request: JsonObjectRequest? = null
    private var _departure_Time: String? = null
    private var _arrival_Time: String? = null
    private var _Departure_Name: String? = null
    private var _Arrival_Name: String? = null
    /**
     * Seat count of the bus type. It picks the grid's columns and trimming in
     * populateBusSeatsGridView and the left/right counting in BookSeats. 0 when the extra is
     * missing, which matches no branch of either.
     */
    private var _Bustype_Seats = 0
    private var _Staff_Seats = 0
    private var _Date_s: String? = null
    private var _Date: String? = null
    /**
     * Passed through untouched to the confirmation screen; stays null if reading the extra throws.
     */
    private var avaliableBuses: ArrayList<BusSchedule>? = null
    var i = 1
    private var departureId: String? = ""
    private var arrivalId: String? = ""
    /**
     * Rebuilt by BookSeats on each attempt, for example "12,13" for seats 12 and 13, and sent as
     * seats.
     */
    private var seat_Nunmber_comma_seperated = ""
    /**
     * Genders in the same order as the seat list, joined the same way, and sent as genders.
     */
    private var genders_comma_seperated = ""
    /**
     * Set by set_price and forwarded as totalfare to the confirmation screen.
     */
    private var amount: String? = null
    private var discountedPrice = 0
    private var _Schedule_Code: String? = ""
    /**
     * The initial -1 here and in _Arrival_Seq and _BUSTYPE_SEATS is always replaced in onCreate,
     * where a missing extra gives 0; these values are only used to reload the seat map.
     */
    private var _Departure_Seq = -1
    private var _Arrival_Seq = -1
    private var _BUSTYPE_SEATS = -1
    /**
     * Only the exact value "buy" yields bookMode 2; any other value, null included, is sent as
     * bookMode 1.
     */
    private var _book_or_buy: String? = ""
    private var _Rout_Name: String? = ""
    private var Bus_Type = 0
    private var Time_Code = 0
    private var bookingBody: JSONObject? = null
    private var seatEntry: JSONObject? = null
    private var _Bus_Buy_Ticket_Url_Json: JsonObjectRequest? = null
    private var bus_ticket_adapter: Bus_Ticket_Adapter? = null
    /**
     * Set true once a response has been handled; the 60 second timer in cancelWebService reads it
     * to decide whether to give up.
     */
    private var Is_response = false
    /**
     * One non-cancelable progress dialog shared by the booking request and the seat-map reload;
     * each listener must dismiss it or the screen stays blocked.
     */
    private var pDialog: SweetAlertDialog? = null
    /**
     * Number of seats to shift. onCreate overwrites the default with the size extra, and a missing
     * extra gives 0, meaning a normal booking with no fixed count.
     */
    private var size = 1
    private var s_depar: String? = ""
    private var s_arrival: String? = ""
    private var staffGender: String? = null
    var alreadyToken = ""

    private var dynDiscount = 0
    /**
     * Vaccination answer sent as pdmVaccinated: F, P or U from the dialog buttons, and N
     * otherwise. It keeps its value between attempts until a dialog button changes it.
     */
    private var covidOption = "N"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.newgrid)
        // Hides the status bar so the seat grid gets the full screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Registers the device token with the server if that has not happened yet; see
        // Send_Android_Id.
        alreadyToken = Send_Android_Id()

        // Resets the shared box values before a new booking; a booked response overwrites all
        // three, together with BookCode1.
        Volley_Controller.BoxPrice = "0"
        Volley_Controller.BoxAllowed = false
        Volley_Controller.BoxCode = "9"

        val btnBack = findViewById<ImageView>(R.id.btnBack)!!
        btnBack.setOnClickListener {
            onBackPressed()
        }

        pDialog = SweetAlertDialog(this@Buy_Ticket_Activity, SweetAlertDialog.PROGRESS_TYPE)
        pDialog?.getProgressHelper()?.setBarColor(ContextCompat.getColor(this@Buy_Ticket_Activity,
                R.color.colorPrimary))
        pDialog?.setTitleText("Please Wait ...")
        pDialog?.setCancelable(false)

        // The list comes from Config, and populateBusSeatsGridView may drop trailing entries from
        // it in place, so the trimming affects that shared list.
        val buy_tickets = Config.buy_tickets
        _Selected_Bus = intent.getParcelableExtra("_Selected_Bus")
        size = intent.getIntExtra("size", 0)

        // A positive size means seats are being shifted, so the button label changes and
        // checkBookingBefore requires exactly that many picks.
        if (size > 0) {
            findViewById<Button>(R.id.buy_ticket)!!.text = "Shift Tickets"
        }
        // If the extra cannot be read, the exception is swallowed and avaliableBuses stays null.
        try {
            avaliableBuses = intent.getParcelableArrayListExtra("_Avaliable_Buses")
        } catch (ex: Exception) {
            ex.message
        }
        staffGender = intent.getStringExtra("STAFF_GENDER")
        _Date = intent.getStringExtra("date_number")
        _Date_s = intent.getStringExtra("date_string")
        _Bustype_Seats = intent.getIntExtra("BUSTYPE SEATS", 0)
        _Staff_Seats = intent.getIntExtra("STAFF SEAT", 0)
        _Departure_Name = intent.getStringExtra("DEPARTURE NAME")
        _Arrival_Name = intent.getStringExtra("ARRIVAL NAME")
        _departure_Time = intent.getStringExtra("departure Time")
        _arrival_Time = intent.getStringExtra("arrival Time")

        dbdFareAmount = intent.getStringExtra("dbdFareAmount")
        Fare = intent.getIntExtra("FARE", 0)
        dynDiscount = intent.getIntExtra("dynDiscount", 0)
        Fare_y = intent.getIntExtra("FARE_Y", 0)
        departureId = intent.getStringExtra("departureid")
        arrivalId = intent.getStringExtra("arrivalid")
        _Schedule_Code = intent.getStringExtra("schedual_code")
        _Arrival_Seq = intent.getIntExtra("arrival_seq", 0)
        _Departure_Seq = intent.getIntExtra("departure_seq", 0)
        _BUSTYPE_SEATS = intent.getIntExtra("_bustype_seats", 0)
        _book_or_buy = intent.getStringExtra("bookseat")
        Bus_Type = intent.getIntExtra("bustype", 0)
        _Rout_Name = intent.getStringExtra("rout_name")
        Time_Code = intent.getIntExtra("time_code", 0)
        s_depar = intent.getStringExtra("s_depar")
        val departure_name = findViewById<TextView>(R.id.departure_name_full)!!
        departure_name.text = s_depar
        s_arrival = intent.getStringExtra("s_arrival")
        val arrival_name = findViewById<TextView>(R.id.arrival_name_full)!!
        arrival_name.text = s_arrival

        // The grid and its adapter are only built when a connection is detected. Offline,
        // bus_ticket_adapter stays null and the buy button's safe call does nothing.
        if (Utils.DETECT_INTERNET_CONNECTION(this@Buy_Ticket_Activity)) {

            val grid_view = findViewById<GridView>(R.id.grid)!!
            populateBusSeatsGridView(buy_tickets, grid_view)

        }
        val button = findViewById<Button>(R.id.buy_ticket)!!
        // The button only asks the adapter for its ticket list; any booking starts from the
        // listener callbacks below.
        button.setOnClickListener {
            bus_ticket_adapter?.get_Ticket_List()
        }
    }

    //  23 blocks => 5 columns
    // 40, 41, 42, 45, 49 blocks => 5 columns
    // 5 blocks => 3 columns
    // 8 blocks => 3 columns
    private fun populateBusSeatsGridView(_Seat_Available: ArrayList<Buy_Ticket>,
                                         gridView: GridView) {
        // Sets the column count per bus type and cuts the cell list to the layout's size. For
        // example, 37 seats give 5 columns with indices 0..44 kept, 45 cells or 9 rows. 34 or 33
        // keep 44 cells, 11 rows of 4. 31 or 30 keep 40 cells, 10 rows. Other counts not listed
        // keep the layout's own column count and the full list.
        when (_Bustype_Seats) {
            23, 40, 41, 42, 45, 49 -> gridView.numColumns = 5
            37 -> {
                gridView.numColumns = 5
                removeLastSeatsFromBus37(_Seat_Available)
            }
            34, 33 -> {
                gridView.numColumns = 4
                removeLastSeatsFromBus34(_Seat_Available)
            }
            31, 30 -> {
                gridView.numColumns = 4
                removeLastSeatsFromBus31(_Seat_Available)
            }
            29 -> {
                gridView.numColumns = 4
                removeLastSeatsFromBus29(_Seat_Available)
            }
            22 -> {
                gridView.numColumns = 4
                removeLastSeatsFromBus22(_Seat_Available)
            }
            5 -> {
                gridView.numColumns = 3
                // Bus types 5, 15 and 8 also show the fare panel, which the layout otherwise
                // leaves at its own visibility.
                findViewById<LinearLayout>(R.id.fare)!!.visibility = View.VISIBLE
                removeLastSeatsFromBus5(_Seat_Available)
            }
            15 -> {
                gridView.numColumns = 4
                findViewById<LinearLayout>(R.id.fare)!!.visibility = View.VISIBLE
            }
            8 -> {
                gridView.numColumns = 3
                findViewById<LinearLayout>(R.id.fare)!!.visibility = View.VISIBLE
            }
        }
        // A new adapter is made on every call, so a reload through call_Buy_Ticket also drops the
        // old adapter and any seats picked in it.
        bus_ticket_adapter = Bus_Ticket_Adapter(this@Buy_Ticket_Activity, _Seat_Available,
                _Staff_Seats, _Bustype_Seats, _Date_s, Fare,
                _Selected_Bus,
                Fare_y, staffGender)

        // AlphaInAnimationAdapter wraps the seat adapter for the fade-in effect, and
        // setAbsListView must be given the grid before it is set as the adapter.
        val animAdapter: AnimationAdapter = AlphaInAnimationAdapter(bus_ticket_adapter!!)
        animAdapter.setAbsListView(gridView)
        gridView.adapter = animAdapter
    }

    /**
     * Each removeLastSeatsFromBus method walks from the last index down and removes while the
     * index is above its limit, so removal from the end never shifts the indices still to be
     * visited. A list already at or below the limit is left as is. Here the limit is 5: a 49-entry
     * list loses indices 48..6 and keeps 6 cells, two rows of 3.
     */
    private fun removeLastSeatsFromBus5(_Seat_Available: ArrayList<Buy_Ticket>) {
        var i = _Seat_Available.size - 1
        while (5 < i) {
            _Seat_Available.removeAt(i)
            i--
        }
    }

    /**
     * Keeps at most indices 0..44 (45 cells).
     */
    private fun removeLastSeatsFromBus37(_Seat_Available: ArrayList<Buy_Ticket>) {
        var i = _Seat_Available.size - 1
        while (44 < i) {
            _Seat_Available.removeAt(i)
            i--
        }
    }

    /**
     * Keeps at most indices 0..39 (40 cells), used for 31- and 30-seat buses.
     */
    private fun removeLastSeatsFromBus31(_Seat_Available: ArrayList<Buy_Ticket>) {
        var i = _Seat_Available.size - 1
        while (39 < i) {
            _Seat_Available.removeAt(i)
            i--
        }
    }

    /**
     * Keeps at most indices 0..36 (37 cells): 29 seats and the 8 aisle cells the adapter hides.
     */
    private fun removeLastSeatsFromBus29(_Seat_Available: ArrayList<Buy_Ticket>) {
        var i = _Seat_Available.size - 1
        while (36 < i) {
            _Seat_Available.removeAt(i)
            i--
        }
    }

    /**
     * Keeps at most indices 0..43 (44 cells), used for 34- and 33-seat buses.
     */
    private fun removeLastSeatsFromBus34(_Seat_Available: ArrayList<Buy_Ticket>) {
        var i = _Seat_Available.size - 1
        while (43 < i) {
            _Seat_Available.removeAt(i)
            i--
        }
    }

    /**
     * Keeps at most indices 0..43 (44 cells), the same limit as the 34-seat layout, for the
     * 22-seat bus.
     */
    private fun removeLastSeatsFromBus22(_Seat_Available: ArrayList<Buy_Ticket>) {
        var i = _Seat_Available.size - 1
        while (43 < i) {
            _Seat_Available.removeAt(i)
            i--
        }
    }

    /**
     * Keeps at most indices 0..39 (40 cells).
     */
    private fun removeLastSeatsFromBus33(_Seat_Available: ArrayList<Buy_Ticket>) {
        var i = _Seat_Available.size - 1
        while (39 < i) {
            _Seat_Available.removeAt(i)
            i--
        }
    }

    /**
     * Entry point once seats are picked. With no selected bus nothing happens. A bus that needs a
     * vaccination answer shows the dialog first, and every other bus goes straight to the checks.
     */
    override fun _button_Clicked(save_Seat_Info: ArrayList<Seat_Info>) {
        if (_Selected_Bus != null) {
            if (_Selected_Bus!!.isCovidValid()) {
                showCovidConfirmationDialog(save_Seat_Info)
            } else {
                checkBookingBefore(save_Seat_Info)
            }
        }
    }

    /**
     * Checks the connection, then the pick count. In shift mode the count must equal size exactly:
     * with size 2, picking 3 or 1 only shows a toast. Outside shift mode any non-zero count
     * proceeds to BookSeats.
     */
    fun checkBookingBefore(save_Seat_Info: ArrayList<Seat_Info>) {
        if (Utils.DETECT_INTERNET_CONNECTION(this@Buy_Ticket_Activity)) {
            if (save_Seat_Info.size > 0) {
                if (size > 0) {
                    if (save_Seat_Info.size > size) {
                        Toast.makeText(this@Buy_Ticket_Activity, "Selected seats cannot be greater then $size", Toast.LENGTH_SHORT).show()
                    } else if (save_Seat_Info.size < size) {
                        Toast.makeText(this@Buy_Ticket_Activity, "Selected seats cannot be less then $size", Toast.LENGTH_SHORT).show()
                    } else {
                        BookSeats(save_Seat_Info)
                    }
                } else {
                    BookSeats(save_Seat_Info)
                }
            } else {
                Toast.makeText(this@Buy_Ticket_Activity, "No seat selected.",
                        Toast.LENGTH_SHORT).show()
            }
        } else {
            Utils.TOAST_NO_INTERNET_CONNECTION(this@Buy_Ticket_Activity,
                    resources.getString(R.string.slow_internet))
        }
    }

    var leftSeats = 0
    var rightSeats = 0
    /**
     * Rebuilds the comma lists and left/right counters from the picks, then starts the booking
     * request, which reads those fields. The counters are fields, so they are zeroed first to drop
     * the last attempt's totals.
     */
    fun BookSeats(save_Seat_Info: ArrayList<Seat_Info>) {
        leftSeats = 0
        rightSeats = 0
        if (save_Seat_Info.size > 0) {
            seat_Nunmber_comma_seperated = ""
            genders_comma_seperated = ""
            for (p in save_Seat_Info.indices) {
                val seat_no = save_Seat_Info[p].get_Seat_Number()
                val gender = save_Seat_Info[p].get_Gender()
                // The seat number must parse as an Int. The same parse is repeated for seatNo in
                // the request body.
                val seatNumber = seat_no.toInt()
                // A comma is added after every entry but the last. For picks 12 and 13 this gives
                // "12,13", with the genders joined the same way.
                if (p == save_Seat_Info.size - 1) {
                    seat_Nunmber_comma_seperated = seat_Nunmber_comma_seperated + seat_no
                    genders_comma_seperated = genders_comma_seperated + gender
                } else {
                    seat_Nunmber_comma_seperated = seat_Nunmber_comma_seperated + seat_no + ","
                    genders_comma_seperated = genders_comma_seperated + gender + ","
                }
                // For 29 seats, numbers 3, 6, …, 24 count as left and every other number as right.
                // For picks 3 and 4 that is lSeats 1 and rSeats 1. For 42 seats, 1–9 are left. For
                // any other bus type both counters stay 0.
                if (_Bustype_Seats == 29) {
                    if (seatNumber == 3 || seatNumber == 6 || seatNumber == 9 || seatNumber == 12
                            || seatNumber == 15 || seatNumber == 18 || seatNumber == 21 || seatNumber == 24
                    ) {
                        leftSeats++
                    } else {
                        rightSeats++
                    }
                } else if (_Bustype_Seats == 42) {
                    when (seatNumber) {
                        1, 2, 3, 4, 5, 6, 7, 8, 9 -> leftSeats++
                        else -> rightSeats++
                    }
                }
            }
            nowCallBuyTicketWebservice(save_Seat_Info)
        } else {
            Utils.TOAST_NO_INTERNET_CONNECTION(this@Buy_Ticket_Activity, "No Seat Selected.")
        }
    }

    /**
     * Builds the vaccination dialog from the bus's own header, title and warning texts, falling
     * back to fixed English texts when a text is empty. Each answer button stores covidOption
     * before the booking goes on.
     */
    private fun showCovidConfirmationDialog(save_Seat_Info: ArrayList<Seat_Info>) {
        val view = LayoutInflater.from(this@Buy_Ticket_Activity).inflate(R.layout.covid_confirmation_dialog,
                null)
        val dialog = AlertDialog.Builder(this@Buy_Ticket_Activity)
        dialog.setView(view)

        val tvCovidHeader = view.findViewById<TextView>(R.id.mCovidHeader)!!
        val mCovidTitle = view.findViewById<TextView>(R.id.mCovidTitle)!!
        val mCovidWarning = view.findViewById<TextView>(R.id.mCovidWarning)!!

        val btnPartiallyVaccinated = view.findViewById<TextView>(R.id.btnPartiallyVaccinated)!!
        val btnFullyVaccinated = view.findViewById<TextView>(R.id.btnFullyVaccinated)!!
        val btnNotVaccinated = view.findViewById<TextView>(R.id.btnNotVaccinated)!!
        val btnUnder18Vaccinated = view.findViewById<TextView>(R.id.btnUnder18Vaccinated)!!
        val btnCancelNow = view.findViewById<TextView>(R.id.btnCancelNow)!!


        // set header text
        if (!StringUtils.isEmpty(_Selected_Bus!!.getmCovidHeader())) {
            tvCovidHeader.text = "" + _Selected_Bus!!.getmCovidHeader()
        } else {
            tvCovidHeader.text = "Are you Covid-19 Vaccinated?"
        }

        // set title text
        if (!StringUtils.isEmpty(_Selected_Bus!!.getmCovidTitle())) {
            mCovidTitle.text = "" + _Selected_Bus!!.getmCovidTitle()
        } else {
            mCovidTitle.text = "Please confirm if you are Covid-19 Vaccinated (above the age of 18 " +
                    "years) ?"
        }

        // set warning text
        if (!StringUtils.isEmpty(_Selected_Bus!!.getmCovidWarning())) {
            mCovidWarning.setText("" + _Selected_Bus!!.getmCovidWarning())
        } else {
            mCovidWarning.setText("You have to show the proof of vaccination certificate at the time" +
                    " of boarding.")
        }

        val alertDialog = dialog.create()

        // Transparent dialog window background
        val window = alertDialog.window
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)


        btnNotVaccinated.setOnClickListener(View.OnClickListener { v ->
            alertDialog.dismiss()
            // Not vaccinated: the booking goes ahead as N only if the bus allows it; otherwise an
            // information dialog is shown and nothing is booked.
            covidOption = "N"
            if (_Selected_Bus!!.isCovidProceed()) {
                checkBookingBefore(save_Seat_Info)
            } else {
                showNotVaccinatedDialog(save_Seat_Info)
            }
        })

        // Cancel sets N and ends the flow without booking.
        btnCancelNow.setOnClickListener(View.OnClickListener { v ->
            alertDialog.dismiss()
            covidOption = "N"
        })

        btnFullyVaccinated.setOnClickListener(View.OnClickListener { v ->
            covidOption = "F"
            alertDialog.dismiss()
            checkBookingBefore(save_Seat_Info)
        })

        btnPartiallyVaccinated.setOnClickListener(View.OnClickListener { v ->
            covidOption = "P"
            alertDialog.dismiss()
            checkBookingBefore(save_Seat_Info)
        })

        btnUnder18Vaccinated.setOnClickListener(View.OnClickListener { v ->
            covidOption = "U"
            alertDialog.dismiss()
            checkBookingBefore(save_Seat_Info)
        })

        alertDialog.show()
    }

    /**
     * Information-only dialog: Done just closes it, and no booking is made from here.
     */
    private fun showNotVaccinatedDialog(save_Seat_Info: ArrayList<Seat_Info>) {
        val view = LayoutInflater.from(this@Buy_Ticket_Activity).inflate(R.layout.not_vaccinated_dialog, null)
        val dialog = AlertDialog.Builder(this@Buy_Ticket_Activity)
        dialog.setView(view)

        val btnDone = view.findViewById<TextView>(com.app.daewoo.miles.R.id.btnDone)!!

        val alertDialog = dialog.create()

        // Transparent dialog window background
        val window = alertDialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        btnDone.setOnClickListener(View.OnClickListener { v -> alertDialog.dismiss() })

        alertDialog.show()
    }

    /**
     * Listener callback storing the total price and discounted amount, which are passed on to the
     * confirmation screen.
     */
    override fun set_price(price: String, discountedAmount: Int) {
        amount = price
        discountedPrice = discountedAmount
        Log.e("Price Tag", "Original $amount" + "Discounted $discountedAmount")
    }

    //dbd
    private var dbdFareAmount: String? = null
    /**
     * After 60 seconds, if no response has been marked handled, cancels the booking request, shows
     * the slow-connection toast and closes the progress dialog. _buy_request must already be set
     * when the timer fires.
     */
    private fun cancelWebService() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (!Is_response) {
                _buy_request!!.cancel()
                Utils.TOAST_ERROR_RESPONSE(this@Buy_Ticket_Activity,
                        resources.getString(R.string.slow_internet))
                pDialog!!.dismiss()
            }
        }, 60000)
    }

    /**
     * Both branches post to the same URL with the same fields. They differ only in bookMode, 2 for
     * "buy" and 1 otherwise, and in trimming userName only in the second branch. The seats,
     * genders, lSeats and rSeats values come from the fields BookSeats has just filled.
     */
    private fun nowCallBuyTicketWebservice(save_Seat_Info: ArrayList<Seat_Info>) {
        pDialog!!.show()
        val user = Utils.GET_USER_FROM_SHARED_PREFS(this)
        val url: String
        if (_book_or_buy == "buy") {
            url = Config.Base_Url_Phone_API_2 + "api/booking/stdBookingV4?APIKEY="
            val seatList = JSONArray()
            bookingBody = JSONObject()
            seatEntry = JSONObject()
            try {
                bookingBody!!.put("APIKEY", "")
                bookingBody!!.put("pdmNo", user.getPD_Number())
                bookingBody!!.put(
                        "departureDate",
                        _Selected_Bus!!.get_RESERVATIONDATE()
                )
                bookingBody!!.put(
                        "departureTime",
                        _Selected_Bus!!.getSCHEDULE_DEPARTURE_TIME()
                )
                bookingBody!!.put(
                        "scheduleCode",
                        _Selected_Bus!!.getSCHEDULE_CODE()
                )
                bookingBody!!.put(
                        "timeCode",
                        _Selected_Bus!!.getSCHEDULE_TIMECODE()
                )
                bookingBody!!.put(
                        "routeCode",
                        _Selected_Bus!!.getSCHEDULE_ROUTE()
                )
                bookingBody!!.put("departureId", departureId)
                bookingBody!!.put("arrivalId", arrivalId)
                bookingBody!!.put(
                        "departureSeq",
                        _Selected_Bus!!.getDEPARTURE_SEQ()
                )
                bookingBody!!.put(
                        "arrivalSeq",
                        _Selected_Bus!!.getARRIVAL_SEQ()
                )
                bookingBody!!.put("fare", Fare)
                bookingBody!!.put("fareY", Fare_y)
                bookingBody!!.put(
                        "busType",
                        _Selected_Bus!!.getSCHEDULE_BUSTYPE()
                )
                bookingBody!!.put("seats", seat_Nunmber_comma_seperated)
                bookingBody!!.put("seatQty", save_Seat_Info.size)
                bookingBody!!.put("lSeats", leftSeats)
                bookingBody!!.put("rSeats", rightSeats)
                bookingBody!!.put("genders", genders_comma_seperated)
                bookingBody!!.put("remarks", "nmb")
                bookingBody!!.put("userMobile", user.get_Cell_Number().trim { it <= ' ' })
                bookingBody!!.put("userCNIC", user.get_Cnic().trim { it <= ' ' })
                bookingBody!!.put("userName", user.get_User_Name())
                bookingBody!!.put("bookMode", "2")
                bookingBody!!.put("bookExtra", "0|")
                bookingBody!!.put("pdmType", user.getUSER_TYPE())
                bookingBody!!.put("pdmVaccinated", covidOption)
                // seatList repeats the picks as objects with an integer seatNo and its gender,
                // alongside the comma string in seats.
                for (i in save_Seat_Info.indices) {
                    seatEntry = JSONObject()
                    val seat_no = save_Seat_Info[i].get_Seat_Number()
                    val gender = save_Seat_Info[i].get_Gender()
                    seatEntry!!.put("seatNo", seat_no.toInt())
                    seatEntry!!.put("seatGender", gender)
                    seatList.put(seatEntry)
                }
                bookingBody!!.put("seatList", seatList)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            url = Config.Base_Url_Phone_API_2 + "api/booking/stdBookingV4?APIKEY="
            val seatList = JSONArray()
            bookingBody = JSONObject()
            seatEntry = JSONObject()
            try {
                bookingBody!!.put("APIKEY", "")
                bookingBody!!.put("pdmNo", user.getPD_Number())
                bookingBody!!.put(
                        "departureDate",
                        _Selected_Bus!!.get_RESERVATIONDATE()
                )
                bookingBody!!.put(
                        "departureTime",
                        _Selected_Bus!!.getSCHEDULE_DEPARTURE_TIME()
                )
                bookingBody!!.put(
                        "scheduleCode",
                        _Selected_Bus!!.getSCHEDULE_CODE()
                )
                bookingBody!!.put(
                        "timeCode",
                        _Selected_Bus!!.getSCHEDULE_TIMECODE()
                )
                bookingBody!!.put(
                        "routeCode",
                        _Selected_Bus!!.getSCHEDULE_ROUTE()
                )
                bookingBody!!.put("departureId", departureId)
                bookingBody!!.put("arrivalId", arrivalId)
                bookingBody!!.put(
                        "departureSeq",
                        _Selected_Bus!!.getDEPARTURE_SEQ()
                )
                bookingBody!!.put(
                        "arrivalSeq",
                        _Selected_Bus!!.getARRIVAL_SEQ()
                )
                bookingBody!!.put("fare", Fare)
                bookingBody!!.put("fareY", Fare_y)
                bookingBody!!.put(
                        "busType",
                        _Selected_Bus!!.getSCHEDULE_BUSTYPE()
                )
                bookingBody!!.put("seats", seat_Nunmber_comma_seperated)
                bookingBody!!.put("seatQty", save_Seat_Info.size)
                bookingBody!!.put("lSeats", leftSeats)
                bookingBody!!.put("rSeats", rightSeats)
                bookingBody!!.put("genders", genders_comma_seperated)
                bookingBody!!.put("remarks", "nmb")
                bookingBody!!.put("userMobile", user.get_Cell_Number().trim { it <= ' ' })
                bookingBody!!.put("userCNIC", user.get_Cnic().trim { it <= ' ' })
                bookingBody!!.put("userName", user.get_User_Name().trim { it <= ' ' })
                bookingBody!!.put("bookMode", "1")
                bookingBody!!.put("bookExtra", "0|")
                bookingBody!!.put("pdmType", user.getUSER_TYPE())
                bookingBody!!.put("pdmVaccinated", covidOption)
                for (i in save_Seat_Info.indices) {
                    seatEntry = JSONObject()
                    val seat_no = save_Seat_Info[i].get_Seat_Number()
                    val gender = save_Seat_Info[i].get_Gender()
                    seatEntry!!.put("seatNo", seat_no.toInt())
                    seatEntry!!.put("seatGender", gender)
                    seatList.put(seatEntry)
                }
                bookingBody!!.put("seatList", seatList)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        Log.e("TAG", bookingBody.toString())

        // Outcome handling: Success with IsBooked stores the box values in Volley_Controller and
        // opens the confirmation screen. Success without IsBooked shows the server message. No
        // Success shows the message, or a default text when it is empty, and also reloads the seat
        // map right away. A missing key or other exception only closes the progress dialog.
        val _Buys_Tickets_Success: com.android.volley.Response.Listener<JSONObject> = com.android.volley.Response.Listener { response ->
            Volley_Controller.addonArrayList1 = ArrayList()
            try {
                val isSuccess = response.getBoolean("Success")
                val message = response.getString("Message")
                Info = message
                if (isSuccess) {
                    if(response.getBoolean("IsBooked"))
                    {
                        val n_of_seats = save_Seat_Info.size
                        val book_no = response.getString("Response")
                        val book_code = response.getString("BookCode")
                            Volley_Controller.BoxAllowed =response.getBoolean("BoxAllowed")
                            Volley_Controller.BookCode1 = response.getString("BookCode")
                        Volley_Controller.BoxPrice = response.getString("BoxPrice")
                        Volley_Controller.BoxCode = response.getString("BoxCode")
                        call_Buy_Ticket_Confirmation_Activity(book_code, book_no, seat_Nunmber_comma_seperated, n_of_seats, save_Seat_Info)
                    }
                    else {
                        _Show_Ok_Dialog(this@Buy_Ticket_Activity, Info)
                    }
                    pDialog!!.dismiss()
                    Is_response = true
                } else {
                    if (StringUtils.isEmpty(message)) {
                        Info = "Unable to book/buy seat. Please try again."
                    }
                    _Show_Ok_Dialog(this@Buy_Ticket_Activity, Info)
                    pDialog!!.dismiss()
                    // This reload runs at once, and _Show_Ok_Dialog reloads again when the user
                    // taps OK.
                    Refresh_Layout()
                    Is_response = true
                }
            } catch (e: Exception) {
                Log.e("Daewoo Express App", "exception for seat already booked ")
                Is_response = true
                pDialog?.dismiss()
            }
        }
        // Any network or HTTP failure is reported as the seat being unavailable; this listener
        // does not set Is_response.
        val error_Listener: com.android.volley.Response.ErrorListener =
            com.android.volley.Response.ErrorListener { error ->
                pDialog!!.dismiss()
                Utils.TOAST_ERROR(this@Buy_Ticket_Activity, "Seat is not available.")
            }
        // POST with the JSON body; the overridden headers send only the JSON content type.
        _buy_request = object : JsonObjectRequest(Request.Method.POST, url.trim { it <= ' ' }, bookingBody, _Buys_Tickets_Success, error_Listener) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Content-Type"] = "application/json; charset=utf-8"
                return headers
            }
        }
        // 20000 ms socket timeout and no retry: a booking sent again could hold or buy the seats twice.
        val socketTimeout = 20000
        val policy: RetryPolicy = DefaultRetryPolicy(
                socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        _buy_request?.setRetryPolicy(policy)
        Volley_Controller.getInstance().addToRequestQueue(_buy_request)
    }

    /**
     * Fetches the current seat map with a GET, converts it with Grid_Updation.handle_bus and, if
     * any cells come back, clears the adapter's picks and rebuilds the grid. An empty result only
     * shows the no-seat toast and leaves the old grid.
     */
    private fun call_Buy_Ticket(date: String, schedule_code: String, departure_seq: Int, arrival_seq: Int, _bustype_seats: Int, _rout_name: String, _bustype: Int, _depart_no: String, _arrival_no: String, t_code: Int) {
        pDialog!!.show()
        val url = WebServices.BUS_BUY_TICKET_URL(this@Buy_Ticket_Activity, date, schedule_code, departure_seq, arrival_seq, _rout_name, _bustype, _depart_no, _arrival_no, t_code)


        val _Buy_Tickets_Success: com.android.volley.Response.Listener<JSONObject> =
            com.android.volley.Response.Listener { response ->
                try {
                    val isSuccess = response.getBoolean("Success")
                    if (isSuccess) {
                        val jsonArray_response = response.getJSONArray("Response")
                        val jsonArray_seatQuota = response.getJSONArray("SeatQuota")
                        var jsonArray_seatfare: JSONArray? = null
                        // SeatFare is optional, and handle_bus receives null when it is absent.
                        if (response.has("SeatFare")) {
                            jsonArray_seatfare = response.getJSONArray("SeatFare")
                        }
                        val grid_updation = Grid_Updation()
                        val grid_updationArrayList = ArrayList<Buy_Ticket>()
                        val auxiliary_grid_updationArrayList: ArrayList<Buy_Ticket> = grid_updation.handle_bus(
                            jsonArray_response, grid_updationArrayList, jsonArray_seatQuota, _bustype_seats,
                                jsonArray_seatfare, _Staff_Seats, _Selected_Bus!!.getBUSTYPE_NAME()
                        )
                        if (auxiliary_grid_updationArrayList.size > 0) {
                            bus_ticket_adapter?.clear_save_Seat_Info()
                            val grid_view = findViewById<GridView>(R.id.grid)!!
                            populateBusSeatsGridView(auxiliary_grid_updationArrayList, grid_view)

                        } else {
                            Utils.TOAST_ERROR(this@Buy_Ticket_Activity, resources.getString(R.string.no_seat))
                        }
                        pDialog!!.dismiss()
                        Is_response = true
                    } else {
                        // A failed response with a null Info gets no toast and leaves the progress
                        // dialog showing.
                        if (!response.isNull("Info")) {
                            Utils.TOAST_ERROR(this@Buy_Ticket_Activity, "Seat is not available.")
                            pDialog!!.dismiss()
                            Is_response = true
                        }
                    }
                } catch (e: Exception) {
                    Log.e("Daewoo Express App", "exception GET_PICKUP_And_DropOff_Locations: ")
                    pDialog!!.dismiss()
                    Is_response = true
                }
            }
        val _Error_Listener: com.android.volley.Response.ErrorListener =
            com.android.volley.Response.ErrorListener {
                Log.e("Daewoo Express App", "exception GET_PICKUP_And_DropOff_Locations: ")
                Utils.TOAST_ERROR(this@Buy_Ticket_Activity, "Seat is not available.")
                pDialog!!.dismiss()
                Is_response = true
            }
        _Bus_Buy_Ticket_Url_Json = object : JsonObjectRequest(Request.Method.GET, url, null as JSONObject?, _Buy_Tickets_Success, _Error_Listener) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Content-Type"] = "application/json; charset=utf-8"
                return headers
            }
        }
        // Unlike the booking POST, this read-only request keeps Volley's default retry count.
        val socketTimeout = 20000
        val policy: RetryPolicy = DefaultRetryPolicy(
                socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        _Bus_Buy_Ticket_Url_Json?.setRetryPolicy(policy)
        Volley_Controller.getInstance().addToRequestQueue(_Bus_Buy_Ticket_Url_Json)
    }

    /**
     * Passes booking codes, fares, route names and times, seats and the user's details to the
     * confirmation screen. It then finishes, so Back does not return to this seat map.
     */
    private fun call_Buy_Ticket_Confirmation_Activity(book_code: String, book_no: String,
                                                      seat_Nunmber_comma_seperated: String, size_seats: Int,
                                                      save_Seat_Info: ArrayList<Seat_Info>
    ) {
        val intent = Intent(this@Buy_Ticket_Activity, Buy_Ticket_Confirmation_Activity::class.java)
        val bundle = Bundle()
        intent.putExtra("bookcode", book_code)
        intent.putExtra("dbdFareAmount", dbdFareAmount)
        intent.putExtra("bookno", book_no)
        intent.putExtra("isDbdDiscount", _Selected_Bus!!.getDbdIsDiscount())
        intent.putExtra("full_departure_name", _Selected_Bus!!.getFULL_DEPARTURE_NAME())
        intent.putExtra("full_arrival_name", _Selected_Bus!!.getFULL_ARRIVAL_NAME())
        intent.putExtra("totalfare", amount)
        intent.putExtra("discountedPrice", "" + discountedPrice)
        intent.putExtra("departureid", departureId)
        intent.putExtra("arrivalid", arrivalId)
        intent.putExtra("departure_time", _departure_Time)
        // The parcelable lists go into a Bundle that putExtras merges with the other extras.
        bundle.putParcelableArrayList("_Avaliable_Buses", avaliableBuses)
        bundle.putParcelableArrayList("bookinginfo", save_Seat_Info)
        intent.putExtra("shortDepar", s_depar)
        intent.putExtra("shortArrival", s_arrival)
        intent.putExtras(bundle)
        // A value of 1 marks arrival on the next day, so "06:30" becomes "06:30 +1d".
        if (_Selected_Bus!!.getTime_Dat() == 1) {
            intent.putExtra("arrival_time", _arrival_Time + " +1d")
        } else {
            intent.putExtra("arrival_time", _arrival_Time)
        }
        intent.putExtra("date", _Date_s)
        intent.putExtra("seats", seat_Nunmber_comma_seperated)
        intent.putExtra("seats_size", size_seats)
        intent.putExtra("dat_match", _Date)
        intent.putExtra("bookseat", _book_or_buy)
        intent.putExtra("isFromMain", true)
        // The user is read from shared preferences again for each of these three extras.
        intent.putExtra("user_name", Utils.GET_USER_FROM_SHARED_PREFS(this@Buy_Ticket_Activity).get_User_Name())
        intent.putExtra("cell_no", Utils.GET_USER_FROM_SHARED_PREFS(this@Buy_Ticket_Activity).get_Cell_Number())
        intent.putExtra("email", Utils.GET_USER_FROM_SHARED_PREFS(this@Buy_Ticket_Activity).get_User_Email())
        intent.putExtra("logout", "member")
        intent.putExtra("info", Info)
        startActivity(intent)
        finish()
    }

    /**
     * Shows the message with an OK button that closes the dialog and reloads the seat map, so the
     * grid shows the seats' current state.
     */
    private fun _Show_Ok_Dialog(context: Context, message: String?) {
        val mMaterialDialog = MaterialDialog(context)
        mMaterialDialog.setTitle("Alert")
        mMaterialDialog.setMessage(message)
        mMaterialDialog.setPositiveButton(context.resources.getString(R.string.ok)) {
            mMaterialDialog.dismiss()
            Refresh_Layout()
        }
        mMaterialDialog.show()
    }


    /** Reloads the seat map of this bus, so that seats taken meanwhile show and no pick is left. */
    private fun Refresh_Layout() {
        call_Buy_Ticket(_Date.orEmpty(), _Schedule_Code.orEmpty(), _Departure_Seq, _Arrival_Seq, _BUSTYPE_SEATS,
                _Rout_Name.orEmpty(), Bus_Type, departureId.orEmpty(), arrivalId.orEmpty(), Time_Code)
    }

    /**
     * Holds one TextView at class level, shared by all instances; get_date returns null until
     * set_date is called.
     */
    companion object {
        private var _date: TextView? = null
        fun set_date(_date: TextView?) {
            Companion._date = _date
        }

        fun get_date(): TextView? {
            return _date
        }
    }

    /**
     * Reads the stored token. If it is non-empty and not yet marked as sent, it sends the
     * registration. It returns the token either way.
     */
    private fun Send_Android_Id(): String {
        val regId = Utils.GetUserToken(this@Buy_Ticket_Activity)
        if (!StringUtils.isEmpty(regId)) {
            if (!Utils.isTokenSendToServer(this@Buy_Ticket_Activity)) {
                Utils.sendRegistrationToServer(regId, this@Buy_Ticket_Activity)
            }
        }
        return regId
    }
}
