/*
 * Turns each client action into a server request. Every static method creates a new request
 * object, fills it from its arguments through setters or public fields, and starts a RequestThread
 * built from that request and the caller's ResultCallback. Methods return as soon as start() is
 * called, so none of them returns data; the outcome reaches the caller only through what
 * RequestThread does with the callback. Each call builds its own request object and no fields are
 * shared between methods, so this class imposes no call order. Arguments reach the request setters
 * without checks here: nulls, empty strings, zero or negative numbers go through as given.
 */
package com.draretra.xishop.base;

import com.draretra.xishop.request.AdByCodeRequest;
import com.draretra.xishop.request.AdCollectGoodsRequest;
import com.draretra.xishop.request.AdListRequest;
import com.draretra.xishop.request.AdSalesRequest;
import com.draretra.xishop.request.ActivityRequest;
import com.draretra.xishop.request.AddAddressRequest;
import com.draretra.xishop.request.AddressDetailRequest;
import com.draretra.xishop.request.AddressSaveRequest;
import com.draretra.xishop.request.BatchGoodsRequest;
import com.draretra.xishop.request.CancelFavoriteRequest;
import com.draretra.xishop.request.CaptchaRequest;
import com.draretra.xishop.request.CartRecommendRequest;
import com.draretra.xishop.request.CartRequest;
import com.draretra.xishop.request.CategoryGoodsRequest;
import com.draretra.xishop.request.CheckShoppingcartRequest;
import com.draretra.xishop.request.ChangePasswordRequest;
import com.draretra.xishop.request.CouponInfoRequest;
import com.draretra.xishop.request.CouponRequest;
import com.draretra.xishop.request.DefaultAddressRequest;
import com.draretra.xishop.request.DeleteAddressRequest;
import com.draretra.xishop.request.EditPasswordRequest;
import com.draretra.xishop.request.FavoriteListRequest;
import com.draretra.xishop.request.FavoriteStatusRequest;
import com.draretra.xishop.request.FavoritesRequest;
import com.draretra.xishop.request.FloorRequest;
import com.draretra.xishop.request.GenericRequest;
import com.draretra.xishop.request.GoodsDetailRequest;
import com.draretra.xishop.request.GoodsFindRequest;
import com.draretra.xishop.request.GoodsInfoRequest;
import com.draretra.xishop.request.GoodsLinkRequest;
import com.draretra.xishop.request.GoodsListRequest;
import com.draretra.xishop.request.GoodsSearchRequest;
import com.draretra.xishop.request.HomeAdRequest;
import com.draretra.xishop.request.HomeRequest;
import com.draretra.xishop.request.HotKeywordRequest;
import com.draretra.xishop.request.KeywordSearchRequest;
import com.draretra.xishop.request.LastViewedRequest;
import com.draretra.xishop.request.LogoutRequest;
import com.draretra.xishop.request.LoginRequest;
import com.draretra.xishop.request.MessageSettingsRequest;
import com.draretra.xishop.request.MyIdListRequest;
import com.draretra.xishop.request.NotificationRequest;
import com.draretra.xishop.request.OrderListRequest;
import com.draretra.xishop.request.OrderProgressRequest;
import com.draretra.xishop.request.OrderTradeRequest;
import com.draretra.xishop.request.PointListRequest;
import com.draretra.xishop.request.RecommendGoodsRequest;
import com.draretra.xishop.request.RecommendRequest;
import com.draretra.xishop.request.RegisterAccountRequest;
import com.draretra.xishop.request.RegisterRequest;
import com.draretra.xishop.request.ReportLocationRequest;
import com.draretra.xishop.request.RequestThread;
import com.draretra.xishop.request.ResetPasswordRequest;
import com.draretra.xishop.request.SaveAddressRequest;
import com.draretra.xishop.request.SessionImgRequest;
import com.draretra.xishop.request.SalesAdRequest;
import com.draretra.xishop.request.SearchGoodsRequest;
import com.draretra.xishop.request.SetOrderInfoRequest;
import com.draretra.xishop.request.ShareInfoRequest;
import com.draretra.xishop.request.ShoppingCartRequest;
import com.draretra.xishop.request.SliderRequest;
import com.draretra.xishop.request.SubmitCartRequest;
import com.draretra.xishop.request.SubmitOrderRequest;
import com.draretra.xishop.request.SysConfigRequest;
import com.draretra.xishop.request.UploadIdCardRequest;
import com.draretra.xishop.request.ValidMobileNumRequest;
import com.draretra.xishop.request.ValidTypeRequest;
import com.draretra.xishop.request.VersonGuideRequest;
import com.draretra.xishop.request.WeixinParamRequest;
import com.draretra.xishop.request.WeixinPayRequest;
import com.draretra.xishop.bean.BaseResultBean;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static and there are no instance fields, so the class keeps no state between
 * calls.
 */
