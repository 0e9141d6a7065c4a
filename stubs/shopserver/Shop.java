/*
 * Part of the shop API stand-in (see ShopServer): the shop's state and one answer per API method.
 * Users, sessions, carts, orders, addresses, ID cards, coupons, favourites and points live in
 * memory; the catalogue comes from Catalog. Every answer is computed from that state and the
 * request. Payment is decided by the app's payment stand-ins: an order is marked paid only when
 * the app reports it (app_order.pay).
 */
package shopserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds every piece of mutable shop state and turns one API method name plus its parameters into
 * one answer; call is the single way in, and it runs under this object's lock. Orders move from
 * UNPAID to PAID through pay, from PAID to SHIPPED when ship() finds SHIP_MS gone by, and from
 * SHIPPED to RECEIVED through completeOrder, while only UNPAID orders can be cancelled.
 */
final class Shop {
    /** Session lifetime. */
    static final long SESSION_MS = 2 * 3600 * 1000L;
    /** A paid order leaves the warehouse this long after payment. */
    static final long SHIP_MS = 60 * 1000L;
    /** An uploaded ID card is reviewed this long after upload. */
    static final long REVIEW_MS = 60 * 1000L;
    /**
     * Weights for the first 17 characters of an ID number, which review() multiplies digit by
     * digit and sums before taking the check character.
     */
    static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** The app treats 3, 4 and 5 as closed orders (no pay, cancel or receipt), so shipped is 6. */
    static final int UNPAID = 1, PAID = 2, CANCELLED = 3, RECEIVED = 5, SHIPPED = 6;
    /**
     * Indexed directly by an order's status, so index 1 is UNPAID and index 6 is SHIPPED; index 0
     * is an empty placeholder and index 4 has no constant in this class.
     */
    static final String[] STATUS_CN = {"", "待付款", "待发货", "已取消", "已关闭", "已完成", "待收货"};

    /** An error answer: its code and message go to the app. */
    static final class Fail extends RuntimeException {
        /**
         * Becomes the envelope's code in call(); the message becomes the envelope's msg and the
         * data is null.
         */
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * A registered account and everything stored for it. Lists are kept in the order the answers
     * show them.
     */
    static final class User {
        String name, password, mobile, email, head;
        boolean msgEnable = true, orderEnable = true;
        int points;
        /**
         * Newest entry first, because addPoints inserts each entry at index 0.
         */
        final List<Json> pointLog = new ArrayList<>();
        final List<CartItem> cart = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        final List<Json> idCards = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        /**
         * Keeping the price at the time of storing lets favoriteList's "down" filter compare it
         * with the current SKU price.
         */
        final Map<Integer, Double> favorites = new LinkedHashMap<>();  // sku -> price when stored
        final List<Order> orders = new ArrayList<>();
    }

    /**
     * One cart line per SKU; joinCart finds an existing line by SKU and adds to its count instead
     * of adding a duplicate line.
     */
    static final class CartItem {
        int sku, count;
        /**
         * Set from Catalog.isSimple when the line is made, and used by combineId to choose between
         * the goods id and the SKU id.
         */
        boolean simple;
        boolean checked;  // chosen for the order, as the last check (or add) left it
    }

    static final class Address {
        String no, name, mobile, telephone, zip, address;
        int province, city, area;
        boolean isDefault;
    }

    /**
     * A coupon held by one user; def is the catalogue's own definition object, which couponInfo
     * compares by identity to find a user's coupon of a given definition.
     */
    static final class Coupon {
        JSONObject def;
        String id;
        long start, end;
        /**
         * Null while the coupon is free; submitOrder sets it and cancelOrder clears it, and
         * usable() refuses any coupon where it is set.
         */
        String usedBy;  // order no
    }

    static final class Order {
        String no, key, merchant, message, address, acceptName, mobile;
        int status = UNPAID, payType;
        double goods, freight, tax, discount;
        long created, paidAt;
        List<Coupon> coupons;
        /**
         * Each line stores the SKU price at the moment of ordering, so later catalogue changes do
         * not alter what orderJson reports as real_price.
         */
        final List<JSONObject> lines = new ArrayList<>();  // {sku, count, price}

        /**
         * Goods plus freight plus tax minus coupon discount, floored at 0. For example goods 100,
         * freight 10, tax 5 and discount 20 give 95.
         */
        double amount() {
            return Math.max(0, goods + freight + tax - discount);
        }
    }

    final Catalog cat;
    private final String host, img;
    private final Map<String, User> users = new LinkedHashMap<>();
    /**
     * The expiry is kept in the array so that user() can renew it in place without replacing the
     * map entry.
     */
    private final Map<String, Object[]> sessions = new HashMap<>();  // sid -> {User, Long expiry}
    /**
     * Keyed by mobile for SMS codes and by e-mail for mail codes; a new code for the same account
     * overwrites the old one.
     */
    private final Map<String, String> codes = new HashMap<>();      // account -> code sent
    /**
     * Filled by checkCode and emptied by editPassword, so one successful check permits one
     * password change by mobile.
     */
    private final Map<String, String> verified = new HashMap<>();   // mobile -> code checked
    private final Map<String, String> captchas = new LinkedHashMap<>();
    /**
     * Every check makes a new key and no entry is ever removed here; submitOrder stops reuse of a
     * key by looking for it among the user's orders.
     */
    private final Map<String, Json> checks = new HashMap<>(); // order key -> checked cart
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * Keyed by the card object itself, since JSONObject does not override equals or hashCode, so
     * the same card found through u.idCards maps back to its due time.
     */
    private final Map<JSONObject, Long> reviews = new HashMap<>();  // ID card -> when it is reviewed
    final List<JSONObject> feedback = new ArrayList<>();
    private final Random random = new Random();
    /**
     * One counter shared by captcha ids, coupon ids, address numbers, upload names, order numbers
     * and prepay ids, so the numbers in each kind of id have gaps between them.
     */
    private int seq;

    Shop(Catalog cat, String host) {
        this.cat = cat;
        this.host = host;
        this.img = host + "/img/";
        // Seeds the accounts listed in the data file. They go through newUser, so they also
        // receive the register coupons and points, and their addresses go through saveAddress with
        // the same checks as the API.
        for (JSONObject u : Catalog.list(cat.data, "users")) {
            User user = newUser(u.optString("user"), u.optString("password"));
            // The display name can differ from the login account, but the users map stays keyed by
            // the account string passed to newUser.
            user.name = u.optString("name", user.name);
            for (JSONObject f : Catalog.list(u, "favorites"))
                user.favorites.put(f.optInt("sku"), f.optDouble("price"));
            for (JSONObject a : Catalog.list(u, "addresses"))
                saveAddress(user, a);
            for (JSONObject c : Catalog.list(u, "idcards"))
                user.idCards.add(new Json().put("accept_name", c.optString("name"))
                        .put("number", c.optString("number")).put("status", c.optInt("status")).put("reason", ""));
        }
    }

    // ---------------------------------------------------------------- envelope and dispatch

    static Json reply(int code, String msg, Object data) {
        // A null data is stored as JSONObject.NULL so that the "data" key is always present in the
        // answer.
        return new Json().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
    }

    /** A message that a successful answer carries besides its data (e.g. why a check did not pass). */
    private String note;
    /**
     * The caller's app key, reset on every call; updateInfo reads it as the app's version number.
     */
    private String appKey;

    /**
     * Resets note before each answer, because priced() may overwrite it. A String result becomes
     * the success message with null data; any other result is sent as data with note as its
     * message. A Fail from anywhere in the answer turns into an error envelope, and any other
     * exception passes out to the caller.
     */
    synchronized JSONObject call(String method, JSONObject p, String sid, String appKey, Map<String, byte[]> files) {
        try {
            note = "成功";
            this.appKey = appKey == null ? "" : appKey;
            Object data = answer(method == null ? "" : method, p, sid, files);
            return reply(0, data instanceof String ? (String) data : note, data instanceof String ? null : data);
        } catch (Fail f) {
            return reply(f.code, f.getMessage(), null);
        }
    }

