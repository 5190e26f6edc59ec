/*
 * Connects an RGBCWGroupFragment to its layout. The layout has five identical channel rows (red,
 * green, blue, white1 and white2), and each row has a value label, a minus layout, a seek bar and
 * a plus layout. The constructor handles the rows in that order. For each row it stores the label
 * and seek bar, then casts and stores both buttons and gives them a debouncing listener that calls
 * the fragment's single onViewClicked with the clicked view. That makes ten clickable views in
 * total, and each is kept in a field of this class. unbind relies on those copies: it nulls all
 * twenty fragment fields first and then detaches the ten listeners. Each binding can be unbound
 * only once. Adding a channel means adding four lookups, two saved view fields, and matching lines
 * in both halves of unbind.
 */
package com.fenlerix.sutudengjv.activity.Group;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlerix.sutudengjv.R;

public class RGBCWGroupFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. The null check at the top of unbind depends on this
     * field being cleared there and nowhere else.
     */
    private RGBCWGroupFragment target;

    /**
     * One saved field per clickable view, paired minus and plus for each channel. Every field set
     * in the constructor has a matching listener removal in unbind, so the two lists must change
     * together.
     */
    private View viewRlRedMinus;
    private View viewRlRedAdd;
    private View viewRlGreenMinus;
    private View viewRlGreenAdd;
    private View viewRlBlueMinus;
    private View viewRlBlueAdd;
    private View viewRlWhite1Minus;
    private View viewRlWhite1Add;
    private View viewRlWhite2Minus;
    private View viewRlWhite2Add;

    /**
     * If any lookup fails with IllegalStateException, construction stops at that point. Rows bound
     * earlier keep their fields and listeners, and no binding object is returned that could unbind
     * them.
     */
    public RGBCWGroupFragment_ViewBinding(final RGBCWGroupFragment target, View source) {
        this.target = target;

        View view;
        // Label lookups check the type: a view with this id that is not a TextView throws instead
        // of causing a ClassCastException later.
        target.tvRedNum = Utils.findRequiredViewAsType(source, R.id.tvRedNum, "field 'tvRedNum'", TextView.class);
        // The description passed here names both the field and onViewClicked, so the error from a
        // missing id tells which handler has lost its source.
        view = Utils.findRequiredView(source, R.id.rlRedMinus, "field 'rlRedMinus' and method 'onViewClicked'");
        target.rlRedMinus = Utils.castView(view, R.id.rlRedMinus, "field 'rlRedMinus'", RelativeLayout.class);
        viewRlRedMinus = view;
        // All ten listeners call the same method, so onViewClicked receives p0, the clicked view,
        // as its only input. The debouncing base class drops a repeat tap that arrives before its
        // reset runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Seek bars get no listener here; any change handling for them has to be attached
        // elsewhere on the fragment.
        target.seekRed = Utils.findRequiredViewAsType(source, R.id.seekRed, "field 'seekRed'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.rlRedAdd, "field 'rlRedAdd' and method 'onViewClicked'");
        target.rlRedAdd = Utils.castView(view, R.id.rlRedAdd, "field 'rlRedAdd'", RelativeLayout.class);
        viewRlRedAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The green row repeats the red pattern: label, minus button, seek bar, plus button.
        target.tvGreenNum = Utils.findRequiredViewAsType(source, R.id.tvGreenNum, "field 'tvGreenNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlGreenMinus, "field 'rlGreenMinus' and method 'onViewClicked'");
        target.rlGreenMinus = Utils.castView(view, R.id.rlGreenMinus, "field 'rlGreenMinus'", RelativeLayout.class);
        viewRlGreenMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.seekGreen = Utils.findRequiredViewAsType(source, R.id.seekGreen, "field 'seekGreen'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.rlGreenAdd, "field 'rlGreenAdd' and method 'onViewClicked'");
        target.rlGreenAdd = Utils.castView(view, R.id.rlGreenAdd, "field 'rlGreenAdd'", RelativeLayout.class);
        viewRlGreenAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The blue label field is named tvBlue, not following the tvRedNum and tvGreenNum pattern;
        // the id and the field name must still match the fragment's declaration.
        target.tvBlue = Utils.findRequiredViewAsType(source, R.id.tvBlue, "field 'tvBlue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlBlueMinus, "field 'rlBlueMinus' and method 'onViewClicked'");
        target.rlBlueMinus = Utils.castView(view, R.id.rlBlueMinus, "field 'rlBlueMinus'", RelativeLayout.class);
        viewRlBlueMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.seekBlue = Utils.findRequiredViewAsType(source, R.id.seekBlue, "field 'seekBlue'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.rlBlueAdd, "field 'rlBlueAdd' and method 'onViewClicked'");
        target.rlBlueAdd = Utils.castView(view, R.id.rlBlueAdd, "field 'rlBlueAdd'", RelativeLayout.class);
        viewRlBlueAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The first white row uses the same four-view pattern as the colour rows, with its own
        // minus and plus ids.
        target.tvWhite1 = Utils.findRequiredViewAsType(source, R.id.tvWhite1, "field 'tvWhite1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlWhite1Minus, "field 'rlWhite1Minus' and method 'onViewClicked'");
        target.rlWhite1Minus = Utils.castView(view, R.id.rlWhite1Minus, "field 'rlWhite1Minus'", RelativeLayout.class);
        viewRlWhite1Minus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.seekWhite1 = Utils.findRequiredViewAsType(source, R.id.seekWhite1, "field 'seekWhite1'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.rlWhite1Add, "field 'rlWhite1Add' and method 'onViewClicked'");
        target.rlWhite1Add = Utils.castView(view, R.id.rlWhite1Add, "field 'rlWhite1Add'", RelativeLayout.class);
        viewRlWhite1Add = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last row, white2, mirrors white1; its two buttons are the final entries in the
        // saved-view list.
        target.tvWhite2 = Utils.findRequiredViewAsType(source, R.id.tvWhite2, "field 'tvWhite2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlWhite2Minus, "field 'rlWhite2Minus' and method 'onViewClicked'");
        target.rlWhite2Minus = Utils.castView(view, R.id.rlWhite2Minus, "field 'rlWhite2Minus'", RelativeLayout.class);
        viewRlWhite2Minus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.seekWhite2 = Utils.findRequiredViewAsType(source, R.id.seekWhite2, "field 'seekWhite2'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.rlWhite2Add, "field 'rlWhite2Add' and method 'onViewClicked'");
        target.rlWhite2Add = Utils.castView(view, R.id.rlWhite2Add, "field 'rlWhite2Add'", RelativeLayout.class);
        viewRlWhite2Add = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RGBCWGroupFragment target = this.target;
        // A repeated unbind throws here before any field is touched, so a double call never clears
        // views the fragment may have rebound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields are nulled so it holds no views once the binding is released;
        // code that reads them later gets null.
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

        // Listeners are removed through the saved copies because the matching fragment fields were
        // nulled above. Each removal frees the fragment reference that the anonymous listener
        // captured.
        viewRlRedMinus.setOnClickListener(null);
        viewRlRedMinus = null;
        viewRlRedAdd.setOnClickListener(null);
        viewRlRedAdd = null;
        viewRlGreenMinus.setOnClickListener(null);
        viewRlGreenMinus = null;
        viewRlGreenAdd.setOnClickListener(null);
        viewRlGreenAdd = null;
        viewRlBlueMinus.setOnClickListener(null);
        viewRlBlueMinus = null;
        viewRlBlueAdd.setOnClickListener(null);
        viewRlBlueAdd = null;
        viewRlWhite1Minus.setOnClickListener(null);
        viewRlWhite1Minus = null;
        viewRlWhite1Add.setOnClickListener(null);
        viewRlWhite1Add = null;
        viewRlWhite2Minus.setOnClickListener(null);
        viewRlWhite2Minus = null;
        // The last pair, white2 plus: if a saved field here were left null by a partial
        // constructor, this call would throw a NullPointerException.
        viewRlWhite2Add.setOnClickListener(null);
        viewRlWhite2Add = null;
    }
}
