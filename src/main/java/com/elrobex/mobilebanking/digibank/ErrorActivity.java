/*
 * Shows an error reply that ApiUtils could not handle on the screen it came from. The reply's
 * JSON arrives in the "json" extra; its fullMessage is shown, and the button ends the screen.
 */
package com.elrobex.mobilebanking.digibank;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrobex.mobilebanking.digibank.Activities.Bases.BaseCompatActivity;
import com.elrobex.mobilebanking.hansonmitra.R;

import org.json.JSONObject;

public class ErrorActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        TextView messageText = (TextView) findViewById(R.id.error_message);
        try {
            messageText.setText(new JSONObject(getIntent().getStringExtra("json")).optString("fullMessage"));
        } catch (Exception e) {
            messageText.setText(getIntent().getStringExtra("json"));
        }
        Button closeButton = (Button) findViewById(R.id.btn_next);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