    /**
     * Methods that call user(sid) need a live session and fail with "未登录" or -16 otherwise.
     * feedback, the catalogue methods and the account methods before login work without one.
     */
    private Object answer(String m, JSONObject p, String sid, Map<String, byte[]> files) {
        switch (m) {
            // account
            case "sso_account.login": return login(p);
            // Logging out of an unknown or already removed session still answers with success.
            case "sso_account.logout": sessions.remove(sid); return "已退出登录";
            case "sso_account.capacha": return captcha();
            case "app_account.valid_mobile_num": return validMobileNum(p);
            case "app_account.getvalidcode": return sendCode(p.optString("mobile"));
            case "app_account.sendemail": return sendMail(p);
            case "app_account.validmobile": return checkCode(p);
            case "app_account.getvalidtype": return validType(p);
            case "app_account.reg": return register(p);
            case "app_account.editpassword": return editPassword(p, sid);
            // settings
            case "app_setting.feedback": feedback.add(p); return "感谢您的反馈";
            case "app_setting.add_address": saveAddress(user(sid), p); return "保存成功";
            case "app_setting.get_address_list": return addressList(user(sid));
            case "app_setting.set_default_address": return setDefault(user(sid), p);
            case "app_setting.delete_address": return deleteAddress(user(sid), p);
            case "app_setting.upload_idcard": return uploadIdCard(user(sid), p, files);
            case "app_setting.get_idcard_list": return idCardList(user(sid));
            case "app_setting.get_my_data": return myData(user(sid));
            case "app_setting.get_update_info": return updateInfo();
            case "app_setting.set_receive_message": return receiveMessage(user(sid), p);
            case "app_setting.upload_user_head_ico": return uploadHead(user(sid), files);
            // goods
            case "app_goods.get_all_category_new": return categories();
            case "marketing_goods.get_category_recommend": return categoryRecommend();
            case "marketing_ad.get_ad": return ads(p.optString("ad_area"));
            case "marketing_ad.get_ad_list_group_by_cid": return floors();
            case "marketing_ad.get_ad_sales": return adSales();
            case "marketing_goods.get_recommend_goods_list": return recommendGoods(p);
            case "app_goods.search_goods": return search(p);
            case "app_goods.get_detail": return detail(p, sid);
            case "app_goods.get_lasttime_goods": return lastTimeGoods(p);
            case "app_goods.get_link_goods_info": return linkGoods(p);
            case "marketing_recommend.get_keyword_list": return keywords();
            // cart
            case "app_cart.join_cart": return joinCart(user(sid), p);
            case "app_cart.get_my_cart": return cartJson(user(sid));
            case "app_cart.del_cart_goods": return deleteCart(user(sid), p);
            case "app_cart.submit_cart": return checkCart(user(sid), p);
            case "app_cart.random_hot": return randomHot(sid);
            case "app_cart.get_public_coupon_info": return couponInfo(user(sid), p);
            // orders
            case "app_order_new.submit_order": return submitOrder(user(sid), p);
            case "app_order_new.get_my_order_list": return orderList(user(sid), p);
            case "app_order_new.cannel_order": return cancelOrder(user(sid), p);
            case "app_order.complete_order": return completeOrder(user(sid), p);
            case "app_order.pay": return pay(user(sid), p);
            case "app_order_new.get_weixin_param": return weixinParam(user(sid), p);
            case "app_order_new.horder": return progress(order(user(sid), p));
            // user
            case "app_user.get_coupon_list": return couponList(user(sid), p);
            case "app_user.get_point_list": return pointList(user(sid), p);
            case "app_favorites.get_favorites_list": return favoriteList(user(sid), p);
            case "app_favorites.submit_favorite": return submitFavorite(user(sid), p);
            case "app_favorites.cancel_favorite": return cancelFavorite(user(sid), p);
            case "app_favorites.get_is_favorite_list": return isFavoriteList(user(sid), p);
            default: throw new Fail(1, "未知的接口: " + m);
        }
    }

    // ---------------------------------------------------------------- sessions and accounts

    private User user(String sid) {
        // A missing or empty session id gives code 1, while an unknown or expired one gives -16,
        // which is the code the client receives to re-login.
        if (sid == null || sid.isEmpty())
            throw new Fail(1, "未登录");
        Object[] s = sessions.get(sid);
        // Expired sessions are only removed when they are used; the map is not swept anywhere
        // else.
        if (s == null || (Long) s[1] < System.currentTimeMillis()) {
            sessions.remove(sid);
            throw new Fail(-16, "登录已过期，请重新登录");
        }
        // Sliding expiry: each call that needs a user pushes the end another SESSION_MS ahead.
        s[1] = System.currentTimeMillis() + SESSION_MS;
        return (User) s[0];
    }

    /**
     * Unlike user(), this neither renews nor removes a session, and it gives null instead of
     * failing, so anonymous callers of detail and randomHot still get an answer.
     */
    private User optUser(String sid) {
        Object[] s = sid == null ? null : sessions.get(sid);
        return s == null || (Long) s[1] < System.currentTimeMillis() ? null : (User) s[0];
    }

    /**
     * Setting the expiry to 0 makes the next user() call find it in the past and answer -16.
     * Because this is synchronized on the same lock as call, it never lands in the middle of an
     * answer.
     */
    synchronized void expire(String sid) {
        Object[] s = sessions.get(sid);
        if (s != null)
            s[1] = 0L;
    }

