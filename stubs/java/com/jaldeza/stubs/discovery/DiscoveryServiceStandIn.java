/*
 * Stand-in for the discovery service (discovery.svc, OData v4 over HTTP with Atom payloads) and, through
 * TokenServiceStandIn, its token service (token.svc). Test and README use only; see README "Stand-ins".
 */
package com.jaldeza.stubs.discovery;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmSingleton;
import com.jaldeza.odata.api.edm.model.OnDeleteAction;
import com.jaldeza.odata.client.api.exception.ODataClientException;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.odata.client.marshall.AtomEntityMarshaller;
import com.jaldeza.odata.client.marshall.AtomEntityUnmarshaller;
import com.jaldeza.odata.util.edm.EntityDataModelUtil;
import com.jaldeza.web.client.versions.ContentVersionManager;
import com.jaldeza.web.discovery.datalayer.model.EntitiesRegistry;
import com.jaldeza.web.discovery.datalayer.model.Environment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the entities of {@link EntitiesRegistry#ALL_EDM_ENTITIES} in memory, seeded with the Environment singleton,
 * and serves them: {@code $metadata} with the service version header, entity sets and singletons with
 * {@code $expand}, one entity by key, create (POST), update (PUT) and delete, keeping both sides of each
 * navigation property linked. When started with client credentials every request but {@code $metadata} and the
 * token service capabilities needs a bearer token issued by its token service.
 * <p>
 * Settings (system property, else environment variable): {@code discovery.port}/{@code DISCOVERY_PORT}
 * (default 8082), {@code discovery.clientId}/{@code DISCOVERY_CLIENT_ID},
 * {@code discovery.clientSecret}/{@code DISCOVERY_CLIENT_SECRET}, {@code discovery.tokenLifetime}/
 * {@code DISCOVERY_TOKEN_LIFETIME} (milliseconds, default 3600000).
 */
public class DiscoveryServiceStandIn {

    private static final Logger LOG = LoggerFactory.getLogger(DiscoveryServiceStandIn.class);

    static final String ENVIRONMENT_ID = "DefaultEnvironment";
    private static final String ATOM = "application/atom+xml";
    private static final Pattern KEY_SEGMENT = Pattern.compile("([A-Za-z]\\w*)(?:\\('?([^')]*)'?\\))?");

    private final HttpServer server;
    private final TokenServiceStandIn tokenService;
    private final Map<String, Class<?>> entitySets = new LinkedHashMap<>();
    private final Map<Class<?>, Map<String, Object>> store = new LinkedHashMap<>();
    private final AtomEntityMarshaller marshaller;
    private final AtomEntityUnmarshaller unmarshaller;
    private final DiscoveryOperations operations;

    /**
     * Starts the service on 127.0.0.1.
     *
     * @param port           port, 0 for any free one
     * @param clientId       client id the token service accepts, null for an open service
     * @param clientSecret   client secret the token service accepts
     * @param tokenLifetime  lifetime of the issued tokens in milliseconds
     * @throws IOException when the port cannot be bound
     */
    public DiscoveryServiceStandIn(int port, String clientId, String clientSecret, long tokenLifetime)
            throws IOException {
        for (Class<?> type : EntitiesRegistry.ALL_EDM_ENTITIES) {
            String set = EntityDataModelUtil.getEntitySetName(type);
            if (set != null && type.isAnnotationPresent(EdmEntity.class)) {
                entitySets.put(set, type);
                store.put(type, new LinkedHashMap<>());
            }
        }
        store.get(Environment.class).put(ENVIRONMENT_ID, new Environment().setId(ENVIRONMENT_ID).setName(ENVIRONMENT_ID));
        tokenService = clientId == null ? null : new TokenServiceStandIn(clientId, clientSecret, tokenLifetime);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String serviceUrl = getBaseUrl() + "/discovery.svc";
        marshaller = new AtomEntityMarshaller(EntitiesRegistry.ALL_EDM_ENTITIES, serviceUrl);
        unmarshaller = new AtomEntityUnmarshaller(EntitiesRegistry.ALL_EDM_ENTITIES, serviceUrl);
        operations = new DiscoveryOperations(this, serviceUrl);
        server.createContext("/discovery.svc", this::handleDiscovery);
        if (tokenService != null) {
            server.createContext("/token.svc", exchange -> {
                synchronized (this) {
                    tokenService.handle(exchange);
                }
            });
        }
        server.start();
        LOG.info("Discovery service stand-in listening at {}/discovery.svc", getBaseUrl());
    }

    public static void main(String[] args) throws IOException {
        new DiscoveryServiceStandIn(Integer.parseInt(setting("discovery.port", "DISCOVERY_PORT", "8082")),
                setting("discovery.clientId", "DISCOVERY_CLIENT_ID", null),
                setting("discovery.clientSecret", "DISCOVERY_CLIENT_SECRET", null),
                Long.parseLong(setting("discovery.tokenLifetime", "DISCOVERY_TOKEN_LIFETIME", "3600000")));
    }

    static String setting(String property, String variable, String defaultValue) {
        String value = System.getProperty(property, System.getenv(variable));
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * @param grantType client_credentials or refresh_token
     * @return how many tokens the token service issued with this grant type
     */
    public int tokensIssued(String grantType) {
        return tokenService == null || !tokenService.issued.containsKey(grantType) ? 0
                : tokenService.issued.get(grantType).get();
    }

    /**
     * @return a copy of the stored entities of the given type, by id
     */
    public synchronized <T> Map<String, T> entities(Class<T> type) {
        return new LinkedHashMap<>((Map<String, T>) store.get(type));
    }

    /**
     * Stores an entity as a client would create it, linking its navigation properties.
     */
    public synchronized void put(ODataIdAwareEntity entity) {
        store.get(entity.getClass()).put(entity.getId(), entity);
        link(entity);
    }

    /**
     * Deletes a stored entity as DELETE does (for {@link DiscoveryOperations}).
     */
    synchronized void remove(Object entity) {
        delete(entity);
    }

    /**
     * Replaces a stored entity (PUT, and {@link DiscoveryOperations}), keeping the relations the new one leaves out.
     */
    synchronized void replace(Object existing, ODataIdAwareEntity updated) {
        keepRelations(existing, updated);
        unlink(existing);
        store.get(existing.getClass()).remove(((ODataIdAwareEntity) existing).getId());
        put(updated);
    }

    private synchronized void handleDiscovery(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring("/discovery.svc".length());
            path = URLDecoder.decode(path.startsWith("/") ? path.substring(1) : path, StandardCharsets.UTF_8);
            if ("$metadata".equals(path)) {
                exchange.getResponseHeaders().add(versionHeader(), ContentVersionManager.DEFAULT_VERSION);
                send(exchange, 200, "application/xml", metadata());
                return;
            }
            Matcher matcher = KEY_SEGMENT.matcher(path);
            Class<?> type = matcher.matches() ? entitySets.get(matcher.group(1)) : null;
            if (type == null) {
                if (tokenService != null
                        && !tokenService.isAuthorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    // This 401 carries no WWW-Authenticate header, which HTTP requires on every
                    // 401 response and which a bearer-token service uses to name its scheme and
                    // error.
                    send(exchange, 401, "text/plain", "Unauthorized");
                } else if (!operations.serve(exchange, getBaseUrl())) {
                    send(exchange, 404, "text/plain", "No resource was found for the requested item: " + path);
                }
                return;
            }
            boolean open = "GET".equals(exchange.getRequestMethod())
                    && "TokenServiceCapabilities".equals(matcher.group(1));
            if (tokenService != null && !open
                    && !tokenService.isAuthorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                // As above, the 401 has no WWW-Authenticate header, unlike an HTTP-conformant
                // service.
                send(exchange, 401, "text/plain", "Unauthorized");
                return;
            }
            serve(exchange, type, type.isAnnotationPresent(EdmSingleton.class) ? ENVIRONMENT_ID : matcher.group(2));
        } catch (RuntimeException | ODataClientException e) {
            LOG.error("Request failed: {}", exchange.getRequestURI(), e);
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void serve(HttpExchange exchange, Class<?> type, String key) throws IOException, ODataClientException {
        Map<String, Object> entities = store.get(type);
        Set<String> expand = expandParameters(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        if (key == null && "GET".equals(method)) {
            send(exchange, 200, ATOM, marshaller.marshallEntities(new ArrayList<>(entities.values()),
                    EntityDataModelUtil.getEntitySetName(type), expand));
            return;
        }
        if ("POST".equals(method) && key == null) {
            ODataIdAwareEntity created = (ODataIdAwareEntity) unmarshaller.unmarshallEntity(body(exchange), null);
            put(created);
            send(exchange, 201, ATOM, marshaller.marshallEntity(created, expand));
            return;
        }
        Object existing = key == null ? null : entities.get(key);
        if (existing == null) {
            send(exchange, 404, "text/plain", "No resource was found for the requested item: " + key);
        } else if ("GET".equals(method)) {
            send(exchange, 200, ATOM, marshaller.marshallEntity(existing, expand));
        } else if ("PUT".equals(method)) {
            ODataIdAwareEntity updated = (ODataIdAwareEntity) unmarshaller.unmarshallEntity(body(exchange), null);
            replace(existing, updated);
            send(exchange, 200, ATOM, marshaller.marshallEntity(updated, expand));
        } else if ("DELETE".equals(method)) {
            delete(existing);
            send(exchange, 204, null, null);
        } else {
            // The 405 is sent with no Allow header, although HTTP requires a 405 response to list
            // the methods the resource supports.
            send(exchange, 405, null, null);
        }
    }

    private static Set<String> expandParameters(String rawQuery) {
        Set<String> expand = new TreeSet<>();
        if (rawQuery != null) {
            for (String parameter : rawQuery.split("&")) {
                String decoded = URLDecoder.decode(parameter, StandardCharsets.UTF_8);
                if (decoded.startsWith("$expand=")) {
                    Arrays.stream(decoded.substring(8).split(",")).map(String::trim).forEach(expand::add);
                }
            }
        }
        return expand;
    }

    private String metadata() {
        String sets = entitySets.entrySet().stream()
                .map(e -> String.format(e.getValue().isAnnotationPresent(EdmSingleton.class)
                                ? "<Singleton Name=\"%s\" Type=\"%s\"/>" : "<EntitySet Name=\"%s\" EntityType=\"%s\"/>",
                        e.getKey(), e.getValue().getAnnotation(EdmEntity.class).namespace() + "."
                                + e.getValue().getSimpleName()))
                .collect(Collectors.joining());
        // The metadata document lists only the entity container; a full OData CSDL document also
        // declares the entity types, properties and navigation properties that the sets and
        // singletons name, so clients that read those types from $metadata find none here.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><edmx:Edmx xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\""
                + " Version=\"4.0\"><edmx:DataServices><Schema xmlns=\"http://docs.oasis-open.org/odata/ns/edm\""
                + " Namespace=\"Telmerex.WebDelivery.Platform\"><EntityContainer Name=\"TelmerexWebDiscovery\">"
                + sets + "</EntityContainer></Schema></edmx:DataServices></edmx:Edmx>";
    }

    /**
     * The name of the header ContentVersionManager reads the service version from.
     */
    private static String versionHeader() {
        try {
            Field field = ContentVersionManager.class.getDeclaredField("SERVICE_VERSION_HEADER");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the object graph ----

    private static List<Field> navigationFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(EdmNavigationProperty.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Collection<?> referenced(Object value) {
        return value == null ? Collections.emptyList()
                : value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value);
    }

    private Object resolve(Object reference) {
        Map<String, Object> entities = reference == null ? null : store.get(reference.getClass());
        return entities == null ? null : entities.get(((ODataIdAwareEntity) reference).getId());
    }

    private static boolean sameEntity(Object a, Object b) {
        return a != null && b != null && a.getClass() == b.getClass()
                && ((ODataIdAwareEntity) a).getId().equals(((ODataIdAwareEntity) b).getId());
    }

    private static Field partner(Field field, Object target) {
        String partner = field.getAnnotation(EdmNavigationProperty.class).partner();
        return navigationFields(target.getClass()).stream()
                .filter(f -> f.getAnnotation(EdmNavigationProperty.class).name().equals(partner))
                .findFirst().orElse(null);
    }

    /**
     * Points the navigation properties of a stored entity at the stored entities they name, and the partner
     * properties of those back at it.
     */
    private void link(Object entity) {
        for (Field field : navigationFields(entity.getClass())) {
            List<Object> targets = referenced(get(field, entity)).stream().map(this::resolve)
                    .filter(t -> t != null).collect(Collectors.toList());
            set(field, entity, List.class.isAssignableFrom(field.getType()) ? new ArrayList<>(targets)
                    : targets.isEmpty() ? null : targets.get(0));
            for (Object target : targets) {
                Field partner = partner(field, target);
                if (partner == null) {
                    continue;
                }
                if (List.class.isAssignableFrom(partner.getType())) {
                    List<Object> list = new ArrayList<>(referenced(get(partner, target)));
                    list.removeIf(e -> sameEntity(e, entity));
                    list.add(entity);
                    set(partner, target, list);
                } else {
                    set(partner, target, entity);
                }
            }
        }
    }

    private void unlink(Object entity) {
        for (Field field : navigationFields(entity.getClass())) {
            for (Object target : referenced(get(field, entity))) {
                Field partner = partner(field, target);
                if (partner == null) {
                    continue;
                }
                Object value = get(partner, target);
                if (value instanceof List) {
                    List<Object> list = new ArrayList<>((List<?>) value);
                    list.removeIf(e -> sameEntity(e, entity));
                    set(partner, target, list);
                } else if (sameEntity(value, entity)) {
                    set(partner, target, null);
                }
            }
        }
    }

    private void delete(Object entity) {
        if (store.get(entity.getClass()).remove(((ODataIdAwareEntity) entity).getId()) == null) {
            return;
        }
        for (Field field : navigationFields(entity.getClass())) {
            if (field.getAnnotation(EdmNavigationProperty.class).onDelete() == OnDeleteAction.CASCADE) {
                new ArrayList<>(referenced(get(field, entity))).forEach(this::delete);
            }
        }
        unlink(entity);
    }

    /**
     * An update that leaves a navigation property out keeps the stored relation.
     */
    private static void keepRelations(Object existing, Object updated) {
        for (Field field : navigationFields(existing.getClass())) {
            if (referenced(get(field, updated)).isEmpty()) {
                set(field, updated, get(field, existing));
            }
        }
    }

    // ---- HTTP ----

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType + ";charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
