/*
 * Keeps a running log of booking messages as a JSON array saved through Utils, and posts a system
 * notification for each new message. saveAndShowMessage is the entry point: it skips empty text,
 * then on a background coroutine reads the saved array, appends an entry with time, text and
 * booking number, writes the array back and passes the text to displayMessage. displayMessage
 * caches the notification manager and, on Android O and later, one channel, then posts a
 * notification whose tap opens Upcoming_Booking_Activity with the message attached. Both branches
 * post under the same id, so a new notification replaces the one still showing.
 */
package com.valreza.ticketing.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.valreza.ticketing.R
import com.valreza.ticketing.ui.Upcoming_Booking_Activity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.JvmStatic

object AppUtils {
    @JvmStatic
    fun saveAndShowMessage(context: Context,text:String,mBookingNo:String){
        try {
            if (StringUtils.isEmpty(text)){
                return
            }
            GlobalScope.launch {
                // One save at a time, so a message saved meanwhile is not read before it is stored
                // and then written over.
                synchronized(AppUtils) {
                    // The saved entries are copied one by one into a new array, and the new entry
                    // is added at the end. For example, a saved array of two entries is stored
                    // back with three. When nothing is saved yet, the new entry is the only
                    // element.
                    val mainArray= JSONArray()
                    val messagesList = Utils.getMessageList(context)
                    if (!StringUtils.isEmpty(messagesList)){
                        val tempArray=JSONArray(messagesList.toString())
                        for (i in 0 until tempArray.length()){
                            mainArray.put(tempArray[i])
                        }
                    }
                    val userObj=JSONObject()
                    // Epoch milliseconds taken when the entry is saved.
                    userObj.put("Time",System.currentTimeMillis())
                    userObj.put("Message",text)
                    userObj.put("BookingNo",mBookingNo)
                    mainArray.put(userObj)
                    Utils.saveMessageList(context, mainArray.toString())
                    // The notification is posted inside the lock and after the save, so the stored
                    // log already holds this entry when the notification appears.
                    displayMessage(context,text)
                }
            }
        } catch (e:Exception){
            Log.e("saveAndShowMessage", "saveAndShowMessage: $e")
        }
    }
    /**
     * Both fields are filled on first use and then reused by later calls. mChannel stays null
     * below Android O.
     */
    private var notifManager: NotificationManager? = null
    private var mChannel: NotificationChannel? = null
    var SignUp: String = "register"
    var sendCode: String = "SendCode"

    var verifyCode: String = "verifyCode"

    val getBusinesses: String =  "getBusinesses"

    val getBusinessCategories:String = "getBusinessCategories"

    private fun displayMessage(context: Context, message: String) {
        if (notifManager == null) {
            notifManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        // From Android O (API 26) a notification must name a channel, so the channel is created
        // here first. Older versions take the else branch, which builds without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mIntent = Intent(context, Upcoming_Booking_Activity::class.java)
            mIntent.putExtra("isFromMain", false)
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK. The
            // pair starts the activity in a fresh task and clears any existing one. NEW_TASK also
            // allows starting from a context that is not an activity.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mIntent.putExtra("Response", message)
            // The channel is created only on the first call in this process. Its description is
            // therefore the text of that first message, and later calls reuse the
            // "booking_notification" id.
            if (mChannel == null) {
                mChannel =
                    NotificationChannel(
                        "booking_notification",
                        "Booking Notifications",
                        NotificationManager.IMPORTANCE_HIGH
                    ).apply {
                        description = message
                    }
                mChannel?.enableVibration(true)
                notifManager?.createNotificationChannel(mChannel!!)
            }
            // This channel id must match the id of the channel created above, or the notification
            // has no channel to post to.
            val builder = NotificationCompat.Builder(context, "booking_notification")
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once; FLAG_UPDATE_CURRENT gives it
            // the newest message.
            val pendingIntent = PendingIntent.getActivity(
                context,
                1252 /* Request code */, mIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            )

            builder.setContentTitle("Daewoo Express").setTicker("Daewoo Express")
                .setContentText(message).setAutoCancel(true).setTicker(message)
                    .setSmallIcon(getNotificationIcon())
                .setStyle(NotificationCompat.BigTextStyle()
                .bigText(message)).setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL).setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            val notification = builder.build()
            // A fixed notification id means each new message replaces the visible notification
            // rather than stacking a second one.
            notifManager?.notify(1252, notification)
        } else {
            val mIntent = Intent(context, Upcoming_Booking_Activity::class.java)
            mIntent.putExtra("isFromMain", false)
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mIntent.putExtra("Response", message)
            val pendingIntent = PendingIntent.getActivity(
                context,
                1252 /* Request code */, mIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // This builder has no channel id. Unlike the Android O branch, it also sets the
            // primary colour and public lock-screen visibility.
            val notificationBuilder = NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentTitle("Daewoo Express")
                .setTicker("Daewoo Express")
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(getNotificationIcon())
                .setContentText(message)
                .setTicker(message)
                .setLargeIcon(
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.mipmap.ic_launcher
                    )
                )
                .setSound(soundUri)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(pendingIntent)
            // This looks up the manager again instead of using the cached notifManager field.
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager!!.notify(1252, notificationBuilder.build())

        }
    }

    /**
     * The small icon and both large icons use the same launcher mipmap.
     */
    private fun getNotificationIcon(): Int {
        return R.mipmap.ic_launcher
    }
}
