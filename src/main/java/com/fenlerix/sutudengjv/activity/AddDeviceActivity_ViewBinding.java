/*
 * Looks up five views of AddDeviceActivity's layout and stores them in its fields. Two of them,
 * the search icon and the add button, get a debounced click listener, and both listeners call the
 * same onViewClicked with the clicked view, so the activity tells them apart by the view's id.
 * unbind reverses the binding: it clears the fields and detaches both listeners, and it may run
 * only once.
 */
package com.fenlerix.sutudengjv.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.fenlerix.sutudengjv.R;

/**
 * Butter Knife binding for AddDeviceActivity: fills its @BindView fields and routes clicks to
 * onViewClicked.
 */
public class AddDeviceActivity_ViewBinding implements Unbinder {
    private AddDeviceActivity target;

    // Clickable views, kept so unbind can remove their listeners.
    private View viewIvSearch;
    private View viewBtnAdd;

    /**
     * For an activity, the window's decor view is the root that every id below is searched in.
     */
    public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType and castView throw an IllegalStateException when an id is missing
        // from the layout or its view has another type. A layout change that breaks a binding
        // therefore fails here, when the binding is made, instead of later when the field is used.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        viewIvSearch = view;
        // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so
        // a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onViewClicked'");
        target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
        viewBtnAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddDeviceActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.ivSearch = null;
        target.recycler = null;
        target.llEmpty = null;
        target.btnAdd = null;

        // Removing the listeners drops their reference to the activity, which the anonymous
        // classes captured.
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
        viewBtnAdd.setOnClickListener(null);
        viewBtnAdd = null;
    }
}
