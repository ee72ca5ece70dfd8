/*
 * Stand-in for okhttputils' StringCallback (see OkHttpUtils): the reply body as a string, or the
 * error, on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Request;

public abstract class StringCallback {
	public abstract void onError(Request request, Exception e);

	public abstract void onResponse(String response);
}
