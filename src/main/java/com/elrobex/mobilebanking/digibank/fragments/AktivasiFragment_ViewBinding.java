/*
 * ButterKnife view binding for AktivasiFragment, reached through ButterKnife.bind(this, view) in
 * its onViewCreated. The constructor looks up each of the nine views by id in source and stores it
 * in the fragment's matching package-visible field.
 */
package com.elrobex.mobilebanking.digibank.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrobex.mobilebanking.hansonmitra.R;

public class AktivasiFragment_ViewBinding implements Unbinder {
  private AktivasiFragment target;

  public AktivasiFragment_ViewBinding(AktivasiFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from source or the view is not of the given class.
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editNama = Utils.findRequiredViewAsType(source, R.id.eNama, "field 'editNama'", EditText.class);
    target.editTanggalLahir = Utils.findRequiredViewAsType(source, R.id.eTglLahir, "field 'editTanggalLahir'", EditText.class);
    target.kode1 = Utils.findRequiredViewAsType(source, R.id.kode1, "field 'kode1'", EditText.class);
    target.kode2 = Utils.findRequiredViewAsType(source, R.id.kode2, "field 'kode2'", EditText.class);
    target.kode3 = Utils.findRequiredViewAsType(source, R.id.kode3, "field 'kode3'", EditText.class);
    target.kode4 = Utils.findRequiredViewAsType(source, R.id.kode4, "field 'kode4'", EditText.class);
    target.eKode = Utils.findRequiredViewAsType(source, R.id.eKode, "field 'eKode'", EditText.class);
  }
}
