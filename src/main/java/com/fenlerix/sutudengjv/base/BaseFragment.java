package com.fenlerix.sutudengjv.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base for all fragments. The view is inflated from getLayoutResource and bound with ButterKnife,
 * then onInitView and onInitData run, in that order.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    /**
     * 绑定表示层
     */
    protected abstract int getLayoutResource();

    /**
     * 初始化控件
     */
    protected abstract void onInitView(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void onInitData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        onInitView(savedInstanceState);
        onInitData();
        return view;
    }

    /**
     * The same permissions as the hosting BaseActivity asks for.
     */
    public String[] permissionList() {
        return ((BaseActivity) getActivity()).permissionList();
    }

    public static boolean checkLocationSwitch() {
        return BaseActivity.checkLocationSwitch();
    }

    public static boolean checkBleSwitch() {
        return BaseActivity.checkBleSwitch();
    }
}
