/*
 * Connects CCTFragment's annotated view fields and its onViewClicked handler to the views of an
 * inflated layout, and undoes that in unbind. The constructor looks up each view by id in source
 * and stores it in the fragment's package-visible fields. It also gives the six plus/minus
 * containers a debouncing click listener that forwards the clicked view to onViewClicked. unbind
 * may run once after construction; it nulls the fragment's fields and detaches those listeners.
 */
package com.fenlerix.sutudengjv.fragment.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlerix.sutudengjv.R;

public class CCTFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null afterwards marks the binding as cleared.
   */
  private CCTFragment target;

  /**
   * The six clickable views are kept here so unbind can remove their listeners after the
   * fragment's own fields are nulled.
   */
  private View lightMinusView;
  private View lightAddView;
  private View tempMinusView;
  private View tempAddView;
  private View compenMinusView;
  private View compenAddView;

  public CCTFragment_ViewBinding(final CCTFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the quoted field if the id is missing from source or the view has
    // another type.
    target.recycler1 = Utils.findRequiredViewAsType(source, R.id.recycler_1, "field 'recycler1'", RecyclerView.class);
    target.tvLightNum = Utils.findRequiredViewAsType(source, R.id.tvLightNum, "field 'tvLightNum'", TextView.class);
    target.seekLight = Utils.findRequiredViewAsType(source, R.id.seekLight, "field 'seekLight'", SeekBar.class);
    target.tvTempNum = Utils.findRequiredViewAsType(source, R.id.tvTempNum, "field 'tvTempNum'", TextView.class);
    target.seekTemp = Utils.findRequiredViewAsType(source, R.id.seekTemp, "field 'seekTemp'", SeekBar.class);
    target.tvCompensation = Utils.findRequiredViewAsType(source, R.id.tvCompensation, "field 'tvCompensation'", TextView.class);
    target.seekCompensation = Utils.findRequiredViewAsType(source, R.id.seekCompensation, "field 'seekCompensation'", SeekBar.class);
    // Clickable views are found and then cast in separate steps because the same view fills the
    // field and receives the listener, so the message names both uses.
    view = Utils.findRequiredView(source, R.id.rlLightMinus, "field 'rlLightMinus' and method 'onViewClicked'");
    target.rlLightMinus = Utils.castView(view, R.id.rlLightMinus, "field 'rlLightMinus'", RelativeLayout.class);
    lightMinusView = view;
    // Drops repeat clicks that arrive before the main thread has re-enabled it after the previous
    // click, so a rapid double tap on a plus/minus button counts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six buttons go to the one handler, which chooses its action by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLightAdd, "field 'rlLightAdd' and method 'onViewClicked'");
    target.rlLightAdd = Utils.castView(view, R.id.rlLightAdd, "field 'rlLightAdd'", RelativeLayout.class);
    lightAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTempMinus, "field 'rlTempMinus' and method 'onViewClicked'");
    target.rlTempMinus = Utils.castView(view, R.id.rlTempMinus, "field 'rlTempMinus'", RelativeLayout.class);
    tempMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTempAdd, "field 'rlTempAdd' and method 'onViewClicked'");
    target.rlTempAdd = Utils.castView(view, R.id.rlTempAdd, "field 'rlTempAdd'", RelativeLayout.class);
    tempAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCompenMinus, "field 'rlCompenMinus' and method 'onViewClicked'");
    target.rlCompenMinus = Utils.castView(view, R.id.rlCompenMinus, "field 'rlCompenMinus'", RelativeLayout.class);
    compenMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCompenAdd, "field 'rlCompenAdd' and method 'onViewClicked'");
    target.rlCompenAdd = Utils.castView(view, R.id.rlCompenAdd, "field 'rlCompenAdd'", RelativeLayout.class);
    compenAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views need no click handling, so they are bound by type like the first group.
    target.llDeviceTop = Utils.findRequiredViewAsType(source, R.id.llDeviceTop, "field 'llDeviceTop'", LinearLayout.class);
    target.linearGreen = Utils.findRequiredViewAsType(source, R.id.linear_green, "field 'linearGreen'", LinearLayout.class);
    target.linearGreenSeek = Utils.findRequiredViewAsType(source, R.id.linear_green_seek, "field 'linearGreenSeek'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CCTFragment target = this.target;
    // A second call throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so fragment methods that touch views, such
    // as setValue or setNotify, must not be called after unbind.
    target.recycler1 = null;
    target.tvLightNum = null;
    target.seekLight = null;
    target.tvTempNum = null;
    target.seekTemp = null;
    target.tvCompensation = null;
    target.seekCompensation = null;
    target.rlLightMinus = null;
    target.rlLightAdd = null;
    target.rlTempMinus = null;
    target.rlTempAdd = null;
    target.rlCompenMinus = null;
    target.rlCompenAdd = null;
    target.llDeviceTop = null;
    target.linearGreen = null;
    target.linearGreenSeek = null;

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // anonymous listeners that capture target.
    lightMinusView.setOnClickListener(null);
    lightMinusView = null;
    lightAddView.setOnClickListener(null);
    lightAddView = null;
    tempMinusView.setOnClickListener(null);
    tempMinusView = null;
    tempAddView.setOnClickListener(null);
    tempAddView = null;
    compenMinusView.setOnClickListener(null);
    compenMinusView = null;
    compenAddView.setOnClickListener(null);
    compenAddView = null;
  }
}
