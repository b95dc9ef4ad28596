/*
 * Shows a date picker that starts on today and blocks later days, then writes the chosen day as
 * day/month/year text into an EditText that is looked up by its resource id name when the date is
 * set.
 */
package com.elrobex.mobilebanking.digibank.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);;
        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // c still holds the moment the dialog was built, so every day after today is greyed out.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        return datePickerDialog;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Write the chosen date into the input whose id name is passed as "idinput"
        month=month+1;
        // There is no zero padding: day 5 and month 3 give "5/3/" followed by the year.
        String strDate = day+"/"+month+"/"+year;
        // For an unknown id name getIdentifier returns 0, nothing is found and setText throws;
        // that exception, or a failed cast, is caught below and the input is left as it was.
        try{
            int resID = getResources().getIdentifier(getArguments().getString("idinput"),
                    "id", getActivity().getPackageName());
            EditText editText = (EditText) getActivity().findViewById(
                    resID
            );
            editText.setText(strDate);
        }catch (Exception e){

        }
    }
}
