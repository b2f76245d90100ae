package com.obsadex.bean;

/**
 * 网络请求的原始结果: what 为请求码, status 为 HTTP 状态(网络失败时 10000), data 为响应正文.
 */
public class RequestResult {
    public int what;
    public int status;
    public String message;
    public String data;
}
