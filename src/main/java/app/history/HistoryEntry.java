package app.history;

/**
 * A row of the HistoryEntry table. The app only ever removes these rows (by their Created value),
 * so the entity carries no fields of its own.
 */
public class HistoryEntry {
}
