/*
 * Confirms a finished admin update; the done button returns to HomeActivity.
 */
package com.elrobex.mobilebanking.digibank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.elrobex.mobilebanking.digibank.Activities.Bases.Idle;
import com.elrobex.mobilebanking.hansonmitra.R;

public class SuksesUpdateAdminActivity extends Idle {
  Button doneButton;

  /**
   * Turns the view off and back on 3000 ms later through a Handler on the current thread's looper;
   * the constant true result is not used.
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
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sukses_update_admin);
    doneButton = (Button) findViewById(R.id.btn_selesai);
    setButtonTint(doneButton, ContextCompat.getColorStateList(this, R.color.darkGreen));
    doneButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        disableTemporarily(doneButton);

        Intent intent = new Intent(SuksesUpdateAdminActivity.this, HomeActivity.class);
        startActivity(intent);
        // Finishing right after the start drops this screen from the back stack, so back from
        // HomeActivity does not land here again.
        finish();
      }
    });
  }
}
