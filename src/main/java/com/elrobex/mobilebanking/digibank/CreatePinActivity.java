/*
 * Collects a six-digit PIN through an on-screen keypad and then either returns it to the caller or
 * uses it to sign a pending request. Keypad presses arrive through onClick(ImageView), which maps
 * each button to a digit or to the clear marker "-1" and hands it to handleKeyInput. That method
 * writes into the focused box and moves focus along one or two rows of boxes, tracked by
 * currentPin, activeContainer and the two index fields. The next button assembles and validates
 * the rows. An inactivity timer, restarted on every interaction and cancelled while the activity
 * is paused, sends the user to another screen after three minutes.
 */
package com.elrobex.mobilebanking.digibank;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrobex.mobilebanking.digibank.Activities.Bases.BaseCompatActivity;
import com.elrobex.mobilebanking.digibank.Configurations.UserConfigurations;
import com.elrobex.mobilebanking.digibank.network.RequestExecutor;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

import retrofit2.Call;

import java.util.HashMap;

public class CreatePinActivity extends BaseCompatActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Redirect run when the user has been idle; which screen it opens depends on the fromPass
     * extra and is chosen in onCreate.
     */
    Runnable timeoutRunnable;
    /**
     * Created in onCreate on the main thread. onUserInteraction, onPause and onResume cancel and
     * repost timeoutRunnable on it, so it must exist before any of them run.
     */
    Handler timeoutHandler;

    @BindView(R.id.containerPin2)
    LinearLayout containerPin2;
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

    /**
     * The box that receives the next digit. handleKeyInput re-reads it from the current focus
     * before writing, so a box picked by touch, in either row, is honoured.
     */
    EditText currentPin;

    TextView labelPin;

    int pinMode = 1;
    /**
     * Child positions, inside containerPin and containerPin2, of the last box used. Boxes are
     * expected at even child positions 0, 2, 4, 6, 8 and 10, so moving by one box means adding or
     * subtracting 2.
     */
    private int pin1Index = 0;
    private int pin2Index = 0;

    /**
     * Which row is being typed into, "pin1" or "pin2". It is set by the row click listeners in
     * onCreate and read by handleKeyInput to pick which index to update.
     */
    private String activeContainer = "pin1";

    private Context context;

    /**
     * Disables v and schedules re-enabling 3000 ms later on the calling thread's looper, so a
     * double tap on the next button cannot submit twice within three seconds. Always returns true.
     */
    public static final boolean disableViewTemporarily(final View v)
    {
        v.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 3000);
        return true;
    }

    @OnClick({R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn0, R.id.btn_clear})
    public void onClick(ImageView view) {
        String pin = "-1";
        // Any bound id outside this switch returns early. btn_clear passes "-1", the marker that
        // handleKeyInput treats as a delete.
        switch(view.getId()){
            case R.id.btn1 : pin = "1";
                break;
            case R.id.btn2 : pin = "2";
                break;
            case R.id.btn3 : pin = "3";
                break;
            case R.id.btn4 : pin = "4";
                break;
            case R.id.btn5 : pin = "5";
                break;
            case R.id.btn6 : pin = "6";
                break;
            case R.id.btn7 : pin = "7";
                break;
            case R.id.btn8 : pin = "8";
                break;
            case R.id.btn9 : pin = "9";
                break;
            case R.id.btn0 : pin = "0";
                break;
            case R.id.btn_clear: pin = "-1";
                break;
            default: return;
        }
        handleKeyInput(pin);
    }

    /**
     * For a digit, the row holding the focused box is clicked first, which runs that row's listener
     * and sets activeContainer to match; then that box's child position is stored.
     * Example: focus on child 4 of the first row and input "7": the box gets 7, pin1Index becomes
     * 6 and focus moves to child 6.
     */
    public void handleKeyInput(String input) {
        if (input != "-1") {
            // The cast requires the box's accessibility parent to be the row LinearLayout itself.
            LinearLayout _parent = (LinearLayout) getCurrentFocus().getParentForAccessibility();
            _parent.performClick(); currentPin = (EditText) getCurrentFocus();
            for (int i = 0; i <= _parent.getChildCount() - 1; i++){
                if (_parent.getChildAt(i).getId() == currentPin.getId()) {
                    if (activeContainer == "pin1") {
                        pin1Index = i;
                    }else{
                        pin2Index = i;
                    }
                }
            }

            currentPin.setText(input);

            // At the last box (child 10) of the first row, focus jumps to the first box of the
            // second row unless ignorekonfirm is set. With ignorekonfirm, currentPin is left
            // unchanged, so further digits overwrite the sixth box.
            if (activeContainer == "pin1") {
                if (pin1Index < 10 && activeContainer == "pin1") {
                    pin1Index = (pin1Index + 2);
                    currentPin = (EditText) containerPin.getChildAt(pin1Index);
                }else if(!getIntent().getExtras().containsKey("ignorekonfirm")){
                    pin2Index = 0;
                    activeContainer = "pin2";
                    currentPin = (EditText) containerPin2.getChildAt(pin2Index);
                }
            }else{
                // The second row steps the same way, but at child 10 focus stays put, so extra
                // digits overwrite its last box.
                if (pin2Index < 10 && activeContainer == "pin2") {
                    pin2Index = (pin2Index + 2);
                    currentPin = (EditText) containerPin2.getChildAt(pin2Index);
                }
            }

            currentPin.requestFocus();
        }else{
            // Delete path: erases the focused box. In the first row it then moves focus two
            // children back (child 4 goes to child 2, while child 0 stays at 0). In the second row
            // a clear on a box that was already empty erases the box before it and moves focus
            // there, so each clear deletes one digit, the last box included.
            currentPin = (EditText)getCurrentFocus();
            boolean wasEmpty = TextUtils.isEmpty(currentPin.getText());
            currentPin.setText("");
            LinearLayout _parent = (LinearLayout) currentPin.getParentForAccessibility();
            _parent.performClick();
            for (int i = 0; i <= _parent.getChildCount() - 1; i++){
                if (_parent.getChildAt(i).getId() == currentPin.getId()) {
                    if (activeContainer == "pin1") {
                        pin1Index = i;
                        if (i > 0)
                            pin1Index = (pin1Index - 2);
                        currentPin = (EditText) _parent.getChildAt(pin1Index);
                        currentPin.requestFocus();
                    }else{
                        pin2Index = i;
                        if (i > 0 && wasEmpty) {
                            pin2Index = (pin2Index - 2);
                            currentPin = (EditText) _parent.getChildAt(pin2Index);
                            currentPin.setText("");
                            currentPin.requestFocus();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pin);

        // getExtras() is dereferenced directly here and below, so the launching intent must carry
        // at least one extra. When label_pin is present, it replaces the heading text.
        if (getIntent().getExtras().containsKey("label_pin")) {
            labelPin = (TextView)findViewById(R.id.label_pin);
            String strKonfirmasi = getIntent().getStringExtra("label_pin");
            labelPin.setText(strKonfirmasi);
        }

        context = this;
        // Binding must happen before any bound field is used. currentPin then starts at the first
        // box of the first row, because pin1Index is 0.
        ButterKnife.bind(this, (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0)); // activity root view
        currentPin =  (EditText) containerPin.getChildAt(pin1Index);
        // Every box gets onTouch so that tapping it moves focus without opening the soft keyboard;
        // digits come only from the on-screen keypad.
        pin1.setOnTouchListener(this);
        pin2.setOnTouchListener(this);
        pin3.setOnTouchListener(this);
        pin4.setOnTouchListener(this);
        pin5.setOnTouchListener(this);
        pin6.setOnTouchListener(this);
        pin11.setOnTouchListener(this);
        pin22.setOnTouchListener(this);
        pin33.setOnTouchListener(this);
        pin44.setOnTouchListener(this);
        pin55.setOnTouchListener(this);
        pin66.setOnTouchListener(this);

        // With ignorekonfirm only one row is entered and the second row is hidden; handleKeyInput
        // then never moves into it.
        if (getIntent().getExtras().containsKey("ignorekonfirm"))
            containerPin2.setVisibility(View.GONE);

        // Both branches build the same idle redirect that clears the task, differing only in
        // target: RequestActivity when fromPass is present, LoginActivity otherwise.
        if (getIntent().hasExtra("fromPass")){
            timeoutHandler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(getApplicationContext(), RequestActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            };
        }else {
            timeoutHandler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            };
        }

        // First three-minute countdown, 180000 ms.
        timeoutHandler.postDelayed(timeoutRunnable, 1000 * 60 * 3);

        setButtonTint(btnNext, android.support.v4.content.ContextCompat.getColorStateList(this,R.color.darkYellow));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableViewTemporarily(btnNext);
                switch (v.getId()){
                    case R.id.btn_next:

                        // Empty boxes contribute nothing, so filling four boxes gives a
                        // four-character string.
                        String strPin1 = pin1.getText().toString() + pin2.getText().toString() + pin3.getText().toString() + pin4.getText().toString() + pin5.getText().toString() + pin6.getText().toString();
                        String strPin2 = pin11.getText().toString() + pin22.getText().toString() + pin33.getText().toString() + pin44.getText().toString() + pin55.getText().toString() + pin66.getText().toString();
                        // The second-row, length and match checks apply only with fromPass.
                        // Without it, any non-empty first row is accepted and the second row is
                        // ignored.
                        if (!TextUtils.isEmpty(strPin1)) {
                            if (getIntent().hasExtra("fromPass")) {
                                if (TextUtils.isEmpty(strPin2)) {
                                    Toast.makeText(getApplicationContext(), "Pin tidak boleh kosong", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (strPin1.length()<6 || strPin2.length()<6){
                                    Toast.makeText(getApplicationContext(), "Pin minimum 6 karakter", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (!strPin1.equals(strPin2)){
                                    Toast.makeText(getApplicationContext(), "Pin tidak sama", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }else{
                            Toast.makeText(getApplicationContext(), "Pin tidak boleh kosong", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // With post, the PIN is not returned. It is encrypted together with the
                        // headers' json value via encryptWithCounter and stored as the token
                        // header in the application's header map. The application's pending call
                        // is then executed with a progress dialog. The header map must contain a
                        // json entry.
                        if (getIntent().getExtras().containsKey("post")) {
                            HashMap<String, String> headers = ((UserConfigurations) getApplication()).getHeaders();
                            Call<String> pendingRequest = ((UserConfigurations) getApplication()).getPendingCall();

                            String encryptedToken = new EncryptedPrefs().encryptWithCounter(getApplicationContext(), strPin1, headers.get("json").toString().trim());
                            headers.put("token", encryptedToken);
                            ProgressDialog progress = new ProgressDialog(context);
                            progress.setMessage("Mohon tunggu");
                            progress.setCanceledOnTouchOutside(false);
                            RequestExecutor.execute(pendingRequest, context, progress);
                        } else {
                            // Otherwise the PIN goes back to the caller as the pin extra with
                            // RESULT_OK.
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("pin", strPin1);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                        break;
                }
            }
        });

        // handleKeyInput also fires these row listeners through performClick, which is how
        // activeContainer follows the focused row. Both listeners reset pin1Index; pin2Index is
        // recomputed from focus on the next key.
        containerPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pin1Index = 0;
                activeContainer = "pin1";
            }
        });

        containerPin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pin1Index = 0;
                activeContainer = "pin2";
            }
        });
    }

    /**
     * Any touch or key on the activity cancels the pending redirect and starts a fresh
     * three-minute wait.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler.postDelayed(timeoutRunnable, 1000 * 60 *3);
    }

    /**
     * Stops the countdown while the activity is not in front; onResume posts a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already posted one, so it is taken off first and only one redirect runs.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler.postDelayed(timeoutRunnable, 1000 * 60 *3);
    }

    /**
     * With fromPass, back is swallowed and this screen cannot be left that way. Otherwise the
     * caller receives RESULT_CANCELED with an empty pin extra.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("fromPass")){

        }else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("pin", "");
            setResult(RESULT_CANCELED, resultIntent);
            finish();

            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

        }
    }

    /**
     * Lets the box take focus and place its cursor from the touch while its input type is
     * TYPE_NULL, so no soft keyboard appears. The original type is then restored and the cursor
     * moved to the end. Returning true consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EditText edittext = (EditText) findViewById(v.getId());
        int inType = edittext.getInputType();       // backup the input type
        edittext.setInputType(InputType.TYPE_NULL); // disable soft input
        edittext.onTouchEvent(event);               // let the view handle the touch
        edittext.setInputType(inType);              // restore input type
        edittext.setSelection(edittext.getText().length());
        return true;
    }
}
