// 聊天 SDK 的替身 (stand-in): 一条文字消息.
package chat;

/** 文字消息: 发送人, 接收人 (用户id或群id), 内容, 时间 (毫秒) */
public class ChatMessage {
	public final String from;
	public final String to;
	public final String text;
	public final long time;

	ChatMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
		this.time = System.currentTimeMillis();
	}
}