public class ApiRequests {

    /**
     * The Intent extra that carries a price-checked order to the order confirmation screen.
     */
    public static final String ORDER_DETAIL = "order_detail";

    /**
     * Every method below takes one of these as its last parameter and passes it to RequestThread
     * unchanged. Having a single method, it can be written as a lambda where the language level
     * allows.
     */
    public interface ResultCallback {
        void onResponse(BaseResultBean result);
    }

    /**
     * userName goes into the request's user id field.
     */
    public static void login(String userName, String password, ResultCallback callback) {
        LoginRequest req = new LoginRequest();
        req.setUserId(userName);
        req.setPassword(password);
        // The last step of every method here is this one: a RequestThread is built around the
        // filled request and started at once. Every setter call has to come before it, because
        // this line is where the method hands req over and returns.
        new RequestThread(req, callback).start();
    }

    /**
     * Only the mobile number is set, and it is not normalized here, so spaces or a country prefix
     * typed by the user reach the request as typed.
     */
    public static void getValidCode(String mobile, ResultCallback callback) {
        CaptchaRequest req = new CaptchaRequest();
        req.setMobile(mobile);
        new RequestThread(req, callback).start();
    }

    /**
     * LogoutRequest is sent with no fields set from this method.
     */
    public static void logout(ResultCallback callback) {
        LogoutRequest req = new LogoutRequest();
        new RequestThread(req, callback).start();
    }

    /**
     * The account, a mobile number or e-mail address, is sent as the user id. The setters are not
     * called in parameter order, which is harmless because each only sets a field before the
     * thread starts.
     */
    public static void register(String userId, String password, String num, String user, String validCode, ResultCallback callback) {
        // Unlike registerAccount, this path sends no email, nick name, real name, id card number
        // or invite code.
        SubmitCartRequest req = new SubmitCartRequest();
        req.setUserId(userId);
        req.setPassword(password);
        req.setValidCode(validCode);
        req.setNum(num);
        req.setUser(user);
        new RequestThread(req, callback).start();
    }

    /**
     * No field is set, so the request carries only what GenericRequest supplies by itself.
     */
    public static void getSystemConfig(ResultCallback callback) {
        GenericRequest req = new GenericRequest();
        new RequestThread(req, callback).start();
    }

    /**
     * Email is set before content; both strings go through with no length or format check here.
     */
    public static void sendFeedback(String content, String email, ResultCallback callback) {
        RegisterRequest req = new RegisterRequest();
        req.setEmail(email);
        req.setContent(content);
        new RequestThread(req, callback).start();
    }

    /**
     * buyType is any int the caller gives; getDefaultCart below fixes it at 1.
     */
    public static void getCart(int buyType, ResultCallback callback) {
        CartRequest req = new CartRequest();
        req.setBuyType(buyType);
        new RequestThread(req, callback).start();
    }

    public static void getDefaultCart(ResultCallback callback) {
        CartRequest req = new CartRequest();
        req.setBuyType(1);
        // Runs after setBuyType(1), so anything useDefault() changes on the request is applied on
        // top of that buy type.
        req.useDefault();
        new RequestThread(req, callback).start();
    }

    /**
     * Builds a SaveAddressRequest, while the addAddress overload with an addressNo builds an
     * AddressSaveRequest. Keep the two apart when changing either path.
     */
    public static void saveAddress(String acceptName, String mobile, String telephone, int country, int province, int city,
                                   String zip, boolean isDefault, ResultCallback callback) {
        // No setter call here is guarded, so zero or negative location codes and null strings
        // reach the request as given.
        SaveAddressRequest req = new SaveAddressRequest();
        req.setAcceptName(acceptName);
        req.setMobile(mobile);
        req.setTelephone(telephone);
        req.setCountry(country);
        req.setProvince(province);
        req.setCity(city);
        req.setZip(zip);
        // isDefault is the only boolean; the three location codes above are ints, unlike the
        // String country, province and city of the four-argument addAddress.
        req.setDefault(isDefault);
        new RequestThread(req, callback).start();
    }

