/*
 * Backs a list view with cash-record rows read from the content list of a CashData. setData hands
 * new data to the adapter's own CashData and triggers a refresh. getView inflates or reuses a row,
 * reaches its views through a ViewHolder kept in the row's tag, and fills in the time, formatted
 * amount, bank name, masked card number and a coloured status label. Callers read records through
 * getItemData, since getItem gives nothing.
 */
package com.obvovik.aizhifu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsadex.app.ResHelper;
import com.obsadex.common.ListUtils;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.CashData;
import com.obvovik.aizhifu.bean.CashInfo;
import com.obvovik.aizhifu.util.ComUtils;
import com.obvovik.aizhifu.util.ExchangeHelper;

public class AdapterCashRecord extends BaseAdapter {

    private Fragment fm;
    private CashData data;

    public AdapterCashRecord(Fragment fm) {
        this.fm = fm;
        // Starting with an empty CashData lets getCount and getView run before any setData call.
        // setData then updates this instance instead of replacing the field.
        data = new CashData();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : ListUtils.getSize(data.content);
    }

    public void setData(CashData data) {
        // A null argument is ignored: the current rows stay and no refresh is triggered.
        if (data == null) {
            return;
        }
        this.data.set(data);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return placeholders for every position, so anything that needs the
        // record must go through getItemData.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public CashInfo getItemData(int position) {
        // Only the upper bound is checked. With three records, position 3 returns null and getView
        // leaves that row untouched.
        if (position < getCount()) {
            return data.content.get(position);
        }
        return null;
    }

    public CashData getData() {
        // Never returns null, so callers can read the content without a null check.
        return data == null ? new CashData() : data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row is inflated only when there is none to recycle, and its holder is stored as the
        // tag. Recycled rows read the holder back, so that tag must not be replaced elsewhere.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_cash_record, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CashInfo info = getItemData(position);
        // When no record is found, a recycled row keeps the text it showed before.
        if (info != null) {
            vh.tv_time.setText(info.getLogTimeStr());
            vh.tv_money.setText(ExchangeHelper.Instance().formatCnyA(info.getTotAmount()));
            vh.tv_bank.setText(info.getBankName());
            vh.tv_card.setText(ComUtils.hideCard(info.getBankAccount()));
            // Each status branch sets both the colour and the text, so a recycled row never keeps
            // the colour of the row it showed before. Codes 0, 1, -1 and 2 each have their own
            // label, and any other code, such as 5, gets the fallback label in grey.
            switch (info.getPayStatus()) {
                case 0:
                    vh.tv_des.setTextColor(ResHelper.Instance().getColor(R.color.red_1));
                    vh.tv_des.setText("审核中");
                    break;
                case 1:
                    vh.tv_des.setTextColor(ResHelper.Instance().getColor(R.color.font_black));
                    vh.tv_des.setText("提取中");
                    break;
                case -1:
                    vh.tv_des.setTextColor(ResHelper.Instance().getColor(R.color.grey_3));
                    vh.tv_des.setText("提取失败");
                    break;
                case 2:
                    vh.tv_des.setTextColor(ResHelper.Instance().getColor(R.color.blue_1));
                    vh.tv_des.setText("已完成");
                    break;
                default:
                    vh.tv_des.setTextColor(ResHelper.Instance().getColor(R.color.grey_3));
                    vh.tv_des.setText("其他");
                    break;
            }

        }
        return convertView;
    }

    /**
     * ButterKnife.bind fills these package-private fields through the matching generated binding
     * class, which assigns each one by its resource id.
     */
    static class ViewHolder {
        @BindView(R.id.tv_bank)
        TextView tv_bank;
        @BindView(R.id.tv_card)
        TextView tv_card;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_des)
        TextView tv_des;
        @BindView(R.id.tv_money)
        TextView tv_money;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
