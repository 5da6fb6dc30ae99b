/*
 * Drives JMHandler's two queues: work sent to its background thread, named custom_thread, and work
 * sent to the main looper, each reaching the callback given to setHandleBack for that side. Each
 * test posts runnables and messages, removes some, and checks the shared done list for exactly
 * what ran, on which thread and in what order.
 */
package com.galnorix.xingle;

import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JMHandlerTest {
    /**
     * Synchronized because entries are added from the handler's thread as well as the test thread.
     */
    private final List<String> done = Collections.synchronizedList(new ArrayList<>());

    private Runnable record(String name) {
        return () -> done.add(name + "@" + Thread.currentThread().getName());
    }

    @Test
    public void threadWorkRunsOnItsOwnThreadAndRemovedWorkNever() throws Exception {
        JMHandler handler = new JMHandler();
        CountDownLatch last = new CountDownLatch(1);
        handler.setHandleBack(msg -> {
            done.add("what" + msg.what + "@" + Thread.currentThread().getName());
            if (msg.what == 9) last.countDown();
        }, null);
        // busy holds the background thread, so everything queued after it is still pending when
        // the removals run.
        CountDownLatch busy = new CountDownLatch(1), release = new CountDownLatch(1);
        handler.runnOnThread(() -> {
            record("busy").run();
            busy.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
        });
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        handler.runnOnThread(record("a"));
        handler.runnOnThread(record("b"));
        Runnable c = record("c");
        handler.runnOnThread(c);
        // c and message 8 are removed while still queued, so neither shows up.
        handler.removeFromThread(c);
        handler.toThread(8);
        handler.removeFromThread(8);
        handler.toThread(Message.obtain(null, 7));
        handler.toThread(9, 50);
        release.countDown();
        // Advances Robolectric's clock by 50 ms so the delayed message 9 comes due; its callback
        // then releases last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(last.await(5, TimeUnit.SECONDS));
        // Only busy, 7 and 9 are expected; a and b, though posted, leave no entry.
        assertEquals(Arrays.asList("busy@custom_thread", "what7@custom_thread", "what9@custom_thread"), done);
    }

    @Test
    public void uiWorkWaitsForTheMainLooperAndRemovedWorkNever() {
        JMHandler handler = new JMHandler();
        handler.setHandleBack(null, msg -> done.add("what" + msg.what + "@" + Thread.currentThread().getName()));
        String main = Looper.getMainLooper().getThread().getName();
        handler.runOnUi(record("a"));
        handler.runOnUi(record("b"));
        handler.toUi(Message.obtain(null, 3));
        handler.toUi(4, 1000);
        handler.removeFromUi(4);
        handler.toUi(Message.obtain(null, 5), 1000);
        handler.toUi(6);
        // Nothing runs until the main looper is idled.
        assertTrue(done.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Of the runnables only b appears, and the delayed 4 and 5 are not yet due.
        assertEquals(Arrays.asList("b@" + main, "what3@" + main, "what6@" + main), done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second the delayed 5 runs, but the removed 4 never does.
        assertEquals("what5@" + main, done.get(3));
        Runnable c = record("c");
        handler.runOnUi(c);
        handler.removeFromUi(c);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, done.size());
    }
}
