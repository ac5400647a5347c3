package com.telmerex.monitor;

/**
 * Enumeration of services that we can monitor.
 */
public enum MonitorService {
    /** The Transport service. */
    TRANSPORT("TransportService");

    private final String serviceName;

    MonitorService(String serviceName) {
        this.serviceName = serviceName;
    }
    
    @Override
    public String toString() {
        // Returns the service's display name, so string use gives "TransportService" rather than
        // the constant name.
        return this.serviceName;
    }
}