    /**
     * Like saveAddress, with the address line and the area in place of the telephone and the
     * country, plus the address number (addressNo); it goes into a different request class.
     * This method has the same name as the three-String addAddress further down, and overload
     * resolution picks between them by argument types.
     */
    public static void addAddress(String addressNo, String acceptName, String mobile, String address, int province, int city, int area,
                                  String zip, boolean isDefault, ResultCallback callback) {
        AddressSaveRequest req = new AddressSaveRequest();
        req.setAcceptName(acceptName);
        // The mobile argument is stored through setContact, not setMobile as in saveAddress.
        req.setContact(mobile);
        req.setAddress(address);
        req.setProvince(province);
        req.setCity(city);
        req.setArea(area);
        req.setZip(zip);
        req.setDefault(isDefault);
        req.setAddressNo(addressNo);
        new RequestThread(req, callback).start();
    }

    /**
     * Both ids are Strings passed as given; a null skuId is not replaced here.
     */
    public static void getGoodsDetail(String goodsId, String skuId, ResultCallback callback) {
        GoodsDetailRequest req = new GoodsDetailRequest();
        req.setGoodsId(goodsId);
        req.setSkuId(skuId);
        new RequestThread(req, callback).start();
    }

    public static void getCategoryGoods(String categoryId, ResultCallback callback) {
        CategoryGoodsRequest req = new CategoryGoodsRequest();
        req.setCategoryId(categoryId);
        new RequestThread(req, callback).start();
    }

    public static void uploadIdCard(String acceptName, String number, File positive, File negative, ResultCallback callback) {
        UploadIdCardRequest req = new UploadIdCardRequest();
        req.setAcceptName(acceptName);
        req.setNumber(number);
        // The two File objects are handed over as they are; this method neither opens them nor
        // checks that they exist.
        req.setPositiveFile(positive);
        req.setNegativeFile(negative);
        new RequestThread(req, callback).start();
    }

    /**
     * No argument besides the callback, so nothing from the caller shapes this request.
     */
    public static void getAllCategories(ResultCallback callback) {
        AdListRequest req = new AdListRequest();
        new RequestThread(req, callback).start();
    }

    /**
     * Sends a HomeRequest with no caller data; getFloors and getUpdateInfo below follow the same
     * no-argument shape with their own request classes.
     */
    public static void getCategoryRecommend(ResultCallback callback) {
        HomeRequest req = new HomeRequest();
        new RequestThread(req, callback).start();
    }

    public static void getFloors(ResultCallback callback) {
        FloorRequest req = new FloorRequest();
        new RequestThread(req, callback).start();
    }

    public static void getUpdateInfo(ResultCallback callback) {
        VersonGuideRequest req = new VersonGuideRequest();
        new RequestThread(req, callback).start();
    }

    /**
     * Uses SliderRequest, so changes to SliderRequest also affect this call.
     */
    public static void getAreaAds(String adArea, ResultCallback callback) {
        SliderRequest req = new SliderRequest();
        req.setAdArea(adArea);
        new RequestThread(req, callback).start();
    }

    public static void getMyIdList(ResultCallback callback) {
        MyIdListRequest req = new MyIdListRequest();
        new RequestThread(req, callback).start();
    }

    /**
     * orderType and orderNo are both sent; the method does not treat an empty orderNo or any
     * orderType value specially.
     */
    public static void getOrderList(int orderType, String orderNo, ResultCallback callback) {
        OrderListRequest req = new OrderListRequest();
        req.setOrderType(orderType);
        req.setOrderNo(orderNo);
        new RequestThread(req, callback).start();
    }

    /**
     * Sends an AdCollectGoodsRequest with a page and a recommend code.
     */
    public static void getAdCollectGoods(int page, String recommendCode, ResultCallback callback) {
        AdCollectGoodsRequest req = new AdCollectGoodsRequest();
        req.setPage(page);
        req.setRecommendCode(recommendCode);
        new RequestThread(req, callback).start();
    }

    /**
     * Fills a GoodsListRequest with the page, keyword, category and sort only. getGoodsListFull
     * below sends the same request with the price and id filters added.
     */
    public static void getGoodsList(int page, String keyword, int categoryId, String sort, ResultCallback callback) {
        GoodsListRequest req = new GoodsListRequest();
        req.setCategoryId(categoryId);
        req.setPage(page);
        req.setKeyword(keyword);
        req.setSort(sort);
        new RequestThread(req, callback).start();
    }

