/*
 * Stand-in for the OData server host of the discovery service: it runs the project's own operations (functions,
 * actions and their imports) and the service document through the framework's server API, over the in-memory store
 * of DiscoveryServiceStandIn. Test and README use only; see README "Stand-ins".
 */
package com.jaldeza.stubs.discovery;

import com.jaldeza.odata.api.ODataBadRequestException;
import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmParameter;
import com.jaldeza.odata.api.edm.model.EntityDataModel;
import com.jaldeza.odata.api.edm.model.Operation;
import com.jaldeza.odata.api.parser.ODataUri;
import com.jaldeza.odata.api.parser.ODataUriUtil;
import com.jaldeza.odata.api.parser.ResourcePathUri;
import com.jaldeza.odata.api.parser.ServiceRootUri;
import com.jaldeza.odata.api.parser.TargetType;
import com.jaldeza.odata.api.processor.datasource.DataSource;
import com.jaldeza.odata.api.processor.datasource.ODataDataSourceException;
import com.jaldeza.odata.api.processor.datasource.factory.DataSourceFactory;
import com.jaldeza.odata.api.processor.query.QueryOperation;
import com.jaldeza.odata.api.processor.query.QueryResult;
import com.jaldeza.odata.api.processor.query.SelectByKeyOperation;
import com.jaldeza.odata.api.processor.query.SelectOperation;
import com.jaldeza.odata.api.processor.query.strategy.QueryOperationStrategy;
import com.jaldeza.odata.api.service.MediaType;
import com.jaldeza.odata.api.service.ODataRequest;
import com.jaldeza.odata.api.service.ODataRequestContext;
import com.jaldeza.odata.api.unmarshaller.ODataUnmarshaller;
import com.jaldeza.odata.api.unmarshaller.UnmarshallerFactory;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.odata.client.marshall.AtomEntityMarshaller;
import com.jaldeza.odata.parser.ODataUriParser;
import com.jaldeza.odata.renderer.atom.AtomRenderer;
import com.jaldeza.odata.renderer.metadata.ServiceDocumentRenderer;
import com.jaldeza.odata.util.edm.EntityDataModelUtil;
import com.jaldeza.web.discovery.datalayer.model.EntitiesRegistry;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import scala.collection.JavaConverters;

/**
 * Serves the service document and the operation calls of the discovery service the way its OData host does: the URI
 * is parsed against the entity data model of {@link EntitiesRegistry#ALL_EDM_ENTITIES}, the body is read by the
 * highest scoring unmarshaller of the {@link UnmarshallerFactory} that a Spring context scanning
 * {@code com.jaldeza.odata.unmarshaller} builds, the {@code @EdmParameter} fields of a new operation instance are set
 * from the URI and the body, and {@link Operation#doOperation} runs with this class as its {@link DataSourceFactory}
 * and {@link DataSource}. A primitive result is answered as an Atom value document, an entity as an Atom entry, null
 * with no content; {@link ODataBadRequestException} gives 400, other {@link ODataException}s 500.
 */
public class DiscoveryOperations implements DataSourceFactory, DataSource {

    private static final Logger LOG = LoggerFactory.getLogger(DiscoveryOperations.class);

    private final DiscoveryServiceStandIn store;
    private final EntityDataModel model = new EntityDataModel(EntitiesRegistry.ALL_EDM_ENTITIES);
    private final UnmarshallerFactory unmarshallerFactory;
    private final AtomServiceDocumentRenderer serviceDocumentRenderer = new AtomServiceDocumentRenderer();
    private final AtomEntityMarshaller marshaller;

    DiscoveryOperations(DiscoveryServiceStandIn store, String serviceRoot) {
        this.store = store;
        try (AnnotationConfigApplicationContext context =
                     new AnnotationConfigApplicationContext("com.jaldeza.odata.unmarshaller")) {
            unmarshallerFactory = context.getBean(UnmarshallerFactory.class);
        }
        marshaller = new AtomEntityMarshaller(EntitiesRegistry.ALL_EDM_ENTITIES, serviceRoot);
    }

