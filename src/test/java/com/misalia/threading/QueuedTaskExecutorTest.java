package com.misalia.threading;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueuedTaskExecutorTest {

	@Test
	public void aRunningFutureCancelledByItsTagIsInterrupted() throws Exception {
		ExecutorService threads = Executors.newSingleThreadExecutor();
		QueuedTaskExecutor queue = new QueuedTaskExecutor(threads, "test");
		CountDownLatch started = new CountDownLatch(1);
		CountDownLatch interrupted = new CountDownLatch(1);
		FutureTask<Void> download = new FutureTask<>(() -> {
			started.countDown();
			try {
				Thread.sleep(10_000);
			} catch (InterruptedException e) {
				interrupted.countDown();
			}
			return null;
		});
		queue.enqueue(download, "tag");
		assertTrue(started.await(5, TimeUnit.SECONDS));

		queue.cancel((Object) "tag");
		assertTrue(download.isCancelled());
		assertTrue(interrupted.await(5, TimeUnit.SECONDS));
		threads.shutdownNow();
	}
}
