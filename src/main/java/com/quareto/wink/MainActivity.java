/*
 * Home screen that shows the installed version name, seeds a first-run preference and sends each
 * button to another screen, an external app or the update flow. The update flow has two steps:
 * bt_up calls downloadUpdate, which queues the APK with DownloadManager into the public Downloads
 * folder and registers a receiver that hides bt_up and shows bt_instal when a download completes.
 * bt_instal then opens wink.apk from that folder with the package-archive MIME type. Of the public
 * key constants, only SS_first and SS_food are read or written in this file, through SSSP.
 */
package com.quareto.wink;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quareto.wink.Activity.ActivityLearning;
import com.quareto.wink.library.SSSP;
import com.quareto.wink.offlineName.ActivityOfflineName;

import java.io.File;

public class MainActivity extends AppCompatActivity {
    private String TAG = "MainActivity_log";

    public static final String number_update = "number_update";
    public static final String number_update_food = "number_update_food";
    public static final String number_update_things = "number_update_things";
    public static final String number_update_job = "number_update_job";
    public static final String number_update_place = "number_update_place";

    public static final String moneyKey = "moneyKey";
    public static final String SS_place = "place";
    public static final String SS_job = "job";
    public static final String SS_things = "things";
    public static final String SS_food = "food";
    public static final String SS_sleep = "sleep";
    public static final String SS_first = "first";
    public static final String SS_count_true = "count_true";
    public static final String SS_count_wrong = "count_wrong";

    private View bt_start_offline,bt_setting,bt_start_online,bt_instal,bt_learning,bt_up;
    private TextView tx_version;
    private String versionName;
    /**
     * The last path segment of this URL becomes the saved file name, and bt_instal opens a file by
     * that name, so the two must agree.
     */
    public static final String file_update = "https://updates.example/wp-content/themes/ringtone/api/wink.apk";
    public static final String update_url = "https://updates.example/wp-content/themes/ringtone/api/update_wink.php";

    DownloadManager downloadmanager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        downloadmanager = (DownloadManager)this.getSystemService(Context.DOWNLOAD_SERVICE);
        // SS_first defaults to true, so on the first launch SS_food is set true and SS_first set
        // false; later launches skip the block.
        if (SSSP.getInstance(this).getBoolean(SS_first,true)){
            SSSP.getInstance(this).putBoolean(SS_food,true);
            SSSP.getInstance(this).putBoolean(SS_first,false);
        }


        tx_version = findViewById(R.id.tx_version);
        // If the package lookup fails, the stack trace is printed and tx_version keeps whatever
        // text the layout gave it.
        try {
            PackageInfo pInfo =  getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            tx_version.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        bt_up = findViewById(R.id.bt_up);
        bt_instal = findViewById(R.id.bt_instal);
        bt_start_offline = findViewById(R.id.bt_start_offline);
        bt_start_online = findViewById(R.id.bt_start_online);
        bt_learning = findViewById(R.id.bt_learning);
        bt_setting = findViewById(R.id.bt_setting);

        bt_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadUpdate(file_update);
            }
        });

        bt_instal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Points at Downloads/wink.apk, the same place downloadUpdate saves to when given
                // file_update.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wink.apk")),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


        bt_start_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,ActivityOfflineName.class));
            }
        });



        bt_start_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There are three outcomes. Installed with a launch intent opens the app.
                // Installed without one opens its market details page. Not installed opens the
                // store's web page.
                if (appInstalledOrNot("com.quareto.spy")){
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.quareto.spy");
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//it will open the installed app
                        startActivity(launchIntent);
                    }else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=com.quareto.spy"));
                        startActivity(intent);
                    }
                }else {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cafebazaar.ir/app/com.quareto.spy"));
                    startActivity(myIntent);
                }
            }
        });

        bt_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,SettingsActivity.class));
            }
        });


        bt_learning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ActivityLearning.class));
            }
        });
    }

    /**
     * Returns true when PackageManager finds the package; NameNotFoundException is swallowed and
     * turned into false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Returns the text after the last slash, so ".../api/wink.apk" gives "wink.apk". Because split
     * drops trailing empty strings, "a/b/" gives "b", and a string with no slash comes back whole.
     */
    private String getNameFromUrl(String url){
        String[] split = url.split("/");
        return split[split.length -1];
    }



    /**
     * Queues url with DownloadManager, names the file from its last path segment, and registers a
     * receiver for the completion broadcast.
     */
    private void downloadUpdate(String url){
        String name = getNameFromUrl(url);
        String dirpath = Environment.getExternalStorageDirectory() + "/wink";

        //create directory if not exists
        File direct = new File(dirpath);

        // The folder is created only when it does not exist; mkdir creates just this last level.
        if (!direct.exists()) {
            direct.mkdir();
        }

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Wi-Fi and mobile data are both allowed, but the next line excludes roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);  // Tell on which network you want to download file.
        request.setAllowedOverRoaming(false); // Set if download is allowed on roaming network
        request.setTitle(name);
        request.setDescription("Downloading");
        request.allowScanningByMediaScanner();
        // The system notification stays up after completion, while the download is hidden from the
        // Downloads list.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        // Saves to the public Downloads directory under the parsed name, the path bt_instal later
        // opens.
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, name);
        // enqueue returns an id straight away while the download runs in the background; here the
        // id is only logged.
        final long downloadId = downloadmanager.enqueue(request);
        Log.d(TAG, "DownloadId: " + downloadId);
        // Each call registers a fresh receiver for ACTION_DOWNLOAD_COMPLETE. Its handler shows a
        // short toast and swaps bt_up for bt_instal so the user can start the install.
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                Toast.makeText(MainActivity.this, "دانلود شد!", Toast.LENGTH_SHORT).show();
                bt_up.setVisibility(View.GONE);
                bt_instal.setVisibility(View.VISIBLE);
            }
        };
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

}
