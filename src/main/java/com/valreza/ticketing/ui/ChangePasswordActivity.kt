/*
 * Lets the signed-in user change their password. onCreate builds a non-cancelable progress dialog,
 * loads the stored user from shared preferences and wires the buttons, so it must run before any
 * click. changePassword validates the three fields and checks the typed old password against the
 * stored one locally. Only then does callWebServiceToChangePassword queue a Volley request. On
 * success the stored user's password is replaced and saved again, and a confirmation dialog sends
 * the user to the dashboard as a fresh task. Every listener path dismisses the shared progress
 * dialog.
 */
package com.valreza.ticketing.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import cn.pedant.SweetAlert.ProgressHelper
import cn.pedant.SweetAlert.SweetAlertDialog

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.valreza.ticketing.R
import com.valreza.ticketing.Volley_Controller
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import com.valreza.ticketing.webservices.WebServices

import me.drakeet.materialdialog.MaterialDialog

import org.json.JSONObject

class ChangePasswordActivity : AppCompatActivity() {

    /**
     * Loaded once in onCreate; after a successful change its password is overwritten and the
     * object is written back to shared preferences.
     */
    private var mDaewooUser: User? = null
    /**
     * Built once in onCreate and reused for every attempt: shown when a request is queued,
     * dismissed by each response and error path.
     */
    private var pDialog: SweetAlertDialog? = null
    /**
     * These three hold the trimmed field values from the latest click; newConfirmPassword is read
     * again later inside the response listener.
     */
    private var oldPassword: String? = null
    private var newPassword: String? = null
    private var newConfirmPassword: String? = null

    private var mDaewooNo: String? = null
    private var mUserType: String = ""
    /**
     * The password in the stored user, used both for the local old-password check and as the old
     * password sent to the server.
     */
    private var oldSavedPassword: String? = null
    private var isResponse = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        val context = this
        // The dialog is non-cancelable, so the user cannot close it while a request is pending;
        // only the listeners dismiss it.
        pDialog = SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
        val progressHelper: ProgressHelper? = pDialog!!.getProgressHelper()
        progressHelper?.setBarColor(Color.parseColor("#44AFDB"))
        pDialog!!.setTitleText("Please Wait ...")
        pDialog!!.setCancelable(false)
        mDaewooUser = Utils.GET_USER_FROM_SHARED_PREFS(context)
        oldSavedPassword = mDaewooUser?.password
        mDaewooNo = mDaewooUser?.daewoo_no
        // If the user or its field is null, toString yields the text "null", which is then sent as
        // the user type.
        mUserType = mDaewooUser?.useR_TYPE.toString()
        val btnBack = findViewById<ImageView>(R.id.btnBack)!!
        btnBack.setOnClickListener {
            onBackPressed()
        }

