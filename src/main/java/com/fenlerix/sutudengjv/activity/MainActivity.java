package com.fenlerix.sutudengjv.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.base.BaseActivity;
import com.fenlerix.sutudengjv.fragment.home.FragmentDeviceList;
import com.fenlerix.sutudengjv.fragment.home.FragmentGroup;
import com.fenlerix.sutudengjv.fragment.home.FragmentScenes;

/**
 * The launcher: hosts the home tabs, lamps, groups and scenes. All three are added at start and
 * switched with show/hide, so the lamp list's scan cycle keeps running behind the other tabs and
 * every tab's onResume sees the flags that the other screens leave on their way back.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private Fragment[] tabs;
    private View[] tabViews;

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        tabs = new Fragment[]{new FragmentDeviceList(), new FragmentGroup(), new FragmentScenes()};
        tabViews = new View[]{findViewById(R.id.tab_lamps), findViewById(R.id.tab_groups), findViewById(R.id.tab_scenes)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment tab : tabs) {
            transaction.add(R.id.fl_content, tab);
        }
        transaction.commitNow();
        for (View tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
            tabViews[i].setAlpha(i == index ? 1f : 0.6f);
        }
        transaction.commit();
    }
}
