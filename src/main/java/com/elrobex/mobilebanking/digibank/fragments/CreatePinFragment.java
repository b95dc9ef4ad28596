/*
 * PIN entry screen driven by an on-screen keypad: each keypad button id maps to a digit or to the
 * clear code "-1", and enterDigit writes that into the children of containerPin. currentPin is the
 * field that takes the next digit, and pinIndex is the child index it moves to after that. Both
 * step by two, so children 0, 2, 4, 6, 8 and 10 are used, and each of them must be an EditText for
 * the casts to hold.
 */
package com.elrobex.mobilebanking.digibank.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrobex.mobilebanking.digibank.BaseFragment;
import com.elrobex.mobilebanking.hansonmitra.R;

public class CreatePinFragment extends BaseFragment implements View.OnClickListener{

    EditText currentPin;
    @BindView(R.id.containerPin)
    LinearLayout containerPin;
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.pin1)
    EditText pin1;
    @BindView(R.id.pin2)
    EditText pin2;
    @BindView(R.id.pin3)
    EditText pin3;
    @BindView(R.id.pin4)
    EditText pin4;
    @BindView(R.id.pin5)
    EditText pin5;
    @BindView(R.id.pin6)
    EditText pin6;

    @BindView(R.id.pin11)
    EditText pin11;
    @BindView(R.id.pin22)
    EditText pin22;
    @BindView(R.id.pin33)
    EditText pin33;
    @BindView(R.id.pin44)
    EditText pin44;
    @BindView(R.id.pin55)
    EditText pin55;
    @BindView(R.id.pin66)
    EditText pin66;


    int pinStep = 1;

    /**
     * Child index of the field that follows currentPin, capped at 10, the last field used.
     */
    private int pinIndex = 0;
    private int pinCounter = 0;


    // Inflates the PIN layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_create_pin, container, false);

        return view;
    }

    // Binds the views and selects the first PIN field
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this,view);


        // Starts on child 0, with pinIndex already pointing at child 2, the next field.
        currentPin   = (EditText) containerPin.getChildAt(pinIndex);
        pinIndex += 2;


    containerPin.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pinIndex = 0;
        }
    });


        btnNext.setOnClickListener(this);
    }

    public void enterDigit(String s){
        // "-1" empties the last filled field and makes it the current one again, so the next digit
        // goes there; the cursor does not advance.
        if (s.equals("-1")) {
            // Trace: after three digits currentPin is the empty child 6, so it steps back to child
            // 4, clears it, and pinIndex becomes 6. After six digits child 10 already holds text,
            // so only that field is cleared and pinIndex stays 10.
            if (currentPin.length() == 0 && containerPin.indexOfChild(currentPin) > 0)
                currentPin = (EditText) containerPin.getChildAt(containerPin.indexOfChild(currentPin) - 2);
            currentPin.setText("");
            pinIndex = Math.min(containerPin.indexOfChild(currentPin) + 2, 10);
            return;
        }

        currentPin.setText(s);

        // Trace: digits fill children 0, 2, 4, 6, 8 and then 10. From the fifth digit on pinIndex
        // stays 10, so the sixth digit and any later one land in child 10, each overwriting the
        // one before.
        currentPin = (EditText) containerPin.getChildAt(pinIndex);

        if(pinIndex < 10) {
            pinIndex += 2;
        }


    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id){
            default:
                break;
        }
    }


    @OnClick
    public void onClick(ImageView imageView){
        int id = imageView.getId();
        String newDigit="";

        // Ids not listed return before enterDigit, so they change nothing.
        switch (id){
            case R.id.btn1:
                newDigit = "1";
                break;
            case R.id.btn2:
                newDigit = "2";
                break;
            case R.id.btn3:
                newDigit = "3";
                break;
            case R.id.btn4:
                newDigit = "4";
                break;
            case R.id.btn5:
                newDigit = "5";
                break;
            case R.id.btn6:
                newDigit = "6";
                break;
            case R.id.btn7:
                newDigit = "7";
                break;
            case R.id.btn8:
                newDigit = "8";
                break;
            case R.id.btn9:
                newDigit = "9";
                break;
            case R.id.btn0:
                newDigit = "0";
                break;
            case R.id.btn_clear:
                // The clear button passes "-1", which enterDigit treats as a delete.
                newDigit = "-1";
                break;
            default:
                return;
        }
        enterDigit(newDigit);
    }


}
