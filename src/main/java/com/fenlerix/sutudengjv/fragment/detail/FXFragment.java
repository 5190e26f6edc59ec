/*
 * Fragment screen that picks a lamp effect from a three-column grid and sets its frequency (1 to
 * 10) and brightness (10 to 100 percent), sending each change as fxWrite(effect place, frequency,
 * brightness) through SetDeviceActivity.instance. Effect taps write at once, while seek bar
 * changes pass a 100 ms throttle on the shared lastTime, with a trailing delayed runnable so the
 * final value still reaches the lamp. The +/- buttons only move the bars, and the bars' listeners
 * do the sending. Device data flows the other way: setNotify narrows the ten built-in effects to
 * those the lamp reports, and setValue puts the current effect, frequency and brightness back into
 * the grid and bars.
 */
package com.fenlerix.sutudengjv.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.activity.SetDeviceActivity;
import com.fenlerix.sutudengjv.adapter.TxAdapter;
import com.fenlerix.sutudengjv.base.BaseFragment;
import com.fenlerix.sutudengjv.bean.TxBean;
import com.fenlerix.sutudengjv.utils.HexUtil;
import com.fenlerix.sutudengjv.utils.ZoqinBleManage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FXFragment extends BaseFragment {
    @BindView(R.id.rlFrequencyMinus)
    RelativeLayout rlFrequencyMinus;
    @BindView(R.id.rlFrequencyAdd)
    RelativeLayout rlFrequencyAdd;
    @BindView(R.id.rlLightMinus)
    RelativeLayout rlLightMinus;
    @BindView(R.id.rlLightAdd)
    RelativeLayout rlLightAdd;
    @BindView(R.id.recycler_2)
    RecyclerView recycler2;
    @BindView(R.id.tvFrequency)
    TextView tvFrequency;
    @BindView(R.id.seekFrequency)
    SeekBar seekFrequency;
    @BindView(R.id.tvLightNum)
    TextView tvLightNum;
    @BindView(R.id.seekLight)
    SeekBar seekLight;
    @BindView(R.id.llDeviceTop)
    LinearLayout llDeviceTop;
    /**
     * All ten built-in effects, ids 1 to 10, rebuilt as new objects each time initFxList runs.
     */
    private List<TxBean> fxList = new ArrayList<>();
    /**
     * Effects the lamp reports through setNotify, holding the same objects as fxList; while it is
     * empty, setTxData and getChooseFxId fall back to the full list and to chooseTx.
     */
    private List<TxBean> currentFxList = new ArrayList<>();
    private TxAdapter txAdapter;
    /**
     * One throttle clock shared by both seek bars and the delayed runnable, so a change on one bar
     * within 100 ms of a write from the other bar is also held back.
     */
    private long lastTime;
    private Handler handler;
    //启用固定大小的线程池
    private ExecutorService fixedThreadPool;
    /**
     * Id (1 to 10) of the chosen effect; 0 until a tap or setValue sets it.
     */
    private byte chooseTx = 0;
    private byte frequencyNum = 1;
    private byte lightNum = 10;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a queued trailing write so fxWrite is not called after the fragment is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Trailing write posted by onStopTrackingTouch; it reads the fields when it runs, so it sends
     * the latest frequency and brightness, not those at posting time.
     */
    private Runnable runnable = () -> {
        lastTime = System.currentTimeMillis();
        SetDeviceActivity.instance.fxWrite(getChooseFxId(), frequencyNum, lightNum);
    };

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        handler = new Handler();
        if (SetDeviceActivity.instance.intentType.equals("home")) {
            llDeviceTop.setVisibility(View.GONE);
        } else {
            llDeviceTop.setVisibility(View.VISIBLE);
        }
        initFxList();
        fixedThreadPool = Executors.newFixedThreadPool(4);
        //频率范围在1到10之间
        seekFrequency.setProgress(frequencyNum - 1);
        seekFrequency.setMax(9);
        seekFrequency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long current = System.currentTimeMillis();
                // Within 100 ms of the last write the change is not sent here; a drag by the user
                // is picked up on release instead.
                if (current - lastTime < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                } else {
                    lastTime = current;
                }
                // Progress 0..9 maps to 1..10, e.g. progress 4 shows and sends frequency 5.
                frequencyNum = (byte) (progress + 1);
                tvFrequency.setText(frequencyNum + "");
                SetDeviceActivity.instance.fxWrite(getChooseFxId(), frequencyNum, lightNum);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long elapsed = System.currentTimeMillis() - lastTime;
                frequencyNum = (byte) (seekBar.getProgress() + 1);
                tvFrequency.setText(frequencyNum + "");
                // Far enough from the last write it sends now; otherwise any queued runnable is
                // cancelled and a new one posted 100 ms out, so a burst of +/- presses yields one
                // write carrying the final values.
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    SetDeviceActivity.instance.fxWrite(getChooseFxId(), frequencyNum, lightNum);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }
            }
        });

        //亮度范围10-100
        seekLight.setProgress(lightNum - 10);
        seekLight.setMax(90);
        seekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long current = System.currentTimeMillis();
                if (current - lastTime < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                } else {
                    lastTime = current;
                }
                // Progress 0..90 maps to 10..100, e.g. progress 40 shows and sends 50%.
                lightNum = (byte) (progress + 10);
                tvLightNum.setText(lightNum + "%");
                SetDeviceActivity.instance.fxWrite(getChooseFxId(), frequencyNum, lightNum);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long elapsed = System.currentTimeMillis() - lastTime;
                // 10-100
                lightNum = (byte) (seekBar.getProgress() + 10);
                tvLightNum.setText(lightNum + "%");
                // Same send-now-or-queue rule as the frequency bar.
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    SetDeviceActivity.instance.fxWrite(getChooseFxId(), frequencyNum, lightNum);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }
            }
        });
    }

    /**
     * Always creates fresh beans, so earlier selection flags are lost and beans already in
     * currentFxList stop being shared with fxList.
     */
    private void initFxList() {
        Context app = ZoqinBleManage.getInstance().getApp();
        fxList.clear();
        for (int i = 1; i <= 10; i++) {
            TxBean txBean = new TxBean();
            txBean.setClick(false);
            txBean.setTxId(i);
            switch (i) {
                case 1:
                    txBean.setTxName(app.getString(R.string.tx_sd));
                    break;
                case 2:
                    txBean.setTxName(app.getString(R.string.tx_jd));
                    break;
                case 3:
                    txBean.setTxName(app.getString(R.string.tx_xfd));
                    break;
                case 4:
                    txBean.setTxName(app.getString(R.string.tx_jhd));
                    break;
                case 5:
                    txBean.setTxName(app.getString(R.string.tx_cy));
                    break;
                case 6:
                    txBean.setTxName(app.getString(R.string.tx_yh));
                    break;
                case 7:
                    txBean.setTxName(app.getString(R.string.tx_gzd));
                    break;
                case 8:
                    txBean.setTxName(app.getString(R.string.tx_ds));
                    break;
                case 9:
                    txBean.setTxName(app.getString(R.string.tx_xh));
                    break;
                case 10:
                    txBean.setTxName(app.getString(R.string.tx_gzd_1));
                    break;
            }

            fxList.add(txBean);
        }
    }

    @Override
    protected void onInitData() {
        createAdapter();
    }

    private void setTxData(int id) {
        // Marks only the bean with a matching id, in the reported list when there is one, else in
        // the full list, then hands that list to the adapter; an id not in the list leaves nothing
        // marked.
        if (currentFxList.size() == 0) {
            for (int i = 0; i < fxList.size(); i++) {
                TxBean txBean = fxList.get(i);
                if (txBean.getTxId() == id) {
                    txBean.setClick(true);
                } else {
                    txBean.setClick(false);
                }
            }
            txAdapter.setDatas(fxList);
        } else {
            for (int i = 0; i < currentFxList.size(); i++) {
                TxBean txBean = currentFxList.get(i);
                if (txBean.getTxId() == id) {
                    txBean.setClick(true);
                } else {
                    txBean.setClick(false);
                }
            }
            txAdapter.setDatas(currentFxList);
        }
    }

    private void createAdapter() {
        txAdapter = new TxAdapter(mContext);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recycler2.setLayoutManager(manager);
        recycler2.setAdapter(txAdapter);
        txAdapter.setOnItemClickListener(new TxAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<TxBean> datas = txAdapter.getDatas();
                // Tapping the effect that is already chosen sends nothing.
                if (datas.get(position).isClick()) {
                    return;
                }
                for (int i = 0; i < datas.size(); i++) {
                    if (position == i) {
                        datas.get(i).setClick(true);
                        chooseTx = (byte) datas.get(i).getTxId();
                    } else {
                        datas.get(i).setClick(false);
                    }
                }
                txAdapter.notifyDataSetChanged();
                // Effect changes bypass the 100 ms throttle and leave lastTime unchanged.
                SetDeviceActivity.instance.fxWrite(getChooseFxId(), frequencyNum, lightNum);
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_fx;
    }

    @OnClick({R.id.rlFrequencyMinus, R.id.rlFrequencyAdd,
            R.id.rlLightAdd, R.id.rlLightMinus})
    public void onViewClicked(View view) {
        // Each button moves its bar one step and stops at the range ends; setProgress from code
        // calls onProgressChanged with fromUser false, which sends or queues the write, e.g.
        // frequency 3 minus gives progress 1, and the listener sends 2.
        switch (view.getId()) {
            case R.id.rlFrequencyMinus:
                if (frequencyNum > 1) {
                    frequencyNum -= 1;
                    seekFrequency.setProgress(frequencyNum - 1);
                }
                break;
            case R.id.rlFrequencyAdd:
                if (frequencyNum < 10) {
                    frequencyNum += 1;
                    seekFrequency.setProgress(frequencyNum - 1);
                }
                break;
            case R.id.rlLightAdd:
                if (lightNum < 100) {
                    lightNum += 1;
                    seekLight.setProgress(lightNum - 10);
                }
                break;
            case R.id.rlLightMinus:
                if (lightNum > 10) {
                    lightNum -= 1;
                    seekLight.setProgress(lightNum - 10);
                }
                break;
        }
    }

    /**
     * Reads bytes 2, 3 and 4 as effect id, frequency and brightness, so the array needs at least
     * five bytes. The fields take the values even when out of range, but the grid and bars move
     * only for ids 1..10, frequency 1..10 and brightness 10..100. Bytes are signed, so 200 reads
     * as -56 and is skipped. Moving a bar fires its listener, which may send the values back
     * through fxWrite.
     */
    public void setValue(byte[] datas) {
        int tx = datas[2];
        int fre = datas[3];
        int count = datas[4];
        chooseTx = (byte) tx;
        lightNum = (byte) count;
        frequencyNum = (byte) fre;
        if (tx > 0 && tx <= 10) {
            setTxData(tx);
        }

        if (fre > 0 && fre <= 10) {
            seekFrequency.setProgress(fre - 1);
        }
        if (count >= 10 && count <= 100) {
            seekLight.setProgress(count - 10);
        }
    }

    /**
     * The lamp takes an effect by its 1-based place in the lamp's own list, as FXSceneFragment
     * sends it: remaining ids 1, 3, 5 and chooseTx 5 give 3. With one effect or none listed,
     * chooseTx itself.
     */
    private byte getChooseFxId() {
        byte b = chooseTx;
        // The loop has no break, so with duplicate ids the last place wins; an id not in the list
        // is sent unchanged.
        if (currentFxList.size() > 1) {
            for (int i = 0; i < currentFxList.size(); i++) {
                if (currentFxList.get(i).getTxId() == chooseTx) {
                    b = (byte) (i + 1);
                }
            }
        }
        return b;
    }

    /**
     * Builds the list of supported effects from a 64-bit mask; bit i, counted
     * from the lowest bit, marks effect i + 1.
     */
    public void setNotify(byte[] datas) {
        // Null or shorter input leaves both lists untouched.
        if (datas == null || datas.length < 8) return;
        initFxList();
        StringBuilder res = new StringBuilder();
        for (byte item : datas) {
            res.append(HexUtil.byteToBitString(item));
        }
        currentFxList.clear();
        char[] chars = res.toString().toCharArray();
        // Only a 64-character bit string is read; otherwise currentFxList stays empty and the
        // adapter gets the empty list.
        if (chars.length == 64) {
            for (int i = 0; i < 10; i++) {
                // chars[63] is the last character, so a string ending 0101 has '1' at chars[63]
                // and chars[61], adding effects 1 and 3 (fxList indexes 0 and 2); bits above the
                // tenth are ignored.
                if (chars[63 - i] == '1') {
                    currentFxList.add(fxList.get(i));
                }
            }
        }
        // The adapter exists only after onInitData; before that only currentFxList is filled.
        if (txAdapter != null) {
            txAdapter.setDatas(currentFxList);
        }
    }
}
