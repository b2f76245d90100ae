/*
 * Maps app actions to endpoints under one API base and sends them with the inherited request
 * methods. The actions cover login, SMS codes, profile data, bank cards and withdrawals,
 * addresses, news, goods and VIP orders, and payment parameters. Most actions build a HashMap of
 * string fields and call postFast, which resolves the endpoint with server and form-posts it.
 * getFast issues GETs with query parameters, and the avatar upload goes through a multipart post.
 * The what code passed in comes back as the Message's what, so the listener can tell which call
 * finished.
 */
package com.obvovik.aizhifu.net;

import android.os.Message;

import com.obsadex.bean.RequestResult;
import com.obsadex.common.DeviceUuidFactory;
import com.obsadex.common.StringUtils;
import com.obsadex.crypto.EncryptUtils;
import com.obsadex.exception.CustomException;
import com.obsadex.listener.DataServiceListener;
import com.obsadex.system.DateTimeHelper;
import com.obvovik.aizhifu.bean.CardInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class httpRequest extends HttpRequestPro
{
    /**
     * Status sent by sendServerErrorMessage when a URL cannot be built; it differs from both
     * Http_Error and any HTTP code.
     */
    public final static int user_server_error = 1001;

    // -Daizhifu.server=<address> points the app at another server (the stub in stubs/server)
    public final static String host = System.getProperty("aizhifu.server", "https://api.payservice.example/");
    public final static String api = host + "api/";

    public httpRequest(DataServiceListener ds)
    {
        super(ds);
    }

    /**
     * Returns the MD5 of a fixed prefix joined to today's date as yyyyMMdd, so the value changes
     * once per day.
     */
    public static String getCheck()
    {
        String date = DateTimeHelper.Instance().formatSimpleTime(System.currentTimeMillis(), "yyyyMMdd");
        return EncryptUtils.md5("feizhu" + date);
    }

    /**
     * Sends the same kind of RequestResult as the network path, but with user_server_error and a
     * fixed message; unlike sendMessage it has no what == 0 check.
     */
    private void sendServerErrorMessage(int what)
    {
        RequestResult rr = new RequestResult();

        rr.what = what;
        rr.status = user_server_error;
        rr.message = "获取用户配置服务器失败";

        Message msg = new Message();
        msg.what = what;
        msg.obj = rr;
        if (getSoftDataServiceListener() != null && getSoftDataServiceListener().get() != null)
        {
            getSoftDataServiceListener().get().sendMessage(msg);
        }
    }

    /**
     * A value starting with "http" is treated as a full URL and passed through. Anything else is
     * appended to api, e.g. "user/login" gives api + "user/login", and null gives api itself.
     */
    public String server(String act) throws CustomException
    {
        if (!StringUtils.isEmpty(act) && act.startsWith("http"))
        {
            return act;
        }
        return api + (act == null ? "" : act);
    }

    /**
     * Endpoint constants are paths relative to api; server() adds the prefix.
     */
    public static final String sms = "send_msg/app";// 发送短信

    public static final String user_reg = "user/reg2";// 注册

    public static final String user_login = "user/login";// 登录

    public static final String banner = "app_home_page/banner";// 首页图片接口

    public static final String push_qr = "qrcode/push_code";// push code


    public static final String vip_info = "app_home_page/vip_info"; //支付界面信息

    public static final String user_update_nick = "user/nick/update";

    public static final String save_head_img = "user/head/update";// 获取头像,保存头像地址

    public static final String user_list = "user/push_list";

    public static final String user_push_me = "user/get_grade_push_user";


    public static final String reset_pwd = "user/forget_pwd";// 重置密码

    public static final String commission_list = "user/commission/list";//佣金列表

    public static final String cash_record = "user/withdraw/list";//提现列表

    public static final String cash_apply = "user/withdraw/apply";// 提现申请


    private static final String user_info = "user/info";// 获取用户信息

    private static final String user_change_pwd = "changepwd";// 修改密码


    private static final String product_bill = "/bill/buildvpsbill";// 生成账单

    private static final String product_wx_order = "/pay/getwxpayparams";// 微信支付

    private static final String product_ali_order = "/pay/getalipayparams";// 阿里支付

    private static final String upgrade = "app/version/latest";// 获取升级信息

    private static final String news = "news/list";// 消息列表

    private static final String goods_list = "goods/list";// 商品列表

    private static final String goods_order_list = "goods_order/list";// 商品订单列表

    private static final String order_goods = "goods_order/order"; //生产商品订单

    private static final String order_ali = "order/alipay";//生产支付宝订单


    public static final String user_reset_pwd = "/api/resetpwd";// 重置密码

    private static final String upload_img = "upload/image";

    private static final String user_card = "user/card";

    private static final String user_card_save = "user/card_save";

    private static final String user_exist = "user/is_exist"; // 用户是否存在接口

    /**
     * Ends with "cid=" so the device id can be appended directly; getPicCode puts api before it.
     */
    private static final String check_code = "check_code/app?cid="; // 生成图片验证码接口

    private static final String address_list = "user_address/my_address"; // 收货地址列表接口

    private static final String address_detail = "user_address/my_address_one"; // 单条收货地址接口

    public static final String address_save = "user_address/save"; // 收货地址保存接口

    private static final String vip_order = "vip/order"; //vip 订单

    /**
     * No params, so the POST carries an empty form body.
     */
    public void userInfo(int what)
    {
        postFast(what, user_info, null);
    }

    /**
     * Both fields are sent in plain form encoding, just like every other form field.
     */
    public void changePwd(int what, String mobile, String password)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("password", password);
        postFast(what, user_change_pwd, params);
    }

