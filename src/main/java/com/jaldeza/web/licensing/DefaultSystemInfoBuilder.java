/*
 * Supplies system info that always reports the default CPU count of 1.
 */
package com.jaldeza.web.licensing;

public class DefaultSystemInfoBuilder extends SystemInfoBuilder {

    @Override
    protected Long lookupCPUCount() {
        return DEFAULT_CPU_COUNT;
    }
}
