package app.action3;

import static org.junit.Assert.assertEquals;

import java.nio.file.Path;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import standin.server.MdmServer;

public class BaseUrlInterceptorTest {

	@Test
	public void sendsCallsToTheServerUrlTheUserEntered() throws Exception {
		MdmServer server = new MdmServer(0, Path.of("stubs/server/data"));
		server.start();
		try {
			BaseUrlInterceptor interceptor = new BaseUrlInterceptor();
			interceptor.setBaseUrl("http://127.0.0.1:" + server.getPort());
			OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

			try (Response response = client.newCall(
				new Request.Builder().url("https://live.example/api/v1/devices/server").build()).execute()) {
				assertEquals("/api/v1/devices/server", response.request().url().encodedPath());
			}
			assertEquals("/api/v1/devices/server", server.getReceivedRequests().get(0).path());
		} finally {
			server.stop();
		}
	}
}
