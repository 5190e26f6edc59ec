/*
 * Finds the views of an inflated HSIFragment layout by id, stores them in the fragment's fields,
 * and wires four of them (light minus, light add, hue, saturation) to the fragment's single
 * onViewClicked handler. Butter Knife's Utils calls throw when a required id is missing or its
 * view has the wrong type. The constructor must run first; unbind then nulls every field and
 * detaches the click listeners. A binding can be cleared only once.
 */
package com.fenlerix.sutudengjv.fragment.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skydoves.colorpickerview.ColorPickerView;
import com.fenlerix.sutudengjv.R;

public class HSIFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks that the bindings are already cleared.
     */
    private HSIFragment target;

    /**
     * The four raw click views are kept apart from the target's fields so unbind can still reach
     * them to remove listeners after those fields are nulled.
     */
    private View rlLightMinusView;

    private View rlLightAddView;

    private View tvHueView;

    private View tvSatView;

    public HSIFragment_ViewBinding(final HSIFragment target, View source) {
        this.target = target;

        View view;
        // The quoted description is what the thrown exception names if recycler_1 is absent from
        // source or is not a RecyclerView.
        target.recycler1 = Utils.findRequiredViewAsType(source, R.id.recycler_1, "field 'recycler1'", RecyclerView.class);
        target.tvLightNum = Utils.findRequiredViewAsType(source, R.id.tvLightNum, "field 'tvLightNum'", TextView.class);
        // A clickable view is looked up as a plain View first and only then cast, so the same
        // reference both fills the typed field and receives the listener.
        view = Utils.findRequiredView(source, R.id.rlLightMinus, "field 'rlLightMinus' and method 'onViewClicked'");
        target.rlLightMinus = Utils.castView(view, R.id.rlLightMinus, "field 'rlLightMinus'", RelativeLayout.class);
        rlLightMinusView = view;
        // Each of the four listeners forwards to the same target.onViewClicked, which has to tell
        // the buttons apart by the view it is given.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.seekLight = Utils.findRequiredViewAsType(source, R.id.seekLight, "field 'seekLight'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.rlLightAdd, "field 'rlLightAdd' and method 'onViewClicked'");
        target.rlLightAdd = Utils.castView(view, R.id.rlLightAdd, "field 'rlLightAdd'", RelativeLayout.class);
        rlLightAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.colorPickerView, "field 'colorPickerView'", ColorPickerView.class);
        // ivColor is stored without a type check, as a plain View.
        target.ivColor = Utils.findRequiredView(source, R.id.ivColor, "field 'ivColor'");
        view = Utils.findRequiredView(source, R.id.tvHue, "field 'tvHue' and method 'onViewClicked'");
        target.tvHue = Utils.castView(view, R.id.tvHue, "field 'tvHue'", TextView.class);
        tvHueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSat, "field 'tvSat' and method 'onViewClicked'");
        target.tvSat = Utils.castView(view, R.id.tvSat, "field 'tvSat'", TextView.class);
        tvSatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llDeviceTop = Utils.findRequiredViewAsType(source, R.id.llDeviceTop, "field 'llDeviceTop'", LinearLayout.class);
        target.selectColor = Utils.findRequiredViewAsType(source, R.id.select_color, "field 'selectColor'", CardView.class);
    }

    @Override
    public void unbind() {
        HSIFragment target = this.target;
        // A second unbind fails here, before any field is touched again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to its views.
        target.recycler1 = null;
        target.tvLightNum = null;
        target.rlLightMinus = null;
        target.seekLight = null;
        target.rlLightAdd = null;
        target.colorPickerView = null;
        target.ivColor = null;
        target.tvHue = null;
        target.tvSat = null;
        target.llDeviceTop = null;
        target.selectColor = null;

        // Listeners are removed because each anonymous listener keeps a reference to target
        // through the captured constructor parameter.
        rlLightMinusView.setOnClickListener(null);
        rlLightMinusView = null;
        rlLightAddView.setOnClickListener(null);
        rlLightAddView = null;
        tvHueView.setOnClickListener(null);
        tvHueView = null;
        tvSatView.setOnClickListener(null);
        tvSatView = null;
    }
}
