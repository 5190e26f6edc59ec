/*
 * Connects the device-list fragment to its layout. The constructor finds each required view in the
 * inflated source and stores it in the fragment's fields. It gives the search button, the language
 * row and the add-devices text debounced listeners that all call onViewClicked with the tapped
 * view. unbind undoes this once by clearing the fields and removing the listeners, so the binding
 * must be built before any field is read and unbound at most once.
 */
package com.fenlerix.sutudengjv.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlerix.sutudengjv.R;

/**
 * Butter Knife binding for FragmentDeviceList: fills its @BindView fields and routes clicks to
 * onViewClicked.
 */
public class FragmentDeviceList_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private FragmentDeviceList target;

    // Clickable views, kept so unbind can remove their listeners.
    private View viewIvSearch;
    private View viewRlLanguage;
    private View viewTvAddDevices;

    /**
     * source must contain every id looked up here; Butter Knife's Utils fails with the quoted
     * description when one is missing, so a layout change has to keep these ids.
     */
    public FragmentDeviceList_ViewBinding(final FragmentDeviceList target, View source) {
        this.target = target;

        View view;
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        viewIvSearch = view;
        // Debounced, so a quick second tap is dropped; onViewClicked must tell the three views
        // apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlLanguage, "field 'rlLanguage' and method 'onViewClicked'");
        target.rlLanguage = Utils.castView(view, R.id.rlLanguage, "field 'rlLanguage'", RelativeLayout.class);
        viewRlLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivLanguage = Utils.findRequiredViewAsType(source, R.id.ivLanguage, "field 'ivLanguage'", ImageView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", RelativeLayout.class);
        target.tvBluetoothLimit = Utils.findRequiredViewAsType(source, R.id.tvBluetoothLimit, "field 'tvBluetoothLimit'", TextView.class);
        // Click only: the fragment has no field for this view, so it is kept in viewTvAddDevices
        // and nowhere else, for unbind.
        view = Utils.findRequiredView(source, R.id.tv_add_devices, "method 'onViewClicked'");
        viewTvAddDevices = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FragmentDeviceList target = this.target;
        // A second call fails here rather than on the already cleared views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding views after they are unbound.
        target.rlTop = null;
        target.ivSearch = null;
        target.rlLanguage = null;
        target.ivLanguage = null;
        target.recycler = null;
        target.llEmpty = null;
        target.tvBluetoothLimit = null;

        // Removing the listeners drops their hold on the fragment, which each anonymous listener
        // captures.
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
        viewRlLanguage.setOnClickListener(null);
        viewRlLanguage = null;
        viewTvAddDevices.setOnClickListener(null);
        viewTvAddDevices = null;
    }
}
