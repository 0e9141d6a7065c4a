/*
 * Gives the older request classes their own names for ApiConfig fields. Each value is read once,
 * when ApiUrls is first initialized, so a later change to an ApiConfig field does not reach these
 * constants.
 */
package com.draretra.xishop.base;

/**
 * The ApiConfig method names that the older request classes call.
 */
public class ApiUrls {
    public static final String LOGIN = ApiConfig.loginApi;
    public static final String AD = ApiConfig.getAdApi;
    public static final String FLOOR = ApiConfig.getAdListApi;
    public static final String AD_COLLECT_GOODS = ApiConfig.getRecommendGoodsApi;
    public static final String GOODS_FIND = ApiConfig.getLastTimeGoodsApi;
    public static final String GOODS_LIST = ApiConfig.searchGoodsApi;
    public static final String GOODS_LINK = ApiConfig.getLinkGoodsInfoApi;
    public static final String HOT_KEYWORD = ApiConfig.getKeywordListApi;
    public static final String SHOPPING_CART = ApiConfig.joinCartApi;
    public static final String CHECK_SHOPPING_CART = ApiConfig.submitCartApi;
    public static final String ADDRESS_SAVE = ApiConfig.addAddressApi;
    public static final String MY_ID_LIST = ApiConfig.getIdCardListApi;
    /**
     * The names differ from ApiConfig's: FLOOR is getAdListApi and GENERIC_REQUEST is
     * getSysConfigApi.
     */
    public static final String GENERIC_REQUEST = ApiConfig.getSysConfigApi;
}
