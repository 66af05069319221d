/*
 * Turns incoming Firebase data messages into a local notification for the signed-in user and
 * brings the dashboard to the front. onMessageReceived reads the phone and msg fields from the
 * data payload and compares phone with the userName stored by SessionManager. Only on a match does
 * it create the channel, call showNotification and update the launcher badge. showNotification
 * posts the notification, raises the shared AppState.notificationCount that the activities show in
 * their counter, and then starts WebActivity directly.
 */
package apps.orangebd.paurasheba;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import apps.orangebd.paurasheba.R;
import apps.orangebd.paurasheba.all_activity.WebActivity;

import app.core.common.AppState;
import app.core.common.session.SessionManager;

import com.google.firebase.messaging.RemoteMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    public SessionManager session;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String phone = remoteMessage.getData().get("phone");
        String msg = remoteMessage.getData().get("msg");
        String title = remoteMessage.getData().get("title");
        session = new SessionManager(this);
        String user;
        try {
            // A missing userName gives null and a thrown exception gives an empty string. Since
            // equalsIgnoreCase(null) is false, nothing is shown when no login is stored.
            user = session.preferences.getString("userName", null);
        }catch (Exception e){
            user = "";
            Log.d("", "onMessageReceived: ");

        }

        // only notify when the message is addressed to the logged-in user
        if (phone != null && phone.equalsIgnoreCase(user)) {
            // This ID must stay equal to the one passed to setChannelId in showNotification, or on
            // Android 8 and later the notification goes to a channel that was never created.
            String NOTIFICATION_CHANNEL_ID = "paurasheba";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My_chanel", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("New DSescription");
                notificationChannel.setShowBadge(true);
                NotificationManager manager =
                        getSystemService(NotificationManager.class);
                // Channels are required from Android 8 on. Creating one again with the same ID
                // keeps the user's existing settings for it, so repeating this on every message
                // does not reset them.
                manager.createNotificationChannel(notificationChannel);
            }
            showNotification(msg);

            try {
                // The badge is set to the fixed count 15, not to AppState.notificationCount.
                // Launchers without badge support make this throw, and that is only logged.
                ShortcutBadger.applyCountOrThrow(MyFirebaseMessagingService.this, 15);
            } catch (Exception e) {
                Log.d("", "setBadge: ");
            }
        }
    }

    public final void showNotification(String msg) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification reopens WebActivity, with CLEAR_TOP dropping activities above
        // an existing instance. FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, (String) null)
                        .setSmallIcon(R.drawable.logo_main)
                        .setContentText(msg)
                        .setChannelId("paurasheba")
                        .setContentTitle("Paura Sheba")
                        .setSound(defaultSoundUri)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent)
                ;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The constant notification ID 0 means each new message replaces the previous notification
        // instead of stacking beside it.
        notificationManager.notify(0, notificationBuilder.build());
        // WebActivity and OtherActivity read this in onCreate to fill their counter text, so the
        // shown number reflects it only when one of them is created.
        AppState.notificationCount++;
        Intent intent1 = new Intent(MyFirebaseMessagingService.this, WebActivity.class);
        // NEW_TASK is needed because a service has no activity task to start into. This opens the
        // dashboard at once, without waiting for a tap on the notification.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent1);
    }
}
