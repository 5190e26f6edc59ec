/*
 * Connects an FXGroupFragment to the views of its inflated layout and sends clicks from four of
 * those views to the fragment's single onViewClicked method. The constructor looks up nine views
 * by id under source. It stores five display views (a list, two labels and two seek bars) and four
 * clickable relative layouts in the fragment's fields, and gives each clickable a debouncing
 * listener. The clickable views are also kept in this class's own fields, because unbind nulls the
 * fragment's fields first and still needs those views to detach their listeners. Create one
 * binding per view tree and call unbind exactly once, after which the fragment must not touch
 * these fields.
 */
package com.fenlerix.sutudengjv.activity.Group;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlerix.sutudengjv.R;

public class FXGroupFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; a null value here is how unbind
     * recognises a repeated call.
     */
    private FXGroupFragment target;

    /**
     * Copies of the four clickable views. They outlive the fragment's fields during unbind so
     * their listeners can still be removed.
     */
    private View viewRlFrequencyMinus;
    private View viewRlFrequencyAdd;
    private View viewRlLightMinus;
    private View viewRlLightAdd;

    public FXGroupFragment_ViewBinding(final FXGroupFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the quoted field if the id is
        // missing under source or the view has another type. A layout that drops one of these ids
        // therefore fails while binding, not at first use.
        target.recycler2 = Utils.findRequiredViewAsType(source, R.id.recycler_2, "field 'recycler2'", RecyclerView.class);
        target.tvFrequency = Utils.findRequiredViewAsType(source, R.id.tvFrequency, "field 'tvFrequency'", TextView.class);
        target.seekFrequency = Utils.findRequiredViewAsType(source, R.id.seekFrequency, "field 'seekFrequency'", SeekBar.class);
        target.tvLightNum = Utils.findRequiredViewAsType(source, R.id.tvLightNum, "field 'tvLightNum'", TextView.class);
        target.seekLight = Utils.findRequiredViewAsType(source, R.id.seekLight, "field 'seekLight'", SeekBar.class);
        // The view is looked up untyped and then cast, so the same reference serves the fragment
        // field, the saved copy and the listener.
        view = Utils.findRequiredView(source, R.id.rlFrequencyMinus, "field 'rlFrequencyMinus' and method 'onViewClicked'");
        target.rlFrequencyMinus = Utils.castView(view, R.id.rlFrequencyMinus, "field 'rlFrequencyMinus'", RelativeLayout.class);
        viewRlFrequencyMinus = view;
        // The anonymous listener captures target, so the view keeps the fragment reachable until
        // unbind removes it. DebouncingOnClickListener drops a repeat click that arrives before
        // its reset runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlFrequencyAdd, "field 'rlFrequencyAdd' and method 'onViewClicked'");
        target.rlFrequencyAdd = Utils.castView(view, R.id.rlFrequencyAdd, "field 'rlFrequencyAdd'", RelativeLayout.class);
        viewRlFrequencyAdd = view;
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
        view = Utils.findRequiredView(source, R.id.rlLightAdd, "field 'rlLightAdd' and method 'onViewClicked'");
        target.rlLightAdd = Utils.castView(view, R.id.rlLightAdd, "field 'rlLightAdd'", RelativeLayout.class);
        viewRlLightAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FXGroupFragment target = this.target;
        // Calling unbind a second time throws instead of nulling fields that may already belong to
        // a newer binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler2 = null;
        target.tvFrequency = null;
        target.seekFrequency = null;
        target.tvLightNum = null;
        target.seekLight = null;
        target.rlFrequencyMinus = null;
        target.rlFrequencyAdd = null;
        target.rlLightMinus = null;
        target.rlLightAdd = null;

        // Listeners are detached after the fragment's fields are cleared; removing them frees the
        // fragment reference each listener captured.
        viewRlFrequencyMinus.setOnClickListener(null);
        viewRlFrequencyMinus = null;
        viewRlFrequencyAdd.setOnClickListener(null);
        viewRlFrequencyAdd = null;
        viewRlLightMinus.setOnClickListener(null);
        viewRlLightMinus = null;
        viewRlLightAdd.setOnClickListener(null);
        viewRlLightAdd = null;
    }
}
