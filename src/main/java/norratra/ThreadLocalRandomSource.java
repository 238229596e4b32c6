/*
 * Supplies random numbers from the calling thread's own ThreadLocalRandom. It fetches current() on
 * every call instead of caching it, so one instance can be shared by threads that each draw from
 * their own generator.
 */
package norratra;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource
extends PlatformRandomBase
{
    @Override
    public Random getRandom() {
        ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
        RuntimeChecks.checkExpressionNotNull(threadLocalRandom, "current()");
        return threadLocalRandom;
    }

    @Override
    public double nextDouble(double bound) {
        return ThreadLocalRandom.current().nextDouble(bound);
    }

    /**
     * Returns a value in [origin, bound); ThreadLocalRandom throws IllegalArgumentException when
     * origin is not below bound.
     */
    @Override
    public int nextInt(int origin, int bound) {
        return ThreadLocalRandom.current().nextInt(origin, bound);
    }

    @Override
    public long nextLong(long bound) {
        return ThreadLocalRandom.current().nextLong(bound);
    }

    @Override
    public long nextLong(long origin, long bound) {
        return ThreadLocalRandom.current().nextLong(origin, bound);
    }
}