    /**
     * Superset of getGoodsList. Fields not set in getGoodsList keep whatever defaults
     * GoodsListRequest gives them.
     */
    public static void getGoodsListFull(int page, String keyword, int categoryId, String sort, int minPrice, int maxPrice, int brandId, int merchantId, ResultCallback callback) {
        GoodsListRequest req = new GoodsListRequest();
        req.setCategoryId(categoryId);
        req.setPage(page);
        req.setKeyword(keyword);
        req.setSort(sort);
        req.setMinPrice(minPrice);
        req.setMaxPrice(maxPrice);
        req.setBrandId(brandId);
        req.setMerchantId(merchantId);
        new RequestThread(req, callback).start();
    }

    /**
     * type is a String passed unchanged; no set of allowed values is enforced here.
     */
    public static void getFavorites(String type, ResultCallback callback) {
        FavoritesRequest req = new FavoritesRequest();
        req.setType(type);
        new RequestThread(req, callback).start();
    }

    public static void getHotKeywords(ResultCallback callback) {
        HotKeywordRequest req = new HotKeywordRequest();
        new RequestThread(req, callback).start();
    }

    /**
     * count goes through as given, so zero or a negative number is sent unchanged; isGoods sets
     * the goods flag on the request.
     */
    public static void joinCart(String itemId, int count, boolean isGoods, ResultCallback callback) {
        ShoppingCartRequest req = new ShoppingCartRequest();
        req.setItemId(itemId);
        req.setCount(count);
        req.setGoods(isGoods);
        new RequestThread(req, callback).start();
    }

    /**
     * isSimple is accepted but never passed to the request, so it has no effect on what is
     * sent.
     */
    public static void deleteCartGoods(String combineId, boolean isSimple, ResultCallback callback) {
        KeywordSearchRequest req = new KeywordSearchRequest();
        req.setCombineId(combineId);
        new RequestThread(req, callback).start();
    }

    /**
     * No caller data is set on the NotificationRequest.
     */
    public static void getMyCart(ResultCallback callback) {
        NotificationRequest req = new NotificationRequest();
        new RequestThread(req, callback).start();
    }

    public static void getAppUpdate(ResultCallback callback) {
        WeixinParamRequest req = new WeixinParamRequest();
        new RequestThread(req, callback).start();
    }

    /**
     * Both JSONObjects are set as given; the method neither reads nor checks their keys.
     */
    public static void checkCart(JSONObject checkIn, JSONObject checkOut, ResultCallback callback) {
        SearchGoodsRequest req = new SearchGoodsRequest();
        req.setCheckIn(checkIn);
        req.setCheckOut(checkOut);
        new RequestThread(req, callback).start();
    }

    public static void submitOrderJson(JSONObject orderData, JSONArray coupons, JSONArray merchants, long simplePayAmount, ResultCallback callback) {
        SubmitOrderRequest req = new SubmitOrderRequest();
        // Unlike most methods here, the four values go straight into public fields of
        // SubmitOrderRequest instead of through setters.
        req.orderData = orderData;
        req.coupons = coupons;
        req.merchants = merchants;
        // simplePayAmount is a long, so an amount above 2,147,483,647, the largest int, is kept
        // without overflow.
        req.simplePayAmount = simplePayAmount;
        new RequestThread(req, callback).start();
    }

    public static void payOrder(String orderNo, int mmPrice, String sign, int appPay, ResultCallback callback) {
        SetOrderInfoRequest req = new SetOrderInfoRequest();
        req.setOrderNo(orderNo);
        req.setSign(sign);
        req.setMmPrice(mmPrice);
        // mmPrice is an int; appPay is written to a public field while the other three values use
        // setters.
        req.appPay = appPay;
        new RequestThread(req, callback).start();
    }

    public static void setDefaultAddress(String addressNo, ResultCallback callback) {
        // Sets only addressNo; deleteAddress below builds a different request class with the same
        // single field.
        DefaultAddressRequest req = new DefaultAddressRequest();
        req.setAddressNo(addressNo);
        new RequestThread(req, callback).start();
    }

