/*
 * Hosts the welcome screen: on first creation it places a MainWelcomeFragment in the fragment
 * container, and it ignores the back button.
 */
package com.elrobex.mobilebanking.digibank;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.elrobex.mobilebanking.digibank.fragments.MainWelcomeFragment;
import com.elrobex.mobilebanking.hansonmitra.R;

public class WelcomeActivity extends BaseFragmentActivity {

    public int counter = 0;
    public Bundle savedBundle;

    @Override
    public void onBackPressed(){
        // Back navigation is disabled on this screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.container_activity_welcome);

        if (findViewById(R.id.fragment_container) != null) {
            // After recreation the FragmentManager restores the existing fragment, so adding
            // another here would put a second copy in the container.
            if (savedInstanceState != null) {
                return;
            }

            MainWelcomeFragment welcomeFragment = new MainWelcomeFragment();
            // Put the welcome fragment into the 'fragment_container' FrameLayout
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, welcomeFragment);
            // Back presses are ignored by this activity, so this back stack entry is not popped by
            // the back button.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

}
