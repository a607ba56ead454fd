/*
 * Checks that a SyncObjectPool of size 2 gives null when empty and accepts only two releases, and
 * that eight threads racing on acquire never receive the same pooled object twice.
 */
package pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SyncObjectPoolTest {

    @Test
    public void keepsUpToItsSizeAndHandsEachObjectOutOnce() throws Exception {
        SyncObjectPool pool = new SyncObjectPool(2);
        Object a = new Object();
        assertNull(pool.acquire());
        assertTrue(pool.release(a));
        assertTrue(pool.release(new Object()));
        assertFalse(pool.release(new Object()));
        // A set of size 2 proves the two acquired objects are distinct, which also leaves the pool
        // empty.
        assertEquals(2, Set.of(pool.acquire(), pool.acquire()).size());

        Set<Object> handedOut = ConcurrentHashMap.newKeySet();
        // The pool now holds only a, so one thread should get it and the other seven get null.
        pool.release(a);
        Thread[] threads = new Thread[8];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(() -> {
                Object o = pool.acquire();
                if (o != null) {
                    // A second hand-out of the same object would make add return false.
                    assertTrue(handedOut.add(o));
                }
            });
            threads[i].start();
        }
        for (Thread t : threads) {
            t.join();
        }
        assertEquals(Set.of(a), handedOut);
    }
}
