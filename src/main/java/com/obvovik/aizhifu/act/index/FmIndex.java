/*
 * Shows the home tab: an ad banner and three membership images that open ActDetail. On resume it
 * loads the stored membership list from xySetting and requests a fresh one whenever the list is
 * empty, and it requests the banner unless one is already held. Replies arrive through
 * receiveMessage. The membership reply is stored and the images are redrawn, and the banner reply
 * loads the first banner's picture. updateView picks each image from its item's URL list according
 * to the current user's vip type.
 */
package com.obvovik.aizhifu.act.index;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.obsadex.app.DataHolder;
import com.obsadex.common.JsonHelper;
import com.obsadex.common.ListUtils;
import com.obsadex.common.StringUtils;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.BaseFragment;
import com.obvovik.aizhifu.act.join.ActDetail;
import com.obvovik.aizhifu.bean.BannerInfo;
import com.obvovik.aizhifu.bean.RequestInfo;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.bean.VipInfo;
import com.obvovik.aizhifu.util.GlideLoader;
import com.obvovik.aizhifu.xySetting;

import java.util.List;

/**
 * 主页
 */
public class FmIndex extends BaseFragment {
    @BindView(R.id.iv_ad)
    ImageView iv_ad;
    @BindView(R.id.iv_zs)
    ImageView iv_zs;
    @BindView(R.id.iv_hj)
    ImageView iv_hj;
    @BindView(R.id.iv_by)
    ImageView iv_by;

    /**
     * Ids above 10000 so that receiveMessage treats them as network replies.
     */
    private final int msg_user = 10001;
    private final int msg_vip_info = 10002;
    private final int msg_banner = 10003;
    private List<VipInfo> mList;
    private BannerInfo mBanner;

    @Override
    protected void receiveMessage(Message msg) {
        if (msg.what > Msg_Base) {
            RequestInfo info = (RequestInfo) msg.obj;
            if (info == null) {
                showToast(R.string.bad_request);
                return;
            }
            switch (msg.what) {
                case msg_user:
                    handleUser(info);
                    break;
                case msg_vip_info:
                    handleVipInfo(info);
                    break;
                case msg_banner:
                    handleBanner(info);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_index, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public void init() {
        updateView();
    }

    @Override
    public void onResume() {
        // mList is refilled from the stored copy so that clicks and later view rebuilds have data.
        // The request goes out only while the list is empty, so it is not repeated once a list is
        // loaded.
        if (ListUtils.isEmpty(mList)) {
            mList = xySetting.Instance().getVipInfo();
            requestVipInfo();
        }
        // A held banner is loaded again into iv_ad, because the fragment's view is rebuilt each
        // time the tab is shown again.
        if (mBanner == null) {
            requestBanner();
        } else {
            GlideLoader.load(this, mBanner.getPicUrl(), iv_ad, new RequestOptions().fitCenter());
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @OnClick({R.id.iv_zs,
            R.id.iv_by,
            R.id.iv_hj
    })
    public void clickVip(View view) {
        // Maps each image to a membership id (iv_zs to 1, iv_hj to 2, iv_by to 3), matching the
        // ids used in updateView.
        int id = 0;
        switch (view.getId()) {
            case R.id.iv_zs:
                id = 1;
                break;
            case R.id.iv_by:
                id = 3;
                break;
            case R.id.iv_hj:
                id = 2;
                break;
        }
        VipInfo vipInfo = null;
        if (!ListUtils.isEmpty(mList))
            for (VipInfo info : mList) {
                if (info.getId() == id) {
                    vipInfo = info;
                    break;
                }
            }
        // When no item has that id, ActDetail still opens, but nothing new is stored under
        // VipDetail.
        if (vipInfo != null) DataHolder.Instance().setData("VipDetail", vipInfo);
        startAct(ActDetail.class);
    }

    private void handleUser(RequestInfo info) {
        // Stores the parsed user and redraws, since the image choice depends on vip type.
        if (info.isOk()) {
            UserInfo user = JsonHelper.parseObject(info.data, UserInfo.class);
            if (user != null) {
                xySetting.Instance().setUser(user);
                updateView();
            }
        }
    }

    private void handleVipInfo(RequestInfo info) {
        if (info.isOk()) {
            List<VipInfo> vipInfoList = JsonHelper.parseArray(info.data, VipInfo.class);
            // Only a non-empty list replaces the stored copy and mList; an empty or failed reply
            // keeps the previous list.
            if (!ListUtils.isEmpty(vipInfoList)) {
                xySetting.Instance().setVipInfo(vipInfoList);
                mList = vipInfoList;
                updateView();
            }
        }
    }

    private void handleBanner(RequestInfo info) {
        if (info.isOk()) {
            List<BannerInfo> list = JsonHelper.parseArray(info.data, BannerInfo.class);
            if (!ListUtils.isEmpty(list)) {
                // Only the first banner in the list is used.
                mBanner = list.get(0);
                GlideLoader.load(this, mBanner.getPicUrl(), iv_ad, new RequestOptions().fitCenter());
            }
        }
    }

    private void updateView() {
        // With no list nothing is drawn. The loop also stops at the first item that has a blank
        // appViewPic or no image URLs, so the images after it keep whatever they showed before.
        if (ListUtils.isEmpty(mList)) {
            return;
        }
        UserInfo user = xySetting.Instance().getUser();
        String iconUrl;
        for (VipInfo info : mList) {
            if (StringUtils.isBlank(info.getAppViewPic())) {
                return;
            } else {
                if (info.getId() == 1) {
                    String[] urls = info.getImageUrls();
                    if (urls.length == 0) return;
                    // For id 1, vip types 2 and 3 get the second URL when there is one. For
                    // example, urls [a, b] with vip type 2 gives b, while type 1 or no user gives
                    // a, and [a] always gives a.
                    if(user != null&&(user.getVipType()==3||user.getVipType()==2)){
                        iconUrl = urls.length> 1 ? urls[1] : urls[0];
                    } else {
                        iconUrl = urls[0];
                    }
                    GlideLoader.load(this, iconUrl, iv_zs, new RequestOptions().fitCenter());
                } else if (info.getId() == 2) {
                    String[] urls = info.getImageUrls();
                    if (urls.length == 0) return;
                    // For id 2, only vip type 3 switches to the second URL.
                    if(user != null&&user.getVipType()==3){
                        iconUrl = urls.length> 1 ? urls[1] : urls[0];
                    } else {
                        iconUrl = urls[0];
                    }
                    GlideLoader.load(this, iconUrl, iv_hj, new RequestOptions().fitCenter());
                } else if (info.getId() == 3) {
                    String[] urls = info.getImageUrls();
                    if (urls.length == 0) return;
                    // Id 3 always uses the first URL, whatever the user's vip type.
                    iconUrl = urls[0];
                    GlideLoader.load(this, iconUrl, iv_by, new RequestOptions().fitCenter());
                }
            }
        }
    }

    private void requestVipInfo() {
        // Sends no parameters; the reply returns under msg_vip_info.
        getRequest().getFast(msg_vip_info, "app_home_page/vip_info", null);
    }

    private void requestBanner() {
        getRequest().getFast(msg_banner, "app_home_page/banner", null);
    }

}
