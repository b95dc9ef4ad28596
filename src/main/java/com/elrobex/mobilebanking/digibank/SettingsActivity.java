/*
 * Settings screen with two tabs, admin and history, whose fragments share one container and are
 * switched by showing one and hiding the other. Tapping a tab swaps the fragments and swaps the
 * two tab backgrounds between the selected colour and gray. The header back button finishes this
 * screen with a slide animation, while the system Back key starts the home screen with CLEAR_TOP.
 */
package com.elrobex.mobilebanking.digibank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.digibank.fragments.SettingAdminFragment;
import com.elrobex.mobilebanking.digibank.fragments.SettingHistoryFragment;
import com.elrobex.mobilebanking.hansonmitra.R;

public class SettingsActivity extends Idle {
    private ImageView backButton;

    /**
     * Fresh instances are made with every activity object. After recreation, onCreate replaces
     * them with the ones the fragment manager restored.
     */
    private SettingHistoryFragment historyFragment = new SettingHistoryFragment();
    private SettingAdminFragment adminFragment = new SettingAdminFragment();
    @Override
    public void onBackPressed() {
        // If a home screen is already in the task, CLEAR_TOP removes the activities above it, this
        // one included. Otherwise a new home screen starts on top, since this screen does not call
        // finish() itself.
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final LinearLayout historyLayout = (LinearLayout) findViewById(R.id.history);
        final LinearLayout adminLayout = (LinearLayout) findViewById(R.id.admin);
        // Both fragments go into the same container in one transaction, with the admin tab shown
        // first and the history tab hidden. A recreated screen (saved state) gets them back from
        // the fragment manager by their tags instead.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.layoutFragment, historyFragment, "history")
                    .add(R.id.layoutFragment, adminFragment, "admin")
                    .show(adminFragment)
                    .hide(historyFragment)
                    .commit();
        } else {
            // Without this lookup, the tab clicks would show and hide the new, never-added
            // instances instead of the restored fragments.
            historyFragment = (SettingHistoryFragment) getSupportFragmentManager().findFragmentByTag("history");
            adminFragment = (SettingAdminFragment) getSupportFragmentManager().findFragmentByTag("admin");
        }

        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().show(historyFragment)
                        .hide(adminFragment)
                        .commit();
                // The selected tab gets colorAdmin and the other gets colorGrayTrans; the admin
                // handler below mirrors this.
                historyLayout.setBackgroundColor(getResources().getColor(R.color.colorAdmin));
                adminLayout.setBackgroundColor(getResources().getColor(R.color.colorGrayTrans));
            }
        });

        adminLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().show(adminFragment)
                        .hide(historyFragment)
                        .commit();
                adminLayout.setBackgroundColor(getResources().getColor(R.color.colorAdmin));
                historyLayout.setBackgroundColor(getResources().getColor(R.color.colorGrayTrans));
            }
        });


        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
            }
        });
    }
}
