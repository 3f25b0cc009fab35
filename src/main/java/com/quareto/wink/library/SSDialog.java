/*
 * Shows a yes/no prompt as an activity whose whole layout is built in code: a white panel four
 * fifths of the screen wide, holding a bold title, a message and a row of two text buttons aligned
 * to the end. The strings come from the intent extras on first creation, or from the saved state
 * on recreation, which onSaveInstanceState fills by copying those extras. Both buttons finish the
 * activity and return the STRING_I_NEED extra unchanged under "result"; yes returns RESULT_OK and
 * no returns RESULT_CANCELED, so the caller can tell which request was answered and how.
 */
package com.quareto.wink.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quareto.wink.R;

public class SSDialog extends AppCompatActivity {
    public Button yes;
    public Button no;
    public TextView txt_dia;
    int panelWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int pix16 = con_dp_to_pix(16);
        final int pix8 = con_dp_to_pix(8);
        Display display = getWindowManager().getDefaultDisplay();
        // Integer division runs first: a width of 1080 px gives 1080 / 5 = 216, times 4 = 864 px;
        // 1084 px also gives 864.
        panelWidth = display.getWidth() / 5 * 4;

        String STRING_I_NEED = null;
        // These placeholders are shown only when the intent has no extras at all; if extras exist
        // but a key is missing, getString returns null and the view is left empty.
        String st_title = "st_title";
        String st_msg = "st_msg";
        String st_yes = "st_yes";
        String st_no = "st_no";
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
            } else {
                STRING_I_NEED = extras.getString("STRING_I_NEED");
                // The title is read from the key "tv_inDate", so callers must put it under that
                // key.
                st_title = extras.getString("tv_inDate");
                st_msg = extras.getString("msg");
                st_yes = extras.getString("yes");
                st_no = extras.getString("no");
            }
        } else {
            STRING_I_NEED = (String) savedInstanceState.getSerializable("STRING_I_NEED");
            st_title = (String) savedInstanceState.getSerializable("tv_inDate");
            st_msg = (String) savedInstanceState.getSerializable("msg");
            st_yes = (String) savedInstanceState.getSerializable("yes");
            st_no = (String) savedInstanceState.getSerializable("no");
        }

        Log.d("SSDialog_log", "onCreate: " + st_title);
        LinearLayout ll_parent = new LinearLayout(this);
        ll_parent.setId(R.id.parent);
        ll_parent.setBackgroundColor(Color.WHITE);
        // The panel has a fixed width of panelWidth and a height that wraps its content.
        ll_parent.setLayoutParams(new LinearLayout.LayoutParams(panelWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll_parent.setOrientation(LinearLayout.VERTICAL);
        ll_parent.setPadding(pix16, pix16, pix16, pix16);

            SSTextView txt_title = new SSTextView(this);
            txt_title.setText(st_title);
            txt_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            txt_title.setPadding(pix8, pix8, pix8, pix8);
            SSTextView txt_msg = new SSTextView(this);
            txt_msg.setTextColor(getResources().getColor(R.color.black));
            txt_msg.setPadding(pix8, pix8, pix8, pix8);
            // Each line's height is multiplied by 1.5 and 1 px is added.
            txt_msg.setLineSpacing(1.0f, 1.5f);
            txt_msg.setText(st_msg);
            // btn dialog
            LinearLayout ll_btn_dia = new LinearLayout(this);
            RelativeLayout.LayoutParams lp_ll_btn_dia = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_btn_dia.setLayoutParams(lp_ll_btn_dia);
            ll_btn_dia.setOrientation(LinearLayout.HORIZONTAL);
            // END gravity pushes the buttons to the end side; "no" is added first, so "yes" sits
            // at the far end.
            ll_btn_dia.setGravity(Gravity.END);

            ll_parent.addView(txt_title);
            ll_parent.addView(txt_msg);
            ll_parent.addView(ll_btn_dia);
       
            SSTextView dia_no = new SSTextView(this);
            dia_no.setTextColor(getResources().getColor(R.color.black));
            dia_no.setPadding(pix8, pix8, pix8, pix8);
            dia_no.setText(st_no);
            SSTextView dia_yes = new SSTextView(this);
            dia_yes.setTextColor(getResources().getColor(R.color.colorAccent));
            dia_yes.setPadding(pix8, pix8, pix8, pix8);
            // Sizes are in sp by default, so the yes button is larger than the other texts.
            dia_yes.setTextSize(18);
            dia_yes.setText(st_yes);
            ll_btn_dia.addView(dia_no);
            ll_btn_dia.addView(dia_yes);

        setContentView(ll_parent);
        // A final copy lets both anonymous listeners capture the reassigned local.
        final String finalSTRING_I_NEED = STRING_I_NEED;
        dia_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", finalSTRING_I_NEED);
                // setResult must come before finish so that the caller receives this code and
                // data.
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        dia_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", finalSTRING_I_NEED);
                // Leaving by the back button sets no result, so the caller gets RESULT_CANCELED
                // with no data, unlike this button, which also returns "result".
                setResult(Activity.RESULT_CANCELED, returnIntent);
                finish();
            }
        });
    }
    @SuppressLint("ResourceAsColor")
    private int con_dp_to_pix(int dp) {
        float scale = this.getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5f);
    }

    // Recreation reads the values back under the intent's keys, so the intent's extras are saved.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets recreation find the same keys that onCreate reads from the intent.
        if (getIntent().getExtras() != null)
            outState.putAll(getIntent().getExtras());
    }
}
