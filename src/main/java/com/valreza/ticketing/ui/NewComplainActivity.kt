/*
 * Collects a complaint or a suggestion from the user and posts it as JSON to the complaints
 * service. Two radio buttons switch between the modes. Each mode fills the shared type spinner
 * from a GET request, and picking a type fetches that type's titles into the shared title spinner.
 * complainID and complainTitleID hold the current picks for both modes. The picked type ID also
 * decides which of nine detail sections hideLayouts shows, and for some IDs it opens a booking
 * dialog whose lookup prefills route, time and location fields; onSubmitClick then validates what
 * the mode and type require and hands off to postComplain or postSuggestion. The single progress
 * dialog pDialog is shown before each request and dismissed in its callbacks, so initializeDialog
 * must run in onCreate before any fetch starts.
 */
package com.valreza.ticketing.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRadioButton
import cn.pedant.SweetAlert.SweetAlertDialog
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.valreza.ticketing.R
import com.valreza.ticketing.Volley_Controller
import com.valreza.ticketing.model.Bus_Departure_And_Arrival
import com.valreza.ticketing.model.Complain
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar
import me.drakeet.materialdialog.MaterialDialog
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen state lives in the fields below. Spinner listeners, radio listeners, dialog buttons and
 * Volley callbacks all read and write these fields, so a value is whatever the most recent of
 * these wrote.
 */
open class NewComplainActivity : AppCompatActivity() {
    /**
     * Departure terminals behind the cargoSource spinner. A selection at position N reads
     * get_TERMINAL_NAME()[N] from this object, so it must be the same list the spinner's adapter
     * was built from.
     */
    private var busDeparture: Bus_Departure_And_Arrival? = null
    /**
     * Arrival terminals behind the cargoDestination spinner, indexed by position the same way. The
     * spinner stays without an adapter when Utils.GetArrivals() returns null or a list with no
     * terminal codes.
     */
    private var busArrival: Bus_Departure_And_Arrival? = null
    /**
     * One progress dialog shared by every request on this screen. It is created in
     * initializeDialog, so touching it before that step throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pDialog: SweetAlertDialog
    /**
     * Set from the typed booking code only after a successful booking lookup. postComplain sends
     * it as both ticket and booking number, so it stays null when no lookup has succeeded.
     */
    private var mBookingNumber: String? = null
    /**
     * Departure name sent with a complaint. The source spinner writes it, a booking lookup
     * overwrites it, and so does the cab source in the type "10" branch of onSubmitClick, so the
     * last of these writes wins.
     */
    private var mBookingDeparture: String? = null
    /**
     * Arrival name, written the same three ways as mBookingDeparture: by the destination spinner,
     * by the booking lookup and by the cab destination.
     */
    private var mBookingArrival: String? = null
    /**
     * yyyyMMdd form of the date picked in the booking dialog, sent as DepDate in the booking
     * lookup.
     */
    private var userDepartureDate = ""
    /**
     * Contact number resolved in postComplain. It is the registered-number field when that field
     * holds text, and the stored user's cell number otherwise.
     */
    private var userContactNo = ""
    /**
     * dd/MM/yyyy form of the picked date. Type "1" submits require it, and a successful lookup
     * shows it in the departureDate field.
     */
    private var mBookingDate: String? = null
    /**
     * yyyy/MM/dd form of the picked date, sent as the date in the complaint detail.
     */
    private var mFormattedBookingDate: String? = null
    /**
     * Departure time string from the booking lookup. postComplain reads its first four characters
     * to build the time it sends.
     */
    private var mBookingTime: String? = null
    /**
     * Type ID picked in the type spinner. Complaint mode and suggestion mode both write it, and
     * "-1" marks the prompt row at position 0.
     */
    private var complainID: String? = null
    /**
     * Title ID picked in the title spinner. Both modes write it, and "-1" marks the prompt row
     * here as well.
     */
    private var complainTitleID: String? = null
    /**
     * Chooses the validation path in onSubmitClick: true for complaint mode, false for suggestion
     * mode. The radio listeners keep it in step with the checked radio.
     */
    private var isComplain = false
    /**
     * Assigned only by the complaint-type fetch. The other fetches and the reset methods build
     * local adapters instead.
     */
    private var dataAdapter: ArrayAdapter<String>? = null
    /**
     * Each of these four Complain holders keeps an ID list and a name list that are appended in
     * step, so spinner row N maps to ID N. Each fetch swaps in a new Complain before its request
     * goes out.
     */
    private var complainTypes: Complain? = null
    private var complainTitles: Complain? = null
    private var suggestionsTypes: Complain? = null
    private var suggestionsTitles: Complain? = null
    /**
     * Views of the booking dialog most recently inflated. They are reassigned every time
     * showBookingDialog runs.
     */
    private var edtBookingNumber: EditText? = null
    private var edtMobileNumber: EditText? = null
    private var edtBookingDepartDate: TextView? = null
    /**
     * Labels for the complainOrSuggestionSp spinner, rebuilt on every call to
     * setComplainOrSuggestionOption.
     */
    private var complainOrSuggestion: MutableList<String>? = null
    /**
     * Ticket type from the booking lookup, sent as book_ticket_type.
     */
    private var bookTicketType: String? = null
    /**
     * User loaded from shared preferences. Both post methods dereference it with !!, so a missing
     * user throws there, and their outer catch blocks absorb the exception.
     */
    private var mUser: User? = null