        val changeBtn = findViewById<Button>(R.id.change_btn)!!
        changeBtn.setOnClickListener {

            changePassword()
        }
    }

    private fun changePassword() {

        // The fields are read again on each click, so edits between attempts are picked up.
        var oldPass = findViewById<EditText>(R.id.old_pass)!!;
        var newPass = findViewById<EditText>(R.id.new_pass)!!;
        var newConPass = findViewById<EditText>(R.id.new_con_pass)!!;

        // This trim removes leading and trailing characters at or below a space, control
        // characters included, e.g. " ab1 " becomes "ab1".
        oldPassword = oldPass.text.toString().trim { it <= ' ' }

        newPassword = newPass.text.toString().trim { it <= ' ' }

        newConfirmPassword = newConPass.text.toString().trim { it <= ' ' }



        val context = this
        // Checks run in a fixed order: connectivity, each empty field, new/confirm match, then old
        // password; only the first failure is shown.
        if (Utils.DETECT_INTERNET_CONNECTION(context)) {

            if (StringUtils.isEmpty(oldPassword)) {
                Utils.TOAST_ERROR_RESPONSE(context, resources.getString(R.string.enter_old_password))
            } else if (StringUtils.isEmpty(newPassword)) {
                Utils.TOAST_ERROR_RESPONSE(context, resources.getString(R.string.enter_new_password))
            } else if (StringUtils.isEmpty(newConfirmPassword)) {
                Utils.TOAST_ERROR_RESPONSE(context, resources.getString(R.string.enter_new_con_password))
            } else if (newPassword.equals(newConfirmPassword)) {


                // The old password is checked locally against the stored copy; a mismatch sends no
                // request at all.
                if (oldPassword.equals(oldSavedPassword)) {

                    // oldSavedPassword equals the typed old password at this point, and
                    // newPassword was just assigned from a trimmed String, so it is not null.
                    callWebServiceToChangePassword(mDaewooNo, oldSavedPassword, newPassword!!, mUserType)

                } else {
                    Utils.TOAST_ERROR_RESPONSE(context, resources.getString(R.string.password_not_match_old))
                }
            } else {
                Utils.TOAST_ERROR_RESPONSE(context, resources.getString(R.string.password_not_match))
            }
        } else {
            Utils.TOAST_ERROR_RESPONSE(context, resources.getString(R.string.no_internet_connection))
        }
    }

    private fun callWebServiceToChangePassword(daewoo_Number: String?, oldSavePassword: String?, new_password: String, userType: String) {
        // Showing the dialog before queuing blocks further input until a listener dismisses it.
        pDialog!!.show()
        val url = WebServices.CHANGE_PASSWORD(this)


        val responseListerner = Response.Listener<String> { response ->


            try {

                val jsnRootobject = JSONObject(response)


                // getBoolean throws if "Success" is missing or not a boolean; the catch below then
                // closes the dialog without a message.
                val passwordChanged = jsnRootobject.getBoolean("Success")

                if (passwordChanged) {
                    // newConfirmPassword equals newPassword after the match check, so later local
                    // old-password checks compare against the new value.
                    mDaewooUser?.password = newConfirmPassword
                    Utils.SAVE_USER_TO_SHAREDPREFS(this,mDaewooUser)
                    changePasswordConfirmDialog(this)
                    pDialog?.dismiss()

                } else {
                    // A false "Success" is reported to the user with the slow-internet message.
                    Utils.TOAST_ERROR_RESPONSE(
                        this,
                        resources.getString(R.string.slow_internet)
                    )
                    pDialog?.dismiss()

                }
                isResponse = true


            } catch (e: Exception) {
                e.printStackTrace()
                isResponse = true
                pDialog?.dismiss()

            }

        }


        val errorListener = Response.ErrorListener { error ->
            Log.e("Daewoo Express App", "exception in Login User Login_Activity: ")

            // Only timeout errors get a toast; any other error just closes the dialog.
            if (error.toString().contains("TimeoutError")) {
                Utils.TOAST_ERROR_RESPONSE(this, resources.getString(R.string.slow_internet))
            }
            pDialog!!.dismiss()
            isResponse = true
        }

        val request = ChangePasswordStringRequest(url, daewoo_Number, oldSavePassword, new_password, userType, responseListerner, errorListener)
        // Allows 25000 ms for the first attempt, using Volley's default retry count and backoff
        // multiplier for the rest.
        request.retryPolicy = DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        Volley_Controller.getInstance().addToRequestQueue(request)
    }

    private fun changePasswordConfirmDialog(context: Context) {

        val dialog = MaterialDialog(context)
        dialog.setTitle(context.resources.getString(R.string.pass_change))
        dialog.setMessage(context.resources.getString(R.string.password_set))
        dialog.setPositiveButton(context.resources.getString(R.string.ok)) {
            dialog.dismiss()
            val intent = Intent(this, MainDashboardActivity::class.java)
            // Clearing the task makes the dashboard the new root, so Back cannot return to this
            // screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
        }
        dialog.show()
    }


    @Override
    override fun onBackPressed() {
        // Closes the screen and plays the slide-right exit animation.
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }
}
