/*
 * Models a context service capability: an id, an optional last update time, a URI and the
 * Environment it belongs to. Unlike the content service capability, it has no extension
 * properties. Setters return this for chaining. Identity rests on id alone, which both equals and
 * hashCode use.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.odata.api.edm.model.OnDeleteAction;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigItem;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigValue;
import com.jaldeza.web.discovery.datalayer.annotations.UsedByConfig;

@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "ContextServiceCapabilities", includedInServiceDocument = false)
@ConfigItem(area = "ContextService")
public class ContextServiceCapability implements Capability {

    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    @EdmProperty(name = "LastUpdateTime", nullable = true)
    @ConfigValue
    private Long lastUpdateTime;

    @EdmProperty(name = "URI", nullable = false)
    @ConfigValue
    private String uri;

    /**
     * In OData the partner names the inverse navigation property on the target type, so this name
     * and the matching property on Environment must agree.
     */
    @EdmNavigationProperty(name = "Environment", partner = "ContextServiceCapability", nullable = false,
            onDelete = OnDeleteAction.SET_NULL)
    @UsedByConfig(value = "ContextServiceCapability")
    private Environment environment;


    @Override
    public String getId() {
        return id;
    }

    public ContextServiceCapability setId(String id) {
        this.id = id;

        return this;
    }

    @Override
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public ContextServiceCapability setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;

        return this;
    }

    public String getUri() {
        return uri;
    }

    public ContextServiceCapability setUri(String uri) {
        this.uri = uri;

        return this;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public ContextServiceCapability setEnvironment(Environment environment) {
        this.environment = environment;

        return this;
    }

    /**
     * Two objects are equal when their runtime classes match exactly and their ids are equal; a
     * null id on this side throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ContextServiceCapability that = (ContextServiceCapability) o;

        return id.equals(that.id);
    }

    /**
     * Derived from id alone, so it stays consistent with equals; it throws on a null id just as
     * equals does.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Lists uri first and id last, the reverse of the content service capability's order, and
     * omits the environment.
     */
    @Override
    public String toString() {
        return "ContextServiceCapability{" +
                "uri='" + uri + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", id='" + id + '\'' +
                '}';
    }

}
