/*
 * Exposes read-only values that describe where a publication is served: namespace and publication
 * ids, protocol, domain, port, path and a path scan depth. The port is a String and the scan depth
 * is an int.
 */
package com.jaldeza.web.api.dynamic.mapping;

public abstract interface PublicationMapping {
    public abstract int getNamespaceId();

    public abstract int getPublicationId();

    public abstract String getProtocol();

    public abstract String getDomain();

    public abstract String getPort();

    public abstract String getPath();

    public abstract int getPathScanDepth();
}
