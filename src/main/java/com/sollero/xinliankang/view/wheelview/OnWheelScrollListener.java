package com.sollero.xinliankang.view.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the wheel starts to scroll
 * The onScrollingFinished() method is called when the wheel stops the scrolling
 */
public interface OnWheelScrollListener {
	/**
	 * Callback for scrolling start event.
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback for scrolling finished event.
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
