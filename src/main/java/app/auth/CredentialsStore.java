/*
 * Contract for persisting, loading, clearing and deleting one Credentials record.
 */
package app.auth;

public interface CredentialsStore {

    void save(Credentials credentials);

    void clear();

    Credentials load();

    void delete();
}
