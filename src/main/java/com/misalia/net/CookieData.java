/*
 * Gson model for persisted cookies: a list of entries, each pairing a URI with its cookies, under
 * the JSON keys domains, uri and cookies.
 */
package com.misalia.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

class CookieData {
  /**
   * Starts empty, so a fresh instance can be filled before serialization.
   */
  @SerializedName("domains")
  @Expose
  final List<DomainCookies> domains = new ArrayList<DomainCookies>();

  static class DomainCookies {
    DomainCookies(URI uri, List<HttpCookie> cookies) {
      this.uri = uri;
      this.cookies = cookies;
    }

    @SerializedName("uri")
    @Expose
    public final URI uri;

    @SerializedName("cookies")
    @Expose
    final List<HttpCookie> cookies;
  }
}
