// 聊天 SDK 的替身 (stand-in): 内存中的聊天服务, 只有本应用用到的部分.
package chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 登录, 退出, 发文字消息给用户或群, 取会话的消息, 新消息的推送 */
public class ChatClient {
	private static String currentUser;
	/** 用户会话, 键为 "本人/对方" */
	private static final Map<String, List<ChatMessage>> userConversations = new HashMap<String, List<ChatMessage>>();
	/** 群会话, 键为群id */
	private static final Map<String, List<ChatMessage>> groupConversations = new HashMap<String, List<ChatMessage>>();
	/** 新消息的监听, 值为添加时登录的用户 (该设备上的用户) */
	private static final Map<MessageListener, String> listeners = new LinkedHashMap<MessageListener, String>();

	/** 新消息的监听: 推送给登录用户的每条新消息 */
	public interface MessageListener {
		void onMessage(ChatMessage msg);
	}

	/** 添加监听: 告知当前登录用户的每条新消息 (发给他的, 或别人发到群里的), 在发送的线程上 */
	public static void addMessageListener(MessageListener listener) {
		listeners.put(listener, currentUser);
	}

	public static void removeMessageListener(MessageListener listener) {
		listeners.remove(listener);
	}

	public static void login(String userId) {
		currentUser = userId;
	}

	public static void logout() {
		currentUser = null;
	}

	public static String getCurrentUser() {
		return currentUser;
	}

	/** 发给用户: 双方的会话里都有这条消息 */
	public static void sendText(String to, String text) {
		ChatMessage msg = new ChatMessage(currentUser, to, text);
		conversation(userConversations, currentUser + "/" + to).add(msg);
		if (!to.equals(currentUser)) {
			conversation(userConversations, to + "/" + currentUser).add(msg);
		}
		push(msg, false);
	}

	/** 发给群: 在群的会话里 */
	public static void sendGroupText(String groupId, String text) {
		ChatMessage msg = new ChatMessage(currentUser, groupId, text);
		conversation(groupConversations, groupId).add(msg);
		push(msg, true);
	}

	/** 推送: 发给用户的消息推给该用户的监听, 群消息推给其他用户的监听 */
	private static void push(ChatMessage msg, boolean group) {
		for (Map.Entry<MessageListener, String> e : new LinkedHashMap<MessageListener, String>(listeners).entrySet()) {
			if (group ? !msg.from.equals(e.getValue()) : msg.to.equals(e.getValue())) {
				e.getKey().onMessage(msg);
			}
		}
	}

	/** 当前用户与对方的会话, 按时间先后 */
	public static List<ChatMessage> getConversation(String userId) {
		return conversation(userConversations, currentUser + "/" + userId);
	}

	/** 群的会话, 按时间先后 */
	public static List<ChatMessage> getGroupConversation(String groupId) {
		return conversation(groupConversations, groupId);
	}

	private static List<ChatMessage> conversation(Map<String, List<ChatMessage>> map, String key) {
		List<ChatMessage> list = map.get(key);
		if (list == null) {
			list = new ArrayList<ChatMessage>();
			map.put(key, list);
		}
		return list;
	}
}
