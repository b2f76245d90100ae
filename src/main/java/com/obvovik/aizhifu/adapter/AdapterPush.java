/*
 * Lists users from a plain list, showing the user name, nickname and VIP type name on each row.
 * setData stores the caller's list and refreshes. getView recycles rows through a ViewHolder kept
 * in the row's tag. Unlike the other adapters here, there is no constructor and no wrapper object,
 * so the list field stays unset until the first setData.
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
import com.obvovik.aizhifu.bean.UserInfo;

import java.util.List;

public class AdapterPush extends BaseAdapter {

    private Fragment fm;
    private int h;
    private List<UserInfo> mList;

    @Override
    public int getCount() {
        return ListUtils.getSize(mList);
    }

    public void setData(List<UserInfo> list) {
        if (list == null) {
            return;
        }
        // The caller's list itself is kept, so changes the caller makes to it later appear at the
        // next refresh. A null list is ignored.
        this.mList = list;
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

    public UserInfo getItemData(int position) {
        // getCount is checked before the list is read, and a position at or past it gives null.
        // For example, position 4 in a four-user list returns null.
        if (position < getCount()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Only new rows are inflated and given a holder tag. Recycled rows reuse the holder they
        // already carry.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_push, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        UserInfo info = getItemData(position);
        if (info != null) {
            // The view named for a phone number is filled with the user name. A null record leaves
            // a recycled row's old text in place.
            vh.tv_phone.setText(info.getUserName());
            vh.tv_nick_name.setText(info.getNickName());
            vh.tv_vip_type.setText(info.getVipTypeName());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_nick_name)
        TextView tv_nick_name;
        @BindView(R.id.tv_vip_type)
        TextView tv_vip_type;
        @BindView(R.id.tv_phone)
        TextView tv_phone;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
