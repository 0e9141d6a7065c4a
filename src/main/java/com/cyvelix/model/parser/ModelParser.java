/*
 * Turns JSON objects from the API into model objects, using the inherited JsonParser helpers so
 * that a missing key leaves a field null, or false, or -100 for status, instead of throwing. Each
 * parse method builds a fresh model and fills it field by field. parseComment calls
 * parseAttachment for each entry of its "attachments" array and parseRequester for its "request"
 * object.
 */
package com.cyvelix.model.parser;

import com.cyvelix.model.ApiResponse;
import com.cyvelix.model.Attachment;
import com.cyvelix.model.Category;
import com.cyvelix.model.Comment;
import com.cyvelix.model.Forum;
import com.cyvelix.model.JsonKeys;
import com.cyvelix.model.Post;
import com.cyvelix.model.Requester;
import com.cyvelix.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses API responses into model objects.
 */
public class ModelParser extends JsonParser {

    /**
     * Parses an {@link ApiResponse} from a {@link org.json.JSONObject}.
     *
     * @param jsonObject the JSONObject representing an {@link ApiResponse}
     * @return the instantiated object
     * @throws JSONException
     */
    public static ApiResponse parseResponse(JSONObject jsonObject) throws JSONException {
        ApiResponse apiResponse = new ApiResponse();
        // getIntOrDefault gives -100 for a missing key or for a non-numeric string such as "ok".
        apiResponse.setStatus(getIntOrDefault(jsonObject, "status"));
        apiResponse.setMessage(getNullableString(jsonObject, JsonKeys.MESSAGE));
        // Keeps the whole input so callers can read fields this method does not map.
        apiResponse.setRawResponse(jsonObject);
        return apiResponse;
    }

    public static Post parsePost(JSONObject postJson) {
        Post post = new Post();
        // A JSONException here is caught and printed, so the caller gets a Post holding whatever
        // fields were set before the failure instead of an exception.
        try {
            post.setId(getNullableString(postJson, JsonKeys.ID));
            post.setTitle(getNullableString(postJson, JsonKeys.TITLE));
            post.setContent(getNullableString(postJson, JsonKeys.CONTENT));
            post.setCreatedAt(getNullableString(postJson, JsonKeys.CREATED_AT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return post;
    }

    public static User parseUser(JSONObject userJson) throws JSONException {
        User user = new User();
        // A null argument yields an empty User rather than null; the category, forum, attachment
        // and requester parsers follow the same pattern.
        if (userJson != null) {
            user.setEmail(getNullableString(userJson, "email"));
            user.setId(getNullableString(userJson, "id"));
            // Boolean.parseBoolean accepts only "true", ignoring case, so a missing key or any
            // other text leaves the flag false.
            user.setJwtOverdue(getBooleanOrDefault(userJson, "isJWTOverdue"));
            user.setJwtToken(getNullableString(userJson, "jwttoken"));
            user.setName(getNullableString(userJson, "name"));
            user.setPhoto(getNullableString(userJson, "photo"));
            user.setStatus(getNullableString(userJson, "status"));
        }
        return user;
    }

    public static Category parseCategory(JSONObject categoryJson) throws JSONException {
        Category category = new Category();
        if (categoryJson != null) {
            category.setId(getNullableString(categoryJson, "id"));
            category.setTitle(getNullableString(categoryJson, "title"));
        }
        return category;
    }

    public static Forum parseForum(JSONObject forumJson) throws JSONException {
        Forum forum = new Forum();
        if (forumJson != null) {
            forum.setId(getNullableString(forumJson, "id"));
            forum.setCategoryId(getNullableString(forumJson, "category_id"));
            forum.setTitle(getNullableString(forumJson, "title"));
        }
        return forum;
    }

    public static Attachment parseAttachment(JSONObject attachmentJson) throws JSONException {
        Attachment attachment = new Attachment();
        if (attachmentJson != null) {
            attachment.setContentUrl(getNullableString(attachmentJson, "content_url"));
            attachment.setToken(getNullableString(attachmentJson, "token"));
            attachment.setName(getNullableString(attachmentJson, "name"));
        }
        return attachment;

    }

    public static Comment parseComment(JSONObject commentJson) throws JSONException {
        Comment comment = new Comment();
        if (commentJson != null) {
            comment.setContent(getNullableString(commentJson, "content"));
            comment.setAuthorName(getNullableString(commentJson, "author_name"));
            comment.setCreatedAt(getNullableString(commentJson, "created_at"));
            // Every comment built from JSON is marked as sent.
            comment.setSent(true);
        }

        // A comment without "attachments" keeps a null attachment list.
        JSONArray attachmentsJson = getNullableJSONArray(commentJson, JsonKeys.ATTACHMENTS);

        if (attachmentsJson != null) {
            List<Attachment> attachmentList = new ArrayList<>();
            for (int j = 0; j < attachmentsJson.length(); j++) {
                // getJSONObject throws when an entry is not an object, which aborts the whole
                // comment parse rather than skipping that entry.
                Attachment attachment = parseAttachment(attachmentsJson.getJSONObject(j));
                attachmentList.add(attachment);
            }
            comment.setAttachments(attachmentList);
        }

        // getOptionalJSONObject swallows a non-object value, so "request": "abc" gives null and
        // then a blank Requester. A returned comment therefore always has a non-null requester.
        comment.setRequester(parseRequester(getOptionalJSONObject(commentJson, JsonKeys.REQUEST)));
        return comment;
    }

    public static Requester parseRequester(JSONObject requesterJson) throws JSONException {
        Requester requester = new Requester();
        if (requesterJson != null) {

            requester.setId(getNullableString(requesterJson, "id"));
            requester.setTitle(getNullableString(requesterJson, "title"));
            requester.setDescription(getNullableString(requesterJson, "description"));
            requester.setCreatedAt(getNullableString(requesterJson, "created_at"));
            requester.setStatus(getNullableString(requesterJson, "status"));

        }
        return requester;
    }

}
