/*
 * Binds a CCTSceneFragment to the views of its inflated layout using ButterKnife, and later undoes
 * that binding. The constructor finds fourteen views by resource id in the given source view and
 * stores them in the fragment's fields. It also gives six of them a debounced click listener that
 * forwards every click to the fragment's onViewClicked. This object keeps the fragment and its own
 * references to the six clickable views, so unbind can clear the fragment's fields and then detach
 * each listener. unbind may be called at most once, after the constructor.
 */
package com.fenlerix.sutudengjv.activity.Scene;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlerix.sutudengjv.R;

public class CCTSceneFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here marks that the bindings were already
   * cleared.
   */
  private CCTSceneFragment target;

  /**
   * Kept apart from the fragment's rlLightMinus field, which unbind nulls first, so the listener
   * can still be removed from the same view; the five fields below work the same way for their
   * buttons.
   */
  private View rlLightMinusClickView;
  private View rlLightAddClickView;
  private View rlTempMinusClickView;
  private View rlTempAddClickView;
  private View rlCompenMinusClickView;
  private View rlCompenAddClickView;

  /**
   * target is final because each anonymous listener captures it. A missing id or a view of the
   * wrong class makes a lookup throw IllegalStateException with the quoted field description in
   * its message, so binding stops at the first bad view.
   */
  public CCTSceneFragment_ViewBinding(final CCTSceneFragment target, View source) {
    this.target = target;

    target.tvLightNum = Utils.findRequiredViewAsType(source, R.id.tvLightNum, "field 'tvLightNum'", TextView.class);
    target.seekLight = Utils.findRequiredViewAsType(source, R.id.seekLight, "field 'seekLight'", SeekBar.class);
    target.tvTempNum = Utils.findRequiredViewAsType(source, R.id.tvTempNum, "field 'tvTempNum'", TextView.class);
    target.seekTemp = Utils.findRequiredViewAsType(source, R.id.seekTemp, "field 'seekTemp'", SeekBar.class);
    target.tvCompensation = Utils.findRequiredViewAsType(source, R.id.tvCompensation, "field 'tvCompensation'", TextView.class);
    target.seekCompensation = Utils.findRequiredViewAsType(source, R.id.seekCompensation, "field 'seekCompensation'", SeekBar.class);
    // The view is fetched untyped first so one reference can be cast into the fragment field and
    // also saved for later listener removal.
    View view = Utils.findRequiredView(source, R.id.rlLightMinus, "field 'rlLightMinus' and method 'onViewClicked'");
    target.rlLightMinus = Utils.castView(view, R.id.rlLightMinus, "field 'rlLightMinus'", RelativeLayout.class);
    rlLightMinusClickView = view;
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself on the
    // main thread, so a fast double tap calls onViewClicked once. All six buttons share one
    // handler and pass the clicked view, so the handler can tell them apart.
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
    view = Utils.findRequiredView(source, R.id.rlTempMinus, "field 'rlTempMinus' and method 'onViewClicked'");
    target.rlTempMinus = Utils.castView(view, R.id.rlTempMinus, "field 'rlTempMinus'", RelativeLayout.class);
    rlTempMinusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTempAdd, "field 'rlTempAdd' and method 'onViewClicked'");
    target.rlTempAdd = Utils.castView(view, R.id.rlTempAdd, "field 'rlTempAdd'", RelativeLayout.class);
    rlTempAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCompenMinus, "field 'rlCompenMinus' and method 'onViewClicked'");
    target.rlCompenMinus = Utils.castView(view, R.id.rlCompenMinus, "field 'rlCompenMinus'", RelativeLayout.class);
    rlCompenMinusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCompenAdd, "field 'rlCompenAdd' and method 'onViewClicked'");
    target.rlCompenAdd = Utils.castView(view, R.id.rlCompenAdd, "field 'rlCompenAdd'", RelativeLayout.class);
    rlCompenAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ids linear_green and linear_green_seek are spelled differently from the fields
    // linearGreen and linearGreenSeek, so a search by one name will not find the other.
    target.linearGreen = Utils.findRequiredViewAsType(source, R.id.linear_green, "field 'linearGreen'", LinearLayout.class);
    target.linearGreenSeek = Utils.findRequiredViewAsType(source, R.id.linear_green_seek, "field 'linearGreenSeek'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CCTSceneFragment target = this.target;
    // A second unbind throws here instead of running again, because the first call left target
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these means the fragment no longer holds its views after unbind, without the
    // fragment having to clear them itself.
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
    target.linearGreen = null;
    target.linearGreenSeek = null;

    // Listeners are removed through the saved references, since the fragment fields were just
    // nulled. Without this, each view would keep an anonymous listener that still holds the old
    // fragment.
    rlLightMinusClickView.setOnClickListener(null);
    rlLightMinusClickView = null;
    rlLightAddClickView.setOnClickListener(null);
    rlLightAddClickView = null;
    rlTempMinusClickView.setOnClickListener(null);
    rlTempMinusClickView = null;
    rlTempAddClickView.setOnClickListener(null);
    rlTempAddClickView = null;
    rlCompenMinusClickView.setOnClickListener(null);
    rlCompenMinusClickView = null;
    rlCompenAddClickView.setOnClickListener(null);
    rlCompenAddClickView = null;
  }
}
