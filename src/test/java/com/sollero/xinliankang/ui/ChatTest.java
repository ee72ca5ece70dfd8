/*
 * Exercises the one-to-one chat screen and the group-chat tab through chat.ChatClient, without
 * BackendServer. setUp writes the signed-in user straight into preferences. Each test sends from
 * the screen, then logs ChatClient in as another user to read what arrived and to reply. Finally
 * it logs back in as user xlk_3 so the reply shows on the screen. tearDown logs out so no chat
 * user leaks into the next test.
 */
package com.sollero.xinliankang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.chat.ui.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import chat.ChatClient;
import chat.ChatMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	@Before
	public void signIn() {
		// commit() writes at once, so the activity built afterwards reads user 3, chat id xlk_3
		// and group 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putInt("USERID", 3)
				.putString("EASEMOBID", "xlk_3").putString("GROUPID", "1").commit();
	}

	@After
	public void signOut() {
		ChatClient.logout();
	}

	private static void send(ChatActivity screen, String text) {
		((EditText) screen.findViewById(R.id.et_sendmessage)).setText(text);
		screen.findViewById(R.id.btn_send).performClick();
	}

	private static ChatMessage last(List<ChatMessage> conversation) {
		// Throws on an empty conversation; callers only use it after a message is expected.
		return conversation.get(conversation.size() - 1);
	}

	/** The text of the list's last row on the screen, once the main looper has run. */
	private static String lastShown(ChatActivity screen) {
		// Runs the posted work first, so rows added by sends and incoming messages are in the list
		// before the last child is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(R.id.list);
		return ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_chatcontent)).getText()
				.toString();
	}

	@Test
	public void aTextToTheAgentReachesTheAgentAndTheReplyShows() {
		// The userId extra is the peer's chat id, which also becomes the page title.
		ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "xlk_1"))
				.setup().get();
		assertEquals("xlk_1", ((TextView) screen.findViewById(R.id.tv_page_title)).getText().toString());
		send(screen, "这套房还有吗?");
		assertEquals("这套房还有吗?", lastShown(screen));

		// Acting as the peer, its conversation is keyed by the sender xlk_3.
		ChatClient.login("xlk_1");
		ChatMessage received = last(ChatClient.getConversation("xlk_3"));
		assertEquals("xlk_3", received.from);
		assertEquals("这套房还有吗?", received.text);
		ChatClient.sendText("xlk_3", "还有");
		// Switching back to xlk_3 delivers the reply to the open screen.
		ChatClient.login("xlk_3");
		assertEquals("还有", lastShown(screen));
		assertEquals("xlk_1", last(ChatClient.getConversation("xlk_1")).from);
	}

	@Test
	public void theChatTabIsTheSavedGroupsConversation() {
		// ZhuQunActivity is a ChatActivity that opens the conversation of the saved GROUPID.
		ChatActivity screen = Robolectric.buildActivity(ZhuQunActivity.class).setup().get();
		send(screen, "大家好");
		assertEquals("大家好", lastShown(screen));

		// Another member, xlk_2, reads group 1 and sees both the text and its sender.
		ChatClient.login("xlk_2");
		assertEquals("大家好", last(ChatClient.getGroupConversation("1")).text);
		assertEquals("xlk_3", last(ChatClient.getGroupConversation("1")).from);
		ChatClient.sendGroupText("1", "欢迎");
		ChatClient.login("xlk_3");
		assertEquals("欢迎", lastShown(screen));
	}
}
