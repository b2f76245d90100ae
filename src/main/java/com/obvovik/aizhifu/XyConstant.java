/*
 * Holds app-wide constants: preference and screen keys, notification names, result and status
 * codes, the paging size and bit flags for a connection mode. One static field, isResetPwd, is not
 * final, so it acts as shared global state rather than as a constant.
 */
package com.obvovik.aizhifu;

public class XyConstant {

    /**
     * Status code for a failed request; at 11111 it is above 10000, which is the test
     * ActEmpty.receiveMessage applies.
     */
    public static final int request_error = 11111;

    /**
     * Query key for page length; its value, page_size, is 20 items per page.
     */
    public static final String s_page_size = "page_size";
    public static final String F_NickName = "NickName";
    public static final String F_Address = "Address";
    public static final String F_MyMarket = "MyMarket";
    public static final String F_CommissionList = "CommissionList";
    public static final String F_Cash = "Cash";
    public static final String F_CashRecord = "CashRecord";
    public static final String F_Extension = "Extension";
    public static final String F_ResetPwd = "ResetPwd";
    public static boolean isResetPwd = true;

    /**
     * Text shown in place of a missing value.
     */
    public static final String placeholder = "--";
    public static final int page_size = 20;

    /**
     * Names for app-wide notifications.
     */
    public static final String n_login_success = "n_login_success";
    public static final String n_pay_success = "n_pay_success";
    public static final String n_pay_wx_back = "n_pay_wx_back";
    public static final String n_index_change = "n_index_change";

    /**
     * Carries the same string as n_pay_success, so a listener registered under either name
     * receives both.
     */
    public static final String n_goods_pay_success = "n_pay_success";

    public static final String key_save_user = "key_save_user";

    public static final String key_name = "optKey";
    /**
     * Response codes: 600 means the user must log in, and 1001 means a server error.
     */
    public static final int user_need_login = 600;
    public static final int user_server_error = 1001;

    public static final int INSTALL_PACKAGES_REQUESTCODE = 10010;

    public static final String Action_Vpn_Operate = "com.obvovik.whale.api.vpnoperate";
    public static final String key_discon_retry = "key_discon_retry";

    public static final String key_con_mode = "key_con_mode";
    /**
     * Each flag is a single distinct bit, so several can be OR'd into one mode value and tested
     * with a mask; for example, 0x04 | 0x08 gives 0x0C.
     */
    public static final int vpn_ss = 0x01;
    public static final int vpn_open_udp = 0x04;
    public static final int vpn_open_tcp = 0x08;
    public static final int vpn_open_chanel = 0x10;


    public static final String UDP = "UDP";
    public static final String CONNECTED = "CONNECTED";
    public static final String key_last_vpsid = "key_last_vpsid";


    /**
     * Negative codes returned for specific failures.
     */
    public static final int s_mobile_not_exist = -7;
    public static final int order_payed = -20;
    public static final int vpn_get_auth_fail = -19;

    //用户信息出错
    public static final int user_info_not_found = 111111;

}
