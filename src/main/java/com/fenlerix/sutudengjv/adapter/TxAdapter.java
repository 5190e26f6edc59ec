/*
 * Renders effect tiles from TxBean items into the item_tx layout on a SimpleAdapter base. Each
 * item's isClick flag picks one of two looks: a _true background, white text and a _true icon, or
 * a _false background, the tx_false colour and a _false icon. The selection state lives in the
 * TxBean objects, and this adapter only reads it. Taps report the holder's current layout position
 * to OnItemClickListener.
 */
package com.fenlerix.sutudengjv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.bean.TxBean;

/**
 * 特效adapter
 */
public class TxAdapter extends SimpleAdapter<TxBean> {
    /**
     * Must be set before a tile is tapped, because the click handler calls it without checking.
     */
    private OnItemClickListener onItemClickListener;

    public TxAdapter(Context context) {
        super(context, R.layout.item_tx);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Icons are chosen by the item's tx id, 1 to 10, so a filtered list keeps each effect's icon.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, final TxBean item) {
        TextView textView = viewHolder.getTextView(R.id.tvType);
        textView.setText(item.getTxName());
        ImageView imageView = viewHolder.getImageView(R.id.ivIcon);
        ImageView ivBg = viewHolder.getImageView(R.id.ivBg);
        // Selected look. The context used for colours comes from the SimpleAdapter base.
        if (item.isClick()) {
            ivBg.setImageResource(R.drawable.tx_bg_true);
            textView.setTextColor(context.getResources().getColor(R.color.white));
            // Subtracting one maps tx ids 1 to 10 onto cases 0 to 9; for example, id 3 becomes
            // case 2 and gets the xfd icon. An id outside 1 to 10 matches no case, so the
            // ImageView keeps whatever icon the recycled view last had.
            switch (item.getTxId() - 1) {
                case 0:
                    imageView.setImageResource(R.mipmap.sd_true);
                    break;
                case 1:
                    imageView.setImageResource(R.mipmap.jd_true);
                    break;
                case 2:
                    imageView.setImageResource(R.mipmap.xfd_true);
                    break;
                case 3:
                    imageView.setImageResource(R.mipmap.jhd_true);
                    break;
                case 4:
                    imageView.setImageResource(R.mipmap.cy_true);
                    break;
                case 5:
                    imageView.setImageResource(R.mipmap.yh_true);
                    break;
                case 6:
                    imageView.setImageResource(R.mipmap.gzd_true);
                    break;
                case 7:
                    imageView.setImageResource(R.mipmap.ds_true);
                    break;
                case 8:
                    imageView.setImageResource(R.mipmap.xh_true);
                    break;
                case 9:
                    imageView.setImageResource(R.mipmap.gzd_true_1);
                    break;
            }
        } else {
            // Unselected look. Its cases must stay in step with the selected switch above and with
            // the ten ids built in InitValueSettingBean.setInitFxList.
            ivBg.setImageResource(R.drawable.tx_bg_false);
            textView.setTextColor(context.getResources().getColor(R.color.tx_false));
            switch (item.getTxId() - 1) {
                case 0:
                    imageView.setImageResource(R.mipmap.sd_false);
                    break;
                case 1:
                    imageView.setImageResource(R.mipmap.jd_false);
                    break;
                case 2:
                    imageView.setImageResource(R.mipmap.xfd_false);
                    break;
                case 3:
                    imageView.setImageResource(R.mipmap.jhd_false);
                    break;
                case 4:
                    imageView.setImageResource(R.mipmap.cy_false);
                    break;
                case 5:
                    imageView.setImageResource(R.mipmap.yh_false);
                    break;
                case 6:
                    imageView.setImageResource(R.mipmap.gzd_false);
                    break;
                case 7:
                    imageView.setImageResource(R.mipmap.ds_false);
                    break;
                case 8:
                    imageView.setImageResource(R.mipmap.xh_false);
                    break;
                case 9:
                    imageView.setImageResource(R.mipmap.gzd_false_1);
                    break;
            }

        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layout position is read at click time, so it reflects where the holder sits
                // now rather than where it sat when bound.
                onItemClickListener.onItemClick(viewHolder.getLayoutPosition());
            }
        });

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
