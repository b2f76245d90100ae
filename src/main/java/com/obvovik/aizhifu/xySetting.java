/*
 * Keeps login state, VIP data, cookies and small flags, all persisted in one named preferences
 * store. The user and the VIP list are written to preferences as JSON and also held through soft
 * references, so reads come from memory until the garbage collector clears them and are then
 * parsed again from the stored JSON. Access goes through the instance that Instance() creates
 * lazily. Login is judged only by whether the stored user has a non-empty token.
 */
package com.obvovik.aizhifu;

import com.obsadex.app.DataHolder;
import com.obsadex.app.PreferencesHelper;
import com.obsadex.common.FileCacheHelper;
import com.obsadex.common.JsonHelper;
import com.obsadex.common.ListUtils;
import com.obsadex.common.StringUtils;
import com.obvovik.aizhifu.bean.UserInfo;
import com.obvovik.aizhifu.bean.VipInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

/**
 * 用来保存预设值、用户信息等数据
 */

public class xySetting {

    /**
     * Set by Instance() on its first call and reused afterwards.
     */
    private static xySetting _setting;

    private static final String PreferenceName = "xyopensdk";

    private static final String key_user = "user_info";
    public static final String _key_save_pwd = "user_save_pwd";
    public static final String key_cookie = "cookieCache";//存放cookie

    private static final String _key_gfw_md5 = "gfwmd5";//存放md5

    public static final String key_first = "key_first";
    public static final String key_notice = "key_notice";//已提示过的公告信息
    public static final String key_show_time = "key_show_time";//公告提示时间
    private static final String key_show_loading = "key_show_loading";//提示加载页
    private static final String key_vip_info = "vip_info";
    public final static String key_discon_retry = "key_discon_retry";
    public Boolean isTbsX5Support = false;

    /**
     * These soft references are static, so the cached copy is shared by every instance and can
     * vanish under memory pressure; the getters then fall back to preferences.
     */
    private static SoftReference<UserInfo> _user;

    private static SoftReference<List<VipInfo>> _vipInfo;

    public xySetting() {
        init();
    }

    public static xySetting Instance() {
        if (_setting == null) {
            _setting = new xySetting();
        }
        return _setting;
    }

    public PreferencesHelper getPreference() {
        return PreferencesHelper.getInstance(PreferenceName);
    }

    public String getGfwMd5() {
        return getPreference().getString(_key_gfw_md5);
    }

    public void setGfwMd5(String md5) {
        getPreference().putString(_key_gfw_md5, md5);
    }

    /**
     * The IP string itself is the preference key, so each address gets its own entry in the shared
     * store.
     */
    public String getIpPlace(String ip) {
        return getPreference().getString(ip);
    }

    public void setIpPlace(String ip, String code) {
        getPreference().putString(ip, code);
    }

    private void init() {
    }

    public String getToken() {
        UserInfo user = getUser();
        // With no stored user the token is empty, which isLogin reads as logged out.
        if (user == null)
            return "";
        return user.getToken();
    }

    public void setCookies(List<Cookie> cookies) {

        // A non-empty list goes to the in-memory holder as Cookie objects and to the file cache as
        // their string forms; a null or empty list clears both stores.
        if (!ListUtils.isEmpty(cookies)) {
            DataHolder.Instance().setData(xySetting.key_cookie, cookies);
            List<String> temp = new ArrayList<>();
            for (Cookie cookie : cookies) {
                temp.add(cookie.toString());
            }
            FileCacheHelper.Instance().setData(temp, key_cookie);
        } else {
            DataHolder.Instance().remove(xySetting.key_cookie);
            FileCacheHelper.Instance().removeCache(key_cookie);
        }
    }

    public boolean isLogin() {
        return !StringUtils.isEmpty(getToken());
    }

    public boolean isFirstRun() {
        return getPreference().getBoolean(key_first, true);
    }

    public void setFirstRun() {
        getPreference().putBoolean(key_first, false);
    }

    public void logout() {
        setUser(null);
    }

    public void setUser(UserInfo user) {
        // Clearing writes an empty string instead of removing the key; getUser treats a blank
        // value as no user.
        if (user == null) {
            getPreference().putString(key_user, "");
            if (_user != null)
                _user.clear();
        } else {
            getPreference().putString(key_user, JsonHelper.toJson(user));
            _user = new SoftReference<>(user);
        }
    }

    public UserInfo getUser() {
        // The cached object is used first; once it has been cleared, the JSON is parsed again on
        // every call, and the parsed result is not put back into the cache.
        if (_user != null && _user.get() != null) {
            return _user.get();
        }
        String json = getPreference().getString(key_user);
        return StringUtils.isBlank(json) ? null : JsonHelper.parseObject(json, UserInfo.class);
    }

    public void setVipInfo(List<VipInfo> list) {
        // An empty list is treated like null: the stored value is blanked, so getVipInfo then
        // returns null, not an empty list.
        if (ListUtils.isEmpty(list)) {
            getPreference().putString(key_vip_info, "");
            if (_vipInfo != null)
                _vipInfo.clear();
        } else {
            getPreference().putString(key_vip_info, JsonHelper.toJson(list));
            _vipInfo = new SoftReference<>(list);
        }
    }

    public List<VipInfo> getVipInfo() {
        if (_vipInfo != null && _vipInfo.get() != null) {
            return _vipInfo.get();
        }
        String json = getPreference().getString(key_vip_info);
        return StringUtils.isBlank(json) ? null : JsonHelper.parseArray(json, VipInfo.class);
    }

    /**
     * Returns true only when the notice is non-empty, differs from the text stored under
     * key_notice, and the time recorded by setShowTime is more than 30 minutes (1800000 ms) old.
     * It records nothing itself.
     */
    public boolean isShowNotice(String notice) {
        if (StringUtils.isEmpty(notice))
            return false;
        String key = getPreference().getString(xySetting.key_notice);
        if (notice.equals(key)) {
            return false;
        }

        long time = getPreference().getLong(key_show_time, 0);
        //30分钟
        return (System.currentTimeMillis() - time) > 1800000L;
    }

    //判断是否显示加载页
    public boolean isShowLoading() {
        // Checks and records in one call: if more than 10 minutes (600000 ms) have passed since
        // the stored time, it saves the current time and returns true. For example, after a
        // display at time t, a call at t+5 min returns false, while one at t+11 min returns true
        // and resets the clock. With nothing stored, the default of 0 makes the first call return
        // true.
        long time = getPreference().getLong(key_show_loading, 0);
        boolean ret = (System.currentTimeMillis() - time) > 600000L;
        if (ret) {
            getPreference().putLong(key_show_loading, System.currentTimeMillis());
        }
        return ret;
    }

    public void setShowTime() {
        // Stamps the current time, which isShowNotice measures its 30-minute gap against.
        getPreference().put(key_show_time, System.currentTimeMillis());
    }
}
