/*
 * Shows a row of equal-width toggle buttons, each paired with a popup holding its own view.
 * setValue builds the buttons and popups as two lists whose indexes match. Checking a button
 * closes any open popup and drops its own popup below the row. Dismissing a popup unchecks its
 * button and tells a ViewBaseAction view to hide. onPressBack closes whatever is open and reports
 * whether anything was.
 */
package com.sollero.xinliankang.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.sollero.xinliankang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排筛选按钮, 每个按钮在下拉弹出框里打开自己的view (ViewLeft, ViewRight); 再点一次或选中后收起.
 */
public class ExpandTabView extends LinearLayout {
	private List<ToggleButton> buttons = new ArrayList<ToggleButton>();
	private List<PopupWindow> popups = new ArrayList<PopupWindow>();

	public ExpandTabView(Context context) {
		super(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 按钮标题和各自弹出的view, 一一对应 */
	public void setValue(List<String> textArray, List<View> viewArray) {
		// Child views and both lists are cleared, so a repeated call rebuilds the row instead of
		// appending to it.
		removeAllViews();
		buttons.clear();
		popups.clear();
		// The loop counts views, so textArray needs at least as many entries as viewArray.
		for (int i = 0; i < viewArray.size(); i++) {
			final ToggleButton button = (ToggleButton) LayoutInflater.from(getContext())
					.inflate(R.layout.pop_toggle_button, this, false);
			// Zero width with weight 1 gives each button an equal share of the row.
			addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			buttons.add(button);
			// Runs after the add because setTitle looks the button up by its index.
			setTitle(textArray.get(i), i);

			final View view = viewArray.get(i);
			final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Runs on every dismissal, including a tap outside the popup, so the button
					// state always follows the popup.
					button.setChecked(false);
					if (view instanceof ViewBaseAction) ((ViewBaseAction) view).hide();
				}
			});
			popups.add(popup);

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (button.isChecked()) {
						// 先收起别的, 再打开自己的
						onPressBack();
						popup.showAsDropDown(ExpandTabView.this);
						if (view instanceof ViewBaseAction) ((ViewBaseAction) view).show();
					} else {
						popup.dismiss();
					}
				}
			});
		}
	}

	/**
	 * position must be an index already created by setValue.
	 */
	public void setTitle(String title, int position) {
		ToggleButton button = buttons.get(position);
		// ToggleButton 切换时显示 textOn/textOff, 三者一起设
		button.setTextOn(title);
		button.setTextOff(title);
		button.setText(title);
	}

	public String getTitle(int position) {
		return buttons.get(position).getText().toString();
	}

	/** 收起打开的弹出框; 有收起的返回 true */
	public boolean onPressBack() {
		// Stays false when no popup is open, so the caller can let the back key act normally.
		boolean closed = false;
		for (PopupWindow popup : popups) {
			if (popup.isShowing()) {
				popup.dismiss();
				closed = true;
			}
		}
		return closed;
	}
}
