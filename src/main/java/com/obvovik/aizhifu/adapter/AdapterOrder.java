/*
 * Shows goods orders from an OrderData in a list and lets the user start payment for unpaid ones.
 * getView fills each recycled row with the thumbnail, time, title, detail, quantity, prices and
 * status. It also stamps the row's pay button with its position. One shared click listener reads
 * that position back, looks the order up with getItemData, and passes it to the itemPayListener
 * given to the constructor. setData hands non-null data to the adapter's own OrderData and
 * refreshes.
 */
package com.obvovik.aizhifu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsadex.common.ConvertHelper;
import com.obsadex.common.ListUtils;
import com.obsadex.common.StringUtils;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.GoodsOrderInfo;
import com.obvovik.aizhifu.bean.OrderData;
import com.obvovik.aizhifu.util.ExchangeHelper;
import com.obvovik.aizhifu.util.GlideLoader;

public class AdapterOrder extends BaseAdapter {

    private Activity mActivity;
    private OrderData data;
    /**
     * Can be null. The click handler checks it and then ignores clicks.
     */
    private itemPayListener mListener;

    public AdapterOrder(Activity activity, itemPayListener listener) {
        this.mActivity = activity;
        // The initial empty OrderData lets getCount return zero before the first setData. Later
        // updates go through this instance's set method.
        this.data = new OrderData();
        mListener = listener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : ListUtils.getSize(data.content);
    }

    public void setData(OrderData data) {
        if (data == null) {
            return;
        }
        this.data.set(data);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public GoodsOrderInfo getItemData(int position) {
        if (position < getCount()) {
            return data.content.get(position);
        }
        return null;
    }

    public OrderData getData() {
        return data == null ? new OrderData() : data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_goods_order, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
            // The shared listener is attached once, when the row is created. The field is
            // initialised at its declaration, which runs before the constructor body, so it is
            // already set here.
            vh.tv_pay.setOnClickListener(listener);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The position tag is rewritten on every bind, so a recycled button reports the row it now
        // shows rather than the row it was made for.
        vh.tv_pay.setTag(position);
        GoodsOrderInfo info = getItemData(position);
        if (info != null) {
            GlideLoader.load(mActivity, info.getGoodsInfo().getThumb(), vh.iv_goods);
            vh.tv_time.setText(info.getInsertTimeStr());
            vh.tv_goods_name.setText(info.getGoodsInfo().getTitle() + "");
            // An empty or null detail shows a fixed placeholder text instead of a blank field.
            vh.tv_goods_des.setText(StringUtils.isEmpty(info.getGoodsInfo().getDetail()) ? "默认" : info.getGoodsInfo().getDetail());
            vh.tv_count.setText("×" + info.getBuyNum());
            vh.tv_price.setText(ExchangeHelper.Instance().formatCnyA(info.getOrderPrice()));
            // The pay button is hidden first and shown again only for status 0. Without this
            // reset, a recycled row from an unpaid order would keep its button.
            vh.tv_pay.setVisibility(View.GONE);
            switch (info.getOrderStatus()) {
                case 1:
                    vh.tv_status.setText("已支付");
                    break;
                case 0:
                    vh.tv_status.setText("未支付");
                    vh.tv_pay.setVisibility(View.VISIBLE);
                    break;
                default:
                    vh.tv_status.setText("其他");
                    break;
            }
            // The quantity is placed into the summary template. For example, a buyNum of 3 puts
            // "3" at the %s.
            vh.tv_count_des.setText(String.format("共%s件，合计", info.getBuyNum()));
            vh.tv_price_total.setText(ExchangeHelper.Instance().formatCnyA(info.getTotalAmount()));
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.iv_goods)
        ImageView iv_goods;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_goods_des)
        TextView tv_goods_des;
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_count_des)
        TextView tv_count_des;
        @BindView(R.id.tv_price_total)
        TextView tv_price_total;
        @BindView(R.id.tv_pay)
        TextView tv_pay;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The tag is read as an int with -1 as the default, so a missing or non-numeric tag stops the
     * click here. Because the order is looked up again at click time, a stale position past the
     * current count gives null and is ignored.
     */
    private View.OnClickListener listener = view -> {
        int pos = ConvertHelper.Instance().getInt(view.getTag(), -1);
        if (pos == -1) {
            return;
        }
        GoodsOrderInfo info = getItemData(pos);
        if (info != null && mListener != null) {
            mListener.clickPay(info);
        }
    };

    /**
     * Implemented by the screen that owns the adapter. It receives the order whose pay button was
     * tapped.
     */
    public interface itemPayListener {
        void clickPay(GoodsOrderInfo info);
    }

}
