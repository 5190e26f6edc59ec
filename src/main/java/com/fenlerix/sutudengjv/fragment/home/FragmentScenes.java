/*
 * Shows the user's saved scene groups as a list, backed by the list that SettingSP returns, and
 * lets the user create, rename and delete groups, toggle an edit mode, and open a group's detail
 * screen. onInitData loads the list and builds the adapter around that same list object. onResume
 * reloads it and hands it to the adapter, but only once the adapter exists. Each dialog action
 * first changes mySceneBeansResults in memory, then writes the whole list back to SettingSP and
 * updates other stored data keyed by group name. Adapter click positions index into
 * mySceneBeansResults, so the two must always hold the same list.
 */
package com.fenlerix.sutudengjv.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.activity.SceneDetailActivity;
import com.fenlerix.sutudengjv.adapter.SceneAdapter;
import com.fenlerix.sutudengjv.base.BaseFragment;
import com.fenlerix.sutudengjv.bean.MySceneBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:灯组
 */
public class FragmentScenes extends BaseFragment {

    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.tvCompile)
    TextView tvCompile;
    @BindView(R.id.rlAdd)
    RelativeLayout rlAdd;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    /**
     * Edit-mode flag, kept in step with the tvCompile label and the adapter's setCompile state;
     * deleting the last group also resets it to false.
     */
    private boolean isCompile = false;

    private SceneAdapter sceneAdapter;
    /**
     * Same list object the adapter displays, so positions passed by adapter callbacks index
     * directly into it; replaced wholesale in onResume.
     */
    private List<MySceneBean> mySceneBeansResults;
    private NiceDialog createGroupDialog;
    private NiceDialog deleteGroupDialog;
    private Map<String, Boolean> scanMap = new HashMap<>();
    /**
     * Main-thread handler whose pending work is cleared in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_3;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("cj666","fragScene显示");
        // The adapter is only built in onInitData, so until createAdapter has run there is nothing
        // to refresh and this reload is skipped.
        if(sceneAdapter != null){
            mySceneBeansResults = SettingSP.getInstance().getMySceneList();
            // With no groups the empty placeholder replaces the list; otherwise the list is shown.
            if (mySceneBeansResults.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
            } else {
                llEmpty.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
            }
            // The freshly loaded list replaces the adapter's list, so later click positions refer
            // to the reloaded data.
            sceneAdapter.setList(mySceneBeansResults);
            sceneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("cj666","fragScene隐藏");
        if (handler!=null){
            // A null token removes every queued callback and message, so nothing posted here runs
            // after the fragment is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onInitData() {
        mySceneBeansResults = SettingSP.getInstance().getMySceneList();
        if (mySceneBeansResults.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        }

        createAdapter();
    }

    private void createAdapter() {
        // The adapter receives the very list this fragment mutates, so in-memory changes appear
        // after a notify call without another setList.
        sceneAdapter = new SceneAdapter(mySceneBeansResults, mContext, false);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(sceneAdapter);
        sceneAdapter.setOnItemClickListener(new SceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {//跳转情景灯详情
                // Counts scanned devices belonging to this scene: a MAC from
                // FragmentDeviceList.scanMacListMap is kept only if it is in the scene's device
                // list and also in the user's device list. For example, with scanned A, B and C,
                // where A is in the scene and bound, B is in the scene but not bound, and C is not
                // in the scene, the result is [A].
                String sceneName = mySceneBeansResults.get(position).getGroupName();
                //获取每个情景(场景)下的蓝牙个数
                List<String> keyList = new ArrayList<>(FragmentDeviceList.scanMacListMap.keySet());
                List<String> containBlueToothMacList = new ArrayList<>();
                for (String mac : keyList) {
                    //查找家里绑定的设备中是否搜的到(包括在情景组内)
                    if (SettingSP.getInstance().isInSceneDeviceList(mac, sceneName)) {
                        if (SettingSP.getInstance().isInMyDeviceList(mac)) {
                            containBlueToothMacList.add(mac);
                        }
                    }
                }

                //标记来源页面
                SettingSP.getInstance().setZoqinActivityFlag("FragmentScenes");

                Intent intent = new Intent(mContext, SceneDetailActivity.class);
                intent.putExtra("groupName", mySceneBeansResults.get(position).getGroupName());
                intent.putExtra("groupId", mySceneBeansResults.get(position).getId());
                // The list was created as an ArrayList, so this cast always succeeds.
                intent.putStringArrayListExtra("scanNum", (ArrayList<String>) containBlueToothMacList);
                intent.putExtra("maxBlueToothNum", FragmentDeviceList.maxBluetoothLimitNumber);
                startActivity(intent);
            }

            @Override
            public void onNameClick(int position) {//重命名
                FragmentScenes.this.showRenameDialog(position);
            }

            @Override
            public void onDeleteClick(int position) {//删除
                FragmentScenes.this.showDeleteDialog(position);
            }
        });
    }

    /**
     * 创建灯组
     */
    private void showCreateDialog() {
        // setOutCancel(false) means only the Cancel or Confirm button closes the dialog.
        NiceDialog.init().setLayoutId(R.layout.dialog_create_group).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                final EditText editText = holder.getView(R.id.etContent);
                View tvCancel = holder.getView(R.id.tvCancel);
                View tvConfirm = holder.getView(R.id.tvConfirm);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimming makes a whitespace-only name count as empty, so it is rejected
                        // with a toast and the dialog stays open.
                        String content = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShortToast(mContext, getString(R.string.group_name_empty));
                            return;
                        }
                        // Group names act as keys for related stored data, so an exact,
                        // case-sensitive duplicate of an existing name is refused.
                        if (!isHaveName(content)) {
                            // The id is the current time in milliseconds as a string, so two
                            // groups created in the same millisecond would get the same id.
                            String id = Calendar.getInstance().getTimeInMillis() + "";
                            MySceneBean mySceneBean = new MySceneBean(id, content, 0);
                            createScene(mySceneBean);
                            // A full refresh is needed because the list may have gone from empty
                            // to one item.
                            sceneAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        } else {
                            ToastUtils.showShortToast(mContext, getString(R.string.group_name_simple));
                        }

                    }
                });
            }
        }).setDimAmount(0.3f).setGravity(Gravity.CENTER).setOutCancel(false).show(getActivity().getSupportFragmentManager());
    }

    /**
     * 重命名
     */
    private void showRenameDialog(int position) {
        NiceDialog.init().setLayoutId(R.layout.dialog_rename_group).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                final EditText editText = holder.getView(R.id.etContent);
                // Pre-fills the field with the current name of the group at this position.
                editText.setText(mySceneBeansResults.get(position).getGroupName());
                View tvCancel = holder.getView(R.id.tvCancel);
                View tvConfirm = holder.getView(R.id.tvConfirm);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShortToast(mContext, getString(R.string.group_name_empty));
                            return;
                        }
                        // isHaveName also matches the group's own current name, so confirming an
                        // unchanged name shows the duplicate-name toast instead of renaming.
                        if (!isHaveName(content)) {
                            // The old name is read before the list entry is replaced, because
                            // renameScene needs it to find the stored data still keyed by that
                            // name.
                            String groupName = mySceneBeansResults.get(position).getGroupName();
                            // The replacement bean keeps the original id and device count; only
                            // the name changes.
                            MySceneBean newBean = new MySceneBean();
                            newBean.setGroupName(content);
                            newBean.setId(mySceneBeansResults.get(position).getId());
                            newBean.setDeviceNum(mySceneBeansResults.get(position).getDeviceNum());
                            renameScene(position, newBean,groupName);
                            dialog.dismiss();
                        } else {
                            ToastUtils.showShortToast(mContext, getString(R.string.group_name_simple));
                        }

                    }
                });
            }
        }).setDimAmount(0.3f).setGravity(Gravity.CENTER).setOutCancel(false).show(getActivity().getSupportFragmentManager());
    }

    /**
     * 删除组
     */
    private void showDeleteDialog(int position) {
        NiceDialog.init().setLayoutId(R.layout.dialog_delete_group).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                View tvCancel = holder.getView(R.id.tvCancel);
                View tvConfirm = holder.getView(R.id.tvConfirm);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is removed from the shared list first, then the whole list is
                        // refreshed so positions after it shift down.
                        deleteScene(position);
                        sceneAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
            }
        }).setDimAmount(0.3f).setGravity(Gravity.CENTER).setOutCancel(false).show(getActivity().getSupportFragmentManager());
    }


    /**
     * 创建组
     */
    private void createScene(final MySceneBean bean) {
        try {
            // The bean goes into the shared in-memory list before persisting, and the full list,
            // not just the new entry, is written back to SettingSP.
            mySceneBeansResults.add(bean);
            SettingSP.getInstance().setMySceneList(mySceneBeansResults);
            ToastUtils.showShortToast(mContext, getString(R.string.operate_successfully));
            // After an add there is at least one group, so the list view is always shown here.
            llEmpty.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, getString(R.string.operateFail));
            return;
        }

    }

    /**
     * 重命名
     */
    private void renameScene(int position, MySceneBean bean,String oldName) {
        try {
            String nowName =bean.getGroupName();
            // The entry is swapped in place, then the full list is saved, then stored references
            // to the old name are rewritten: bound-device data of type "scene" and the scene group
            // settings.
            mySceneBeansResults.set(position, bean);
            SettingSP.getInstance().setMySceneList(mySceneBeansResults);
            SettingSP.getInstance().updateBindDeviceData(oldName,nowName,"scene");
            SettingSP.getInstance().updateMySceneGroupSettingData(oldName,nowName);
            ToastUtils.showShortToast(mContext, getString(R.string.rename_succeed));
            // Only this row changes, so a single-item notify is enough.
            sceneAdapter.notifyItemChanged(position);
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, getString(R.string.rename_fail));
            return;
        }

    }

    /**
     * 删除组
     */
    private void deleteScene(int position) {
        try {
            // The name is captured before removal because the follow-up deletions of bound devices
            // and group settings are looked up by that name.
            String groupName = mySceneBeansResults.get(position).getGroupName();
            mySceneBeansResults.remove(position);
            SettingSP.getInstance().setMySceneList(mySceneBeansResults);
            SettingSP.getInstance().deleteSceneBindDeviceByGroupName(groupName);
            SettingSP.getInstance().deleteMySceneGroupSettingListByGroupName(groupName);
            ToastUtils.showShortToast(mContext, getString(R.string.delete_success));
            // Once the last group is deleted there is nothing left to edit, so edit mode is
            // switched off and the button label reset to its compile text.
            if (mySceneBeansResults.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
                isCompile = false;
                sceneAdapter.setCompile(false);
                tvCompile.setText(getString(R.string.compile));
            } else {
                llEmpty.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, getString(R.string.delete_fail));
        }
    }

    @OnClick({R.id.rlAdd, R.id.tvCompile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlAdd:
                showCreateDialog();
                break;
            case R.id.tvCompile:
                // Entering edit mode with no groups is refused. The label check still lets the
                // user leave edit mode when the list has just become empty.
                if (mySceneBeansResults.size() == 0 && tvCompile.getText().toString().equals(getString(R.string.compile))) {
                    ToastUtils.showShortToast(mContext, getString(R.string.home_group_empty));
                    return;
                }
                // Toggles edit mode, keeping the flag, the adapter and the button label in
                // agreement.
                if (isCompile) {
                    isCompile = false;
                    sceneAdapter.setCompile(false);
                    tvCompile.setText(getString(R.string.compile));
                } else {
                    isCompile = true;
                    sceneAdapter.setCompile(true);
                    tvCompile.setText(R.string.exit_edit);
                }
                // A full refresh lets every row redraw with or without its edit controls.
                sceneAdapter.notifyDataSetChanged();
                break;
        }
    }

    private boolean isHaveName(String content) {
        // Checks against the list read from SettingSP, not the in-memory list, using a linear scan
        // with exact string equality; it returns false when no groups exist.
        List<MySceneBean> mySceneList = SettingSP.getInstance().getMySceneList();
        for (int i = 0; i < mySceneList.size(); i++) {
            if (content.equals(mySceneList.get(i).getGroupName())) {
                return true;
            }
        }
        return false;
    }
}
