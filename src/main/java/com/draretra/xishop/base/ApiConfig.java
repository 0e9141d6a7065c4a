/*
 * Holds the client's network settings as static fields: a request timeout in seconds, a key taken
 * from the app's version name, a plain and a TLS base URL, and dotted method names for account,
 * setting, goods, cart, order, coupon, favorite and payment calls. Nothing in this class reads or
 * combines these values. Other classes reach them through the class name. Every field except the
 * first two is not final, so any code can change it at run time.
 */
package com.draretra.xishop.base;

/**
 * Has only static members, so no instance is needed to read any value.
 */
public class ApiConfig {
    /**
     * A static final int with a literal initializer is a compile-time constant, so classes that
     * read it get 30 copied into their own class files, and changing it means rebuilding those
     * readers too.
     */
    public static final int timeoutSeconds = 30;
    /**
     * Not a compile-time constant, since it comes from a method call: App.getVersionName() runs
     * once, when ApiConfig is first initialized, and its return value stays for the life of the
     * class.
     */
    public static final String appKey = App.getVersionName();

    // API URL
    public static String baseUrl = "http://mapi.shop.example/api/v1/";
    /**
     * Same host and path as baseUrl, differing only in the scheme; the two are separate mutable
     * fields, so changing one leaves the other pointing at the old address.
     */
    public static String baseUrlHttps = "https://mapi.shop.example/api/v1/";

    /******************account********************/
    public static String loginApi = "sso_account.login";
    public static String validMobileNumApi = "app_account.valid_mobile_num";
    public static String captchaApi = "sso_account.capacha";
    public static String registerApi = "app_account.reg";
    public static String logoutApi = "sso_account.logout";
    public static String forgetPasswordApi = "sso_account.forgetpassword";

    /******************setting********************/
    public static String feedbackApi = "app_setting.feedback";
    public static String addAddressApi = "app_setting.add_address";
    public static String getAddressListApi = "app_setting.get_address_list";
    public static String setDefaultAddressApi = "app_setting.set_default_address";
    public static String deleteAddressApi = "app_setting.delete_address";
    public static String uploadIdCardApi = "app_setting.upload_idcard";

    /******************goods********************/
    public static String getAllCategoryApi = "app_goods.get_all_category_new";
    public static String getCategoryRecommendApi = "marketing_goods.get_category_recommend";
    public static String getAdApi = "marketing_ad.get_ad";
    public static String getAdListApi = "marketing_ad.get_ad_list_group_by_cid";
    public static String getRecommendGoodsApi = "marketing_goods.get_recommend_goods_list";
    public static String searchGoodsApi = "app_goods.search_goods";
    public static String getGoodsDetailApi = "app_goods.get_detail";
    public static String getKeywordListApi = "marketing_recommend.get_keyword_list";

    /******************cart********************/
    public static String joinCartApi = "app_cart.join_cart";
    public static String getMyCartApi = "app_cart.get_my_cart";
    /**
     * Listed under the cart heading but carrying the app_setting prefix; the headings are only
     * comments, so the prefix inside the string is what sets it apart.
     */
    public static String getIdCardListApi = "app_setting.get_idcard_list";
    public static String submitCartApi = "app_cart.submit_cart";
    public static String deleteCartGoodsApi = "app_cart.del_cart_goods";

    /******************order*******************/
    public static String submitOrderApi = "app_order_new.submit_order";
    public static String getMyOrderListApi = "app_order_new.get_my_order_list";
    public static String getMyDataApi = "app_setting.get_my_data";
    public static String cancelOrderApi = "app_order_new.cannel_order";
    /**
     * This entry, payApi and completeOrderApi use the app_order prefix, while submitOrderApi,
     * getMyOrderListApi and cancelOrderApi use app_order_new.
     */
    public static String getOrderTradeApi = "app_order.get_order_trade";
    public static String directBuyLimitApi = "app_cart.direct_buy_limit";
    public static String payApi = "app_order.pay";
    public static String completeOrderApi = "app_order.complete_order";

    /*****************setting******************/
    public static String getUpdateInfoApi = "app_setting.get_update_info";
    public static String setReceiveMessageApi = "app_setting.set_receive_message";
    public static String uploadUserHeadApi = "app_setting.upload_user_head_ico";

    /**
     * From here on the entries have no group heading; the prefix before the dot is the only
     * grouping the strings carry.
     */
    public static String getCouponListApi = "app_user.get_coupon_list";
    public static String getPublicCouponInfoApi = "app_cart.get_public_coupon_info";
    public static String getPointListApi = "app_user.get_point_list";

    public static String getActivePkgApi = "marketing_goods.get_active_pkg";

    public static String getValidCodeApi = "app_account.getvalidcode";
    public static String getValidTypeApi = "app_account.getvalidtype";
    public static String editPasswordApi = "app_account.editpassword";

    public static String getFavoritesListApi = "app_favorites.get_favorites_list";
    public static String submitFavoriteApi = "app_favorites.submit_favorite";
    public static String cancelFavoriteApi = "app_favorites.cancel_favorite";
    public static String getIsFavoriteApi = "app_favorites.get_is_favorite";
    public static String getIsFavoriteListApi = "app_favorites.get_is_favorite_list";

    public static String getAdSalesApi = "marketing_ad.get_ad_sales";

    public static String getLastTimeGoodsApi = "app_goods.get_lasttime_goods";

    public static String getLinkGoodsInfoApi = "app_goods.get_link_goods_info";

    public static String validMobileApi = "app_account.validmobile";
    public static String sendEmailApi = "app_account.sendemail";

    public static String getWeixinParamApi = "app_order_new.get_weixin_param";
    public static String createPayOrderNoApi = "app_order.create_pay_order_no";

    public static String randomHotApi = "app_cart.random_hot";

    public static String gdtReportApi = "app_api.gdt_report";

    public static String horderApi = "app_order_new.horder";

    public static String getSysConfigApi = "app_setting.get_sys_config";

    /**
     * Holds the same string as validMobileNumApi; being separate non-final fields, reassigning one
     * does not change the other.
     */
    public static String validMobileNumAltApi = "app_account.valid_mobile_num";
}
