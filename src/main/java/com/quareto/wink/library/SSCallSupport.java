/*
 * Builds a contact-support screen entirely in code: a blue panel with a description, then three
 * rows for Telegram, mail and phone, each made of a grey icon box and a grey text box. The seven
 * strings come from the intent extras on first creation, or from the saved state on recreation,
 * which onSaveInstanceState fills by copying those extras under the same keys. Tapping a row hands
 * off to another app: a view of the Telegram address, a mail chooser or the dialer. The action
 * bar's up button returns to the parent activity.
 */
package com.quareto.wink.library;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.content.res.ResourcesCompat;

import com.quareto.wink.R;

public class SSCallSupport extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /********** Application Content *************/
        String main_description = null;
        // Every string starts null and stays null when there are no extras or a key is missing, so
        // the matching text view is left empty.
        String number_support = null;
        String number_text = null;
        String email_Address = null;
        String email_Text = null;
        String telegram_Address = null;
        String telegram_Text = null;
        // A null saved state means first creation, so the values come straight from the launching
        // intent.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
            } else {
                main_description = extras.getString("main_description");
                number_support = extras.getString("number_support");
                number_text = extras.getString("number_text");
                email_Address = extras.getString("email_address");
                email_Text = extras.getString("email_text");
                telegram_Address = extras.getString("telegram_address");
                telegram_Text = extras.getString("telegram_text");
            }
        } else {
            // On recreation the same keys are read back as Serializable and cast; the cast holds
            // because onSaveInstanceState stored the intent's String extras unchanged.
            main_description = (String) savedInstanceState.getSerializable("main_description");
            number_support = (String) savedInstanceState.getSerializable("number_support");
            number_text = (String) savedInstanceState.getSerializable("number_text");
            email_Address = (String) savedInstanceState.getSerializable("email_address");
            email_Text = (String) savedInstanceState.getSerializable("email_text");
            telegram_Address = (String) savedInstanceState.getSerializable("telegram_address");
            telegram_Text = (String) savedInstanceState.getSerializable("telegram_text");
        }

        // 8 dp of margin, converted to pixels by con_dp_to_pix.
        final int pixels = con_dp_to_pix(8);

        // Root container that fills the screen; the panel and the three rows stack vertically in
        // the order they are added.
        LinearLayout ll_bg = new LinearLayout(this);
        ll_bg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll_bg.setOrientation(LinearLayout.VERTICAL);

        LinearLayout ll_app = new LinearLayout(this);
        LinearLayout.LayoutParams params_ll_app = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The description panel is inset by 8 dp on every side.
        params_ll_app.setMargins(pixels, pixels, pixels, pixels);
        ll_app.setLayoutParams(params_ll_app);
        ll_app.setOrientation(LinearLayout.VERTICAL);
        ll_app.setBackgroundColor(getResources().getColor(R.color.blue_A200));

        SSTextView tv = new SSTextView(this);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setText(main_description);
        // Padding inside each box, for example 32 px at a density of 2.0.
        int pix16 = con_dp_to_pix(16);
        tv.setPadding(pix16, pix16, pix16, pix16);
        ll_app.addView(tv);

        ll_bg.addView(ll_app);


        /******************** Telegram ***************************/
        LinearLayout ll_Telegram = new LinearLayout(this);
        // Each row is horizontal: an icon box on the start side, then a text box.
        RelativeLayout.LayoutParams params_ll_Telegram = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_Telegram.setLayoutParams(params_ll_Telegram);
        ll_Telegram.setOrientation(LinearLayout.HORIZONTAL);
        ll_bg.addView(ll_Telegram);

        LinearLayout ll_icon_Telegram = new LinearLayout(this);
        // This one params object is reused for the icon boxes of all three rows, so a change here
        // affects every row.
        LinearLayout.LayoutParams params_ll_icon = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Start and end margins exist only from API 17, so older devices get only the values set
        // by setMargins below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params_ll_icon.setMarginStart(pixels);
            params_ll_icon.setMarginEnd(pixels);
        }
        // Adds the 8 dp top gap between rows; the left and right margins set here are zero.
        params_ll_icon.setMargins(0, pixels, 0, 0);
        ll_icon_Telegram.setLayoutParams(params_ll_icon);
        ll_icon_Telegram.setBackgroundColor(getResources().getColor(R.color.grey_200));
        ll_icon_Telegram.setPadding(pix16, pix16, pix16, pix16);

        ImageView iv_Telegram = new ImageView(this);
        // Context.getDrawable exists from API 21; older devices load the same vector through
        // ResourcesCompat with no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_Telegram.setImageDrawable(getDrawable(R.drawable.ic_baseline_send_24));
        } else {
            iv_Telegram.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_send_24, null));
        }
        ll_icon_Telegram.addView(iv_Telegram);
        ll_Telegram.addView(ll_icon_Telegram);

        LinearLayout ll_telegram_text = new LinearLayout(this);
        // Also reused by the mail and phone text boxes; MATCH_PARENT lets the text box take the
        // width left beside the icon.
        LinearLayout.LayoutParams params_ll_telegram_text = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params_ll_telegram_text.setMarginEnd(pixels);
        }
        params_ll_telegram_text.setMargins(0, pixels, 0, 0);
        ll_telegram_text.setLayoutParams(params_ll_telegram_text);
        ll_telegram_text.setBackgroundColor(getResources().getColor(R.color.grey_200));
        ll_telegram_text.setPadding(pix16, pix16, pix16, pix16);

        SSTextView tv_telegram_text = new SSTextView(this);
        tv_telegram_text.setTextColor(getResources().getColor(R.color.black));
        tv_telegram_text.setText(telegram_Text);
        ll_telegram_text.addView(tv_telegram_text);
        ll_Telegram.addView(ll_telegram_text);

        // The anonymous listener needs a final local, and telegram_Address is assigned more than
        // once, so it is copied.
        final String finaltelegram_Address = telegram_Address;
        // The listener is set on the whole row, so a tap on the icon or the text both open the
        // link.
        ll_Telegram.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The extra is parsed as a full URI, so it needs a scheme that some installed app
                // handles, or startActivity throws ActivityNotFoundException.
                intent.setData(Uri.parse(finaltelegram_Address));
                startActivity(intent);
            }
        });
        /********************* Telegram *************************/

        /********************* Mail *****************************/

        LinearLayout ll_mail = new LinearLayout(this);
        RelativeLayout.LayoutParams params_ll_mail = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_mail.setLayoutParams(params_ll_mail);
        ll_mail.setOrientation(LinearLayout.HORIZONTAL);
        ll_bg.addView(ll_mail);

        LinearLayout ll_icon_mail = new LinearLayout(this);
        ll_icon_mail.setLayoutParams(params_ll_icon);
        ll_icon_mail.setBackgroundColor(getResources().getColor(R.color.grey_200));
        ll_icon_mail.setPadding(pix16, pix16, pix16, pix16);

        ImageView iv_mail = new ImageView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_mail.setImageDrawable(getDrawable(R.drawable.ic_baseline_mail_outline_24));
        } else {
            iv_mail.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_mail_outline_24, null));
        }
        ll_icon_mail.addView(iv_mail);
        ll_mail.addView(ll_icon_mail);

        LinearLayout ll_mail_text = new LinearLayout(this);
        ll_mail_text.setLayoutParams(params_ll_telegram_text);
        ll_mail_text.setBackgroundColor(getResources().getColor(R.color.grey_200));
        ll_mail_text.setPadding(pix16, pix16, pix16, pix16);

        SSTextView tv_mail_text = new SSTextView(this);
        tv_mail_text.setTextColor(getResources().getColor(R.color.black));
        tv_mail_text.setText(email_Text);
        ll_mail_text.addView(tv_mail_text);
        ll_mail.addView(ll_mail_text);

        final String finalemail_Address = email_Address;
        ll_mail.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // fromParts builds a mailto URI from the address, encoding it as needed, and
                // SENDTO limits the chooser to apps that handle mail.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", finalemail_Address, null));
                // The subject and body are fixed Persian texts that prefill the message; only the
                // recipient comes from the extras.
                intent.putExtra(Intent.EXTRA_SUBJECT, "پشتیبانی جانما X");
                intent.putExtra(Intent.EXTRA_TEXT, "مشکل یا پیشنهاد خود را برای ما بفرستید");
                // The chooser lets the user pick a mail app on every tap.
                startActivity(Intent.createChooser(intent, "Send email..."));
            }
        });
        /******************* Mail *******************************/

        /****************** call *********************************/
        LinearLayout ll_call = new LinearLayout(this);
        RelativeLayout.LayoutParams params_ll_call = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_call.setLayoutParams(params_ll_call);
        ll_call.setOrientation(LinearLayout.HORIZONTAL);
        ll_bg.addView(ll_call);

        LinearLayout ll_icon_call = new LinearLayout(this);
        ll_icon_call.setLayoutParams(params_ll_icon);
        ll_icon_call.setBackgroundColor(getResources().getColor(R.color.grey_200));
        ll_icon_call.setPadding(pix16, pix16, pix16, pix16);

        ImageView iv_call = new ImageView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_call.setImageDrawable(getDrawable(R.drawable.ic_support));
        } else {
            iv_call.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_support, null));
        }
        ll_icon_call.addView(iv_call);
        ll_call.addView(ll_icon_call);

        LinearLayout ll_number_text = new LinearLayout(this);
        ll_number_text.setLayoutParams(params_ll_telegram_text);
        ll_number_text.setBackgroundColor(getResources().getColor(R.color.grey_200));
        ll_number_text.setPadding(pix16, pix16, pix16, pix16);

        SSTextView tv_number_text = new SSTextView(this);
        tv_number_text.setTextColor(getResources().getColor(R.color.black));
        tv_number_text.setText(number_text);
        ll_number_text.addView(tv_number_text);
        ll_call.addView(ll_number_text);

        final String finalnumber_support = number_support;
        ll_call.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills the number into the dialer and lets the user place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number extra is put after "tel:" unchanged, so it should hold only dialable
                // characters.
                intent.setData(Uri.parse("tel:" + finalnumber_support));
                startActivity(intent);
            }
        });
        /******************* call *****************************/

        setContentView(ll_bg);
        // The theme must provide a support action bar; otherwise getSupportActionBar returns null
        // and this line throws.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Converts dp to whole pixels by multiplying by the screen density and adding 0.5 before
     * truncation, which rounds to nearest: 8 dp at density 1.33 gives 10.64 + 0.5 = 11.14, so 11
     * px.
     */
    private int con_dp_to_pix(int dp) {
        float scale = this.getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5f);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes to the parent activity declared for this activity and finishes this one.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Recreation reads the values back under the intent's keys, so the intent's extras are saved.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no extras nothing extra is stored, and on recreation every string reads back as
        // null.
        if (getIntent().getExtras() != null)
            outState.putAll(getIntent().getExtras());
    }
}
