package app.codec;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UrlStreamLoader extends P2.a_2 {
    private final RelutionRequestFactory connectionSetup;

    public UrlStreamLoader(Context ctx, RelutionRequestFactory setup) {
        super(ctx);
        this.connectionSetup = setup;
    }

    @Override
    protected InputStream h(String resource, Object data) throws IOException {
        URLConnection conn = (HttpURLConnection) new URL(resource).openConnection();
        this.connectionSetup.addDeviceHeadersToConnection(conn);
        return conn.getInputStream();
    }
}
