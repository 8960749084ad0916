package app.codec;

import static org.junit.Assert.assertEquals;

import app.mdm.policy.ServerVersion;
import org.junit.Test;

public class ScopedValueStoreTest {

	@Test
	public void picksTheRouteOfTheNewestVersionTheServerSupports() {
		ScopedValueStore routes = new ScopedValueStore();
		routes.register("withdraw", ServerVersion.parse("5.0"), "api/v1", "devices", "{deviceUuid}", "withdraw");
		routes.register("withdraw", ServerVersion.parse("5.11"), "api/device/v1", "currentDevice", "androidClassic", "withdraw");

		assertEquals("api/v1/devices/{deviceUuid}/withdraw",
			routes.getEndpoint(ServerVersion.parse("5.10.3"), "withdraw", "legacy"));
		assertEquals("api/device/v1/currentDevice/androidClassic/withdraw",
			routes.getEndpoint(ServerVersion.parse("6.2"), "withdraw", "legacy"));
		assertEquals("legacy/withdraw",
			routes.getEndpoint(ServerVersion.parse("4.9"), "withdraw", "legacy", "withdraw"));
		assertEquals("api/v1/other",
			routes.getEndpoint(ServerVersion.parse("6.2"), "other", "api/v1", "other"));
	}
}
