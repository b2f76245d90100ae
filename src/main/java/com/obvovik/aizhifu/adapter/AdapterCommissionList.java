/*
 * Fills list rows from the content list of a CommissionData. Each row shows a title chosen by
 * grade type, a formatted amount and a time. setData passes non-null data to the adapter's own
 * CommissionData and refreshes the list. Rows are recycled through a ViewHolder stored in the
 * row's tag.
 */
package com.obvovik.aizhifu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsadex.common.ListUtils;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.CommissionData;
import com.obvovik.aizhifu.bean.CommissionInfo;
import com.obvovik.aizhifu.util.ExchangeHelper;

public class AdapterCommissionList extends BaseAdapter {

    private Fragment fm;
    private CommissionData data;

    public AdapterCommissionList(Fragment fm) {
        this.fm = fm;
        // An empty CommissionData from the start means the list can be drawn before setData. Later
        // updates go through this same instance's set method.
        data = new CommissionData();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : ListUtils.getSize(data.content);
    }

    public void setData(CommissionData data) {
        // Null input leaves the current rows in place and skips notifyDataSetChanged.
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

    public CommissionInfo getItemData(int position) {
        // A position at or past the count, such as 2 in a two-record list, gives null, and getView
        // then leaves the row as it is.
        if (position < getCount()) {
            return data.content.get(position);
        }
        return null;
    }

    public CommissionData getData() {
        return data == null ? new CommissionData() : data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The holder is created only for a freshly inflated row and kept in its tag. Recycled rows
        // take it back from there.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_commission_record, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CommissionInfo info = getItemData(position);
        if (info != null) {
            // Grade 1 and grade 2 each get their own title. Every other grade value, such as 0 or
            // 3, falls to the default title.
            switch (info.getGradeType()) {
                case 1:
                    vh.tv_title.setText("支付代理佣金(直推奖)");
                    break;
                case 2:
                    vh.tv_title.setText("支付代理佣金(间推奖)");
                    break;
                default:
                    vh.tv_title.setText("其他奖励");
                    break;
            }

            // The amount is formatted by ExchangeHelper, and the getter's spelling must be kept as
            // it is.
            vh.tv_money.setText(ExchangeHelper.Instance().formatCnyA(info.getCommissioin()));
            vh.tv_time.setText(info.getLogTimeStr());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_money)
        TextView tv_money;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
