/*
 * Tests for the message and comment screens opened from the drawer: marking messages read one at a
 * time or all at once, replying to a comment, refusing empty or repeated replies, paging, empty
 * views and HTTP failures. Row contents are compared with what the server returns for page 1, read
 * back through call in onServer. Paging is triggered by scrollToEnd, which imitates a fling coming
 * to rest on the last row. A list is disabled while its page request is out, so isEnabled marks
 * when a request starts and when it is answered.
 */
package com.rallavik.staff;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTest {
    @Test
    public void readOneMessageThenReadAll() throws Exception {
        Activity messages = open(logInAs("13800000001"), "消息管理");
        ListView list = messages.findViewById(R.id.message_list);
        waitUntil(() -> list.getCount() == 3);
        assertEquals("新订单提醒", text(row(list, 0), R.id.message_title));
        // Seeded state: the first two messages are unread and the third is read.
        assertEquals(Arrays.asList(true, true, false), unread(list));

        shadowOf(list).performItemClick(0);
        waitUntil(() -> unread(list).equals(Arrays.asList(false, true, false)));
        // Tapping the first message marks it read both in the list and on the server ("1").
        assertEquals(Arrays.asList("1", "0", "1"), onServer("staff/mesg/items", "is_read"));

        // The title's right button marks all messages read at once.
        messages.findViewById(R.id.title_right).performClick();
        waitUntil(() -> !unread(list).contains(true));
        assertEquals(Arrays.asList("1", "1", "1"), onServer("staff/mesg/items", "is_read"));
    }

    @Test
    public void replyToCommentShowsInTheList() throws Exception {
        Activity comments = open(logInAs("13800000001"), "评价管理");
        ListView list = comments.findViewById(R.id.comment_list);
        waitUntil(() -> list.getCount() == 3);
        View row = row(list, 0);
        assertEquals(View.GONE, row.findViewById(R.id.reply_layout).getVisibility());
        row.findViewById(R.id.reply).performClick();
        Activity reply = next(comments);
        // The reply screen loads the comment first; waiting for the author's name makes sure it is
        // ready before typing.
        waitUntil(() -> "张女士".equals(text(reply, R.id.evaluation_name)));

        // The leading and trailing spaces are trimmed: both the list row and the server hold the
        // reply without them.
        type(reply, R.id.reply_content, " 抱歉，下次一定准时 ");
        reply.findViewById(R.id.confirm_reply).performClick();
        waitUntil(reply::isFinishing);
        waitUntil(() -> "抱歉，下次一定准时".equals(text(row(list, 0), R.id.reply_content)));
        // Once a comment is answered, its reply buttons are hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.reply_btn_layout).getVisibility());
        assertEquals("抱歉，下次一定准时", onServer("staff/comment/items", "reply").get(0));
    }

    @Test
    public void emptyOrRepeatedReplyIsRefused() throws Exception {
        Activity comments = open(logInAs("13800000001"), "评价管理");
        ListView list = comments.findViewById(R.id.comment_list);
        waitUntil(() -> list.getCount() == 3);
        row(list, 0).findViewById(R.id.reply).performClick();
        Activity reply = next(comments);
        // A reply of only spaces counts as empty and is refused before reaching the server.
        type(reply, R.id.reply_content, "   ");
        reply.findViewById(R.id.confirm_reply).performClick();
        waitUntil(() -> reply.getString(R.string.回复内容不能为空).equals(snack(reply)));

        // Replies on the server to the comment that sits first on page 1, so the app's own reply
        // is then refused as a repeat.
        call("staff/comment/reply", "{\"comment_id\":\"2\",\"reply\":\"已处理\"}");
        type(reply, R.id.reply_content, "再次回复");
        reply.findViewById(R.id.confirm_reply).performClick();
        waitUntil(() -> "已回复过该评价".equals(snack(reply)));
        assertFalse(reply.isFinishing());
        // The screen stays open and the server keeps the first reply.
        assertEquals("已处理", onServer("staff/comment/items", "reply").get(0));
    }

    @Test
    public void pagingPastTheEndAddsNothingAndEmptyListsShowTheirEmptyView() throws Exception {
        Activity main = logInAs("13800000001");
        Activity messages = open(main, "消息管理");
        ListView list = messages.findViewById(R.id.message_list);
        waitUntil(() -> list.getCount() == 3);
        scrollToEnd(list);
        // Disabled right after the scroll means the page 2 request has gone out; when it comes
        // back enabled, the count is still 3.
        assertFalse(list.isEnabled()); // page 2 asked for
        waitUntil(list::isEnabled);
        assertEquals(3, list.getCount());
        Activity comments = open(main, "评价管理");
        ListView rows = comments.findViewById(R.id.comment_list);
        waitUntil(() -> rows.getCount() == 3);
        scrollToEnd(rows);
        // Paging past the end makes the comments screen set its hasMore flag to false, with no
        // rows added.
        waitUntil(() -> !(Boolean) ReflectionHelpers.getField(comments, "hasMore"));
        assertEquals(3, rows.getCount());

        // This account has no messages and no comments, so both screens show their empty views.
        main = logInAs("13800000003");
        Activity none = open(main, "消息管理"), noComment = open(main, "评价管理");
        waitUntil(() -> none.findViewById(R.id.no_message).getVisibility() == View.VISIBLE
                && noComment.findViewById(R.id.no_comment).getVisibility() == View.VISIBLE);
    }

    /** The user flings the list to its last row and it comes to rest. */
    private static void scrollToEnd(ListView list) {
        // Selecting the last row and laying the list out again at its current size brings that row
        // into the visible range. The idle state is then handed straight to the list's private
        // scroll listener, as if a fling had just come to rest.
        list.setSelection(list.getCount() - 1);
        list.measure(exactly(list.getWidth()), exactly(list.getHeight()));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static int exactly(int size) {
        // An exact spec keeps the list at its present size during the re-layout.
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /** One field of every row the server now lists on page 1. */
    private List<String> onServer(String api, String field) throws Exception {
        // Reads page 1 only and collects the named field of each item as a string.
        List<String> values = new ArrayList<>();
        for (JsonElement e : call(api, "{\"page\":1}").getAsJsonObject("data").getAsJsonArray("items")) {
            values.add(e.getAsJsonObject().get(field).getAsString());
        }
        return values;
    }

    private static List<Boolean> unread(ListView list) {
        // One entry per row: whether its unread dot is visible.
        List<Boolean> dots = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            dots.add(row(list, i).findViewById(R.id.message_unread).getVisibility() == View.VISIBLE);
        }
        return dots;
    }

    @Test
    public void pagingGoesOnAfterPageTwoAndHttpErrorsShowTheNetworkMessage() throws Exception {
        Activity main = logInAs("13800000001");
        Activity messages = open(main, "消息管理");
        ListView list = messages.findViewById(R.id.message_list);
        waitUntil(() -> list.getCount() == 3);
        scrollToEnd(list);
        waitUntil(list::isEnabled); // page 2 answered
        // Paging goes on after page 2: a second fling asks for page 3.
        scrollToEnd(list);
        assertFalse(list.isEnabled()); // page 3 asked for
        waitUntil(list::isEnabled);
        Activity comments = open(main, "评价管理");
        ListView rows = comments.findViewById(R.id.comment_list);
        waitUntil(() -> rows.getCount() == 3);
        row(rows, 0).findViewById(R.id.reply).performClick();
        Activity reply = next(comments);
        waitUntil(() -> "张女士".equals(text(reply, R.id.evaluation_name)));

        // From here requests fail. Tapping a message, sending a reply, opening another reply
        // screen and reopening the messages screen should each show the network message.
        httpErrors();
        String failed = main.getString(R.string.网络出了点小问题);
        shadowOf(list).performItemClick(0);
        waitUntil(() -> shows(messages, failed));
        type(reply, R.id.reply_content, "好的");
        reply.findViewById(R.id.confirm_reply).performClick();
        waitUntil(() -> shows(reply, failed));
        row(rows, 0).findViewById(R.id.reply).performClick();
        Activity noComment = next(comments);
        waitUntil(() -> shows(noComment, failed));
        Activity noMessages = open(main, "消息管理");
        waitUntil(() -> shows(noMessages, failed));
    }
}
