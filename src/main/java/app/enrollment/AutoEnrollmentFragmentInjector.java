package app.enrollment;

import dagger.MembersInjector;

import app.codec.RelutionRequestFactory;

import com.android.volley.RequestQueue;

/**
 * Fills the injected service and request queue fields directly.
 */
public abstract class AutoEnrollmentFragmentInjector implements MembersInjector<AutoEnrollmentFragment> {
    public static void injectService(AutoEnrollmentFragment fragment, RelutionRequestFactory service) {
        fragment.enrollmentService = service;
    }

    public static void injectRequester(AutoEnrollmentFragment fragment, RequestQueue requester) {
        fragment.requester = requester;
    }
}
