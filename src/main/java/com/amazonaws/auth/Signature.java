/*
 * Signs an HTTP request with the AWS Signature Version 4 scheme and attaches the result to an
 * HttpURLConnection. Callers add headers with addHeader, may set the time with setDate, then call
 * apply. apply builds the canonical request from the method, the normalized path, the sorted
 * query, the sorted lowercase headers and the payload hash, then hashes it into the string to
 * sign. It derives a date-, region- and service-scoped key through chained HMACs, and sets the
 * Authorization header plus every recorded header. The two header maps and the date fields are
 * shared state that each signing step reads.
 */
package com.amazonaws.auth;

import app.util.ExceptionCasts;
import util.StringUtils;

import com.amazonaws.regions.Region;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import storage.DigestUtils;

public class Signature {

	private static final String ALGORITHM = "AWS4-HMAC-SHA256";

	/**
	 * Lowercased header name mapped to whitespace-collapsed values; the TreeMap keeps names
	 * sorted, which both the canonical header block and the SignedHeaders list rely on.
	 */
	private final Map<String, List<String>> canonicalHeaders = new TreeMap<>();

	/**
	 * The same headers under their original names with unmodified values; these are what apply
	 * sets on the connection.
	 */
	private final Map<String, List<String>> headers = new HashMap<>();

	private final SimpleDateFormat dateStampFormatter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

