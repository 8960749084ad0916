/*
 * Dagger members injector for EmailEnrollmentFragment that assigns the request factory and the
 * Volley queue directly to the fragment's package-private fields, which onSubmit and onDestroyView
 * both use.
 */
package app.enrollment;

import dagger.MembersInjector;

import app.codec.RelutionRequestFactory;

import com.android.volley.RequestQueue;

public abstract class EmailEnrollmentFragmentInjector implements MembersInjector<EmailEnrollmentFragment> {
    public static void injectService(EmailEnrollmentFragment fragment, RelutionRequestFactory service) {
        fragment.enrollmentService = service;
    }

    public static void injectRequester(EmailEnrollmentFragment fragment, RequestQueue requester) {
        fragment.requester = requester;
    }
}
