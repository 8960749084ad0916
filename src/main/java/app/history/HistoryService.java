package app.history;

import app.action3.AppStateHolder;

import javax.inject.Inject;

/**
 * Sends the history of the actions (their states) that could not be sent before.
 */
public class HistoryService {

    private final AppStateHolder appStateHolder;

    @Inject
    public HistoryService(AppStateHolder appStateHolder) {
        this.appStateHolder = appStateHolder;
    }

    /**
     * Sends the pending action states to the server again.
     */
    public void upload() {
        appStateHolder.sendPending(false);
    }
}
