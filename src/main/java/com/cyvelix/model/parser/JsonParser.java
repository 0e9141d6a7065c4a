package com.cyvelix.model.parser;

import com.cyvelix.model.ItemType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Only MESSAGESTATUS is handled; any other type throws IllegalArgumentException, and a null
     * type throws NullPointerException in the switch.
     */
    public static Object parse(ItemType type, JSONObject jsonElement) throws JSONException
    {
        switch (type)
        {
            case MESSAGESTATUS:
                return ModelParser.parseResponse(jsonElement);

            default:
                throw new IllegalArgumentException("Type '" + type + "' is not supported yet");
        }
    }

    /**
     * An absent key gives null; a present JSON null is returned by getString as its string form,
     * not as null.
     */
    public static String getNullableString(JSONObject json, String name) throws JSONException
    {
        return json.has(name) ? json.getString(name) : null;
    }

    /**
     * Unlike getNullableJSONObject, a value that is present but not an object gives null instead
     * of throwing.
     */
    public static JSONObject getOptionalJSONObject(JSONObject json, String name) throws JSONException
    {
        JSONObject jsonObject = null;
        if (json.has(name)) {
            try {
                jsonObject = json.getJSONObject(name);
            } catch (Exception e) {
            }
        }
        return jsonObject;
    }

    public static JSONObject getNullableJSONObject(JSONObject json, String name) throws JSONException
    {
        return json.has(name) ? json.getJSONObject(name) : null;
    }

    public static JSONArray getNullableJSONArray(JSONObject json, String name) throws JSONException
    {
        return json.has(name) ? json.getJSONArray(name) : null;
    }

    /**
     * Return the desired field as a {@link Float} if it was found, or return <code>0</code>.
     *
     * @param json The {@link JSONObject} to look in
     * @return the desired {@link Float}, or <code>0.0</code>
     * @throws JSONException
     */
    protected static Float getFloatOrDefault(JSONObject json, String fieldName) throws JSONException
    {
        Float value = 0.0f;
        if (json.has(fieldName))
        {
            try {
                // The value is read as a string first, so both 1.5 and "1.5" parse; text that is
                // not a number falls back to 0.0.
                value = Float.parseFloat(json.getString(fieldName));
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }

    /**
     * Return the desired field as a {@link Integer} if it was found, or return <code>-100</code>.
     *
     * @param json The {@link JSONObject} to look in
     * @return the desired {@link Integer}, or <code>-100</code>
     * @throws JSONException
     */
    public static Integer getIntOrDefault(JSONObject json, String fieldName) throws JSONException
    {
        // -100 is the fallback when json is null, the key is absent, or the value is not an
        // integer, for example "12a" or "3.5".
        Integer value = -100;
        if (json == null) {
        } else if (json.has(fieldName)) {
            try {
                value = Integer.parseInt(json.getString(fieldName));
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }

    /**
     * Return the desired field as a {@link Long} if it was found, or return <code>0</code>.
     *
     * @param json The {@link JSONObject} to look in
     * @return the desired {@link Long}, or <code>0</code>
     * @throws JSONException
     */
    protected static Long getLongOrDefault(JSONObject json, String fieldName) throws JSONException
    {
        // Text that is not a long, or a number beyond the long range, leaves 0.
        Long value = 0l;
        if (json.has(fieldName)) {
            try {
                value = Long.parseLong(json.getString(fieldName));
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }

    /**
     * Return the desired field as a {@link Boolean} if it was found, or return <code>false</code>.
     *
     * @param json The {@link JSONObject} to look in
     * @return the desired {@link Boolean}, or <code>false</code>
     * @throws JSONException
     */
    protected static Boolean getBooleanOrDefault(JSONObject json, String fieldName) throws JSONException
    {
        Boolean value = false;
        if (json.has(fieldName)) {
            // Only "true", in any case, gives true; "1" or "yes" gives false.
            value = Boolean.parseBoolean(json.getString(fieldName));
        }
        return value;
    }


}