    /**
     * Reads back the last code stored by sendCode or sendMail for that account, or null if none
     * was sent.
     */
    synchronized String sentCode(String account) {
        return codes.get(account);
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    synchronized String captchaText(String id) {
        return captchas.get(id);
    }

    /**
     * Matches the account against name, mobile and e-mail, and returns the first user in
     * registration order that matches any of them.
     */
    private User findUser(String account) {
        for (User u : users.values())
            if (account.equals(u.name) || account.equals(u.mobile) || account.equals(u.email))
                return u;
        return null;
    }

    private static boolean isMobile(String s) {
        // Eleven digits, the first a 1 and the second from 3 to 9; matches() needs the whole
        // string to fit, so spaces or a country prefix fail.
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    private static boolean isEmail(String s) {
        // Only a loose shape check: text without @ or spaces, one @, then a domain holding at
        // least one dot.
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /**
     * A mobile or e-mail account also fills the matching field, so findUser can find the user by
     * it later; any other account string is only a name.
     */
    private User newUser(String account, String password) {
        User u = new User();
        u.name = account;
        u.password = password;
        if (isMobile(account))
            u.mobile = account;
        if (isEmail(account))
            u.email = account;
        long now = System.currentTimeMillis();
        // Every definition marked on_register is granted at once, with its validity counted from
        // now.
        for (JSONObject def : Catalog.list(cat.data, "coupons"))
            if (def.optBoolean("on_register"))
                u.coupons.add(grant(def, now));
        // Skipped by addPoints when register_points is missing, since optInt then gives 0.
        addPoints(u, cat.data.optInt("register_points"), "注册赠送");
        users.put(account, u);
        return u;
    }

    private Coupon grant(JSONObject def, long now) {
        Coupon c = new Coupon();
        c.def = def;
        // For example a definition with id 3 granted when seq was 41 gets "XS3-42".
        c.id = "XS" + def.optInt("id") + "-" + (++seq);
        int days = def.optInt("days", 30);
        // A negative "days" gives a window that already lies in the past: days -2 gives start 4
        // days ago and end 2 days ago, so status() reports the coupon as expired at once. A
        // positive value starts now and ends that many days later.
        c.start = days < 0 ? now + days * 2 * 86400000L : now;
        c.end = now + days * 86400000L;
        return c;
    }

    private void addPoints(User u, int n, String why) {
        // A zero change writes no log entry.
        if (n == 0)
            return;
        u.points += n;
        // A negative n already carries its minus sign, so only positive numbers get a "+" added:
        // 50 is logged as "+50" and -20 as "-20".
        u.pointLog.add(0, new Json().put("modify_detail", why).put("modify_point", (n > 0 ? "+" : "") + n)
                .put("datetime", time(System.currentTimeMillis())));
    }

    private Json login(JSONObject p) {
        // user_id may be the account name, the mobile or the e-mail, because findUser checks all
        // three.
        User u = findUser(p.optString("user_id"));
        if (u == null || !u.password.equals(p.optString("password")))
            throw new Fail(1, "用户名或密码错误");
        return session(u);
    }

    private Json session(User u) {
        // A random UUID with its hyphens removed, 32 hex characters long.
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, new Object[]{u, System.currentTimeMillis() + SESSION_MS});
        // The head URL is sent as an empty string while none was uploaded, so the field is never
        // null.
        return new Json().put("user_name", u.name).put("sid", sid).put("user_head", u.head == null ? "" : u.head)
                .put("message_receiver_enable", u.msgEnable).put("order_receiver_enable", u.orderEnable);
    }

    private Json captcha() {
        // The id comes from the shared counter, and the text is four zero-padded digits, so 42
        // becomes "0042".
        String id = Integer.toString(++seq), code = String.format("%04d", random.nextInt(10000));
        captchas.put(id, code);
        // Only the image URL reaches the app; captchaText gives the text stored under the id.
        return new Json().put("image_url", img + "code/" + id + ".png");
    }

    private String validMobileNum(JSONObject p) {
        if (!isMobile(p.optString("mobile")))
            throw new Fail(1, "请输入正确的手机号码");
        return "手机号码正确";
    }

    private String sendCode(String mobile) {
        if (!isMobile(mobile))
            throw new Fail(1, "请输入正确的手机号码");
        // Six zero-padded digits, replacing any earlier code for the same mobile.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        // The code is printed to standard output rather than delivered to a phone.
        System.out.println("[shopserver] 短信 " + mobile + ": 您的验证码是 " + code);
        return "验证码已发送";
    }

    private String sendMail(JSONObject p) {
        String email = p.optString("email");
        // Only e-mails that findUser knows can receive a code. The same check uses name and mobile
        // too, so any account string that matches a user gets past it.
        if (findUser(email) == null)
            throw new Fail(1, "该邮箱未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(email, code);
        System.out.println("[shopserver] 邮件 " + email + ": 重置密码验证码 " + code);
        return "邮件已发送，请查收";
    }

    private String checkCode(JSONObject p) {
        String mobile = p.optString("mobile"), code = p.optString("valid_code");
        // An empty code is refused before the comparison, so a mobile with no code on record
        // cannot be verified with an empty value.
        if (code.isEmpty() || !code.equals(codes.get(mobile)))
            throw new Fail(1, "验证码错误");
        // The code stays in codes after this, so register can still use it for the same mobile.
        verified.put(mobile, code);
        return "验证成功";
    }

    private String validType(JSONObject p) {
        if (findUser(p.optString("account")) == null)
            throw new Fail(1, "该账号不存在");
        return "账号存在";
    }

    private Json register(JSONObject p) {
        // The account decides which code is needed: a mobile needs the SMS code sent to it, and an
        // e-mail needs the text of any captcha still on record.
        String account = p.optString("user_id"), password = p.optString("password"), code = p.optString("valid_code");
        if (!isMobile(account) && !isEmail(account))
            throw new Fail(1, "请输入手机号或邮箱");
        if (password.length() < 6)
            throw new Fail(1, "密码至少6位");
        if (findUser(account) != null)
            throw new Fail(1, "该账号已注册");
        // For e-mail accounts containsValue matches the code against every captcha issued, not one
        // tied to this request.
        if (isMobile(account) ? !code.equals(codes.get(account)) : !captchas.containsValue(code))
            throw new Fail(1, "验证码错误");
        // Used codes are removed so they cannot register a second account. values().remove deletes
        // only the first captcha entry holding that text.
        codes.remove(account);
        captchas.values().remove(code);
        // Registering logs in at once: the answer is the same session object that login returns.
        return session(newUser(account, password));
    }

    private String editPassword(JSONObject p, String sid) {
        String mobile = p.optString("mobile"), password = p.optString("password");
        User u = findUser(mobile);
        if (u == null)
            throw new Fail(1, "该账号不存在");
        // The mobile's verification is removed here before the password length is checked, so a
        // password that is too short costs the verification. A caller logged in as that same user
        // needs no verification at all.
        if (verified.remove(mobile) == null && optUser(sid) != u)
            throw new Fail(1, "请先验证手机");
        if (password.length() < 6)
            throw new Fail(1, "密码至少6位");
        u.password = password;
        return "密码修改成功";
    }

    // ---------------------------------------------------------------- settings

    private Address saveAddress(User u, JSONObject p) {
        // An empty address_no creates a new address; a non-empty one must name an existing address
        // of this user, or the call fails.
        String no = p.optString("address_no");
        if (p.optString("accept_name").isEmpty() || p.optString("address").isEmpty())
            throw new Fail(1, "请填写收货人和详细地址");
        // If several addresses share the number, the loop keeps the last match.
        Address a = null;
        for (Address x : u.addresses)
            if (x.no.equals(no))
                a = x;
        if (a == null) {
            if (!no.isEmpty())
                throw new Fail(1, "地址不存在");
            a = new Address();
            // Numbers come from the shared counter, such as "A17", and are never reused after a
            // delete.
            a.no = "A" + (++seq);
            u.addresses.add(a);
        }
        a.name = p.optString("accept_name");
        // Falls back to the "contact" parameter when "mobile" is absent.
        a.mobile = p.optString("mobile", p.optString("contact"));
        a.telephone = p.optString("telphone");
        a.zip = p.optString("zip");
        a.address = p.optString("address");
        a.province = p.optInt("province");
        a.city = p.optInt("city");
        a.area = p.optInt("area");
        // "default" counts when it is boolean true, the string "true" or the string "1". The only
        // address a user has is always made default, whether it was just added or just edited.
        if (p.optBoolean("default") || "1".equals(p.optString("default")) || u.addresses.size() == 1)
            makeDefault(u, a);
        return a;
    }

    /**
     * Exactly one address ends up default, because every other address is cleared in the same
     * pass.
     */
    private void makeDefault(User u, Address a) {
        for (Address x : u.addresses)
            x.isDefault = x == a;
    }

    private Address address(User u, JSONObject p) {
        for (Address a : u.addresses)
            if (a.no.equals(p.optString("address_no")))
                return a;
        throw new Fail(1, "地址不存在");
    }

    private String area(int id) {
        // Area ids unknown to the catalogue, including 0 from a missing parameter, give an empty
        // name rather than null.
        String name = cat.areas.get(id);
        return name == null ? "" : name;
    }

    private Json addressJson(User u, Address a) {
        // -1 means no ID card carries the address's receiver name. Otherwise the last matching
        // card's status is used, after review() has had a chance to advance it.
        int idStatus = -1;
        for (Json c : u.idCards)
            if (c.optString("accept_name").equals(a.name))
                idStatus = review(c).optInt("status");
        return new Json().put("address_no", a.no).put("accept_name", a.name).put("mobile", a.mobile)
                .put("telphone", a.telephone).put("zip", a.zip).put("province_name", area(a.province))
                .put("city_name", area(a.city)).put("area_name", area(a.area)).put("address", a.address)
                .put("is_default", a.isDefault).put("check_status", idStatus);
    }

    /**
     * The default address comes first and the rest follow in the order they were added.
     */
    private Json addressList(User u) {
        JSONArray list = new JSONArray();
        for (Address a : u.addresses)
            if (a.isDefault)
                list.put(addressJson(u, a));
        for (Address a : u.addresses)
            if (!a.isDefault)
                list.put(addressJson(u, a));
        return new Json().put("addresses", list);
    }

    private String setDefault(User u, JSONObject p) {
        makeDefault(u, address(u, p));
        return "设置成功";
    }

    private String deleteAddress(User u, JSONObject p) {
        Address a = address(u, p);
        u.addresses.remove(a);
        // When the default address is removed, the oldest remaining address becomes the new
        // default.
        if (a.isDefault && !u.addresses.isEmpty())
            u.addresses.get(0).isDefault = true;
        return "删除成功";
    }

    private String store(byte[] file) {
        // Called with null when a file key was sent without content, and then stores nothing and
        // gives an empty URL.
        if (file == null)
            return "";
        String name = "f" + (++seq);
        uploads.put(name, file);
        // The URL points under img + "up/", and upload(name) gives the bytes back by the name used
        // here.
        return img + "up/" + name;
    }

    private String uploadIdCard(User u, JSONObject p, Map<String, byte[]> files) {
        // Upper-casing lets a lower-case x in the last place pass the pattern of 17 digits
        // followed by a digit or X.
        String name = p.optString("accept_name"), number = p.optString("number").toUpperCase();
        if (name.isEmpty() || !number.matches("\\d{17}[\\dX]"))
            throw new Fail(1, "请填写正确的姓名和身份证号");
        Json card = null;
        // One card per receiver name: a second upload under the same name updates that card,
        // keeping any photo not sent this time.
        for (Json c : u.idCards)
            if (c.optString("accept_name").equals(name))
                card = c;
        if (card == null)
            u.idCards.add(card = new Json().put("accept_name", name));
        card.put("number", number).put("reason", "");
        if (files.containsKey("front"))
            card.put("front_pic", store(files.get("front")));
        if (files.containsKey("back"))
            card.put("back_pic", store(files.get("back")));
        // With both photos the card goes to review (0); without them it stays not uploaded (3).
        card.put("status", card.has("front_pic") && card.has("back_pic") ? 0 : 3);
        // Each upload restarts the review clock, even for a card that had already passed or been
        // refused.
        reviews.put(card, System.currentTimeMillis() + REVIEW_MS);
        return "上传成功";
    }

    /** The reviewer: REVIEW_MS after upload a card passes (2), or is refused (1) if its check digit is wrong. */
    private Json review(Json card) {
        // Only a card in review (status 0) whose due time has passed is judged; any other card is
        // returned unchanged.
        Long due = reviews.get(card);
        if (card.optInt("status") == 0 && due != null && due <= System.currentTimeMillis()) {
            String n = card.optString("number");
            int sum = 0;
            // Each of the first 17 characters is multiplied by its weight and the products are
            // summed; the pattern in uploadIdCard ensures these are digits.
            for (int i = 0; i < 17; i++)
                sum += (n.charAt(i) - '0') * ID_WEIGHTS[i];
            // The sum modulo 11 picks the expected last character from this table, so a remainder
            // of 0 expects '1', 1 expects '0' and 2 expects 'X'.
            boolean ok = "10X98765432".charAt(sum % 11) == n.charAt(17);
            card.put("status", ok ? 2 : 1).put("reason", ok ? "" : "身份证号码校验不通过");
        }
        return card;
    }

    private Json idCardList(User u) {
        JSONArray out = new JSONArray();
        // Reading the list is what moves due cards out of review, so their status and reason
        // change here.
        for (Json c : u.idCards)
            out.put(review(c));
        return new Json().put("idcards", out);
    }

    private Json myData(User u) {
        int unpaid = 0, unreceived = 0;
        for (Order o : u.orders) {
            // Brings each order's status up to date first, so orders paid more than SHIP_MS ago
            // count as shipped.
            ship(o);
            if (o.status == UNPAID)
                unpaid++;
            else if (o.status == PAID || o.status == SHIPPED)
                unreceived++;
        }
        // Orders still in transit are counted as not yet received whether they are waiting to ship
        // or on the way, since both PAID and SHIPPED are counted.
        return new Json().put("unpayment_nums", unpaid).put("unreceive_nums", unreceived).put("point", u.points);
    }

    /**
     * The newest version; an update is forced for versions below "force_below" (the app's key is its
     * version). The home page's upgrade prompt (is_show_upgrade...) is shown to older versions, once a day.
     * The package is served by this server (ShopServer's /download/).
     */
    private Json updateInfo() {
        JSONObject up = cat.data.optJSONObject("update");
        // The download name is built from the newest version, so a version "2.1.0" gives
        // ".../download/xishop-2.1.0.apk".
        String apk = host + "/download/xishop-" + up.optString("version") + ".apk";
        // With no app key the app counts as up to date. Otherwise, for version "2.1.0" and key
        // "2.0.9", compare gives 1 and the prompt is shown.
        boolean older = !appKey.isEmpty() && compare(up.optString("version"), appKey) > 0;
        return new Json().put("version_name", up.optString("version")).put("download_url", apk)
                .put("web_url", up.optString("web_url")).put("description", up.optString("description"))
                .put("force_update", !appKey.isEmpty() && compare(up.optString("force_below"), appKey) > 0)
                .put("is_show_upgrade", older ? "1" : "0").put("show_after_seconds", "86400")
                .put("upgrade_btn_label", "立即更新").put("modal_title", "新版本 " + up.optString("version"))
                .put("modal_sub_title", "更快更好用").put("content", up.optString("description"))
                .put("url", up.optString("web_url")).put("apk_url", apk);
    }

    /**
     * Compares segment by segment as numbers, filling the shorter version with zeros. "1.10"
     * against "1.9" gives 10 - 9 = 1, so 1.10 is newer, and "2.0" equals "2".
     */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0)
                return d;
        }
        return 0;
    }

