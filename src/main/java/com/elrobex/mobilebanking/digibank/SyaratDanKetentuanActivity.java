/*
 * Displays the terms and conditions from a bundled HTML asset in a WebView, and the next button
 * moves on to MainWelcome.
 */
package com.elrobex.mobilebanking.digibank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.elrobex.mobilebanking.digibank.Activities.Bases.BaseCompatActivity;
import com.elrobex.mobilebanking.hansonmitra.R;

public class SyaratDanKetentuanActivity extends BaseCompatActivity {
  WebView termsWebView;

  private Button nextButton;

  /**
   * Uses the same tap guard as the other screens: the view is disabled now and re-enabled by a
   * Handler post after 3000 ms, and the method always returns true.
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
    setContentView(R.layout.activity_syarat_dan_ketentuan);

    termsWebView = (WebView)findViewById(R.id.myWebView);
    // JavaScript is switched on before loadUrl so that any scripts in the asset page run when it
    // loads.
    termsWebView.getSettings().setJavaScriptEnabled(true);
    termsWebView.loadUrl("file:///android_asset/eula.html");

    nextButton = (Button) findViewById(R.id.btn_next);
    setButtonTint(nextButton, ContextCompat.getColorStateList(this, R.color.orange));
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        disableTemporarily(nextButton);

        Intent intent = new Intent(SyaratDanKetentuanActivity.this, MainWelcome.class);
        // This activity is not finished, so back from MainWelcome returns to the terms page.
        startActivity(intent);
      }
    });
  }
}
