/*
 * Drives login against the server as a chain of queued Volley requests, where each listener starts
 * the next step from its response. A fresh login runs login, then locales, then settings;
 * re-checking a stored session runs authorization, then locales, then settings. After settings, an
 * enrolled session completes at once; otherwise open enrollments are fetched first. Every
 * successful path ends in completeLogin, which saves the credentials and session through the
 * holders and posts the result. Each listener carries the credentials and session it was created
 * with, and the auth listeners turn terms, 401 and connection errors into events or a local
 * completion.
 */
package com.misalia.relution.model.security

import app.action3.ValueCallback
import app.auth.Credentials
import credentials.CredentialsHolderImpl
import app.auth.CredentialsProvider
import app.auth.CredentialsStore
import app.auth.SecurityListener
import app.auth.SecurityStorage
import org.greenrobot.eventbus.EventBus
import app.codec.RelutionRequestFactory
import app.events.AppEvent
import app.events.TermsEvent
import logging.Logger2
import app.mdm.policy.ServerVersion
import app.packages.Callbacks
import app.packages.ErrorMessages
import app.packages.ThrowableUtils
import app.policy.DeviceManager
import app.policy.NetworkManager
import app.policy.SettingsStore as SettingsCache
import app.request.RelutionRequest
import app.res.ResourceIds
import com.android.volley.NoConnectionError
import com.android.volley.RequestQueue
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.misalia.relution.MdmApplication
import com.misalia.relution.net.ResponseError
import com.misalia.relution.net.responses.AuthenticationResponse
import com.misalia.relution.net.responses.AuthorizationResponse
import com.misalia.relution.net.responses.BaseResponse
import com.misalia.relution.net.responses.LocaleResponse
import com.misalia.relution.net.responses.OpenEnrollmentResponse
import com.misalia.relution.net.responses.OpenTermsResponse
import com.misalia.relution.net.responses.SettingsResponse
import java.net.ConnectException

