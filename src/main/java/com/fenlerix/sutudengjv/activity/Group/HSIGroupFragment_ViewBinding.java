/*
 * Connects an HSIGroupFragment to views in its layout and routes clicks from four of them, two
 * relative layouts and the two labels tvHue and tvSat, to the fragment's onViewClicked. Lookups
 * run in the order the fields are listed, with plain views (a label, a seek bar, a color picker, a
 * swatch view and a card) placed between the clickables. Any missing id makes the constructor
 * throw before the fragment is fully bound. The four clickable views are also kept here so unbind
 * can detach their listeners after it has nulled the fragment's fields.
 */
package com.fenlerix.sutudengjv.activity.Group;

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

public class HSIGroupFragment_ViewBinding implements Unbinder {
    private HSIGroupFragment target;

    /**
     * Saved references to the clickable views, used only by unbind to clear their listeners.
     */
    private View viewRlLightMinus;
    private View viewRlLightAdd;
    private View viewTvHue;
    private View viewTvSat;

    public HSIGroupFragment_ViewBinding(final HSIGroupFragment target, View source) {
        this.target = target;

        View view;
        // If the id is missing or has the wrong type, findRequiredViewAsType throws
        // IllegalStateException with the quoted description; fields assigned before that point
        // stay set.
        target.tvLightNum = Utils.findRequiredViewAsType(source, R.id.tvLightNum, "field 'tvLightNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlLightMinus, "field 'rlLightMinus' and method 'onViewClicked'");
        target.rlLightMinus = Utils.castView(view, R.id.rlLightMinus, "field 'rlLightMinus'", RelativeLayout.class);
        viewRlLightMinus = view;
        // Each click listener calls the same fragment method and passes the clicked view as the
        // argument; the debouncing base class drops a rapid second click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.seekLight = Utils.findRequiredViewAsType(source, R.id.seekLight, "field 'seekLight'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.rlLightAdd, "field 'rlLightAdd' and method 'onViewClicked'");
        target.rlLightAdd = Utils.castView(view, R.id.rlLightAdd, "field 'rlLightAdd'", RelativeLayout.class);
        viewRlLightAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.colorPickerView, "field 'colorPickerView'", ColorPickerView.class);
        // ivColor is fetched without a type or cast, so the fragment's field receives a plain View
        // and must be declared as View to accept it.
        target.ivColor = Utils.findRequiredView(source, R.id.ivColor, "field 'ivColor'");
        // tvHue is a TextView used as a button: the untyped lookup is cast for the field, and the
        // same view gets the listener.
        view = Utils.findRequiredView(source, R.id.tvHue, "field 'tvHue' and method 'onViewClicked'");
        target.tvHue = Utils.castView(view, R.id.tvHue, "field 'tvHue'", TextView.class);
        viewTvHue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSat, "field 'tvSat' and method 'onViewClicked'");
        target.tvSat = Utils.castView(view, R.id.tvSat, "field 'tvSat'", TextView.class);
        viewTvSat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // selectColor is a CardView with no listener, so unbind only nulls its field.
        target.selectColor = Utils.findRequiredViewAsType(source, R.id.select_color, "field 'selectColor'", CardView.class);
    }

    @Override
    public void unbind() {
        HSIGroupFragment target = this.target;
        // A second call throws IllegalStateException; the check works because target is cleared on
        // the following line before any other work.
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

        // The fragment's fields are already null, so the saved copies are the only way to reach
        // these views and remove the listeners that capture the fragment.
        viewRlLightMinus.setOnClickListener(null);
        viewRlLightMinus = null;
        viewRlLightAdd.setOnClickListener(null);
        viewRlLightAdd = null;
        viewTvHue.setOnClickListener(null);
        viewTvHue = null;
        viewTvSat.setOnClickListener(null);
        viewTvSat = null;
    }
}
