/*
 * Binds the views of CCTGroupFragment: three rows of controls, each with a plus box, a minus box,
 * a value text and a seek bar. That makes twelve fields, six of them clickable boxes. Every box
 * sends its click to the same onViewClicked with the clicked view, so the fragment has to switch
 * on the view's id. Unlike the activity bindings, there is no constructor that takes only the
 * target; the caller supplies the root view to search. unbind nulls all twelve fields, then
 * detaches the six listeners, and throws if it is called again.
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

/**
 * Butter Knife binding for CCTGroupFragment: fills its @BindView fields and routes clicks to
 * onViewClicked.
 */
public class CCTGroupFragment_ViewBinding implements Unbinder {
    private CCTGroupFragment target;

    // Clickable views, kept so unbind can remove their listeners.
    private View viewRlLightAdd;
    private View viewRlLightMinus;
    private View viewRlTempAdd;
    private View viewRlTempMinus;
    private View viewRlCompenAdd;
    private View viewRlCompenMinus;

    /**
     * source must contain every id used below. A missing id, or a view of another type, makes the
     * lookup throw an IllegalStateException whose message contains the description string passed
     * alongside, such as "field 'rlLightAdd'".
     */
    public CCTGroupFragment_ViewBinding(final CCTGroupFragment target, View source) {
        this.target = target;

        // view is reused for each clickable box. It holds the found view until that view is cast
        // into the field, stored in the matching view* field and given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.rlLightAdd, "field 'rlLightAdd' and method 'onViewClicked'");
        target.rlLightAdd = Utils.castView(view, R.id.rlLightAdd, "field 'rlLightAdd'", RelativeLayout.class);
        viewRlLightAdd = view;
        // Each box gets Butter Knife's DebouncingOnClickListener, which drops a click that arrives
        // too soon after a previous one. All six listeners forward to the one onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlLightMinus, "field 'rlLightMinus' and method 'onViewClicked'");
        target.rlLightMinus = Utils.castView(view, R.id.rlLightMinus, "field 'rlLightMinus'", RelativeLayout.class);
        viewRlLightMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The value texts and seek bars are only assigned; no listener is attached to them here.
        target.tvLightNum = Utils.findRequiredViewAsType(source, R.id.tvLightNum, "field 'tvLightNum'", TextView.class);
        target.seekLight = Utils.findRequiredViewAsType(source, R.id.seekLight, "field 'seekLight'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.rlTempAdd, "field 'rlTempAdd' and method 'onViewClicked'");
        target.rlTempAdd = Utils.castView(view, R.id.rlTempAdd, "field 'rlTempAdd'", RelativeLayout.class);
        viewRlTempAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlTempMinus, "field 'rlTempMinus' and method 'onViewClicked'");
        target.rlTempMinus = Utils.castView(view, R.id.rlTempMinus, "field 'rlTempMinus'", RelativeLayout.class);
        viewRlTempMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTempNum = Utils.findRequiredViewAsType(source, R.id.tvTempNum, "field 'tvTempNum'", TextView.class);
        target.seekTemp = Utils.findRequiredViewAsType(source, R.id.seekTemp, "field 'seekTemp'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.rlCompenAdd, "field 'rlCompenAdd' and method 'onViewClicked'");
        target.rlCompenAdd = Utils.castView(view, R.id.rlCompenAdd, "field 'rlCompenAdd'", RelativeLayout.class);
        viewRlCompenAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlCompenMinus, "field 'rlCompenMinus' and method 'onViewClicked'");
        target.rlCompenMinus = Utils.castView(view, R.id.rlCompenMinus, "field 'rlCompenMinus'", RelativeLayout.class);
        viewRlCompenMinus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCompensation = Utils.findRequiredViewAsType(source, R.id.tvCompensation, "field 'tvCompensation'", TextView.class);
        target.seekCompensation = Utils.findRequiredViewAsType(source, R.id.seekCompensation, "field 'seekCompensation'", SeekBar.class);
    }

    @Override
    public void unbind() {
        CCTGroupFragment target = this.target;
        // target is read and then nulled before anything else, so a second unbind meets null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment holds no references to these views and must not use the fields
        // until it is bound again.
        target.rlLightAdd = null;
        target.rlLightMinus = null;
        target.tvLightNum = null;
        target.seekLight = null;
        target.rlTempAdd = null;
        target.rlTempMinus = null;
        target.tvTempNum = null;
        target.seekTemp = null;
        target.rlCompenAdd = null;
        target.rlCompenMinus = null;
        target.tvCompensation = null;
        target.seekCompensation = null;

        // Each box's listener is removed through the view* field kept at bind time. This drops the
        // anonymous class's reference to the fragment.
        viewRlLightAdd.setOnClickListener(null);
        viewRlLightAdd = null;
        viewRlLightMinus.setOnClickListener(null);
        viewRlLightMinus = null;
        viewRlTempAdd.setOnClickListener(null);
        viewRlTempAdd = null;
        viewRlTempMinus.setOnClickListener(null);
        viewRlTempMinus = null;
        viewRlCompenAdd.setOnClickListener(null);
        viewRlCompenAdd = null;
        viewRlCompenMinus.setOnClickListener(null);
        viewRlCompenMinus = null;
    }
}
