package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.model.Operation;
import com.jaldeza.odata.client.ActionImportClientQuery;
import com.jaldeza.odata.client.BoundFunctionClientQuery;
import com.jaldeza.odata.client.ClientPropertiesBuilder;
import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.odata.client.ODataClientFactoryImpl;
import com.jaldeza.odata.client.ODataV4ClientComponentsProvider;
import com.jaldeza.odata.client.api.ODataClient;
import com.jaldeza.odata.client.api.exception.ODataClientHttpError;
import com.jaldeza.stubs.discovery.DiscoveryServiceStandIn;
import com.jaldeza.web.discovery.datalayer.model.functions.GetBuildVersionFunction;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The discovery service operations and service document, served by the discovery service stand-in through
 * the OData framework's server API and called with the framework's client queries.
 */
class DiscoveryOperationsTest {

    /**
     * Ends with a dot so it can be put straight in front of operation names.
     * extensionPropertyForHost strips the dot to get the bare namespace.
     */
    private static final String NS = "Telmerex.WebDelivery.Platform.";

    private DiscoveryServiceStandIn service;
    private ODataClient client;

    @BeforeEach
    void start() throws Exception {
        service = new DiscoveryServiceStandIn(Integer.getInteger("discovery.test.port", 0), null, null, 0);
        // A new service already holds "DefaultEnvironment", and the seeded capabilities are
        // attached to it.
        Environment environment = service.entities(Environment.class).get("DefaultEnvironment");
        service.put(new ContentServiceCapability().setId("DefaultContentService").setEnvironment(environment));
        WebCapability web = new WebCapability().setId("DefaultWeb").setEnvironment(environment);
        service.put(web);
        KeyValuePair site = new KeyValuePair();
        site.setKey("site");
        site.setValue("main");
        List<KeyValuePair> properties = new ArrayList<>(List.of(site));
        service.put(new WebApplication().setId("app").setWebCapability(web)
                .setBaseURLs(List.of(new BaseURL().setProtocol("http").setHost("www.example.org").setPort(80)))
                .setExtensionProperties(properties));
        // The client is given the names of all EDM entity classes so it can map the replies to
        // model types.
        List<String> classes = EntitiesRegistry.ALL_EDM_ENTITIES.stream().map(Class::getName)
                .collect(Collectors.toList());
        client = new ODataClientFactoryImpl().create(new ODataV4ClientComponentsProvider(classes,
                new ClientPropertiesBuilder().withServiceUri(service.getBaseUrl() + "/discovery.svc").build()));
    }

    @AfterEach
    void stop() {
        service.stop();
    }

    private Object setExtensionProperty(String app, String property, String value) {
        // Calls the SetExtensionProperty action bound to the named application. Both values are
        // wrapped in double quotes, e.g. "theme" and "dark", and the reply is read as a
        // WebApplication.
        return client.performAction(null, new ActionImportClientQuery.Builder()
                .withActionName("WebApplications('" + app + "')/" + NS + "SetExtensionProperty")
                .withReturnType(WebApplication.class)
                .withActionParameter("Property", "\"" + property + "\"")
                .withActionParameter("Value", "\"" + value + "\"").build());
    }

    private Object extensionPropertyForHost(String app, String host) {
        return client.getEntity(null, new BoundFunctionClientQuery.Builder().withEntityType(String.class)
                .withBoundEntityName("WebApplications('" + app + "')").withNameSpace(NS.substring(0, NS.length() - 1))
                .withFunctionName("GetExtensionPropertyForHostFunction")
                .withFunctionParameter("property", "'site'").withFunctionParameter("host", "'" + host + "'").build());
    }

