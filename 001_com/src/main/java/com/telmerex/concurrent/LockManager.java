package com.telmerex.concurrent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to synchronize based on an object (stringId, platformId, ...)
 */
abstract class LockManager<T> {

    /**
     * Hands out per-object exclusive locks guarded by one shared lock; the cookie from lock() must
     * be presented to unlock().
     */
    private static final Logger LOG = LoggerFactory.getLogger(LockManager.class);

    private final Map<T, Long> objectLocks = new HashMap<T, Long>();

    private final Lock lock = new ReentrantLock();

    private final Condition lockReleased = lock.newCondition();

    /**
     * Seeded with the creating thread's id, so cookies are predictable and not unique guarantees,
     * only a check against mismatched unlocks.
     */
    private final Random random = new Random(Thread.currentThread().getId());

    protected LockManager() {
    }

    /**
     * Locks for the specified object.
     *
     * @param obj The object to lock for.
     * @return The lock cookie, which should be later passed to unlock method.
     */
    public final long lock(T obj) {
        if (obj == null) {
            throw new IllegalArgumentException("Passed in a null.");
        }

        long lockCookie = random.nextLong();

        lock.lock();
        try {
            // Looped because signalAll wakes waiters for every object; each must re-check its own.
            while (objectLocks.containsKey(obj)) {
                LOG.debug("{} already locked, awaiting signal.", obj);
                lockReleased.await();
            }
            objectLocks.put(obj, lockCookie);
        } catch (InterruptedException ex) {
            // On interrupt the object is not locked, so no cookie is returned; the interrupt flag
            // is restored for the caller.
            LOG.info("Interrupted while awaiting signal.", ex);
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while awaiting lock for: " + obj, ex);
        } finally {
            lock.unlock();
        }
        return lockCookie;
    }

    /**
     * Unlocks an object.
     *
     * @param obj        The object to unlock.
     * @param lockCookie The lock cookie obtained from a previous call to lock method.
     */
    public final void unlock(T obj, long lockCookie) {
        if (obj == null) {
            throw new IllegalArgumentException("Passed in a null.");
        }

        lock.lock();
        try {
            // A wrong or stale cookie, or an object not locked, throws SecurityException and
            // leaves the map unchanged.
            if (!objectLocks.containsKey(obj) || objectLocks.get(obj).longValue() != lockCookie) {
                throw new SecurityException("Invalid lock for: " + obj);
            }

            objectLocks.remove(obj);

            //Now notify the waiting threads, as they may wait for different objects
            lockReleased.signalAll();
        } finally {
            lock.unlock();
        }
    }
}
