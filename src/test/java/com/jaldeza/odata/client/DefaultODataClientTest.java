/*
 * Drives the OData client against an in-process JDK HttpServer whose handler records each request
 * and replies with the status and body last set through answer. Each client is built through the
 * factory and the V4 components provider from the Item and Part class names, with a 500 ms
 * timeout. The first test maps HTTP statuses, a slow reply and a refused connection onto the
 * client exception types. The second checks the URLs and bodies of function and action imports. It
 * also reads Atom written by AtomEntityMarshaller back into Item objects. The server is created
 * before and stopped after every test, so no state carries between tests.
 */
package com.jaldeza.odata.client;

import com.jaldeza.odata.api.edm.annotations.EdmComplex;
import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.odata.client.api.ODataClient;
import com.jaldeza.odata.client.api.exception.ODataClientHttpError;
import com.jaldeza.odata.client.api.exception.ODataClientNotAuthorized;
import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.odata.client.api.exception.ODataClientSocketException;
import com.jaldeza.odata.client.api.exception.ODataClientTimeout;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.odata.client.marshall.AtomEntityMarshaller;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The wire rules of the OData client that the discovery and content clients rest on: HTTP failures mapped to the
 * client exceptions, function and action imports, and Atom entries read back with complex, collection and inline
 * navigation properties.
 */
class DefaultODataClientTest {

    /**
     * The classes the marshaller can write; they match the class names the client is built with at
     * 211.
     */
    private static final List<Class<?>> CLASSES = Arrays.asList(Item.class, Part.class);

    /**
     * Set by the server's handler thread and read by the test thread once each call returns. It
     * holds only the latest request.
     */
    private HttpServer server;
    private String lastRequest;
    /**
     * Must be set through answer before any request, since the handler reads both fields
     * unconditionally.
     */
    private int status;
    private String answer;

    @BeforeEach
    void start() throws Exception {
        // Port 0 picks a free ephemeral port unless the odata.test.port system property names one.
        // A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("odata.test.port", 0)), 0);
        server.createContext("/", exchange -> {
            // The body is read in full, so lastRequest ends with a space and then the body; a GET
            // leaves just the trailing space, as at 255.
            lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The sleep of 1500 ms is three times the client timeout of 500 ms, which forces the
            // timeout asserted at 237.
            if (exchange.getRequestURI().getPath().contains("Slow")) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the server thread can still see that it was
                    // interrupted.
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpExchange that no body follows; 0 would instead select
            // chunked encoding for an empty body.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange completes the response, so the client does not wait on an open
            // stream.
            exchange.close();
        });
        server.start();
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    private ODataClient client(String root) {
        // Every client made here times out after 500 ms, the value the Slow path is tuned against.
        Properties properties = new ClientPropertiesBuilder().withServiceUri(root).withClientTimeout(500).build();
        return new ODataClientFactoryImpl().create(new ODataV4ClientComponentsProvider(
                Arrays.asList(Item.class.getName(), Part.class.getName()), properties));
    }

    private String root() {
        // The port is read back after binding because 185 may have let the system choose it.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/svc";
    }

    private void answer(int httpStatus, String body) {
        status = httpStatus;
        answer = body;
    }

    @Test
    void httpFailuresBecomeClientExceptions() throws Exception {
        ODataClient client = client(root());
        BasicODataClientQuery query = new BasicODataClientQuery.Builder().withEntityType(Item.class).build();
        // A 401 becomes ODataClientNotAuthorized carrying the raw response body as its message.
        answer(401, "{\"error\":\"invalid_token\"}");
        assertEquals("{\"error\":\"invalid_token\"}",
                assertThrows(ODataClientNotAuthorized.class, () -> client.getEntity(null, query)).getMessage());
        answer(404, "");
        // A 404 with an empty body becomes a runtime exception with a fixed not-found message.
        assertTrue(assertThrows(ODataClientRuntimeException.class, () -> client.getEntities(null, query))
                .getMessage().contains("No resource was found for the requested item"));
        answer(500, "boom");
        assertThrows(ODataClientHttpError.class, () -> client.getEntity(null, query));
        answer(200, "");
        // The status is 200, but the function name contains Slow, so the handler sleeps past the
        // timeout.
        assertThrows(ODataClientTimeout.class, () -> client.getEntity(null,
                new FunctionImportClientQuery.Builder().withEntityType(String.class).withFunctionName("Slow").build()));
        int closedPort;
        // The socket is bound to a free port and then closed, so connecting to that port is
        // refused and yields ODataClientSocketException.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertThrows(ODataClientSocketException.class,
                () -> client("http://127.0.0.1:" + closedPort + "/svc").getEntity(null, query));
    }

