/*
 * Field names used to read and write JSON payloads, kept as constants so lookups with
 * JSONObject.has and get match the payload's spelling exactly. ModelParser reads MESSAGE,
 * ATTACHMENTS, REQUEST, ID, TITLE, CONTENT and CREATED_AT through these constants. It reads most
 * other fields through string literals of the same value, so editing a constant here changes only
 * the former lookups.
 */
package com.cyvelix.model;

public final class JsonKeys {

    public static final String ID = "id";
    public static final String TICKET_ID = "ticket_id";
    public static final String NEXT_PAGE = "next_page";
    public static final String COUNT = "count";
    public static final String SETTING = "setting";
    public static final String PREVIOUS_PAGE = "previous_page";
    public static final String APP_ID = "appid";
    public static final String PASSWORD = "password";
    public static final String AUTHOR_NAME = "author_name";
    public static final String PHOTO = "photo";
    public static final String TITLE = "title";
    public static final String STATUS = "status";
    public static final String COMMENTS = "comments";
    public static final String ATTACHMENTS = "attachments";
    public static final String TOKEN = "token";
    public static final String URL = "url";
    public static final String EMAIL = "email";
    public static final String CONTENT = "content";
    public static final String MESSAGE = "message";
    public static final String DESCRIPTION = "description";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String REQUEST = "request";
    public static final String PNG = "png";
    public static final String JPG = "jpg";
    public static final String JPEG = "jpeg";
    public static final String GIF = "gif";
    public static final String ERROR = "error";
    public static final String UPLOADS = "uploads";
    public static final String CONTENT_URL = "content_url";
    public static final String REQUESTS = "requests";
    public static final String POST = "post";
    public static final String JWT_TOKEN = "jwttoken";
    public static final String CREATED_AT = "created_at";
    public static final String IMAGE_INDEX = "image_index";
    public static final String IMAGE_URLS = "image_urls";
    public static final String POSTS = "posts";
    public static final String CATEGORY_ID = "category_id";
    // /*社区*/
    public static final String FORUMS = "forums";
    public static final String CATEGORIES = "categories";
    public static final String DATAS = "datas";
    public static final String USER = "user";
    /**
     * Mixed-case key. JSONObject lookups are case-sensitive, so this spelling must match the
     * payload exactly.
     */
    public static final String IS_JWT_OVERDUE = "isJWTOverdue";
    /**
     * Has the same value as JWT_TOKEN, so both constants address one field.
     */
    public static final String JWT_TOKEN_LEGACY = "jwttoken";
    public static final String NAME = "name";

}
