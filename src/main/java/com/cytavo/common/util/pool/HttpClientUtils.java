/*
 * Sends an Apache HttpPost through a plain URL connection on a shared cached thread pool, and
 * bounds how long the caller waits. asyncExecute submits execute and waits on its Future. execute
 * copies the headers and the entity onto the connection, reads the whole body into memory and
 * wraps it in a byte-array entity.
 */
package com.cytavo.common.util.pool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 在线程池中执行请求并限时等待。请求经 HttpURLConnection 发出（连接复用与 http.proxyHost 等系统属性由它处理），
 * 请求体由实体自己的 writeTo 写出
 */
public class HttpClientUtils {

	/**
	 * Cached pool: threads are created on demand and idle ones are reused, so each concurrent call
	 * may hold its own thread.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * Runs the request and waits at most timeoutSeconds for it.
	 *
	 * @return the response body, or null on a non-2xx status or a timeout
	 */
	public static HttpEntity asyncExecute(final HttpPost httpPost, final long timeoutSeconds) throws Exception {
		Future<HttpEntity> future = EXECUTOR.submit(new Callable<HttpEntity>() {
			@Override
			public HttpEntity call() throws Exception {
				// The same limit is applied to connect and to read separately; for example, 10
				// seconds becomes 10000 ms for each.
				return execute(httpPost, (int) TimeUnit.SECONDS.toMillis(timeoutSeconds));
			}
		});
		try {
			// Failures inside execute reach the caller wrapped in ExecutionException; only a
			// timeout is turned into null.
			return future.get(timeoutSeconds, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			// cancel(true) interrupts the worker thread, and the connection's own timeouts still
			// bound it.
			future.cancel(true);
			return null;
		}
	}

	private static HttpEntity execute(HttpPost httpPost, int timeoutMillis) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) httpPost.getURI().toURL().openConnection();
		try {
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.setRequestMethod("POST");
			for (Header header : httpPost.getAllHeaders()) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
			HttpEntity entity = httpPost.getEntity();
			if (entity != null) {
				conn.setDoOutput(true);
				if (entity.getContentType() != null) {
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				}
				OutputStream os = conn.getOutputStream();
				try {
					entity.writeTo(os);
				} finally {
					os.close();
				}
			}
			// getResponseCode sends the request and reads the status line.
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
			} finally {
				is.close();
			}
			ByteArrayEntity result = new ByteArrayEntity(bos.toByteArray());
			result.setContentType(conn.getContentType());
			return result;
		} finally {
			conn.disconnect();
		}
	}
}
