/*
 * Activity that shows the generate_row layout at creation; it keeps no state and wires no views or
 * listeners.
 */
package com.elrobex.mobilebanking.digibank.Adapters;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elrobex.mobilebanking.hansonmitra.R;

public class GenerateRow extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generate_row);
    }
}
