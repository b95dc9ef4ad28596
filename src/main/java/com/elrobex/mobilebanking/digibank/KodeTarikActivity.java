/*
 * Inflates the activity_kode_tarik layout under the Idle base screen and keeps references to its
 * amount field and submit button.
 */
package com.elrobex.mobilebanking.digibank;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.hansonmitra.R;

public class KodeTarikActivity extends Idle {


    EditText amountInput;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kode_tarik);

        amountInput = (EditText) findViewById(R.id.eAmount);
        submitButton = (Button) findViewById(R.id.btnSubmit);



    }
}
