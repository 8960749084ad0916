package app.policy.service;

import app.sse.SseScheduler;

import javax.inject.Inject;

/**
 * Schedules the background work that keeps the server-sent-events connection checked.
 */
public class SseWorkManager {

    private final SseScheduler scheduler;

    @Inject
    public SseWorkManager(SseScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void schedule() {
        scheduler.ensureSseWorker();
    }
}
