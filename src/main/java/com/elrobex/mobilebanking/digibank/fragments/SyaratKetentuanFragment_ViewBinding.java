/*
 * Binder that ButterKnife.bind constructs for SyaratKetentuanFragment. Its constructor assigns
 * btnNext from the source view by id, so the button is set only after bind runs.
 */
package com.elrobex.mobilebanking.digibank.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrobex.mobilebanking.hansonmitra.R;

public class SyaratKetentuanFragment_ViewBinding implements Unbinder {
  private SyaratKetentuanFragment target;

  public SyaratKetentuanFragment_ViewBinding(SyaratKetentuanFragment target, View source) {
    this.target = target;

    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }
}
