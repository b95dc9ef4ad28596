/*
 * Terms and conditions screen reached from MainWelcomeFragment. Its only button marks the terms as
 * read by setting the host WelcomeActivity's counter to 1. It then pushes a new
 * MainWelcomeFragment, which at that counter shows the acceptance checkbox and the next button.
 */
package com.elrobex.mobilebanking.digibank.fragments;

import android.os.Bundle;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrobex.mobilebanking.digibank.BaseFragment;
import com.elrobex.mobilebanking.digibank.WelcomeActivity;
import com.elrobex.mobilebanking.hansonmitra.R;

public class SyaratKetentuanFragment extends BaseFragment implements View.OnClickListener{
    public WelcomeActivity activity;
    @BindView(R.id.btn_next)
    Button btnNext;


    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_syarat_dan_ketentuan, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        btnNext.setOnClickListener(this);
        // The terms are the bundled asset page that SyaratDanKetentuanActivity shows too.
        ((WebView) view.findViewById(R.id.myWebView)).loadUrl("file:///android_asset/eula.html");
        // activity is stored here for onClick, so a click is handled only after onViewCreated has
        // run.
        activity = (WelcomeActivity) getActivity();


    }


    @Override
    public void onClick(View view) {
        if (view.getId()== R.id.btn_next){
            // The counter must be set before the new fragment's onViewCreated reads it.
            activity.counter=1;
            MainWelcomeFragment fragment = new MainWelcomeFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            // The move is back-stacked, so back returns to this screen and then to the earlier
            // welcome screen.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
