/*
 * Connects CreatePinActivity to its layout. The constructor looks up each annotated view in the
 * given root and assigns it to the activity's fields. It then attaches click listeners to the
 * eleven keypad buttons, each forwarding to onClick(ImageView). The button views are kept in
 * fields so that unbind can later detach those listeners and drop every reference, leaving the
 * activity holding no views.
 */
package com.elrobex.mobilebanking.digibank;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrobex.mobilebanking.hansonmitra.R;

public class CreatePinActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that the bindings were already cleared.
   */
  private CreatePinActivity target;

  /**
   * Keypad button views, kept only so that unbind can remove their click listeners.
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

  /**
   * source must be a root that contains every bound id; the activity passes the first child of its
   * content frame, after setContentView.
   */
  public CreatePinActivity_ViewBinding(CreatePinActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another type raises an exception whose
    // message names the field, so the layout and the fields must stay in step.
    target.containerPin2 = Utils.findRequiredViewAsType(source, R.id.containerPin2, "field 'containerPin2'", LinearLayout.class);
    target.containerPin = Utils.findRequiredViewAsType(source, R.id.containerPin, "field 'containerPin'", LinearLayout.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.pin1 = Utils.findRequiredViewAsType(source, R.id.pin1, "field 'pin1'", EditText.class);
    target.pin2 = Utils.findRequiredViewAsType(source, R.id.pin2, "field 'pin2'", EditText.class);
    target.pin3 = Utils.findRequiredViewAsType(source, R.id.pin3, "field 'pin3'", EditText.class);
    target.pin4 = Utils.findRequiredViewAsType(source, R.id.pin4, "field 'pin4'", EditText.class);
    target.pin5 = Utils.findRequiredViewAsType(source, R.id.pin5, "field 'pin5'", EditText.class);
    target.pin6 = Utils.findRequiredViewAsType(source, R.id.pin6, "field 'pin6'", EditText.class);
    target.pin11 = Utils.findRequiredViewAsType(source, R.id.pin11, "field 'pin11'", EditText.class);
    target.pin22 = Utils.findRequiredViewAsType(source, R.id.pin22, "field 'pin22'", EditText.class);
    target.pin33 = Utils.findRequiredViewAsType(source, R.id.pin33, "field 'pin33'", EditText.class);
    target.pin44 = Utils.findRequiredViewAsType(source, R.id.pin44, "field 'pin44'", EditText.class);
    target.pin55 = Utils.findRequiredViewAsType(source, R.id.pin55, "field 'pin55'", EditText.class);
    target.pin66 = Utils.findRequiredViewAsType(source, R.id.pin66, "field 'pin66'", EditText.class);
    // This description appears only in the error message raised when btn1 is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn1, "method 'onClick'");
    btn1View = view;
    // DebouncingOnClickListener drops clicks on any debounced view until a re-enable, posted after
    // the accepted click, has run. A rapid double tap therefore enters one digit rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // castParam casts the clicked view to ImageView to match onClick's parameter, and throws
        // if a button is another view type.
        target.onClick(Utils.castParam(clickedView, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "method 'onClick'");
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(Utils.castParam(clickedView, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn3, "method 'onClick'");
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(Utils.castParam(clickedView, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn4, "method 'onClick'");
    btn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(Utils.castParam(clickedView, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn5, "method 'onClick'");
    btn5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(Utils.castParam(clickedView, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn6, "method 'onClick'");
    btn6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(Utils.castParam(clickedView, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn7, "method 'onClick'");
    btn7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(Utils.castParam(clickedView, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn8, "method 'onClick'");
    btn8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(Utils.castParam(clickedView, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn9, "method 'onClick'");
    btn9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(Utils.castParam(clickedView, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn0, "method 'onClick'");
    btn0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(Utils.castParam(clickedView, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
    // The clear button shares the same onClick; the activity maps its id to the delete marker.
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'onClick'");
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(Utils.castParam(clickedView, "doClick", 0, "onClick", 0, ImageView.class));
      }
    });
  }

  /**
   * Single use: a second call throws IllegalStateException. Fields are nulled so that the activity
   * does not keep the view tree alive after it is discarded.
   */
  @Override
  public void unbind() {
    CreatePinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerPin2 = null;
    target.containerPin = null;
    target.btnNext = null;
    target.pin1 = null;
    target.pin2 = null;
    target.pin3 = null;
    target.pin4 = null;
    target.pin5 = null;
    target.pin6 = null;
    target.pin11 = null;
    target.pin22 = null;
    target.pin33 = null;
    target.pin44 = null;
    target.pin55 = null;
    target.pin66 = null;

    // Listeners are removed before the references are dropped, so later taps on views that are
    // still attached no longer reach the activity.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    btn4View.setOnClickListener(null);
    btn4View = null;
    btn5View.setOnClickListener(null);
    btn5View = null;
    btn6View.setOnClickListener(null);
    btn6View = null;
    btn7View.setOnClickListener(null);
    btn7View = null;
    btn8View.setOnClickListener(null);
    btn8View = null;
    btn9View.setOnClickListener(null);
    btn9View = null;
    btn0View.setOnClickListener(null);
    btn0View = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
  }
}
