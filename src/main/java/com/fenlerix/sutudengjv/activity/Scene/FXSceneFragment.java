/*
 * Lets the user pick one of ten light effects and set its speed and brightness for one device in a
 * scene group. Each change is sent through SceneSetDeviceActivity.instance.fxWrite and stored
 * through SettingSP. Stored values for the group and device address load in onInitView. The
 * outside callers setValue and setNotify apply a device read of the current effect and a mask of
 * the effects the device offers. The sliders, the +/- buttons and the effect grid all write the
 * shared chooseTx, frequencyNum and lightNum fields. Slider sends share one 100 ms throttle
 * through lastTime, handler and runnable, and getChooseFxId turns the chosen effect id into the
 * number the device expects before every send.
 */
package com.fenlerix.sutudengjv.activity.Scene;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.activity.SceneSetDeviceActivity;
import com.fenlerix.sutudengjv.adapter.TxAdapter;
import com.fenlerix.sutudengjv.base.BaseFragment;
import com.fenlerix.sutudengjv.bean.MySceneGroupSettingBean;
import com.fenlerix.sutudengjv.bean.TxBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.utils.HexUtil;
import com.fenlerix.sutudengjv.utils.ToastUtils;
import com.fenlerix.sutudengjv.utils.ZoqinBleManage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FXSceneFragment extends BaseFragment {

    @BindView(R.id.tvLightNum)
    TextView tvLightNum;
    @BindView(R.id.rlLightMinus)
    RelativeLayout rlLightMinus;
    @BindView(R.id.seekLight)
    SeekBar seekLight;
    @BindView(R.id.rlLightAdd)
    RelativeLayout rlLightAdd;
    @BindView(R.id.tvFrequency)
    TextView tvFrequency;
    @BindView(R.id.rlFrequencyMinus)
    RelativeLayout rlFrequencyMinus;
    @BindView(R.id.seekFrequency)
    SeekBar seekFrequency;
    @BindView(R.id.rlFrequencyAdd)
    RelativeLayout rlFrequencyAdd;
    @BindView(R.id.recycler_2)
    RecyclerView recycler2;

    /**
     * Created in onInitData; the null checks in setTxData and setNotify cover calls that arrive
     * before that.
     */
    private TxAdapter txAdapter;
    /**
     * Always rebuilt by initfxList as ten fresh beans with ids 1 to 10, index i holding id i + 1,
     * which setNotify relies on when it maps bits to effects.
     */
    private List<TxBean> fxList = new ArrayList<>();//特效列表
    /**
     * The effects the device reports through setNotify, in id order; empty means the full list is
     * in use, and its order decides the device ids in getChooseFxId.
     */
    private List<TxBean> currentFxList = new ArrayList<>();
    private byte chooseTx = 0;//当前选中的特效
    /**
     * Slider progress 0-9 maps to 1-10 by adding one.
     */
    private byte frequencyNum = 1;//滚动速度 1-10
    /**
     * Kept in 10-100; slider progress 0-90 maps to it by adding ten, and it is shown with a
     * percent sign.
     */
    private byte lightNum = 10;//亮度

    private ExecutorService fixedThreadPool;
    private List<MySceneGroupSettingBean> mySceneGroupSettingList;
    private String groupName;
    private String deviceAddress;

    /**
     * Bound to the looper of the thread that runs onInitView; it only carries the delayed
     * runnable.
     */
    private Handler handler;
    /**
     * Time of the last send, shared by both sliders and the runnable, so a brightness send also
     * holds back a speed send for 100 ms and the other way round.
     */
    private long lastTime;
    /**
     * Reads the fields when it runs, not when it is posted, so a delayed send carries the values
     * current at that moment; it also restarts the throttle window.
     */
    private Runnable runnable = () -> {
        lastTime = System.currentTimeMillis();
        SceneSetDeviceActivity.instance.fxWrite(getChooseFxId(),
                frequencyNum, lightNum);
    };

    /**
     * Drops a delayed send still waiting in the handler, so no queued write goes out after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        handler = new Handler();
        // Read from the hosting activity's static instance, which must be set before this view is
        // built; group and address key every later read and write of stored settings.
        groupName = SceneSetDeviceActivity.instance.groupName;
        deviceAddress = SceneSetDeviceActivity.instance.deviceAddress;
        mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
        // When several stored entries have model FX the last one wins; entries of other models are
        // skipped, leaving the defaults of effect 0, speed 1 and brightness 10.
        if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
            for (MySceneGroupSettingBean bean : mySceneGroupSettingList) {
                if (bean.getModel().equals("FX")) {
                    chooseTx = bean.getFX_chooseTx();
                    frequencyNum = bean.getFX_frequencyNum();
                    lightNum = bean.getFX_lightNum();
                }
            }
        }
        initfxList();
        fixedThreadPool = Executors.newFixedThreadPool(4);

        // Set before the listener is attached, so restoring the stored speed sends nothing. Speed
        // 5 gives progress 4; a stored 0 would ask for -1, which SeekBar clamps to 0.
        seekFrequency.setProgress(frequencyNum - 1);//范围是0-9
        seekFrequency.setMax(9 - 0); //范围是0-9
        seekFrequency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A dragged change dropped by this check is not lost, because releasing the slider
                // calls onStopTrackingTouch, which sends the final position.
                long currentTime = System.currentTimeMillis();
                // 节流控制，防止在短时间内发送过多命令
                if (currentTime - lastTime < 100) {//时间太短直接return 防止频繁更新数据
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = currentTime;
                // Example: progress 4 becomes speed 5.
                frequencyNum = (byte) (progress + 1);
                tvFrequency.setText(frequencyNum + "");
                // Each send carries all three values, with the effect converted by getChooseFxId.
                SceneSetDeviceActivity.instance.fxWrite(getChooseFxId(),
                        frequencyNum, lightNum);

                // The list is re-read before each save. Any stored entry for this group and
                // address, of whatever model, leads to field updates and marks the bound device's
                // scene as FX; only an empty or missing list leads to a new FX entry.
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "chooseTx", chooseTx);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "frequencyNum", frequencyNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "lightNum", lightNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", true);
                } else {
                    MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                    mySceneGroupSettingBean.setGroupName(groupName);
                    mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                    mySceneGroupSettingBean.setFX_frequencyNum(frequencyNum);
                    mySceneGroupSettingBean.setFX_chooseTx(chooseTx);
                    mySceneGroupSettingBean.setFX_lightNum(lightNum);
                    mySceneGroupSettingBean.setModel("FX");
                    saveSceneSetting(mySceneGroupSettingBean);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs when a drag is released and, through the throttle branch above, for +/-
                // presses that land inside the window; the value is always taken from the slider
                // and shown, but when it is sent depends on the gap since the last send.
                long currentTime = System.currentTimeMillis();
                long timeDiff = currentTime - lastTime;
                frequencyNum = (byte) (seekBar.getProgress() + 1);
                tvFrequency.setText(frequencyNum + "");
                // At least 100 ms since the last send, so it goes out at once.
                if (timeDiff >= 100) {
                    lastTime = System.currentTimeMillis();
                    SceneSetDeviceActivity.instance.fxWrite(getChooseFxId(),
                            frequencyNum, lightNum);
                } else {
                    // 取消正在等待执行的任务（如果有）
                    if (runnable != null) {
                        // Only one delayed send is pending at a time; the newer one replaces it.
                        handler.removeCallbacks(runnable);
                    }
                    // 如果时间间隔小于100ms，延迟执行
                    lastTime = System.currentTimeMillis();
                    // lastTime moves to now before posting, so progress changes in the next 100 ms
                    // are throttled too. Example: + pressed at 0 ms and again at 40 ms sends the
                    // first speed at 0 ms and queues the second for about 140 ms.
                    handler.postDelayed(runnable, 100);
                }

                //保存数据
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "chooseTx", chooseTx);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "frequencyNum", frequencyNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "lightNum", lightNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", true);
                } else {
                    MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                    mySceneGroupSettingBean.setGroupName(groupName);
                    mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                    mySceneGroupSettingBean.setFX_frequencyNum(frequencyNum);
                    mySceneGroupSettingBean.setFX_chooseTx(chooseTx);
                    mySceneGroupSettingBean.setFX_lightNum(lightNum);
                    mySceneGroupSettingBean.setModel("FX");
                    saveSceneSetting(mySceneGroupSettingBean);

                }
            }
        });

        // Brightness 50 gives progress 40, and a max of 90 puts the top of the slider at 100.
        seekLight.setProgress(lightNum - 10);//范围是10-100
        seekLight.setMax(100 - 10); //范围是0-90
        seekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same throttle as the speed slider, sharing the same lastTime.
                long currentTime = System.currentTimeMillis();
                // 节流控制，防止在短时间内发送过多命令
                if (currentTime - lastTime < 100) {//时间太短直接return 防止频繁更新数据
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = currentTime;
                // Example: progress 40 becomes brightness 50, shown as 50%.
                lightNum = (byte) (progress + 10);
                tvLightNum.setText(lightNum + "%");
                SceneSetDeviceActivity.instance.fxWrite(getChooseFxId(),
                        frequencyNum, lightNum);

                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "chooseTx", chooseTx);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "frequencyNum", frequencyNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "lightNum", lightNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", true);
                } else {
                    MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                    mySceneGroupSettingBean.setGroupName(groupName);
                    mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                    mySceneGroupSettingBean.setFX_frequencyNum(frequencyNum);
                    mySceneGroupSettingBean.setFX_chooseTx(chooseTx);
                    mySceneGroupSettingBean.setFX_lightNum(lightNum);
                    mySceneGroupSettingBean.setModel("FX");
                    saveSceneSetting(mySceneGroupSettingBean);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same release handling as the speed slider: read and show the value, then send
                // now or queue the runnable.
                long currentTime = System.currentTimeMillis();
                long timeDiff = currentTime - lastTime;
                lightNum = (byte) (seekBar.getProgress() + 10);
                tvLightNum.setText(lightNum + "%");
                if (timeDiff >= 100) {
                    lastTime = System.currentTimeMillis();
                    SceneSetDeviceActivity.instance.fxWrite(getChooseFxId(),
                            frequencyNum, lightNum);
                } else {
                    // 取消正在等待执行的任务（如果有）
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // 如果时间间隔小于100ms，延迟执行
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }

                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "chooseTx", chooseTx);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "frequencyNum", frequencyNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "lightNum", lightNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", true);
                } else {
                    MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                    mySceneGroupSettingBean.setGroupName(groupName);
                    mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                    mySceneGroupSettingBean.setFX_frequencyNum(frequencyNum);
                    mySceneGroupSettingBean.setFX_chooseTx(chooseTx);
                    mySceneGroupSettingBean.setFX_lightNum(lightNum);
                    mySceneGroupSettingBean.setModel("FX");
                    saveSceneSetting(mySceneGroupSettingBean);
                }
            }
        });
    }

    /**
     * Rebuilds the full list as new objects, which clears every selection flag; setNotify calls it
     * before filtering so the filtered list starts from unselected beans. Names come from string
     * resources through the BLE manager's app context rather than the fragment's.
     */
    private void initfxList() {
        Log.i("cj666 1", "十个特效");
        Context context = ZoqinBleManage.getInstance().getApp();
        fxList.clear();
        // Ids 1 to 10 are the effect ids that chooseTx holds.
        for (int i = 1; i <= 10; i++) {
            TxBean bean = new TxBean();
            bean.setClick(false);
            bean.setTxId(i);
            switch (i) {
                case 1:
                    bean.setTxName(context.getString(R.string.tx_sd));
                    break;
                case 2:
                    bean.setTxName(context.getString(R.string.tx_jd));
                    break;
                case 3:
                    bean.setTxName(context.getString(R.string.tx_xfd));
                    break;
                case 4:
                    bean.setTxName(context.getString(R.string.tx_jhd));
                    break;
                case 5:
                    bean.setTxName(context.getString(R.string.tx_cy));
                    break;
                case 6:
                    bean.setTxName(context.getString(R.string.tx_yh));
                    break;
                case 7:
                    bean.setTxName(context.getString(R.string.tx_gzd));
                    break;
                case 8:
                    bean.setTxName(context.getString(R.string.tx_ds));
                    break;
                case 9:
                    bean.setTxName(context.getString(R.string.tx_xh));
                    break;
                case 10:
                    bean.setTxName(context.getString(R.string.tx_gzd_1));
                    break;
            }
            fxList.add(bean);
        }
    }


    /**
     * Only builds the grid adapter; rows are pushed into it later by setTxData or setNotify.
     */
    @Override
    protected void onInitData() {
        Log.i("FXSceneFragment初始化", "走了吗？");
        createAdapter();
    }


    //获取选中的特效展示给他
    private void setTxData(int txId) {
        // An empty filtered list means the full ten are shown. Only the bean whose id equals txId
        // is marked, so an effect missing from the filtered list leaves no row marked.
        if (currentFxList.size() == 0) {//展示所以的特效
            for (int i = 0; i < fxList.size(); i++) {
                TxBean txBean = fxList.get(i);
                if (txBean.getTxId() == txId) {
                    txBean.setClick(true);
                } else {
                    txBean.setClick(false);
                }
            }
            if (txAdapter != null) {
                txAdapter.setDatas(fxList);
            } else {
                // The two toast texts differ only in their digit, telling which list was being
                // shown when the adapter was missing.
                ToastUtils.showLongToast(mContext, "特效加载失败1");
            }
        } else {//在剩余的特效列表中选中
            for (int i = 0; i < currentFxList.size(); i++) {
                TxBean txBean = currentFxList.get(i);
                if (txBean.getTxId() == txId) {
                    txBean.setClick(true);
                } else {
                    txBean.setClick(false);
                }
            }
            if (txAdapter != null) {
                txAdapter.setDatas(currentFxList);
            } else {
                ToastUtils.showLongToast(mContext, "特效加载失败2");
            }
        }
    }

    private void createAdapter() {
        txAdapter = new TxAdapter(mContext);
        // Three columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler2.setLayoutManager(gridLayoutManager);
        recycler2.setAdapter(txAdapter);
        txAdapter.setOnItemClickListener(new TxAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Works on whatever list the adapter holds, full or filtered, so position indexes
                // that list and the effect id comes from the bean, not from the position.
                List<TxBean> data = txAdapter.getDatas();
                if (data.get(position).isClick()) {//点击的是选中的效果不做处理
                    return;
                }
                for (int i = 0; i < data.size(); i++) {
                    if (position == i) {
                        data.get(i).setClick(true);
                        int txId = data.get(i).getTxId();
                        // chooseTx holds the effect id, not the grid position; only the value sent
                        // to the device is converted, here and by the sliders.
                        chooseTx = (byte) txId;
                    } else {
                        data.get(i).setClick(false);
                    }
                }
                txAdapter.notifyDataSetChanged();
                // Example: with filtered ids 2, 5 and 9, tapping the middle cell stores chooseTx 5
                // but sends 2.
                byte chooseFxId = getChooseFxId();
                SceneSetDeviceActivity.instance.fxWrite(chooseFxId, frequencyNum, lightNum);

                //保存数据
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    // The effect, speed and brightness just sent are stored, as for a new bean.
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "chooseTx", chooseTx);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "frequencyNum", frequencyNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "lightNum", lightNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", true);
                } else {
                    MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                    mySceneGroupSettingBean.setGroupName(groupName);
                    mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                    mySceneGroupSettingBean.setFX_frequencyNum(frequencyNum);
                    mySceneGroupSettingBean.setFX_chooseTx(chooseTx);
                    mySceneGroupSettingBean.setFX_lightNum(lightNum);
                    mySceneGroupSettingBean.setModel("FX");
                    saveSceneSetting(mySceneGroupSettingBean);
                }
            }
        });
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_fx_scene;
    }

    /**
     * Buttons only step the field and move the slider. setProgress fires the slider's listener
     * with fromUser false when the position changes, and that listener sends and stores the value.
     * At the ends (speed 1 or 10, brightness 10 or 100) a press does nothing.
     */
    @OnClick({R.id.rlFrequencyAdd, R.id.rlFrequencyMinus, R.id.rlLightAdd, R.id.rlLightMinus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlFrequencyAdd:
                // The field is stepped first, but the listener recomputes it from the slider, so
                // both agree afterwards.
                if (frequencyNum < 10) {
                    frequencyNum++;
                    seekFrequency.setProgress(frequencyNum - 1);
                }
                break;
            case R.id.rlFrequencyMinus:
                if (frequencyNum > 1) {
                    frequencyNum--;
                    seekFrequency.setProgress(frequencyNum - 1);
                }
                break;
            case R.id.rlLightAdd:
                if (lightNum < 100) {
                    lightNum++;
                    seekLight.setProgress(lightNum - 10);
                }

                break;
            case R.id.rlLightMinus:
                if (lightNum > 10) {
                    lightNum--;
                    seekLight.setProgress(lightNum - 10);
                }
                break;
        }
    }

    /**
     * 设置读取电灯信息返回的数据
     *
     * @param bytes
     */
    public void setValue(byte[] bytes) {
        // bytes[2] is read as the effect, bytes[3] as the speed and bytes[4] as the brightness; an
        // array shorter than five throws when any of them is needed. Nothing happens without the
        // hosting activity, since the work is posted to its UI thread.
        if (SceneSetDeviceActivity.instance == null) return;
        SceneSetDeviceActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                // Stored FX values win over the device's unless all three are zero. Every entry
                // overwrites the fields, so the last entry decides; a last entry of another model
                // replaces stored FX values with the device's.
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    for (MySceneGroupSettingBean bean : mySceneGroupSettingList) {
                        if (bean.getModel().equals("FX")) {
                            chooseTx = bean.getFX_chooseTx();
                            lightNum = bean.getFX_lightNum();
                            frequencyNum = bean.getFX_frequencyNum();
                            if (chooseTx == 0 && lightNum == 0 && frequencyNum == 0) {
                                chooseTx = bytes[2];
                                lightNum = bytes[4];
                                frequencyNum = bytes[3];
                            }

                        } else {
                            chooseTx = bytes[2];
                            lightNum = bytes[4];
                            frequencyNum = bytes[3];
                        }
                    }
                } else {
                    chooseTx = bytes[2];
                    lightNum = bytes[4];
                    frequencyNum = bytes[3];
                }
                // The chosen values are written back under model FX, whichever source they came
                // from.
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "chooseTx", chooseTx);
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "frequencyNum", frequencyNum);
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "FX", "lightNum", lightNum);
                // Each value reaches the UI only inside its valid range; bytes are signed, so a
                // device byte above 127 arrives negative and is skipped.
                if (chooseTx > 0 && chooseTx <= 10) {
                    setTxData(chooseTx);
                }

                if (frequencyNum > 0 && frequencyNum <= 10) {
                    // Like the +/- buttons, this setProgress fires the slider listener when the
                    // position changes, which may send the value back to the device and store it.
                    seekFrequency.setProgress(frequencyNum - 1);
                    tvFrequency.setText(frequencyNum + "");
                }
                if (lightNum >= 10 && lightNum <= 100) {
                    seekLight.setProgress(lightNum - 10);
                    tvLightNum.setText(lightNum + "%");
                }

            }
        });
    }

    /**
     * Arrays under eight bytes are ignored and leave the grid as it was. The bits of all bytes are
     * joined in byte order, and the last ten characters, read from the end, stand for effects 1 to
     * 10.
     */
    public void setNotify(byte[] lightFx) {//拿到设备灭灯的数据 来刷新剩下的灭等列表UI
        if (lightFx == null) {
            return;
        }
        if (lightFx.length >= 8) {
            initfxList();
            StringBuilder s = new StringBuilder();
            for (byte b : lightFx) {
                String binaryString = HexUtil.byteToBitString(b);
                s.append(binaryString);
            }
            currentFxList.clear();
            char[] chars = s.toString().toCharArray();
            // The filtered list is filled only when the joined bits come to exactly 64 characters;
            // otherwise the grid gets an empty list. Example: a string ending in 101 keeps effects
            // 1 and 3 and leaves out effect 2.
            if (chars.length == 64) {
                for (int i = 0; i < 10; i++) {
                    char aChar = chars[63 - i];//特效列表倒序
                    if (aChar == '1') {
                        // Effects are added in ascending id order, the order getChooseFxId turns
                        // into device ids.
                        currentFxList.add(fxList.get(i));
                    }
                }
            }
            // No row is marked here, since the beans are fresh from initfxList, and chooseTx keeps
            // its value.
            if (txAdapter != null) {
                txAdapter.setDatas(currentFxList);
            }
        }
    }

    /**
     * Reads the whole stored list, appends one entry without checking for duplicates and writes
     * the list back; callers reach it only when nothing is stored for this group and address.
     */
    private void saveSceneSetting(MySceneGroupSettingBean mySceneGroupSettingBean) {
        List<MySceneGroupSettingBean> mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingList();
        mySceneGroupSettingList.add(mySceneGroupSettingBean);
        SettingSP.getInstance().setMySceneGroupSettingList(mySceneGroupSettingList);
    }

    /**
     * With more than one filtered effect, the device id is the effect's 1-based place in
     * currentFxList; with none or one, or when chooseTx is not in the list, the effect id is sent
     * as it is. Example: filtered ids 3, 7 and 8 with chooseTx 7 give 2, while with the full list
     * chooseTx 7 gives 7.
     */
    private byte getChooseFxId() {//将获取到的特效id转换为设备对应的id
        Log.i("cj111", "chooseTx:" + chooseTx);
        byte b = chooseTx;
        if (currentFxList != null && currentFxList.size() > 1) {
            for (int i = 0; i < currentFxList.size(); i++) {
                int txId = currentFxList.get(i).getTxId();
                if (txId == chooseTx) {
                    b = (byte) (i + 1);
                }
            }

        }
        Log.i("cj111", "b:" + b);
        return b;
    }
}
