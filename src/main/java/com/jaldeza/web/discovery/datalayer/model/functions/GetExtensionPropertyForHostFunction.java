/*
 * Implements an OData function bound to a WebApplication: it takes the entity key from the request
 * URI, fetches that entity through the data source factory's query strategy, and returns an
 * extension property value when one of the entity's base URLs has the requested host. doOperation
 * reads the property and host fields declared as function parameters. An exception is thrown
 * unless exactly one entity matches the key, and null is returned when no host or property key
 * matches.
 */
package com.jaldeza.web.discovery.datalayer.model.functions;

import com.google.common.base.Preconditions;
import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.edm.annotations.EdmFunction;
import com.jaldeza.odata.api.edm.annotations.EdmParameter;
import com.jaldeza.odata.api.edm.annotations.EdmReturnType;
import com.jaldeza.odata.api.edm.model.Operation;
import com.jaldeza.odata.api.parser.ODataUriUtil;
import com.jaldeza.odata.api.parser.TargetType;
import com.jaldeza.odata.api.processor.datasource.ODataDataSourceException;
import com.jaldeza.odata.api.processor.datasource.ODataQueryProcessingException;
import com.jaldeza.odata.api.processor.datasource.factory.DataSourceFactory;
import com.jaldeza.odata.api.processor.query.QueryOperation;
import com.jaldeza.odata.api.processor.query.QueryResult;
import com.jaldeza.odata.api.processor.query.SelectByKeyOperation;
import com.jaldeza.odata.api.processor.query.SelectOperation;
import com.jaldeza.odata.api.processor.query.strategy.QueryOperationStrategy;
import com.jaldeza.odata.api.service.ODataRequestContext;
import com.jaldeza.odata.util.edm.EntityDataModelUtil;
import com.jaldeza.web.discovery.datalayer.model.BaseURL;
import com.jaldeza.web.discovery.datalayer.model.KeyValuePair;
import com.jaldeza.web.discovery.datalayer.model.WebApplication;

import java.util.List;

import scala.Some;
import scala.collection.immutable.Map;

/**
 * OData function implementation that looks up an extension property for a specific host.
 */
@EdmFunction(namespace = "Telmerex.WebDelivery.Platform", name = "GetExtensionPropertyForHostFunction", isBound = true)
@EdmReturnType(type = "Edm.String")
public class GetExtensionPropertyForHostFunction implements Operation<String> {
    private static final String ENTITY_TYPE = "WebApplication";

    private static final String EDM_NAMESPACE = "Telmerex.WebDelivery.Platform";

    @EdmParameter(name = "property", nullable = false)
    private String property;

    @EdmParameter(name = "host", nullable = false)
    private String host;

    @Override
    public String doOperation(ODataRequestContext requestContext, DataSourceFactory dataSourceFactory)
            throws ODataException {
        final Map<String, Object> keys = ODataUriUtil.getEntityKeyMap(requestContext.getUri(),
                requestContext.getEntityDataModel());
        // The key map is a Scala Map, so get returns an Option; Option.get throws when there is no
        // "id" entry. The key is used only in error messages.
        String key = (String) Preconditions.checkNotNull(keys.get("id").get());
        // The query uses the pluralized entity set name together with the whole key map from the
        // URI.
        QueryOperation operation = new SelectByKeyOperation(new SelectOperation(EntityDataModelUtil.pluralize(
                ENTITY_TYPE), true), keys);
        // The type name is namespace-qualified, for example
        // Telmerex.WebDelivery.Platform.WebApplication.
        TargetType targetType = new TargetType(EDM_NAMESPACE + '.' + ENTITY_TYPE, false, Some.empty());
        QueryOperationStrategy strategy = dataSourceFactory.getStrategy(requestContext, operation, targetType);

        if (strategy == null) {
            throw new ODataDataSourceException("There is no strategy found for SelectByKeyOperation operation and" +
                    " '" + targetType.typeName() + "' target type");
        }

        QueryResult result = strategy.execute();
        List<?> resultList = (List<?>) result.getData();
        // A key lookup must give exactly one row: more than one is a query processing error and
        // none is a data source error, so get(0) below always finds an element.
        if (resultList.size() > 1) {
            throw new ODataQueryProcessingException("There are more that one entity with key: " + key);
        } else if (resultList.size() == 0) {
            throw new ODataDataSourceException("There are no entity with key: " + key);
        }

        // We checked beforehand that the webApplication exists
        final WebApplication webApplication = (WebApplication) resultList.get(0);

        // Hosts are compared with String.equals, so the match is case-sensitive.
        for (final BaseURL baseURL : webApplication.getBaseURLs()) {
            if (baseURL.getHost().equals(getHost())) {
                // Extension properties belong to the whole application, so the matching host only
                // decides whether they are searched. The first pair whose key equals property
                // wins.
                for (final KeyValuePair webKeyValuePair : webApplication.getExtensionProperties()) {
                    if (webKeyValuePair.getKey().equals(property)) {
                        return webKeyValuePair.getValue();
                    }
                }
            }
        }
        // Reached when no base URL has the host or the application lacks the property.
        return null;

    }

    public String getProperty() {
        return property;
    }

    public void setProperty(final String property) {
        this.property = property;
    }

    public String getHost() {
        return host;
    }

    public void setHost(final String host) {
        this.host = host;
    }
}
