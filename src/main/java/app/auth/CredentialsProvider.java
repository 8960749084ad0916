/*
 * Contract for reading and replacing the current credentials holder.
 */
package app.auth;

import credentials.CredentialsHolder;

public interface CredentialsProvider
{
    CredentialsHolder getCredentials();

    void setCredentials(CredentialsHolder credentials);
}
