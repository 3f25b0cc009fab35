package com.quareto.wink.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quareto.wink.MainActivity;
import com.quareto.wink.R;
import com.quareto.wink.library.SSSP;

import bazaar.billing.BazaarBilling;

/**
 * Buys credit through the store: one product that adds 1000 credit, what one word update costs.
 */
public class ActivityPurchas extends AppCompatActivity {
    public static final String SKU_CREDIT = "credit_1000";
    public static final int CREDIT = 1000;
    private TextView tx_credit_purchas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchas);
        tx_credit_purchas = findViewById(R.id.tx_credit_purchas);
        tx_credit_purchas.setText(SSSP.getInstance(this).getInt(MainActivity.moneyKey, 0) + "$");

        findViewById(R.id.bt_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BazaarBilling.purchase(ActivityPurchas.this, SKU_CREDIT, new BazaarBilling.PurchaseListener() {
                    @Override
                    public void onPurchaseResult(boolean paid) {
                        if (paid) {
                            int credit = SSSP.getInstance(ActivityPurchas.this).getInt(MainActivity.moneyKey, 0) + CREDIT;
                            SSSP.getInstance(ActivityPurchas.this).putInt(MainActivity.moneyKey, credit);
                            tx_credit_purchas.setText(credit + "$");
                        } else {
                            Toast.makeText(ActivityPurchas.this, "خرید انجام نشد!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
