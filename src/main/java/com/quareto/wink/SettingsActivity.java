/*
 * Settings screen that mirrors four category switches (place, food, things, job) and an update
 * checkbox into boolean keys stored through SSSP. It shows the stored moneyKey credit and lets the
 * user open or refresh each category. Opening the place, things or job list requires moneyKey
 * above zero, while food opens directly. An update tap reads a per-category counter and a total
 * counter, increments both into fields, and passes them to requestWords. That method sends a GET
 * to the stored update_url and, on success, saves both counters, subtracts 1000 from moneyKey and
 * writes the returned array through DBManager.
 */
package com.quareto.wink;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quareto.wink.Activity.ActivityPurchas;
import com.quareto.wink.DB.DBManager;
import com.quareto.wink.library.SSHelper;
import com.quareto.wink.library.SSSP;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {

    View rl_place;
    View rl_food;
    View rl_things;
    View rl_job;
    private Switch sw_place , sw_food , sw_things , sw_job;
    private TextView message_pay , tx_credit;
    View bt_increase_credit ;
    private DBManager db;
    /**
     * Per-category update counters, copied from SSSP and incremented on each update tap; each
     * holds the value sent as number in the request. Only number_job has an explicit initializer,
     * and each one is overwritten before it is used.
     */
    private int number_place , number_things, number_job = 0 , number_food;
    /**
     * Total of update taps across all categories, set to number_update plus one on each tap. The
     * success callback in requestWords reads this field instead of a parameter, so it saves
     * whatever value the most recent tap set.
     */
    private int number_up = 0;
    /**
     * message is the toast text shown when a paid category list is opened with no credit.
     */
    private String TAG = "SettingsActivity_log" , message = "باید نرم افزار را خریده باشید";
    View up_place , up_food , up_things , up_job ;
    private CheckBox check_box_update ;
    private ProgressBar progressBar_up ;
    /**
     * Created lazily on the first requestWords call and reused afterwards.
     */
    private RequestQueue queue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Only the success path of requestWords uses this, opening and closing it around each
        // write.
        db = new DBManager(this);

        progressBar_up = findViewById(R.id.progressBar_up);
        tx_credit = findViewById(R.id.tx_credit);
        message_pay = findViewById(R.id.message_pay);
        bt_increase_credit = findViewById(R.id.bt_increase_credit);

        rl_place = findViewById(R.id.rl_place);
        rl_food = findViewById(R.id.rl_food);
        rl_things = findViewById(R.id.rl_thinghs);
        rl_job = findViewById(R.id.rl_job);

        up_place = findViewById(R.id.up_place);
        up_food = findViewById(R.id.up_food);
        up_things = findViewById(R.id.up_things);
        up_job = findViewById(R.id.up_job);

        sw_things = findViewById(R.id.sw_things);
        sw_place = findViewById(R.id.sw_place);
        sw_food = findViewById(R.id.sw_food);
        sw_job = findViewById(R.id.sw_job);

        check_box_update = findViewById(R.id.check_box_update);


        // Credit is read once here; after that, only the success callback in requestWords rewrites
        // tx_credit.
        int mainPoint = SSSP.getInstance(SettingsActivity.this).getInt("moneyKey", 0);
        tx_credit.setText(mainPoint +"$");

        // Each switch starts from its stored flag and is off when the key is absent. These states
        // are set before the listeners below are attached, so these setChecked calls do not write
        // back to SSSP.
        if (SSSP.getInstance(SettingsActivity.this).getBoolean("place", false)) {
            sw_place.setChecked(true);

        } else {
            sw_place.setChecked(false);

        }

        if (SSSP.getInstance(SettingsActivity.this).getBoolean("food", false)) {
            sw_food.setChecked(true);

        } else {
            sw_food.setChecked(false);
        }


        if (SSSP.getInstance(SettingsActivity.this).getBoolean("things", false)) {
            sw_things.setChecked(true);

        } else {
            sw_things.setChecked(false);
        }


        if (SSSP.getInstance(SettingsActivity.this).getBoolean("job", false)) {
            sw_job.setChecked(true);

        } else {
            sw_job.setChecked(false);

        }


        // A click listener is used, so the sleep flag is written only after a user click and
        // always matches the box's state at that moment.
        check_box_update.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Is the view now checked?
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    System.out.println("sleep");
                    SSSP.getInstance(SettingsActivity.this).putBoolean("sleep", true);

                } else {
                    // CheckBox is now unchecked
                    System.out.println("Un-Checked");
                    SSSP.getInstance(SettingsActivity.this).putBoolean("sleep", false);
                }

            }
        });



        // Each switch listener stores its new state under the matching key, keeping the stored
        // flag equal to the switch after every change.
        sw_place.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SSSP.getInstance(SettingsActivity.this).putBoolean("place", true);

                } else {
                    SSSP.getInstance(SettingsActivity.this).putBoolean("place", false);
                }

            }
        });


        sw_food.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SSSP.getInstance(SettingsActivity.this).putBoolean("food", true);

                } else {
                    SSSP.getInstance(SettingsActivity.this).putBoolean("food", false);
                }

            }
        });


        sw_things.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SSSP.getInstance(SettingsActivity.this).putBoolean("things", true);

                } else {
                    SSSP.getInstance(SettingsActivity.this).putBoolean("things", false);
                }

            }
        });



        sw_job.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SSSP.getInstance(SettingsActivity.this).putBoolean("job", true);

                } else {
                    SSSP.getInstance(SettingsActivity.this).putBoolean("job", false);
                }

            }
        });


        // The place, things and job lists need a positive credit. With zero or a negative
        // moneyKey, the hint label is made visible and a toast is shown instead. Credit is read
        // again on every click, so a balance changed since onCreate is respected.
        rl_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mainPoint = SSSP.getInstance(SettingsActivity.this).getInt("moneyKey", 0);
                if (mainPoint > 0) {
                    Intent intent = new Intent(SettingsActivity.this, ActivityList.class);
                    intent.putExtra("type", "place");
                    startActivity(intent);
                } else {
                    message_pay.setVisibility(View.VISIBLE);
                    Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }


        });


        // The food list opens without any credit check.
        rl_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, ActivityList.class);
                intent.putExtra("type", "food");
                startActivity(intent);
            }
        });

        rl_things.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mainPoint = SSSP.getInstance(SettingsActivity.this).getInt("moneyKey", 0);
                if (mainPoint > 0) {

                    Intent intent = new Intent(SettingsActivity.this, ActivityList.class);
                    intent.putExtra("type", "things");
                    startActivity(intent);

                } else {
                    message_pay.setVisibility(View.VISIBLE);
                    Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();
                }

            }
        });


        rl_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mainPoint = SSSP.getInstance(SettingsActivity.this).getInt("moneyKey", 0);
                if (mainPoint > 0) {
                    Intent intent = new Intent(SettingsActivity.this, ActivityList.class);
                    intent.putExtra("type", "job");
                    startActivity(intent);
                } else {
                    message_pay.setVisibility(View.VISIBLE);
                    Toast.makeText(SettingsActivity.this, message, Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The update flow first requires SSHelper.connect to report a connection, then a moneyKey
        // above -2000, so balances of 0 or -1000 proceed while -2000 is refused. Example:
        // number_update_place = 3 and number_update = 7 give number_place = 4 and number_up = 8.
        // The value 4 is sent, and both values are saved only if the request succeeds.
        up_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SSHelper.connect(getBaseContext())) {
                    int mainPoint = SSSP.getInstance(SettingsActivity.this).getInt("moneyKey", 0);
                    if (mainPoint > -2000) {
                        // Both response callbacks in requestWords hide the progress bar again.
                        progressBar_up.setVisibility(View.VISIBLE);
                        number_place = SSSP.getInstance(SettingsActivity.this).getInt("number_update_place", 0);
                        number_up = SSSP.getInstance(SettingsActivity.this).getInt("number_update", 0);
                        number_place = number_place + 1;
                        number_up = number_up + 1;

                        requestWords("place", "number_update_place", number_place);

                    } else {
                        Toast.makeText(SettingsActivity.this, "موجودی ناکافی", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getBaseContext(), "اینترنت روشن کنید!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Same flow as up_place, using number_update_food as the per-category counter and food as
        // the type.
        up_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SSHelper.connect(getBaseContext())) {
                    int mainPoint = SSSP.getInstance(SettingsActivity.this).getInt("moneyKey", 0);
                    if (mainPoint > -2000) {
                        progressBar_up.setVisibility(View.VISIBLE);
                        number_food = SSSP.getInstance(SettingsActivity.this).getInt("number_update_food", 0);
                        number_up = SSSP.getInstance(SettingsActivity.this).getInt("number_update", 0);
                        number_food = number_food + 1;
                        number_up = number_up + 1;

                        requestWords("food", "number_update_food", number_food);

                    } else {
                        Toast.makeText(SettingsActivity.this, "موجودی ناکافی", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getBaseContext(), "اینترنت روشن کنید!", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Same flow as up_place, using number_update_things as the per-category counter and things
        // as the type.
        up_things.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SSHelper.connect(getBaseContext())) {
                    int mainPoint = SSSP.getInstance(SettingsActivity.this).getInt("moneyKey", 0);
                    if (mainPoint > -2000) {
                        progressBar_up.setVisibility(View.VISIBLE);
                        number_things = SSSP.getInstance(SettingsActivity.this).getInt("number_update_things", 0);
                        number_up = SSSP.getInstance(SettingsActivity.this).getInt("number_update", 0);
                        number_things = number_things + 1;
                        number_up = number_up + 1;

                        requestWords("things", "number_update_things", number_things);

                    } else {
                        Toast.makeText(SettingsActivity.this, "موجودی ناکافی", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getBaseContext(), "اینترنت روشن کنید!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Same flow as up_place, using number_update_job as the per-category counter and job as
        // the type.
        up_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SSHelper.connect(getBaseContext())) {
                    int mainPoint = SSSP.getInstance(SettingsActivity.this).getInt("moneyKey", 0);
                    if (mainPoint > -2000) {
                        progressBar_up.setVisibility(View.VISIBLE);
                        number_job = SSSP.getInstance(SettingsActivity.this).getInt("number_update_job", 0);
                        number_up = SSSP.getInstance(SettingsActivity.this).getInt("number_update", 0);
                        number_job = number_job + 1;
                        number_up = number_up + 1;

                        requestWords("job", "number_update_job", number_job);

                    } else {
                        Toast.makeText(SettingsActivity.this, "موجودی ناکافی", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getBaseContext(), "اینترنت روشن کنید!", Toast.LENGTH_SHORT).show();
                }

            }
        });



        // Opens ActivityPurchas with no extras.
        bt_increase_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingsActivity.this, ActivityPurchas.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Fetches new entries for one category. type is both the query parameter and the JSON field
     * read from the reply, and type_update is the SSSP key that stores number on success. The URL
     * is the stored update_url, falling back to MainActivity.update_url, with the values appended
     * as is: type place and number 4 give ?type=place&number=4.
     */
    private void requestWords(String type, String type_update, int number) {


        Log.d(TAG, "requestWords type: " + type);


        // One request queue serves every update tap.
        if (queue == null)
            queue = Volley.newRequestQueue(this);

        StringRequest request = new StringRequest
                (
                        Request.Method.GET,

                        SSSP.getInstance(this).getString("update_url", MainActivity.update_url) + "?type=" + type + "&number=" + number,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                                Log.d(TAG, "Success ");
                                progressBar_up.setVisibility(View.GONE);

                                // Counters are committed only here, so a failed request leaves
                                // them unchanged and the next tap sends the same number again.
                                SSSP.getInstance(SettingsActivity.this).putInt(type_update, number);
                                SSSP.getInstance(SettingsActivity.this).putInt("number_update", number_up);
                                // Each update costs 1000 credits
                                int count = SSSP.getInstance(SettingsActivity.this).getInt("moneyKey", 0) - 1000;


                                // The subtraction has no floor. Starting from 0, successive
                                // successes give -1000 and then -2000, at which point the tap
                                // handlers refuse further updates.
                                tx_credit.setText(count + "$");
                                SSSP.getInstance(SettingsActivity.this).putInt("moneyKey", count);


                                // Parsing happens after the charge and counters are saved, so a
                                // reply with invalid JSON or without the type field still costs
                                // credit; the JSONException is only printed.
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // The field is read as a string and parsed a second time into
                                    // a JSONArray below.
                                    String words = jsonObject.getString(type);

                                    Log.d(TAG, "Success " + words);


                                    JSONArray jsonArray = new JSONArray(words);
                                    // An empty array skips the database entirely; otherwise
                                    // DBManager is opened for this single write and closed
                                    // straight after.
                                    if (jsonArray.length() > 0) {
                                        db.open();
                                        db.update_tables(type, jsonArray);
                                        db.close();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // An error only hides the progress bar; no counter or credit value
                                // is changed.
                                Log.d(TAG, "Error response " + error);
                                progressBar_up.setVisibility(View.GONE);
                            }

                        }
                ) {
            // The only header sent asks for a JSON reply.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("Accept", "application/json");
                return header;
            }
        };

        // Volley delivers both callbacks on the main thread, which is why they can update views
        // directly.
        queue.add(request);

    }

}