    private String serviceDocument(String accept, String query) throws Exception {
        // Fetches the raw service document with the given Accept header. The query can add options
        // such as $format.
        try (InputStream in = client.getInputStream(Map.of("Accept", accept),
                new URL(service.getBaseUrl() + "/discovery.svc/" + query))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void operationsRunInTheStandIn() throws Exception {
        String document = serviceDocument("application/atomsvc+xml", "");
        // The document lists WebApplications and Environment, but WebCapabilities is left out.
        assertTrue(document.contains("href=\"WebApplications\"") && document.contains("href=\"Environment\""));
        assertFalse(document.contains("href=\"WebCapabilities\""), "a set left out of the service document");

        // Null because, under this test, the function's class loads from a classes directory, not
        // from a jar with a manifest version.
        assertNull(client.getEntity(null, new FunctionImportClientQuery.Builder().withEntityType(String.class)
                .withFunctionName("GetBuildVersionFunctionImport").build()), "no version from a classes directory");
        // The host matches app's base URL, so its site value "main" comes back. An unknown host
        // gives null instead of an error.
        assertEquals("main", extensionPropertyForHost("app", "www.example.org"));
        assertNull(extensionPropertyForHost("app", "other.example.org"));

        // The new property goes after site, at index 1, both in the reply and in the entity the
        // service stores.
        WebApplication answered = (WebApplication) setExtensionProperty("app", "theme", "dark");
        assertEquals("dark", answered.getExtensionProperties().get(1).getValue());
        assertEquals("theme", service.entities(WebApplication.class).get("app").getExtensionProperties().get(1)
                .getKey());

        // The reset action returns nothing. It removes every capability and the web applications
        // that hang on them, and keeps the single environment.
        assertNull(client.performAction(null, new ActionImportClientQuery.Builder()
                .withActionName("ResetServiceActionImport").build()));
        assertTrue(service.entities(ContentServiceCapability.class).isEmpty());
        assertTrue(service.entities(WebCapability.class).isEmpty());
        assertTrue(service.entities(WebApplication.class).isEmpty(), "web applications go with their capability");
        assertEquals(1, service.entities(Environment.class).size());
    }

    @Test
    void operationsRejectBadCalls() throws Exception {
        // Calling the reset action bound on Environment, not through its action import, is
        // refused, and nothing is deleted.
        ODataClientHttpError notImported = assertThrows(ODataClientHttpError.class, () -> client.performAction(null,
                new ActionImportClientQuery.Builder().withActionName("Environment/" + NS + "ResetServiceAction")
                        .build()));
        assertTrue(notImported.getMessage().contains("should be invoked via action import call"));
        assertEquals(1, service.entities(ContentServiceCapability.class).size());

        // Adding the existing key "site" again is refused, and the stored list keeps its single
        // entry.
        ODataClientHttpError duplicate = assertThrows(ODataClientHttpError.class,
                () -> setExtensionProperty("app", "site", "other"));
        assertTrue(duplicate.getMessage().contains("already exists"));
        assertEquals(1, service.entities(WebApplication.class).get("app").getExtensionProperties().size());

        // An unknown application key is reported the same way by the action and by the function.
        assertTrue(assertThrows(ODataClientHttpError.class, () -> setExtensionProperty("none", "a", "b"))
                .getMessage().contains("There are no entity with key: none"));
        assertTrue(assertThrows(ODataClientHttpError.class, () -> extensionPropertyForHost("none", "x"))
                .getMessage().contains("There are no entity with key: none"));

        // No JSON service document is served. Adding $format=atomsvc+xml still yields the XML
        // document under a JSON Accept header, with %2B encoding the plus sign.
        assertThrows(ODataClientHttpError.class, () -> serviceDocument("application/json", ""), "no JSON document");
        assertTrue(serviceDocument("application/json", "?$format=application/atomsvc%2Bxml").contains("<service"));
    }

    @Test
    void buildVersionComesFromTheJarManifest(@TempDir Path dir) throws Exception {
        String name = GetBuildVersionFunction.class.getName();
        // The class file path inside the jar, e.g.
        // com/jaldeza/web/discovery/datalayer/model/functions/GetBuildVersionFunction.class.
        String entry = name.replace('.', '/') + ".class";
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The manifest carries Implementation-Version 9.1.2, and the jar holds only this one
        // class.
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "9.1.2");
        Path jar = dir.resolve("discovery.jar");
        try (OutputStream file = Files.newOutputStream(jar); JarOutputStream out = new JarOutputStream(file, manifest);
             InputStream in = GetBuildVersionFunction.class.getResourceAsStream("/" + entry)) {
            out.putNextEntry(new JarEntry(entry));
            in.transferTo(out);
        }
        // loadClass defines GetBuildVersionFunction itself from the jar and delegates every other
        // class to the parent. Without this, the parent would return its classes-directory copy,
        // which has no version.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                return className.equals(name) ? findClass(className) : super.loadClass(className, resolve);
            }
        }) {
            Operation<?> function = (Operation<?>) loader.loadClass(name).getDeclaredConstructor().newInstance();
            // doOperation ignores the null arguments here and returns the version from the jar
            // manifest.
            assertEquals("9.1.2", function.doOperation(null, null));
        }
    }
}
