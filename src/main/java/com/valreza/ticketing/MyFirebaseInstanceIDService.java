/*
 * Receives Firebase Cloud Messaging token refreshes and messages and turns them into
 * notifications. onNewToken stores each new token through Utils and uploads it only when Utils
 * reports it was not yet sent and it differs from the stored one. onMessageReceived reads the data
 * payload as JSON and shows a notification for successful "SCH_CNCL" messages, and separately
 * shows the body of any notification payload. Both paths call displayCustomNotificationForOrders,
 * which builds a notification that opens Upcoming_Booking_Activity with the message text in the
 * "Response" extra. On Android 8 and later it creates channel "0" lazily and reuses it for this
 * service instance.
 */
package com.valreza.ticketing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.valreza.ticketing.ui.Upcoming_Booking_Activity;
import com.valreza.ticketing.utils.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Map;

import org.json.JSONObject;

/**
 * Receives Firebase tokens and messages and shows notifications for them.
 */

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    String TAG = "MyFirebaseMessagingService";
    Context context;
    private String QTy, Arival, depar, time, fare, timecode, getTimecode;
    private boolean success;
    private BitmapDrawable drawable;
    private NotificationManager notifManager;
    private NotificationChannel mChannel;
    private KProgressHUD hud;
    private JSONObject object;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Log.e("TAG", "MyFirebaseInstanceIDService");
    }

    @Override
    public void onNewToken(String token) {
        Log.e("TOKEN", token);
        // Read before SaveToken overwrites it; reading afterwards would make the comparison below
        // always match.
        String oldToken = Utils.GetUserToken(MyFirebaseInstanceIDService.this);
        Utils.SaveToken(MyFirebaseInstanceIDService.this, token);
        // Both checks must pass for an upload: a token already marked as sent is never resent, and
        // an unchanged token is not resent.
        if (!Utils.isTokenSendToServer(MyFirebaseInstanceIDService.this))
        {
            if (!token.equalsIgnoreCase(oldToken))
                Utils.sendRegistrationToServer(token, MyFirebaseInstanceIDService.this);
        }
        super.onNewToken(token);
        Log.d("MyFirebaseInstanceID", "Refreshed token: " + token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            // The map's values are all strings, so getBoolean below relies on org.json accepting
            // the text "true" or "false".
            object = new JSONObject(data);
            Log.e("JSON_OBJECT", object.toString());
            try {

                // A missing "Success" or "NotificationType" key throws, which ends handling of the
                // data payload; the notification payload check below still runs.
                if (object.getBoolean("Success")) {
                    if (object.getString("NotificationType").equals("SCH_CNCL")) {
                        displayCustomNotificationForOrders(object.getString("Response"), object.getString("NotificationType"));
                    }

                }


            } catch (Exception e) {
                e.getMessage();
            }
        }
        // A message with both payloads reaches this method twice; on each platform branch both
        // calls use the same notification id, so the second replaces the first.
        if (remoteMessage.getNotification() != null) {
            try {
                displayCustomNotificationForOrders(remoteMessage.getNotification().getBody(), "");
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    private void displayCustomNotificationForOrders(String Body_request, String notificationType) {
        // Fetched once and cached in the field, then reused for later messages handled by this
        // service instance.
        if (notifManager == null) {
            notifManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        int icon = getNotificationIcon();
        // Notification channels exist from API 26 on, so only this branch creates one and passes a
        // channel id to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, Upcoming_Booking_Activity.class);
            intent.putExtra("isFromMain", false); // To check where request is coming from
            // NEW_TASK is needed to start an activity from a service; with CLEAR_TASK any existing
            // task is cleared so the booking screen becomes its root.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Response", Body_request);
            // A fixed request code with FLAG_UPDATE_CURRENT means each new notification rewrites
            // the extras of the same PendingIntent, so tapping an older notification opens with
            // the newest body.
            int requestID = 1251;
            // Created only on the first notification in this instance; the channel description is
            // the body of that first message.
            if (mChannel == null) {
                mChannel = new NotificationChannel("0", "General Notification", NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(Body_request);
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }
            // Channel id "0" must match the id of the channel created above.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "0");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle("Metro Coaches")
                    .setTicker("Metro Coaches")
                    .setContentText(Body_request)
                    .setAutoCancel(true)
                    .setTicker(Body_request)
                    .setSmallIcon(getNotificationIcon())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Body_request))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            Notification notification = builder.build();
            // Fixed id 0: each new notification replaces the one shown before it.
            notifManager.notify(0, notification);
        } else {

            // Before API 26 there are no channels, so the builder is created without a channel id.
            Intent intent = new Intent(this, Upcoming_Booking_Activity.class);
            intent.putExtra("isFromMain", false); // To check where request is coming from
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Response", Body_request);

            int requestID = 1251;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            //creating notification builder object
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                    .setAutoCancel(true)
                    .setContentTitle("Metro Coaches")
                    .setTicker("Metro Coaches")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Body_request))
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .setSmallIcon(icon)
                    .setContentText(Body_request)
                    .setTicker(Body_request)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setSound(defaultSoundUri)
                    .setSmallIcon(icon)
                    .setContentIntent(pendingIntent);

            // This branch looks the manager up again instead of using notifManager.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Uses 1251 as the notification id, so repeated messages replace each other here too.
            notificationManager.notify(requestID, notification.build());
        }

    }


    /**
     * The launcher icon is used as the small icon in both branches.
     */
    private int getNotificationIcon() {
        return R.mipmap.ic_launcher;
    }
}
