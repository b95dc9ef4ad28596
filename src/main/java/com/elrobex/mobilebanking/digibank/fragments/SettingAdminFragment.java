/*
 * Settings menu that lists the entries of AppConstants.changeOptions. Tapping the first entry
 * opens ChangePasswordActivity and the second opens ChangePinActivity. Each tap disables the whole
 * list for three seconds, so a quick second tap can't start the activity twice.
 */
package com.elrobex.mobilebanking.digibank.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrobex.mobilebanking.digibank.ChangePasswordActivity;
import com.elrobex.mobilebanking.digibank.ChangePinActivity;
import com.elrobex.mobilebanking.digibank.Utils.AppConstants;
import com.elrobex.mobilebanking.hansonmitra.R;

public class SettingAdminFragment extends Fragment {
    ListView listMenu;

    String[] menuItems = AppConstants.changeOptions;

    // Disables the view for three seconds to prevent repeated taps
    public static final boolean disableTemporarily(final View v) {
        v.setEnabled(false);
        // new Handler() needs a looper on the calling thread and posts the re-enable back to that
        // thread, so call this from the UI thread; the return value is always true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 3000L);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_admin_fragment, container, false);
        listMenu = (ListView) v.findViewById(R.id.list_menu);
        MenuAdapter adapter = new MenuAdapter();
        listMenu.setAdapter(adapter);
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> argView, View argView2, int argInt, long argLong) {
                // The list is disabled before dispatch, so even a tap on an unhandled position
                // locks it for three seconds.
                disableTemporarily(listMenu);
                Intent i;
                // Dispatch relies on position alone, because the adapter's getItem returns null
                // and getItemId returns 0; positions past 1 return without starting anything.
                switch (argInt) {
                    case 0:
                        i = new Intent(getActivity(), ChangePasswordActivity.class);
                        break;
                    case 1:
                        i = new Intent(getActivity(), ChangePinActivity.class);
                        break;
                    default:
                        return;
                }
                startActivity(i);
            }
        });
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceStae) {
        super.onCreate(savedInstanceStae);

    }

    /**
     * The row count equals menuItems.length, so the number of rows follows
     * AppConstants.changeOptions, while the click switch handles only the first two rows.
     */
    class MenuAdapter extends BaseAdapter {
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and its idTitle text is set to menuItems[i].
            view = getLayoutInflater().inflate(R.layout.list_history_admin, null);
            ((TextView)view.findViewById(R.id.idTitle)).setText(menuItems[i]);
            return view;
        }
    }
}
