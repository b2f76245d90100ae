/*
 * Adapter for the help article list. It keeps one NewsData whose content supplies the rows and
 * merges each received page into it through set. Item views show the title and the preformatted
 * insert time through a ButterKnife-bound holder. getItem and getItemId are placeholders, and
 * getItemData returns null past the end.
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
import com.obvovik.aizhifu.bean.NewsData;
import com.obvovik.aizhifu.bean.NewsInfo;

/**
 * 帮助文章列表：标题和时间
 */
public class AdapterNews extends BaseAdapter {

    private Fragment fm;
    private NewsData data;

    public AdapterNews(Fragment fm) {
        this.fm = fm;
        // Starts empty, so setData always merges into an existing NewsData.
        data = new NewsData();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : ListUtils.getSize(data.content);
    }

    public void setData(NewsData data) {
        if (data == null) {
            // A null page leaves the current rows unchanged.
            return;
        }
        // Merged into the held NewsData, so page 0 replaces the rows and later pages append.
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

    public NewsInfo getItemData(int position) {
        // A position at or past the row count gives null.
        if (position < getCount()) {
            return data.content.get(position);
        }
        return null;
    }

    public NewsData getData() {
        return data == null ? new NewsData() : data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // A view is inflated only when there is none to recycle, and its holder travels in the
            // tag.
            convertView = View.inflate(parent.getContext(), R.layout.item_news, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        NewsInfo info = getItemData(position);
        if (info != null) {
            vh.tv_title.setText(info.getTitle());
            // The time string is shown exactly as received, with no formatting here.
            vh.tv_time.setText(info.getInsertTimeStr());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
