/*
 * Connects the scenes fragment to its layout. The constructor finds each required view in source
 * and stores it in the fragment's fields. The edit text and the add row get debounced listeners
 * that call onViewClicked with the tapped view. unbind clears the fields and both listeners, and a
 * second call throws.
 */
package com.fenlerix.sutudengjv.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlerix.sutudengjv.R;

/**
 * Butter Knife binding for FragmentScenes: fills its @BindView fields and routes clicks to
 * onViewClicked.
 */
public class FragmentScenes_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which checks it to refuse a second call.
     */
    private FragmentScenes target;

    // Clickable views, kept so unbind can remove their listeners.
    private View viewTvCompile;
    private View viewRlAdd;

    public FragmentScenes_ViewBinding(final FragmentScenes target, View source) {
        this.target = target;

        View view;
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
        // tvCompile is both a field and a click target, so it is found once, cast to TextView, and
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.tvCompile, "field 'tvCompile' and method 'onViewClicked'");
        target.tvCompile = Utils.castView(view, R.id.tvCompile, "field 'tvCompile'", TextView.class);
        viewTvCompile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rlAdd is handled the same way; both listeners share onViewClicked, which tells them
        // apart by the view passed in.
        view = Utils.findRequiredView(source, R.id.rlAdd, "field 'rlAdd' and method 'onViewClicked'");
        target.rlAdd = Utils.castView(view, R.id.rlAdd, "field 'rlAdd'", RelativeLayout.class);
        viewRlAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ivAdd and the views below are fields only and get no listener.
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FragmentScenes target = this.target;
        // A second call fails here rather than on the already cleared views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlTop = null;
        target.tvCompile = null;
        target.rlAdd = null;
        target.ivAdd = null;
        target.recycler = null;
        target.llEmpty = null;

        // Detaching the listeners releases the fragment that they capture.
        viewTvCompile.setOnClickListener(null);
        viewTvCompile = null;
        viewRlAdd.setOnClickListener(null);
        viewRlAdd = null;
    }
}
