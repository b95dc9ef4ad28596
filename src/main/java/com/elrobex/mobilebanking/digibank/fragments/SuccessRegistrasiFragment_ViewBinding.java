package com.elrobex.mobilebanking.digibank.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrobex.mobilebanking.hansonmitra.R;

/**
 * Binder that ButterKnife.bind constructs for SuccessRegistrasiFragment. Its constructor assigns
 * btn_next from the source view by id, so the button is set only after bind runs.
 */
public class SuccessRegistrasiFragment_ViewBinding implements Unbinder {
  private SuccessRegistrasiFragment target;

  public SuccessRegistrasiFragment_ViewBinding(SuccessRegistrasiFragment target, View source) {
    this.target = target;

    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
  }
}
