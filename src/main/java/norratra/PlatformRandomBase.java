package norratra;

import java.util.Random;

/**
 * A random source backed by a java.util.Random (ThreadLocalRandomSource).
 */
public abstract class PlatformRandomBase {
    public abstract Random getRandom();

    public abstract double nextDouble(double bound);

    public abstract int nextInt(int origin, int bound);

    public abstract long nextLong(long bound);

    public abstract long nextLong(long origin, long bound);
}
