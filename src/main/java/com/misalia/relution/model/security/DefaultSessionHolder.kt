/*
 * Keeps one current Session behind the instance lock and mirrors each change into a StateFlow for
 * observers. Each SecurityStorage override calls one synchronized private method, and each of
 * those methods ends in setSession. The credentials store is passed into every Session built here.
 * It is emptied by delete when the server URL changes and by clear when the session is
 * invalidated.
 */
package com.misalia.relution.model.security

import app.auth.Credentials
import app.auth.CredentialsStore
import app.auth.SecurityStorage
import logging.Logger2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DefaultSessionHolder(
    private val credentialHolder: CredentialsStore
) : SecurityStorage {

    @Volatile
    private var session: Session? = null
    /**
     * Starts at null and holds the same value as session, because setSession is the only writer of
     * both.
     */
    private val sessionFlow = MutableStateFlow<Session?>(null)

    @Synchronized
    private fun resetSession(serverUrl: String) {

        credentialHolder.delete()

        val newSession = Session(credentialHolder)
        newSession.setOffline(false)
        newSession.setUserUuid(null)
        newSession.setServerUrlUnsynced(serverUrl)

        setSession(newSession)
    }

    @Synchronized
    private fun getOrCreateSession(): Session {
        // Returns the existing session if there is one. Otherwise it builds one from the
        // credentials store and publishes it, so repeated calls return the same instance until it
        // is replaced or dropped.
        return session ?: Session(credentialHolder).also { setSession(it) }
    }

    @Synchronized
    private fun createSession(cred: Credentials): Session {
        val newSession = Session(cred, credentialHolder)
        setSession(newSession)
        return newSession
    }

    /**
     * Makes sure that any existing session is purged and the credentials are wiped.
     */
    @Synchronized
    private fun invalidateSession() {
        // The stored credentials are always cleared; the session fields are reset only when a
        // session exists.
        credentialHolder.clear()
        // The fields are reset and saved before the session is dropped, so the persisted copy has
        // no user UUID and is not offline.
        if (session == null) return

        session?.setOffline(false)
        session?.setUserUuid(null)
        session?.save()
        setSession(null)

        Logger2.instance.info("Session invalidated")
    }

    @Synchronized
    private fun clearEnrollmentState() {
        Logger2.instance.debug("Prepare enrollment, remove old session information")

        session?.setEnrollmentUuid(null)
        session?.isFirstLogin = true
        session?.setDeviceUuid(null)
        session?.setAppSecret(null)

        val preferences = session?.preferences
        val editor = preferences?.edit()
        // The in-memory resets above would leave these stored keys in the preferences, so they are
        // removed here as well.
        editor?.remove("com.misalia.relution.model.security.Session.mEnrollmentUuid")
        editor?.remove("com.misalia.relution.model.security.Session.mIsFirstLogin")
        editor?.remove("com.misalia.relution.model.security.Session.mDeviceUuid")
        editor?.remove("com.misalia.relution.model.security.Session.mAppSecret")
        editor?.apply()
    }

    /**
     * Drops the current session.
     */
    @Synchronized
    private fun clearSession() {
        // Unlike invalidateSession, this leaves the credentials and the stored session fields
        // untouched; observers of the flow only see null.
        setSession(null)
    }

    @Synchronized
    private fun restoreSession(session: Session) {
        setSession(session)
    }

    /**
     * Not synchronized itself, but every caller is a synchronized method, so the field and the
     * flow are updated together under the instance lock.
     */
    private fun setSession(newSession: Session?) {
        session = newSession
        sessionFlow.value = newSession
    }

    override fun clear() {
        invalidateSession()
    }

    override fun initialize() {
        clearEnrollmentState()
    }

    /**
     * Saves the given session and makes it the current one.
     */
    override fun saveCredentials(session: Session) {
        session.save()
        restoreSession(session)
    }

    override fun getSecureStorage(): StateFlow<Session?> {
        return sessionFlow
    }

    override fun loadCredentials(): Session {
        return getOrCreateSession()
    }

    /**
     * Drops the current session.
     */
    override fun wipe() {
        clearSession()
    }

    override fun updateCredentials(credentials: Credentials): Session {
        return createSession(credentials)
    }

    override fun setServerUrl(serverUrl: String) {
        resetSession(serverUrl)
    }

}