    public static void deleteAddress(String addressNo, ResultCallback callback) {
        DeleteAddressRequest req = new DeleteAddressRequest();
        req.setAddressNo(addressNo);
        new RequestThread(req, callback).start();
    }

    /**
     * orderNo is the only field; an empty or null order number is passed along unchanged.
     */
    public static void getOrderProgress(String orderNo, ResultCallback callback) {
        OrderProgressRequest req = new OrderProgressRequest();
        req.setOrderNo(orderNo);
        new RequestThread(req, callback).start();
    }

    /**
     * Like getOrderProgress, a single orderNo is set; the two differ only in the request class
     * used.
     */
    public static void getWeixinPayParam(String orderNo, ResultCallback callback) {
        WeixinPayRequest req = new WeixinPayRequest();
        req.setOrderNo(orderNo);
        new RequestThread(req, callback).start();
    }

    public static void getRandomHot(ResultCallback callback) {
        // No field is set on the SysConfigRequest, so the call depends only on what that class
        // supplies.
        SysConfigRequest req = new SysConfigRequest();
        new RequestThread(req, callback).start();
    }

    public static void cancelOrder(String orderNo, ResultCallback callback) {
        // Sends orderNo through a GoodsInfoRequest; completeOrder further down sends an order
        // number the same way through a LastViewedRequest.
        GoodsInfoRequest req = new GoodsInfoRequest();
        req.setOrderNo(orderNo);
        new RequestThread(req, callback).start();
    }

    public static void checkCartItems(String cartItem, ResultCallback callback) {
        CheckShoppingcartRequest req = new CheckShoppingcartRequest();
        req.setCartItem(cartItem);
        new RequestThread(req, callback).start();
    }

    /**
     * orderby is a boolean here, while getFavoriteStatus takes an orderby String.
     */
    public static void searchGoodsByText(String searchText, int pageSize, boolean orderby, ResultCallback callback) {
        GoodsSearchRequest req = new GoodsSearchRequest();
        req.setSearchText(searchText);
        // pageSize is sent as given, so zero or a negative size is not corrected here.
        req.setPageSize(pageSize);
        req.setOrderby(orderby);
        new RequestThread(req, callback).start();
    }

    public static void changePassword(String mobile, String password, ResultCallback callback) {
        // Takes the same mobile and password pair as editPassword below but fills a
        // ChangePasswordRequest, so the two calls stay separate.
        ChangePasswordRequest req = new ChangePasswordRequest();
        req.setMobile(mobile);
        req.setPassword(password);
        new RequestThread(req, callback).start();
    }

    /**
     * Sets the same adArea field as getAreaAds, but on a HomeAdRequest.
     */
    public static void getHomeAd(String adArea, ResultCallback callback) {
        HomeAdRequest req = new HomeAdRequest();
        req.setAdArea(adArea);
        new RequestThread(req, callback).start();
    }

    /**
     * The two booleans are set together, so the caller must pass both, including the one that is
     * not changing.
     */
    public static void setMessageSettings(boolean messageEnable, boolean orderEnable, ResultCallback callback) {
        MessageSettingsRequest req = new MessageSettingsRequest();
        req.setMessageEnable(messageEnable);
        req.setOrderEnable(orderEnable);
        new RequestThread(req, callback).start();
    }

    public static void getCartRecommend(ResultCallback callback) {
        CartRecommendRequest req = new CartRecommendRequest();
        new RequestThread(req, callback).start();
    }

    public static void uploadUserHead(ResultCallback callback) {
        OrderTradeRequest req = new OrderTradeRequest();
        new RequestThread(req, callback).start();
    }

    /**
     * The three coupon queries differ only in the status string, "unused", "expired" or "used",
     * sent through a CouponRequest with the page number.
     */
    public static void getUnusedCoupons(int page, ResultCallback callback) {
        CouponRequest req = new CouponRequest();
        req.setPage(page);
        req.setStatus("unused");
        new RequestThread(req, callback).start();
    }

    public static void getExpiredCoupons(int page, ResultCallback callback) {
        CouponRequest req = new CouponRequest();
        req.setPage(page);
        req.setStatus("expired");
        new RequestThread(req, callback).start();
    }

    public static void getUsedCoupons(int page, ResultCallback callback) {
        CouponRequest req = new CouponRequest();
        req.setPage(page);
        req.setStatus("used");
        new RequestThread(req, callback).start();
    }

