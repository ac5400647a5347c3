/*
 * Reads dynamic content through the content service started by ContentService. Component
 * presentations are chosen by template, priority or output format, and their concrete class
 * follows the content type. Content is assembled for component presentations and pages, and
 * binaries are fetched with their bytes. Dynamic meta is looked up by URL, and publication
 * mappings by URL or by publication. Both the URI forms and the int id forms of each call are
 * used, and they are expected to reach the same data.
 */
package com.telmerex.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmerex.data.BinaryData;
import com.telmerex.dcp.ComponentPresentation;
import com.telmerex.dcp.ComponentPresentationFactory;
import com.telmerex.dcp.JSPComponentPresentation;
import com.telmerex.dcp.XMLComponentPresentation;
import com.telmerex.dynamiccontent.ComponentPresentationAssembler;
import com.telmerex.dynamiccontent.DynamicMappingsRetriever;
import com.telmerex.dynamiccontent.DynamicMetaRetriever;
import com.telmerex.dynamiccontent.PageContentAssembler;
import com.telmerex.dynamiccontent.publication.PublicationMapping;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Dynamic component presentations, their content, page content, binaries and their bytes, dynamic
 * meta by URL and publication mappings.
 */
class ContentFactoriesTest {

    @BeforeAll
    static void start() {
        ContentService.start();
    }

    @Test
    void dynamicComponentPresentations() throws Exception {
        ComponentPresentationFactory factory = new ComponentPresentationFactory(5);
        ComponentPresentation jsp = factory.getComponentPresentation("tcm:5-7-16", "tcm:5-9-32");
        // A JSP content type yields a JSPComponentPresentation.
        assertInstanceOf(JSPComponentPresentation.class, jsp);
        assertEquals("JSP", jsp.getMeta().getContentType());
        // Template 9 has the highest priority (300, as MetaFactoriesTest checks) and template 11
        // the lowest among the three presentations of the component.
        assertEquals(9, factory.getComponentPresentationWithHighestPriority(7).getComponentTemplateId());
        assertEquals(11, factory.getComponentPresentationWithLowestPriority(7).getComponentTemplateId());
        // Priority 200 picks an XML presentation, whose content is exposed as a DOM whose root's
        // first child is "title".
        XMLComponentPresentation xml = (XMLComponentPresentation) factory.getComponentPresentationWithPriority(7, 200);
        assertEquals("title", xml.getContentDOM().getDocumentElement().getFirstChild().getNodeName());
        assertEquals(11, factory.getComponentPresentationWithOutputFormat(7, "HTML Fragment").getComponentTemplateId());
        assertEquals(3, factory.findAllComponentPresentations("tcm:5-7-16").size());
    }

    @Test
    void componentPresentationAndPageContent() throws Exception {
        // The content is returned as stored, with "&" left unescaped, whether it is addressed by
        // ids or by URIs.
        assertEquals("<p>Welcome & hello</p>", new ComponentPresentationAssembler(5).getContent(7, 11));
        assertEquals("<p>Welcome & hello</p>", new ComponentPresentationAssembler("tcm:5-20-64")
                .getContent("tcm:5-7-16", "tcm:5-11-32"));
        assertEquals("<html><body><h1>Home</h1></body></html>", new PageContentAssembler().getContent("tcm:5-20-64"));
        // PageContentFactory returns the same markup as PageContentAssembler for the same page.
        assertEquals("<html><body><h1>Home</h1></body></html>",
                new PageContentFactory().getPageContent(5, 20).getString());
    }

    @Test
    void binaryAndItsBytes() throws Exception {
        BinaryData binary = new BinaryFactory().getBinary("tcm:5-12-16");
        // A binary fetched without a variant has an empty variant id, not null.
        assertEquals("", binary.getVariantId());
        assertEquals("logo bytes", new String(binary.getBytes(), StandardCharsets.UTF_8));
        BinaryData small = new BinaryFactory().getBinary(5, 12, "small");
        assertEquals("small", small.getVariantId());
        // getDataSize is the byte count; it equals the string length here because the content is
        // ASCII.
        assertEquals("small logo bytes".length(), small.getDataSize());
    }

    @Test
    void dynamicMetaAndPublicationMappings() throws Exception {
        DynamicMetaRetriever retriever = new DynamicMetaRetriever();
        // A full URL including scheme and host still resolves the page meta.
        assertEquals(20, retriever.getPageMetaByURL("http://127.0.0.1:8080/en/index.html").getId());
        assertEquals("small", retriever.getBinaryMetaByURL("/en/media/logo_small.png").getVariantId());
        // The mapping is chosen by the URL's host, and it reports that host as its domain.
        PublicationMapping mapping = new DynamicMappingsRetriever().getPublicationMapping("https://www.example.org/en/a.html");
        assertEquals(5, mapping.getPublicationId());
        assertEquals("www.example.org", mapping.getDomain());
        assertEquals(List.of("http://127.0.0.1:8080/en", "https://www.example.org/en"),
                new DynamicMappingsRetriever().getPublicationUrls(5));
        assertNull(retriever.getPageMetaByURL("/en/missing.html"));
        // A publication with no mapping gives an empty URL list rather than null.
        assertTrue(new DynamicMappingsRetriever().getPublicationUrls(7).isEmpty());
    }
}
