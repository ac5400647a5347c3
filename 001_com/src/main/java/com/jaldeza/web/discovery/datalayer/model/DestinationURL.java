/*
 * A serializable EDM complex value, marked as a Deployer config item, that pairs a required uri
 * with an optional destinationName. Equality and hashing use both fields, so two entries with the
 * same uri but different names stay distinct.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmComplex;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigItem;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigValue;

import java.io.Serializable;
import java.util.Objects;

@EdmComplex(namespace = "Telmerex.WebDelivery.Platform")
@ConfigItem(area = "Deployer")
public class DestinationURL implements Serializable {

    @EdmProperty(name = "Uri", nullable = false)
    @ConfigValue
    private String uri;

    @EdmProperty(name = "DestinationName")
    @ConfigValue
    private String destinationName;

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * The classes must match exactly, so a subclass instance never equals a DestinationURL. This
     * instance's uri must be non-null because it is dereferenced directly; the other side's uri
     * may be null and then simply yields false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !getClass().equals(obj.getClass())) {
            return false;
        }

        // Both fields take part; a null destinationName is accepted here, as
        // hashCode accepts one.
        DestinationURL other = (DestinationURL) obj;
        return Objects.equals(destinationName, other.getDestinationName()) && uri.equals(other.getUri());
    }

    @Override
    public int hashCode() {
        // Example: uri "a" (hash 97) with a null destinationName gives 17 * 97 + 0 = 1649. The uri
        // must be non-null here as well.
        int result = uri.hashCode();
        final int multiplier = 17;
        result = multiplier * result + (destinationName == null ? 0 : destinationName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DestinationURL{"
                + "uri='" + uri + '\''
                + ", destinationName='" + destinationName + '\''
                + '}';
    }
}
