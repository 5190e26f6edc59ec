/*
 * Finds nine views of GroupSetDeviceActivity and stores them in its fields: the top bar, the
 * add-devices text, four radio buttons and their group, a frame layout and a list. No listeners
 * are attached here, so unbind has only fields to clear. unbind nulls the same nine fields and
 * throws if it is called a second time.
 */
package com.fenlerix.sutudengjv.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.view.CompoundIconTextView;

/**
 * Butter Knife binding for GroupSetDeviceActivity: fills its @BindView fields.
 */
public class GroupSetDeviceActivity_ViewBinding implements Unbinder {
    private GroupSetDeviceActivity target;

    /**
     * With only the activity given, its window's decor view is the root for every lookup.
     */
    public GroupSetDeviceActivity_ViewBinding(GroupSetDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupSetDeviceActivity_ViewBinding(GroupSetDeviceActivity target, View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        // tv_add_devices must be a CompoundIconTextView in the layout; any other view type makes
        // this lookup throw.
        target.tvAddDevices = Utils.findRequiredViewAsType(source, R.id.tv_add_devices, "field 'tvAddDevices'", CompoundIconTextView.class);
        target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.radioButton1, "field 'radioButton1'", RadioButton.class);
        target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
        target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.radioButton3, "field 'radioButton3'", RadioButton.class);
        target.radioButton4 = Utils.findRequiredViewAsType(source, R.id.radioButton4, "field 'radioButton4'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        // Every lookup is required, so a layout without any one of these ids fails at bind time.
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GroupSetDeviceActivity target = this.target;
        // target is nulled first, which is what makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.tvAddDevices = null;
        target.radioButton1 = null;
        target.radioButton2 = null;
        target.radioButton3 = null;
        target.radioButton4 = null;
        target.radioGroup = null;
        target.frameLayout = null;
        target.recycler = null;
    }
}
