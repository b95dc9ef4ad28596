/*
 * Shows the details of a generated withdrawal code from the intent extras: transaction date,
 * amount, code and fee, with the expiry split into day, month and year views. The info view is
 * hidden when the fee is zero or negative. Done opens the home screen.
 */
package com.elrobex.mobilebanking.digibank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.hansonmitra.R;

import java.math.BigDecimal;

public class GenerateKodeTarikSuksesActivity extends Idle {
    private Bundle extras;
    private Button doneButton;
    private TextView transactionDateView, amountView, generatedCodeView;
    private TextView feeView, infoView;
    private TextView dayView, monthView, yearView;

    // Disables the view for three seconds to block repeated taps.
    public static final boolean disableTemporarily(final View v) {
        v.setEnabled(false);
        Handler h = new Handler();
        Runnable r = new Runnable() { @Override public void run() { v.setEnabled(true); } };
        h.postDelayed(r, 3000);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_kode_tarik_sukses);

        transactionDateView = findViewById(R.id.transactionDate);
        amountView = findViewById(R.id.amount);
        generatedCodeView = findViewById(R.id.generatedCode);
        doneButton = findViewById(R.id.btn_selesai);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableTemporarily(doneButton);

                // HomeActivity is started without finishing this screen or clearing the task, so
                // this screen stays below it in the back stack.
                Intent intent = new Intent(GenerateKodeTarikSuksesActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });

        feeView = (TextView) findViewById(R.id.fee);
        infoView = (TextView) findViewById(R.id.info);

        dayView = (TextView) findViewById(R.id.generatedTanggal);
        monthView = (TextView) findViewById(R.id.generatedBulan);
        yearView = (TextView) findViewById(R.id.generatedTahun);

        extras = getIntent().getExtras();

        // The expiry must split on "-" into at least three parts, used in order as day, month and
        // year; fewer parts throw ArrayIndexOutOfBoundsException and a missing extra throws
        // NullPointerException.
        String[] parsedDate = extras.getString("expDate").toString().split("-");

        dayView.setText(parsedDate[0]);
        monthView.setText(parsedDate[1]);
        yearView.setText(parsedDate[2]);
        transactionDateView.setText(extras.getString("tDate"));
        amountView.setText(extras.getString("tAmount"));
        generatedCodeView.setText(extras.getString("kodeTarik"));
        feeView.setText(extras.getString("fee"));

        // Commas are stripped before parsing, so "2,500" becomes 2500; any other non-numeric text
        // makes the BigDecimal constructor throw NumberFormatException.
        String strFee = extras.getString("fee").toString().replaceAll(",", "");
        BigDecimal fee = new BigDecimal(strFee);

        if (fee.compareTo(BigDecimal.ZERO) <= 0) {
            infoView.setVisibility(View.GONE);
        }
    }
}
