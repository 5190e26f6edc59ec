/*
 * Shows the user's saved groups in a list and lets the user create, rename and delete groups and
 * switch an edit mode on and off. The list is read from SettingSP into myGroupBeansResults, which
 * is the list GroupAdapter displays. The create, rename and delete helpers change that list
 * directly and then write the whole list back to SettingSP. onInitData builds the adapter once,
 * and onResume later reloads the list from storage so changes made on other screens appear on
 * return. Rename and delete also update the device bindings and group settings that SettingSP
 * stores under the group's name.
 */
package com.fenlerix.sutudengjv.fragment.home;

import android.content.Intent;
import android.os.Bundle;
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
import com.fenlerix.sutudengjv.activity.GroupDetailActivity;
import com.fenlerix.sutudengjv.activity.GroupSetDeviceActivity;
import com.fenlerix.sutudengjv.adapter.GroupAdapter;
import com.fenlerix.sutudengjv.base.BaseFragment;
import com.fenlerix.sutudengjv.bean.MyGroupBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.utils.ShowLoads;
import com.fenlerix.sutudengjv.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentGroup extends BaseFragment {

  @BindView(R.id.rlTop) RelativeLayout rlTop;
  @BindView(R.id.tvCompile) TextView tvCompile;
  @BindView(R.id.recycler) RecyclerView recycler;
  @BindView(R.id.llEmpty) LinearLayout llEmpty;
  @BindView(R.id.ivAdd) ImageView ivAdd;
  @BindView(R.id.rlAdd) RelativeLayout rlAdd;
  private NiceDialog createGroupDialog;
  private NiceDialog deleteGroupDialog;
  private GroupAdapter groupAdapter;
  /**
   * True while edit mode is on. It is kept in step with the adapter's setCompile flag and with the
   * label shown on tvCompile.
   */
  private boolean isCompile = false;
  /**
   * The shared list of groups. Row positions from the adapter index into it, so it must stay the
   * same list, in the same order, that the adapter was last given.
   */
  private List<MyGroupBean> myGroupBeansResults;
  @Override
  protected void onInitView(Bundle savedInstanceState) { }

  @Override
  public void onResume() {
    super.onResume();
    Log.i("cj666", "fragGroup显示");
    // Skips the reload until createAdapter has run, because without an adapter there is nothing to
    // refresh.
    if (groupAdapter!=null){
      // The reload replaces the list reference. setList then gives the adapter this same new
      // instance, so the helpers and the adapter keep working on one list.
      myGroupBeansResults = SettingSP.getInstance().getMyGroupList();
      // An empty list shows the placeholder instead of the list view. The same check appears in
      // onInitData and is reversed by createGroup and deleteGroup.
      if(myGroupBeansResults.size() == 0){
        llEmpty.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
      } else {
        llEmpty.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
      }
      groupAdapter.setList(myGroupBeansResults);
      groupAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.i("cj666", "fragGroup隐藏");

  }

  @Override
  protected void onInitData() {
    //从sp中获取这个数据
    myGroupBeansResults = SettingSP.getInstance().getMyGroupList();
    if(myGroupBeansResults.size() == 0){
      llEmpty.setVisibility(View.VISIBLE);
      recycler.setVisibility(View.GONE);
    } else {
      llEmpty.setVisibility(View.GONE);
      recycler.setVisibility(View.VISIBLE);
    }
    // This must run after the list is loaded, because the adapter is built on myGroupBeansResults.
    createAdapter();
  }

  private void createAdapter() {
    groupAdapter = new GroupAdapter(myGroupBeansResults, mContext, false);
    recycler.setLayoutManager(new LinearLayoutManager(mContext));
    recycler.setAdapter(groupAdapter);
    groupAdapter.setOnItemClickListener(new GroupAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position) {
        // Copies the MAC keys from FragmentDeviceList's static scan map at click time. The cast on
        // the putStringArrayListExtra call holds because macList is created as an ArrayList.
        List<String> macList = new ArrayList<>(FragmentDeviceList.scanMacListMap.keySet());
        Intent intent = new Intent(mContext, GroupDetailActivity.class);
        // The position comes from the adapter and indexes myGroupBeansResults directly, which
        // relies on the adapter showing that exact list.
        intent.putExtra("groupName",myGroupBeansResults.get(position).getGroupName());
        intent.putExtra("groupId",myGroupBeansResults.get(position).getId());
        intent.putExtra("maxBluetoothNum",FragmentDeviceList.maxBluetoothLimitNumber);
        intent.putStringArrayListExtra("scanMap", (ArrayList<String>) macList);
        startActivity(intent);
      }

      @Override public void onNameClick(int position) {
        showRenameDialog(position);
      }

      @Override public void onDeleteClick(int position) {
        showDeleteDialog(position);
      }

      @Override public void onParamsClick(int position) {
        int deviceNum = myGroupBeansResults.get(position).getDeviceNum();
        String groupId = myGroupBeansResults.get(position).getId();
        String groupName = myGroupBeansResults.get(position).getGroupName();
        // The settings screen opens only for a group with at least one device. A count of 0 shows
        // a toast instead.
        if (deviceNum != 0) {
          // Closes any loading dialog from ShowLoads before leaving for the settings screen.
          ShowLoads.dissMissDialog();
          // 跳转到设备设置页
          Intent intent = new Intent(mContext,GroupSetDeviceActivity.class);
          intent.putExtra("groupId",groupId);
          intent.putExtra("groupName",groupName);
          startActivity(intent);
        } else {
          ToastUtils.showShortToast(mContext,getString(R.string.devices_under_grouping));
        }
      }
    });
  }

  @OnClick({ R.id.rlAdd, R.id.tvCompile}) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rlAdd:
        showCreateDialog();
        break;
      case R.id.tvCompile:
        // Blocks entering edit mode when there are no groups. The label test lets the button still
        // leave edit mode on an empty list: with 0 groups and the label showing exit_edit, the
        // check fails and the toggle turns edit mode off.
        if (myGroupBeansResults.size() == 0&& tvCompile.getText().toString().equals(getString(R.string.compile))){
          ToastUtils.showShortToast(mContext,getString(R.string.home_group_empty));
          return;
        }

        if (isCompile){
          isCompile = false;
          groupAdapter.setCompile(false);
          tvCompile.setText(getString(R.string.compile));
        } else {
          isCompile = true;
          groupAdapter.setCompile(true);
          tvCompile.setText(R.string.exit_edit);
        }

        // A full refresh is needed because every row changes its look when the mode flips.
        groupAdapter.notifyDataSetChanged();
        break;
    }
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_2;
  }

  // _______________________________________________________________________________
  // dialog相关
  // ________________________________________________________________________________

  private void showCreateDialog(){
    NiceDialog.init().setLayoutId(R.layout.dialog_create_group)
        .setConvertListener(new ViewConvertListener() {
      @Override public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        final EditText etContent = holder.getView(R.id.etContent);
        holder.getView(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            dialog.dismiss();
          }
        });
        holder.getView(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // Trimming makes a name of only spaces count as empty, so it is rejected.
            String groupName = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(groupName)) {
              ToastUtils.showShortToast(mContext,getString(R.string.group_name_empty));
              return;
            }

            // Duplicates are checked against the names stored in SettingSP, using an exact,
            // case-sensitive match. On a duplicate the dialog stays open.
            if (!FragmentGroup.this.isHaveName(groupName)){
              // The new id is the current time in milliseconds written as a decimal string, so a
              // millis value of 1234 gives the id "1234". A new group starts with a device count
              // of 0.
              String timeStamp = "" + Calendar.getInstance().getTimeInMillis();
              MyGroupBean myGroupBean = new MyGroupBean(timeStamp,groupName,0);
              createGroup(myGroupBean);
              // The adapter is told about the change because createGroup appended to the list the
              // adapter holds.
              groupAdapter.notifyDataSetChanged();
              dialog.dismiss();

            } else {
              ToastUtils.showShortToast(mContext, getString(R.string.group_name_simple));
            }
          }
        });
      }
    }).setDimAmount(0.3f).setGravity(Gravity.CENTER).setOutCancel(false)
        .show(getActivity().getSupportFragmentManager());
  }

  private void showRenameDialog(final int position){
    NiceDialog.init().setLayoutId(R.layout.dialog_rename_group)
        .setConvertListener(new ViewConvertListener() {
          @Override public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
            final EditText etContent = holder.getView(R.id.etContent);
            // The field is pre-filled with the current name of the group at this position.
            etContent.setText(myGroupBeansResults.get(position).getGroupName());
            holder.getView(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View view) {
                dialog.dismiss();
              }
            });
            holder.getView(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View view) {
                String groupName = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                  ToastUtils.showShortToast(mContext,getString(R.string.group_name_empty));
                  return;
                }

                // The old name is captured before the entry is replaced, because the bindings and
                // settings are keyed by name and renameGroup needs it to find them.
                String beforeGroupName = myGroupBeansResults.get(position).getGroupName();
                // The current name is itself stored, so confirming without any change is rejected
                // with the duplicate-name toast.
                if (!isHaveName(groupName)) {
                  // A new bean copies the id and device count, so only the name changes.
                  MyGroupBean myGroupBean = new MyGroupBean();
                  myGroupBean.setGroupName(groupName);
                  myGroupBean.setId(myGroupBeansResults.get(position).getId());
                  myGroupBean.setDeviceNum(myGroupBeansResults.get(position).getDeviceNum());
                  renameGroup(position, myGroupBean, beforeGroupName);
                  groupAdapter.notifyDataSetChanged();
                  dialog.dismiss();
                } else {
                  ToastUtils.showShortToast(mContext, getString(R.string.group_name_simple));
                }
              }
            });
          }
        }).setDimAmount(0.3f).setGravity(Gravity.CENTER).setOutCancel(false)
        .show(getActivity().getSupportFragmentManager());
  }

  private void showDeleteDialog(final int position) {
    NiceDialog.init().setLayoutId(R.layout.dialog_delete_group)
        .setConvertListener(new ViewConvertListener() {
          @Override public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
            holder.getView(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View view) {

                dialog.dismiss();
              }
            });
            holder.getView(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View view) {
                // Uses the position captured when the dialog opened, so it deletes whichever entry
                // sits at that index at confirm time.
                deleteGroup(position);
                groupAdapter.notifyDataSetChanged();
                dialog.dismiss();
              }
            });
          }
        }).setDimAmount(0.3f).setGravity(Gravity.CENTER).setOutCancel(false)
        .show(getActivity().getSupportFragmentManager());
  }

  /**
   * 检查是否有重复的名字
   */
  private boolean isHaveName(String name){
    // Reads the stored list rather than myGroupBeansResults. The two match after each helper
    // writes the list back.
    List<MyGroupBean> myGroupList = SettingSP.getInstance().getMyGroupList();
    for (int i = 0; i < myGroupList.size(); i++) {
      // name is never null here, because it comes from trimmed EditText content that has already
      // passed the empty check.
      if (name.equals(myGroupList.get(i).getGroupName())){
        return true;
      }
    }
    return false;
  }

  private void createGroup(MyGroupBean myGroupBean) {
    try {
      // The group is added to the shared list first, and then the whole list is persisted. Any
      // exception in this block ends in the failure toast.
      myGroupBeansResults.add(myGroupBean);
      SettingSP.getInstance().setMyGroupList(myGroupBeansResults);
      ToastUtils.showShortToast(mContext, getString(R.string.operate_successfully));
      // The first group added hides the empty placeholder.
      llEmpty.setVisibility(View.GONE);
      recycler.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      ToastUtils.showShortToast(mContext, getString(R.string.operateFail));
    }
  }

  private void renameGroup(int position, MyGroupBean myGroupBean, String beforeGroupName) {
    try {
      String groupName = myGroupBean.getGroupName();
      // The entry is replaced at the same index so the row keeps its place. The old name is then
      // used to re-key the "group" device bindings and the group settings.
      myGroupBeansResults.set(position,myGroupBean);
      SettingSP.getInstance().setMyGroupList(myGroupBeansResults);
      SettingSP.getInstance().updateBindDeviceData(beforeGroupName, groupName, "group");
      SettingSP.getInstance().updateMyGroupGroupSettingData(beforeGroupName, groupName);
      ToastUtils.showShortToast(mContext, getString(R.string.rename_succeed));
      // Redraws only the renamed row.
      groupAdapter.notifyItemChanged(position);
    } catch (Exception e) {
      ToastUtils.showShortToast(mContext, getString(R.string.rename_fail));
    }
  }

  private void deleteGroup(int position) {
    try {
      // The name is read before removal, because removal loses it and the cleanup steps find the
      // bindings and settings by name.
      String groupName = myGroupBeansResults.get(position).getGroupName();
      myGroupBeansResults.remove(position);
      SettingSP.getInstance().setMyGroupList(myGroupBeansResults);
      // 删除组别绑定的设备
      SettingSP.getInstance().deleteGroupBindDeviceByGroupName(groupName);
      // 删除组的相关设置信息
      SettingSP.getInstance().deleteMyGroupGroupSettingListByGroupName(groupName);
      ToastUtils.showShortToast(mContext, getString(R.string.delete_success));
      // When the last group is deleted, edit mode is reset and the label is restored. This is
      // needed because the tvCompile check would otherwise refuse to toggle again on an empty list
      // while the label shows the compile text.
      if (myGroupBeansResults.size() == 0){
        // 没有组别，恢复原始状态
        llEmpty.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
        isCompile = false;
        groupAdapter.setCompile(false);
        tvCompile.setText(getString(R.string.compile));
      } else {
        llEmpty.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      ToastUtils.showShortToast(mContext, getString(R.string.delete_fail));
    }
  }
}
