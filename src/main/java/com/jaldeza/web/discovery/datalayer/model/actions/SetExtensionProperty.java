/*
 * Handles the bound SetExtensionProperty action on WebApplications by adding one extension
 * property to a single stored WebApplication. doOperation checks the bound entity set, takes the
 * key map from the request URI and selects the entity by that key through a query strategy. It
 * appends a KeyValuePair built from the Property and Value parameters held in the annotated
 * fields. It then writes the entity back with an update on the request URI and returns the
 * modified instance.
 */
package com.jaldeza.web.discovery.datalayer.model.actions;

import com.google.common.base.Preconditions;
import com.jaldeza.odata.api.ODataBadRequestException;
import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.edm.annotations.EdmAction;
import com.jaldeza.odata.api.edm.annotations.EdmParameter;
import com.jaldeza.odata.api.edm.annotations.EdmReturnType;
import com.jaldeza.odata.api.edm.model.EntityDataModel;
import com.jaldeza.odata.api.edm.model.Operation;
import com.jaldeza.odata.api.parser.ODataUri;
import com.jaldeza.odata.api.parser.ODataUriUtil;
import com.jaldeza.odata.api.parser.TargetType;
import com.jaldeza.odata.api.processor.datasource.DataSource;
import com.jaldeza.odata.api.processor.datasource.factory.DataSourceFactory;
import com.jaldeza.odata.api.processor.query.QueryOperation;
import com.jaldeza.odata.api.processor.query.QueryResult;
import com.jaldeza.odata.api.processor.query.SelectByKeyOperation;
import com.jaldeza.odata.api.processor.query.SelectOperation;
import com.jaldeza.odata.api.processor.query.strategy.QueryOperationStrategy;
import com.jaldeza.odata.api.service.ODataRequestContext;
import com.jaldeza.odata.util.edm.EntityDataModelUtil;
import com.jaldeza.web.discovery.datalayer.model.KeyValuePair;
import com.jaldeza.web.discovery.datalayer.model.WebApplication;

import java.util.List;

import scala.Option;
import scala.Some;
import scala.collection.immutable.Map;

/**
 * Represents 'SetExtensionProperty' bound action defined in {@link WebApplication} service.
 *
 * This action is used to set extension property.
 */
@EdmAction(name = "SetExtensionProperty", namespace = "Telmerex.WebDelivery.Platform", isBound = true)
@EdmReturnType(type = "WebApplications")
public class SetExtensionProperty implements Operation<WebApplication> {
  private static final String ID = "id";
  private static final String NAMESPACE = "Telmerex.WebDelivery.Platform";
  private static final String ENTITY_TYPE = "WebApplication";

  /**
   * Both parameters are declared non-nullable, and doOperation copies them unchanged into the new
   * pair.
   */
  @EdmParameter(name = "Property", nullable = false)
  private String property;

  @EdmParameter(name = "Value", nullable = false)
  private String value;


  @Override
  public WebApplication doOperation(ODataRequestContext requestContext,
                                    DataSourceFactory dataSourceFactory) throws ODataException {
    ODataUri oDataUri = requestContext.getUri();

    Option<String> entityName = ODataUriUtil.getBoundEntityName(oDataUri);

    // The bound entity name must equal the plural form of WebApplication as computed by pluralize,
    // the same set name the select below uses.
    if (!(entityName.isDefined() && entityName.get().equals(EntityDataModelUtil.pluralize(ENTITY_TYPE)))) {
      throw new ODataBadRequestException("The action is invoked on incorrect entity");
    }

    // Extract the entity key from the URI
    EntityDataModel entityDataModel = requestContext.getEntityDataModel();
    // The key map is a Scala map, so lookups return an Option.
    Map<String, Object> keys = ODataUriUtil.getEntityKeyMap(oDataUri, entityDataModel);
    // A URI without an id key fails on Option.get, and a null id fails checkNotNull; the key
    // string is used only in the error messages below.
    String key = Preconditions.checkNotNull((String) keys.get(ID).get());

    KeyValuePair keyValuePair = new KeyValuePair();
    keyValuePair.setKey(property);
    keyValuePair.setValue(value);

    QueryOperation operation = new SelectByKeyOperation(
        new SelectOperation(EntityDataModelUtil.pluralize(ENTITY_TYPE), true), keys);
    // The target is a single entity of type Telmerex.WebDelivery.Platform.WebApplication;
    // Some.empty() supplies an empty Option.
    TargetType targetType = new TargetType(NAMESPACE + "." + ENTITY_TYPE, false, Some.empty());
    QueryOperationStrategy strategy = dataSourceFactory.getStrategy(requestContext, operation, targetType);
    QueryResult result = strategy.execute();

    List<Object> resultList = (List<Object>) result.getData();

    // Exactly one entity must match the key; zero or several matches are both reported as a bad
    // request.
    if (resultList.size() > 1) {
      throw new ODataBadRequestException("There are more that one entity with key: " + key);
    } else if (resultList.size() == 0) {
      throw new ODataBadRequestException("There are no entity with key: " + key);
    }

    // get the web application
    WebApplication webApplication = (WebApplication) resultList.get(0);
    // set extension property
    webApplication.addExtensionProperty(keyValuePair);
    // persist
    DataSource dataSource = dataSourceFactory.getDataSource(requestContext, NAMESPACE + "." + ENTITY_TYPE);
    // The update reuses the request URI, so it writes to the entity addressed by that URI, the
    // same one selected by its keys.
    dataSource.update(oDataUri, webApplication, entityDataModel);

    // The returned object is the in-memory instance after modification, not a fresh read from the
    // data source.
    return webApplication;
  }

  /**
   * @return property name.
   */
  public String getProperty() {
    return property;
  }

  /**
   * Set property name.
   *
   * @param property property name.
   */
  public void setProperty(String property) {
    this.property = property;
  }

  /**
   * @return property value.
   */
  public String getValue() {
    return value;
  }

  /**
   * Set property value.
   *
   * @param value property value.
   */
  public void setValue(String value) {
    this.value = value;
  }
}
