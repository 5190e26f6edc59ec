/*
 * Connects FXFragment to its layout: it looks up each required view by id, checks its type, stores
 * it in the fragment's fields, and routes taps on the four +/- containers to onViewClicked through
 * debouncing listeners. unbind reverses this by clearing the fields and listeners, and it may run
 * only once.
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

public class FXFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings are already gone.
   */
  private FXFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment field is cleared.
   */
  private View rlFrequencyMinusView;

  private View rlFrequencyAddView;

  private View rlLightMinusView;

  private View rlLightAddView;

  /**
   * Throws if any id is missing from source or its view has the wrong class, so the layout must
   * keep these ids and view types.
   */
  public FXFragment_ViewBinding(final FXFragment target, View source) {
    this.target = target;

    View view;
    target.recycler2 = Utils.findRequiredViewAsType(source, R.id.recycler_2, "field 'recycler2'", RecyclerView.class);
    target.tvFrequency = Utils.findRequiredViewAsType(source, R.id.tvFrequency, "field 'tvFrequency'", TextView.class);
    target.seekFrequency = Utils.findRequiredViewAsType(source, R.id.seekFrequency, "field 'seekFrequency'", SeekBar.class);
    target.tvLightNum = Utils.findRequiredViewAsType(source, R.id.tvLightNum, "field 'tvLightNum'", TextView.class);
    target.seekLight = Utils.findRequiredViewAsType(source, R.id.seekLight, "field 'seekLight'", SeekBar.class);
    // Each clickable view is found untyped first, then cast for the fragment field, and kept in
    // its own field for unbind.
    view = Utils.findRequiredView(source, R.id.rlFrequencyMinus, "field 'rlFrequencyMinus' and method 'onViewClicked'");
    target.rlFrequencyMinus = Utils.castView(view, R.id.rlFrequencyMinus, "field 'rlFrequencyMinus'", RelativeLayout.class);
    rlFrequencyMinusView = view;
    // DebouncingOnClickListener ignores a tap that arrives before its posted re-enable has run, so
    // very fast taps on the +/- buttons can be dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFrequencyAdd, "field 'rlFrequencyAdd' and method 'onViewClicked'");
    target.rlFrequencyAdd = Utils.castView(view, R.id.rlFrequencyAdd, "field 'rlFrequencyAdd'", RelativeLayout.class);
    rlFrequencyAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLightMinus, "field 'rlLightMinus' and method 'onViewClicked'");
    target.rlLightMinus = Utils.castView(view, R.id.rlLightMinus, "field 'rlLightMinus'", RelativeLayout.class);
    rlLightMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLightAdd, "field 'rlLightAdd' and method 'onViewClicked'");
    target.rlLightAdd = Utils.castView(view, R.id.rlLightAdd, "field 'rlLightAdd'", RelativeLayout.class);
    rlLightAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDeviceTop = Utils.findRequiredViewAsType(source, R.id.llDeviceTop, "field 'llDeviceTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FXFragment target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler2 = null;
    target.tvFrequency = null;
    target.seekFrequency = null;
    target.tvLightNum = null;
    target.seekLight = null;
    target.rlFrequencyMinus = null;
    target.rlFrequencyAdd = null;
    target.rlLightMinus = null;
    target.rlLightAdd = null;
    target.llDeviceTop = null;

    // Listeners are removed so these views no longer call into the fragment.
    rlFrequencyMinusView.setOnClickListener(null);
    rlFrequencyMinusView = null;
    rlFrequencyAddView.setOnClickListener(null);
    rlFrequencyAddView = null;
    rlLightMinusView.setOnClickListener(null);
    rlLightMinusView = null;
    rlLightAddView.setOnClickListener(null);
    rlLightAddView = null;
  }
}
