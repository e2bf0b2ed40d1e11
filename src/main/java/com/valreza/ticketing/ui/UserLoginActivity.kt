/*
 * Reads the account and password, checks them and the network, then posts them with Volley to the
 * sign-in call. On a reply with Success true, it builds a User from the first element of Response
 * and copies its Cards into a card list. It saves both to shared preferences and replaces itself
 * with the dashboard. Otherwise it shows the server's Info text, or a no-response message on a
 * network error.
 */
package com.valreza.ticketing.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.valreza.ticketing.R
import com.valreza.ticketing.Volley_Controller
import com.valreza.ticketing.model.Card_Info
import com.valreza.ticketing.model.Card_info_list
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.Utils
import com.valreza.ticketing.webservices.WebServices
import org.json.JSONObject

/** Signs in through the app's sign-in call and stores the user, with the user's saved cards, on the device. */
class UserLoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.login)
        setContentView(R.layout.activity_user_login)
        findViewById<Button>(R.id.btn_login)!!.setOnClickListener {
            // The account is trimmed but the password is kept as typed, so any spaces in it are
            // sent.
            val account = findViewById<EditText>(R.id.login_account)!!.text.toString().trim()
            val password = findViewById<EditText>(R.id.login_password)!!.text.toString()
            // Empty fields are caught before the network check, so no request is sent for them.
            if (account.isEmpty() || password.isEmpty()) {
                Utils.TOAST_ERROR(this, getString(R.string.enter_account_and_password))
            } else if (!Utils.DETECT_INTERNET_CONNECTION(this)) {
                Utils.TOAST_NO_INTERNET_CONNECTION(this, getString(R.string.no_internet_connection))
            } else {
                login(account, password)
            }
        }
        findViewById<Button>(R.id.btn_forgot_password)!!.setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }
    }

    private fun login(account: String, password: String) {
        val request = object : StringRequest(Request.Method.POST, WebServices.LOGIN_USER(this), { response ->
            val reply = JSONObject(response)
            // optBoolean gives false when Success is missing or not a boolean, so such a reply
            // takes the Info branch.
            if (reply.optBoolean("Success")) {
                // Only the first user object is read; getJSONArray and getJSONObject throw if
                // Response is missing or empty.
                val c = reply.getJSONArray("Response").getJSONObject(0)
                val user = User()
                user.setPD_Number(c.optString("PD_Number"))
                user.setPDNUMBER_FOR_LOGIN(c.optString("PDNUMBER_FOR_LOGIN"))
                // The stored password is the one typed, not a value from the server.
                user.setPassword(password)
                user.setDaewoo_no(c.optString("Daewoo_No"))
                user.setActive(c.optString("Active"))
                user.setUSER_TYPE(c.optString("USER_TYPE"))
                user.set_User_Name(c.optString("Name"))
                user.set_User_Email(c.optString("Email"))
                user.set_Cell_Number(c.optString("Cell"))
                user.set_Cnic(c.optString("Cnic"))
                user.set_Gender(c.optString("Gender"))
                user.set_points(c.optString("DM_POINTS"))
                // optInt yields 0 when a count is missing.
                user.set_Card_Count(c.optInt("Card_Count"))
                user.set_Jazz_Count(c.optInt("Jazz_Count"))
                val cards = Card_info_list()
                // Cards must be present, even as an empty array, or getJSONArray throws; an empty
                // array saves an empty list.
                val saved = c.getJSONArray("Cards")
                for (i in 0 until saved.length()) {
                    val o = saved.getJSONObject(i)
                    cards.get_Cards().add(Card_Info(o.optString("CARD_NUMBER"), o.optString("CARDTYPE"),
                        o.optInt("ISDEFAULT"), o.optString("RECURRENCE_ID"), o.optString("MEMBER_ID")))
                }
                // Both saves happen before the dashboard opens, because the dashboard builds its
                // menu from the stored user.
                Utils.SAVE_USER_TO_SHAREDPREFS(this, user)
                Utils.SAVE_USER_CARD_TO_SHAREDPREFS(this, cards)
                startActivity(Intent(this, MainDashboardActivity::class.java))
                // Finishing removes sign-in from the back stack, so pressing back on the dashboard
                // does not return here.
                finish()
            } else {
                Utils.TOAST_ERROR_RESPONSE(this, reply.optString("Info"))
            }
        }, { Utils.TOAST_ERROR_RESPONSE(this, getString(R.string.no_response_from_server)) }) {
            // The form fields come from WebServices.ATTRIBUTE_LOGIN_USER; overriding getParams
            // makes Volley send them form-encoded as the POST body.
            override fun getParams(): Map<String, String> = WebServices.ATTRIBUTE_LOGIN_USER(account, password)
        }
        // Queued on the shared Volley queue; the listeners run later on the main thread.
        Volley_Controller.getInstance().addToRequestQueue(request)
    }
}
