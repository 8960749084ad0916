/*
 * Dagger factory that builds a new PushTokenManager on each get from two providers.
 */
package app.policy;

import app.auth.SecurityStorage;

public final class PushTokenManagerFactory implements dagger.internal.Factory {
	private final javax.inject.Provider ownerProvider;
	private final javax.inject.Provider loaderProvider;

	public PushTokenManagerFactory(javax.inject.Provider ownerProvider, javax.inject.Provider loaderProvider) {
		this.ownerProvider = ownerProvider;
		this.loaderProvider = loaderProvider;
	}

	public static PushTokenManagerFactory create(javax.inject.Provider paramProvider1, javax.inject.Provider paramProvider2) {
		return new PushTokenManagerFactory(paramProvider1, paramProvider2);
	}

	/**
	 * Lets callers build a PushTokenManager, whose constructor is package-private, directly from
	 * its two dependencies.
	 */
	public static PushTokenManager newInstance(DeviceEnrollmentManager device_enrollment_manager,
											   SecurityStorage secure_storage_manager) {
		return new PushTokenManager(device_enrollment_manager, secure_storage_manager);
	}

	@Override
	public PushTokenManager get() {
		// Each get resolves both providers again; ownerProvider must yield a
		// DeviceEnrollmentManager and loaderProvider a SecurityStorage, or the casts throw
		// ClassCastException.
		return newInstance((DeviceEnrollmentManager) this.ownerProvider.get(),
			(SecurityStorage) this.loaderProvider.get());
	}
}