	private final SimpleDateFormat amzDateFormatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH);

	private final AWSCredentials credentials;

	private final String serviceName;

	private final Region region;

	/**
	 * Matches runs of two or more whitespace characters, which are collapsed to one space in
	 * signed header values.
	 */
	private final Pattern whitespace = Pattern.compile("\\s\\s+");

	/**
	 * These three are derived together by setDate; amzDate and credentialScope both enter the
	 * string to sign, so they must come from the same date as dateStamp.
	 */
	private String credentialScope;

	private String amzDate;

	private String dateStamp;

	public Signature(Region region, String serviceName, AWSCredentials credentials) {
		this.region = region;
		this.serviceName = serviceName;
		this.credentials = credentials;

		// The formatters must be set to UTC before setDate runs, otherwise the stamps would follow
		// the default time zone.
		TimeZone utc = TimeZone.getTimeZone("UTC");

		dateStampFormatter.setTimeZone(utc);
		amzDateFormatter.setTimeZone(utc);

		setDate(new Date());
	}

	/**
	 * Builds the canonical query: each name and value is decoded and re-encoded to RFC 3986 form,
	 * the TreeMap sorts the names, and a repeated name lists its values sorted, e.g. "b=2&a=z&a=y"
	 * gives "a=y&a=z&b=2"; null or empty input gives the empty string.
	 */
	private String getCanonicalQuery(String encodedQuery) {
		if (encodedQuery == null || encodedQuery.length() == 0) {
			return "";
		}

		Map<String, List<String>> params = new TreeMap<>();
		String[] paramPairs = encodedQuery.split("&");

		for (String pair : paramPairs) {
			// A pair without '=' is treated as having an empty value.
			String[] fields = pair.split("=", 2);
			// Decoding first makes differing input encodings agree, so "%7E" and "~" both end up
			// as "~".
			String key = percentEncodeRfc3986(percentDecode(fields[0]));
			String value = percentEncodeRfc3986(percentDecode(fields.length > 1 ? fields[1] : ""));
			List<String> mappedValues = params.get(key);

			if (mappedValues == null) {
				mappedValues = new ArrayList<>(1);
				params.put(key, mappedValues);
			}
			mappedValues.add(value);
		}

		return StringUtils.join(params.entrySet(), "&", item -> {
			Collections.sort(item.getValue());
			return StringUtils.join(item.getValue(), "&", param -> item.getKey() + "=" + param);
		});
	}

	/**
	 * Spaces are escaped so URI.create accepts the string; normalize removes "." and ".."
	 * segments, and getPath returns the decoded path, which is re-encoded with slashes restored,
	 * e.g. "/b/my file.txt" becomes "/b/my%20file.txt".
	 */
	private String getCanonicalUri(URL url) {
		String decoded = url.toString().replace(" ", "%20");
		String encoded = percentEncodeRfc3986(URI.create(decoded).normalize().getPath());

		return encoded.replace("%2F", "/");
	}

	/**
	 * Derives the scoped key by chaining HMACs: the secret prefixed with "AWS4" keys the date
	 * stamp, and each result keys the next of region, service and "aws4_request"; the key changes
	 * whenever setDate changes dateStamp.
	 */
	private byte[] getSigningKey() throws InvalidKeyException, NoSuchAlgorithmException {		
		String regionName = region.getName();
		byte[] key = ("AWS4" + credentials.getAWSSecretKey()).getBytes();

		byte[] dateKey = hmacSHA256(dateStamp, key);
		byte[] regionKey = hmacSHA256(regionName, dateKey);
		byte[] serviceKey = hmacSHA256(serviceName, regionKey);

		return hmacSHA256("aws4_request", serviceKey);
	}

	/**
	 * A fresh Mac is created on each call, so no MAC state carries over between the chained steps.
	 */
	private byte[] hmacSHA256(String data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException {
		SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA256");
		Mac mac = Mac.getInstance("HmacSHA256");

		mac.init(signingKey);

		return mac.doFinal(data.getBytes());
	}

	private String percentDecode(String s) {
		try {
			// '+' is kept literal so that it is encoded as %2B, not as a space.
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is reported unsupported, the input is returned undecoded.
			return s;
		}
	}

	/**
	 * URLEncoder produces form encoding, so its output is adjusted to RFC 3986: a space becomes
	 * %20 instead of '+', '*' is escaped and '~' is left literal, e.g. "a b*~" becomes
	 * "a%20b%2A~"; a literal '+' in the input is already %2B, so only spaces are affected.
	 */
	private String percentEncodeRfc3986(String s) {
		try {
			s = URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			// ignore
		}

		return s;
	}

	/**
	 * Records a header in both maps; repeated calls with the same name append values instead of
	 * replacing them, and names differing only in case share one canonical entry but are sent
	 * separately.
	 */
	public void addHeader(String headerName, String headerData) {
		List<String> canonical = canonicalHeaders.get(headerName.toLowerCase());
		List<String> raw = headers.get(headerName);

		if (canonical == null) {
			canonical = new ArrayList<>(1);
			canonicalHeaders.put(headerName.toLowerCase(), canonical);
		}

		if (raw == null) {
			raw = new ArrayList<>(1);
			headers.put(headerName, raw);
		}

		// only the signed copy is whitespace-normalized; the sent header keeps its original value
		canonical.add(whitespace.matcher(headerData.trim()).replaceAll(" "));
		raw.add(headerData);
	}

	/**
	 * The hex of requestData is used as the payload hash, so callers pass the body's digest rather
	 * than the body. The Authorization header is computed before the header loop because signing
	 * adds Host and X-Amz-Date when they are absent, and those must be sent too.
	 */
	public void apply(HttpURLConnection connection, byte[] requestData) throws InvalidKeyException, NoSuchAlgorithmException {
		String payloadHash = ExceptionCasts.toHex(requestData);
		String authHeader = getAuthorization(connection.getRequestMethod(), connection.getURL(), payloadHash);

		connection.addRequestProperty("Authorization", authHeader);

		for (Map.Entry<String, List<String>> elem : headers.entrySet()) {
			for (String mappedElem : elem.getValue()) {
				connection.addRequestProperty(elem.getKey(), mappedElem);
			}
		}
	}

	String getAuthorization(String requestMethod, URL url, String payloadHash)
			throws InvalidKeyException, NoSuchAlgorithmException {

		// This runs first because it may add Host and X-Amz-Date; the SignedHeaders list below
		// then reads the complete key set.
		String stringToSign = getStringToSign(requestMethod, url, payloadHash);
		byte[] signingKey = getSigningKey();
		byte[] signatureData = hmacSHA256(stringToSign, signingKey);
		String signature = ExceptionCasts.toHex(signatureData);
		String signedHeaders = StringUtils.join(canonicalHeaders.keySet(), ";");

		return ALGORITHM + " Credential=" + credentials.getAWSAccessKeyId() + "/" + credentialScope + ", SignedHeaders="
				+ signedHeaders + ", Signature=" + signature;
	}

	String getCanonicalRequest(String requestMethod, URL url, String payloadHash) {
		String canonicalUri = getCanonicalUri(url);
		String canonicalQuery = getCanonicalQuery(url.getQuery());

		// Host and X-Amz-Date are always signed; they are added here only if the caller did not
		// add them, and through addHeader so they are also sent.
		if (!canonicalHeaders.containsKey("host")) {
			addHeader("Host", url.getAuthority());
		}

		if (!canonicalHeaders.containsKey("x-amz-date")) {
			addHeader("X-Amz-Date", amzDate);
		}

		// Each line is name:values joined by commas, in sorted name order; the local string
		// shadows the field, hence this.canonicalHeaders.
		String canonicalHeaders = StringUtils.join(this.canonicalHeaders.entrySet(), "\n", item -> {
			return item.getKey() + ":" + StringUtils.join(item.getValue(), ",");
		});

		// The "\n\n" ends the last header line and adds the blank line that separates the header
		// block from the signed header list.
		return requestMethod + "\n" + canonicalUri + "\n" + canonicalQuery + "\n" + canonicalHeaders + "\n\n"
				+ StringUtils.join(this.canonicalHeaders.keySet(), ";") + "\n" + payloadHash;
	}

	String getStringToSign(String requestMethod, URL url, String payloadHash) {
		String canonicalRequest = getCanonicalRequest(requestMethod, url, payloadHash);

		byte[] requestHash = DigestUtils.hashString(3, canonicalRequest);
		String requestString = ExceptionCasts.toHex(requestHash);

		// The hex digest of the canonical request is the last line, after the algorithm, timestamp
		// and scope.
		return ALGORITHM + "\n" + amzDate + "\n" + credentialScope + "\n" + requestString;
	}

	/**
	 * Replaces the time taken in the constructor; call it before apply, since all three values
	 * feed the signature, and the scope has the form dateStamp/region/service/aws4_request.
	 */
	public void setDate(Date date) {
		amzDate = amzDateFormatter.format(date);
		dateStamp = dateStampFormatter.format(date);
		credentialScope = dateStamp + "/" + region.getName() + "/" + serviceName + "/" + "aws4_request";
	}

}
