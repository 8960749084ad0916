/*
 * Records compliance history entries and hands them out for sending. Each add inserts a new entry
 * and schedules a history send 30 seconds later; getAndUpdate reads the entries in one state and
 * marks them with another inside a single transaction, and delete removes the given entries.
 */
package com.misalia.relution.model.entities.mdm;

import app.database.AppDatabase;

import com.misalia.relution.model.policies.ComplianceState;
import com.misalia.relution.services.TimerScheduler;

import app.sync.ViolationHistoryEntryEntityService;

import logging.Logger2;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * A collection of most prominent non compliance states, enter a log and get informed about the status on the container.
 */
public final class ViolationHistory {

    /**
     * Entry states passed to getAndUpdate and update as filter and target values.
     */
    public static final int STATE_NEW = 0;
    public static final int STATE_SENT = 1;

    private final AppDatabase appDatabase;
    private final ViolationHistoryEntryEntityService violationHistoryEntryEntityService;

    public ViolationHistory(final AppDatabase appDatabase,
                            final ViolationHistoryEntryEntityService violationHistoryEntryEntityService) {
        this.appDatabase = appDatabase;
        this.violationHistoryEntryEntityService = violationHistoryEntryEntityService;
    }

    /**
     * The status string is stored as given; the helpers below pass "INFO", "VIOLATED" or "NOTICE".
     */
    public void add(final String status, final ComplianceState state) {
        Logger2.d("History (%s): %s", status, state);
        final ViolationHistoryEntry entry = new ViolationHistoryEntry(status, state);

        this.violationHistoryEntryEntityService.insertEntry(entry);
        // Scheduled on every add, 30 seconds after this insert.
        TimerScheduler.scheduleComplianceHistorySend(30, TimeUnit.SECONDS, true);
    }

    public void addInfo(final String format, final Object... args) {
        add("INFO", new ComplianceState(format, args));
    }

    public void addViolation(final String format, final Object... args) {
        add("VIOLATED", new ComplianceState(format, args));
    }

    public void addWarning(final String format, final Object... args) {
        add("NOTICE", new ComplianceState(format, args));
    }

    public void delete(final Collection<ViolationHistoryEntry> entries) {
        this.violationHistoryEntryEntityService.deleteEntries(entries);
    }

    /**
     * The lookup and the state change run in one transaction, so they commit together; the
     * returned list holds the same entry objects, already carrying newState. Example:
     * getAndUpdate(STATE_NEW, STATE_SENT) returns the entries that were new, now marked sent.
     */
    public List<ViolationHistoryEntry> getAndUpdate(final int filterState, final int newState) {
        return this.appDatabase.runInTransaction((Callable<List<ViolationHistoryEntry>>) () -> {
            final List<ViolationHistoryEntry> updateHistory =
                    ViolationHistory.this.violationHistoryEntryEntityService.findByState(filterState);
            update(updateHistory, newState);
            return updateHistory;
        });
    }

    public void update(final Collection<ViolationHistoryEntry> entries, final int state) {
        for (final ViolationHistoryEntry entry : entries) {
            entry.setState(state);
        }
        // States are set in memory first, then written in one batch; an empty collection still
        // calls saveAll().
        this.violationHistoryEntryEntityService.updateEntries(entries);
    }
}
