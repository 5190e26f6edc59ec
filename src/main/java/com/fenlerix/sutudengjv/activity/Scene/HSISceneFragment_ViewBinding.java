/*
 * Binds an HSISceneFragment to its layout with ButterKnife. The constructor finds tvLightNum,
 * seekLight, two step buttons, a ColorPickerView, the plain view ivColor, the labels tvHue and
 * tvSat and a CardView by resource id, and stores them in the fragment. The two buttons and the
 * two labels become clickable through debounced listeners that forward to onViewClicked. unbind
 * may run only once; it nulls those fields and detaches the four listeners.
 */
package com.fenlerix.sutudengjv.activity.Scene;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skydoves.colorpickerview.ColorPickerView;
import com.fenlerix.sutudengjv.R;

public class HSISceneFragment_ViewBinding implements Unbinder {
  private HSISceneFragment target;

  private View rlLightMinusClickView;
  private View rlLightAddClickView;
  /**
   * tvHue and tvSat are TextViews but are bound as clickable too, so their views are saved here
   * for listener removal, like the buttons above.
   */
  private View tvHueClickView;
  private View tvSatClickView;

  public HSISceneFragment_ViewBinding(final HSISceneFragment target, View source) {
    this.target = target;

    // Plain fields and clickable ones are bound one after another. A missing id or wrong view
    // class stops the constructor with IllegalStateException at that point.
    target.tvLightNum = Utils.findRequiredViewAsType(source, R.id.tvLightNum, "field 'tvLightNum'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.rlLightMinus, "field 'rlLightMinus' and method 'onViewClicked'");
    target.rlLightMinus = Utils.castView(view, R.id.rlLightMinus, "field 'rlLightMinus'", RelativeLayout.class);
    rlLightMinusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekLight = Utils.findRequiredViewAsType(source, R.id.seekLight, "field 'seekLight'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rlLightAdd, "field 'rlLightAdd' and method 'onViewClicked'");
    target.rlLightAdd = Utils.castView(view, R.id.rlLightAdd, "field 'rlLightAdd'", RelativeLayout.class);
    rlLightAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.colorPickerView, "field 'colorPickerView'", ColorPickerView.class);
    // ivColor uses the untyped lookup, so the fragment field holds a plain View and no class check
    // is made.
    target.ivColor = Utils.findRequiredView(source, R.id.ivColor, "field 'ivColor'");
    view = Utils.findRequiredView(source, R.id.tvHue, "field 'tvHue' and method 'onViewClicked'");
    target.tvHue = Utils.castView(view, R.id.tvHue, "field 'tvHue'", TextView.class);
    tvHueClickView = view;
    // This uses the same debounced forwarding as the buttons, so a tap on the label reaches
    // onViewClicked with the label view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSat, "field 'tvSat' and method 'onViewClicked'");
    target.tvSat = Utils.castView(view, R.id.tvSat, "field 'tvSat'", TextView.class);
    tvSatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id select_color is spelled differently from the field selectColor.
    target.selectColor = Utils.findRequiredViewAsType(source, R.id.select_color, "field 'selectColor'", CardView.class);
  }

  @Override
  public void unbind() {
    HSISceneFragment target = this.target;
    // target is null after a first unbind, so a second call fails here rather than on the null
    // click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLightNum = null;
    target.rlLightMinus = null;
    target.seekLight = null;
    target.rlLightAdd = null;
    target.colorPickerView = null;
    target.ivColor = null;
    target.tvHue = null;
    target.tvSat = null;
    target.selectColor = null;

    rlLightMinusClickView.setOnClickListener(null);
    rlLightMinusClickView = null;
    rlLightAddClickView.setOnClickListener(null);
    rlLightAddClickView = null;
    // The labels lose their listeners as the buttons do, so none of the four views keeps a
    // reference to the fragment.
    tvHueClickView.setOnClickListener(null);
    tvHueClickView = null;
    tvSatClickView.setOnClickListener(null);
    tvSatClickView = null;
  }
}
