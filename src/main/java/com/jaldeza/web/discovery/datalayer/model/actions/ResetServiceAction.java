/*
 * Handles the unbound ResetServiceAction by loading the Environment entity and deleting each
 * capability it exposes. doOperation first checks that the call came through an action import,
 * then runs a select through a query strategy from the DataSourceFactory and takes the first
 * Environment found. deleteCapabilities finds the capability getters by reflection, builds an
 * entity URI for each capability and deletes it through the data source resolved for the
 * Environment type. The request URI supplies both the validation and the service root used to
 * build those URIs.
 */
package com.jaldeza.web.discovery.datalayer.model.actions;

import com.jaldeza.odata.api.ODataBadRequestException;
import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.edm.annotations.EdmAction;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmReturnType;
import com.jaldeza.odata.api.edm.model.EntityDataModel;
import com.jaldeza.odata.api.edm.model.Operation;
import com.jaldeza.odata.api.parser.ODataUri;
import com.jaldeza.odata.api.parser.ODataUriUtil;
import com.jaldeza.odata.api.parser.TargetType;
import com.jaldeza.odata.api.processor.datasource.DataSource;
import com.jaldeza.odata.api.processor.datasource.ODataDataSourceException;
import com.jaldeza.odata.api.processor.datasource.factory.DataSourceFactory;
import com.jaldeza.odata.api.processor.query.QueryOperation;
import com.jaldeza.odata.api.processor.query.SelectOperation;
import com.jaldeza.odata.api.processor.query.strategy.QueryOperationStrategy;
import com.jaldeza.odata.api.service.ODataRequestContext;
import com.jaldeza.odata.parser.ODataUriParser;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.Environment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.Option;

/**
 * Represents 'ResetService' unbound action defined in {@link Environment} entity.
 * It deletes all capabilities of the environment.
 */
@EdmAction(name = "ResetServiceAction", namespace = "Telmerex.WebDelivery.Platform", isBound = false)
@EdmReturnType(type = "Environment")
public class ResetServiceAction implements Operation {
  private static final Logger LOG = LoggerFactory.getLogger(ResetServiceAction.class);

  private static final String ENVIRONMENT_ENTITY = "Environment";
  private static final String NAMESPACE = "Telmerex.WebDelivery.Platform";

  @Override
  public Object doOperation(ODataRequestContext requestContext, DataSourceFactory dataSourceFactory)
      throws ODataException {
    ODataUri oDataUri = requestContext.getUri();

    // The check runs before any query, so an invocation not addressed as an action import fails
    // without touching the data source.
    boolean isActionImportCall = ODataUriUtil.getActionImportCallName(oDataUri).isDefined();
    if (!isActionImportCall) {
      throw new ODataBadRequestException("The unbound action should be invoked via action import call");
    }

    // Getting single environment entity
    QueryOperation operation = new SelectOperation(ENVIRONMENT_ENTITY, true);
    // The target is a single entity (not a collection) of type
    // Telmerex.WebDelivery.Platform.Environment, matching the select built above.
    TargetType targetType = new TargetType(NAMESPACE + "." + ENVIRONMENT_ENTITY, false, Option.empty());

    // A null strategy means the factory has nothing that can run this select for Environment.
    QueryOperationStrategy strategy = dataSourceFactory.getStrategy(requestContext, operation, targetType);
    if (strategy == null) {
      throw new ODataDataSourceException("There is no strategy for entity: " + ENVIRONMENT_ENTITY);
    }
    @SuppressWarnings("unchecked")
    List<Environment> result = (List<Environment>) strategy.execute().getData();

    // Only the first returned Environment is reset; any further ones are left untouched.
    if (result.size() < 1) {
      throw new ODataDataSourceException("There is no environment entity in database");
    }
    Environment environment = result.get(0);
    // The same data source, resolved by the qualified Environment type name, performs every
    // capability delete below.
    DataSource dataSource = dataSourceFactory.getDataSource(requestContext, NAMESPACE + "." + ENVIRONMENT_ENTITY);
    EntityDataModel entityDataModel = requestContext.getEntityDataModel();
    // Delete capabilities of environment
    deleteCapabilities(environment, entityDataModel, dataSource, oDataUri);

    // No need to return something here since this is unbound action.
    return null;
  }

  private void deleteCapabilities(Environment environment,
                                  EntityDataModel entityDataModel,
                                  DataSource dataSource,
                                  ODataUri oDataUri) throws ODataException {
    ODataUriParser parser = new ODataUriParser(entityDataModel);
    // getMethods lists public methods, inherited ones included, and the filter keeps any whose
    // declared return type is Capability or a subtype.
    Stream<Method> methodsStream = Stream.of(environment.getClass().getMethods());
    // Getting List of methods that returns capabilities
    List<Method> capabilityGetters = methodsStream.filter(m -> Capability.class.isAssignableFrom(m.getReturnType()))
        .collect(Collectors.toList());
    for (Method capabilityGetter : capabilityGetters) {
      Object result = null;
      // Invoke getter to get capabilities
      try {
        // The getter is called on the environment with no arguments.
        result = capabilityGetter.invoke(environment);

      } catch (IllegalAccessException | InvocationTargetException e) {
        // A getter that cannot be invoked is logged and skipped, since result stays null.
        LOG.warn("Could not invoke method: " + capabilityGetter, e);
      }
      // Delete existing capability
      if (result != null) {
        Capability capability = (Capability) result;

        // The annotation is read from the capability's runtime class; a capability whose class
        // lacks EdmEntitySet is not deleted.
        EdmEntitySet edmEntitySetAnn = capability.getClass().getAnnotation(EdmEntitySet.class);

        if (edmEntitySetAnn != null) {
          String capabilitySetName = edmEntitySetAnn.name();
          // For service root S, entity set name Caps and id 7, the parsed URI is S/Caps('7'),
          // addressing the capability by a quoted string key.
          ODataUri capabilityUri = parser.parseUri(
              oDataUri.serviceRoot() + "/" + capabilitySetName + "('" + capability.getId() + "')");
          dataSource.delete(capabilityUri, entityDataModel);
        }
      }
    }
  }
}
