/*
 * Sets the chat page to a group chat with the id saved under "GROUPID".
 */
package com.sollero.xinliankang.ui;

import com.sollero.xinliankang.chat.ui.ChatActivity;

/**
 * 聊天标签页: 保存的群 (GROUPID) 的会话.
 */
public class ZhuQunActivity extends ChatActivity {

	@Override
	protected void initChat() {
		toChatId = sp.getString("GROUPID", "");
		isGroup = true;
		setTitleBar("群聊");
	}
}
