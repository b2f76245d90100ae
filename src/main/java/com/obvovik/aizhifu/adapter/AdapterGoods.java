/*
 * List adapter for the mall goods. It keeps one GoodsData whose content list supplies the rows,
 * merges each received page into it through set, and fills recycled item views through a
 * ButterKnife-bound ViewHolder. Thumbnails load through GlideLoader with the fragment given to the
 * constructor. Prices are formatted by ExchangeHelper. getItem and getItemId return fixed
 * placeholders, and callers read rows through getItemData.
 */
package com.obvovik.aizhifu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsadex.common.ListUtils;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.bean.GoodsData;
import com.obvovik.aizhifu.bean.GoodsInfo;
import com.obvovik.aizhifu.util.ExchangeHelper;
import com.obvovik.aizhifu.util.GlideLoader;

/**
 * 商城商品列表：缩略图、名称、价格
 */
public class AdapterGoods extends BaseAdapter {

    /**
     * Handed to GlideLoader with each thumbnail load.
     */
    private Fragment fm;
    private GoodsData data;

    public AdapterGoods(Fragment fm) {
        this.fm = fm;
        // Starts as an empty GoodsData, so the first setData merges into an existing object.
        data = new GoodsData();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : ListUtils.getSize(data.content);
    }

    public void setData(GoodsData data) {
        if (data == null) {
            // A null page is ignored and the list keeps its rows.
            return;
        }
        // Merged into the held GoodsData, so page 0 replaces the rows and later pages append.
        this.data.set(data);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows are read through getItemData.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public GoodsInfo getItemData(int position) {
        // A position at or past the row count returns null.
        if (position < getCount()) {
            return data.content.get(position);
        }
        return null;
    }

    public GoodsData getData() {
        return data == null ? new GoodsData() : data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // New rows get a holder stored as the view's tag, and recycled rows reuse that holder.
            convertView = View.inflate(parent.getContext(), R.layout.item_goods, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        GoodsInfo info = getItemData(position);
        if (info != null) {
            GlideLoader.load(fm, info.getThumb(), vh.iv_goods);
            vh.tv_title.setText(info.getTitle());
            // getPrice has already divided by 100, so a stored 1990 reaches the formatter as 19.9.
            vh.tv_price.setText(ExchangeHelper.Instance().formatCnyA(info.getPrice()));
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_goods)
        ImageView iv_goods;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_price)
        TextView tv_price;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
