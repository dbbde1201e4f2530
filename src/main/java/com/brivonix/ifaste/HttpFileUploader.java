/*
 * Sends a file's bytes to a URL as a one-part multipart/form-data POST, and turns an HTTP status
 * of 400 or above into an IOException. The constructor fixes the URL and the file name written
 * into the part header. doStart then streams the given input, closes both streams and reads the
 * status.
 */
package com.brivonix.ifaste;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one file to the upload page as multipart/form-data, under the file name it is given.
 */
public class HttpFileUploader {

	private static final String BOUNDARY = "*****ifaste*****";
	private final String urlString;
	private final String fileName;

	public HttpFileUploader(String urlString, String params, String fileName) {
		this.urlString = urlString;
		this.fileName = fileName;
	}

	public void doStart(FileInputStream stream) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"uploadedfile\";filename=\""
				+ fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
		byte[] buffer = new byte[4096];
		int length;
		// Copies in 4096-byte chunks until read returns -1 at the end of the stream; a 10000-byte
		// file goes as 4096, 4096 and 1808 bytes.
		while ((length = stream.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
		out.flush();
		out.close();
		stream.close();
		int status = conn.getResponseCode();
		System.out.println("Upload " + fileName + ": " + status);
		conn.disconnect();
		// The status is checked after disconnect, so a 500 answer still closes the connection
		// before the exception is thrown.
		if (status >= 400) throw new IOException("Upload " + fileName + ": " + status);
	}
}
