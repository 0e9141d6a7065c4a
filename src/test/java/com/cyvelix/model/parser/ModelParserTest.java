/*
 * Checks ModelParser.parseComment on reply JSON: the comment's text, author and attachments, the
 * fields of the nested request, and that a comment without an attachments array is left with null
 * attachments.
 */
package com.cyvelix.model.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvelix.model.Comment;
import com.cyvelix.model.Requester;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelParserTest {

    @Test
    public void readsACommentOfATicketReply() throws Exception {
        JSONObject json = new JSONObject("{\"content\":\"请尽快发货\",\"author_name\":\"张三\","
                + "\"created_at\":\"2026-12-01 10:00\",\"attachments\":[{\"content_url\":\"https://h/a.png\","
                + "\"token\":\"t1\",\"name\":\"a.png\"}],\"request\":{\"id\":\"7\",\"title\":\"物流\","
                + "\"created_at\":\"2026-11-30\",\"status\":\"已关闭\"}}");

        Comment comment = ModelParser.parseComment(json);

        assertEquals("请尽快发货", comment.getContent());
        assertEquals("张三", comment.getAuthorName());
        // Expected to be true although the JSON carries no field for it.
        assertTrue(comment.isSent());
        // The attachment's token is read from the first element of the attachments array.
        assertEquals("t1", comment.getAttachments().get(0).getToken());
        Requester requester = comment.getRequester();
        assertEquals("7", requester.getId());
        assertEquals("已关闭", requester.getStatus());
        // The requester's date comes from the nested request's created_at, not from the comment's
        // own created_at.
        assertEquals("2026-11-30", requester.getDate());
    }

    @Test
    public void readsACommentWithoutAttachments() throws Exception {
        Comment comment = ModelParser.parseComment(new JSONObject("{\"content\":\"好的\",\"author_name\":\"客服\"}"));

        assertEquals("好的", comment.getContent());
        // A missing attachments key gives null rather than an empty list.
        assertNull(comment.getAttachments());
    }
}
