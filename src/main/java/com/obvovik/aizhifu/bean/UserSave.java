/*
 * Stores a username and password for a saved login, and check() requires both to be non-blank.
 */
package com.obvovik.aizhifu.bean;

import com.obsadex.common.StringUtils;

/**
 * 用于登录用户保存
 */
public class UserSave {
    public String username;
    public String pwd;

    public boolean check() {
        return !StringUtils.isBlank(username) && !StringUtils.isBlank(pwd);
    }
}
