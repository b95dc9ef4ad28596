/*
 * Lets the user pick a from date and a to date, checks them, and requests the transaction history
 * for that span. The two Calendar fields are what the checks read, while the two EditTexts show
 * the same dates as dd/MM/yyyy text, and that text is what gets sent. Each date listener updates
 * its calendar and its text together. On a successful response the raw body and both date strings
 * go to HistorySuksesActivity. A failed rule shows a toast instead.
 */
package com.elrobex.mobilebanking.digibank.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.BaseFragment;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.HistorySuksesActivity;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
import com.elrobex.mobilebanking.digibank.Utils.DateValidator;
import com.elrobex.mobilebanking.digibank.api.HomeApi;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SettingHistoryFragment extends BaseFragment {
    private Retrofit retrofit;

    private EditText fromDateInput;
    private EditText toDateInput;

    /**
     * Both calendars start at the moment the fragment is created, which matches the today text set
     * in onCreateView; the pickers change only year, month and day, so the time of day stays.
     */
    private Calendar fromCalendar = Calendar.getInstance();
    private Calendar toCalendar = Calendar.getInstance();
    private Button btnSearch;
    private HomeApi apiService;

    private void setDateText(EditText et, Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        et.setText(sdf.format(calendar.getTime()));
    }

    // The date may lie at most 93 days before today
    private boolean isWithinMaxRange(Calendar date){
        long fromTimeInMillis = Calendar.getInstance().getTimeInMillis();
        long toTimeInMillis = date.getTimeInMillis();

        long timeDelta = fromTimeInMillis - toTimeInMillis;
        // Integer division truncates: a date 93 days and 20 hours ago gives 93 and passes, while
        // 94 full days fails; a future date gives a negative delta and also passes.
        long daysDelta = timeDelta/(1000*60*60*24);

        return daysDelta<=93;
    }

    // The range between both dates may span at most 31 days
    private boolean isWithinRange(Calendar fromDate, Calendar toDate) {
        long fromTimeInMillis = fromDate.getTimeInMillis();
        long toTimeInMillis = toDate.getTimeInMillis();

        long timeDelta = toTimeInMillis - fromTimeInMillis;
        // Truncation applies here too: a span of exactly 31 days passes and 32 fails. An earlier
        // check rejects a to date before the from date, so the delta is not negative when this
        // runs.
        long daysDelta = timeDelta/(1000*60*60*24);

        return daysDelta<=31;
    }

    private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only the date fields change, and the text is rewritten so the request sends the date
            // that was picked.
            fromCalendar.set(Calendar.YEAR, year);
            fromCalendar.set(Calendar.MONTH, monthOfYear);
            fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDateText(fromDateInput, fromCalendar);
        }
    };

    private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            toCalendar.set(Calendar.YEAR, year);
            toCalendar.set(Calendar.MONTH, monthOfYear);
            toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDateText(toDateInput, toCalendar);
        }
    };


    // Disables the view for three seconds to prevent repeated taps
    public static final boolean disableTemporarily(final View v) {
        v.setEnabled(false);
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
        View v = inflater.inflate(R.layout.setting_history_fragment, container, false);
        fromDateInput = (EditText) v.findViewById(R.id.from_date);
        toDateInput = (EditText) v.findViewById(R.id.to_date);
        // Uses the same dd/MM/yyyy pattern as setDateText, so the starting text matches what the
        // listeners later write.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        fromDateInput.setText(sdf.format(new Date()));
        toDateInput.setText(sdf.format(new Date()));
        btnSearch = (Button) v.findViewById(R.id.btn_next);
        Context context = getActivity().getApplicationContext();
        applyButtonTint(btnSearch, ContextCompat.getColorStateList(context, R.color.greenWelcome));
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        // The user can't dismiss the dialog; it closes only in onResponse or onFailure.
        progressDialog.setCancelable(false);
        fromDateInput.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The picker opens on the date fromCalendar holds now, so reopening it shows the
                // last choice.
                DatePickerDialog dpd = new DatePickerDialog(
                        getContext(),
                        fromDateListener,
                        fromCalendar.get(Calendar.YEAR),
                        fromCalendar.get(Calendar.MONTH),
                        fromCalendar.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show();

            }
        });
        toDateInput.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                DatePickerDialog dpd = new DatePickerDialog(
                        getContext(),
                        toDateListener,
                        toCalendar.get(Calendar.YEAR),
                        toCalendar.get(Calendar.MONTH),
                        toCalendar.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show();

            }
        });
        retrofit = ApiUtils.createApiClient();
        apiService = retrofit.create(HomeApi.class);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is locked for three seconds, but the checks below still run for this
                // tap.
                disableTemporarily(btnSearch);
                // Default message, shown when no flagged rule fails but the span is longer than 31
                // days.
                int errMsgId = R.string.error_rangeTanggal;;
                boolean isError = false;
                Context context = getActivity().getApplicationContext();

                // Rules are checked in order, and only the first failure sets the message: to
                // before from, then DateValidator.isValidDate on the to date, then the 93-day
                // limit on the from date.
                if (toCalendar.before(fromCalendar)){
                    isError = true;
                    errMsgId = R.string.error_tanggalAwalTanggalAkhir;
                }
                else if (!DateValidator.isValidDate(toCalendar)) {
                    isError = true;
                    errMsgId = R.string.error_tanggalSampai;
                }
                else if (!isWithinMaxRange(fromCalendar)){
                    isError = true;
                    errMsgId = R.string.error_maxTanggal;
                }

                // isWithinRange runs only when no earlier rule failed, so the toast for a span
                // that is too long uses the default message.
                if (!isError && isWithinRange(fromCalendar, toCalendar)) {
                    progressDialog.show();
                            // The request carries the device key, the account name from the
                            // UserConfigurations application, the stored agentId and both dates in
                            // their displayed dd/MM/yyyy text.
                            Call<String> call = apiService.getHistory(
                        ApiUtils.getDeviceKey(context),
                        ((UserConfigurations) getActivity().getApplication()).getAccountName(),
                        EncryptedPrefs.readEncryptedPref("agentId", getActivity()),
                        fromDateInput.getText().toString(),
                        toDateInput.getText().toString()
                            );
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            progressDialog.dismiss();
                            String res;
                            // A null from response.body() becomes the text "NULL Response", so
                            // handleErrorResponse always receives a string.
                            if (response.body()==null) res = "NULL Response"; else
                                res = response.body().toString();
                            // The result screen opens only when ApiUtils.handleErrorResponse
                            // returns true for this text.
                            if (ApiUtils.handleErrorResponse(
                                    res,
                                    getContext().getApplicationContext()
                            )){
                                Intent i = new Intent(getActivity().getApplicationContext(), HistorySuksesActivity.class);
                                i.putExtra("res",res);
                                i.putExtra("fromDate", fromDateInput.getText().toString());
                                i.putExtra("endDate", toDateInput.getText().toString());
                                startActivity(i);
                            }
                        }
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // On failure the dialog closes and nothing else is shown; the user can
                            // tap search again once the three-second lock ends.
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(context, getString(errMsgId), Toast.LENGTH_LONG).show();
                }
            }
        });
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceStae) {
        super.onCreate(savedInstanceStae);
    }
}
