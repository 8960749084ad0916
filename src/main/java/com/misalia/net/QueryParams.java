/*
 * Collects query parameters by name, with several values allowed per name, and renders them as a
 * URL query string that is cached until the next change. add appends a value and put replaces all
 * values for the name. An empty or null value removes the name entirely, and every mutation clears
 * the cache.
 */
package com.misalia.net;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryParams {
  private final Map<String, List<String>> params = new HashMap<String, List<String>>();
  private String cachedQuery;

  private void appendParams(StringBuilder builder, String name, List<String> values) {
    for (String value : values) {
      // The first pair gets '?' and later pairs get '&', so add("a","1") then add("a","2") renders
      // ?a=1&a=2; with no parameters the result is an empty string.
      if (builder.length() == 0) {
        builder.append('?');
      }
      else {
        builder.append('&');
      }

      builder.append(encode(name));
      builder.append('=');
      builder.append(encode(value));
    }
  }

  private String encode(String data) {
    try {
      // URLEncoder applies form encoding, so a space becomes '+' and '&' becomes %26.
      return URLEncoder.encode(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException("The configured charset is unsupported on the current platform.", e);
    }
  }

  public void add(String name, String value) {
    if (name == null) {
      throw new IllegalArgumentException("The specified argument cannot be null: fieldName");
    }

    if (TextUtils.isEmpty(value)) {
        remove(name);
        return;
    }

    List<String> values = params.get(name);

    if (values == null) {
      values = new ArrayList<String>();
      params.put(name, values);
    }

    values.add(value);
    cachedQuery = null;
  }

  public void remove(String name) {
    params.remove(name);
    cachedQuery = null;
  }

  public void put(String name, String value) {
    if (name == null) {
      throw new IllegalArgumentException("The specified argument cannot be null: fieldName");
    }

    if (TextUtils.isEmpty(value)) {
        remove(name);
        return;
    }

    List<String> values = new ArrayList<String>();
    values.add(value);
    params.put(name, values);
    cachedQuery = null;
  }

  /**
   * Counts distinct names, not values: the two values of a above give 1.
   */
  public int size() {
    return params.size();
  }

  public String toString() {
    if (cachedQuery == null) {
      StringBuilder builder = new StringBuilder();

      // HashMap iteration order is unspecified, so names may appear in a different order from the
      // one they were added in.
      for (String name : params.keySet()) {
        appendParams(builder, name, params.get(name));
      }

      cachedQuery = builder.toString();
    }

    return cachedQuery;
  }
}
