/*
 * Binder that ButterKnife.bind constructs for MainWelcomeFragment. Its constructor assigns
 * btnNext, txtSyarat and checkSyarat from the source view by id, so those fields are usable only
 * after bind runs in onViewCreated.
 */
package com.elrobex.mobilebanking.digibank.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrobex.mobilebanking.hansonmitra.R;

public class MainWelcomeFragment_ViewBinding implements Unbinder {
  private MainWelcomeFragment target;

  public MainWelcomeFragment_ViewBinding(MainWelcomeFragment target, View source) {
    this.target = target;

    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.txtSyarat = Utils.findRequiredViewAsType(source, R.id.txt_syarat, "field 'txtSyarat'", TextView.class);
    target.checkSyarat = Utils.findRequiredViewAsType(source, R.id.check_syarat, "field 'checkSyarat'", CheckBox.class);
  }
}
