/*
 * Holds a website base URL as an entity-model complex type made of protocol, host and port, with
 * chained setters. Equality and hashing use all three fields, so two BaseURL objects match only
 * when every part matches.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmComplex;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigItem;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigValue;

import java.io.Serializable;

/**
 * The base URL of a website, held as a complex object.
 */
@EdmComplex(namespace = "Telmerex.WebDelivery.Platform")
@ConfigItem(area = "Web")
public class BaseURL implements Serializable {

    @EdmProperty(name = "Protocol", nullable = false)
    @ConfigValue
    private String protocol;

    @EdmProperty(name = "Host", nullable = false)
    @ConfigValue
    private String host;

    /**
     * A primitive int, so an unset port reads as 0.
     */
    @EdmProperty(name = "Port", nullable = false)
    @ConfigValue
    private int port;

    public String getProtocol() {
        return protocol;
    }

    public BaseURL setProtocol(final String newProtocol) {
        this.protocol = newProtocol;
        return this;
    }

    public String getHost() {
        return host;
    }

    public BaseURL setHost(final String newHost) {
        this.host = newHost;
        return this;
    }

    public int getPort() {
        return port;
    }

    public BaseURL setPort(final int newPort) {
        this.port = newPort;
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final BaseURL baseURL = (BaseURL) o;

        // Checks the port first, the cheapest comparison; host and protocol follow and throw
        // NullPointerException if this object's value is null.
        if (port != baseURL.port) {
            return false;
        }
        if (!host.equals(baseURL.host)) {
            return false;
        }
        return protocol.equals(baseURL.protocol);
    }

    @Override
    public int hashCode() {
        // Hash built as (31 * protocolHash + hostHash) * 31 + port; for example, with protocol
        // hash 1, host hash 2 and port 80 the result is (31 + 2) * 31 + 80 = 1103. It needs a
        // non-null protocol and host.
        int result = protocol.hashCode();
        result = 31 * result + host.hashCode();
        result = 31 * result + port;
        return result;
    }

    @Override
    public String toString() {
        // Prints all three parts, since they are also the whole of the equality check.
        return "BaseURL{" +
                "protocol='" + protocol + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                '}';
    }
}