class SessionManager(
    private val requestQueue: RequestQueue,
    private val credentialHolder: CredentialsStore,
    private val sessionHolder: SecurityStorage,
    private val permissionHolder: CredentialsProvider,
    private val policyManager: DeviceManager,
    private val settingsManager: SettingsCache,
    private val networkManager: NetworkManager,
    private val requestFactory: RelutionRequestFactory,
) : SecurityListener {

    /**
     * Shared base for the step listeners. It holds the credentials and session of one login
     * attempt and, on any error, logs it and posts the VolleyError on the default EventBus.
     */
    private abstract class BaseRequestListener(
        private val credentials: Credentials,
        private val session: Session,
        private val sessionHolder: SecurityStorage,
    ) : RelutionRequest.ResponseCallback<Any?> {
        fun getSession(): Session = session
        fun getCredentials2(): Credentials = credentials
        fun getSessionHolder(): SecurityStorage = sessionHolder

        override fun onErrorResponse(error: VolleyError) {
            Logger2.instance.error(error)
            EventBus.getDefault().post(error)
        }
    }

    private inner class AuthenticationListener(
        cred: Credentials,
        session: Session,
        sessionHolder: SecurityStorage,
    ) : AuthRequestListener(cred, session, sessionHolder) {

        override fun onResponse(response: Any?) {
            handleAuthentication(response as AuthenticationResponse)
        }

        fun handleAuthentication(
            response: AuthenticationResponse,
        ) {
            // isVersionSupported returns true when the server header parses older than 4.0, so
            // this branch stops the chain and reports a ServerVersionException instead of applying
            // the response.
            if (isVersionSupported(response)) {
                handleVersionMismatch(response)
                return
            }

            // The response is applied only after the version check, to the session this listener
            // carries; the locales step then runs with that same session.
            getSession().applySessionResponse(response)

            requestLocales(getCredentials2(), getSession())
        }

        /**
         * Both auth listeners retry by completing the login locally with their credentials and the
         * session the holder now returns, not by sending the request again.
         */
        override fun retryRequest(session: Session) {
            completeLogin(getCredentials2(), session)
        }
    }

    companion object {
        private const val HEADER_RELUTION_VERSION = "X-Relution-Version"
    }

    /**
     * Entry point of a fresh login: it posts the authenticate step count, then queues the login
     * request, whose response goes to AuthenticationListener.
     */
    private fun requestLogin(
        credentials: Credentials,
        session: Session,
    ) {
        val listener = AuthenticationListener(credentials, session, sessionHolder)
        val request = requestFactory.login(credentials, listener)
        AppEvent.postCount(ResourceIds.login_step_authenticate)
        // Each step attaches its session to the request under the same tag key.
        request.putExtra("com.misalia.relution.constants.TAG_SESSION", session)
        // Reset session before login request.
        MdmApplication.getInstance().resetSession()
        requestQueue.add(request)
    }

    /**
     * Re-checks an existing session. It posts the same authenticate step count as login, but the
     * credentials are only needed by the listener, which passes them on.
     */
    private fun requestAuthorization(
        credentials: Credentials,
        session: Session,
    ) {
        val listener = AuthorizationListener(credentials, session, sessionHolder)
        val request = requestFactory.fetchCurrentAuthorization(listener)
        AppEvent.postCount(ResourceIds.login_step_authenticate)
        request.putExtra("com.misalia.relution.constants.TAG_SESSION", session)
        requestQueue.add(request)
    }

    private inner class AuthorizationListener(
        cred: Credentials,
        session: Session,
        sessionHolder: SecurityStorage,
    ) : AuthRequestListener(cred, session, sessionHolder) {

        override fun retryRequest(session: Session) {
            completeLogin(getCredentials2(), session)
        }

        override fun onResponse(response: Any?) {
            handleAuthorization(response as AuthorizationResponse)
        }

        fun handleAuthorization(response: AuthorizationResponse) {
            if (isVersionSupported(response)) {
                handleVersionMismatch(response)
                return
            }
            getSession().applySessionResponse(response)

            requestLocales(getCredentials2(), getSession())
        }
    }

    private inner class LocalesListener(
        cred: Credentials,
        session: Session,
        sessionHolder: SecurityStorage,
    ) : BaseRequestListener(cred, session, sessionHolder) {

        override fun onResponse(response: Any?) {
            handleLocales(response as LocaleResponse)
        }

        fun handleLocales(response: LocaleResponse) {
            // The locale result is written into the session before settings are fetched, so the
            // later steps see it.
            getSession().updateLocale(response)
            requestSettings(getCredentials2(), getSession())
        }
    }

    private fun requestLocales(
        credentials: Credentials,
        session: Session,
    ) {
        val listener = LocalesListener(credentials, session, sessionHolder)
        val request = requestFactory.fetchLocaleSettings(session, listener)
        AppEvent.postCount(ResourceIds.login_step_locales)
        request.putExtra("com.misalia.relution.constants.TAG_SESSION", session)
        requestQueue.add(request)
    }

    private inner class OpenEnrollmentListener(
        cred: Credentials,
        session: Session,
        sessionHolder: SecurityStorage,
    ) : BaseRequestListener(cred, session, sessionHolder) {

        override fun onResponse(response: Any?) {
            handleOpenEnrollments(response as OpenEnrollmentResponse)
        }

        fun handleOpenEnrollments(response: OpenEnrollmentResponse) {
            getSession().updateOpenEnrollment(response)
            // Reached only for sessions without an enrollment; once the open enrollments are
            // stored in the session, the login completes with it.
            completeLogin(getCredentials2(), getSession())
        }
    }

    private fun requestOpenEnrollments(
        credentials: Credentials,
        session: Session,
    ) {
        val listener = OpenEnrollmentListener(credentials, session, sessionHolder)
        val request = requestFactory.fetchOpenEnrollments(session, listener)
        AppEvent.postCount(ResourceIds.login_step_open_enrollments)
        request.putExtra("com.misalia.relution.constants.TAG_SESSION", session)
        requestQueue.add(request)
    }

    private inner class SettingsListener(
        cred: Credentials,
        session: Session,
        sessionHolder: SecurityStorage,
    ) : BaseRequestListener(cred, session, sessionHolder), ValueCallback<Any> {
        /**
         * Counts onValue calls on this listener. Both settings fetches get the same instance, and
         * only the second call moves the login on, so a single report does not finish it.
         */
        private var failedAttempts = 0

        override fun onResponse(response: Any?) {
            handleSettings(response as SettingsResponse)
        }

        fun handleSettings(response: SettingsResponse) {
            // A settings response is stored and moves the login on at once, without consulting the
            // counter.
            settingsManager.storeResponse(response)
            applySettingsAndFinish()
        }

        override fun onValue(value: Any) {
            failedAttempts++
            if (failedAttempts == 2) {
                applySettingsAndFinish()
            }
        }

        private fun applySettingsAndFinish() {
            // If enrolled, the compliance state is cleared and re-checked before completing. If
            // not enrolled, the open enrollments step runs first and completes from its own
            // listener.
            if (getSession().hasEnrollment()) {
                policyManager.clearComplianceState()
                policyManager.checkCompliance()
                completeLogin(getCredentials2(), getSession())
            } else {
                requestOpenEnrollments(getCredentials2(), getSession())
            }
        }
    }

    private fun requestSettings(
        credentials: Credentials,
        session: Session,
    ) {
        AppEvent.postCount(ResourceIds.login_step_settings)
        val settingsListener = SettingsListener(credentials, session, sessionHolder)
        settingsManager.fetchMdm(session, settingsListener)
        settingsManager.fetchCustomizing(session, settingsListener)
    }


    private abstract class AuthRequestListener(
        credentials: Credentials,
        session: Session,
        sessionHolder: SecurityStorage,
    ) : BaseRequestListener(credentials, session, sessionHolder) {

        /**
         * Matches NoConnectionError, TimeoutError and ServerError by class, and is used only for
         * the retry decision on a logged-in session.
         */
        private fun isConnectionFailure(error: VolleyError): Boolean {
            return when (error) {
                is NoConnectionError, is TimeoutError, is ServerError -> true
                else -> false
            }
        }

        protected fun isVersionSupported(response: BaseResponse): Boolean {
            val version =
                ServerVersion.parse(
                    response.getHeader(
                        HEADER_RELUTION_VERSION
                    )
                )

            return version.isOlderThan("4.0")
        }

        protected fun handleVersionMismatch(
            response: BaseResponse
        ) {
            val serverVersion =
                response.getHeader(HEADER_RELUTION_VERSION) ?: "<none>"

            val versionException =
                ServerVersionException(
                    "4.0",
                    serverVersion
                )

            // super here is BaseRequestListener's handler, so a version mismatch is only logged
            // and posted and never reaches the 451, 401 or retry branches below.
            super.onErrorResponse(VolleyError(versionException))
        }

        protected abstract fun retryRequest(session: Session)

        override fun onErrorResponse(error: VolleyError) {

            // A 451 status carries an open terms response. It is posted as a TermsEvent with these
            // credentials, and the error itself is neither logged nor posted.
            if (ErrorMessages.hasStatusOfType(
                    error,
                    ResponseError::class.java,
                    451
                )
            ) {
                val details =
                    (error as ResponseError).response as OpenTermsResponse
                val termsEvent = TermsEvent(
                    getCredentials2(),
                    details
                )
                EventBus.getDefault().post(termsEvent)
                return
            }

            // Pure connectivity failures on a session that is not logged in are reported and never
            // retried.
            if (ThrowableUtils.matchesTypes(
                    error,
                    NoConnectionError::class.java,
                    ConnectException::class.java
                ) && !getSessionHolder().loadCredentials().isLoggedIn
            ) {
                super.onErrorResponse(error)
                return
            }

            // This is checked after the connectivity branch. A 401 posts a passcode request
            // without logging or posting the error.
            if (ErrorMessages.hasStatus(
                    error,
                    401
                )
            ) {
                // The server does not consider us as logged in anymore.
                AppEvent.postPasscodeRequest()
                return
            }

            // Connection and server errors on a logged-in session still complete the login.
            val session = getSessionHolder().loadCredentials()
            if (isConnectionFailure(error) && session.isLoggedIn) {
                // Example: a TimeoutError while the holder's session isLoggedIn completes the
                // login with that session. The same error on a logged-out session falls through to
                // the base handler.
                retryRequest(session)
            } else {
                super.onErrorResponse(error)
            }
        }
    }

    /**
     * Logs out at the server when online and invalidates the local session.
     */
    override fun onRequest(listener: RelutionRequest.ResponseCallback<*>) {
        if (networkManager.isOnline) {
            val request = requestFactory.logout(listener)
            requestQueue.add(request)
        } else {
            Logger2.instance.warn("Can't log out, device is offline")
            Callbacks.notifyError(listener)
        }
        // The local session is invalidated in both branches right after the logout is queued or
        // the error reported, without waiting for the server's answer.
        sessionHolder.clear()
    }

    /**
     * Continue the login process after making sure that the stored credentials are still good.
     */
    override fun onLocked() {
        val session = sessionHolder.loadCredentials()
        onCredentialsChanged(session)
    }

    /**
     * Starts the login process with the given credentials.
     */
    override fun onCredentialsLoaded(cred: Credentials) {
        // updateCredentials makes a new Session for these credentials the current one, and the
        // login request is then built with it.
        val currentSession = sessionHolder.updateCredentials(cred)
        requestLogin(cred, currentSession)
    }

    /**
     * Requests the current authorization for an enrolled or logged-in session,
     * otherwise posts a passcode request.
     */
    override fun onCredentialsChanged(session: Session) {
        // A session with neither an enrollment nor a login cannot be re-checked, so a passcode is
        // requested. Otherwise the stored credentials go with the authorization request.
        if (!session.hasEnrollment() && !session.isLoggedIn) {
            AppEvent.postPasscodeRequest()
        } else {
            val credentials = credentialHolder.load()
            requestAuthorization(credentials, session)
        }
    }

    /**
     * Stores the credentials and the session, updates the permission holder and
     * posts the login result.
     */
    private fun completeLogin(
        credentials: Credentials?,
        session: Session,
    ) {
        AppEvent.postCount(ResourceIds.login_step_complete)
        if (credentials != null) {
            // A null credentials value leaves the stored credentials as they are.
            credentialHolder.save(credentials)
        }
        // The session is marked refreshed before it is saved and made current, so the saved copy
        // carries that state.
        session.markRefreshed()

        // Save the credentials.
        sessionHolder.saveCredentials(session)

        // The permission holder gets a new wrapper around this session on each completion.
        permissionHolder.credentials = CredentialsHolderImpl(session)
        AppEvent.postPasscodeResult(session)
    }
}
