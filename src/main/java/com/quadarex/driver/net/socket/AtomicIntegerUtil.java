/*
 * Gives increasing int ids from one process-wide atomic counter; the first call returns 1.
 */
package com.quadarex.driver.net.socket;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 进程内自增的消息 id
 */
public class AtomicIntegerUtil {

    private static final AtomicInteger ID = new AtomicInteger();

    public static int getIncrementID() {
        return ID.incrementAndGet();
    }
}
