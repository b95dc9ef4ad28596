package com.elrobex.mobilebanking.digibank;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the fragment-hosting screens: the support FragmentActivity.
 */
public class BaseFragmentActivity extends AppCompatActivity {
}