    /**
     * The freight and the goods total are floats. Whole numbers above 2^24 (16,777,216) cannot all
     * be held exactly, so nearby amounts can be sent as the same value.
     */
    public static void checkCoupon(String code, float freightPrice, float costPrice, String orderKey, ResultCallback callback) {
        ReportLocationRequest req = new ReportLocationRequest();
        req.setCode(code);
        // For example, 16777217 held as a float becomes 16777216, so an amount one unit above 2^24
        // is sent one unit lower.
        req.setFreightPrice(freightPrice);
        req.setCostPrice(costPrice);
        req.setOrderKey(orderKey);
        new RequestThread(req, callback).start();
    }

    /**
     * page is passed as given; the method does not start counting at any particular value.
     */
    public static void getPointList(int page, ResultCallback callback) {
        PointListRequest req = new PointListRequest();
        req.setPage(page);
        new RequestThread(req, callback).start();
    }

    public static void checkValidCode(String mobile, String validCode, ResultCallback callback) {
        // Sends the mobile number and the code together; no password is part of this request.
        ResetPasswordRequest req = new ResetPasswordRequest();
        req.setMobile(mobile);
        req.setValidCode(validCode);
        new RequestThread(req, callback).start();
    }

    /**
     * Same two arguments as changePassword, but sent through EditPasswordRequest.
     */
    public static void editPassword(String mobile, String password, ResultCallback callback) {
        EditPasswordRequest req = new EditPasswordRequest();
        req.setMobile(mobile);
        req.setPassword(password);
        new RequestThread(req, callback).start();
    }

    public static void getFavoriteStatus(String orderby, String token, ResultCallback callback) {
        FavoriteStatusRequest req = new FavoriteStatusRequest();
        req.setOrderby(orderby);
        req.setToken(token);
        new RequestThread(req, callback).start();
    }

    /**
     * Differs from the ten-argument addAddress in parameter count as well as types, so each call
     * matches exactly one overload. City is set before province here, and the Strings are passed
     * without conversion to the int codes the other overload takes.
     */
    public static void addAddress(String country, String province, String city, ResultCallback callback) {
        AddAddressRequest req = new AddAddressRequest();
        req.setCountry(country);
        req.setCity(city);
        req.setProvince(province);
        new RequestThread(req, callback).start();
    }

    public static void sendEmail(String email, int type, ResultCallback callback) {
        // type is an int passed unchanged; the method does not restrict it to particular values.
        SalesAdRequest req = new SalesAdRequest();
        req.setEmail(email);
        req.setType(type);
        new RequestThread(req, callback).start();
    }

    /**
     * couponType and userId are the only two fields; getAdSales below sends just a userId.
     */
    public static void getCouponInfo(int couponType, String userId, ResultCallback callback) {
        CouponInfoRequest req = new CouponInfoRequest();
        req.setCouponType(couponType);
        req.setUserId(userId);
        new RequestThread(req, callback).start();
    }

    public static void getAdSales(String userId, ResultCallback callback) {
        AdSalesRequest req = new AdSalesRequest();
        req.setUserId(userId);
        new RequestThread(req, callback).start();
    }

    public static void getIsFavoriteList(String[] goodsIds, ResultCallback callback) {
        // The array is handed over as it is; a null or empty array is not rejected here.
        BatchGoodsRequest req = new BatchGoodsRequest();
        req.setGoodsIds(goodsIds);
        new RequestThread(req, callback).start();
    }

    public static void getAddressList(String userId, String token, ResultCallback callback) {
        // token is set before userId; both are caller-supplied rather than read from any stored
        // session in this class.
        AddressDetailRequest req = new AddressDetailRequest();
        req.setToken(token);
        req.setUserId(userId);
        new RequestThread(req, callback).start();
    }

    public static void completeOrder(String orderNo, ResultCallback callback) {
        LastViewedRequest req = new LastViewedRequest();
        req.setOrderNo(orderNo);
        new RequestThread(req, callback).start();
    }

    /**
     * shopAdId is an int and token a String; like getAddressList and getFavoriteStatus, the token
     * comes from the caller rather than from this class.
     */
    public static void getAdByCode(int shopAdId, String token, ResultCallback callback) {
        AdByCodeRequest req = new AdByCodeRequest();
        req.setShopAdId(shopAdId);
        req.setToken(token);
        new RequestThread(req, callback).start();
    }

