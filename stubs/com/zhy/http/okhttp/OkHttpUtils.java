/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: only the
 * members the app calls. The HTTP work is okhttp3's; the reply reaches the callback on the main
 * thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
	private static final OkHttpClient client = new OkHttpClient();

	public static GetBuilder get() {
		return new GetBuilder();
	}

	public static PostStringBuilder postString() {
		return new PostStringBuilder();
	}

	public static class GetBuilder {
		protected String url;

		public GetBuilder url(String url) {
			this.url = url;
			return this;
		}

		public RequestCall build() {
			return new RequestCall(new Request.Builder().url(url).build());
		}
	}

	public static class PostStringBuilder extends GetBuilder {
		private MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
		private String content = "";

		@Override
		public PostStringBuilder url(String url) {
			this.url = url;
			return this;
		}

		public PostStringBuilder mediaType(MediaType mediaType) {
			this.mediaType = mediaType;
			return this;
		}

		public PostStringBuilder content(String content) {
			this.content = content;
			return this;
		}

		@Override
		public RequestCall build() {
			return new RequestCall(new Request.Builder().url(url).post(RequestBody.create(mediaType, content)).build());
		}
	}

	public static class RequestCall {
		private final Request request;

		RequestCall(Request request) {
			this.request = request;
		}

		/**
		 * Only onError or onResponse is called here; the real okhttputils callback is also given
		 * onBefore and onAfter around the request.
		 */
		public void execute(final StringCallback callback) {
			final Handler main = new Handler(Looper.getMainLooper());
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, final IOException e) {
					main.post(new Runnable() {
						public void run() {
							callback.onError(request, e);
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) {
					try {
						if (!response.isSuccessful()) {
							throw new IOException("request failed, response's code is : " + response.code());
						}
						final String body = response.body().string();
						main.post(new Runnable() {
							public void run() {
								callback.onResponse(body);
							}
						});
					} catch (IOException e) {
						onFailure(call, e);
					} finally {
						response.close();
					}
				}
			});
		}
	}
}
