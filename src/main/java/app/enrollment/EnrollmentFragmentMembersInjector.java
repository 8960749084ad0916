/*
 * Static setters in Dagger MembersInjector form that assign EnrollmentFragment's package-private
 * and protected dependency fields. Each setter writes one field directly, with no checks, and they
 * can run in any order. All of them must run before the fragment submits a login or handles a 451
 * response, because those paths use the queue, the factory, the device objects and the term cache.
 */
package app.enrollment;

import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.policy.DevicePolicyHelper;
import app.policy.NetworkManager;
import com.android.volley.RequestQueue;
import storage.KeyValueStore;

import dagger.MembersInjector;

public abstract class EnrollmentFragmentMembersInjector implements MembersInjector<EnrollmentFragment> {

	public static void injectDeviceRepository(EnrollmentFragment instance, DevicePolicyHelper arg) {
		instance.deviceRepository = arg;
	}

	public static void injectSecurityPolicy(EnrollmentFragment instance, NetworkManager arg) {
		instance.securityPolicy = arg;
	}

	public static void injectEnrollmentService(EnrollmentFragment instance, RelutionRequestFactory arg) {
		instance.enrollmentService = arg;
	}

	public static void injectRequestQueue(EnrollmentFragment instance, RequestQueue arg) {
		instance.requestQueue = arg;
	}

	public static void injectDeviceInfo(EnrollmentFragment instance, SecurityStorage arg) {
		instance.deviceInfo = arg;
	}

	public static void injectTermCache(EnrollmentFragment instance, KeyValueStore arg) {
		instance.termCache = arg;
	}

}
