package pool;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

/**
 * A thread-safe (synchronized) version of the object pool (androidx Pools.SimplePool).
 * Acquiring and releasing are guarded by a shared lock.
 */
public class SyncObjectPool extends Pools.SimplePool<Object> {

    /**
     * Private lock object, so outside code cannot synchronize on it and block acquire or release;
     * both overrides hold this same lock.
     */
    private final Object lock = new Object();

    /**
     * Constructs a SyncObjectPool with the specified maximum size.
     *
     * @param maxSize the maximum number of objects in the pool
     */
    public SyncObjectPool(int maxSize) {
        super(maxSize);
    }

    /**
     * Attempts to release an object back into the pool.
     * This method is synchronized to ensure thread safety.
     *
     * @param instance the object to release
     * @return true if the object was successfully released, false otherwise
     */
    @Override
    public boolean release(@NonNull Object instance) {
        synchronized (lock) {
            // Holding the lock across the superclass call keeps a release from interleaving with
            // another thread's acquire or release.
            return super.release(instance);
        }
    }

    /**
     * Acquires an object from the pool.
     * This method is synchronized to ensure thread safety.
     *
     * @return an object from the pool
     */
    @Override
    public Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }
}
