/*
 * Lets a user request a password reset for the number typed into one field. Done runs
 * forgetPasswordClick, which validates the trimmed input and calls callWebServiceForPassword. That
 * method builds a fresh progress dialog each time and queues a request with the value placed in
 * the URL. Both listeners close the dialog through DismissDialog, then show either a confirmation
 * or an error. Confirming the dialog finishes the activity, and Reset only clears the field.
 */
package com.valreza.ticketing.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import cn.pedant.SweetAlert.ProgressHelper
import cn.pedant.SweetAlert.SweetAlertDialog

import com.android.volley.Response
import com.valreza.ticketing.R
import com.valreza.ticketing.Volley_Controller
import com.valreza.ticketing.utils.Utils
import com.valreza.ticketing.webservices.WebServices

import me.drakeet.materialdialog.MaterialDialog

import org.json.JSONObject

class ForgotPasswordActivity : AppCompatActivity() {
    /**
     * Created anew on every request; it stays null until the first one, which is why DismissDialog
     * checks for null.
     */
    var pDialog: SweetAlertDialog? = null
    /**
     * The trimmed input, shared between the click handler and the URL built for the request.
     */
    var phoneNoSlashMiles: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_forgot_password)


        findViewById<AppCompatButton>(R.id.btnReset)!!.setOnClickListener {
            // Only clears the text field; nothing is sent.
            findViewById<EditText>(R.id.edtForgotPassword)?.setText("")
        }


        val btnBack = findViewById<ImageView>(R.id.btnBack)!!
        btnBack.setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatButton>(R.id.btnDone)!!.setOnClickListener {
            forgetPasswordClick()
        }


    }
    @Override
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }
    private fun forgetPasswordClick() {

       var phoneNo = findViewById<EditText>(R.id.edtForgotPassword)!!

        phoneNoSlashMiles = phoneNo.text.toString().trim { it <= ' ' }

        val context = this
        if (Utils.DETECT_INTERNET_CONNECTION(context)) {
            // An empty entry after trimming and an entry longer than 14 characters get different
            // messages; a 15-character entry, for example, is rejected here.
            if (phoneNoSlashMiles == "") {
                Utils.TOAST_ERROR(context, resources.getString(R.string.enter_daewoo_miles))
            } else if (phoneNoSlashMiles!!.length > 14) {
                Utils.TOAST_ERROR_RESPONSE(
                        context,
                        resources.getString(R.string.enter_daewoo_miles_incorrect)
                )
            }  else {

                callWebServiceForPassword()

            }
        } else {
            Utils.TOAST_NO_INTERNET_CONNECTION(context, resources.getString(R.string.no_internet_connection))
        }
    }

    fun callWebServiceForPassword() {
        val context = this
        pDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        val progressHelper: ProgressHelper? = pDialog!!.getProgressHelper()
        progressHelper?.setBarColor(ContextCompat.getColor(context, R.color.colorPrimary))
        pDialog!!.setTitleText("Please Wait ...")
        pDialog!!.setCancelable(false)
        pDialog!!.show()

        // The entered value becomes part of the request URL rather than a request body.
        val url = WebServices.FORGOT_PASSWORD(phoneNoSlashMiles)

        val responseListerner = Response.Listener<JSONObject> { response ->

            try {

                val passwordReset = response.getBoolean("Success")

                // The dialog is dismissed before branching, so both the success and failure
                // outcomes leave it closed.
                DismissDialog()

                if (passwordReset) {

                    resetPasswordConfirmDialog(this)

                } else {
                    // A false "Success" is treated as an unknown account number.
                    Utils.TOAST_ERROR_RESPONSE(this, "Your account number doesn't exist." )

                }


            } catch (e: Exception) {
                // Parse failures, such as a missing "Success" key, close the dialog without a
                // message.
                DismissDialog()

            }

        }


        val errorListener = Response.ErrorListener { error ->
            Log.e("", "exception in Login User Login_Activity: ")
            DismissDialog()

            // Only timeout errors produce a toast; any other error just closes the dialog.
            if (error.toString().contains("TimeoutError")) {
                Utils.TOAST_ERROR_RESPONSE(this, resources.getString(R.string.no_response_from_server))
            }
        }

        val request = ForgotPasswordRequest(url, responseListerner, errorListener)

        Volley_Controller.getInstance().addToRequestQueue(request)
    }

    fun DismissDialog() {
        // The null and isShowing checks let every listener path call this without a dialog being
        // present or still visible.
        if (pDialog != null && pDialog!!.isShowing) {
            pDialog!!.dismiss()
        }
    }

    private fun resetPasswordConfirmDialog(context: Context) {

        val dialog = MaterialDialog(context)
        dialog.setTitle(context.resources.getString(R.string.rest_password))
        dialog.setMessage(context.resources.getString(R.string.password_sent_to_mobile))
        dialog.setPositiveButton(context.resources.getString(R.string.ok)) {
            dialog.dismiss()
            // Plays the slide-left animation and finishes, returning to the previous screen.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
            finish()
        }
        dialog.show()

    }
}
