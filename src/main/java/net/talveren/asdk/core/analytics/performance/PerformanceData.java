package net.talveren.asdk.core.analytics.performance;

import android.os.SystemClock;

/**
 * One measured run of a flow, from its creation on.
 */
public class PerformanceData {

    private final PerformanceIndexMap.PerformanceFlowIndex mFlow;
    private final long mStartTime;

    public PerformanceData(PerformanceIndexMap.PerformanceFlowIndex flow) {
        mFlow = flow;
        // elapsedRealtime keeps counting through deep sleep and isn't moved by wall-clock changes,
        // so durations taken from it hold.
        mStartTime = SystemClock.elapsedRealtime();
    }
}
