/*
 * Shows the registration success screen, which greets the customer by the name read from encrypted
 * preferences. Tapping the next button opens LoginActivity as the root of a fresh task. Back
 * presses are swallowed, so the button is the only way off this screen.
 */
package com.elrobex.mobilebanking.digibank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrobex.mobilebanking.digibank.Activities.Bases.BaseCompatActivity;
import com.elrobex.mobilebanking.digibank.prefs.EncryptedPrefs;
import com.elrobex.mobilebanking.hansonmitra.R;

public class SuksesRegistrasi extends BaseCompatActivity {
  private TextView customerNameView;
  private String customerName;
  private Button nextButton;

  /**
   * Disables the view, then posts a task on the calling thread's looper that re-enables it 3000 ms
   * later to damp repeated taps. It always returns true, and callers here ignore the result.
   */
  public static final boolean disableTemporarily(final View button) {
    button.setEnabled(false);

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        button.setEnabled(true);
      }
    }, 3000);

    return true;
  }

  @Override
  public void onBackPressed() {
    //Disable back key
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_registration_success);

    getSharedPreferences("UserPref", Context.MODE_PRIVATE);

    customerNameView = (TextView) findViewById(R.id.customerName);
    customerName = EncryptedPrefs.readEncryptedPref("customerName", getApplicationContext());
    customerNameView.setText("Hai, " + customerName);

    nextButton = (Button) findViewById(R.id.btn_next);
    setButtonTint(nextButton, ContextCompat.getColorStateList(this, R.color.darkGreen));
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        disableTemporarily(nextButton);

        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task before LoginActivity starts, so back
        // cannot return to the registration screens and no finish call is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
      }
    });
  }
}