//    修改密码/返回服务器状态
//    参数:mobile，password


    // postFast
    public void postFast(int what, String act, Map<String, String> params)
    {
        // A null map is swapped for an empty one so every action posts a form body, even one with
        // no fields.
        if (params == null) {
            params = new HashMap<>();
        }
        post(server(act), what, params);
    }

    // getFast
    public void getFast(int what, String afterFix, Map<String, String> params)
    {
        try {
            String url;
            // Only relative names go through server; absolute URLs and empty names are used as
            // given.
            if (!StringUtils.isEmpty(afterFix) && !afterFix.startsWith("http")) {
                url = server(afterFix);
            } else {
                url = afterFix;
            }
            if (params == null) {
                params = new HashMap<>();
            }
            get(url, what, params);
        } catch (CustomException e) {
            // Any CustomException from server is turned into a user_server_error message for the
            // same what, so the listener still gets a result.
            e.printStackTrace();
            sendServerErrorMessage(what);
        }
    }

    /**
     * The server expects userName for the phone number and msgCode for the SMS code.
     */
    public void reset_pwd(int what, String phone, String pwd, String smsCode)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", phone);
        params.put("pwd", pwd);
        params.put("msgCode", smsCode);
        postFast(what, reset_pwd, params);
    }


    /**
     * The caller chooses the field names; the map goes out unchanged.
     */
    public void login(int what, Map<String, String> params)
    {
        postFast(what, user_login, params);
    }


    // 1、生成账单
//payway : 支付方式 1 微信 2支付宝
//productid : 产品id
//linetimes : 线路月数
//durtimes : 时长月数

    public void productBill(int what, int id, int payway, int times, int duration, String serviceid)
    {
        // ismobile is sent as a form field here as well as in the header. serviceid is added only
        // when it is non-empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("productid", String.valueOf(id));
        params.put("payway", String.valueOf(payway));
        params.put("linetimes", String.valueOf(times));
        params.put("durtimes", String.valueOf(duration));
        params.put("ismobile", "1");
        if (!StringUtils.isEmpty(serviceid)) {
            params.put("serviceid", serviceid);
        }
        postFast(what, product_bill, params);
    }

    // 2、请求服务器获取支付宝加密的订单信息  返回data.orderString 即支付宝请求订单 吊起sdk
    public void productAliOrder(int what, String billId)
    {
        // billId is the bill that productBill created.
        Map<String, String> params = new HashMap<String, String>();
        params.put("billid", billId);
        postFast(what, product_ali_order, params);
    }

    // 3、请求服务器获取微信加密的订单信息
    public void productWxOrder(int what, String billId)
    {
        // Same bill field as the Alipay request, sent to the WeChat endpoint.
        Map<String, String> params = new HashMap<String, String>();
        params.put("billid", billId);
        postFast(what, product_wx_order, params);
    }

    public void productAd(int what)
    {
    }

    // 获取最新版本信息
    public void upgrade(int what)
    {
        // GET with no params, so the URL has no query string.
        getFast(what, upgrade, null);
    }


    // 获取消息
    public void getNews(int what, int page)
    {
        // page goes in p, and the page size is fixed at 10 items.
        Map<String, String> params = new HashMap<String, String>();
        params.put("p", page + "");
        params.put("psize", 10 + "");
        postFast(what, news, params);
    }

    /**
     * Paged like getNews: p is the page, and psize is fixed at 10.
     */
    public void getGoodsList(int what, int page)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("p", page + "");
        params.put("psize", 10 + "");
        postFast(what, goods_list, params);
    }


    /**
     * Paged the same way, with psize fixed at 10.
     */
    public void getGoodsOrderList(int what, int page)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("p", page + "");
        params.put("psize", 10 + "");
        postFast(what, goods_order_list, params);
    }

    // 8.提现卡信息查询
