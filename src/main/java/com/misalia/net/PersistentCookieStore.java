/*
 * Keeps cookies in an in-memory java.net cookie store and mirrors it to private SharedPreferences
 * as one JSON string under the key cookies. The constructor loads saved cookies before any other
 * call. Each successful add or remove rewrites the whole snapshot through Gson, and removeAll
 * deletes the key. Reads go straight to the in-memory store and only add debug logging, and writes
 * use apply, so saving to disk is asynchronous.
 */
package com.misalia.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import logging.Logger2;

public class PersistentCookieStore implements CookieStore {
  private final SharedPreferences prefs;
  private final CookieStore cookieStore;
  private final Gson gson;

  public PersistentCookieStore(Context context, Gson gson) {
    this.prefs = context.getSharedPreferences("persistentCookieStorage", Context.MODE_PRIVATE);
    // Taking the store from a new CookieManager gives the default in-memory implementation that
    // every method delegates to.
    this.cookieStore = new CookieManager().getCookieStore();
    this.gson = gson;

    loadCookies();
  }

  private void clearCookies() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove("cookies");
    editor.apply();
  }

  private void loadCookies() {
    String data = prefs.getString("cookies", null);
    // A missing or empty value means nothing was saved, so loading is skipped.
    if (!TextUtils.isEmpty(data)) {
      CookieData storage = gson.fromJson(data, CookieData.class);
      for (CookieData.DomainCookies domainCookies : storage.domains) {
        for (HttpCookie cookie : domainCookies.cookies) {
          try {
            // A cookie the store rejects with NullPointerException is skipped, so one bad entry
            // does not stop the rest from loading.
            cookieStore.add(domainCookies.uri, cookie);
          }
          catch (NullPointerException ignored) {
          }
        }
      }
    }
  }

  private void saveCookies() {
    CookieData storage = new CookieData();

    // Each URI becomes one entry paired with the cookies returned for it, so the snapshot matches
    // the store's current contents.
    for (URI uri : cookieStore.getURIs()) {
      CookieData.DomainCookies domainCookies = new CookieData.DomainCookies(uri, cookieStore.get(uri));
      storage.domains.add(domainCookies);
    }

    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("cookies", gson.toJson(storage));
    editor.apply();
  }

  @Override
  public void add(URI uri, HttpCookie cookie) {
    Logger2.debug("Add cookie %s for %s", cookie.getName(), uri);
    cookieStore.add(uri, cookie);
    saveCookies();
  }

  @Override
  public List<HttpCookie> get(URI uri) {
    Logger2.debug("Get cookies for %s", uri);
    List<HttpCookie> cookies = cookieStore.get(uri);
    for (HttpCookie cookie : cookies) {
      Logger2.debug("Got cookie %s for %s", cookie.getName(), uri);
    }
    return cookies;
  }

  @Override
  public List<HttpCookie> getCookies() {
    Logger2.debug("Get all the cookies");
    List<HttpCookie> cookies = cookieStore.getCookies();
    for (HttpCookie cookie : cookies) {
      Logger2.debug("Got cookie %s", cookie.getName());
    }
    return cookies;
  }

  @Override
  public List<URI> getURIs() {
    return cookieStore.getURIs();
  }

  @Override
  public boolean remove(URI uri, HttpCookie cookie) {
    if (cookieStore.remove(uri, cookie)) {
      Logger2.debug("Removed cookie %s for %s", cookie.getName(), uri);
      saveCookies();
      return true;
    }
    else {
      return false;
    }
  }

  @Override
  public boolean removeAll() {
    if (cookieStore.removeAll()) {
      Logger2.debug("Removed all cookies");
      // Removing the saved key, rather than writing an empty snapshot, leaves loadCookies nothing
      // to restore.
      clearCookies();
      return true;
    }
    else {
      return false;
    }
  }
}
