package net.talveren.asdk.core.analytics.performance;

/**
 * Measures how long the SDK's flows take.
 */
public interface IPerformanceManager {

    /**
     * Each call starts a new measurement of the given flow.
     */
    PerformanceData createData(PerformanceIndexMap.PerformanceFlowIndex flow);
}
