/*
 * Injects three dependencies into ComplianceInfoActivity by direct field assignment: a
 * ComplianceProvider into accountRepository, a RelutionRequestFactory into authApi and a Volley
 * RequestQueue into requestQueue. The setters are independent, validate nothing and pass null
 * through unchanged.
 */
package com.misalia.relution.ui.activities;

import app.codec.RelutionRequestFactory;

import app.status2.ComplianceProvider;

import com.android.volley.RequestQueue;

import dagger.MembersInjector;

public abstract class ComplianceInfoActivityInjector implements MembersInjector<ComplianceInfoActivity> {

    public static void injectComplianceRepository(ComplianceInfoActivity instance, ComplianceProvider complianceRepository) {
        instance.accountRepository = complianceRepository;
    }

    public static void injectAccountRepository(ComplianceInfoActivity instance, RelutionRequestFactory accountRepository) {
        instance.authApi = accountRepository;
    }

    public static void injectRequestQueue(ComplianceInfoActivity instance, RequestQueue requestQueue) {
        instance.requestQueue = requestQueue;
    }
}
