/*
 * Binds an RGBCWSceneFragment to its layout with ButterKnife for five channels named red, green,
 * blue, white1 and white2. Each channel is bound as a text view, a minus button, a seek bar and an
 * add button. The constructor finds those twenty views by resource id and writes them into the
 * fragment. It also gives each of the ten buttons a debounced listener that calls the fragment's
 * onViewClicked with the clicked view. This object keeps the fragment and its own copies of the
 * ten button views, so that unbind, which may run only once, can null the fragment's fields and
 * then detach every listener.
 */
package com.fenlerix.sutudengjv.activity.Scene;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlerix.sutudengjv.R;

public class RGBCWSceneFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind, and is null afterwards.
   */
  private RGBCWSceneFragment target;

  /**
   * Ten saved button references, two per channel, used only by unbind to remove listeners after
   * the fragment's own fields are nulled.
   */
  private View rlRedMinusClickView;
  private View rlRedAddClickView;
  private View rlGreenMinusClickView;
  private View rlGreenAddClickView;
  private View rlBlueMinusClickView;
  private View rlBlueAddClickView;
  private View rlWhite1MinusClickView;
  private View rlWhite1AddClickView;
  private View rlWhite2MinusClickView;
  private View rlWhite2AddClickView;

  /**
   * Lookups throw IllegalStateException naming the field if an id is absent or its view has
   * another class. target is final so the anonymous listeners can capture it.
   */
  public RGBCWSceneFragment_ViewBinding(final RGBCWSceneFragment target, View source) {
    this.target = target;

    target.tvRedNum = Utils.findRequiredViewAsType(source, R.id.tvRedNum, "field 'tvRedNum'", TextView.class);
    // Each button is fetched as a View, cast into the fragment field and saved here, so the cast
    // field and the saved reference point at one object.
    View view = Utils.findRequiredView(source, R.id.rlRedMinus, "field 'rlRedMinus' and method 'onViewClicked'");
    target.rlRedMinus = Utils.castView(view, R.id.rlRedMinus, "field 'rlRedMinus'", RelativeLayout.class);
    rlRedMinusClickView = view;
    // All ten listeners forward to onViewClicked. The clicked view is passed along, so the handler
    // gets what it needs to tell, for example, rlRedAdd from rlRedMinus.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekRed = Utils.findRequiredViewAsType(source, R.id.seekRed, "field 'seekRed'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rlRedAdd, "field 'rlRedAdd' and method 'onViewClicked'");
    target.rlRedAdd = Utils.castView(view, R.id.rlRedAdd, "field 'rlRedAdd'", RelativeLayout.class);
    rlRedAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGreenNum = Utils.findRequiredViewAsType(source, R.id.tvGreenNum, "field 'tvGreenNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlGreenMinus, "field 'rlGreenMinus' and method 'onViewClicked'");
    target.rlGreenMinus = Utils.castView(view, R.id.rlGreenMinus, "field 'rlGreenMinus'", RelativeLayout.class);
    rlGreenMinusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekGreen = Utils.findRequiredViewAsType(source, R.id.seekGreen, "field 'seekGreen'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rlGreenAdd, "field 'rlGreenAdd' and method 'onViewClicked'");
    target.rlGreenAdd = Utils.castView(view, R.id.rlGreenAdd, "field 'rlGreenAdd'", RelativeLayout.class);
    rlGreenAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The blue and white channels bind tvBlue, tvWhite1 and tvWhite2, whose names do not end in
    // Num as tvRedNum and tvGreenNum do; they match their resource ids.
    target.tvBlue = Utils.findRequiredViewAsType(source, R.id.tvBlue, "field 'tvBlue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlBlueMinus, "field 'rlBlueMinus' and method 'onViewClicked'");
    target.rlBlueMinus = Utils.castView(view, R.id.rlBlueMinus, "field 'rlBlueMinus'", RelativeLayout.class);
    rlBlueMinusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekBlue = Utils.findRequiredViewAsType(source, R.id.seekBlue, "field 'seekBlue'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rlBlueAdd, "field 'rlBlueAdd' and method 'onViewClicked'");
    target.rlBlueAdd = Utils.castView(view, R.id.rlBlueAdd, "field 'rlBlueAdd'", RelativeLayout.class);
    rlBlueAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWhite1 = Utils.findRequiredViewAsType(source, R.id.tvWhite1, "field 'tvWhite1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlWhite1Minus, "field 'rlWhite1Minus' and method 'onViewClicked'");
    target.rlWhite1Minus = Utils.castView(view, R.id.rlWhite1Minus, "field 'rlWhite1Minus'", RelativeLayout.class);
    rlWhite1MinusClickView = view;
    // Debouncing ignores a tap that arrives before the listener re-enables itself on the main
    // thread, so rapid taps on a step button may call onViewClicked fewer times than the button
    // was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekWhite1 = Utils.findRequiredViewAsType(source, R.id.seekWhite1, "field 'seekWhite1'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rlWhite1Add, "field 'rlWhite1Add' and method 'onViewClicked'");
    target.rlWhite1Add = Utils.castView(view, R.id.rlWhite1Add, "field 'rlWhite1Add'", RelativeLayout.class);
    rlWhite1AddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWhite2 = Utils.findRequiredViewAsType(source, R.id.tvWhite2, "field 'tvWhite2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlWhite2Minus, "field 'rlWhite2Minus' and method 'onViewClicked'");
    target.rlWhite2Minus = Utils.castView(view, R.id.rlWhite2Minus, "field 'rlWhite2Minus'", RelativeLayout.class);
    rlWhite2MinusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekWhite2 = Utils.findRequiredViewAsType(source, R.id.seekWhite2, "field 'seekWhite2'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rlWhite2Add, "field 'rlWhite2Add' and method 'onViewClicked'");
    target.rlWhite2Add = Utils.castView(view, R.id.rlWhite2Add, "field 'rlWhite2Add'", RelativeLayout.class);
    rlWhite2AddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RGBCWSceneFragment target = this.target;
    // A second unbind throws here, since the first one set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty fields are nulled, so the fragment no longer holds views after unbind, and
    // fragment code that reads them later gets null.
    target.tvRedNum = null;
    target.rlRedMinus = null;
    target.seekRed = null;
    target.rlRedAdd = null;
    target.tvGreenNum = null;
    target.rlGreenMinus = null;
    target.seekGreen = null;
    target.rlGreenAdd = null;
    target.tvBlue = null;
    target.rlBlueMinus = null;
    target.seekBlue = null;
    target.rlBlueAdd = null;
    target.tvWhite1 = null;
    target.rlWhite1Minus = null;
    target.seekWhite1 = null;
    target.rlWhite1Add = null;
    target.tvWhite2 = null;
    target.rlWhite2Minus = null;
    target.seekWhite2 = null;
    target.rlWhite2Add = null;

    // Uses the saved references because the fragment fields were cleared above. Removing the
    // listeners stops each view from holding an object that captures the fragment.
    rlRedMinusClickView.setOnClickListener(null);
    rlRedMinusClickView = null;
    rlRedAddClickView.setOnClickListener(null);
    rlRedAddClickView = null;
    rlGreenMinusClickView.setOnClickListener(null);
    rlGreenMinusClickView = null;
    rlGreenAddClickView.setOnClickListener(null);
    rlGreenAddClickView = null;
    rlBlueMinusClickView.setOnClickListener(null);
    rlBlueMinusClickView = null;
    rlBlueAddClickView.setOnClickListener(null);
    rlBlueAddClickView = null;
    rlWhite1MinusClickView.setOnClickListener(null);
    rlWhite1MinusClickView = null;
    rlWhite1AddClickView.setOnClickListener(null);
    rlWhite1AddClickView = null;
    rlWhite2MinusClickView.setOnClickListener(null);
    rlWhite2MinusClickView = null;
    rlWhite2AddClickView.setOnClickListener(null);
    rlWhite2AddClickView = null;
  }
}
