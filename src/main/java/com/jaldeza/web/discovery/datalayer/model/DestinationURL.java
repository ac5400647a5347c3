/*
 * Pairs a deployment URI with an optional destination name, as a complex type held in the deployer
 * capability's URIs list. Unlike the capability classes, its setters return void, so they cannot
 * be chained.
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
     * Destination names are compared null-safely through Objects.equals, but uri is dereferenced,
     * so a null uri on this side throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null || !getClass().equals(obj.getClass())) {
            return false;
        }

        final DestinationURL other = (DestinationURL) obj;
        return Objects.equals(this.destinationName, other.getDestinationName()) && this.uri.equals(other.getUri());
    }

    /**
     * Combines the hash of uri with that of the name, counting a null name as 0: with a uri hash
     * of h and no name, the result is 17 * h. Objects equal under equals produce the same value.
     */
    @Override
    public int hashCode() {
        int result = uri.hashCode();
        result = 17 * result + (destinationName == null ? 0 : destinationName.hashCode());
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
