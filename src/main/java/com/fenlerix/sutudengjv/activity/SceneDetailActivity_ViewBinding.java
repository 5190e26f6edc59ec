/*
 * Binds SceneDetailActivity's top bar, add button, empty-state layout and list to its fields. The
 * click listener goes on tv_add, which gets no field and is kept only in viewTvAdd. btnAdd is
 * bound as a field without a listener. Clicks on tv_add call the no-argument onViewClicked.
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
 * Butter Knife binding for SceneDetailActivity: fills its @BindView fields and routes clicks to
 * onViewClicked.
 */
public class SceneDetailActivity_ViewBinding implements Unbinder {
    private SceneDetailActivity target;

    // Clickable views, kept so unbind can remove their listeners.
    private View viewTvAdd;

    /**
     * For an activity, lookups start from the window's decor view.
     */
    public SceneDetailActivity_ViewBinding(SceneDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SceneDetailActivity_ViewBinding(final SceneDetailActivity target, View source) {
        this.target = target;

        View view;
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", Button.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        // The description names only the method, because no field receives this view.
        view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
        viewTvAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SceneDetailActivity target = this.target;
        // This throws on a second call, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.btnAdd = null;
        target.llEmpty = null;
        target.recycler = null;

        // viewTvAdd is the only reference to tv_add, so its listener is removed through it.
        viewTvAdd.setOnClickListener(null);
        viewTvAdd = null;
    }
}
