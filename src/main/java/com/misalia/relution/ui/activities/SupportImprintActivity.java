/*
 * Shows a bundled HTML imprint in a web view and sends any link the user follows to an external
 * app instead. onResume reads the raw resource, encodes it as base64 and loads it as a data URL.
 * ImprintWebViewClient lets only data URLs load and stops every other page start. When the
 * resource cannot be read, a placeholder replaces the web view. Tapping the subtitle opens the
 * open-source licenses list.
 */
package com.misalia.relution.ui.activities;

import app.auth.SecurityStorage;

import app.layout.ArticleDrawerBinding;

import app.kiosk2.BaseActivity;

import app.policy.SettingsStore;

import app.res.DrawableRes;
import app.res.RawRes;
import app.res.ResourceIds;

import app.packages.Toaster;

import logging.Logger2;

import util.IntentUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

public class SupportImprintActivity extends BaseActivity {

    private ArticleDrawerBinding binding;

    @Inject SecurityStorage preferenceStore;
    @Inject SettingsStore clientHelper;

    /**
     * Static, so it holds only the Context passed to it and no reference to the enclosing
     * activity.
     */
    private static class ImprintWebViewClient extends WebViewClient {

        private final Context context;

        ImprintWebViewClient(Context context) {
            this.context = context;
        }

        /**
         * Returns true only when some app can handle the view intent and it was started; false
         * makes the caller show a toast.
         */
        private boolean openExternalLink(String url) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                if (IntentUtils.isResolvable(context, browserIntent)) {
                    context.startActivity(browserIntent);
                    return true;
                }
            } catch (ActivityNotFoundException e) {
                Logger2.warn(e, "Unable to start activity: %s", url);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // An empty URL also takes this branch; it cannot be opened, so it gets the toast.
            if (TextUtils.isEmpty(url) || !url.startsWith("data:")) {
                if (!openExternalLink(url)) {
                    Toaster.showShortFormatted(ResourceIds.error_open_link);
                }
                // Links are opened outside, the web view keeps the imprint
                view.stopLoading();
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ArticleDrawerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);

        binding.webView.setWebViewClient(new ImprintWebViewClient(this));
        // Makes links inside the title text respond to taps.
        binding.titleView.setMovementMethod(LinkMovementMethod.getInstance());
        binding.subtitleView.setOnClickListener(this::onLicensesClicked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The imprint is reloaded on every resume.
        String imprintHtml = loadImprintHtml();
        if (imprintHtml != null) {
            // Base64 keeps characters such as '#' and '%' in the HTML from being read as URL
            // syntax by loadData; the resulting data: URL is the one the client lets through.
            String encodedHtml = Base64.encodeToString(imprintHtml.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING);
            binding.webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
        } else {
            showPlaceholder(DrawableRes.imprint_placeholder, ResourceIds.imprint_unavailable);
            binding.webView.setVisibility(View.GONE);
        }
    }

    void onLicensesClicked(View view) {
        startActivity(new Intent(this, OssLicensesMenuActivity.class));
    }

    /**
     * Copies the resource in 1024-byte chunks until read returns -1, then decodes the bytes as
     * UTF-8; an IOException yields null, which onResume shows as an unavailable imprint.
     */
    private String loadImprintHtml() {
        try (var input = getResources().openRawResource(RawRes.imprint);
             var output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            for (int len; (len = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, len);
            }
            return output.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // Reported to the caller as a missing imprint
        }
        return null;
    }
}
