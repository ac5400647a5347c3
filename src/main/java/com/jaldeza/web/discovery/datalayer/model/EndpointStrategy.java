/*
 * Two strategy constants; DeployerCapability stores one by name and starts at DEFAULT.
 */
package com.jaldeza.web.discovery.datalayer.model;

public enum EndpointStrategy {
    DEFAULT,
    MIRROR
}
