/*
 * Pairs a SQL string with a step that binds its arguments to a statement.
 */
package app.sqlite;

public interface SqlQuery {
    String getSql();
    void bindTo(StatementBinder statement);

}