//    参数:无
//    返回服务器状态,
//    成功:data.objList(用户银行卡列表,可能会有多条)
    public void getCard(int what)
    {
        // The server identifies the user from the token header, since no fields are sent.
        postFast(what, user_card, null);
    }

    // 9.提现卡保存
//    参数:userName,account,bankName,bankBranchName
//    (用户名,卡号,开卡银行名字,具体支行名字)
//    返回服务器状态,
    public void saveCard(int what, CardInfo cardInfo)
    {
        // cardInfo must be non-null; the bank account number is sent under the name "account".
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", cardInfo.getUserName());
        params.put("account", cardInfo.getBankAccount());
        params.put("bankName", cardInfo.getBankName());
        params.put("bankBranchName", cardInfo.getBankBranchName());
        postFast(what, user_card_save, params);
    }

    // 10.收货地址列表
    public void getAddressList(int what)
    {
        postFast(what, address_list, null);
    }

    // 11.收货地址详情
    public void getAddressDetail(int what, int addressId)
    {


        // The id is sent as a decimal string, e.g. 42 becomes "42".
        Map<String, String> params = new HashMap<>();
        params.put("id", addressId + "");

        postFast(what, address_detail, params);
    }

//参数:
//        1.添加,编辑:
//        id,name,contactName,contactPhone,provinceCode,cityCode,areaCode,address
//        2.删除:
//        id,
//        type:delete
//        返回服务器状态,
//        成功:data.id(保存成功后返回地址id)


    // 12.地址保存
    public void saveAddress(int what, Map<String, String> params)
    {
        // The same endpoint both saves and deletes an address; the caller's map decides which, as
        // listed above.
        postFast(what, address_save, params);
    }

    /**
     * The VIP level goes out as a decimal string.
     */
    public void vipOrder(int what, int vip)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vip", vip + "");
        postFast(what, vip_order, params);
    }

    /**
     * Both numbers go out as decimal strings.
     */
    public void orderGoods(int what, int buyNum, int goodsId)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("buyNum", buyNum + "");
        params.put("goodsId", goodsId + "");
        postFast(what, order_goods, params);
    }

    /**
     * orderType 1 marks a VIP order for orderAli.
     */
    public void orderAliVip(int what, String orderId)
    {
        orderAli(what, orderId, 1);
    }

    /**
     * orderType 2 marks a goods order.
     */
    public void orderAliGoods(int what, String orderId)
    {
        orderAli(what, orderId, 2);
    }


    /**
     * One Alipay endpoint serves both order kinds; orderType tells them apart.
     */
    private void orderAli(int what, String orderId, int type)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderType", String.valueOf(type));
        params.put("orderId", orderId);
        postFast(what, order_ali, params);
    }


    // 获取图片验证码
    public static String getPicCode()
    {
        // Only builds the image URL and sends nothing. It uses the same device id that the cid
        // header carries, e.g. api + "check_code/app?cid=" + id.
        return api + check_code + new DeviceUuidFactory().getDeviceId();
    }


    // 14.发送短信
    public void getSms(int what, String phone, String picCode)
    {
        // picCode is the text the user typed from the getPicCode image, sent as checkCode.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("checkCode", picCode);
        postFast(what, sms, params);
    }

    // 上传头像
    public void uploadHeadImg(int what, File file)
    {
        // Joins api directly rather than calling server. file must be non-null: with no parts,
        // OkHttp's MultipartBody.Builder.build throws IllegalStateException.
        postFile(api + upload_img, what, null, "image", file);
    }

    // 用户是否存在
    public void userExist(int what, String phone)
    {
        // Sent as a GET, so the phone ends up in the query string, e.g. api +
        // "user/is_exist?phone=...".
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        getFast(what, user_exist, params);
    }
}
