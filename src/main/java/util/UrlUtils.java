package util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * Static URL helpers. Server URLs are kept as {@code scheme://authority[/path]} without a trailing
 * slash; HTTPS is the default scheme.
 */
public abstract class UrlUtils {

    private static final String DEFAULT_SCHEME = "https://";

    /**
     * Joins the parts with exactly one slash between each two; null and empty parts are skipped.
     * For example ("https://", "host") gives "https://host" and ("api/v1", "/devices") gives
     * "api/v1/devices".
     */
    public static String join(CharSequence... parts) {
        StringBuilder builder = new StringBuilder();
        for (CharSequence part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            String text = part.toString();
            if (builder.length() > 0) {
                boolean endsWithSlash = builder.charAt(builder.length() - 1) == '/';
                boolean startsWithSlash = text.charAt(0) == '/';
                if (endsWithSlash && startsWithSlash) {
                    text = text.substring(1);
                } else if (!endsWithSlash && !startsWithSlash) {
                    builder.append('/');
                }
            }
            builder.append(text);
        }
        return builder.toString();
    }

    public static String joinPath(String... parts) {
        return join(parts);
    }

    /**
     * Appends the name as last path segment of the URL.
     */
    public static String appendQuery(String url, String name) {
        return join(url, name);
    }

    /**
     * True for text that starts with "http://" or "https://".
     */
    public static boolean isUrl(String text) {
        return URLUtil.isNetworkUrl(text);
    }

    /**
     * Puts the scheme in front of an address that has none; an empty address is returned as it
     * is.
     */
    public static String withDefaultScheme(String scheme, String address) {
        if (TextUtils.isEmpty(address) || address.contains("://")) {
            return address;
        }
        return scheme + address;
    }

    /**
     * Adds "https://" when the URL has no scheme and removes trailing slashes. Null stays null.
     */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        return StringUtils.trimEnd(withDefaultScheme(DEFAULT_SCHEME, url.trim()), '/');
    }

    public static String normalizeUrl(String url) {
        return normalize(url);
    }

    /**
     * The URL as shown to the user: without the default "https://" scheme and trailing slashes.
     * Other schemes are kept, so {@link #normalize(String)} gives the same URL back.
     */
    public static String formatForDisplay(String url) {
        if (url == null) {
            return null;
        }
        String text = StringUtils.trimEnd(url.trim(), '/');
        if (text.regionMatches(true, 0, DEFAULT_SCHEME, 0, DEFAULT_SCHEME.length())) {
            text = text.substring(DEFAULT_SCHEME.length());
        }
        return text;
    }

    public static String format(String url) {
        return formatForDisplay(url);
    }

    /**
     * The URL without its scheme and trailing slashes, for example "mail.example.com/eas".
     */
    public static String toServerAddress(String url) {
        if (url == null) {
            return null;
        }
        String text = StringUtils.trimEnd(url.trim(), '/');
        int schemeEnd = text.indexOf("://");
        return schemeEnd >= 0 ? text.substring(schemeEnd + 3) : text;
    }

    /**
     * The scheme and authority of the URL, for example "https://host:8443" for
     * "https://host:8443/api/v1/x".
     */
    public static String extractBaseUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }

    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    public static String getPath(String url) {
        return url == null ? null : Uri.parse(url).getEncodedPath();
    }
}
