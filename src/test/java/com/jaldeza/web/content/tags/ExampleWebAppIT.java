/*
 * Runs the example web application in embedded Tomcat against a ContentServiceStandIn loaded from
 * stubs/data/content.json, and checks the rendered page and a response header over HTTP. start
 * sets CONTENT_SERVICE_URI and DISCOVERY_SERVICE_URI before Tomcat starts, so the application
 * reads them when it sets up its client. stop shuts Tomcat down before closing the content
 * service. The shared base URL is only set at the end of start, so get relies on the class setup
 * having run.
 */
package com.jaldeza.web.content.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldeza.stubs.content.ContentServiceStandIn;
import com.telmerex.configuration.VariableResolverUtil;
import com.telmerex.versioning.VersionFilter;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The example web application (src/test/webapp) in embedded Tomcat 9 with Jasper, on 127.0.0.1 at
 * the port of the setting example.webapp.port (0: any free port). Failsafe runs it after package,
 * so the project's classes load from the jar the build wrote, with its manifest.
 */
class ExampleWebAppIT {

    private static ContentServiceStandIn standIn;
    private static Tomcat tomcat;
    private static String base;

    @BeforeAll
    static void start() throws Exception {
        // The content port comes from CONTENT_SERVICE_PORT through VariableResolverUtil, with 0
        // written as the default in the expression.
        standIn = new ContentServiceStandIn(Integer.parseInt(VariableResolverUtil.resolveValue(
                "${CONTENT_SERVICE_PORT:-0}")), Paths.get("stubs/data/content.json"));
        System.setProperty("CONTENT_SERVICE_URI", standIn.getServiceUri());
        // Discovery points at port 1 on loopback, which refuses connections, so the application
        // has to use the content URI above.
        System.setProperty("DISCOVERY_SERVICE_URI", "http://127.0.0.1:1/discovery.svc");
        tomcat = new Tomcat();
        // A fresh temporary base directory keeps Tomcat's work files out of the project tree.
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        tomcat.setHostname("127.0.0.1");
        tomcat.setPort(Integer.getInteger("example.webapp.port", 0));
        Connector connector = tomcat.getConnector();
        // Binds the connector to loopback only, matching the host name that base is built from.
        connector.setProperty("address", "127.0.0.1");
        tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
        tomcat.start();
        // getLocalPort is read after start, so base carries the real port even when port 0 was
        // asked for.
        base = "http://127.0.0.1:" + connector.getLocalPort() + "/";
    }

    @AfterAll
    static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
        standIn.close();
    }

    private static HttpURLConnection get(String path) throws Exception {
        return (HttpURLConnection) new URL(base + path).openConnection();
    }

    /** The example page, each tag of 018 on the content stand-in. */
    @Test
    void tags() throws Exception {
        HttpURLConnection connection = get("index.jsp");
        assertEquals(200, connection.getResponseCode());
        String page;
        try (InputStream in = connection.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // a resolved link's anchor is left open around the tag body; an unresolved one prints the
        // text on fail, or nothing and skips the body
        for (String expected : new String[] {"<div id=\"cp\"><p>Welcome & hello</p>",
                "\">Topics (3)</a><ul><li>", "\">News (3)</a><ul><li>", "\">Weather (1)</a></li></ul>",
                "<div id=\"page\"><a href=\"/en/about.html\">About (page)</a></div>",
                "<div id=\"component\"><a href=\"/en/index.html\">Welcome (component)</a></div>",
                "<div id=\"dynamic\"><a href=\"/en/index.html\">Welcome (dynamic)</a></div>",
                "<div id=\"binary\"><a href=\"/en/media/logo_small.png\">Logo (binary)</a></div>",
                "<div id=\"fail\">Gone (fail)</div>", "<div id=\"none\"></div>"}) {
            // The failure message includes the whole page, so a missing fragment can be seen in
            // context.
            assertTrue(page.contains(expected), expected + " in " + page);
        }
    }

    /** The version header carries the build version that the build wrote into the jar. */
    @Test
    void versionHeader() throws Exception {
        // The header name is read by reflection from VersionFilter's own constant, so the test
        // follows any change to it.
        Field header = VersionFilter.class.getDeclaredField("CIS_VERSION_HEADER");
        header.setAccessible(true);
        String version = get("index.jsp").getHeaderField((String) header.get(null));
        // The header must be 8.1.0 followed by exactly twelve digits. A missing header gives null
        // here and fails the test.
        assertTrue(version.matches("8\\.1\\.0\\.\\d{12}"), version);
    }
}