    /**
     * Answers the request when it asks for the service document or calls an operation.
     *
     * @return false when the request is neither, and was not answered
     */
    boolean serve(HttpExchange exchange, String baseUrl) throws IOException {
        String uri = baseUrl + exchange.getRequestURI().toString();
        ODataUri oDataUri;
        try {
            oDataUri = new ODataUriParser(model).parseUri(uri);
        } catch (ODataException e) {
            return false;
        }
        if (oDataUri.relativeUri() instanceof ServiceRootUri) {
            ODataRequestContext context = context(exchange, oDataUri);
            if (serviceDocumentRenderer.score(context) > 0) {
                DiscoveryServiceStandIn.send(exchange, 200, "application/atomsvc+xml",
                        serviceDocumentRenderer.render(oDataUri.serviceRoot()));
            } else {
                DiscoveryServiceStandIn.send(exchange, 406, "text/plain", "Not Acceptable");
            }
            return true;
        }
        ResourcePathUri path = oDataUri.relativeUri() instanceof ResourcePathUri
                ? (ResourcePathUri) oDataUri.relativeUri() : null;
        Class<?> operationClass = path == null ? null : path.boundOperation() != null
                ? model.getOperation(path.boundOperation())
                : path.kind() == ResourcePathUri.Kind.FUNCTION_IMPORT ? model.getFunctionImport(path.name())
                : path.kind() == ResourcePathUri.Kind.ACTION_IMPORT ? model.getActionImport(path.name()) : null;
        if (operationClass == null) {
            return false;
        }
        try {
            Object result = call(operationClass, path, context(exchange, oDataUri));
            if (result == null) {
                DiscoveryServiceStandIn.send(exchange, 204, null, null);
            } else if (AtomRenderer.isPrimitive(result.getClass())) {
                DiscoveryServiceStandIn.send(exchange, 200, "application/xml", marshaller.marshallValue(result));
            } else {
                DiscoveryServiceStandIn.send(exchange, 200, "application/atom+xml",
                        marshaller.marshallEntity(result, Collections.emptyList()));
            }
        } catch (ODataException e) {
            LOG.debug("Operation {} failed", uri, e);
            // Errors come back as plain text holding only the exception message, whereas an OData
            // v4 service answers a failed request with an OData error body in the negotiated
            // format, so a client that parses error bodies finds none here.
            DiscoveryServiceStandIn.send(exchange, e instanceof ODataBadRequestException ? 400 : 500, "text/plain",
                    e.getMessage());
        }
        return true;
    }

