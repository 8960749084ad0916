/*
 * Opens, without connecting, an HttpURLConnection to a region's endpoint for one service, using
 * HTTPS where the region reports an HTTPS endpoint; the URL is the endpoint plus the bucket name,
 * with the file name added through UrlUtils.appendQuery.
 */
package com.amazonaws.services.s3;

import util.UrlUtils;

import com.amazonaws.regions.Region;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import logging.Logger2;

class S3ServiceConnection {

	private final String serviceName;

	private final Region region;

	S3ServiceConnection(Region region, String serviceName) {
		this.region = region;
		this.serviceName = serviceName;
	}

	HttpURLConnection createConnection(String bucketName, String fileName) throws IOException {
		String protocol = region.hasHttpsEndpoint(serviceName) ? "https" : "http";
		String endpoint = region.getServiceEndpoint(serviceName);
		String url = String.format(Locale.ENGLISH, "%s://%s/%s", protocol, endpoint, bucketName);
		String fullUrl = UrlUtils.appendQuery(url, fileName);
		HttpURLConnection connection = (HttpURLConnection) (new URL(fullUrl)).openConnection();

		Logger2.debug(connection.getRequestProperties().toString());

		return connection;
	}

}
