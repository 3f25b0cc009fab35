/*
 * Static helpers that each need only the Context they are given and share no state: a network
 * check, a running-service check, a toast with a custom view, a notification that opens a URL and
 * the component name of the main activity. Extending AppCompatActivity is not needed by any of
 * them, since none uses instance state.
 */
package com.quareto.wink.library;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quareto.wink.R;

public class SSHelper extends AppCompatActivity {
    // Returns true if a network connection is available or being established
    public static boolean connect(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which yields false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
    // Checks whether a service of the given class is currently running
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context cn) {
        ActivityManager manager = (ActivityManager) cn.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names of the services that ActivityManager reports; from
        // API 26 that list holds only this app's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    // Shows a long toast with a rounded accent-coloured background
    public static void SSToast(Context cn,String st){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        int pix15 =15;
        // Radius of 15 px for each corner.
        drawable.setCornerRadii(new float[] { pix15, pix15, pix15, pix15, pix15, pix15, pix15, pix15 });
        drawable.setColor(cn.getResources().getColor(R.color.colorAccent));
        LinearLayout ll_bg = new LinearLayout(cn);
        ll_bg.setOrientation(LinearLayout.VERTICAL);
        ll_bg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        SSTextView tv = new SSTextView(cn);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // setTextSize below overrides the size from this appearance, so the order matters.
        tv.setTextAppearance(cn,android.R.style.TextAppearance_Large);
        tv.setText(st);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackground(drawable);
        }else{
            tv.setBackgroundDrawable(drawable);
        }
        tv.setTextSize(18);
        tv.setPadding(16, 16, 16, 16);
        tv.setTextColor(Color.WHITE);
        ll_bg.addView(tv);

        Toast toast = new Toast(cn);
        // Placed at the bottom with a 50 px offset from the edge.
        toast.setGravity(Gravity.BOTTOM, 0, 50);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(ll_bg);
        toast.show();
    }
    // Posts a notification that opens the given URL when tapped
    public static void SSNotifi(Context cn,String title,String text,String url,String CHANNEL_ID){
        NotificationCompat.Builder builder;
        String description = "Much longer text ";
        // Notification channels exist from API 26 and must be created before posting; creating an
        // existing ID again leaves the channel's importance unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "My notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name,
                        importance);
                channel.setDescription(description);
                NotificationManager notificationManager = cn.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        notificationIntent.setData(Uri.parse(url));
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // clears that task first.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(cn, 0, notificationIntent, 0);
        builder = new NotificationCompat.Builder(cn, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_baseline_send_24)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // A fixed ID of 100 makes each new notification replace the previous one instead of adding
        // another.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(cn);
        // notificationId is a unique int for each notification that you must define
        notificationManager.notify(100, builder.build());
    }
    // Component name of the app's main activity
    public static ComponentName SSGetPackageName(Context cn){
        // Formed as the package name plus ".ActivityMain", so it only resolves if that class sits
        // in the app's root package: for package a.b it names a.b.ActivityMain.
        return new ComponentName(cn.getPackageName(), cn.getPackageName() + ".ActivityMain");
    }
}