    private ODataRequestContext context(HttpExchange exchange, ODataUri oDataUri) throws IOException {
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, values.get(0)));
        ODataRequest request = new ODataRequest(headers,
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        return new ODataRequestContext(request, oDataUri, model);
    }

    private Object call(Class<?> operationClass, ResourcePathUri path, ODataRequestContext context)
            throws ODataException {
        Map<String, Object> parameters = new HashMap<>(path.boundOperation() != null ? path.operationParameters()
                : path.keyOrParameters());
        ODataUnmarshaller unmarshaller = unmarshallerFactory.getUnmarshallers().stream()
                .max(Comparator.comparingInt(u -> u.score(context))).orElseThrow(IllegalStateException::new);
        Object body = unmarshaller.unmarshall(context);
        if (body instanceof Map) {
            ((Map<?, ?>) body).forEach((name, value) -> parameters.put(String.valueOf(name), value));
        }
        try {
            Operation<?> operation = (Operation<?>) operationClass.getDeclaredConstructor().newInstance();
            for (Field field : EntityDataModelUtil.getFields(operationClass, EdmParameter.class)) {
                String name = field.getAnnotation(EdmParameter.class).name();
                field.set(operation, parameters.get(name.isEmpty() ? field.getName() : name));
            }
            return operation.doOperation(context, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot call " + operationClass.getName(), e);
        }
    }

    // ---- DataSourceFactory and DataSource over the store ----

    @Override
    public QueryOperationStrategy getStrategy(ODataRequestContext requestContext, QueryOperation operation,
            TargetType targetType) {
        if (operation instanceof SelectOperation) {
            String name = ((SelectOperation) operation).getEntitySetName();
            Class<?> type = model.getEntitySetType(name) != null ? model.getEntitySetType(name)
                    : model.getSingletonType(name);
            return type == null ? null : () -> new QueryResult(new ArrayList<>(store.entities(type).values()));
        }
        if (operation instanceof SelectByKeyOperation) {
            SelectByKeyOperation byKey = (SelectByKeyOperation) operation;
            QueryOperationStrategy source = getStrategy(requestContext, byKey.getSource(), targetType);
            Map<String, Object> key = JavaConverters.mapAsJavaMap(byKey.getKey());
            return source == null ? null : () -> new QueryResult(((List<?>) source.execute().getData()).stream()
                    .filter(entity -> hasKey(entity, key)).collect(Collectors.toList()));
        }
        return null;
    }

    @Override
    public DataSource getDataSource(ODataRequestContext requestContext, String entityType) {
        return this;
    }

    @Override
    public void delete(ODataUri uri, EntityDataModel entityDataModel) throws ODataException {
        store.remove(find(uri, entityDataModel));
    }

    @Override
    public Object update(ODataUri uri, Object entity, EntityDataModel entityDataModel) throws ODataException {
        store.replace(find(uri, entityDataModel), (ODataIdAwareEntity) entity);
        return entity;
    }

    private Object find(ODataUri uri, EntityDataModel entityDataModel) throws ODataException {
        String setName = ((ResourcePathUri) uri.relativeUri()).name();
        Map<String, Object> key = JavaConverters.mapAsJavaMap(ODataUriUtil.getEntityKeyMap(uri, entityDataModel));
        return store.entities(entityDataModel.getEntitySetType(setName)).values().stream()
                .filter(entity -> hasKey(entity, key)).findFirst()
                .orElseThrow(() -> new ODataDataSourceException("No entity " + setName + " with key " + key));
    }

    private static boolean hasKey(Object entity, Map<String, Object> key) {
        return key.entrySet().stream().allMatch(part -> {
            Field field = EntityDataModelUtil.getPropertyField(entity.getClass(), part.getKey());
            try {
                return field != null && Objects.equals(field.get(entity), part.getValue());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * The Atom service document: the entity sets included in it and the singletons of the model.
     */
    static class AtomServiceDocumentRenderer extends ServiceDocumentRenderer {

        int score(ODataRequestContext requestContext) {
            return scoreServiceDocument(requestContext, MediaType.ATOM_SVC_XML);
        }

        String render(String serviceRoot) {
            StringBuilder document = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<service xmlns=\"http://www.w3.org/2007/app\" xmlns:atom=\"" + AtomRenderer.ATOM_NS + "\""
                    + " xmlns:metadata=\"" + AtomRenderer.ODATA_V4_METADATA_NS + "\" xml:base=\"" + serviceRoot
                    + "/\" metadata:context=\"" + serviceRoot + "/$metadata\"><workspace><atom:title>Default"
                    + "</atom:title>");
            for (Class<?> type : EntitiesRegistry.ALL_EDM_ENTITIES) {
                String name = EntityDataModelUtil.getEntitySetName(type);
                EdmEntitySet entitySet = type.getAnnotation(EdmEntitySet.class);
                if (name != null && (entitySet == null || entitySet.includedInServiceDocument())) {
                    String element = entitySet == null ? "metadata:singleton" : "collection";
                    document.append('<').append(element).append(" href=\"").append(name).append("\"><atom:title>")
                            .append(name).append("</atom:title></").append(element).append('>');
                }
            }
            return document.append("</workspace></service>").toString();
        }
    }
}
