/*
 * Uploads one file with a signed PUT as a background task and reports success or failure through a
 * TaskResult. execute opens the connection, signs it with the file's digest and length, streams
 * the file, then buffers the response into a Volley NetworkResponse and maps its status to the
 * result. The stopwatch is started just before connecting and stopped after the response body is
 * read; its reading is logged after sending and stored in the response. Cancellation is checked
 * after connecting and between buffer reads in both transfer loops.
 */
package com.amazonaws.services.s3;

import com.android.volley.toolbox.HttpHeaderParser;

import app.util.ExceptionCasts;

import com.amazonaws.auth.Signature;
import com.android.volley.NetworkError;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import app.timing.Stopwatch;
import storage.DigestUtils;
import com.android.volley.NetworkResponse;
import com.android.volley.Header;

public class S3Upload extends BackgroundTask {

	private static final int BUFFER_SIZE = 8192;

	private final Stopwatch stopwatch = new Stopwatch();

	private final AmazonS3 client;

	private final String bucketName;

	private final String targetFileName;

	private final File file;

	public S3Upload(AmazonS3 client, String bucketName, String targetFileName, File file, TaskListener listener) {
		super(listener);

		this.client = client;
		this.bucketName = bucketName;
		this.targetFileName = targetFileName;
		this.file = file;
	}

	/**
	 * Any 2xx status succeeds with the file; other statuses fail with a NetworkError carrying the
	 * buffered response. The body is logged using the charset parsed from the response headers.
	 */
	private TaskResult getFileResult(HttpURLConnection connection, NetworkResponse response) throws IOException {
		Logger2.debug("Response: %s", new String(response.data, HttpHeaderParser.parseCharset(response.headers)));

		int statusCode = connection.getResponseCode();
		boolean success = (statusCode >= 200 && statusCode <= 299);
		TaskResult result;

		if (success) {
			result = TaskResult.succeededWith(file);
		} else {
			result = TaskResult.failedWith(file, new NetworkError(response));
		}

		return result;
	}

	/**
	 * Flattens the multi-valued header map into one Header per value, so a name sent twice yields
	 * two entries.
	 */
	private List<Header> getHeaders(HttpURLConnection httpConnection) {
		Map<String, List<String>> headerFields = httpConnection.getHeaderFields();
		List<Header> responseHeaders = new ArrayList<>(headerFields.size());

		for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
			String headerName = entry.getKey();

			// the status line is reported under a null key
			if (headerName != null) {
				for (String headerValue : entry.getValue()) {
					responseHeaders.add(new Header(headerName, headerValue));
				}
			}
		}

		return responseHeaders;
	}

	/**
	 * HttpURLConnection exposes the bodies of error responses only through the error stream;
	 * getInputStream throws for those.
	 */
	private InputStream getInputStream(HttpURLConnection httpConnection, int statusCode) throws IOException {
		InputStream inputStream;

		if (statusCode >= 200 && statusCode <= 299) {
			inputStream = httpConnection.getInputStream();
		} else {
			inputStream = httpConnection.getErrorStream();
		}

		return inputStream;
	}

	/**
	 * Reads the whole body into memory in BUFFER_SIZE chunks and stops early if cancelled, so a
	 * cancelled read returns a truncated body. Exceptions are logged and rethrown unchanged.
	 */
	private NetworkResponse receiveResponse(HttpURLConnection httpConnection) throws IOException {
		int statusCode = httpConnection.getResponseCode();

		try (InputStream inputStream = getInputStream(httpConnection, statusCode);
				ByteArrayOutputStream contentStream = new ByteArrayOutputStream()) {

			byte[] buffer = new byte[BUFFER_SIZE];

			while (true) {
				int bytes = inputStream.read(buffer);

				if (bytes == -1 || isCancelled()) {
					break;
				}

				contentStream.write(buffer, 0, bytes);
			}

			// The elapsed time therefore spans connecting, uploading and reading the full
			// response.
			stopwatch.stop();

			List<Header> responseHeaders = getHeaders(httpConnection);

			return new NetworkResponse(statusCode, contentStream.toByteArray(), false, stopwatch.getElapsedMillis(),
					responseHeaders);
		} catch (Throwable e) {
			Logger2.logException(e);
			throw e;
		}
	}

	/**
	 * Streams the file in BUFFER_SIZE chunks; on cancellation it stops writing and still flushes
	 * what was written. The finally log compares bytes sent with the file length even on failure,
	 * e.g. "Sent 8,192 of 20,000 bytes" after one chunk.
	 */
	private void sendFile(URLConnection connection) throws IOException {
		long bytesSent = 0;

		try (InputStream inputStream = new FileInputStream(file);
				OutputStream outputStream = connection.getOutputStream()) {

			byte[] buffer = new byte[BUFFER_SIZE];

			while (true) {
				int bytes = inputStream.read(buffer);

				if (bytes == -1 || isCancelled()) {
					break;
				}

				outputStream.write(buffer, 0, bytes);
				bytesSent += bytes;
			}

			outputStream.flush();
		} catch (Throwable e) {
			Logger2.logFailure(e);
			throw e;
		} finally {
			Logger2.debug("Sent %,d of %,d bytes in %,d ms", bytesSent, file.length(), stopwatch.getElapsedMillis());
		}
	}

	@Override
	protected TaskResult execute() throws IOException, InvalidKeyException, NoSuchAlgorithmException {
		HttpURLConnection connection = client.createConnection(bucketName, targetFileName);
		Signature signature = client.createSignature();

		try {
			connection.setRequestMethod("PUT");

			// requestData is the file digest; apply hex-encodes it the same way, so the signed
			// payload hash matches the X-Amz-Content-SHA256 value.
			byte[] requestData = DigestUtils.hashFileIfExists(3, file);
			String payloadHash = ExceptionCasts.toHex(requestData);

			signature.addHeader("X-Amz-Content-SHA256", payloadHash);
			// Content-Length goes through the signature so it is both signed and sent with the
			// request.
			signature.addHeader("Content-Length", String.valueOf(file.length()));
			signature.apply(connection, requestData);

			// Timing starts here, so hashing and signing are not counted.
			stopwatch.start();
			connection.connect();

			// A cancel before sending returns aborted; the finally block still disconnects.
			if (isCancelled()) {
				return TaskResult.aborted();
			}

			sendFile(connection);

			NetworkResponse response = receiveResponse(connection);
			TaskResult result = getFileResult(connection, response);

			return result;
		} finally {
			// Runs on every exit, including aborts and exceptions.
			connection.disconnect();
		}
	}

}
