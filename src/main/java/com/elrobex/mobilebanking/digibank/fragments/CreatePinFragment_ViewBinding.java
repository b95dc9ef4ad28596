/*
 * View binding for CreatePinFragment. The constructor assigns containerPin, btnNext and the twelve
 * pin fields from source. Each of the eleven keypad views (btn1 to btn9, btn0 and btn_clear) gets
 * a click listener that calls target.onClick, passing the clicked view and ImageView.class through
 * b_2.a, and each keypad view is kept in its own field here. The fragment's enterDigit reaches the
 * PIN fields through containerPin's children rather than through the pin1 to pin66 fields set
 * here.
 */
package com.elrobex.mobilebanking.digibank.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.elrobex.mobilebanking.hansonmitra.R;

public class CreatePinFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields and onClick the bindings use; the listeners capture the final target
   * parameter.
   */
  private CreatePinFragment target;

  /**
   * Each btnXView field keeps the view that received a listener, one per keypad button, so this
   * object holds references to all eleven.
   */
  private View btn1View;

  private View btn2View;

  private View btn3View;

  private View btn4View;

  private View btn5View;

  private View btn6View;

  private View btn7View;

  private View btn8View;

  private View btn9View;

  private View btn0View;

  private View btnClearView;

  public CreatePinFragment_ViewBinding(final CreatePinFragment target, View source) {
    this.target = target;

    View view;
    // Plain fields come first: containerPin and btnNext, then pin1 to pin6 and pin11 to pin66,
    // each looked up by its id in source.
    target.containerPin = b_2.a(source, R.id.containerPin, "field 'containerPin'", LinearLayout.class);
    target.btnNext = b_2.a(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.pin1 = b_2.a(source, R.id.pin1, "field 'pin1'", EditText.class);
    target.pin2 = b_2.a(source, R.id.pin2, "field 'pin2'", EditText.class);
    target.pin3 = b_2.a(source, R.id.pin3, "field 'pin3'", EditText.class);
    target.pin4 = b_2.a(source, R.id.pin4, "field 'pin4'", EditText.class);
    target.pin5 = b_2.a(source, R.id.pin5, "field 'pin5'", EditText.class);
    target.pin6 = b_2.a(source, R.id.pin6, "field 'pin6'", EditText.class);
    target.pin11 = b_2.a(source, R.id.pin11, "field 'pin11'", EditText.class);
    target.pin22 = b_2.a(source, R.id.pin22, "field 'pin22'", EditText.class);
    target.pin33 = b_2.a(source, R.id.pin33, "field 'pin33'", EditText.class);
    target.pin44 = b_2.a(source, R.id.pin44, "field 'pin44'", EditText.class);
    target.pin55 = b_2.a(source, R.id.pin55, "field 'pin55'", EditText.class);
    target.pin66 = b_2.a(source, R.id.pin66, "field 'pin66'", EditText.class);
    // Each keypad button follows the same three steps: look up the view by id with the "method
    // 'onClick'" description, store it in its field, and set a listener. Only the id and the field
    // change between blocks.
    view = b_2.a(source, R.id.btn1, "method 'onClick'");
    btn1View = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        // Every button forwards in the same way, so the fragment tells the keys apart only by the
        // clicked view's id inside onClick.
        target.onClick(b_2.a(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = b_2.a(source, R.id.btn2, "method 'onClick'");
    btn2View = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClick(b_2.a(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = b_2.a(source, R.id.btn3, "method 'onClick'");
    btn3View = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClick(b_2.a(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = b_2.a(source, R.id.btn4, "method 'onClick'");
    btn4View = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClick(b_2.a(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = b_2.a(source, R.id.btn5, "method 'onClick'");
    btn5View = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClick(b_2.a(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = b_2.a(source, R.id.btn6, "method 'onClick'");
    btn6View = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClick(b_2.a(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = b_2.a(source, R.id.btn7, "method 'onClick'");
    btn7View = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClick(b_2.a(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = b_2.a(source, R.id.btn8, "method 'onClick'");
    btn8View = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClick(b_2.a(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = b_2.a(source, R.id.btn9, "method 'onClick'");
    btn9View = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClick(b_2.a(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = b_2.a(source, R.id.btn0, "method 'onClick'");
    btn0View = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClick(b_2.a(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    // btn_clear is wired the same way as the digits; it acts as a delete only because the fragment
    // maps its id to "-1".
    view = b_2.a(source, R.id.btn_clear, "method 'onClick'");
    btnClearView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onClick(b_2.a(p0, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
  }
}
