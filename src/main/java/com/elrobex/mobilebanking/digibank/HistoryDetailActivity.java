/*
 * Shows the history detail layout and nothing more; everything else on this screen comes from
 * Idle.
 */
package com.elrobex.mobilebanking.digibank;

import android.os.Bundle;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.hansonmitra.R;

public class HistoryDetailActivity extends Idle {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history_detail);
    }
}
