/*
 * Builds a multipart form from the text params and the file paths, POSTs it with a new
 * OkHttpClient and returns the response body as a string. The response is closed in finally, even
 * when reading the body fails.
 */
package com.sollero.xinliankang.http;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件和文本: multipart/form-data POST, 文件依次放在 file0, file1, ... 里. 阻塞, 不要在主线程调用.
 */
public class DHUploader {

	public String postFile(Context context, String url, Map<String, String> params, List<String> files) throws IOException {
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.addFormDataPart(entry.getKey(), entry.getValue());
		}
		for (int i = 0; i < files.size(); i++) {
			File file = new File(files.get(i));
			// For example, the files [a/x.jpg, b/y.png] become part file0 with filename x.jpg and
			// part file1 with filename y.png, both sent as application/octet-stream.
			builder.addFormDataPart("file" + i, file.getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), file));
		}
		Request request = new Request.Builder().url(url).post(builder.build()).build();
		Response response = new OkHttpClient().newCall(request).execute();
		try {
			// The body is returned whatever the HTTP status. OkHttp does not turn a non-2xx
			// response into an exception here.
			return response.body().string();
		} finally {
			response.close();
		}
	}
}
