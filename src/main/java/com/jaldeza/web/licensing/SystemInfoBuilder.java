/*
 * Builds a SystemInfo from a CPU count that subclasses supply and the local host's short name.
 */
package com.jaldeza.web.licensing;

import java.net.InetAddress;
import java.net.UnknownHostException;

public abstract class SystemInfoBuilder {
    protected static final Long DEFAULT_CPU_COUNT = 1L;

    protected abstract Long lookupCPUCount();

    /**
     * Keeps the text before the first dot, so "build01.corp.local" becomes "build01"; a name with
     * no dot is returned whole.
     */
    protected String lookupHostName() {
        String hostString = "";
        hostString = lookUpFullyQualifiedHostName();
        int qualifier = hostString.indexOf(".");
        if (qualifier > -1) {
            hostString = hostString.substring(0, qualifier);
        }

        return hostString;
    }

    /**
     * Returns the lower-cased local host name, or an empty string when the host can't be resolved.
     */
    protected String lookUpFullyQualifiedHostName() {
        String hostString = "";

        try {
            InetAddress localHost = InetAddress.getLocalHost();
            hostString = localHost.getHostName();
            hostString = hostString.toLowerCase();
        } catch (UnknownHostException e) {
            // host unknown, keep the empty name
        }

        return hostString;
    }

    public SystemInfo getSystemInfo() {
        Long cpuCount = lookupCPUCount();
        String hostName = lookupHostName();
        return new SystemInfo(cpuCount, hostName);
    }
}
