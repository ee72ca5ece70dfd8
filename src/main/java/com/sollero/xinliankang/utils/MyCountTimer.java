/*
 * Counts down 60 seconds on a button. Each tick disables the button and shows the seconds left in
 * timingColor. At the end the button is enabled again with normalColor and its label from
 * construction. Nothing runs until start() is called.
 */
package com.sollero.xinliankang.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/** 发送验证码按钮倒计时60秒, 期间不可点击 */
public class MyCountTimer extends CountDownTimer {
	private final Button btn;
	private final int normalColor;
	private final int timingColor;
	private final CharSequence text;

	/**
	 * @param normalColor 倒计时结束后的文字颜色
	 * @param timingColor 倒计时中的文字颜色
	 */
	public MyCountTimer(Button btn, int normalColor, int timingColor) {
		// 60000 ms in total, with a tick every 1000 ms.
		super(60000, 1000);
		this.btn = btn;
		this.normalColor = normalColor;
		this.timingColor = timingColor;
		this.text = btn.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		btn.setTextColor(timingColor);
		// Rounds up: 59400 ms left shows 60, and 400 ms shows 1.
		btn.setText((millisUntilFinished + 999) / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		btn.setEnabled(true);
		btn.setTextColor(normalColor);
		btn.setText(text);
	}
}