    // appcompat marks findViewById nullable; every id this screen looks up is in its layout.
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initializeDialog builds pDialog and the terminal spinners. It must come before
        // setComplainOrSuggestionOption, because that call starts the first fetch, which shows
        // pDialog.
        setContentView(R.layout.fragment_complain_new)
        mUser = Utils.GET_USER_FROM_SHARED_PREFS(this)
        initializeDialog()
        // When online, the screen opens by fetching suggestion types. When offline, the error
        // dialog's OK button leaves the screen through onBackPressed.
        if (Utils.DETECT_INTERNET_CONNECTION(this)) {
            setComplainOrSuggestionOption()
        } else {
            ShowErrorMessage("No internet connection.")
        }
        // Prefills the registered-number field with the stored cell number. postComplain falls
        // back to the same number when the field is left empty.
        if (!StringUtils.isEmpty(mUser?.get_Cell_Number())) {
            val edtRegisteredNumber = findViewById<EditText>(R.id.edtRegisteredNumber)
            edtRegisteredNumber.setText(mUser?.get_Cell_Number())
        }
        val radioComplain = findViewById<AppCompatRadioButton>(R.id.btnComplainRadio)
        // Starts with neither radio checked while suggestion types load, so isComplain keeps its
        // initial false.
        radioComplain.isChecked = false
        val radioSuggestion = findViewById<AppCompatRadioButton>(R.id.btnSuggestionRadio)
        // Unchecking the complaint radio below fires that radio's own listener with isChecked
        // false, which also clears isComplain.
        radioSuggestion.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (Utils.DETECT_INTERNET_CONNECTION(this)) {
                    findViewById<AppCompatRadioButton>(R.id.btnComplainRadio).isChecked = false
                    isComplain = false
                    val layoutType = findViewById<LinearLayout>(R.id.layoutComplainOrSuggestion)
                    layoutType.visibility = View.VISIBLE
                    getSugessionsTypes()
                    // "-1" matches none of the type branches in hideLayouts, so all detail
                    // sections stay hidden until a type is picked.
                    hideLayouts("-1")
                } else {
                    ShowErrorMessage("No internet connection.")
                }
            } else {
                isComplain = false
            }
        }
        // Switch to complaint mode. Order matters here: unchecking the suggestion radio fires its
        // listener, whose else branch sets isComplain to false, so isComplain = true must come
        // after that step.
        findViewById<AppCompatRadioButton>(R.id.btnComplainRadio).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                if (Utils.DETECT_INTERNET_CONNECTION(this@NewComplainActivity)) {
                    // Fetches complaint types and rebinds the type spinner's listener so that
                    // selections read complainTypes.
                    getComplainTypes()
                    hideLayouts("-1")
                } else {
                    ShowErrorMessage("No internet connection.")
                }
                // Runs even when offline, so the radios and the type layout change mode while the
                // spinners keep their earlier lists.
                findViewById<AppCompatRadioButton>(R.id.btnSuggestionRadio).isChecked = false
                val layoutType = findViewById<LinearLayout>(R.id.layoutComplainOrSuggestion)
                layoutType.visibility = View.VISIBLE
                isComplain = true
            } else {
                isComplain = false
            }
        }
        val btnSubmit = findViewById<Button>(R.id.btnSubmit)
        btnSubmit.setOnClickListener { onSubmitClick() }
    }

    private fun initializeDialog() {
        val mContext: Context = this
        // The progress dialog cannot be cancelled, so the user waits until a response or error
        // callback dismisses it.
        pDialog = SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
            .also {
                it.progressHelper.setBarColor(Color.parseColor("#3949AB"))
                it.setTitleText("Please Wait ...")
                it.setCancelable(false)
            }
        // Uses the saved departure list when it holds at least one terminal code. A null or empty
        // saved list falls back to Utils.GetDepartureList().
        val departureSaved = Utils.GET_DEPARTURE_FROM_SHARED_PREFS(mContext)
        if (departureSaved != null) {
            if (departureSaved.get_TERMINAL_CODE().size > 0) {
                busDeparture = departureSaved
                setDepartureSpinner(departureSaved)
            } else {
                busDeparture = Utils.GetDepartureList()
                // Relies on Utils.GetDepartureList() returning a list; the !! throws during
                // onCreate otherwise.
                setDepartureSpinner(busDeparture!!)
            }
        } else {
            busDeparture = Utils.GetDepartureList()
            setDepartureSpinner(busDeparture!!)
        }
        busArrival = Utils.GetArrivals()
        // The arrival spinner gets an adapter only when the list is non-null and has at least one
        // terminal code. Otherwise mBookingArrival stays null until a booking lookup or the cab
        // branch sets it.
        if (busArrival != null) {
            if (busArrival!!.get_TERMINAL_CODE().size > 0) {
                val mArrivalData: List<String?> = busArrival!!.get_TERMINAL_NAME()
                val adapterArr = ArrayAdapter(mContext, R.layout.each_spinner_item, mArrivalData)
                adapterArr.setDropDownViewResource(R.layout.each_spinner_item) // The drop down vieww
                val mSpinnerArr = findViewById<Spinner>(R.id.cargoDestination)
                mSpinnerArr.adapter = adapterArr
            }
        }
        val mSpinnerDep = findViewById<Spinner>(R.id.cargoSource)
        // A Spinner reports position 0 once its adapter is set, so the first terminal in each list
        // becomes the default departure and arrival without any user action.
        mSpinnerDep.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Reads the name from busDeparture, not from the adapter, so the two must stay
                // built from the same list.
                mBookingDeparture = busDeparture?.get_TERMINAL_NAME()?.get(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        val mSpinnerArr = findViewById<Spinner>(R.id.cargoDestination)
        mSpinnerArr.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // A null busArrival leaves mBookingArrival null, which type "1" and type "2"
                // submits then reject.
                mBookingArrival = busArrival?.get_TERMINAL_NAME()?.get(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Binds the terminal names of the given list to cargoSource. Every caller also stores that
     * list in busDeparture, which the selection listener indexes.
     */
    private fun setDepartureSpinner(departure: Bus_Departure_And_Arrival) {
        val mDepartureData: List<String?> = departure.get_TERMINAL_NAME()
        val adapterDep = ArrayAdapter(this, R.layout.each_spinner_item, mDepartureData)
        adapterDep.setDropDownViewResource(R.layout.each_spinner_item) // The drop down vieww
        val mSpinnerDep = findViewById<Spinner>(R.id.cargoSource)
        mSpinnerDep.adapter = adapterDep
    }

    /**
     * Labels the mode spinner, shows the type layout and starts the suggestion-type fetch.
     * onCreate and both reset methods call it.
     */
    private fun setComplainOrSuggestionOption() {
        complainOrSuggestion = ArrayList()
        // Index 0 is "Suggestion" and index 1 is "Complain". No selection listener is attached to
        // this spinner here, so the mode follows the radio buttons.
        complainOrSuggestion!!.add("Suggestion")
        complainOrSuggestion!!.add("Complain")
        val adapter = ArrayAdapter(this, R.layout.each_spinner_item, complainOrSuggestion!!)
        adapter.setDropDownViewResource(R.layout.each_spinner_item)
        val mSpinner = findViewById<Spinner>(R.id.complainOrSuggestionSp)
        mSpinner.adapter = adapter
        val layoutType = findViewById<LinearLayout>(R.id.layoutComplainOrSuggestion)
        layoutType.visibility = View.VISIBLE
        getSugessionsTypes()
    }

    private fun getComplainTypes() {
        // Shown here and dismissed in every parse path and in the error listener of the request
        // below.
        pDialog.show()
        // New lists before the request. A selection made before the response arrives reads this
        // new object, and the catch below logs any failure from that.
        complainTypes = Complain()
        val mSpinner = findViewById<Spinner>(R.id.complainTypeSpinner)
        // Replaces any suggestion listener on the shared type spinner, so from now on selections
        // read complainTypes.
        mSpinner.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                try {
                    // Row 0 is the "-1" prompt, so the automatic selection that follows setAdapter
                    // fetches nothing.
                    complainID = complainTypes!!.getComplainIDs()[position]
                    if (!complainID.equals("-1", ignoreCase = true)) {
                        // Loads the titles for the chosen type. Types "1", "3", "5" and "8" also
                        // open the booking dialog right away, before the title response arrives.
                        getComplainTitle(complainID)
                        if (complainID.equals("1", ignoreCase = true)
                            || complainID.equals("3", ignoreCase = true)
                            || complainID.equals("5", ignoreCase = true)
                            || complainID.equals("8", ignoreCase = true)
                        ) {
                            showBookingDialog()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("getComplainTypes", "onItemSelected: $e")
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // A plain GET with no query parameters. The response text is rewritten below before it is
        // parsed.
        val url = Config.Complain_Base_Url + "api/complaints/v2/getComplainTypes"
        val stringRequest = object : StringRequest(
            Request.Method.GET,
            url,
            { response: String? ->
                try {
                    // The server wraps arrays in quotes and escapes their contents
                    val formattedString = response!!.replace("\\\"", "\"")
                        .replace("\"[", "[")
                        .replace("]\"", "]")
                    val jsonObject = JSONObject(formattedString)
                    // getString coerces a boolean Success to the text "true", so both the string
                    // form and the boolean form pass the contains check.
                    val isSuccess = jsonObject.getString("Success")
                    // Only a Success that contains "true" fills and rebinds the spinner. Any other
                    // value leaves the earlier rows in place and just dismisses the progress
                    // dialog.
                    if (isSuccess.contains("true")) {
                        val data = jsonObject.getJSONArray("CTypes")
                        if (data.length() > 0) {
                            // The prompt goes first, so its "-1" ID shares row 0 with "Select
                            // Complain Type".
                            complainTypes!!.getComplainIDs().add("-1")
                            complainTypes!!.getComplainName().add("Select Complain Type")
                            // Each item adds its integer ID as a string and its name, which keeps
                            // both lists the same length as long as both fields are present. For
                            // example, an item with complaint_type_id 4 adds "4" at the same index
                            // as its name.
                            for (i in 0 until data.length()) {
                                val jsonObj = data.getJSONObject(i)
                                if (!jsonObj.isNull("complaint_type_id")) {
                                    complainTypes?.getComplainIDs()?.add("" + jsonObj.getInt("complaint_type_id"))
                                }
                                if (!jsonObj.isNull("complaint_type_name")) {
                                    complainTypes?.getComplainName()
                                        ?.add(jsonObj.getString("complaint_type_name"))
                                }
                            }
                            try {
                                // Index 0 is the "-1" prompt added above, so this requests titles
                                // with complaintTypeId=-1. However that response parses, the title
                                // callback then calls hideLayouts("-1"), which hides every detail
                                // section.
                                getComplainTitle(complainTypes!!.getComplainIDs()[0])
                            } catch (e: Exception) {
                                e.message
                            }
                        } else {
                            // An empty CTypes still yields a one-row spinner that holds only the
                            // prompt.
                            complainTypes!!.getComplainIDs().add("-1")
                            complainTypes?.getComplainName()?.add("Select Complain Type")
                        }
                        if (complainTypes != null) {
                            if (complainTypes?.getComplainName() != null) {
                                if (complainTypes?.getComplainName()!!.size > 0) {
                                    dataAdapter = ArrayAdapter(
                                        this@NewComplainActivity,
                                        R.layout.each_spinner_item,
                                        complainTypes?.getComplainName()!!
                                    )
                                    dataAdapter!!.setDropDownViewResource(R.layout.each_spinner_item)
                                    val complainSpinner =
                                        findViewById<Spinner>(R.id.complainTypeSpinner)
                                    complainSpinner.adapter = dataAdapter
                                }
                            }
                        }
                    }
                    // Dismissed after the adapter is bound, so the dialog covers the whole parse.
                    pDialog.dismiss()
                } catch (e: JSONException) {
                    // A malformed body leaves the spinner as it was and just closes the progress
                    // dialog.
                    e.printStackTrace()
                    pDialog.dismiss()
                }
            },
            { pDialog.dismiss() }
        ) {}
        // Volley waits 5000 ms on the first attempt and retries once. With a backoff multiplier of
        // 1, the retry's timeout grows to 5000 + 5000 × 1 = 10000 ms.
        stringRequest.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1f))
        // Requests go through the app-wide Volley queue, so a callback can arrive after the user
        // has already switched mode.
        Volley_Controller.getInstance().addToRequestQueue(stringRequest)
    }

    private fun getComplainTitle(complainID: String?) {
        pDialog.show()
        // A new title list for each call. The listener reads whichever Complain is current, so a
        // selection made while the request is pending hits the swallowed catch below.
        complainTitles = Complain()
        val mSpinner = findViewById<Spinner>(R.id.complainTitleSpinner)
        // Rebinds the title spinner's listener to the complaint titles, replacing any
        // suggestion-title listener.
        mSpinner.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                try {
                    // Row 0 is the prompt, so after each new adapter complainTitleID becomes "-1"
                    // until the user picks a real title, which onSubmitClick requires.
                    complainTitleID = complainTitles!!.getComplainIDs()[position]
                } catch (e: Exception) {
                    e.message
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The type ID is appended without encoding. Kotlin string concatenation turns a null ID
        // into the text "null".
        val url = Config.Complain_Base_Url + "api/complaints/v2/getComplainSubTypes?complaintTypeId=" +
                complainID
        val stringRequest = object : StringRequest(
            Request.Method.GET,
            url,
            { response: String? ->
                try {
                    val formattedString = response!!.replace("\\\"", "\"")
                        .replace("\"[", "[")
                        .replace("]\"", "]")
                    val jsonObject = JSONObject(formattedString)
                    val isSuccess = jsonObject.getString("Success")
                    if (isSuccess.contains("true")) {
                        val data = jsonObject.getJSONArray("CSubTypes")
                        // Unlike the type fetch, an empty CSubTypes adds no prompt row here, so
                        // the title spinner is bound to a list with no rows.
                        if (data.length() > 0) {
                            complainTitles!!.getComplainIDs().add("-1")
                            complainTitles!!.getComplainName().add("Select Complain Title")
                            for (i in 0 until data.length()) {
                                val jsonObj = data.getJSONObject(i)
                                if (!jsonObj.isNull("complaint_subtype_id")) {
                                    complainTitles?.getComplainIDs()?.add("" + jsonObj.getInt("complaint_subtype_id"))
                                }
                                if (!jsonObj.isNull("complaint_subtype_title")) {
                                    complainTitles?.getComplainName()
                                        ?.add(jsonObj.getString("complaint_subtype_title"))
                                }
                            }
                        }
                        // Binding the new adapter selects row 0, which writes the prompt's "-1"
                        // into complainTitleID through the listener above.
                        val dataAdapter = ArrayAdapter(
                            this@NewComplainActivity, R.layout.each_spinner_item,
                            complainTitles!!.getComplainName()
                        )
                        dataAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                        val complainSpinner = findViewById<Spinner>(R.id.complainTitleSpinner)
                        complainSpinner.adapter = dataAdapter
                        pDialog.dismiss()
                        // Switches the detail section to match this type once its titles are
                        // bound.
                        hideLayouts(complainID)
                    } else {
                        // When Success does not contain "true", the spinner still gets a
                        // prompt-only list and the detail section still switches.
                        complainTitles!!.getComplainIDs().add("-1")
                        complainTitles!!.getComplainName().add("Select Complain Title")
                        val dataAdapter = ArrayAdapter(
                            this@NewComplainActivity, R.layout.each_spinner_item,
                            complainTitles!!.getComplainName()
                        )
                        dataAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                        val complainSpinner = findViewById<Spinner>(R.id.complainTitleSpinner)
                        complainSpinner.adapter = dataAdapter
                        pDialog.dismiss()
                        hideLayouts(complainID)
                        pDialog.dismiss()
                    }
                } catch (e: JSONException) {
                    // A malformed response is handled like a failed Success: prompt-only titles
                    // and the matching detail section.
                    complainTitles!!.getComplainIDs().add("-1")
                    complainTitles!!.getComplainName().add("Select Complain Title")
                    val dataAdapter = ArrayAdapter(
                        this@NewComplainActivity, R.layout.each_spinner_item,
                        complainTitles!!.getComplainName()
                    )
                    dataAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                    val complainSpinner = findViewById<Spinner>(R.id.complainTitleSpinner)
                    complainSpinner.adapter = dataAdapter
                    pDialog.dismiss()
                    hideLayouts(complainID)
                    e.printStackTrace()
                    pDialog.dismiss()
                }
            },
            { pDialog.dismiss() }
        ) {}
        stringRequest.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1f))
        Volley_Controller.getInstance().addToRequestQueue(stringRequest)
    }

    private fun showBookingDialog() {
        val mContext: Context = this
        // Inflated with no parent. The views are kept in fields so that the date-picker callback
        // and the submit handler can reach them.
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.custom_complain_dialog, null)
        val mBuilder = AlertDialog.Builder(mContext)
        mBuilder.setView(dialogView)
        edtBookingNumber = dialogView.findViewById(R.id.edtBookingNumber)
        edtMobileNumber = dialogView.findViewById(R.id.edtMobileNumber)
        edtBookingDepartDate = dialogView.findViewById(R.id.edtBookingDepartDate)
        // With !! on these lookups, a view missing from the dialog layout throws as soon as the
        // dialog is built.
        val layoutError = dialogView.findViewById<LinearLayout>(R.id.ll_img)!!
        val btnSubmit = dialogView.findViewById<TextView>(com.app.daewoo.miles.R.id.btnDone)!!
        val btnCancel = dialogView.findViewById<TextView>(com.app.daewoo.miles.R.id.btnCancel)!!
        val txtMessage = dialogView.findViewById<TextView>(R.id.errorMessage)!!
        // The error row starts hidden. The first failing check shows it with that check's message.
        layoutError.visibility = View.GONE
        if (edtBookingDepartDate != null) {
            edtBookingDepartDate!!.setOnClickListener {
                // The picker opens on the current date.
                val now = Calendar.getInstance()
                val dpd = DatePickerDialog.newInstance(
                    { view, year, monthOfYear, dayOfMonth ->
                        val month = monthOfYear + 1
                        // monthOfYear counts from 0, so it is shifted by one, and month and day
                        // are zero-padded to two digits. For year Y, monthOfYear 2 and day 7:
                        // month is 3, montDt is "03" and dayDt is "07". That gives
                        // userDepartureDate "Y0307", mBookingDate "07/03/Y", mFormattedBookingDate
                        // "Y/03/07" and the shown text "07-03-Y".
                        val monthStr = "" + month
                        val dayStr = "" + dayOfMonth
                        val montDt = if (month < 10) "0$month" else monthStr
                        val dayDt = if (dayOfMonth < 10) "0$dayOfMonth" else dayStr
                        // Three formats are kept from one pick: yyyyMMdd for the lookup request,
                        // dd/MM/yyyy for validation and display, and yyyy/MM/dd for the complaint
                        // detail.
                        userDepartureDate = year.toString() + montDt + dayDt
                        mBookingDate = dayDt + "/" + montDt + "/" + year
                        mFormattedBookingDate = "$year/$montDt/$dayDt"
                        if (edtBookingDepartDate != null) {
                            edtBookingDepartDate!!.text = dayDt + "-" + montDt + "-" + year
                        }
                    },
                    now[Calendar.YEAR],  // Initial year selection
                    now[Calendar.MONTH],  // Initial month selection
                    now[Calendar.DAY_OF_MONTH] // Inital day selection
                )
                dpd.show(supportFragmentManager, "Datepickerdialog")
            }
        }
        val dialog = mBuilder.create()
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        // Checks run in order and stop at the first failure. Each failure focuses its field, where
        // there is one, and shows its message in the dialog's error row.
        btnSubmit.setOnClickListener {
            val mobileNumber = edtMobileNumber?.text.toString()
            val ticketNumber = edtBookingNumber?.text.toString()
            // Validation reads the visible text of the date field, while the lookup uses
            // userDepartureDate set by the same pick.
            val departDate = edtBookingDepartDate?.text.toString()
            if (StringUtils.isEmpty(ticketNumber)) {
                edtBookingNumber?.requestFocus()
                txtMessage.text = "Enter Booking No."
                layoutError.visibility = View.VISIBLE
            } else if (StringUtils.isEmpty(mobileNumber)) {
                edtMobileNumber?.requestFocus()
                txtMessage.text = resources.getString(R.string.enter_phone)
                layoutError.visibility = View.VISIBLE
            } else if (mobileNumber.length != 11) {
                edtMobileNumber?.requestFocus()
                txtMessage.text = resources.getString(R.string.valid_phone)+". Phone number must be in a format 034XXXXXXXX."
                layoutError.visibility = View.VISIBLE
            } else if (StringUtils.isEmpty(departDate)) {
                txtMessage.text = "Select Departure Date"
                layoutError.visibility = View.VISIBLE
            } else {
                // On success the dialog closes before the lookup starts. The typed booking number
                // and mobile number are passed unchanged, with userDepartureDate as the date.
                dialog.dismiss()
                getBookingInformation(userDepartureDate, ticketNumber, mobileNumber)
            }
        }
        // Cancel drops the complaint flow: ResetData switches the screen back to suggestion mode.
        btnCancel.setOnClickListener {
            dialog.dismiss()
            ResetData()
        }
    }

    /**
     * Rebinds both spinners to their current lists, which resets their selection to position 0,
     * then returns to suggestion mode and fetches the suggestion types once: through the
     * suggestion radio's listener when it was not already checked, else here.
     */
    fun ResetData() {
        if (complainTypes != null) {
            if (complainTypes?.getComplainName() != null) {
                if (complainTypes?.getComplainName()!!.size > 0) {
                    val dataAdapter = ArrayAdapter(
                        this@NewComplainActivity,
                        R.layout.each_spinner_item,
                        complainTypes?.getComplainName()!!
                    )
                    dataAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                    val complainSpinner = findViewById<Spinner>(R.id.complainTypeSpinner)
                    complainSpinner.adapter = dataAdapter
                }
            }
        }
        if (complainTitles != null) {
            if (complainTitles?.getComplainName() != null) {
                if (complainTitles?.getComplainName()!!.size > 0) {
                    val dataAdapter = ArrayAdapter(
                        this@NewComplainActivity,
                        R.layout.each_spinner_item,
                        complainTitles?.getComplainName()!!
                    )
                    dataAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                    val complainSpinner = findViewById<Spinner>(R.id.complainTitleSpinner)
                    complainSpinner.adapter = dataAdapter
                }
            }
        }
        // Hidden here, then shown again when the suggestion fetch runs through
        // setComplainOrSuggestionOption or the suggestion radio's listener.
        val layoutType = findViewById<LinearLayout>(R.id.layoutComplainOrSuggestion)
        layoutType.visibility = View.GONE
        val radioSuggestion = findViewById<AppCompatRadioButton>(R.id.btnSuggestionRadio)
        val wasSuggestion = radioSuggestion.isChecked
        radioSuggestion.isChecked = true
        findViewById<AppCompatRadioButton>(R.id.btnComplainRadio).isChecked = false
        // From complaint mode, checking the radio has already fetched the suggestion types.
        if (wasSuggestion) {
            setComplainOrSuggestionOption()
        }
        // Repeats what the radio listeners set, which covers the case where neither listener fires
        // because both radios already matched.
        isComplain = false
    }

    fun ResetData_complain() {
        // Rebinds both spinners the way ResetData does, which sends each one back to position 0.
        if (complainTypes != null) {
            if (complainTypes?.getComplainName() != null) {
                if (complainTypes?.getComplainName()!!.size > 0) {
                    val dataAdapter = ArrayAdapter(
                        this@NewComplainActivity,
                        R.layout.each_spinner_item,
                        complainTypes?.getComplainName()!!
                    )
                    dataAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                    val complainSpinner = findViewById<Spinner>(R.id.complainTypeSpinner)
                    complainSpinner.adapter = dataAdapter
                }
            }
        }
        if (complainTitles != null) {
            if (complainTitles?.getComplainName() != null) {
                if (complainTitles?.getComplainName()!!.size > 0) {
                    val dataAdapter = ArrayAdapter(
                        this@NewComplainActivity,
                        R.layout.each_spinner_item,
                        complainTitles?.getComplainName()!!
                    )
                    dataAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                    val complainSpinner = findViewById<Spinner>(R.id.complainTitleSpinner)
                    complainSpinner.adapter = dataAdapter
                }
            }
        }
        val layoutType = findViewById<LinearLayout>(R.id.layoutComplainOrSuggestion)
        layoutType.visibility = View.GONE
        // Unchecking the suggestion radio fires its listener and clears isComplain. Checking the
        // complaint radio then fetches complaint types when online and shows the type layout.
        findViewById<AppCompatRadioButton>(R.id.btnSuggestionRadio).isChecked = false
        findViewById<AppCompatRadioButton>(R.id.btnComplainRadio).isChecked = true
        // After that, setComplainOrSuggestionOption starts the suggestion-type fetch, which
        // installs the suggestion listener on the type spinner after the complaint one.
        setComplainOrSuggestionOption()
        isComplain = true
    }

    /**
     * Shows exactly one of nine detail sections for the given type ID and hides the rest: "1" bus,
     * "2" cargo, "3" staff, "4" and "6" mobile, "5" terminal, "7" refunds, "8" tuckShop, "9"
     * mileCard, and "10" cab. Every branch sets all nine sections, so the result does not depend
     * on the earlier state.
     */
    fun hideLayouts(complainID: String?) {
        // Matching uses case-insensitive string equality, and Kotlin's String?.equals returns
        // false for a null receiver here. So null, " 1" or "01" all fall through to the final
        // branch.
        if (complainID.equals("1", ignoreCase = true)) {
            val busLayout = findViewById<LinearLayout>(R.id.bus_layout)
            busLayout.visibility = View.VISIBLE
            val cabLayout = findViewById<LinearLayout>(R.id.cab_layout)
            cabLayout.visibility = View.GONE
            val cargoLayout = findViewById<LinearLayout>(R.id.cargo_layout)
            cargoLayout.visibility = View.GONE
            val staffLayout = findViewById<LinearLayout>(R.id.staff_layout)
            staffLayout.visibility = View.GONE
            val terminalLayout = findViewById<LinearLayout>(R.id.terminal_layout)
            terminalLayout.visibility = View.GONE
            val tuckShopLayout = findViewById<LinearLayout>(R.id.tuckShop_layout)
            tuckShopLayout.visibility = View.GONE
            val refundsLayout = findViewById<LinearLayout>(R.id.refunds_layout)
            refundsLayout.visibility = View.GONE
            val mileCardLayout = findViewById<LinearLayout>(R.id.mileCard_layout)
            mileCardLayout.visibility = View.GONE
            val mobileLayout = findViewById<LinearLayout>(R.id.mobile_layout)
            mobileLayout.visibility = View.GONE
        } else if (complainID.equals("2", ignoreCase = true)) {
            val busLayout = findViewById<LinearLayout>(R.id.bus_layout)
            busLayout.visibility = View.GONE
            val cabLayout = findViewById<LinearLayout>(R.id.cab_layout)
            cabLayout.visibility = View.GONE
            val cargoLayout = findViewById<LinearLayout>(R.id.cargo_layout)
            cargoLayout.visibility = View.VISIBLE
            val staffLayout = findViewById<LinearLayout>(R.id.staff_layout)
            staffLayout.visibility = View.GONE
            val terminalLayout = findViewById<LinearLayout>(R.id.terminal_layout)
            terminalLayout.visibility = View.GONE
            val tuckShopLayout = findViewById<LinearLayout>(R.id.tuckShop_layout)
            tuckShopLayout.visibility = View.GONE
            val refundsLayout = findViewById<LinearLayout>(R.id.refunds_layout)
            refundsLayout.visibility = View.GONE
            val mileCardLayout = findViewById<LinearLayout>(R.id.mileCard_layout)
            mileCardLayout.visibility = View.GONE
            val mobileLayout = findViewById<LinearLayout>(R.id.mobile_layout)
            mobileLayout.visibility = View.GONE
        } else if (complainID.equals("3", ignoreCase = true)) {
            val busLayout = findViewById<LinearLayout>(R.id.bus_layout)
            busLayout.visibility = View.GONE
            val cabLayout = findViewById<LinearLayout>(R.id.cab_layout)
            cabLayout.visibility = View.GONE
            val cargoLayout = findViewById<LinearLayout>(R.id.cargo_layout)
            cargoLayout.visibility = View.GONE
            val staffLayout = findViewById<LinearLayout>(R.id.staff_layout)
            staffLayout.visibility = View.VISIBLE
            val terminalLayout = findViewById<LinearLayout>(R.id.terminal_layout)
            terminalLayout.visibility = View.GONE
            val tuckShopLayout = findViewById<LinearLayout>(R.id.tuckShop_layout)
            tuckShopLayout.visibility = View.GONE
            val refundsLayout = findViewById<LinearLayout>(R.id.refunds_layout)
            refundsLayout.visibility = View.GONE
            val mileCardLayout = findViewById<LinearLayout>(R.id.mileCard_layout)
            mileCardLayout.visibility = View.GONE
            val mobileLayout = findViewById<LinearLayout>(R.id.mobile_layout)
            mobileLayout.visibility = View.GONE
        } else if (complainID.equals("4", ignoreCase = true) || complainID.equals(
                "6",
                ignoreCase = true
            )
        ) {
            val busLayout = findViewById<LinearLayout>(R.id.bus_layout)
            busLayout.visibility = View.GONE
            val cabLayout = findViewById<LinearLayout>(R.id.cab_layout)
            cabLayout.visibility = View.GONE
            val cargoLayout = findViewById<LinearLayout>(R.id.cargo_layout)
            cargoLayout.visibility = View.GONE
            val staffLayout = findViewById<LinearLayout>(R.id.staff_layout)
            staffLayout.visibility = View.GONE
            val terminalLayout = findViewById<LinearLayout>(R.id.terminal_layout)
            terminalLayout.visibility = View.GONE
            val tuckShopLayout = findViewById<LinearLayout>(R.id.tuckShop_layout)
            tuckShopLayout.visibility = View.GONE
            val refundsLayout = findViewById<LinearLayout>(R.id.refunds_layout)
            refundsLayout.visibility = View.GONE
            val mileCardLayout = findViewById<LinearLayout>(R.id.mileCard_layout)
            mileCardLayout.visibility = View.GONE
            val mobileLayout = findViewById<LinearLayout>(R.id.mobile_layout)
            mobileLayout.visibility = View.VISIBLE
        } else if (complainID.equals("5", ignoreCase = true)) {
            val busLayout = findViewById<LinearLayout>(R.id.bus_layout)
            busLayout.visibility = View.GONE
            val cabLayout = findViewById<LinearLayout>(R.id.cab_layout)
            cabLayout.visibility = View.GONE
            val cargoLayout = findViewById<LinearLayout>(R.id.cargo_layout)
            cargoLayout.visibility = View.GONE
            val staffLayout = findViewById<LinearLayout>(R.id.staff_layout)
            staffLayout.visibility = View.GONE
            val terminalLayout = findViewById<LinearLayout>(R.id.terminal_layout)
            terminalLayout.visibility = View.VISIBLE
            val tuckShopLayout = findViewById<LinearLayout>(R.id.tuckShop_layout)
            tuckShopLayout.visibility = View.GONE
            val refundsLayout = findViewById<LinearLayout>(R.id.refunds_layout)
            refundsLayout.visibility = View.GONE
            val mileCardLayout = findViewById<LinearLayout>(R.id.mileCard_layout)
            mileCardLayout.visibility = View.GONE
            val mobileLayout = findViewById<LinearLayout>(R.id.mobile_layout)
            mobileLayout.visibility = View.GONE
        } else if (complainID.equals("7", ignoreCase = true)) {
            val busLayout = findViewById<LinearLayout>(R.id.bus_layout)
            busLayout.visibility = View.GONE
            val cabLayout = findViewById<LinearLayout>(R.id.cab_layout)
            cabLayout.visibility = View.GONE
            val cargoLayout = findViewById<LinearLayout>(R.id.cargo_layout)
            cargoLayout.visibility = View.GONE
            val staffLayout = findViewById<LinearLayout>(R.id.staff_layout)
            staffLayout.visibility = View.GONE
            val terminalLayout = findViewById<LinearLayout>(R.id.terminal_layout)
            terminalLayout.visibility = View.GONE
            val tuckShopLayout = findViewById<LinearLayout>(R.id.tuckShop_layout)
            tuckShopLayout.visibility = View.GONE
            val refundsLayout = findViewById<LinearLayout>(R.id.refunds_layout)
            refundsLayout.visibility = View.VISIBLE
            val mileCardLayout = findViewById<LinearLayout>(R.id.mileCard_layout)
            mileCardLayout.visibility = View.GONE
            val mobileLayout = findViewById<LinearLayout>(R.id.mobile_layout)
            mobileLayout.visibility = View.GONE
        } else if (complainID.equals("8", ignoreCase = true)) {
            val busLayout = findViewById<LinearLayout>(R.id.bus_layout)
            busLayout.visibility = View.GONE
            val cabLayout = findViewById<LinearLayout>(R.id.cab_layout)
            cabLayout.visibility = View.GONE
            val cargoLayout = findViewById<LinearLayout>(R.id.cargo_layout)
            cargoLayout.visibility = View.GONE
            val staffLayout = findViewById<LinearLayout>(R.id.staff_layout)
            staffLayout.visibility = View.GONE
            val terminalLayout = findViewById<LinearLayout>(R.id.terminal_layout)
            terminalLayout.visibility = View.GONE
            val tuckShopLayout = findViewById<LinearLayout>(R.id.tuckShop_layout)
            tuckShopLayout.visibility = View.VISIBLE
            val refundsLayout = findViewById<LinearLayout>(R.id.refunds_layout)
            refundsLayout.visibility = View.GONE
            val mileCardLayout = findViewById<LinearLayout>(R.id.mileCard_layout)
            mileCardLayout.visibility = View.GONE
            val mobileLayout = findViewById<LinearLayout>(R.id.mobile_layout)
            mobileLayout.visibility = View.GONE
        } else if (complainID.equals("9", ignoreCase = true)) {
            val busLayout = findViewById<LinearLayout>(R.id.bus_layout)
            busLayout.visibility = View.GONE
            val cabLayout = findViewById<LinearLayout>(R.id.cab_layout)
            cabLayout.visibility = View.GONE
            val cargoLayout = findViewById<LinearLayout>(R.id.cargo_layout)
            cargoLayout.visibility = View.GONE
            val staffLayout = findViewById<LinearLayout>(R.id.staff_layout)
            staffLayout.visibility = View.GONE
            val terminalLayout = findViewById<LinearLayout>(R.id.terminal_layout)
            terminalLayout.visibility = View.GONE
            val tuckShopLayout = findViewById<LinearLayout>(R.id.tuckShop_layout)
            tuckShopLayout.visibility = View.GONE
            val refundsLayout = findViewById<LinearLayout>(R.id.refunds_layout)
            refundsLayout.visibility = View.GONE
            val mileCardLayout = findViewById<LinearLayout>(R.id.mileCard_layout)
            mileCardLayout.visibility = View.VISIBLE
            val mobileLayout = findViewById<LinearLayout>(R.id.mobile_layout)
            mobileLayout.visibility = View.GONE
        } else if (complainID.equals("10", ignoreCase = true)) {
            val busLayout = findViewById<LinearLayout>(R.id.bus_layout)
            busLayout.visibility = View.GONE
            val cabLayout = findViewById<LinearLayout>(R.id.cab_layout)
            cabLayout.visibility = View.VISIBLE
            val cargoLayout = findViewById<LinearLayout>(R.id.cargo_layout)
            cargoLayout.visibility = View.GONE
            val staffLayout = findViewById<LinearLayout>(R.id.staff_layout)
            staffLayout.visibility = View.GONE
            val terminalLayout = findViewById<LinearLayout>(R.id.terminal_layout)
            terminalLayout.visibility = View.GONE
            val tuckShopLayout = findViewById<LinearLayout>(R.id.tuckShop_layout)
            tuckShopLayout.visibility = View.GONE
            val refundsLayout = findViewById<LinearLayout>(R.id.refunds_layout)
            refundsLayout.visibility = View.GONE
            val mileCardLayout = findViewById<LinearLayout>(R.id.mileCard_layout)
            mileCardLayout.visibility = View.GONE
            val mobileLayout = findViewById<LinearLayout>(R.id.mobile_layout)
            mobileLayout.visibility = View.GONE
        } else {
            val busLayout = findViewById<LinearLayout>(R.id.bus_layout)
            busLayout.visibility = View.GONE
            val cabLayout = findViewById<LinearLayout>(R.id.cab_layout)
            cabLayout.visibility = View.GONE
            val cargoLayout = findViewById<LinearLayout>(R.id.cargo_layout)
            cargoLayout.visibility = View.GONE
            val staffLayout = findViewById<LinearLayout>(R.id.staff_layout)
            staffLayout.visibility = View.GONE
            val terminalLayout = findViewById<LinearLayout>(R.id.terminal_layout)
            terminalLayout.visibility = View.GONE
            val tuckShopLayout = findViewById<LinearLayout>(R.id.tuckShop_layout)
            tuckShopLayout.visibility = View.GONE
            val refundsLayout = findViewById<LinearLayout>(R.id.refunds_layout)
            refundsLayout.visibility = View.GONE
            val mileCardLayout = findViewById<LinearLayout>(R.id.mileCard_layout)
            mileCardLayout.visibility = View.GONE
            val mobileLayout = findViewById<LinearLayout>(R.id.mobile_layout)
            mobileLayout.visibility = View.GONE
        }
    }

    /**
     * Success dialog for a posted complaint or suggestion. OK closes both dialogs and leaves the
     * screen through onBackPressed.
     */
    private fun showConfirmationDialog(msg: String) {
        val mMaterialDialog = MaterialDialog(this)
        mMaterialDialog.setTitle(resources.getString(R.string.Conirmation_booking_title))
        mMaterialDialog.setMessage(msg)
        mMaterialDialog.setPositiveButton(resources.getString(R.string.ok)) { v: View? ->
            try {
                // Needed on the suggestion path, because the success branch of postSuggestion
                // leaves pDialog showing.
                pDialog.dismiss()
                mMaterialDialog.dismiss()
                onBackPressed()
            } catch (e: Exception) {
                e.message
            }
        }
        mMaterialDialog.show()
    }

    /**
     * Error dialog that also closes the screen when OK is pressed. onCreate and both radio
     * listeners use it when there is no connection.
     */
    fun ShowErrorMessage(msg: String) {
        val mMaterialDialog = MaterialDialog(this)
        mMaterialDialog.setTitle(resources.getString(R.string.Conirmation_booking_title))
        mMaterialDialog.setMessage(msg)
        mMaterialDialog.setPositiveButton(resources.getString(R.string.ok)) { v: View? ->
            pDialog.dismiss()
            mMaterialDialog.dismiss()
            onBackPressed()
        }
        mMaterialDialog.show()
    }

    /**
     * Error dialog whose OK only dismisses it, so the screen stays open.
     */
    fun ShowAlertError(msg: String) {
        val mMaterialDialog = MaterialDialog(this)
        mMaterialDialog.setTitle("Error")
        mMaterialDialog.setMessage(msg)
        mMaterialDialog.setPositiveButton(resources.getString(R.string.ok)) { v: View? ->
            mMaterialDialog.dismiss()
        }
        mMaterialDialog.show()
    }

    fun onSubmitClick() {
        // All detail inputs are read up front, whatever the type. Only those the chosen type
        // checks are validated, and postComplain reads several of them again itself.
        val edtComplainMessage = findViewById<EditText>(R.id.edtComplainMessage)
        val complainText = edtComplainMessage.text.toString()
        val edtRegisteredNumber = findViewById<EditText>(R.id.edtRegisteredNumber)
        val userNumber = edtRegisteredNumber.text.toString()
        val consignmentNumber = findViewById<EditText>(R.id.consignmentNumber)
        val consignment = consignmentNumber.text.toString()
        val edtRefundNumber = findViewById<EditText>(R.id.edtRefundNumber)
        val refundNumber = edtRefundNumber.text.toString()
        val staffTerminalLocation = findViewById<EditText>(R.id.staffTerminalLocation)
        val staffLocation = staffTerminalLocation.text.toString()
        val tuckShopLocation = findViewById<EditText>(R.id.tuckShopLocation)
        val tuckLocation = tuckShopLocation.text.toString()
        val terminalLocation = findViewById<EditText>(R.id.terminalLocation)
        val terminalLocationDetail = terminalLocation.text.toString()
        val edtMileCardNumber = findViewById<EditText>(R.id.edtMileCardNumber)
        val mileCardNumber = edtMileCardNumber.text.toString()
        val cabNumber = findViewById<EditText>(R.id.cabNumber)
        val mCabNo = cabNumber.text.toString()
        val cabSource = findViewById<EditText>(R.id.cabSource)
        val mCabSource = cabSource.text.toString()
        val cabDestination = findViewById<EditText>(R.id.cabDestination)
        val mCabDestination = cabDestination.text.toString()
        // isComplain selects the branch. Complaint mode validates by type ID, while suggestion
        // mode needs only a type, a title and remarks.
        if (isComplain) {
            // "-1" is the prompt row's ID, so an untouched spinner fails here the same way an
            // empty one does.
            if (StringUtils.isEmpty(complainID) || complainID.equals("-1", ignoreCase = true)) {
                Toast.makeText(this@NewComplainActivity, "Select complain type.", Toast.LENGTH_SHORT).show()
            } else if (StringUtils.isEmpty(complainTitleID) || complainTitleID.equals(
                    "-1", ignoreCase = true
                )
            ) {
                Toast.makeText(this@NewComplainActivity, "Select complain title.", Toast.LENGTH_SHORT).show()
            } else {
                // Type "1" needs mBookingDate and mBookingTime. Only the booking dialog's date
                // pick sets the first, and only a successful lookup sets the second.
                if (complainID.equals("1", ignoreCase = true)) {
                    if (StringUtils.isEmpty(mBookingDeparture)) {
                        Toast.makeText(this@NewComplainActivity, "Bus Departure cannot be empty.", Toast.LENGTH_SHORT).show()
                    } else if (StringUtils.isEmpty(mBookingArrival)) {
                        Toast.makeText(this@NewComplainActivity, "Bus Arrival cannot be empty.", Toast.LENGTH_SHORT).show()
                    } else if (StringUtils.isEmpty(mBookingDate)) {
                        Toast.makeText(this@NewComplainActivity, "Booking date cannot be empty.", Toast.LENGTH_SHORT).show()
                    } else if (StringUtils.isEmpty(mBookingTime)) {
                        Toast.makeText(this@NewComplainActivity, "Booking time cannot be empty.", Toast.LENGTH_SHORT).show()
                    } else if (StringUtils.isEmpty(complainText)) {
                        Toast.makeText(this@NewComplainActivity, "Add some remarks.", Toast.LENGTH_SHORT).show()
                    } else {
                        postComplain(complainText)
                    }
                } else if (complainID.equals("2", ignoreCase = true)) {
                    if (StringUtils.isEmpty(mBookingDeparture)) {
                        Toast.makeText(this@NewComplainActivity, "Bus Departure cannot be empty.", Toast.LENGTH_SHORT).show()
                    } else if (StringUtils.isEmpty(mBookingArrival)) {
                        Toast.makeText(this@NewComplainActivity, "Bus Arrival cannot be empty.", Toast.LENGTH_SHORT).show()
                    } else if (StringUtils.isEmpty(consignment)) {
                        Toast.makeText(this@NewComplainActivity, "Please enter your consignment number.", Toast.LENGTH_SHORT).show()
                    } else if (StringUtils.isEmpty(complainText)) {
                        Toast.makeText(this@NewComplainActivity, "Add some remarks.", Toast.LENGTH_SHORT).show()
                    } else {
                        postComplain(complainText)
                    }
                } else if (complainID.equals("3", ignoreCase = true)) {
                    // staffLocation is the field that a successful booking lookup fills with the
                    // departure name.
                    if (StringUtils.isEmpty(staffLocation)) {
                        Toast.makeText(
                            this@NewComplainActivity, "Enter your departure location/terminal.",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (StringUtils.isEmpty(complainText)) {
                        Toast.makeText(this@NewComplainActivity, "Add some remarks.", Toast.LENGTH_SHORT).show()
                    } else {
                        postComplain(complainText)
                    }
                } else if (complainID.equals("4", ignoreCase = true) || complainID.equals(
                        "6",
                        ignoreCase = true
                    )
                ) {
                    // userNumber comes from the registered-number field, which onCreate prefills
                    // when the stored user has a cell number.
                    if (StringUtils.isEmpty(userNumber)) {
                        Toast.makeText(
                            this@NewComplainActivity, "Please enter your registered mobile " +
                                    "number for your mobile/website.", Toast.LENGTH_SHORT
                        ).show()
                    } else if (StringUtils.isEmpty(complainText)) {
                        Toast.makeText(this@NewComplainActivity, "Add some remarks.", Toast.LENGTH_SHORT).show()
                    } else {
                        postComplain(complainText)
                    }
                } else if (complainID.equals("5", ignoreCase = true)) {
                    if (StringUtils.isEmpty(terminalLocationDetail)) {
                        Toast.makeText(
                            this@NewComplainActivity, "Enter your departure location/terminal.",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (StringUtils.isEmpty(complainText)) {
                        Toast.makeText(this@NewComplainActivity, "Add some remarks.", Toast.LENGTH_SHORT).show()
                    } else {
                        postComplain(complainText)
                    }
                } else if (complainID.equals("7", ignoreCase = true)) {
                    // The refund ID is sent as refund_req_no in the complaint detail.
                    if (StringUtils.isEmpty(refundNumber)) {
                        Toast.makeText(this@NewComplainActivity, "Enter your refund request ID", Toast.LENGTH_SHORT).show()
                    } else if (StringUtils.isEmpty(complainText)) {
                        Toast.makeText(this@NewComplainActivity, "Add some remarks.", Toast.LENGTH_SHORT).show()
                    } else {
                        postComplain(complainText)
                    }
                } else if (complainID.equals("8", ignoreCase = true)) {
                    if (StringUtils.isEmpty(tuckLocation)) {
                        Toast.makeText(
                            this@NewComplainActivity, "Enter your departure location/terminal.",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (StringUtils.isEmpty(complainText)) {
                        Toast.makeText(this@NewComplainActivity, "Add some remarks.", Toast.LENGTH_SHORT).show()
                    } else {
                        postComplain(complainText)
                    }
                } else if (complainID.equals("9", ignoreCase = true)) {
                    if (StringUtils.isEmpty(mileCardNumber)) {
                        Toast.makeText(this@NewComplainActivity, "Enter your mile card number.", Toast.LENGTH_SHORT).show()
                    } else if (StringUtils.isEmpty(complainText)) {
                        Toast.makeText(this@NewComplainActivity, "Add some remarks.", Toast.LENGTH_SHORT).show()
                    } else {
                        postComplain(complainText)
                    }
                } else if (complainID.equals("10", ignoreCase = true)) {
                    if (StringUtils.isEmpty(mCabSource)) {
                        Toast.makeText(this@NewComplainActivity, "Enter cab starting address.", Toast.LENGTH_SHORT).show()
                    } else if (StringUtils.isEmpty(mCabDestination)) {
                        Toast.makeText(this@NewComplainActivity, "Enter cab ending address.", Toast.LENGTH_SHORT).show()
                    } else if (StringUtils.isEmpty(mCabNo)) {
                        Toast.makeText(this@NewComplainActivity, "Enter cab number.", Toast.LENGTH_SHORT).show()
                    } else if (StringUtils.isEmpty(complainText)) {
                        Toast.makeText(this@NewComplainActivity, "Add some remarks.", Toast.LENGTH_SHORT).show()
                    } else {
                        mBookingDeparture = mCabSource
                        mBookingArrival = mCabDestination
                        postComplain(complainText)
                    }
                }
            }
        } else {
            // Suggestion mode reuses complainID and complainTitleID, which the suggestion
            // spinners' listeners fill.
            if (StringUtils.isEmpty(complainID) || complainID.equals("-1", ignoreCase = true)) {
                Toast.makeText(this@NewComplainActivity, "Select suggestion type.", Toast.LENGTH_SHORT).show()
            } else if (StringUtils.isEmpty(complainTitleID) || complainTitleID.equals(
                    "-1", ignoreCase = true
                )
            ) {
                Toast.makeText(this@NewComplainActivity, "Select suggestion title.", Toast.LENGTH_SHORT).show()
            } else {
                if (StringUtils.isEmpty(complainText)) {
                    Toast.makeText(this@NewComplainActivity, "Add some remarks.", Toast.LENGTH_SHORT).show()
                } else {
                    postSuggestion(complainText)
                }
            }
        }
    }

    /**
     * Plain delegation. showConfirmationDialog and ShowErrorMessage call it to leave the screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    private fun getSugessionsTypes() {
        pDialog.show()
        // New lists before the request, as in the complaint-type fetch.
        suggestionsTypes = Complain()
        val mSpinner = findViewById<Spinner>(R.id.complainTypeSpinner)
        // Installs the suggestion listener on the same type spinner the complaint fetch uses, so
        // whichever call ran last decides how selections are read.
        mSpinner.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                try {
                    // Picking a real type loads its titles, while the "-1" prompt at row 0 loads
                    // nothing.
                    complainID = suggestionsTypes!!.getComplainIDs()[position]
                    if (!complainID.equals("-1", ignoreCase = true)) {
                        getSuggesionTitle(complainID)
                    }
                } catch (e: Exception) {
                    e.message
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        val url = Config.Complain_Base_Url + "api/complaints/v2/getSuggestionTypes"
        val stringRequest = object : StringRequest(
            Request.Method.GET,
            url,
            { response: String? ->
                try {
                    val formattedString = response!!.replace("\\\"", "\"")
                        .replace("\"[", "[")
                        .replace("]\"", "]")
                    val jsonObject = JSONObject(formattedString)
                    val isSuccess = jsonObject.getString("Success")
                    // Same Success test as the other fetches: getString, then a check that the
                    // text contains "true".
                    if (isSuccess.contains("true")) {
                        val data = jsonObject.getJSONArray("CSuggTypes")
                        // Unlike complaint types, an empty CSuggTypes adds nothing. With no names,
                        // the size check below skips binding, and the spinner keeps its earlier
                        // rows.
                        if (data.length() > 0) {
                            suggestionsTypes!!.getComplainIDs().add("-1")
                            suggestionsTypes!!.getComplainName().add("Select Suggestion Type")
                            for (i in 0 until data.length()) {
                                val jsonObj = data.getJSONObject(i)
                                // Suggestion items use the same field names as complaint types.
                                if (!jsonObj.isNull("complaint_type_id")) {
                                    suggestionsTypes?.getComplainIDs()?.add("" + jsonObj.getInt("complaint_type_id"))
                                }
                                if (!jsonObj.isNull("complaint_type_name")) {
                                    suggestionsTypes?.getComplainName()
                                        ?.add(jsonObj.getString("complaint_type_name"))
                                }
                            }
                        }
                        if (suggestionsTypes != null) {
                            if (suggestionsTypes?.getComplainName() != null) {
                                if (suggestionsTypes?.getComplainName()!!.size > 0) {
                                    val dataAdapter = ArrayAdapter(
                                        this@NewComplainActivity,
                                        R.layout.each_spinner_item,
                                        suggestionsTypes?.getComplainName()!!
                                    )
                                    dataAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                                    val complainSpinner =
                                        findViewById<Spinner>(R.id.complainTypeSpinner)
                                    complainSpinner.adapter = dataAdapter
                                }
                            }
                        }
                        // Requests titles for index 0, which is the "-1" prompt when the list was
                        // filled. If no ID was added, reading index 0 throws, and the empty catch
                        // skips the request.
                        try {
                            getSuggesionTitle(suggestionsTypes!!.getComplainIDs()[0])
                        } catch (e: Exception) {
                        }
                    } else {
                        // A Success that does not contain "true" shows an error whose OK runs
                        // ResetData, and ResetData fetches suggestion types again.
                        val mMaterialDialog = MaterialDialog(this@NewComplainActivity)
                        mMaterialDialog.setTitle("Error")
                        mMaterialDialog.setMessage("Unable to fetch suggestion types.")
                        mMaterialDialog.setPositiveButton(resources.getString(R.string.ok)) { v: View? ->
                            ResetData()
                            mMaterialDialog.dismiss()
                        }
                        mMaterialDialog.show()
                    }
                    pDialog.dismiss()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    pDialog.dismiss()
                }
            },
            { pDialog.dismiss() }
        ) {}
        // Double the timeout of the other fetches: 10000 ms, then 10000 + 10000 × 1 = 20000 ms for
        // the single retry.
        stringRequest.setRetryPolicy(DefaultRetryPolicy(10000, 1, 1f))
        Volley_Controller.getInstance().addToRequestQueue(stringRequest)
    }

    private fun getSuggesionTitle(complainID: String?) {
        pDialog.show()
        // New title list for each call. Selections read whichever list is current when they fire.
        suggestionsTitles = Complain()
        val mSpinner = findViewById<Spinner>(R.id.complainTitleSpinner)
        mSpinner.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                try {
                    // Picking the placeholder, as a new title list does, stores "-1", which
                    // onSubmitClick rejects.
                    complainTitleID = suggestionsTitles!!.getComplainIDs()[position]
                } catch (e: Exception) {
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The type ID is appended without encoding, as in the complaint-title request.
        val url = Config.Complain_Base_Url + "api/complaints/v2/getSuggestionSubTypes?complaintTypeId=" +
                complainID
        val stringRequest = object : StringRequest(
            Request.Method.GET,
            url,
            { response: String? ->
                try {
                    val formattedString = response!!.replace("\\\"", "\"")
                        .replace("\"[", "[")
                        .replace("]\"", "]")
                    val jsonObject = JSONObject(formattedString)
                    val isSuccess = jsonObject.getString("Success")
                    if (isSuccess.contains("true")) {
                        val data = jsonObject.getJSONArray("CSugSubTypes")
                        // The prompt goes first, then one ID and one title per item.
                        if (data.length() > 0) {
                            suggestionsTitles!!.getComplainIDs().add("-1")
                            suggestionsTitles!!.getComplainName()
                                .add("Select Suggestions Title")
                            for (i in 0 until data.length()) {
                                val jsonObj = data.getJSONObject(i)
                                if (!jsonObj.isNull("complaint_subtype_id")) {
                                    suggestionsTitles?.getComplainIDs()?.add("" + jsonObj.getInt("complaint_subtype_id"))
                                }
                                if (!jsonObj.isNull("complaint_subtype_title")) {
                                    suggestionsTitles?.getComplainName()
                                        ?.add(jsonObj.getString("complaint_subtype_title"))
                                }
                            }
                        } else {
                            // An empty CSugSubTypes still gives a prompt-only list, unlike the
                            // complaint titles.
                            suggestionsTitles!!.getComplainIDs().add("-1")
                            suggestionsTitles!!.getComplainName()
                                .add("Select Suggestions Title")
                        }
                        val dataAdapter = ArrayAdapter(
                            this@NewComplainActivity, R.layout.each_spinner_item, suggestionsTitles!!.getComplainName()
                        )
                        dataAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                        val complainSpinner = findViewById<Spinner>(R.id.complainTitleSpinner)
                        complainSpinner.adapter = dataAdapter
                        pDialog.dismiss()
                        // Suggestion type IDs drive the same detail sections as complaint type
                        // IDs.
                        hideLayouts(complainID)
                        // Handler() binds to the looper of the thread running this callback. After
                        // 200 ms, types "1", "3", "5" and "8" open the booking dialog, which
                        // complaint mode does immediately on selection.
                        val handler = Handler()
                        handler.postDelayed({
                            if (complainID.equals("1", ignoreCase = true)
                                || complainID.equals("3", ignoreCase = true)
                                || complainID.equals("5", ignoreCase = true)
                                || complainID.equals("8", ignoreCase = true)
                            ) {
                                showBookingDialog()
                            }
                        }, 200L)
                    } else {
                        // When Success does not contain "true", the prompt-only list is bound, but
                        // the sections do not switch and no booking dialog opens.
                        suggestionsTitles!!.getComplainIDs().add("-1")
                        suggestionsTitles!!.getComplainName()
                            .add("Select Suggestions Title")
                        val dataAdapter = ArrayAdapter(
                            this@NewComplainActivity,
                            R.layout.each_spinner_item,
                            suggestionsTitles!!.getComplainName()
                        )
                        dataAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                        val complainSpinner = findViewById<Spinner>(R.id.complainTitleSpinner)
                        complainSpinner.adapter = dataAdapter
                        pDialog.dismiss()
                    }
                    pDialog.dismiss()
                } catch (e: JSONException) {
                    // A parse failure takes the full success route with prompt-only titles,
                    // including the section switch and the delayed booking dialog.
                    suggestionsTitles!!.getComplainIDs().add("-1")
                    suggestionsTitles!!.getComplainName()
                        .add("Select Suggestions Title")
                    val dataAdapter = ArrayAdapter(
                        this@NewComplainActivity,
                        R.layout.each_spinner_item,
                        suggestionsTitles!!.getComplainName()
                    )
                    dataAdapter.setDropDownViewResource(R.layout.each_spinner_item)
                    val complainSpinner = findViewById<Spinner>(R.id.complainTitleSpinner)
                    complainSpinner.adapter = dataAdapter
                    pDialog.dismiss()
                    hideLayouts(complainID)
                    val handler = Handler()
                    handler.postDelayed({
                        if (complainID.equals("1", ignoreCase = true)
                            || complainID.equals("3", ignoreCase = true)
                            || complainID.equals("5", ignoreCase = true)
                            || complainID.equals("8", ignoreCase = true)
                        ) {
                            showBookingDialog()
                        }
                    }, 200L)
                    e.printStackTrace()
                    pDialog.dismiss()
                }
            },
            { pDialog.dismiss() }
        ) {}
        // 5000 ms and one retry at 10000 ms, the same as the complaint fetches.
        stringRequest.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1f))
        Volley_Controller.getInstance().addToRequestQueue(stringRequest)
    }

    /**
     * Finishes the activity directly. The view argument is not read.
     */
    fun back_press(view: View?) {
        finish()
    }

    /**
     * Looks up one booking by code, yyyyMMdd departure date and phone. On success it copies the
     * booking's route, time and type into fields and prefills the detail inputs that onSubmitClick
     * validates.
     */
    private fun getBookingInformation(
        date: String, bookingCode: String,
        phoneNumber: String
    ) {
        pDialog.show()
        // The booking code, date and phone are spliced into the query string as typed, with no URL
        // encoding.
        val url = "https://complaints.example/api/complaints/GetTicketBookDate?APIKEY=YOUR_COMPLAINT_API_KEY&BookTicketCode=$bookingCode&DepDate=$date&Phone=$phoneNumber"
        val stringRequest = object : StringRequest(
            Request.Method.GET,
            url,
            { response: String? ->
                try {
                    val formattedString = response!!.replace("\\\"", "\"")
                        .replace("\"[", "[")
                        .replace("]\"", "]")
                    val jsonObject = JSONObject(formattedString)
                    val isSuccess = jsonObject.getString("Success")
                    if (isSuccess.contains("true")) {
                        val data = jsonObject.getJSONArray("BookingDetail")
                        // Only the first booking is read. An empty BookingDetail array makes
                        // getJSONObject(0) throw JSONException, which the catch below handles by
                        // just closing the progress dialog.
                        val jsonObj = data.getJSONObject(0)
                        mBookingDeparture = jsonObj.getString("IDEPARTURE")
                        mBookingArrival = jsonObj.getString("IARRIVAL")
                        mBookingTime = jsonObj.getString("ITIME")
                        bookTicketType = jsonObj.getString("ITYPE")
                        // The looked-up departure prefills the terminal, staff and tuck-shop
                        // location fields, so types "3", "5" and "8" pass their location checks
                        // without typing.
                        val edtTerminalLocation = findViewById<EditText>(R.id.terminalLocation)
                        edtTerminalLocation.setText(mBookingDeparture)
                        val staffTerminalLocation =
                            findViewById<EditText>(R.id.staffTerminalLocation)
                        staffTerminalLocation.setText(mBookingDeparture)
                        val tuckShopLocation = findViewById<EditText>(R.id.tuckShopLocation)
                        tuckShopLocation.setText(mBookingDeparture)
                        val edtFromTerminal = findViewById<EditText>(R.id.fromTerminal)
                        edtFromTerminal.setText(mBookingDeparture)
                        val edtToTerminal = findViewById<EditText>(R.id.toTerminal)
                        edtToTerminal.setText(mBookingArrival)
                        val edtDepartureTime = findViewById<EditText>(R.id.departureTime)
                        edtDepartureTime.setText(mBookingTime)
                        // departureDate shows mBookingDate, the dd/MM/yyyy form picked in the
                        // dialog.
                        val edtDepartureDate = findViewById<EditText>(R.id.departureDate)
                        edtDepartureDate.setText(mBookingDate)
                        // Set last, so a response that throws partway through leaves the earlier
                        // booking number while some route fields may already have changed.
                        mBookingNumber = bookingCode
                    } else {
                        // A failed lookup shows an error whose OK resets the screen to suggestion
                        // mode.
                        val mMaterialDialog = MaterialDialog(this@NewComplainActivity)
                        mMaterialDialog.setTitle("Error")
                        mMaterialDialog.setMessage("Unable to get booking information.Please try again.")
                        mMaterialDialog.setPositiveButton(resources.getString(R.string.ok)) { v: View? ->
                            ResetData()
                            mMaterialDialog.dismiss()
                        }
                        mMaterialDialog.show()
                    }
                    pDialog.dismiss()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    pDialog.dismiss()
                }
            },
            { pDialog.dismiss() }
        ) {}
        stringRequest.setRetryPolicy(DefaultRetryPolicy(5000, 1, 1f))
        Volley_Controller.getInstance().addToRequestQueue(stringRequest)
    }

    /**
     * Builds the suggestion body from the current IDs and the stored user, then posts it to the
     * same endpoint postComplain uses.
     */
    private fun postSuggestion(description: String) {
        try {
            pDialog.show()
            val jsonObject = JSONObject()
            // Both IDs go in as strings here, while postComplain converts them to Int first.
            jsonObject.put("complaint_subtype_id", complainTitleID)
            jsonObject.put("complaint_id", 0)
            jsonObject.put("complaint_no", 0)
            jsonObject.put("complaint_image", 0)
            jsonObject.put(
                "complaint_add_date", Utils.GetServerDate(
                    System
                        .currentTimeMillis()
                )
            )
            jsonObject.put("complaint_type_id", complainID)
            jsonObject.put("complaint_add_user_type", "M")
            jsonObject.put("complaint_add_user_id", 0)
            // mUser!! throws when no user is stored. The outer catch turns that into the failure
            // toast.
            jsonObject.put("complaint_add_user_name", mUser!!.get_User_Name())
            jsonObject.put("complaint_add_user_contact", mUser!!.get_Cell_Number())
            jsonObject.put("complaint_add_user_email", mUser!!.get_User_Email())
            jsonObject.put("complaint_add_source", "ANDROID")
            // JSONObject.put with a null value removes the key, so complaint_status,
            // book_ticket_type and ComplaintDetail are left out of this body.
            jsonObject.put("complaint_status", null)
            jsonObject.put("complaint_add_ip", "0.0.0.0")
            jsonObject.put("complaint_add_pc", "API")
            jsonObject.put("complaint_description", description)
            // complaint_suggestions is 2 here and 1 in postComplain, and the rest of this body
            // carries no ticket or detail data.
            jsonObject.put("complaint_suggestions", 2)
            jsonObject.put("book_ticket_no", 0)
            jsonObject.put("book_ticket_type", null)
            jsonObject.put("ComplaintDetail", null)
            Log.e("RefundRequest", jsonObject.toString())
            val postRequest = object : JsonObjectRequest(
                Request.Method.POST,
                Config.Complain_Base_Url + "api/complaints/v2/postComplaint?APIKEY=YOUR_COMPLAINT_API_KEY",
                jsonObject, { response ->
                    try {
                        // The body is already a parsed JSONObject. It is turned back into text so
                        // that the same quote rewriting can unwrap a PostComplaint array sent as a
                        // string.
                        val formattedString = response.toString().replace("\\\"", "\"")
                            .replace("\"[", "[")
                            .replace("]\"", "]")
                        val responseJson = JSONObject(formattedString)
                        // getBoolean accepts a boolean or the string "true". A missing key throws,
                        // and the catch below shows the failure toast.
                        val isSuccess = responseJson.getBoolean("Success")
                        if (isSuccess) {
                            val data = responseJson.getJSONArray("PostComplaint")
                            val jsonObj = data.getJSONObject(0)
                            val cNo = jsonObj.getString("CNO")
                            // pDialog stays up on this path, and the confirmation dialog's OK
                            // dismisses it.
                            showConfirmationDialog(
                                "Your suggestion is successfully received and forwarded to the relevant department. Your suggestion tracking number is $cNo. We will get back to you."
                            )
                        } else {
                            Utils.TOAST_ERROR_RESPONSE(
                                this@NewComplainActivity,
                                "Unable to add suggestion. Please try again."
                            )
                            pDialog.dismiss()
                        }
                    } catch (e: Exception) {
                        Utils.TOAST_ERROR_RESPONSE(
                            this@NewComplainActivity,
                            "Unable to add suggestion. Please try again."
                        )
                        pDialog.dismiss()
                    }
                    Log.e("Final Call", response.toString())
                }, { error: VolleyError ->
                    Utils.TOAST_ERROR_RESPONSE(
                        this@NewComplainActivity,
                        "Unable to add suggestion. Please try again."
                    )
                    pDialog.dismiss()
                    Log.d("TAG", error.message + "," + error)
                }
            ) {}
            // 20000 ms on the first attempt. Volley's default retry count of 1 and multiplier of 1
            // let the retry wait up to 20000 + 20000 × 1 = 40000 ms.
            postRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    20000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
            )
            Log.e("TAG", postRequest.headers.toString())
            Volley_Controller.getInstance().addToRequestQueue(postRequest)
        } catch (e: Exception) {
            Utils.TOAST_ERROR_RESPONSE(
                this@NewComplainActivity,
                "Unable to add suggestion. Please try again."
            )
            pDialog.dismiss()
        }
    }

    /**
     * Builds the complaint body, with a nested ComplaintDetail, from fields filled earlier by the
     * spinners, the booking lookup and the detail inputs, then posts it.
     */
    private fun postComplain(description: String) {
        try {
            pDialog.show()
            var mFormattedBookingTime: String? = null
            // With no time, none is sent. "0915" becomes "09:15". A time shorter than four
            // characters throws StringIndexOutOfBoundsException, which the outer catch only logs.
            if (!StringUtils.isEmpty(mBookingTime)) {
                // Booking time arrives as HHmm; insert the colon
                mFormattedBookingTime =
                    mBookingTime!![0].toString() + mBookingTime!![1] + ":" + mBookingTime!![2] +
                            mBookingTime!![3]
            }
            val edtRegisteredNumber = findViewById<EditText>(R.id.edtRegisteredNumber)
            // Resolved here at post time, so a registered-number field the user emptied falls back
            // to the stored cell number.
            userContactNo =
                if (StringUtils.isEmpty(edtRegisteredNumber.text)) mUser!!.get_Cell_Number() else edtRegisteredNumber.text
                    .toString()
            // Fallback date when no booking date was picked
            if (StringUtils.isEmpty(mFormattedBookingDate)){
                mFormattedBookingDate ="2023/11/27"
            }
            val complaintDetail = JSONObject()
            // A null title ID throws NullPointerException and a non-numeric one
            // NumberFormatException, and both land in the outer catch. onSubmitClick has already
            // rejected empty values and "-1".
            complaintDetail.put("complaint_id", complainTitleID!!.toInt())
            // departure_name, arrival_name and location_name all come from mBookingDeparture and
            // mBookingArrival, as last written by a spinner, the lookup or the cab branch.
            complaintDetail.put("departure_name", mBookingDeparture)
            complaintDetail.put("complaint_image", null)
            complaintDetail.put("arrival_name", mBookingArrival)
            complaintDetail.put("date", mFormattedBookingDate)
            complaintDetail.put("time", mFormattedBookingTime)
            // ticket_no and booking_no both carry mBookingNumber. When no lookup succeeded it is
            // null, and put drops both keys.
            complaintDetail.put("ticket_no", mBookingNumber)
            complaintDetail.put("booking_no", mBookingNumber)
            complaintDetail.put("cargo_type", "")
            // The detail inputs of every section are sent whatever the type, so hidden sections
            // contribute whatever text they still hold.
            complaintDetail.put("cosignment_no", findViewById<EditText>(R.id.consignmentNumber).text.toString())
            complaintDetail.put("registered_user_id", userContactNo)
            complaintDetail.put("refund_req_no", findViewById<EditText>(R.id.edtRefundNumber).text.toString())
            complaintDetail.put("location_name", mBookingDeparture)
            complaintDetail.put("miles_card_number", findViewById<EditText>(R.id.edtMileCardNumber).text.toString())
            complaintDetail.put("cab_number", findViewById<EditText>(R.id.cabNumber).text.toString())
            val jsonObject = JSONObject()
            jsonObject.put("complaint_subtype_id", complainTitleID!!.toInt())
            jsonObject.put("complaint_id", 0)
            // As in postSuggestion, null values drop keys: here complaint_no, complaint_status,
            // and book_ticket_type when no lookup set it.
            jsonObject.put("complaint_no", null)
            jsonObject.put(
                "complaint_add_date", Utils.GetServerDate(
                    System
                        .currentTimeMillis()
                )
            )
            jsonObject.put("complaint_type_id", complainID!!.toInt())
            jsonObject.put("complaint_add_user_type", "M")
            jsonObject.put("complaint_add_user_id", 0)
            jsonObject.put("complaint_add_user_name", mUser!!.get_User_Name())
            // The contact is userContactNo here, whereas postSuggestion sends the stored cell
            // number.
            jsonObject.put("complaint_add_user_contact", userContactNo)
            jsonObject.put("complaint_add_user_email", mUser!!.get_User_Email())
            jsonObject.put("complaint_add_source", "ANDROID")
            jsonObject.put("complaint_status", null)
            jsonObject.put("complaint_add_ip", "0.0.0.0")
            jsonObject.put("complaint_add_pc", "API")
            jsonObject.put("complaint_description", description)
            jsonObject.put("complaint_suggestions", 1)
            jsonObject.put("book_ticket_no", mBookingNumber)
            jsonObject.put("book_ticket_type", bookTicketType)
            jsonObject.put("ComplaintDetail", complaintDetail)
            Log.e("RefundRequest", jsonObject.toString())
            val postRequest = object : JsonObjectRequest(
                Request.Method.POST,
                Config.Complain_Base_Url + "api/complaints/v2/postComplaint?APIKEY=YOUR_COMPLAINT_API_KEY",
                jsonObject, { response ->
                    try {
                        val formattedString = response.toString().replace("\\\"", "\"")
                            .replace("\"[", "[")
                            .replace("]\"", "]")
                        val responseJson = JSONObject(formattedString)
                        val isSuccess = responseJson.getBoolean("Success")
                        // Whichever branch runs, pDialog is dismissed right after this block; on
                        // success the confirmation dialog's OK dismisses it a second time.
                        if (isSuccess) {
                            val data = responseJson.getJSONArray("PostComplaint")
                            val jsonObj = data.getJSONObject(0)
                            val cNo = jsonObj.getString("CNO")
                            showConfirmationDialog("Your complaint is successfully received and forwarded to the relevant department. Your complain tracking number is $cNo. We will get back to you.")
                        } else {
                            Utils.TOAST_ERROR_RESPONSE(
                                this@NewComplainActivity, "Unable to add complain. Please try again."
                            )
                        }
                        pDialog.dismiss()
                    } catch (e: Exception) {
                        Utils.TOAST_ERROR_RESPONSE(
                            this@NewComplainActivity, "Unable to add complain. Please try again."
                        )
                        pDialog.dismiss()
                    }
                    Log.e("Final Call", response.toString())
                }, { error: VolleyError ->
                    Utils.TOAST_ERROR_RESPONSE(
                        this@NewComplainActivity, "Unable to add complain. Please " +
                                "try again."
                    )
                    pDialog.dismiss()
                    Log.d("TAG", error.message + "," + error)
                }
            ) {}
            postRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    20000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
            )
            // Logs the request headers before it is queued.
            Log.e("TAG", postRequest.headers.toString())
            Volley_Controller.getInstance().addToRequestQueue(postRequest)
        } catch (e: Exception) {
            // Build failures, including bad IDs, short times and a missing user, only close the
            // progress dialog and log. No message reaches the user.
            pDialog.dismiss()
            Log.e("Complain", e.toString())
        }
    }
}
