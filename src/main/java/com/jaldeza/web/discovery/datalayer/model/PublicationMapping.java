/*
 * Models a publication mapping with an id, an environment id held as plain text, a required
 * relative URL, extension key-value pairs and a required link to one WebApplication. Unlike the
 * capability types, it links to WebApplication rather than Environment, so the environment is
 * referenced only through the envId string. Setters chain by returning this, and equality rests on
 * id alone.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.odata.api.edm.model.OnDeleteAction;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigArea;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigItem;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigValue;
import com.jaldeza.web.discovery.datalayer.annotations.UsedByConfig;
import com.jaldeza.web.discovery.datalayer.annotations.UsingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Publication Mappings Model Class.
 */
@EdmEntity(namespace = "Telmerex.WebDelivery.Platform", key = "id")
@EdmEntitySet(name = "PublicationMappings")
@ConfigItem(area = "Web")
public class PublicationMapping implements ODataIdAwareEntity {

    @EdmProperty(nullable = false)
    @ConfigValue
    private String id;

    /**
     * A plain string exposed as EnvID. Nothing in this class checks that it matches an existing
     * Environment id.
     */
    @EdmProperty(name = "EnvID", nullable = false)
    @ConfigValue
    private String envId;

    @EdmProperty(name = "RelativeURL", nullable = false)
    @ConfigValue
    private String relativeUrl;

    /**
     * Declared without an explicit type attribute. It starts as an empty ArrayList, so the getter
     * returns an empty list rather than null before any setter call.
     */
    @EdmProperty(name = "ExtensionProperties", nullable = true)
    @UsingConfig
    @ConfigArea("Web")
    private List<KeyValuePair> extensionProperties = new ArrayList<>();

    /**
     * Exposed under the name WebApplications and partnered with a PublicationMappings property. It
     * is declared non-nullable with OnDeleteAction.NONE, unlike the SET_NULL used by the
     * capability back-links.
     */
    @EdmNavigationProperty(name = "WebApplications", nullable = false, onDelete = OnDeleteAction.NONE,
            partner = "PublicationMappings")
    @UsedByConfig("PublicationMappings")
    private WebApplication webApplication;

    @Override
    public String getId() {
        return id;
    }

    public PublicationMapping setId(String id) {
        this.id = id;

        return this;
    }

    public String getEnvId() {
        return envId;
    }

    /**
     * The parameter is named environmentId but is stored in envId, which is exposed as EnvID.
     */
    public PublicationMapping setEnvId(String environmentId) {
        this.envId = environmentId;

        return this;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public PublicationMapping setRelativeUrl(String relativeURL) {
        this.relativeUrl = relativeURL;

        return this;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this entity.
     */
    public List<KeyValuePair> getExtensionProperties() {
        return extensionProperties;
    }

    public PublicationMapping setExtensionProperties(List<KeyValuePair> extensionProperties) {
        this.extensionProperties = extensionProperties;

        return this;
    }

    public WebApplication getWebApplication() {
        return webApplication;
    }

    public PublicationMapping setWebApplication(WebApplication webApplication) {
        this.webApplication = webApplication;

        return this;
    }

    /**
     * Compares by exact class and id only. Two mappings with id "m1" are equal even if one has
     * relativeUrl "/a" and the other "/b". Requires id to be set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PublicationMapping that = (PublicationMapping) o;
        return id.equals(that.id);
    }

    /**
     * Hashes id only, consistent with equals, so a mapping can serve as a HashMap key; id must be
     * non-null.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Prints id, envId and relativeUrl only; the web application link and the extension list are
     * omitted.
     */
    @Override
    public String toString() {
        return "PublicationMapping{" + "id='" + id + '\'' + ", envId='" + envId + '\'' + ", relativeUrl='"
                + relativeUrl + '\'' + '}';
    }
}