    private static int num(String s) {
        // A segment that is not all digits counts as 0, so "1.2-beta" compares like "1.0". A very
        // long digit run would make parseInt throw.
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    private String receiveMessage(User u, JSONObject p) {
        // A flag missing from the request keeps its current value.
        u.msgEnable = p.optBoolean("message_receiver_enable", u.msgEnable);
        u.orderEnable = p.optBoolean("order_receiver_enable", u.orderEnable);
        return "设置成功";
    }

    private Json uploadHead(User u, Map<String, byte[]> files) {
        if (files.isEmpty())
            throw new Fail(1, "请选择头像图片");
        // Only one file is used: the first the map's iterator gives, whatever its field name.
        u.head = store(files.values().iterator().next());
        return new Json().put("head_url", u.head);
    }

    // ---------------------------------------------------------------- catalogue

    private String pic(JSONObject o) {
        // Every image is a PNG named by the object's "img" field, with a fixed fallback name when
        // the field is missing.
        return img + o.optString("img", "cccccc") + ".png";
    }

    private Json adJson(String area, JSONObject a) {
        // htag joins the ad's area and id, such as "floor_12"; the view name and value travel
        // unchanged from the data file.
        return new Json().put("id", a.optInt("id")).put("title", a.optString("title")).put("pic_url", pic(a))
                .put("htag", area + "_" + a.optInt("id")).put("adview_name", a.optString("view"))
                .put("adview_value", a.optString("value"));
    }

    private JSONArray adList(String area, List<JSONObject> ads) {
        JSONArray out = new JSONArray();
        for (JSONObject a : ads)
            out.put(adJson(area, a));
        return out;
    }

    /** The home floors: groups of ads, each under a title and colour. */
    private Json floors() {
        JSONArray floors = new JSONArray();
        for (JSONObject f : Catalog.list(cat.data, "floors"))
            floors.put(new Json().put("title", f.optString("title")).put("color", f.optString("color"))
                    .put("ads", adList("floor", Catalog.list(f, "ads"))));
        return new Json().put("floors", floors);
    }

    private Json ads(String area) {
        JSONObject all = cat.data.optJSONObject("ads");
        // An area name the data file does not list is an error, not an empty list.
        if (!all.has(area))
            throw new Fail(1, "没有这个广告位: " + area);
        return new Json().put("ads", adList(area, Catalog.list(all, area)));
    }

    private Json adSales() {
        JSONArray out = new JSONArray();
        for (JSONObject a : Catalog.list(cat.data, "ad_sales"))
            out.put(adJson("ad_sales", a).put("end_time", cat.loadedAt / 1000 + a.optInt("hours") * 3600L));
        return new Json().put("ads", out);
    }

    /**
     * Lists only a category's children; their ids become htags such as "category_7", and the icon
     * comes from pic().
     */
    private Json categoryJson(JSONObject c) {
        JSONArray subs = new JSONArray();
        for (JSONObject s : Catalog.list(c, "children"))
            subs.put(new Json().put("id", s.optInt("id")).put("name", s.optString("name"))
                    .put("htag", "category_" + s.optInt("id")).put("icon", pic(s)));
        return new Json().put("id", c.optInt("id")).put("name", c.optString("name")).put("children", subs);
    }

    private Json categories() {
        JSONArray out = new JSONArray();
        for (JSONObject c : Catalog.list(cat.data, "categories"))
            out.put(categoryJson(c));
        return new Json().put("categories", out);
    }

    /** The ads of each category, [{"category_id", "ads"}...]; -1 is the recommendation. */
    private JSONArray categoryAds() {
        JSONArray out = new JSONArray();
        JSONObject all = cat.data.optJSONObject("category_ads");
        // Each key of category_ads is a category id written as text, and it must parse as an
        // integer; "-1" holds the recommendation's ads.
        for (String cid : all.keySet())
            out.put(new Json().put("category_id", Integer.parseInt(cid))
                    .put("ads", adList("category_" + cid, Catalog.list(all, cid))));
        return out;
    }

    private Json categoryRecommend() {
        JSONObject rec = cat.data.optJSONObject("category_recommend");
        JSONArray ids = rec.optJSONArray("children"), children = new JSONArray();
        for (int i = 0; i < ids.length(); i++)
            children.put(cat.categories.get(ids.optInt(i)));
        // The recommended ids are wrapped in a made-up category with id -1 so that categoryJson
        // formats them like ordinary subcategories. An id missing from the catalogue puts null
        // into the array.
        Json virtual = new Json().put("id", -1).put("name", rec.optString("name")).put("children", children);
        // Only the children array of that made-up category is sent, under "recommend".
        return new Json().put("name", rec.optString("name")).put("recommend", categoryJson(virtual).optJSONArray("children"))
                .put("category_ads", categoryAds());
    }

    Json goodsJson(JSONObject g, JSONObject sku) {
        JSONObject m = cat.merchants.get(g.optInt("merchant"));
        // Without a chosen SKU the goods is shown by its first SKU's price, picture and stock.
        if (sku == null)
            sku = cat.firstSku(g);
        // Several fields are repeated under two names, such as img and paiyunimg, and both prices.
        // discount is the price as tenths of the market price: 59 against 99 gives 59.6, which
        // rounds to 60 and is sent as 6.0.
        return new Json().put("goods_id", g.optInt("id")).put("sku_id", sku.optInt("id")).put("spu_id", g.optInt("id"))
                .put("name", g.optString("name")).put("img", pic(sku)).put("htag", "goods_" + g.optInt("id"))
                .put("paiyunimg", pic(sku)).put("currency_symbol", "￥").put("sell_price", money(sku.optDouble("price")))
                .put("sell_price_rmb", money(sku.optDouble("price")))
                .put("discount", Math.round(sku.optDouble("price") / g.optDouble("market_price") * 100) / 10.0)
                .put("store_num", cat.stock.get(sku.optInt("id"))).put("merchant_name", m.optString("name"))
                .put("sale", g.optInt("sales")).put("last_time", cat.addedAt(g));
    }

    private Json page(List<JSONObject> goods, JSONObject p, String key) {
        // Page size is at least 1 and defaults to 30, and the page number is at least 1. For 45
        // goods at size 30, page 2 covers indexes 30 to 44 with has_more false, because 45 is not
        // above 60.
        int size = Math.max(1, p.optInt("page_size", 30)), page = Math.max(1, p.optInt("page", 1));
        JSONArray out = new JSONArray();
        // A page past the end gives an empty list, since the start index is then beyond
        // goods.size().
        for (int i = (page - 1) * size; i < Math.min(goods.size(), page * size); i++)
            out.put(goodsJson(goods.get(i), null));
        return new Json().put(key, out).put("page", page).put("has_more", goods.size() > page * size)
                .put("total", goods.size());
    }

    private Json recommendGoods(JSONObject p) {
        String code = p.optString("recommend_code");
        List<JSONObject> found = new ArrayList<>();
        // An empty code takes every goods. Otherwise the code must appear as a whole quoted string
        // in the goods' "recommend" array, so "hot" does not match "hotsale".
        for (JSONObject g : cat.goods.values())
            if (code.isEmpty() || g.optJSONArray("recommend").toString().contains("\"" + code + "\""))
                found.add(g);
        // One group per top-level category, in the order of the page.
        Json page = page(found, p, "goods");
        Map<Integer, JSONArray> groups = new LinkedHashMap<>();
        JSONArray goods = page.optJSONArray("goods");
        for (int i = 0; i < goods.length(); i++) {
            // The page holds only the JSON answers, so each goods is looked up again by id to find
            // its category.
            JSONObject g = cat.goods.get(goods.optJSONObject(i).optInt("goods_id"));
            JSONObject c = cat.categories.get(g.optInt("cid"));
            // Subcategories group under their parent and top-level categories under their own id;
            // groups keep the order in which the page first reaches them.
            groups.computeIfAbsent(c.optInt("parent", c.optInt("id")), k -> new JSONArray()).put(goods.opt(i));
        }
        JSONArray out = new JSONArray();
        for (JSONArray group : groups.values())
            out.put(new Json().put("goods", group));
        // The same goods appear twice in the answer: flat under "goods" and grouped under
        // "groups".
        return page.put("groups", out);
    }

    private static String decode(String s) {
        try {
            // URL decoding also turns "+" into a space; text that is not valid percent-encoding is
            // used as it was sent.
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private Json search(JSONObject p) {
        // An empty keyword is contained in every text, so it matches all goods.
        String keyword = decode(p.optString("keyword")).trim().toLowerCase();
        // cid 0 means every category (see Catalog.inCategory); -1 for brand, merchant or a price
        // bound means no filter on it.
        int cid = p.optInt("cid"), brand = p.optInt("brand_id", -1), merchant = p.optInt("merchant_id", -1);
        double min = p.optDouble("min_price", -1), max = p.optDouble("max_price", -1);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : cat.goods.values()) {
            // The keyword may match either the goods name or its category name; matching ignores
            // case because both sides are lower-cased.
            String text = (g.optString("name") + " " + cat.categories.get(g.optInt("cid")).optString("name")).toLowerCase();
            double price = cat.price(g);
            // Price filters use the goods' lowest SKU price, so a goods passes if its cheapest
            // option fits.
            if (cat.inCategory(g, cid) && text.contains(keyword) && (brand < 0 || g.optInt("brand") == brand)
                    && (merchant < 0 || g.optInt("merchant") == merchant) && (min < 0 || price >= min)
                    && (max < 0 || price <= max))
                found.add(g);
        }
        String sort = p.optString("sort");
        // "price..." sorts by lowest price going up, "new..." newest first, and anything else, an
        // empty sort included, by sales from most to fewest.
        Comparator<JSONObject> order = sort.startsWith("price") ? Comparator.comparingDouble(cat::price)
                : sort.startsWith("new") ? Comparator.comparingLong(g -> -cat.addedAt(g))
                : Comparator.comparingInt(g -> -g.optInt("sales"));
        // Only price sorts can be reversed: "price_desc" gives highest price first, while
        // "new_desc" stays newest first.
        found.sort(sort.endsWith("desc") && sort.startsWith("price") ? order.reversed() : order);
        return page(found, p, "goods");
    }

    private Json lastTimeGoods(JSONObject p) {
        int cid = p.optInt("category_level1");
        long last = p.optLong("lasttime");
        List<JSONObject> found = new ArrayList<>();
        // order_type 1 asks for goods added at or before lasttime; any other value asks for goods
        // added strictly after it.
        boolean older = p.optInt("order_type") == 1;
        for (JSONObject g : cat.goods.values())
            if (cat.inCategory(g, cid) && (older ? cat.addedAt(g) <= last : cat.addedAt(g) > last))
                found.add(g);
        // Newest first in both directions, so the first entry of each answer is the goods closest
        // to now.
        found.sort(Comparator.comparingLong(g -> -cat.addedAt(g)));
        // The time bound pages the feed, so every answer is a first page below or above it.
        return page(found, new Json().put("page_size", p.optInt("page_size", 30)), "goods");
    }

    private Json linkGoods(JSONObject p) {
        // Every run of digits in the URL is tried in turn, first as a goods id and then as a SKU
        // id, and the first hit wins. In ".../goods/12?sku=305" the 12 is tried before 305.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)").matcher(p.optString("url"));
        while (m.find()) {
            JSONObject g = cat.goods.get(Integer.parseInt(m.group(1)));
            if (g == null)
                g = cat.goodsOfSku(Integer.parseInt(m.group(1)));
            if (g != null)
                return goodsJson(g, null);
        }
        throw new Fail(1, "没有找到链接中的商品");
    }

    private Json keywords() {
        JSONArray out = new JSONArray();
        JSONArray words = cat.data.optJSONArray("hot_keywords");
        for (int i = 0; i < words.length(); i++)
            out.put(words.opt(i));
        return new Json().put("keywords", out);
    }

    /**
     * A goods with its options: the goods keys and "is_simple", "is_store", "params" [{"name" (规格
     * or 颜色), "values": [{"sku" (the value's id, e.g. "s0", "c1"), "name", "color_img"}]}] and
     * "params_map" [{"key" (the chosen values' ids joined with "_" in the order of params), "sku"
     * (the SKU id), "paiyunimg", "sell_price", "store_num", "valid_description" (SKU_OUT_OF_STOCK
     * when sold out), "is_valid", "is_store"}].
     */
    private Json detail(JSONObject p, String sid) {
        // The goods can be named directly or found through a SKU id; a named goods wins when both
        // are given.
        JSONObject g = cat.goods.get(p.optInt("goods_id"));
        JSONObject sku = cat.skus.get(p.optInt("sku_id"));
        if (g == null && sku != null)
            g = cat.goodsOfSku(sku.optInt("id"));
        if (g == null)
            throw new Fail(1, "商品不存在或已下架");
        // A SKU that belongs to another goods is replaced by this goods' first SKU.
        if (sku == null || cat.goodsOfSku(sku.optInt("id")) != g)
            sku = cat.firstSku(g);
        User u = optUser(sid);
        List<JSONObject> skus = Catalog.list(g, "skus");
        // Each row holds the label, the id prefix and the SKU field that supplies the values: spec
        // values get ids s0, s1 and so on, colour values c0, c1 and so on.
        String[][] options = {{"规格", "s", "spec"}, {"颜色", "c", "color"}};
        JSONArray params = new JSONArray(), map = new JSONArray();
        List<List<String>> values = new ArrayList<>();
        for (String[] o : options) {
            List<String> names = new ArrayList<>();
            JSONArray out = new JSONArray();
            // Values are numbered in the order they first appear among the SKUs, and repeated
            // values share one id.
            for (JSONObject s : skus)
                if (!s.optString(o[2]).isEmpty() && !names.contains(s.optString(o[2]))) {
                    names.add(s.optString(o[2]));
                    out.put(new Json().put("sku", o[1] + (names.size() - 1)).put("name", s.optString(o[2]))
                            .put("color_img", o[1].equals("c") ? pic(s) : ""));
                }
            values.add(names);
            // An option that no SKU has values for is left out of params altogether.
            if (!names.isEmpty())
                params.put(new Json().put("name", o[0]).put("values", out));
        }
        for (JSONObject s : skus) {
            StringBuilder key = new StringBuilder();
            // The key joins the value ids of the options that exist, spec before colour: a SKU
            // with the second spec and first colour gets "s1_c0", and a colour-only goods gets
            // just "c0". A SKU without a value for an option that other SKUs have gets index -1,
            // such as "s-1".
            for (int i = 0; i < options.length; i++)
                if (!values.get(i).isEmpty())
                    key.append(key.length() > 0 ? "_" : "").append(options[i][1])
                            .append(values.get(i).indexOf(s.optString(options[i][2])));
            // Stock comes from the live map, so it shows what orders have taken since loading.
            int id = s.optInt("id"), stock = cat.stock.get(id);
            map.put(new Json().put("key", key.toString()).put("sku", id).put("paiyunimg", pic(s))
                    .put("sell_price", rmb(s.optDouble("price"))).put("store_num", stock)
                    .put("valid_description", stock > 0 ? "" : "SKU_OUT_OF_STOCK").put("is_valid", stock > 0)
                    .put("is_store", u != null && u.favorites.containsKey(id)));
        }
        // is_store at the top level refers to the SKU being shown; each params_map entry has its
        // own flag.
        return goodsJson(g, sku).put("is_simple", cat.isSimple(g))
                .put("is_store", u != null && u.favorites.containsKey(sku.optInt("id")))
                .put("params", params).put("params_map", map);
    }

    // ---------------------------------------------------------------- cart

    private Json joinCart(User u, JSONObject p) {
        // cart_info is URL-encoded JSON: {"goods": {goods id: count}} for plain goods or
        // {"product": {SKU id: count}} otherwise. "goods" is chosen whenever it is present.
        JSONObject info = Json.parse(decode(p.optString("cart_info")));
        boolean simple = info.has("goods");
        JSONObject item = simple ? info.optJSONObject("goods") : info.optJSONObject("product");
        for (String key : item.keySet()) {
            JSONObject sku;
            if (simple) {
                JSONObject g = cat.goods.get(Integer.parseInt(key));
                // A plain goods is added by its first SKU, its only one when Catalog.isSimple
                // holds.
                sku = g == null ? null : cat.firstSku(g);
            } else {
                sku = cat.skus.get(Integer.parseInt(key));
            }
            if (sku == null)
                throw new Fail(1, "商品不存在或已下架");
            // A negative count takes items away: adding -2 to a line of 3 leaves 1.
            int id = sku.optInt("id"), add = item.optInt(key);
            CartItem line = cartLine(u, id);
            int count = (line == null ? 0 : line.count) + add;
            // Checks the resulting total, not just the added amount. Failing on one key leaves the
            // keys already handled in this request applied.
            if (count > cat.stock.get(id))
                throw new Fail(1, "库存不足");
            if (line == null) {
                line = new CartItem();
                line.sku = id;
                line.simple = cat.isSimple(cat.goodsOfSku(id));
                u.cart.add(line);
            }
            line.count = count;
            // Adding a line, or adding to it, always selects it for the next order.
            line.checked = true;
            if (count <= 0)
                u.cart.remove(line);
        }
        return cartJson(u);
    }

    private CartItem cartLine(User u, int sku) {
        for (CartItem c : u.cart)
            if (c.sku == sku)
                return c;
        return null;
    }

    /** The cart's combine id of a line: the goods id of plain goods, else the SKU id. */
    private int combineId(CartItem c) {
        // For plain goods the goods id, for other goods the SKU id, so the app's cart keys match
        // the keys joinCart accepted for each kind.
        return c.simple ? cat.skuGoods.get(c.sku) : c.sku;
    }

    private Json cartGoodsJson(CartItem c, int count) {
        JSONObject g = cat.goodsOfSku(c.sku), sku = cat.skus.get(c.sku);
        int stock = cat.stock.get(c.sku);
        // The spec and colour are joined with a space and trimmed, so a SKU with only a colour
        // shows just the colour.
        String params = (sku.optString("spec") + " " + sku.optString("color")).trim();
        // count is passed in rather than read from the line, and disable_message reports a
        // sold-out SKU or a count above stock.
        return goodsJson(g, sku).put("id", c.sku).put("combine_id", combineId(c)).put("is_simple", c.simple)
                .put("params", params).put("count", count).put("currency_char", "￥").put("is_del", false)
                .put("is_checked", c.checked)
                .put("disable_message", stock <= 0 ? "已售罄" : count > stock ? "库存不足" : "");
    }

    /** Cart lines grouped by merchant, in merchant order. */
    private Map<Integer, List<CartItem>> byMerchant(List<CartItem> lines) {
        Map<Integer, List<CartItem>> groups = new LinkedHashMap<>();
        // Groups follow the catalogue's merchant order, and lines keep their cart order within
        // each group; a line whose merchant is not in the catalogue appears in no group.
        for (Integer m : cat.merchants.keySet())
            for (CartItem c : lines)
                if (cat.goodsOfSku(c.sku).optInt("merchant") == m)
                    groups.computeIfAbsent(m, k -> new ArrayList<>()).add(c);
        return groups;
    }

    private Json cartJson(User u) {
        JSONArray orders = new JSONArray();
        int count = 0;
        for (Map.Entry<Integer, List<CartItem>> e : byMerchant(u.cart).entrySet()) {
            JSONArray goods = new JSONArray();
            boolean checked = false;
            for (CartItem c : e.getValue()) {
                goods.put(cartGoodsJson(c, c.count));
                // The total counts items, not lines: two lines of 3 and 2 give 5.
                count += c.count;
                // A merchant's group counts as checked when any one of its lines is checked.
                checked |= c.checked;
            }
            orders.put(new Json().put("merchant_id", e.getKey()).put("is_checked", checked).put("merchant_name",
                    cat.merchants.get(e.getKey()).optString("name")).put("goods", goods).put("disable_message", ""));
        }
        return new Json().put("orders", orders).put("count", count);
    }

    private Json deleteCart(User u, JSONObject p) {
        int id = p.optInt("combine_id");
        // Removes every line with that combine id, which is at most one line when the cart was
        // filled by joinCart.
        for (Iterator<CartItem> it = u.cart.iterator(); it.hasNext(); )
            if (combineId(it.next()) == id)
                it.remove();
        return cartJson(u);
    }

    /**
     * The check before an order: the chosen lines (combine id -> count) priced per merchant, with
     * freight, tax, the user's usable coupons and a key under which submit_order finds them.
     */
    private Json checkCart(User u, JSONObject p) {
        List<CartItem> lines = new ArrayList<>();
        if (p.has("cartitem")) {
            // A direct purchase from a page: {sku id or goods id: count}, not through the cart.
            JSONObject items = Json.parse(decode(p.optString("cartitem")));
            for (String key : items.keySet()) {
                // A key that is a goods id buys that goods' first SKU; any other key must be a SKU
                // id.
                JSONObject g = cat.goods.get(Integer.parseInt(key));
                CartItem line = new CartItem();
                line.sku = g != null ? cat.firstSku(g).optInt("id") : Integer.parseInt(key);
                if (!cat.skus.containsKey(line.sku))
                    throw new Fail(1, "商品不存在或已下架");
                line.simple = cat.isSimple(cat.goodsOfSku(line.sku));
                // Counts below 1 are raised to 1.
                line.count = Math.max(1, items.optInt(key));
                line.checked = true;
                lines.add(line);
            }
        }
        // The cart's lines, {combine id: count}: the checked ones are priced, and the counts of
        // all are kept.
        JSONObject in = p.optJSONObject("check_in"), out = p.optJSONObject("check_out");
        // check_out is handled before check_in, so a key listed in both ends up checked and is
        // priced once.
        for (JSONObject counts : new JSONObject[]{out, in})
            for (String key : counts == null ? new ArrayList<String>() : counts.keySet()) {
                CartItem line = null;
                for (CartItem c : u.cart)
                    if (String.valueOf(combineId(c)).equals(key))
                        line = c;
                if (line == null)
                    throw new Fail(1, "购物车中没有这件商品");
                // The cart keeps the counts sent with the check, at least 1 each, whether or not
                // the line is checked.
                line.count = Math.max(1, counts.optInt(key));
                line.checked = counts == in;
                if (counts == in) {
                    // A copy is priced so that the cart line itself is not handed to pricing.
                    CartItem copy = new CartItem();
                    copy.sku = line.sku;
                    copy.simple = line.simple;
                    copy.count = line.count;
                    copy.checked = true;
                    lines.add(copy);
                }
            }
        if (lines.isEmpty())
            throw new Fail(1, "请选择要购买的商品");
        Json result = priced(u, lines);
        // Remembers whether this was a direct purchase, so submitOrder leaves the cart alone for
        // it.
        checks.get(result.optString("order_key")).put("direct", p.has("cartitem"));
        return result;
    }

    private Json priced(User u, List<CartItem> lines) {
        double goodsSum = 0, freight = 0, tax = 0, weight = 0;
        boolean pass = true;
        String msg = "";
        JSONArray orders = new JSONArray();
        Json byMerchantSum = new Json();
        for (Map.Entry<Integer, List<CartItem>> e : byMerchant(lines).entrySet()) {
            JSONObject m = cat.merchants.get(e.getKey());
            double sum = 0, mTax = 0, mWeight = 0;
            JSONArray goods = new JSONArray();
            for (CartItem c : e.getValue()) {
                JSONObject g = cat.goodsOfSku(c.sku);
                // Line amount is SKU price times count; tax uses the goods' tax_rate on that
                // amount, so 2 × 50 at rate 0.1 gives tax 10.
                double line = cat.skus.get(c.sku).optDouble("price") * c.count;
                sum += line;
                mTax += line * g.optDouble("tax_rate");
                mWeight += g.optDouble("weight") * c.count;
                // A shortage does not stop pricing; it makes the check fail, and msg keeps the
                // name of the last short goods.
                if (c.count > cat.stock.get(c.sku)) {
                    pass = false;
                    msg = g.optString("name") + " 库存不足";
                }
                // cartGoodsJson reports the line's own checked flag, and it is forced to true here
                // because only checked lines are priced.
                goods.put(cartGoodsJson(c, c.count).put("is_checked", true));  // what is priced is checked
            }
            // Freight is per merchant and free from the threshold on: with freight 10 and
            // free_over 99, a sum of 120 pays 0 and a sum of 80 pays 10.
            double mFreight = sum >= m.optDouble("free_over") ? 0 : m.optDouble("freight");
            orders.put(new Json().put("merchant_name", m.optString("name")).put("goods", goods)
                    .put("total_cost_rmb", rmb(sum)).put("delivery_price_rmb", rmb(mFreight))
                    .put("tax", rmb(mTax)).put("weight", rmb(mWeight)));
            // Per-merchant sums are kept so usable() and submitOrder can test and price shop
            // coupons.
            byMerchantSum.put(String.valueOf(e.getKey()), sum);
            goodsSum += sum;
            freight += mFreight;
            tax += mTax;
            weight += mWeight;
        }
        JSONArray coupons = new JSONArray();
        long now = System.currentTimeMillis();
        // Only coupons that fit this order's sums and are within their time window are offered.
        for (Coupon c : u.coupons)
            if (usable(c, now, byMerchantSum, goodsSum))
                coupons.put(couponJson(c, now));
        String key = UUID.randomUUID().toString().replace("-", "");
        // cost_price is goods plus freight; the tax is reported separately and is not included in
        // it.
        Json result = new Json().put("order_key", key).put("cost_price", money(goodsSum + freight))
                .put("freight_price", money(freight)).put("tax_price", money(tax)).put("total_weight", money(weight))
                .put("is_checked_pass", pass).put("orders", orders).put("coupons", coupons);
        if (!pass)
            note = msg;
        JSONArray snapshot = new JSONArray();
        for (CartItem c : lines)
            snapshot.put(new Json().put("sku", c.sku).put("count", c.count).put("simple", c.simple));
        // Everything submitOrder needs is frozen under the key, so later cart edits do not change
        // an order placed with this key.
        checks.put(key, new Json().put("user", u.name).put("lines", snapshot)
                .put("merchant_sums", byMerchantSum).put("goods", goodsSum).put("freight", freight).put("tax", tax)
                .put("pass", pass).put("msg", msg));
        return result;
    }

    private boolean usable(Coupon c, long now, JSONObject merchantSums, double goodsSum) {
        // A used coupon, one not yet started or one past its end is never usable.
        if (c.usedBy != null || now < c.start || now > c.end)
            return false;
        int m = c.def.optInt("merchant");
        // A platform coupon (merchant 0) is measured against the whole goods sum; a shop coupon
        // only against that shop's sum, which is 0 when the order has nothing from that shop.
        double base = m == 0 ? goodsSum : merchantSums.optDouble(String.valueOf(m), 0);
        return base >= c.def.optDouble("min");
    }

    private static double money(double v) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds
        // half-up to 2.68 instead of suffering the binary error.
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String rmb(double v) {
        // Same rounding as money, but kept as text with two decimals, so 5 gives "5.00".
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private Json randomHot(String sid) {
        User u = optUser(sid);
        List<JSONObject> pool = new ArrayList<>();
        // Leaves out goods with any SKU in the caller's cart and goods with no stock left; an
        // anonymous caller's cart is not considered.
        for (JSONObject g : cat.goods.values()) {
            boolean inCart = false;
            if (u != null)
                for (CartItem c : u.cart)
                    inCart |= cat.skuGoods.get(c.sku) == g.optInt("id");
            if (!inCart && cat.stockOfGoods(g) > 0)
                pool.add(g);
        }
        Collections.shuffle(pool, random);
        JSONArray out = new JSONArray();
        // At most six goods, in the shuffled order.
        for (JSONObject g : pool.subList(0, Math.min(6, pool.size())))
            out.put(goodsJson(g, null));
        return new Json().put("goods", out);
    }

    // ---------------------------------------------------------------- coupons

    /** A coupon's code: the public code it was redeemed with, else its own. */
    private static String code(Coupon c) {
        // Coupons from a definition with a public code all share that code; the others are known
        // by their own granted id.
        return c.def.optString("code", c.id);
    }

    private static String status(Coupon c, long now) {
        // Used comes before expired, and a coupon whose window has not started yet counts as
        // unused.
        return c.usedBy != null ? "used" : now > c.end ? "expired" : "unused";
    }

    private Json couponJson(Coupon c, long now) {
        int merchant = c.def.optInt("merchant");
        // type 1 marks a platform coupon and 2 a shop coupon, whose shop id is sent as imid.
        return new Json().put("code", code(c)).put("name", c.def.optString("name")).put("value", c.def.optDouble("value"))
                .put("type", merchant == 0 ? 1 : 2).put("imid", merchant)
                .put("discount_group_type", c.def.optInt("discount_group_type"))
                .put("start_time", date(c.start)).put("expired_time", date(c.end));
    }

    /** What a coupon takes off a sum: its value, or for a rate coupon (value 9.5 = 95%) the rest. */
    private static double discount(Coupon c, double base) {
        double v = c.def.optDouble("value");
        // A rate coupon takes off the part not paid: value 9.5 on a base of 200 takes 200 × 0.5 /
        // 10 = 10. A fixed coupon takes its value but never more than the base: value 20 on a base
        // of 15 takes 15.
        return Math.min(base, c.def.optInt("discount_group_type") == 1 ? base * (10 - v) / 10 : v);
    }

    private Json couponList(User u, JSONObject p) {
        // Without a status only unused coupons are listed; "used" and "expired" select the others.
        String status = p.optString("status", "unused");
        long now = System.currentTimeMillis();
        List<JSONObject> found = new ArrayList<>();
        for (Coupon c : u.coupons) {
            if (status(c, now).equals(status))
                found.add(couponJson(c, now));
        }
        // Fixed pages of 30, in the order the coupons were granted.
        int size = 30, page = Math.max(1, p.optInt("page", 1));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++)
            out.put(found.get(i));
        return new Json().put("coupons", out).put("page", page);
    }

    /** A coupon code typed at checkout: its coupon, if it fits the order under this key. */
    private Json couponInfo(User u, JSONObject p) {
        String code = p.optString("code").trim();
        JSONObject check = checks.get(p.optString("order_key"));
        // The order key must come from a check by this same user, or the code is refused as if the
        // order had expired.
        if (check == null || !check.optString("user").equals(u.name))
            throw new Fail(1, "订单已失效，请返回购物车重新结算");
        long now = System.currentTimeMillis();
        for (JSONObject def : Catalog.list(cat.data, "coupons")) {
            // Public codes are matched without regard to case.
            if (!code.equalsIgnoreCase(def.optString("code")))
                continue;
            Coupon c = null;
            // Reuses an unused coupon of this definition if the user holds one; otherwise one is
            // granted now.
            for (Coupon mine : u.coupons)
                if (mine.def == def && mine.usedBy == null)
                    c = mine;
            // The grant happens before the amount check, so a code typed for too small an order
            // still leaves a coupon with the user.
            if (c == null)
                u.coupons.add(c = grant(def, now));
            // Tested against the sums frozen under the order key, not against the cart as it is
            // now.
            if (!usable(c, now, check.optJSONObject("merchant_sums"), check.optDouble("goods")))
                throw new Fail(1, "订单金额未满" + def.opt("min") + "元，不能使用该优惠券");
            return new Json().put("coupon", couponJson(c, now));
        }
        throw new Fail(1, "优惠码无效");
    }

    // ---------------------------------------------------------------- orders

    /**
     * Places the order checked under an order key: {"order": {"order_key", "address_no",
     * "pay_type", "message"}, "coupons": [code or {"code"}...]}. The same key again answers 400.
     */
    private Json submitOrder(User u, JSONObject params) {
        JSONObject p = params.optJSONObject("order");
        if (p == null)
            throw new Fail(1, "订单信息不完整");
        String key = p.optString("order_key");
        // A key already used by one of this user's orders answers 400 before anything else is
        // checked.
        for (Order o : u.orders)
            if (key.equals(o.key))
                throw new Fail(400, "订单已提交，请勿重复提交");
        JSONObject check = checks.get(key);
        if (check == null || !check.optString("user").equals(u.name))
            throw new Fail(1, "订单已失效，请返回购物车重新结算");
        // A check that failed, for example on stock, cannot be submitted, and its reason is
        // repeated.
        if (!check.optBoolean("pass"))
            throw new Fail(1, check.optString("msg"));
        Address a = address(u, p);
        long now = System.currentTimeMillis();
        // Coupons are chosen and validated before any stock or order changes, so a bad code leaves
        // everything untouched.
        List<Coupon> coupons = chosenCoupons(u, params.optJSONArray("coupons"), check, now);
        // Stock is checked again because other orders may have taken it since the check.
        for (JSONObject l : Catalog.list(check, "lines"))
            if (l.optInt("count") > cat.stock.get(l.optInt("sku")))
                throw new Fail(1, cat.goodsOfSku(l.optInt("sku")).optString("name") + " 库存不足");
        Order o = new Order();
        // The number is the day as eight digits followed by the shared counter padded to six, so
        // counter 7 ends in "000007".
        o.no = new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + String.format("%06d", ++seq);
        o.key = key;
        o.created = now;
        o.payType = p.optInt("pay_type");
        o.message = p.optString("message");
        o.acceptName = a.name;
        o.mobile = a.mobile;
        o.address = a.address;
        // Money comes from the frozen check, not from current prices.
        o.goods = check.optDouble("goods");
        o.freight = check.optDouble("freight");
        o.tax = check.optDouble("tax");
        StringBuilder merchants = new StringBuilder();
        for (String m : check.optJSONObject("merchant_sums").keySet())
            merchants.append(merchants.length() > 0 ? "," : "").append(cat.merchants.get(Integer.parseInt(m)).optString("name"));
        o.merchant = merchants.toString();
        o.coupons = coupons;
        JSONObject sums = check.optJSONObject("merchant_sums");
        for (Coupon c : coupons) {
            int m = c.def.optInt("merchant");
            // Each coupon is priced on its own base, the whole goods sum for a platform coupon or
            // its shop's sum otherwise, and the discounts add up.
            o.discount += discount(c, m == 0 ? o.goods : sums.optDouble(String.valueOf(m)));
            c.usedBy = o.no;
        }
        for (JSONObject l : Catalog.list(check, "lines")) {
            int sku = l.optInt("sku");
            // Stock is taken only now that every check has passed.
            cat.stock.put(sku, cat.stock.get(sku) - l.optInt("count"));
            o.lines.add(new Json().put("sku", sku).put("count", l.optInt("count")).put("price", cat.skus.get(sku).optDouble("price")));
            CartItem line = cartLine(u, sku);
            // Checked-out cart lines leave the cart; a direct purchase does not touch it, even
            // when the same SKU sits in the cart.
            if (line != null && !check.optBoolean("direct"))
                u.cart.remove(line);
        }
        // Newest order first, the order every list of orders uses.
        u.orders.add(0, o);
        // amount is text with two decimals; riskItem adds a JSON string describing the user and
        // the order.
        return new Json().put("order_no", o.no).put("amount", String.format("%.2f", o.amount()))
                .put("risk_item", riskItem(u, o));
    }

    /**
     * The coupons an order uses, by code: one platform coupon alone, or one shop coupon per shop,
     * each valid for the sums under the order key.
     */
    private List<Coupon> chosenCoupons(User u, JSONArray codes, JSONObject check, long now) {
        List<Coupon> out = new ArrayList<>();
        for (int i = 0; codes != null && i < codes.length(); i++) {
            // Each entry may be a plain code or an object with a "code" field.
            Object item = codes.opt(i);
            String code = item instanceof JSONObject ? ((JSONObject) item).optString("code") : String.valueOf(item);
            Coupon found = null;
            // The first of the user's coupons that has the code, is not already chosen and fits
            // the sums is taken, so two entries with a shared public code take two different
            // coupons.
            for (Coupon c : u.coupons)
                if (found == null && !out.contains(c) && code.equalsIgnoreCase(code(c))
                        && usable(c, now, check.optJSONObject("merchant_sums"), check.optDouble("goods")))
                    found = c;
            if (found == null)
                throw new Fail(1, "优惠券不可用: " + code);
            // A platform coupon cannot be combined with any other coupon, and each shop takes at
            // most one. Shop A plus shop B passes, while a platform coupon plus shop A fails.
            for (Coupon c : out)
                if (c.def.optInt("merchant") == found.def.optInt("merchant") || c.def.optInt("merchant") == 0
                        || found.def.optInt("merchant") == 0)
                    throw new Fail(1, "平台优惠券不能与其他优惠券同时使用，每个店铺只能使用一张优惠券");
            out.add(found);
        }
        return out;
    }

    private String riskItem(User u, Order o) {
        // Sent as a JSON string, not an object; the category value is fixed.
        return new Json().put("user_info_mercht_userno", u.name).put("user_info_dt_register", date(o.created))
                .put("frms_ware_category", "4002").toString();
    }

    private Order order(User u, JSONObject p) {
        for (Order o : u.orders)
            if (o.no.equals(p.optString("order_no"))) {
                // Every lookup brings the order's shipping status up to date first.
                ship(o);
                return o;
            }
        throw new Fail(1, "订单不存在");
    }

    /** For tests: the time until the paid orders ship passes now. */
    synchronized void shipNow() {
        for (User u : users.values())
            for (Order o : u.orders)
                if (o.status == PAID) {
                    // Moving the payment time back by SHIP_MS makes ship() fire at once;
                    // progress() then shows the earlier payment time.
                    o.paidAt -= SHIP_MS;
                    ship(o);
                }
    }

    /** The warehouse: a paid order is shipped SHIP_MS after payment. */
    private void ship(Order o) {
        // Only PAID orders move, so cancelled, unpaid and received orders are never touched.
        if (o.status == PAID && System.currentTimeMillis() - o.paidAt >= SHIP_MS)
            o.status = SHIPPED;
    }

    private static String payment(int payType) {
        // Label text for the pay-type codes the app sends; 5 and 6 both read as Alipay, 15 and 17
        // as WeChat Pay, and any other code gives an empty label.
        return payType == 10 ? "快捷支付" : payType == 5 || payType == 6 ? "支付宝" : payType == 15 || payType == 17 ? "微信支付" : "";
    }

    private Json orderJson(User u, Order o) {
        JSONArray goods = new JSONArray();
        for (JSONObject l : o.lines) {
            JSONObject g = cat.goodsOfSku(l.optInt("sku")), sku = cat.skus.get(l.optInt("sku"));
            goods.put(new Json().put("name", g.optString("name")).put("value",
                    (sku.optString("spec") + " " + sku.optString("color")).trim()).put("img", pic(sku))
                    .put("htag", "goods_" + g.optInt("id")).put("goods_id", g.optInt("id")).put("product_id", sku.optInt("id"))
                    .put("count", l.optInt("count")).put("real_price", l.optDouble("price"))
                    .put("goods_price", sku.optDouble("price")));
        }
        // pay_status follows paidAt, so an order that was paid keeps 1 whatever its status is now.
        return new Json().put("order_no", o.no).put("order_status", o.status).put("order_status_cn", STATUS_CN[o.status])
                .put("pay_status", o.paidAt > 0 ? 1 : 0).put("pay_type", o.payType).put("merchant_name", o.merchant)
                .put("htag", "order_" + o.no).put("payment", payment(o.payType)).put("risk_item", riskItem(u, o))
                .put("message", o.message).put("create_time", time(o.created))
                .put("order_amount_rmb", String.format("%.2f", o.amount())).put("delivery", money(o.freight))
                .put("tax", money(o.tax)).put("promotions_rmb", money(o.discount))
                .put("accept_name", o.acceptName).put("mobile", o.mobile).put("address", o.address)
                .put("goods", goods);
    }

    private Json orderList(User u, JSONObject p) {
        // order_type: 0 all, 1 unpaid, 2 to be received (paid or shipped); order_no: that one only.
        int type = p.optInt("order_type");
        String no = p.optString("order_no");
        JSONArray out = new JSONArray();
        for (Order o : u.orders) {
            ship(o);
            // A type matches its status exactly, except that type 2 also takes shipped orders (6),
            // so "to be received" covers both. An empty order_no does not filter.
            if ((no.isEmpty() || no.equals(o.no)) && (type == 0 || o.status == type || type == PAID && o.status == SHIPPED))
                out.put(orderJson(u, o));
        }
        return new Json().put("orders", out);
    }

    private String cancelOrder(User u, JSONObject p) {
        Order o = order(u, p);
        // Only unpaid orders can be cancelled; paid ones go on to shipping.
        if (o.status != UNPAID)
            throw new Fail(1, "该订单不能取消");
        o.status = CANCELLED;
        // Cancelling returns the ordered counts to stock and frees the coupons so they can be used
        // again.
        for (JSONObject l : o.lines)
            cat.stock.put(l.optInt("sku"), cat.stock.get(l.optInt("sku")) + l.optInt("count"));
        for (Coupon c : o.coupons)
            c.usedBy = null;
        return "订单已取消";
    }

    private String completeOrder(User u, JSONObject p) {
        Order o = order(u, p);
        // A paid order that has not shipped yet gets a message of its own.
        if (o.status != SHIPPED)
            throw new Fail(1, o.status == PAID ? "订单尚未发货" : "该订单不能确认收货");
        o.status = RECEIVED;
        // One point per whole unit of the goods sum, without freight, tax or discount: 129.9 gives
        // 129.
        addPoints(u, (int) o.goods, "订单" + o.no + "完成");
        return "已确认收货";
    }

    /** The app reports a payment its payment service confirmed; the order is marked paid. */
    private String pay(User u, JSONObject p) {
        Order o = order(u, p);
        if (o.status != UNPAID)
            throw new Fail(1, "该订单不是待付款状态");
        o.status = PAID;
        o.paidAt = System.currentTimeMillis();
        // The pay type given with the payment replaces the one chosen at submission; without it
        // the old one stays.
        o.payType = p.optInt("pay_type", o.payType);
        return "支付成功";
    }

    private Json weixinParam(User u, JSONObject p) {
        Order o = order(u, p);
        if (o.status != UNPAID)
            throw new Fail(1, "该订单不是待付款状态");
        // The prepay id is built from the order number and the shared counter, so two requests for
        // one order give different ids.
        Json req = new Json().put("appid", "wx-xishop").put("partnerid", "1900000000")
                .put("prepayid", "wx" + o.no + (++seq)).put("package", "Sign=WXPay")
                .put("noncestr", UUID.randomUUID().toString().replace("-", ""))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        // The fields are signed in ascending key order as "k=v&", followed by a fixed key
        // parameter; the MD5 of that text, in upper case, is the sign.
        for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"})
            s.append(k).append('=').append(req.optString(k)).append('&');
        return req.put("sign", md5(s.append("key=xishop").toString()).toUpperCase());
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lower-case hex digits; %02x treats a negative byte as
            // unsigned, so -1 becomes "ff".
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The order's progress, newest step first. */
    private Json progress(Order o) {
        // Steps are collected oldest first and then reversed, so the newest is at the top of the
        // answer.
        List<String[]> steps = new ArrayList<>();
        steps.add(new String[]{time(o.created), "订单已提交，等待付款"});
        // A cancelled order is never paid, so its steps are only the submission and the
        // cancellation, and the cancellation has no time.
        if (o.status == CANCELLED)
            steps.add(new String[]{"", "订单已取消"});
        if (o.paidAt > 0)
            steps.add(new String[]{time(o.paidAt), "支付成功，等待仓库发货"});
        if (o.status == SHIPPED || o.status == RECEIVED)
            steps.add(new String[]{time(o.paidAt + SHIP_MS), "仓库已发货，快递运输中"});
        if (o.status == RECEIVED)
            steps.add(new String[]{"", "已签收，订单完成"});
        JSONArray out = new JSONArray();
        for (int i = steps.size() - 1; i >= 0; i--)
            out.put(new Json().put("time", steps.get(i)[0]).put("content", steps.get(i)[1]));
        return new Json().put("order_no", o.no).put("status", STATUS_CN[o.status]).put("progress", out);
    }

    // ---------------------------------------------------------------- points and favourites

    private Json pointList(User u, JSONObject p) {
        int size = 30, page = Math.max(1, p.optInt("page", 1));
        JSONArray out = new JSONArray();
        // Pages of 30 from the log, which is already newest first.
        for (int i = (page - 1) * size; i < Math.min(u.pointLog.size(), page * size); i++)
            out.put(u.pointLog.get(i));
        return new Json().put("points", out).put("point", u.points).put("page", page);
    }

    private Json favoriteList(User u, JSONObject p) {
        // "down" keeps only favourites whose price fell below the price when stored, "expired"
        // keeps only sold-out ones, and any other value keeps all of them.
        String type = p.optString("cat1_id", "all");  // all, down (price dropped) or expired
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, Double> f : u.favorites.entrySet()) {
            JSONObject sku = cat.skus.get(f.getKey()), g = cat.goodsOfSku(f.getKey());
            int stock = cat.stock.get(f.getKey());
            double price = sku.optDouble("price");
            // A price that stayed the same is left out of "down", since the test is for a strictly
            // lower price.
            if (type.equals("down") && price >= f.getValue() || type.equals("expired") && stock > 0)
                continue;
            out.put(new Json().put("sku_id", f.getKey()).put("spu_id", g.optInt("id"))
                    .put("htag", "store_" + f.getKey()).put("cn_title", g.optString("name"))
                    .put("title", (sku.optString("spec") + " " + sku.optString("color")).trim()).put("main_img", pic(sku))
                    .put("is_valid", stock > 0).put("store_num", stock).put("rmb_final_price", price)
                    .put("store_price", f.getValue()));
        }
        return new Json().put("stores", out);
    }

    private JSONObject favoriteSku(JSONObject p) {
        JSONObject sku = cat.skus.get(p.optInt("sku_id"));
        if (sku == null)
            throw new Fail(1, "商品不存在或已下架");
        return sku;
    }

    private String submitFavorite(User u, JSONObject p) {
        JSONObject sku = favoriteSku(p);
        // A second attempt on the same SKU answers 1001 and leaves the stored price unchanged.
        if (u.favorites.containsKey(sku.optInt("id")))
            throw new Fail(1001, "已经收藏过了");
        u.favorites.put(sku.optInt("id"), sku.optDouble("price"));
        return "收藏成功";
    }

    private String cancelFavorite(User u, JSONObject p) {
        JSONObject sku = favoriteSku(p);
        // Removing a SKU that was not a favourite answers 700.
        if (u.favorites.remove(sku.optInt("id")) == null)
            throw new Fail(700, "没有收藏这件商品");
        return "已取消收藏";
    }

    private Json isFavoriteList(User u, JSONObject p) {
        JSONArray out = new JSONArray();
        JSONArray ids = p.optJSONArray("goods_ids");
        // Maps goods ids to the ids of their SKUs that are favourites; an id that is not a known
        // goods adds nothing.
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject g = cat.goods.get(ids.optInt(i));
            for (JSONObject s : g == null ? new ArrayList<JSONObject>() : Catalog.list(g, "skus"))
                if (u.favorites.containsKey(s.optInt("id")))
                    out.put(s.optInt("id"));
        }
        return new Json().put("skus", out);
    }

    // ---------------------------------------------------------------- formats

    private static String date(long ms) {
        // A new formatter on each call, in the server's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    private static String time(long ms) {
        // Same as date() but down to the second; point logs, orders and progress all use this
        // form.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
