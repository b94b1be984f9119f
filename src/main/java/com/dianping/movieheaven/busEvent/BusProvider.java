/*
 * Single process-wide Otto bus. ThreadEnforcer.ANY allows posting and registering from any thread.
 */
package com.dianping.movieheaven.busEvent;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return BUS;
    }
}
