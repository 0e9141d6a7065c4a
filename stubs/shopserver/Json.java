/*
 * Part of the shop API stand-in (see ShopServer): a JSON object whose put calls throw no checked
 * exception, so that answers can be built in chains.
 */
package shopserver;

import org.json.JSONException;
import org.json.JSONObject;

final class Json extends JSONObject {
    @Override
    public Json put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return this;
    }

    @Override
    public Json put(String key, int value) {
        return put(key, (Object) value);
    }

    @Override
    public Json put(String key, long value) {
        return put(key, (Object) value);
    }

    @Override
    public Json put(String key, double value) {
        return put(key, (Object) value);
    }

    @Override
    public Json put(String key, boolean value) {
        return put(key, (Object) value);
    }

    /** Parses a JSON object text. */
    static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new Shop.Fail(1, "参数格式错误");
        }
    }
}
