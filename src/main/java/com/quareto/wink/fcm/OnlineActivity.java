/*
 * Fetches this device's Firebase Cloud Messaging registration token in the background, then logs
 * it and shows it in a toast. While that request runs, onCreate binds the views, puts a stored
 * name into the name field and lists every extra of the launching intent in the message view. The
 * token field is filled only by a successful callback, so the button's log shows null until the
 * fetch has finished and stays null if the fetch fails.
 */
package com.quareto.wink.fcm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quareto.wink.R;

public class OnlineActivity extends AppCompatActivity {
    private String TAG = "OnlineActivity_log";
    /**
     * Written only from the token callback, which can finish after onCreate returns.
     */
    private String token;
    private String FcmTocken;
    Button btnSubscribe;
    EditText edtTopic;
    EditText edtName;
    private TextView text_msg;
    SharedPreferences sh;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olnine);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On failure the field keeps its previous value, null on a fresh activity,
                        // and no toast is shown.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        token = task.getResult();
                        // Log and toast
                        Log.d(TAG, token);
                        Toast.makeText(OnlineActivity.this, token, Toast.LENGTH_SHORT).show();
                    }
                });


        text_msg = findViewById(R.id.text_msg);
        edtName=findViewById(R.id.edt_name);
        edtTopic=findViewById(R.id.edt_topic);
        btnSubscribe = findViewById(R.id.btn_subscribe);
        // getPreferences opens a preferences file that belongs to this activity alone, not to the
        // whole app.
        sh = getPreferences(MODE_PRIVATE);
        editor=sh.edit();
        // The default "" makes a missing key read as empty, so the field stays blank on first run.
        String name = sh.getString("name","");
        if(!name.equals("")){
            edtName.setText(name);
        }
        String msg ="";
        // With no extras the message view keeps its layout text.
        if (getIntent().getExtras() != null) {
            // Each key/value pair is added on a line of its own, in the Bundle's key order.
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d(TAG, "key: "+key+" value: "+value+"\n");
                msg += "key: "+key+" value:"+value+"\n";
            }
            text_msg.setText(msg);
        }
        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so an early click logs null.
                Log.d(TAG, "FcmTocken: " + token);
            }
        });
    }
}
