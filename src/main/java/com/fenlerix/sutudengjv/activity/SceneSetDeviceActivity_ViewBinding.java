/*
 * Finds seven views of SceneSetDeviceActivity and assigns them to its fields: four radio buttons,
 * their radio group, the top bar and a frame layout. No click listeners are involved. unbind nulls
 * the same seven fields and throws if the binding was already cleared.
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
 * Butter Knife binding for SceneSetDeviceActivity: fills its @BindView fields.
 */
public class SceneSetDeviceActivity_ViewBinding implements Unbinder {
    private SceneSetDeviceActivity target;

    /**
     * For an activity, the root searched is its window's decor view.
     */
    public SceneSetDeviceActivity_ViewBinding(SceneSetDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SceneSetDeviceActivity_ViewBinding(SceneSetDeviceActivity target, View source) {
        this.target = target;

        // A missing id, or a view of another type, makes these lookups throw an
        // IllegalStateException when the binding is made.
        target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.radioButton1, "field 'radioButton1'", RadioButton.class);
        target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
        target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.radioButton3, "field 'radioButton3'", RadioButton.class);
        target.radioButton4 = Utils.findRequiredViewAsType(source, R.id.radioButton4, "field 'radioButton4'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SceneSetDeviceActivity target = this.target;
        // target is cleared right after this check, so only the first unbind passes it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioButton1 = null;
        target.radioButton2 = null;
        target.radioButton3 = null;
        target.radioButton4 = null;
        target.radioGroup = null;
        target.topbar = null;
        target.frameLayout = null;
    }
}
