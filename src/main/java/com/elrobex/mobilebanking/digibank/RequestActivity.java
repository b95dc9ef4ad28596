/*
 * Entry screen with two choices: one button opens the request form, and the other opens the
 * welcome screen with the extra "fromReqAktiv" set. Each button is disabled for three seconds
 * after a tap, and Back simply finishes this screen.
 */
package com.elrobex.mobilebanking.digibank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.elrobex.mobilebanking.digibank.Activities.Bases.BaseCompatActivity;
import com.elrobex.mobilebanking.hansonmitra.R;

public class RequestActivity extends BaseCompatActivity {

    private Button requestButton;
    private Button activateButton;

    /**
     * Disables the view and posts a Runnable that re-enables it after 3000 ms. It always returns
     * true.
     */
    public static final boolean disableForMoment(final View v) {
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                v.setEnabled(true);
            }
        }, 3000);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);

        requestButton = (Button) findViewById(R.id.btnRequest);
        // Only the request button gets the dark blue tint list from resources; the activate button
        // keeps the layout's styling.
        setButtonTint(requestButton, ContextCompat.getColorStateList(this, R.color.colorLakuPandaiDarkBlue));
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestActivity.disableForMoment(requestButton);
                Intent intent = new Intent(getApplicationContext(), RequestFormActivity.class);
                startActivity(intent);
            }
        });
        activateButton = (Button) findViewById(R.id.btnActivate);
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestActivity.disableForMoment(activateButton);
                Intent intent = new Intent(getApplicationContext(), MainWelcome.class);
                intent.putExtra("fromReqAktiv", "tanpa kirim sms");
                startActivity(intent);
            }
        });
    }

}
