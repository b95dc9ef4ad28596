/*
 * Collects a date range for an account history request and opens MutasiSuksesActivity with the
 * reply. Each date field is backed by its own Calendar. A picker dialog seeded from that calendar
 * writes the chosen day back into the calendar and into the field's dd/MM/yyyy text. The next
 * button checks the calendars in order: end not before start, start no more than 93 days ago, and
 * span no more than 31 days. It then converts the field text to MM/dd/yyyy and calls
 * HomeApi.getAccStatement, sending as session value the account name that LoginActivity stored from the
 * login reply's sessionId.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.Utils.ApiUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MutasiActivity extends Idle {
    private EditText fromDateField;
    private EditText toDateField;
    private Button nextButton;


    private ImageView backButton;

    /**
     * Both start at the moment the screen is created, and the pickers change only year, month and
     * day. The two calendars therefore keep the same time of day, and their difference is a whole
     * number of days apart from daylight-saving shifts.
     */
    private Calendar fromCalendar = Calendar.getInstance();
    private Calendar toCalendar = Calendar.getInstance();

    private Retrofit retrofit;
    private HomeApi transactionService;
    private JSONObject responseJson;

    private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            fromCalendar.set(Calendar.YEAR, year);
            fromCalendar.set(Calendar.MONTH, monthOfYear);
            fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateField(fromDateField, fromCalendar);
        }
    };

    private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            toCalendar.set(Calendar.YEAR, year);
            toCalendar.set(Calendar.MONTH, monthOfYear);
            toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDateField(toDateField, toCalendar);
        }
    };

    /**
     * Shared by both pickers; the pattern matches the initial text written in onCreate, so the
     * conversion before the request can parse either.
     */
    private void updateDateField(EditText dateField, Calendar calendar) {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        dateField.setText(sdf.format(calendar.getTime()));
    }
    // Disables the view for three seconds to block repeated taps.
    public static final boolean disableViewTemporarily(final View view) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread running click handlers.
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 3000);
        return true;
    }

    /**
     * Integer division truncates partial days: a start 93 days and some hours back gives 93 and
     * passes, while 94 full days fails. A start date after today gives a negative difference and
     * always passes.
     */
    private boolean isWithin93DaysFromToday(Calendar selectedDate) {
        Calendar today = Calendar.getInstance();
        long diff = today.getTimeInMillis() - selectedDate.getTimeInMillis();
        long diffDays = diff / (24 * 60 * 60 * 1000);
        return diffDays <= 93;
    }

    /**
     * Counts whole days between the calendars. With equal times of day, the 1st to the 1st of a
     * following 31-day month gives 31 and passes, while one more day gives 32 and is rejected.
     * Called only after the end has been checked not to precede the start.
     */
    private boolean isWithin31DayRange(Calendar fromDate, Calendar toDate) {
        long diff = toDate.getTimeInMillis() - fromDate.getTimeInMillis();
        long diffDays = diff / (24 * 60 * 60 * 1000);
        return diffDays <= 31;
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutasi);

        fromDateField    = (EditText) findViewById(R.id.from_date);
        toDateField      = (EditText) findViewById(R.id.to_date);
        nextButton       = (Button) findViewById(R.id.btn_next);

        backButton       = (ImageView) findViewById(R.id.btn_back);

        setButtonTint(nextButton, android.support.v4.content.ContextCompat.getColorStateList(this, R.color.colorBtnHistory));

        // Initial text is today, matching the two calendars, which also start at today.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        fromDateField.setText(sdf.format(new Date()));
        toDateField.setText(sdf.format(new Date()));

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                // Applied after finish so this screen leaves with the slide-down animation.
                overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
            }
        });

        retrofit = ApiUtils.createApiClient();
        transactionService = retrofit.create(HomeApi.class);

        fromDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(MutasiActivity.this, fromDateListener, fromCalendar.get(Calendar.YEAR),
                        fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        toDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(MutasiActivity.this, toDateListener, toCalendar.get(Calendar.YEAR),
                        toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                disableViewTemporarily(nextButton);

                // The checks run in this order, each showing its own message and stopping at the
                // first failure; the progress dialog is shown only once all pass.
                if (toCalendar.before(fromCalendar)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_tanggalAwalTanggalAkhir), Toast.LENGTH_LONG).show();
                    return;
                }


                if (!isWithin93DaysFromToday(fromCalendar)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_maxTanggal), Toast.LENGTH_LONG).show();
                    return;
                }

                if (!isWithin31DayRange(fromCalendar, toCalendar)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_rangeTanggal), Toast.LENGTH_LONG).show();
                    return;
                }

                progressDialog.show();

                String strFrom = fromDateField.getText().toString();
                String strTo = toDateField.getText().toString();

                // The service expects MM/dd/yyyy; the entered text is kept if it cannot be parsed.
                try {
                    // Day 25 of month 12, entered as 25/12 followed by the year, is sent as 12/25
                    // with the same year. Both strings are reassigned only after both parses
                    // succeed, so one bad field leaves both unconverted.
                    SimpleDateFormat dateInputFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date fromDate = dateInputFormat.parse(strFrom);
                    Date toDate = dateInputFormat.parse(strTo);

                    SimpleDateFormat dateOutputFormat = new SimpleDateFormat("MM/dd/yyyy");
                    strFrom = dateOutputFormat.format(fromDate).toString();
                    strTo = dateOutputFormat.format(toDate).toString();
                } catch (Exception e) {
                }


                // Arguments are the device key, the account name from UserConfigurations, the
                // stored agentId, and the converted start and end dates.
                Call<String> task = transactionService.getAccStatement(ApiUtils.getDeviceKey(getApplicationContext()), ((UserConfigurations) getApplication()).getAccountName(), EncryptedPrefs.readEncryptedPref("agentId",getApplicationContext()), strFrom, strTo);
                task.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        progressDialog.dismiss();

                        // A null body becomes "NULL Response", which JSONObject rejects, so that
                        // case ends in the JSONException toast.
                        String jsonStr = response.body() == null ? "NULL Response" : response.body().toString();

                        try {
                            responseJson = new JSONObject(jsonStr);
                            // Validity is decided by handleErrorResponse here, not by the
                            // handleResponseError used by the login and welcome screens; a false
                            // result leaves the user on this screen.
                            boolean isValid = ApiUtils.handleErrorResponse(jsonStr, getApplicationContext());

                            if (isValid) {
                                Intent intent = new Intent(getApplicationContext(), MutasiSuksesActivity.class);
                                intent.putExtra("res", jsonStr);

                                // The period label uses the displayed dd/MM/yyyy text, not the
                                // converted dates. Equal fields give a single date; otherwise the
                                // label is "from s/d to".
                                String from = fromDateField.getText().toString();
                                String to = toDateField.getText().toString();

                                if (from.equals(to)) {
                                    intent.putExtra("periode", from);
                                } else {
                                    String periode = from + " s/d " + to;
                                    intent.putExtra("periode", periode);
                                }

                                // This screen stays open beneath the result screen.
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Failures only hide the dialog and leave the form as it was.
                        progressDialog.dismiss();

                    }
                });
            }
        });
    }
}
