/*
 * Function that turns an elapsed tick count into the remaining count through
 * Countdown.subtractElapsed. Its input must be a Long.
 */
package com.renrovo.library.rx;

import rx.functions.Func1;

final class CountdownMapper implements Func1 {
    private final int count;

    private CountdownMapper(final int count) {
        this.count = count;
    }

    /**
     * Each call captures its own starting count.
     */
    public static Func1 create(final int count) {
        return new CountdownMapper(count);
    }

    @Override
    public Object call(Object o) {
        return Countdown.subtractElapsed(count, (Long) o);
    }
}
