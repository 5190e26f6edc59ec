/*
 * Loads the views of an RGBCW detail screen's layout by id into the fields of an RGBCWFragment,
 * and sends clicks on the ten minus and add buttons to that fragment's one onViewClicked handler.
 * The constructor does all binding at once from a root view. unbind undoes it by nulling every
 * bound field and removing the ten click listeners. The class keeps its own references to the
 * clickable views, so unbind can still reach them after the fragment's fields are cleared. unbind
 * may be called only once per instance, because a second call throws.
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

public class RGBCWFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. It is set back to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  private RGBCWFragment target;

  /**
   * Each of the ten Source fields holds the raw clickable view apart from the fragment's field of
   * the same name. This lets unbind detach the listener after the fragment field has already been
   * nulled.
   */
  private View rlRedMinusSource;

  private View rlRedAddSource;

  private View rlGreenMinusSource;

  private View rlGreenAddSource;

  private View rlBlueMinusSource;

  private View rlBlueAddSource;

  private View rlWhite1MinusSource;

  private View rlWhite1AddSource;

  private View rlWhite2MinusSource;

  private View rlWhite2AddSource;

  /**
   * source is the root view that is searched. Each required lookup throws if the id is missing or
   * the view has the wrong type, and the quoted text names the field (and the click method) in
   * that error.
   */
  public RGBCWFragment_ViewBinding(final RGBCWFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step, for views that only need to
    // be stored and get no listener.
    target.recycler1 = Utils.findRequiredViewAsType(source, R.id.recycler_1, "field 'recycler1'", RecyclerView.class);
    target.tvRedNum = Utils.findRequiredViewAsType(source, R.id.tvRedNum, "field 'tvRedNum'", TextView.class);
    // For clickable views the lookup and the cast are split. The same uncast View is kept in the
    // Source field and given the listener, while the cast copy goes into the fragment.
    view = Utils.findRequiredView(source, R.id.rlRedMinus, "field 'rlRedMinus' and method 'onViewClicked'");
    target.rlRedMinus = Utils.castView(view, R.id.rlRedMinus, "field 'rlRedMinus'", RelativeLayout.class);
    rlRedMinusSource = view;
    // The debouncing listener drops clicks that come in quick succession. All ten buttons forward
    // to the same onViewClicked, so the fragment must tell them apart by the id of the clicked
    // view passed as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Seek bars are only stored. Any progress listener has to be attached by the fragment itself.
    target.seekRed = Utils.findRequiredViewAsType(source, R.id.seekRed, "field 'seekRed'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rlRedAdd, "field 'rlRedAdd' and method 'onViewClicked'");
    target.rlRedAdd = Utils.castView(view, R.id.rlRedAdd, "field 'rlRedAdd'", RelativeLayout.class);
    rlRedAddSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGreenNum = Utils.findRequiredViewAsType(source, R.id.tvGreenNum, "field 'tvGreenNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlGreenMinus, "field 'rlGreenMinus' and method 'onViewClicked'");
    target.rlGreenMinus = Utils.castView(view, R.id.rlGreenMinus, "field 'rlGreenMinus'", RelativeLayout.class);
    rlGreenMinusSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekGreen = Utils.findRequiredViewAsType(source, R.id.seekGreen, "field 'seekGreen'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rlGreenAdd, "field 'rlGreenAdd' and method 'onViewClicked'");
    target.rlGreenAdd = Utils.castView(view, R.id.rlGreenAdd, "field 'rlGreenAdd'", RelativeLayout.class);
    rlGreenAddSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The blue and the two white labels use field names without the Num suffix, so fragment code
    // must refer to them as tvBlue, tvWhite1 and tvWhite2.
    target.tvBlue = Utils.findRequiredViewAsType(source, R.id.tvBlue, "field 'tvBlue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlBlueMinus, "field 'rlBlueMinus' and method 'onViewClicked'");
    target.rlBlueMinus = Utils.castView(view, R.id.rlBlueMinus, "field 'rlBlueMinus'", RelativeLayout.class);
    rlBlueMinusSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekBlue = Utils.findRequiredViewAsType(source, R.id.seekBlue, "field 'seekBlue'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rlBlueAdd, "field 'rlBlueAdd' and method 'onViewClicked'");
    target.rlBlueAdd = Utils.castView(view, R.id.rlBlueAdd, "field 'rlBlueAdd'", RelativeLayout.class);
    rlBlueAddSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWhite1 = Utils.findRequiredViewAsType(source, R.id.tvWhite1, "field 'tvWhite1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlWhite1Minus, "field 'rlWhite1Minus' and method 'onViewClicked'");
    target.rlWhite1Minus = Utils.castView(view, R.id.rlWhite1Minus, "field 'rlWhite1Minus'", RelativeLayout.class);
    rlWhite1MinusSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekWhite1 = Utils.findRequiredViewAsType(source, R.id.seekWhite1, "field 'seekWhite1'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rlWhite1Add, "field 'rlWhite1Add' and method 'onViewClicked'");
    target.rlWhite1Add = Utils.castView(view, R.id.rlWhite1Add, "field 'rlWhite1Add'", RelativeLayout.class);
    rlWhite1AddSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWhite2 = Utils.findRequiredViewAsType(source, R.id.tvWhite2, "field 'tvWhite2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlWhite2Minus, "field 'rlWhite2Minus' and method 'onViewClicked'");
    target.rlWhite2Minus = Utils.castView(view, R.id.rlWhite2Minus, "field 'rlWhite2Minus'", RelativeLayout.class);
    rlWhite2MinusSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekWhite2 = Utils.findRequiredViewAsType(source, R.id.seekWhite2, "field 'seekWhite2'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.rlWhite2Add, "field 'rlWhite2Add' and method 'onViewClicked'");
    target.rlWhite2Add = Utils.castView(view, R.id.rlWhite2Add, "field 'rlWhite2Add'", RelativeLayout.class);
    rlWhite2AddSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The top device bar is the last view bound and gets no click handler.
    target.llDeviceTop = Utils.findRequiredViewAsType(source, R.id.llDeviceTop, "field 'llDeviceTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy is used so the member can be cleared first while the fields are still reached
    // through this reference.
    RGBCWFragment target = this.target;
    // A second unbind fails loudly instead of doing nothing, which exposes double-release bugs in
    // the fragment's lifecycle code.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's hold on the destroyed view tree. Fragment
    // code must not use these fields after unbind until a new binding is made.
    target.recycler1 = null;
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
    target.llDeviceTop = null;

    // Listeners are removed before the Source references are dropped, so the views no longer hold
    // listener objects that point back to the fragment.
    rlRedMinusSource.setOnClickListener(null);
    rlRedMinusSource = null;
    rlRedAddSource.setOnClickListener(null);
    rlRedAddSource = null;
    rlGreenMinusSource.setOnClickListener(null);
    rlGreenMinusSource = null;
    rlGreenAddSource.setOnClickListener(null);
    rlGreenAddSource = null;
    rlBlueMinusSource.setOnClickListener(null);
    rlBlueMinusSource = null;
    rlBlueAddSource.setOnClickListener(null);
    rlBlueAddSource = null;
    rlWhite1MinusSource.setOnClickListener(null);
    rlWhite1MinusSource = null;
    rlWhite1AddSource.setOnClickListener(null);
    rlWhite1AddSource = null;
    rlWhite2MinusSource.setOnClickListener(null);
    rlWhite2MinusSource = null;
    rlWhite2AddSource.setOnClickListener(null);
    rlWhite2AddSource = null;
  }
}
