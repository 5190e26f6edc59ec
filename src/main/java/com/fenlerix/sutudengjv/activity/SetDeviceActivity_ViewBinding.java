/*
 * Finds SetDeviceActivity's top bar, four radio buttons, their radio group and a frame layout and
 * stores the seven views in its fields. No listeners are attached. unbind nulls the same seven
 * fields and refuses a second call by throwing.
 */
package com.fenlerix.sutudengjv.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.fenlerix.sutudengjv.R;

/**
 * Butter Knife binding for SetDeviceActivity: fills its @BindView fields.
 */
public class SetDeviceActivity_ViewBinding implements Unbinder {
    private SetDeviceActivity target;

    /**
     * For an activity, the window's decor view serves as the root for all lookups.
     */
    public SetDeviceActivity_ViewBinding(SetDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SetDeviceActivity_ViewBinding(SetDeviceActivity target, View source) {
        this.target = target;

        // Each required lookup throws when its id is absent from the layout or its view does not
        // match the field's type.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.radioButton1, "field 'radioButton1'", RadioButton.class);
        target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
        target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.radioButton3, "field 'radioButton3'", RadioButton.class);
        target.radioButton4 = Utils.findRequiredViewAsType(source, R.id.radioButton4, "field 'radioButton4'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SetDeviceActivity target = this.target;
        // Nulling target here makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.radioButton1 = null;
        target.radioButton2 = null;
        target.radioButton3 = null;
        target.radioButton4 = null;
        target.radioGroup = null;
        target.frameLayout = null;
    }
}
