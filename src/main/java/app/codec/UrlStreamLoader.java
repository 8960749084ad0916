/*
 * Image downloader whose network fetch opens a plain URL connection with the device headers added,
 * so image requests carry the same headers as the other device requests.
 */
package app.codec;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UrlStreamLoader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {
    private final RelutionRequestFactory connectionSetup;

    public UrlStreamLoader(Context ctx, RelutionRequestFactory setup) {
        super(ctx);
        this.connectionSetup = setup;
    }

    @Override
    protected InputStream getStreamFromNetwork(String resource, Object data) throws IOException {
        URLConnection conn = (HttpURLConnection) new URL(resource).openConnection();
        this.connectionSetup.addDeviceHeadersToConnection(conn);
        return conn.getInputStream();
    }
}
