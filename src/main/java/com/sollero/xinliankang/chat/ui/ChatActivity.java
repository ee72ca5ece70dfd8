/*
 * Shows one chat conversation and sends text into it through ChatClient. The list is never updated
 * one message at a time: refresh reloads the whole conversation from ChatClient and scrolls to the
 * end. It runs on resume, after each send, and whenever the listener sees a message for this
 * conversation. The listener is registered only between onResume and onPause, so messages that
 * arrive while the screen is hidden appear through the refresh on the next resume.
 */
package com.sollero.xinliankang.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollero.xinliankang.R;
import com.sollero.xinliankang.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import chat.ChatClient;
import chat.ChatMessage;

/**
 * 聊天: 与 extra "userId" (对方的聊天id) 的会话, 输入文字发送.
 */
public class ChatActivity extends BaseActivity {

	protected String toChatId;// 对方的聊天id, 或群id
	protected boolean isGroup;

	private ListView list;
	private EditText et_sendmessage;
	private Button btn_send;
	private List<ChatMessage> messages = new ArrayList<ChatMessage>();
	private MessageAdapter adapter;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/** 新消息: 本会话的 (对方发来的, 或群里的) 到达时, 在主线程刷新列表 */
	private ChatClient.MessageListener messageListener = new ChatClient.MessageListener() {
		@Override
		public void onMessage(ChatMessage msg) {
			// In a group, a message counts if it was sent to the group id. In a one-to-one chat,
			// it counts if it came from the other user. Messages this user sends are not matched
			// here, because the send handler refreshes the list itself.
			if (isGroup ? msg.to.equals(toChatId) : msg.from.equals(toChatId)) {
				// Posting to the ListView runs refresh on the main thread, where views may be
				// touched, whatever thread delivered the message.
				list.post(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		ChatLogin();// 以保存的账号登录聊天
		// findViewById must run before initView, which uses list and btn_send.
		findViewById();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ChatClient.addMessageListener(messageListener);
		// This also reloads messages that arrived while paused, when no listener was registered.
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ChatClient.removeMessageListener(messageListener);
	}

	@Override
	protected void findViewById() {
		list = (ListView) findViewById(R.id.list);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		btn_send = (Button) findViewById(R.id.btn_send);
	}

	@Override
	protected void initView() {
		// This runs first so toChatId is set before the adapter and the send button use it.
		initChat();
		adapter = new MessageAdapter();
		list.setAdapter(adapter);
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_sendmessage.getText().toString();
				// Empty input sends nothing, but text made only of spaces is still sent.
				if (text.length() == 0) {
					return;
				}
				if (isGroup) {
					ChatClient.sendGroupText(toChatId, text);
				} else {
					ChatClient.sendText(toChatId, text);
				}
				et_sendmessage.setText("");
				refresh();
			}
		});
	}

	/** 会话对象: 对方的聊天id */
	protected void initChat() {
		toChatId = getIntent().getStringExtra("userId");
		setTitleBar(toChatId);
		initBackButton();
	}

	/** 刷新消息列表, 显示最新一条 */
	private void refresh() {
		// The field is replaced with the list ChatClient returns. MessageAdapter reads this field,
		// so it sees the new list after notifyDataSetChanged.
		messages = isGroup ? ChatClient.getGroupConversation(toChatId) : ChatClient.getConversation(toChatId);
		adapter.notifyDataSetChanged();
		// This scrolls to the last message; for example, with 12 messages it selects position 11.
		list.setSelection(messages.size() - 1);
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// There are two layouts, sent and received, so a recycled row is only reused for a
			// message going the same way.
			return 2;
		}

		// 0 自己发出的, 1 收到的
		@Override
		public int getItemViewType(int position) {
			return messages.get(position).from.equals(ChatClient.getCurrentUser()) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatMessage msg = messages.get(position);
			if (convertView == null) {
				// Choosing the layout by view type is enough, because the list only passes back
				// rows of the same type. A sent-message row is never bound to a received message.
				convertView = getLayoutInflater().inflate(getItemViewType(position) == 0 ? R.layout.row_sent_message
						: R.layout.row_received_message, parent, false);
			}
			((TextView) convertView.findViewById(R.id.timestamp)).setText(format.format(new Date(msg.time)));
			((TextView) convertView.findViewById(R.id.tv_userid)).setText(msg.from);
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(msg.text);
			return convertView;
		}
	}
}
