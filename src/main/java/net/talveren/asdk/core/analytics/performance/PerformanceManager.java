package net.talveren.asdk.core.analytics.performance;

/**
 * Starts the measurement of a flow.
 */
public class PerformanceManager implements IPerformanceManager {

    @Override
    public PerformanceData createData(PerformanceIndexMap.PerformanceFlowIndex flow) {
        // The clock starts here, when the data is created.
        return new PerformanceData(flow);
    }
}