    @Test
    void functionAndActionImportsAndEntitiesTravelAsAtom() {
        ODataClient client = client(root());
        AtomEntityMarshaller marshaller = new AtomEntityMarshaller(CLASSES, root());
        // The response body is a single primitive value in the marshaller's format, read back as
        // the String entity type.
        answer(200, marshaller.marshallValue("it's"));
        assertEquals("it's", client.getEntity(Collections.singletonMap("Authorization", "Bearer t"),
                new FunctionImportClientQuery.Builder().withEntityType(String.class).withFunctionName("Get")
                        .withFunctionParameter("P", "'a'").withFunctionParameter("Q", null).build()));
        // Function parameters go into the path in the order they were added. P keeps the quotes it
        // was given, a null value is written as the literal null, and the trailing space is the
        // empty GET body.
        assertEquals("GET /svc/Get(P='a',Q=null) ", lastRequest);
        answer(200, marshaller.marshallValue("yesterday"));
        // The text yesterday cannot be read as a ZonedDateTime, so the conversion fails with a
        // runtime exception.
        assertThrows(ODataClientRuntimeException.class, () -> client.getEntity(null, new FunctionImportClientQuery
                .Builder().withEntityType(ZonedDateTime.class).withFunctionName("When").build()));

        Item item = new Item();
        item.id = "i1";
        item.count = 3;
        item.parts.add(new Part());
        item.parts.get(0).name = "p";
        item.tags = Arrays.asList("x", "y");
        Item child = new Item();
        child.id = "c";
        item.children.add(child);
        // The child is both in Children and the Parent. Only Children is expanded at 270, so
        // Parent is not inlined and reads back as null.
        item.parent = child;
        answer(200, marshaller.marshallEntities(Collections.singletonList(item), "Items",
                Collections.singleton("Children")));
        List<?> result = (List<?>) client.performAction(null, new ActionImportClientQuery.Builder()
                .withActionName("Act").withReturnType(Item.class).withActionParameter("A", "\"v\"")
                .withActionParameter("B", "5").build());
        // Action parameters become a JSON object whose values are inserted as given. The string
        // "\"v\"" becomes the JSON string v and "5" becomes the number 5.
        assertEquals("POST /svc/Act {\"A\":\"v\",\"B\":5}", lastRequest);
        Item read = (Item) result.get(0);
        // One list checks every kind of property: primitive, int, complex collection, string
        // collection, the expanded navigation and the non-expanded Parent.
        assertEquals(Arrays.asList("i1", 3, "p", Arrays.asList("x", "y"), "c", null),
                Arrays.asList(read.id, read.count, read.parts.get(0).name, read.tags, read.children.get(0).id,
                        read.parent));
    }

    /**
     * An entity with primitive, complex, collection and navigation properties.
     */
    @EdmEntity(namespace = "Test", key = "id")
    @EdmEntitySet(name = "Items")
    static class Item implements ODataIdAwareEntity {
        /**
         * The key named in EdmEntity; with no name given here, the property keeps the field name
         * id.
         */
        @EdmProperty
        private String id;
        @EdmProperty(name = "Count")
        private int count;
        @EdmProperty(name = "Parts")
        private List<Part> parts = new ArrayList<>();
        @EdmProperty(name = "Tags")
        private List<String> tags;
        @EdmNavigationProperty(name = "Children")
        private List<Item> children = new ArrayList<>();
        @EdmNavigationProperty(name = "Parent")
        private Item parent;

        @Override
        public String getId() {
            return id;
        }
    }

    /**
     * A complex type.
     */
    @EdmComplex(namespace = "Test")
    static class Part implements java.io.Serializable {
        @EdmProperty(name = "Name")
        private String name;
    }
}
