/*
 * Last registration screen. It greets the customer by the name stored in WelcomeActivity's
 * savedBundle. On next it starts LoginActivity in a fresh task, which discards the welcome flow.
 */
package com.elrobex.mobilebanking.digibank.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrobex.mobilebanking.digibank.LoginActivity;
import com.elrobex.mobilebanking.digibank.WelcomeActivity;
import com.elrobex.mobilebanking.hansonmitra.R;

public class SuccessRegistrasiFragment extends Fragment{
    String customerName;
    TextView customerNameView;
    @BindView(R.id.btn_next)
    Button btn_next;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_registration_success, container, false);
        customerNameView = (TextView) v.findViewById(R.id.customerName);
        WelcomeActivity welcomeActivity = (WelcomeActivity) getActivity();
        // savedBundle must be set before this view is created, because a null bundle makes the
        // next line throw.
        Bundle bundle = welcomeActivity.savedBundle;
        // Extract the data
        customerName = bundle.getString("customerName");
        // When the customerName key is missing, the greeting reads "Hai, null".
        customerNameView.setText("Hai, "+ customerName);
        ButterKnife.bind(this, v);
        return v;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // btn_next is assigned by a bind, so the listener can only be set after one has run.
        ButterKnife.bind(this, view);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so back
                // from the login screen can't return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("fromSukses", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceStae) {
        super.onCreate(savedInstanceStae);
    }
}
