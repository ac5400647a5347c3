/*
 * Stand-in for the content service that the content client (008) calls: the OData v4 service at
 * client/v4/content.svc (the $metadata probe with the service version header, function imports, action imports),
 * the OData v2 service at client/v2/content.svc (entity sets, written as v2 Atom) and the bytes of binaries. It
 * listens on 127.0.0.1 at the port of the CONTENT_SERVICE_PORT setting and answers from a ContentStore; the
 * service URL itself (content.svc) answers the v4 service document. It can register itself in the discovery
 * service as the ContentServiceCapability.
 */
package com.jaldeza.stubs.content;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jaldeza.odata.client.ClientPropertiesBuilder;
import com.jaldeza.odata.client.DefaultODataClient;
import com.jaldeza.odata.client.ODataClientFactoryImpl;
import com.jaldeza.odata.client.ODataV4ClientComponentsProvider;
import com.jaldeza.odata.client.marshall.AtomEntityMarshaller;
import com.jaldeza.odata.renderer.atom.AtomRenderer;
import com.jaldeza.web.client.versions.ContentVersionManager;
import com.jaldeza.web.content.client.marshall.ContentV2AtomEntityMarshaller;
import com.jaldeza.web.content.client.odata.v2.edm.BinaryContent;
import com.jaldeza.web.content.client.odata.v2.edm.Component;
import com.jaldeza.web.content.client.odata.v2.edm.Page;
import com.jaldeza.web.content.client.odata.v2.edm.PageContent;
import com.jaldeza.web.content.odata.model.ComponentPresentation;
import com.jaldeza.web.content.odata.model.ComponentPresentationMeta;
import com.jaldeza.web.content.odata.model.Keyword;
import com.jaldeza.web.content.odata.model.KeywordRelation;
import com.jaldeza.web.content.odata.model.KeywordURIs;
import com.jaldeza.web.content.odata.model.PublicationMappingImpl;
import com.jaldeza.web.content.odata.model.PublicationUrls;
import com.jaldeza.web.discovery.datalayer.model.ContentServiceCapability;
import com.jaldeza.web.discovery.datalayer.model.EntitiesRegistry;
import com.jaldeza.web.linking.LinkImpl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telmerex.configuration.VariableResolverUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The content service stand-in. Start it with {@link #main} or, in a test, with the constructor.
 */
public class ContentServiceStandIn implements AutoCloseable {

    private static final Logger LOG = LoggerFactory.getLogger(ContentServiceStandIn.class);

    /** The service version it answers the $metadata probe with. */
    public static final String VERSION = "11.0.0.0";

    private static final String V2 = "/client/v2/content.svc";
    private static final String V4 = "/client/v4/content.svc";
    private static final String BINARIES = "/binaries/";
    /** The service URL the client is given; the cache's availability check pings it. */
    private static final String ROOT = "/content.svc";
    private static final String NAMESPACE = "Telmerex.ContentDelivery";

    private final ContentStore store;
    private final ContentAnswers answers;
    private final HttpServer server;
    private final AtomEntityMarshaller v4Writer;
    private final ContentV2AtomEntityMarshaller v2Writer;

    /**
     * Starts the stand-in on 127.0.0.1.
     *
     * @param port     the port; 0 for a free one
     * @param dataFile the data file the content is seeded from
     */
    public ContentServiceStandIn(int port, Path dataFile) throws IOException, ReflectiveOperationException {
        store = new ContentStore(dataFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String root = "http://127.0.0.1:" + server.getAddress().getPort();
        answers = new ContentAnswers(store, root + BINARIES);
        new QueryAnswers(store, answers);
        new TaxonomyAnswers(store, answers);
        new LinkAnswers(store, answers);
        v4Writer = new AtomEntityMarshaller(Arrays.asList(ComponentPresentation.class, ComponentPresentationMeta.class,
                PublicationMappingImpl.class, PublicationUrls.class, LinkImpl.class, Keyword.class, KeywordURIs.class,
                KeywordRelation.class), root + V4);
        v2Writer = new ContentV2AtomEntityMarshaller(Arrays.asList(Page.class, Component.class, PageContent.class,
                BinaryContent.class, com.jaldeza.web.content.client.odata.v2.edm.Keyword.class,
                com.jaldeza.web.content.client.odata.v2.edm.KeywordRelation.class), root + V2);
        server.createContext("/", this::handle);
        server.start();
        LOG.info("Content service stand-in listens at {}", getServiceUri());
    }

    /**
     * Starts the stand-in: the port from the CONTENT_SERVICE_PORT setting (default 8081), the data file from the
     * first argument (default stubs/data/content.json); with the DISCOVERY_SERVICE_URI setting it registers itself
     * there. It runs until the process ends.
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(VariableResolverUtil.resolveValue("${CONTENT_SERVICE_PORT:-8081}"));
        ContentServiceStandIn standIn = new ContentServiceStandIn(port,
                Paths.get(args.length > 0 ? args[0] : "stubs/data/content.json"));
        String discovery = VariableResolverUtil.getEnvironmentVariable("DISCOVERY_SERVICE_URI");
        if (discovery != null) {
            standIn.register(discovery);
        }
    }

    /**
     * The URL of the service as the discovery service gives it: http://127.0.0.1:port/content.svc.
     */
    public String getServiceUri() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/content.svc";
    }

    /**
     * Registers the service in the (unsecured) discovery service as its ContentServiceCapability.
     *
     * @param discoveryServiceUri the discovery service
     */
    public void register(String discoveryServiceUri) {
        Properties properties = new Properties();
        properties.put(ClientPropertiesBuilder.SERVICE_URI, discoveryServiceUri);
        DefaultODataClient client = (DefaultODataClient) new ODataClientFactoryImpl().create(
                new ODataV4ClientComponentsProvider(EntitiesRegistry.ALL_EDM_ENTITIES.stream().map(Class::getName)
                        .collect(Collectors.toList()), properties));
        ContentServiceCapability capability = new ContentServiceCapability();
        capability.setId("DefaultContentService");
        capability.setUri(getServiceUri());
        client.createEntity(null, capability);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        try {
            if (path.equals(V4 + "/$metadata")) {
                exchange.getResponseHeaders().add(versionHeader(), VERSION);
                write(exchange, 200, "application/xml", metadata());
            } else if (path.equals(ROOT)) {
                write(exchange, 200, "application/atomsvc+xml", serviceDocument());
            } else if (path.startsWith(V4 + "/")) {
                v4(exchange, path.substring(V4.length() + 1));
            } else if (path.startsWith(V2 + "/")) {
                v2(exchange, ContentAnswers.decode(path.substring(V2.length() + 1)), exchange.getRequestURI().getRawQuery());
            } else if (path.startsWith(BINARIES)) {
                byte[] bytes = answers.binaryBytes(path.substring(BINARIES.length()));
                write(exchange, bytes == null ? 404 : 200, "application/octet-stream", bytes == null ? new byte[0] : bytes);
            } else {
                notFound(exchange);
            }
        } catch (RuntimeException e) {
            LOG.error("Cannot answer {}", path, e);
            write(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void v4(HttpExchange exchange, String call) throws IOException {
        Object answer;
        int open = call.indexOf('(');
        if ("POST".equals(exchange.getRequestMethod())) {
            Function<Map<String, String>, Object> action = answers.actions.get(call);
            if (action == null) {
                notFound(exchange);
                return;
            }
            Map<String, String> parameters = new LinkedHashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                parameters.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().isJsonPrimitive()
                        ? entry.getValue().getAsString() : entry.getValue().toString());
            }
            answer = action.apply(parameters);
        } else {
            Function<Map<String, String>, Object> function = answers.functions.get(open < 0 ? call : call.substring(0, open));
            if (function == null) {
                notFound(exchange);
                return;
            }
            answer = function.apply(open < 0 ? new LinkedHashMap<>() : parameters(call.substring(open + 1,
                    call.lastIndexOf(')')), false));
        }
        if (answer == ContentAnswers.NOT_FOUND) {
            notFound(exchange);
        } else if (answer == null || answer instanceof String) {
            write(exchange, 200, "application/xml", v4Writer.marshallValue(answer));
        } else if (answer instanceof List) {
            write(exchange, 200, "application/atom+xml", v4Writer.marshallEntities((List<?>) answer, call, null));
        } else {
            write(exchange, 200, "application/atom+xml", v4Writer.marshallEntity(answer));
        }
    }

    private void v2(HttpExchange exchange, String request, String query) throws IOException {
        int open = request.indexOf('(');
        var entitySet = answers.entitySets.get(open < 0 ? request : request.substring(0, open));
        Set<String> expand = new HashSet<>();
        Map<String, String> filter = new LinkedHashMap<>();
        if (query != null) {
            for (String parameter : query.split("&")) {
                if (parameter.startsWith("$expand=")) {
                    expand.addAll(Arrays.asList(ContentAnswers.decode(parameter.substring(8)).split(",")));
                } else if (parameter.startsWith("$filter=")) {
                    filter.put("$filter", ContentAnswers.decode(parameter.substring(8)));
                }
            }
        }
        Object answer = entitySet == null ? null : entitySet.apply(open < 0 ? filter
                : parameters(request.substring(open + 1, request.lastIndexOf(')')), true), expand);
        if (answer == null) {
            notFound(exchange);
        } else if (answer instanceof List) {
            write(exchange, 200, "application/atom+xml", v2Writer.marshallEntities((List<?>) answer, request, expand));
        } else {
            write(exchange, 200, "application/atom+xml", v2Writer.marshallEntity(answer, expand));
        }
    }

    /**
     * The $metadata document: the function and action imports the stand-in answers.
     */
    private String metadata() {
        String imports = imports(answers.functions.keySet(), "<FunctionImport Name=\"%s\" Function=\"" + NAMESPACE
                + ".%1$s\"/>") + imports(answers.actions.keySet(), "<ActionImport Name=\"%s\" Action=\"" + NAMESPACE
                + ".%1$s\"/>");
        // The schema holds only the entity container and its imports, with no entity types and no
        // Function or Action elements. In a full OData v4 $metadata document, each import names an
        // operation that the schema declares.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<edmx:Edmx xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\" Version=\"4.0\"><edmx:DataServices>"
                + "<Schema xmlns=\"http://docs.oasis-open.org/odata/ns/edm\""
                + " Namespace=\"" + NAMESPACE + "\"><EntityContainer Name=\"ContentService\">" + imports
                + "</EntityContainer></Schema></edmx:DataServices></edmx:Edmx>";
    }

    /**
     * The Atom service document of the v4 service: its function imports.
     */
    private String serviceDocument() {
        String v4 = "http://127.0.0.1:" + server.getAddress().getPort() + V4;
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><service xmlns=\"http://www.w3.org/2007/app\""
                + " xmlns:atom=\"http://www.w3.org/2005/Atom\" xmlns:metadata=\"" + AtomRenderer.ODATA_V4_METADATA_NS
                + "\" xml:base=\"" + v4 + "/\" metadata:context=\"" + v4 + "/$metadata\"><workspace><atom:title>Default"
                + "</atom:title>" + imports(answers.functions.keySet(), "<metadata:function-import href=\"%s\">"
                + "<atom:title>%1$s</atom:title></metadata:function-import>") + "</workspace></service>";
    }

    /**
     * The operation imports among the names (bound operations left out), each written with the format.
     */
    private static String imports(Set<String> names, String format) {
        return names.stream().filter(name -> !name.contains("/")).sorted().map(name -> String.format(format, name))
                .collect(Collectors.joining());
    }

    /**
     * Parameters as Name=literal pairs: quotes taken off ('' inside stands for '), null for the literal null.
     */
    private static Map<String, String> parameters(String text, boolean v2) {
        Map<String, String> parameters = new LinkedHashMap<>();
        List<String> pairs = new ArrayList<>();
        StringBuilder pair = new StringBuilder();
        boolean quoted = false;
        for (char c : text.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
            }
            if (c == ',' && !quoted) {
                pairs.add(pair.toString());
                pair.setLength(0);
            } else {
                pair.append(c);
            }
        }
        pairs.add(pair.toString());
        for (String p : pairs) {
            int equals = p.indexOf('=');
            if (equals > 0) {
                String value = p.substring(equals + 1);
                if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
                    value = value.substring(1, value.length() - 1).replace("''", "'");
                } else if (!v2 && "null".equals(value)) {
                    value = null;
                }
                parameters.put(p.substring(0, equals), value);
            }
        }
        return parameters;
    }

    /**
     * The name of the header the client reads the service version from, as the client names it.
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

    private static void notFound(HttpExchange exchange) throws IOException {
        write(exchange, 404, "text/plain", "No resource was found for the requested item");
    }

    private static void write(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        write(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        store.close();
    }
}
