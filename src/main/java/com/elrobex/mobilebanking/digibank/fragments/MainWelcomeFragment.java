/*
 * Welcome screen that holds the user back until the terms are accepted. The host WelcomeActivity's
 * counter picks the mode: at 0 only the terms link shows, and at 1 the next button and checkbox
 * show. Tapping the link pushes SyaratKetentuanFragment, which sets counter to 1 and pushes a new
 * copy of this fragment. Tapping next pushes AktivasiFragment. Both moves go on the back stack.
 */
package com.elrobex.mobilebanking.digibank.fragments;

import android.os.Bundle;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrobex.mobilebanking.digibank.BaseFragment;
import com.elrobex.mobilebanking.digibank.WelcomeActivity;
import com.elrobex.mobilebanking.hansonmitra.R;

public class MainWelcomeFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.txt_syarat)
    TextView txtSyarat;
    @BindView(R.id.check_syarat)
    CheckBox checkSyarat;

    public WelcomeActivity activity;


    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_welcome, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // The button starts disabled so next can't be used before the box is ticked; the listener
        // below keeps enabled equal to the checked state.
        btnNext.setEnabled(false);
        checkSyarat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    btnNext.setEnabled(true);

                } else {
                    btnNext.setEnabled(false);
                }

            }
        });

        txtSyarat.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // The result of getActivity() must be a WelcomeActivity, or this cast throws.
        activity = (WelcomeActivity) getActivity();
        // A counter other than 0 or 1 leaves all three views as the layout declares them.
        if (activity.counter == 0) {
            btnNext.setVisibility(View.INVISIBLE);
            checkSyarat.setVisibility(View.INVISIBLE);
            txtSyarat.setVisibility(View.VISIBLE);
        } else if (activity.counter == 1) {
            btnNext.setVisibility(View.VISIBLE);
            checkSyarat.setVisibility(View.VISIBLE);
            txtSyarat.setVisibility(View.INVISIBLE);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceStae) {
        super.onCreate(savedInstanceStae);

    }

    @Override
    public void onClick(View view) {

        // An unrecognised view id returns before any transaction is opened.
        BaseFragment fragment;
        switch (view.getId()) {
            case R.id.btn_next:
                fragment = new AktivasiFragment();
                break;
            case R.id.txt_syarat:
                fragment = new SyaratKetentuanFragment();
                break;
            default:
                return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // Adding to the back stack makes back return to this screen rather than leave it.
        transaction.addToBackStack(null);
        transaction.commit();

    }
}
