/*
 * Supplies one app-wide Random, made the first time it is asked for. getInstance and nextInt are
 * synchronized, so threads share it one call at a time.
 */
package cards;

import java.util.Random;

/**
 * The app's shared source of random numbers (deal seeds, animation choices).
 */
public final class RandomSource {

    public static RandomSource instance;

    public final Random random = new Random();

    public static synchronized RandomSource getInstance() {
        if (instance == null) {
            instance = new RandomSource();
        }
        return instance;
    }

    /**
     * A number from 0 up to but not including bound.
     */
    public synchronized int nextInt(int bound) {
        // bound must be positive; Random throws IllegalArgumentException otherwise.
        return random.nextInt(bound);
    }
}
