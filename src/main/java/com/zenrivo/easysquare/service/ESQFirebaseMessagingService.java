/*
 * Handles Firebase Cloud Messaging callbacks: an incoming message may post a notification and may
 * queue a data sync, and a new registration token is saved. onMessageReceived reads a channel id,
 * a channel name and an optional deep link from the data payload, and builds a tap intent that
 * opens SplashActivity. It posts a notification only when the message has a notification part.
 * Afterwards, whether or not anything was shown, it enqueues a network-constrained SyncDataWorker
 * run for the signed-in account, if there is one. onNewToken persists the token in the default
 * shared preferences.
 */
package com.zenrivo.easysquare.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.usecases.common.SplashActivity;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.workers.SyncDataWorker;

import java.util.Map;

public class ESQFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Clears every notification this app has posted, reaching the manager through the
     * EasysquareApplication instance rather than this service's own context.
     */
    public void cancelAll() {
        NotificationManager notificationManager = (NotificationManager) EasysquareApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Context context = getApplicationContext();

        Map<String, String> payload = remoteMessage.getData();

        // A missing key or a null value both fall back to a fixed default channel id.
        final String channelId = payload.containsKey("channel_id") && payload.get("channel_id") != null ? payload.get("channel_id") : "dawonia";

        // Only an absent key falls back to the localized default name; this line does not check
        // the value for null.
        final String channelName = payload.containsKey("channel_name") ? payload.get("channel_name") : getString(R.string.notification_channelnamedefault);

        Intent intent = new Intent(context, SplashActivity.class);
        if (payload.containsKey("link")) {
            Uri linkUri = Uri.parse(payload.get("link"));
            // The link is attached only when ESQLinkUtil recognizes it as an app entry; otherwise
            // the splash screen opens without data.
            if (linkUri != null && ESQLinkUtil.getAppEntryType(linkUri) != ESQLinkUtil.LinkEntryType.unknown) {
                intent.setData(linkUri);
            }
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code comes from the current time, so a new message usually gets its own
        // PendingIntent instead of overwriting an earlier one, and FLAG_ONE_SHOT lets that intent
        // fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(
            context,
            (int) System.currentTimeMillis(),
            intent,
            PendingIntent.FLAG_ONE_SHOT
        );

        // Check if message contains a notification payload.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Data-only messages post nothing and go straight to the sync step below.
        if (notification != null) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);

            notificationBuilder
                .setSmallIcon(R.drawable.notifications_icon)
                .setContentText(notification.getBody())
                .setContentTitle(notification.getTitle())
                .setAutoCancel(true)
                .setGroup(channelName)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setChannelId(channelId)
                .setContentIntent(pendingIntent)
                .setGroupSummary(true)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The count is read before this notification is posted, so with 2 already showing the
            // badge number is 2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setNumber(notificationManager.getActiveNotifications().length);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Notification channels exist only on API 26+
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                // The channel is created before notify because on API 26+ a notification posted to
                // a channel that doesn't exist is not shown.
                notificationManager.createNotificationChannel(channel);
            }

            // The notification id comes from the message id hash, so distinct messages get
            // separate notifications, while a repeated id replaces the earlier one.
            notificationManager.notify(remoteMessage.getMessageId().hashCode(), notificationBuilder.build());
        }

        ESQAccountManager accountManager = ESQAccountManager.getInstance();
        ESQAccount account = accountManager.getCurrentAccount();

        if (account != null) {
            // Set constraints
            Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

            // The account id is passed under KEY_RESOURCE_URI and also used as the tag, so this
            // account's sync work can be found by that tag.
            Data inputData = new Data.Builder()
                .putString("KEY_RESOURCE_URI", account.getAccountId())
                .build();

            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SyncDataWorker.class)
            .setConstraints(constraints)
            .setInputData(inputData)
            .addTag(account.getAccountId())
            .build();

            WorkManager.getInstance().enqueue(workRequest);
        }
    }

    @Override
    public void onNewToken(String token) {
        // apply() writes the token asynchronously, so the callback does not block on disk.
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .putString("FCM_TOKEN", token)
            .apply();
    }
}
