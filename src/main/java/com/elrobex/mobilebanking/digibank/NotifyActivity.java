/*
 * Shows a completion screen whose done button sends the user back to HomeActivity in a fresh task,
 * whatever value the "goto" extra holds.
 */
package com.elrobex.mobilebanking.digibank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.hansonmitra.R;

public class NotifyActivity extends Idle {

    Button doneButton;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        extras = getIntent().getExtras();
        extras.containsKey("theme");

        doneButton = (Button) findViewById(R.id.btnSelesai);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent targetActivity;
                // Both the "home" case and the default open HomeActivity, so the extra only
                // chooses between identical targets.
                switch (extras.getString("goto")) {
                    case "home":
                        targetActivity = new Intent(getApplicationContext(), HomeActivity.class);
                        break;
                    default:
                        targetActivity = new Intent(getApplicationContext(), HomeActivity.class);
                }
                // CLEAR_TASK together with NEW_TASK clears every activity in the task before
                // HomeActivity starts, so pressing back cannot return to this screen or to the
                // flow that led here.
                targetActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(targetActivity);
            }
        });
    }
}
