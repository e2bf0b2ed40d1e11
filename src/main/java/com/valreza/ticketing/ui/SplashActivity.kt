/*
 * Runs the launch screen: a slide-up animation on the bus image, then, 500 ms after it ends, a
 * server call through apiInterface. The call checks whether the platform is active, whether a
 * newer version exists, and whether the stored user's session is still valid. Depending on the
 * answer it shows an error dialog that closes the screen or an update dialog. Otherwise it plays a
 * push-left animation and then opens the dashboard, the login screen or the session-out flow. A
 * network failure skips these checks and routes by the locally stored login alone. Volley helpers
 * in the class fetch settings into settingsList and broadcast them, and post an error-log JSON
 * built from device and user details.
 */
package com.valreza.ticketing.ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.valreza.ticketing.AppUtils
import com.valreza.ticketing.BuildConfig
import com.valreza.ticketing.R
import com.valreza.ticketing.Volley_Controller
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.StringUtils
import com.valreza.ticketing.utils.Utils
import me.drakeet.materialdialog.MaterialDialog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SplashActivity : AppCompatActivity() {

    private var settingsList: ArrayList<String>? = null
    private var slideUpAnimation: Animation? = null
    private var pushLeftOutAnimation: Animation? = null
    private var blinkAnimation: Animation? = null

    private var apiInterface: APIInterface? = null

    /**
     * Sets up a full-screen splash and starts the chain of events. The bus slide-up animation's
     * end callback is what triggers checkVersion, so no network request is made until that
     * animation finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.splash_activity)

        val anim = AnimationUtils.loadAnimation(this, R.anim.splashanimation)
        // The same Animation instance drives both welcome texts, so they run in step.
        findViewById<TextView>(R.id.welcome)!!.startAnimation(anim)
        findViewById<TextView>(R.id.welcome2)!!.startAnimation(anim)

        // Created before the bus animation starts, so it is set by the time checkVersion runs. If
        // it were null, the ?. calls there would skip the request entirely and nothing would move
        // the user off the splash.
        this.apiInterface = APIClient.getClient().create(APIInterface::class.java)

        this.slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slideup)
        this.pushLeftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_out)
        this.blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink)

        if (this.slideUpAnimation != null) {
            slideUpAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    // Check_App_Settings dereferences settingsList with !!, so it depends on this
                    // callback having run first.
                    settingsList = ArrayList()
                    // Wrapped in try so that a missing progress view does not stop the delayed
                    // version check below from being scheduled.
                    try {
                        this@SplashActivity.findViewById<RelativeLayout>(R.id.progressLayout)!!.visibility =
                            View.VISIBLE
                    } catch (ex: Exception) {
                        ex.message
                    }
                    // The delay is posted to the main looper, so checkVersion and the Retrofit
                    // enqueue start on the UI thread. Anything checkVersion throws synchronously
                    // is swallowed, and the splash simply stays up.
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            checkVersion()
                        } catch (ex: Exception) {
                            ex.message
                        }
                    }, 500)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
        }

        // The listener was attached above, so this start is what eventually leads to checkVersion.
        this.findViewById<ImageView>(R.id.bus)!!.startAnimation(this.slideUpAnimation)
    }

    /**
     * Reads the stored user, builds the user path segment, and enqueues getPosts. All navigation
     * decisions happen inside the callback, using isUserLoginAlready and the response fields.
     */
    private fun checkVersion() {
        var user: User? = Utils.GET_USER_FROM_SHARED_PREFS(this@SplashActivity)

        // A user counts as logged in only with a non-empty PD number and active exactly equal to
        // "Active". The comparison is case-sensitive, so "active" fails and the user is treated as
        // logged out.
        var isUserLoginAlready =
            (user != null && !StringUtils.isEmpty(user.getPD_Number()) && user.active == "Active")


        // The segment always ends in a slash: a logged-in user with PD number 12345 gives
        // "12345/", and anyone else gives "-1/".
        val userId =
            (if (isUserLoginAlready) "${user!!.getPD_Number()}" else "-1") +
                    "/"

        var posts = apiInterface?.getPosts(
            "1",
            userId
        )

        // Retrofit delivers these callbacks on the main thread on Android, which is why they can
        // touch views and start activities directly.
        posts?.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                // A null body only shows a toast. The progress layout stays visible and no
                // navigation happens, so the user remains on the splash.
                if (response?.body() == null) {
                    Toast.makeText(
                        this@SplashActivity, "Please try again.", Toast.LENGTH_LONG
                    ).show()
                } else {
                    // When isSuccess() is false, nothing happens at all: no message and no
                    // navigation.
                    if (response?.body()?.isSuccess() == true) {
                        try {
                            var isSuccess = response.body()?.Success ?: false
                            // Captured now and read later inside the push-left animation's end
                            // callback, after the response object is out of scope.
                            var sessionStatus = response?.body()!!.SessionStatus
                            if (isSuccess) {
                                // array[0] throws on an empty array and Double.valueOf throws on a
                                // non-numeric string. Both land in the outer catch, which shows
                                // the generic error dialog.
                                platformVersion =
                                    java.lang.Double.valueOf(response.body()!!.array[0].PlatformVersion)
                                // Example: with this local value of 150.0, a server
                                // PlatformVersion of "151" gives 150.0 < 151.0 and shows the
                                // update dialog. A value of "150" or "149.5" goes on to the exit
                                // animation instead.
                                var androidVersion = 150.0
                                var platform_active =
                                    response.body()?.array?.get(0)?.PlatformActive
                                var errMsg =
                                    response.body()?.array?.get(0)?.getPlatformMessage()

                                // equals("1", true) is case-insensitive and null-safe, so a
                                // missing PlatformActive counts as inactive and shows an error.
                                if (!platform_active.equals("1", true)) {
                                    if (!StringUtils.isEmpty(errMsg)) {
                                        // The server's own message is preferred. The fallback text
                                        // is used only when PlatformMessage is null or empty.
                                        ShowErrorMessage(errMsg)
                                    } else {
                                        ShowErrorMessage(
                                            "Due to some technical issues, our application is temporarily down. We sincerely apologize for any inconvenience." +
                                                    "Problem will be solved soon. Please stay tuned!\n    Thank You."
                                        )
                                    }
                                } else {
                                    try {
                                        // lock is passed as true, so the dialog's Done button
                                        // opens the store. Cancel only closes the dialog and
                                        // leaves the splash in place.
                                        if (androidVersion < platformVersion) {
                                            showUpdateDialog(
                                                "An update is available for this application. Please go to the Playstore to get the updated version for this.",
                                                true
                                            )
                                        } else {
                                            // The listener must be attached before startAnimation
                                            // at the end of this branch, since its end callback is
                                            // what performs the navigation.
                                            pushLeftOutAnimation!!.setAnimationListener(
                                                object : Animation.AnimationListener {
                                                    override fun onAnimationStart(animation: Animation) {

                                                    }

                                                    // Hides the bus and the progress layout first, then
                                                    // routes the user using values captured when the
                                                    // response arrived.
                                                    override fun onAnimationEnd(animation: Animation) {
                                                        this@SplashActivity.findViewById<ImageView>(
                                                            R.id.bus
                                                        )!!.visibility = View.GONE
                                                        this@SplashActivity.findViewById<AppCompatImageView>(
                                                            R.id.logo
                                                        )!!.clearAnimation()
                                                        this@SplashActivity.findViewById<RelativeLayout>(
                                                            R.id.progressLayout
                                                        )!!.visibility = View.GONE

                                                        // isUserLoginAlready comes from the stored user as
                                                        // read at the start of checkVersion, not from the
                                                        // server response.
                                                        if (isUserLoginAlready) {
                                                            // Only a SessionStatus of "1" (any case) counts as
                                                            // valid. Any other value, including null, sends a
                                                            // logged-in user to the session-out message.
                                                            if (sessionStatus.equals(
                                                                    "1",
                                                                    true
                                                                )
                                                            ) {
                                                                GoToMainActivity()
                                                            } else {
                                                                Utils.ShowSessionOut(
                                                                    "Your session has been expired. Please re-login to renew your session ☹.",
                                                                    this@SplashActivity
                                                                )
                                                            }
                                                        } else {
                                                            // Users who are not logged in always go to the login
                                                            // screen, whatever the session status says. finish()
                                                            // removes the splash from the back stack.
                                                            try {
                                                                val intent = Intent(
                                                                    this@SplashActivity,
                                                                    UserLoginActivity::class.java
                                                                )
                                                                startActivity(intent)
                                                                finish()
                                                            } catch (ex: java.lang.Exception) {
                                                                ex.message
                                                            }
                                                        }

                                                    }

                                                    // This runs only if the push_left_out animation
                                                    // resource repeats; it then hides and stops the bus
                                                    // early.
                                                    override fun onAnimationRepeat(animation: Animation) {
                                                        this@SplashActivity.findViewById<ImageView>(
                                                            R.id.bus
                                                        )!!.visibility = View.GONE
                                                        this@SplashActivity.findViewById<AppCompatImageView>(
                                                            R.id.logo
                                                        )!!.clearAnimation()
                                                        this@SplashActivity.findViewById<ImageView>(
                                                            R.id.bus
                                                        )!!.clearAnimation()
                                                    }
                                                }
                                            )
                                            // Starting the push-out is the last step in this
                                            // branch; nothing navigates until its end callback
                                            // runs.
                                            this@SplashActivity.findViewById<ImageView>(R.id.bus)!!
                                                .startAnimation(this@SplashActivity.pushLeftOutAnimation)

                                        }

                                    } catch (e: PackageManager.NameNotFoundException) {
                                        e.printStackTrace()
                                        ShowErrorMessage(
                                            "Dear Customer, Unable to connect to Daewoo network." +
                                                    "Please try again. Thank You."
                                        )
                                    }

                                }
                            }
                        } catch (ex: Exception) {
                            // Catches any exception from parsing or routing inside the success
                            // branch and turns it into the generic connection error dialog.
                            ShowErrorMessage(
                                "Dear Customer,Unable to connect to Daewoo network." +
                                        "Please try again.Thank You."
                            )
                        }
                    }
                }

            }

            // On a transport failure no platform, version or session check is possible. A locally
            // logged-in user goes straight to the dashboard, and anyone else goes to the login
            // screen.
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                if (isUserLoginAlready) {
                    GoToMainActivity()
                } else {
                    val intent = Intent(this@SplashActivity, UserLoginActivity::class.java)
                    startActivity(intent)
                    // overridePendingTransition is called right after startActivity so the slide
                    // transition applies to this switch.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                    finish()
                }
            }
        })
    }


    /**
     * finish() removes the splash, so pressing back from the dashboard does not return to it.
     */
    fun GoToMainActivity() {
        val intent = Intent(this@SplashActivity, MainDashboardActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Hides the progress layout before showing the dialog. If showing the dialog fails, the
     * exception is swallowed and the splash stays up without progress or a message.
     */
    fun ShowErrorMessage(message: String?) {
        findViewById<RelativeLayout>(R.id.progressLayout)!!.visibility = View.GONE
        try {
            _Show_Ok_Dialog(this@SplashActivity, "Error", message)
        } catch (ex: Exception) {
            ex.message
        }

    }

    /**
     * The positive button both dismisses the dialog and finishes the activity, so every error
     * shown through here ends the splash screen.
     */
    fun _Show_Ok_Dialog(context: Context, title: String?, message: String?) {
        val dlg = MaterialDialog(context)
        dlg?.setTitle(title)
        dlg.setMessage(message)
        dlg.setPositiveButton(context.resources.getString(R.string.ok), {
            dlg.dismiss()
            finish()
        })
        dlg.show()
    }

    companion object {


        private val REQUEST_INTERNET = 200

    }


    /************************* APP SETTINGS  */
    private fun Check_App_Settings() {
        // When offline it returns without a request, leaving previously saved settings untouched.
        if (!Utils.DETECT_INTERNET_CONNECTION(this)) {
            return
        }
        val url = AppUtils.settingUrl
        // A GET to AppUtils.settingUrl whose body must be a JSON object with a "Settings" string
        // holding a JSON array. Volley delivers the listener on the main thread.
        val stringRequest =
            object : StringRequest(Request.Method.GET, url, com.android.volley.Response.Listener { response ->
                try {
                    var BK_SettingName = ""
                    var BK_SettingValue = ""
                    var BK_SettingMessage = ""
                    var BK_Time_Info = ""
                    // Clearing first makes each response replace the list rather than append to
                    // earlier results.
                    settingsList!!.clear()
                    var jsonObject = JSONObject(response)
                    val settings = jsonObject.getString("Settings")

                    val jSequences = JSONArray(settings)

                    val size = jSequences.length()

                    // Each setting adds four entries in the fixed order value, name, message,
                    // time. For example, two settings give eight entries, and a reader finds
                    // setting j's value at index 4*j.
                    for (j in 0 until size) {
                        val outPut = jSequences.getJSONObject(j)

                        BK_SettingValue = outPut.getString("SettingValue")
                        BK_SettingName = outPut.getString("SettingName")
                        BK_SettingMessage = outPut.getString("SettingMessage")
                        // The time slot is always stored as an empty string, which keeps the
                        // four-entry stride.
                        BK_Time_Info = ""
                        settingsList!!.add(BK_SettingValue)
                        settingsList!!.add(BK_SettingName)
                        settingsList!!.add(BK_SettingMessage)
                        settingsList!!.add(BK_Time_Info)
                        val localBroadcastManager = LocalBroadcastManager.getInstance(
                            this@SplashActivity
                        )


                        // A local broadcast is sent per setting, carrying the value, message and
                        // empty time but not the setting name.
                        val intent = Intent("com.app.daewoo.miles.booking.settings")
                        intent.putExtra("SettingValue", BK_SettingValue)
                        intent.putExtra("BK_MSGSettingMessage", BK_SettingMessage)
                        intent.putExtra("BK_TIME", BK_Time_Info)
                        localBroadcastManager.sendBroadcast(intent)

                    }
                    // Saved only after every setting parses. A JSON error part-way leaves
                    // settingsList partly filled but not saved.
                    Utils.saveArrayList(settingsList, "Settings", applicationContext)
                } catch (e: Exception) {
                    // Parse errors are only logged. With the empty ErrorListener, network failures
                    // are also silent, and the saved list is left as it was.
                    Log.e("Exception", "" + e)

                }
            }, com.android.volley.Response.ErrorListener { }) { }
        // 25 000 ms timeout with one retry. Volley's backoff adds timeout × multiplier, so the
        // retry waits 50 000 ms.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            25000,
            1, 1.0f
        )
        Volley_Controller.getInstance().addToRequestQueue(stringRequest)

    }


    /***************************** ERROR LOG   */

    private fun genrateJson(ErrorMsg: String): JSONObject {
        // Builds the error-log body. JSONException is caught inside, so the caller always gets an
        // object, possibly missing the fields after the failing put.
        val params = JSONObject()
        val Os_Ver_Name = Build.VERSION.RELEASE
        // log_app_version receives the app's version code.
        val App_Ver_Code = BuildConfig.VERSION_CODE
        // If reading ANDROID_ID throws, the device ID is sent as an empty string.
        val Device_ID: String = try {
            Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (ex: Exception) {
            ex.message
            ""
        }
        val user = Utils.GET_USER_FROM_SHARED_PREFS(this)

        try {

            // Only the date is sent, such as 2024-03-05 in the yyyy-MM-dd pattern, with no time of
            // day, in the device's default locale.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val currentDateandTime = sdf.format(Date())
            params.put("log_device_date", currentDateandTime)
            params.put("log_type", "error")
            params.put("log_medium", "Android")
            params.put("log_device_id", Device_ID)
            params.put("log_source", "http://203.0.113.10:8090/api/")
            params.put("log_text", ErrorMsg)
            params.put("log_desc", ErrorMsg)

            try {
                if (user != null) {
                    // equals(null, true) is true only when the PD number is null, so a null number
                    // is sent as "0". A missing user or any exception also gives "0".
                    if (!user?.getPD_Number().equals(null, true)) {
                        params.put("log_user_id", user?.getPD_Number())
                    } else {
                        params.put("log_user_id", "0")
                    }
                } else {
                    params.put("log_user_id", "0")
                }
            } catch (ex: Exception) {
                ex.message
                params.put("log_user_id", "0")
            }

            try {
                if (user != null) {
                    // The mobile number follows the same rule as the user ID: a null value, a
                    // missing user or an exception all give "0".
                    if (!user?.get_Cell_Number().equals(null, true)) {
                        params.put("log_user_mobile", user?.get_Cell_Number())
                    } else {
                        params.put("log_user_mobile", "0")
                    }
                } else {
                    params.put("log_user_mobile", "0")
                }
            } catch (ex: Exception) {
                ex.message
                params.put("log_user_mobile", "0")
            }

            // The version code is an Int, so it is stored as a JSON number, while the OS release
            // is a string.
            params.put("log_app_version", App_Ver_Code)
            params.put("log_os_version", Os_Ver_Name)
            params.put("log_extra_info", "no")
        } catch (e: JSONException) {
            e.printStackTrace()
        }



        return params
    }

    /**
     * Fire-and-forget: offline it returns at once, and both the response and error listeners
     * ignore their results, so the caller never learns whether the log was stored.
     */
    fun Log_error(error: String) {
        if (!Utils.DETECT_INTERNET_CONNECTION(this@SplashActivity)) {
            return
        }

        val params = genrateJson(error)
        val url = AppUtils.errorlog

        val request_json: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST, url, params,
            com.android.volley.Response.Listener { response -> },
            com.android.volley.Response.ErrorListener { volleyError -> }) {
            // Adds the JSON content type and an x-api-key header to every attempt of this request,
            // including the retry.
            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> =
                    java.util.HashMap()
                headers["Content-Type"] = "application/json"
                headers["x-api-key"] = "YOUR_API_KEY"
                return headers
            }

            override fun getBodyContentType(): String {
                return "application/json"
            }
        }
        // Same timing as the settings request: 25 s, then one retry at 50 s.
        request_json.retryPolicy = DefaultRetryPolicy(
            25000,
            1, 1.0f
        )
        Volley_Controller.getInstance().addToRequestQueue(request_json)
    }

    /**
     * Written from the server's PlatformVersion in checkVersion and compared there against the
     * local 150.0.
     */
    private var platformVersion: Double = 0.0

    /**
     * Shows a custom update dialog inflated from update_app_ui. Done opens the Play Store only
     * when lock is true and never dismisses the dialog. Cancel always dismisses it.
     */
    fun showUpdateDialog(message: String, lock: Boolean) {
        val builder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.update_app_ui, null)
        builder.setView(dialogView)
        val large_text = dialogView?.findViewById<TextView>(R.id.alert_bottomtext)
        val txtDone = dialogView.findViewById<TextView>(com.app.daewoo.miles.R.id.btnDone)

        val txtCancel = dialogView.findViewById<TextView>(com.app.daewoo.miles.R.id.btnCancel)

        large_text?.setText(message)

        val alertDialog = builder.create()
        val window = alertDialog.window
        // The transparent window background lets the inflated layout's own shape and margins show
        // instead of the default dialog frame.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.show()

        // With lock false this button does nothing, so only Cancel can close the dialog.
        txtDone?.setOnClickListener {
            if (lock) {
                Utils.GotoPlayStore(this@SplashActivity)
            }
        }
        // Dismissing leaves the splash showing with no further navigation, since checkVersion does
        // not continue after the update branch.
        txtCancel?.setOnClickListener {
            alertDialog.dismiss()
        }
    }


    private fun loginRetrofit2Api(getUserID: String, getPassword: String) {

    }

}
