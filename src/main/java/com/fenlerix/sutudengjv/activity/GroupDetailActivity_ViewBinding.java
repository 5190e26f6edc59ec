/*
 * Finds GroupDetailActivity's top bar, empty-state layout, list and add button in the window's
 * decor view and stores them in its fields. Only the add button gets a debounced listener. It
 * calls the no-argument onViewClicked, so the activity needs no switch on the id. unbind clears
 * the four fields and the listener, and a second call throws.
 */
package com.fenlerix.sutudengjv.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.fenlerix.sutudengjv.R;

/**
 * Butter Knife binding for GroupDetailActivity: fills its @BindView fields and routes clicks to
 * onViewClicked.
 */
public class GroupDetailActivity_ViewBinding implements Unbinder {
    private GroupDetailActivity target;

    // Clickable views, kept so unbind can remove their listeners.
    private View viewBtnAdd;

    public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view of another type, makes these lookups throw when the binding is
        // made.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onViewClicked'");
        target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
        viewBtnAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on, because onViewClicked takes no argument.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        GroupDetailActivity target = this.target;
        // target is nulled right after this check, so a second unbind always fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.llEmpty = null;
        target.recycler = null;
        target.btnAdd = null;

        // Removing the listener drops its reference to the activity.
        viewBtnAdd.setOnClickListener(null);
        viewBtnAdd = null;
    }
}
