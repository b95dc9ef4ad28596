/*
 * Shows the transfer menu read from a string array and opens one of three transfer screens
 * according to the position of the tapped row.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.hansonmitra.R;

public class TransferListActivity extends Idle {

    /**
     * Row titles. Their order must match the switch cases below, because positions 0, 1 and 2 open
     * fixed screens.
     */
    String[] menuItems;
    private ListView listView;
    private ImageView backButton;

    /**
     * Disables v for 3000 ms through a Handler on the calling thread's Looper, so it must be
     * called on a thread that has one; it always returns true.
     */
    public static final boolean disableViewBriefly(final View v) {
        v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 3000);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_list);
        menuItems = getResources().getStringArray(R.array.menu_transfer);
        listView = (ListView)findViewById(R.id.listTransfer);
        backButton = (ImageView) findViewById(R.id.btn_back);

        // Closes this menu with a slide-down exit animation.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
            }
        });

        listView.setAdapter(new TransferMenuAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final ProgressDialog dialog = new ProgressDialog(TransferListActivity.this);
                // The whole list is disabled for 3 seconds so a double tap cannot open two
                // transfer screens.
                disableViewBriefly(listView);
                dialog.setIndeterminate(true);
                dialog.setMessage("Loading...");
                dialog.setCancelable(false);
                dialog.show();
                Intent intent;
                // Positions 0, 1 and 2 open TransferBankLainActivity,
                // TransferNomorHanphoneActivity and TransferBpdBaliActivity; in each case the
                // loading dialog is dismissed before the screen starts.
                switch(i){
                    case 0:
                        dialog.dismiss();
                        intent = new Intent(getApplicationContext(), TransferBankLainActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        dialog.dismiss();
                        intent = new Intent(getApplicationContext(), TransferNomorHanphoneActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        dialog.dismiss();
                        intent = new Intent(getApplicationContext(), TransferBpdBaliActivity.class);
                        startActivity(intent);
                        break;
                }

            }
        });

    }

    /**
     * Supplies one row per menuItems entry. The click listener switches on position alone, so the
     * null item and zero id play no part in navigation.
     */
    class TransferMenuAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            return menuItems.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call without reusing view; it gets the title at index
            // i and a right-arrow icon.
            View menuPilihan = getLayoutInflater().inflate(R.layout.menu_list_simple, null);
            TextView titleMenu = (TextView)menuPilihan.findViewById(R.id.idTitle);
            ImageView iconMenu = (ImageView)menuPilihan.findViewById(R.id.icon_right);
            iconMenu.setImageDrawable(getResources().getDrawable(R.drawable.ico_right_arrow_tf));
            titleMenu.setText(menuItems[i]);
            return menuPilihan;
        }
    }
}
