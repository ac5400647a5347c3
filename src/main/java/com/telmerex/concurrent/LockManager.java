/*
 * Grants exclusive ownership of individual objects, checked by a random cookie. lock records a
 * cookie for the object in a map, waiting while another entry for that object exists; unlock
 * removes the entry only when given that same cookie. One ReentrantLock guards the map, and its
 * condition wakes waiters after each removal. Ownership belongs to the cookie, not to a thread, so
 * any thread holding the cookie may unlock. Keys are matched by equals and hashCode, so they must
 * not change while locked.
 */
package com.telmerex.concurrent;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lock manager
 * <p/>
 * Use a reentrant lock to safely perform exclusive operations on shared data.
 *
 * @param <T> Object to be attached with lock.
 */
abstract class LockManager<T> {
    private static final Logger LOG = LoggerFactory.getLogger(LockManager.class);

    public static final int DEFAULT_WAITING_TIME_MINUTES = 10;

    /**
     * Every locked resource has an "unlocking token" in this map. If an entry doesn't have a key,
     * it means it's "unlocked".
     */
    private final Map<T, Long> objectLocks = new HashMap<>();

    /**
     * Use this lock to safely manage the access to the objectLocks.
     */
    private final Lock lock = new ReentrantLock();

    /**
     * This condition is needed for subprocesses to be able to wait for a certain state to be established.
     * We notify waiting processes of state changes with this condition.
     */
    private final Condition lockReleased = lock.newCondition();

    /**
     * This random generator is used for creating lock credentials.
     */
    private final Random random = new SecureRandom();

    /**
     * Constructor is protected because this class is intended to have child implementations, not be
     * used as is.
     */
    protected LockManager() {
    }

    /**
     * Locks or waits for an unlock for the given object.
     * It guarantees a snapshot (consistent state) view of the object through the use of ReentrantLock.
     *
     * @param object Object to be locked.
     * @return Returns a long so unlock can be verified.
     */
    public final long lock(final T object) {
        if (object == null) {
            throw new IllegalArgumentException("Passed in a null.");
        }
        final long lockCookie = this.random.nextLong();
        try {
            // The ten-minute bound covers only getting the internal lock. The await loop below has
            // no timeout, so a caller can wait indefinitely for the holder to unlock.
            if (!lock.tryLock(DEFAULT_WAITING_TIME_MINUTES, TimeUnit.MINUTES)) {
                throw new SecurityException("Could not acquire lock for: " + object + " within " + DEFAULT_WAITING_TIME_MINUTES + " minute");
            }
            // await releases the internal lock while waiting, and signalAll wakes every waiter, so
            // each waiter must recheck the map because only one can take the freed entry. A second
            // lock on an object already held waits the same way, even from the thread that holds
            // it.
            while (this.objectLocks.containsKey(object)) {
                LOG.debug("{} already locked, awaiting signal.", object);
                this.lockReleased.await();
            }
            this.objectLocks.put(object, lockCookie);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupt signal detected");
        } finally {
            // tryLock can return false or be interrupted without the lock being held, and
            // unlocking then would throw IllegalMonitorStateException, so the lock is released
            // only when this thread owns it.
            if (((ReentrantLock) this.lock).isHeldByCurrentThread()) {
                this.lock.unlock();
            }
        }
        return lockCookie;
    }

    /**
     * Unlocks an object that was locked previously with this LockManager
     *
     * @param object       Object to be unlocked.
     * @param lockCookie   A long received from lock()
     */
    public final void unlock(final T object, final long lockCookie) {
        if (object == null) {
            throw new IllegalArgumentException("Passed in a null.");
        }
        this.lock.lock();
        try {
            // The map stores Long and lockCookie is a long, so == unboxes the stored value and
            // compares numbers, not references.
            if (this.objectLocks.get(object) != null && this.objectLocks.get(object) == lockCookie) {
                this.objectLocks.remove(object);
                this.lockReleased.signalAll();
            } else if (this.objectLocks.get(object) != null) {
                // On a wrong cookie the entry stays in place, so the object remains locked for its
                // real holder.
                throw new SecurityException("Invalid lockCookie is passed for: "+object);
            } else {
                throw new SecurityException("Lock is not found for: "+object);
            }
        } finally {
            this.lock.unlock();
        }
    }
}