    /**
     * Sends a GoodsFindRequest. lastTime is the only long among the parameters here.
     */
    public static void getLastTimeGoods(int categoryId, int orderType, int page, long lastTime, ResultCallback callback) {
        GoodsFindRequest req = new GoodsFindRequest();
        // categoryId is stored as the level-one category; no deeper category level is set by this
        // method.
        req.setCategoryLevel1(categoryId);
        req.setPage(page);
        req.setOrderType(orderType);
        // lastTime is passed as a long without conversion, so the caller's unit is what gets sent.
        req.setLastTime(lastTime);
        new RequestThread(req, callback).start();
    }

    public static void addFavorite(String skuId, ResultCallback callback) {
        // Builds a FavoriteListRequest for adding; cancelFavorite below sends the same skuId
        // through CancelFavoriteRequest.
        FavoriteListRequest req = new FavoriteListRequest();
        req.setSkuId(skuId);
        new RequestThread(req, callback).start();
    }

    public static void cancelFavorite(String skuId, ResultCallback callback) {
        CancelFavoriteRequest req = new CancelFavoriteRequest();
        req.setSkuId(skuId);
        new RequestThread(req, callback).start();
    }

    public static void getActivePkg(String mobile, int id, ResultCallback callback) {
        ActivityRequest req = new ActivityRequest();
        // mobile and id are written to public fields of ActivityRequest rather than through
        // setters.
        req.mobile = mobile;
        req.id = id;
        new RequestThread(req, callback).start();
    }

    /**
     * Same recommend code setter as getAdCollectGoods, but no page is set here.
     */
    public static void getRecommendGoods(String recommendCode, ResultCallback callback) {
        RecommendGoodsRequest req = new RecommendGoodsRequest();
        req.setRecommendCode(recommendCode);
        new RequestThread(req, callback).start();
    }

    /**
     * Sets the same "unused" status as getUnusedCoupons, so for the same page the two methods
     * build requests with identical values.
     */
    public static void getPublicCoupons(int page, ResultCallback callback) {
        CouponRequest req = new CouponRequest();
        req.setPage(page);
        req.setStatus("unused");
        new RequestThread(req, callback).start();
    }

    public static void registerAccount(String userName, String password, String mobile, String validCode, String email,
                                       String nickName, String realName, String idCardNo, String inviteCode,
                                       ResultCallback callback) {
        // All nine strings are set one by one with no check for null or empty values; register
        // above covers a shorter sign-up with five strings in a different request class.
        RegisterAccountRequest req = new RegisterAccountRequest();
        req.setUserName(userName);
        req.setPassword(password);
        req.setMobile(mobile);
        req.setValidCode(validCode);
        req.setEmail(email);
        req.setNickName(nickName);
        req.setRealName(realName);
        req.setIdCardNo(idCardNo);
        req.setInviteCode(inviteCode);
        new RequestThread(req, callback).start();
    }

    public static void getLinkGoods(String url, ResultCallback callback) {
        GoodsLinkRequest req = new GoodsLinkRequest();
        // The url is set as given; this method does not parse or validate it.
        req.setUrl(url);
        new RequestThread(req, callback).start();
    }

    /**
     * RecommendRequest is sent with no fields set from this method.
     */
    public static void getOrderNums(ResultCallback callback) {
        RecommendRequest req = new RecommendRequest();
        new RequestThread(req, callback).start();
    }

    public static void getShareInfo(String title, ResultCallback callback) {
        ShareInfoRequest req = new ShareInfoRequest();
        req.setTitle(title);
        new RequestThread(req, callback).start();
    }

    /**
     * Like getValidType below, it sends a single String, here the mobile number, in its own
     * request class.
     */
    public static void validMobileNum(String mobile, ResultCallback callback) {
        ValidMobileNumRequest req = new ValidMobileNumRequest();
        req.setMobile(mobile);
        new RequestThread(req, callback).start();
    }

    /**
     * No caller data; the request relies entirely on SessionImgRequest.
     */
    public static void getSessionImg(ResultCallback callback) {
        SessionImgRequest req = new SessionImgRequest();
        new RequestThread(req, callback).start();
    }

    public static void getValidType(String account, ResultCallback callback) {
        // account is a single String, so whichever account form the caller has is sent in the same
        // field.
        ValidTypeRequest req = new ValidTypeRequest();
        req.setAccount(account);
        new RequestThread(req, callback).start();
    }
}
