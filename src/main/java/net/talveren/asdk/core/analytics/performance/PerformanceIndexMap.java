package net.talveren.asdk.core.analytics.performance;

/**
 * The flows whose performance is measured.
 */
public final class PerformanceIndexMap {

    private PerformanceIndexMap() {
    }

    public enum PerformanceFlowIndex {
        /**
         * Login is the only flow measured.
         */
        LOGIN
    }
}
