/*
 * Binds an FXSceneFragment to its layout with ButterKnife. The constructor finds a RecyclerView,
 * two text views, two seek bars and four buttons by resource id in the source view and writes them
 * into the fragment's fields. Each button gets a debounced listener that calls the fragment's
 * onViewClicked with the clicked view. unbind reverses this once, nulling the fragment's fields
 * and then removing the four listeners through references this object kept for that purpose.
 */
package com.fenlerix.sutudengjv.activity.Scene;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlerix.sutudengjv.R;

public class FXSceneFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between the constructor and the single allowed unbind call.
   */
  private FXSceneFragment target;

  /**
   * Saved so unbind can still reach the button after nulling the fragment's field; the next three
   * fields work the same way.
   */
  private View rlFrequencyMinusClickView;
  private View rlFrequencyAddClickView;
  private View rlLightMinusClickView;
  private View rlLightAddClickView;

  /**
   * Any id absent from source, or bound to a view of another class, makes the lookup throw
   * IllegalStateException naming the field, so the constructor never finishes with a partly bound
   * fragment.
   */
  public FXSceneFragment_ViewBinding(final FXSceneFragment target, View source) {
    this.target = target;

    // The id recycler_2 is spelled differently from the field recycler2.
    target.recycler2 = Utils.findRequiredViewAsType(source, R.id.recycler_2, "field 'recycler2'", RecyclerView.class);
    target.tvFrequency = Utils.findRequiredViewAsType(source, R.id.tvFrequency, "field 'tvFrequency'", TextView.class);
    target.seekFrequency = Utils.findRequiredViewAsType(source, R.id.seekFrequency, "field 'seekFrequency'", SeekBar.class);
    target.tvLightNum = Utils.findRequiredViewAsType(source, R.id.tvLightNum, "field 'tvLightNum'", TextView.class);
    target.seekLight = Utils.findRequiredViewAsType(source, R.id.seekLight, "field 'seekLight'", SeekBar.class);
    View view = Utils.findRequiredView(source, R.id.rlFrequencyMinus, "field 'rlFrequencyMinus' and method 'onViewClicked'");
    target.rlFrequencyMinus = Utils.castView(view, R.id.rlFrequencyMinus, "field 'rlFrequencyMinus'", RelativeLayout.class);
    rlFrequencyMinusClickView = view;
    // All four buttons share onViewClicked, and the debouncing listener ignores a click that comes
    // before it re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFrequencyAdd, "field 'rlFrequencyAdd' and method 'onViewClicked'");
    target.rlFrequencyAdd = Utils.castView(view, R.id.rlFrequencyAdd, "field 'rlFrequencyAdd'", RelativeLayout.class);
    rlFrequencyAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLightMinus, "field 'rlLightMinus' and method 'onViewClicked'");
    target.rlLightMinus = Utils.castView(view, R.id.rlLightMinus, "field 'rlLightMinus'", RelativeLayout.class);
    rlLightMinusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLightAdd, "field 'rlLightAdd' and method 'onViewClicked'");
    target.rlLightAdd = Utils.castView(view, R.id.rlLightAdd, "field 'rlLightAdd'", RelativeLayout.class);
    rlLightAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FXSceneFragment target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the click
    // views that were already set to null and throw NullPointerException.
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

    // Runs after the fields are cleared and uses this object's own references, so the views stop
    // holding listeners that capture the fragment.
    rlFrequencyMinusClickView.setOnClickListener(null);
    rlFrequencyMinusClickView = null;
    rlFrequencyAddClickView.setOnClickListener(null);
    rlFrequencyAddClickView = null;
    rlLightMinusClickView.setOnClickListener(null);
    rlLightMinusClickView = null;
    rlLightAddClickView.setOnClickListener(null);
    rlLightAddClickView = null;
  }
}
