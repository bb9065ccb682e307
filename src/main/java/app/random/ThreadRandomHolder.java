/*
 * ThreadLocal whose first get on each thread creates a new java.util.Random.
 */
package app.random;

import java.util.Random;

public final class ThreadRandomHolder extends ThreadLocal {
        ThreadRandomHolder() {
        }

        @Override
        protected Random initialValue() {
            return new Random();
        }
    }
