/*
 * Integration tests that start the content service once and then read page, component, component
 * presentation, binary, schema and publication metadata through the factories. Values are checked
 * against a fixed data set that the running service must already hold. The only shared state is
 * the service started in the static setup, which must finish before any test queries a factory.
 * Items are looked up by URI string, by numeric publication and item ids, and by URL path, and one
 * test covers the namespace prefix lookup.
 */
package com.telmerex.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldeza.web.api.namespace.NamespaceProvider;
import com.jaldeza.web.content.client.dataloader.ODataClientDataLoader;
import com.jaldeza.web.model.ComponentMetaImpl;
import com.telmerex.meta.BinaryMeta;
import com.telmerex.meta.BinaryMetaFactory;
import com.telmerex.meta.ComponentMeta;
import com.telmerex.meta.ComponentMetaFactory;
import com.telmerex.meta.ComponentPresentationMeta;
import com.telmerex.meta.ComponentPresentationMetaFactory;
import com.telmerex.meta.CustomMeta;
import com.telmerex.meta.PageMeta;
import com.telmerex.meta.PageMetaFactory;
import com.telmerex.meta.PublicationMeta;
import com.telmerex.meta.PublicationMetaFactory;
import com.telmerex.meta.SchemaFactory;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Page meta, component, component presentation, binary and schema meta, publication meta, custom meta
 * and site map, namespace prefix, lazy custom meta and component presentation metas.
 */
class MetaFactoriesTest {

    /**
     * Runs once before all tests, so the method must be static under JUnit's default per-method
     * lifecycle.
     */
    @BeforeAll
    static void start() {
        ContentService.start();
    }

    @Test
    void pageMeta() throws Exception {
        // The factory is built from one URI string, while getMeta receives a full item URI, so
        // each item is named by its own URI.
        PageMetaFactory factory = new PageMetaFactory("tcm:0-5-1");
        PageMeta page = factory.getMeta("tcm:5-20-64");
        assertEquals("Home", page.getTitle());
        assertEquals("/en/index.html", page.getURLPath());
        assertEquals("News", page.getCategories()[0].getKeywordList()[0].getKeywordName());
        // The overload with a publication id returns a single meta. The overload with only a URL
        // returns a list, here holding the one page at that path.
        assertEquals("About", factory.getMetaByURL(5, "/en/about.html").getTitle());
        assertEquals(1, factory.getMetaByURL("/de/index.html").size());
    }

    @Test
    void lazyCustomMetaAndComponentPresentationMetas() throws Exception {
        // The same page as in the first test, addressed by numeric publication 5 and item 20
        // instead of by URI.
        PageMeta page = new PageMetaFactory(5).getMeta(20);
        assertEquals("home", page.getCustomMeta().getFirstValue("section"));
        // The ids are sorted before comparing, so the assertion does not depend on the order the
        // presentations are returned in.
        List<Integer> templates = page.getComponentPresentationMetas().stream()
                .map(ComponentPresentationMeta::getTemplateId).sorted().collect(Collectors.toList());
        assertEquals(List.of(9, 10, 11), templates);
        BinaryMeta binary = new BinaryMetaFactory().getMeta("tcm:5-12-16");
        assertEquals("Company logo", binary.getCustomMeta().getFirstValue("alt"));
        // The component meta is built by hand rather than by a factory. Its id, publication id and
        // data loader are set before getCustomMeta is called.
        ComponentMetaImpl component = new ComponentMetaImpl();
        component.setId(7);
        component.setPublicationId(5);
        component.setDataLoader(new ODataClientDataLoader());
        assertEquals("Ann", component.getCustomMeta().getFirstValue("author"));
    }

    @Test
    void componentPresentationBinaryAndSchemaMeta() throws Exception {
        ComponentMeta component = new ComponentMetaFactory(5).getMeta(12);
        assertEquals("Logo", component.getTitle());
        assertTrue(component.isMultimedia());
        CustomMeta customMeta = new ComponentMetaFactory(5).getMeta(7).getCustomMeta();
        // The tags field holds several values, read in order through getMultipleValues.
        assertEquals(List.of("news", "home"), customMeta.getNameValues().get("tags").getMultipleValues());
        // The float literal boxes to Float, so this passes only if the stored value is a Float,
        // not a Double or a string.
        assertEquals(4.5f, customMeta.getFirstValue("rating"));
        // The date is compared as formatted text, so the assertion fixes this exact format.
        assertEquals("Jan 15, 2024 08:00:00 AM", customMeta.getFirstValue("published"));
        ComponentPresentationMetaFactory cpMetas = new ComponentPresentationMetaFactory(5);
        // The arguments are component 7 and template 9, one of the three templates seen on the
        // home page.
        assertEquals(300, cpMetas.getMeta(7, 9).getTemplatePriority());
        // Component 7 has three presentations, which matches templates 9, 10 and 11 above.
        assertEquals(3, cpMetas.getMetaByComponent("tcm:5-7-16").size());
        BinaryMetaFactory binaries = new BinaryMetaFactory();
        // The variant key "small" selects a second file of the same binary, which is why getMetas
        // below returns two entries.
        assertEquals("/en/media/logo_small.png", binaries.getMeta("tcm:5-12-16", "small").getURLPath());
        assertEquals("image/png", binaries.getMetaByURL(5, "/en/media/logo.png").getType());
        assertEquals(1, binaries.getMetaByURL("/en/media/logo_small.png").size());
        assertEquals(2, binaries.getMetas("tcm:5-12-16").length);
        // The logo binary is referenced by the home page checked in the first test.
        assertEquals("tcm:5-20-64", binaries.findAllReferencingPages("tcm:5-12-16")[0]);
        assertEquals("Article", new SchemaFactory().getSchema(5, 8).getTitle());
        assertEquals(2, new SchemaFactory().getSchemas(5).size());
    }

    @Test
    void publicationMetaCustomMetaAndSiteMap() throws Exception {
        PublicationMetaFactory factory = new PublicationMetaFactory();
        PublicationMeta publication = factory.getMeta(5);
        assertEquals("Site EN", publication.getTitle());
        assertEquals("en", publication.getCustomMeta().getFirstValue("language"));
        assertEquals(6, factory.getMetaByKey("de")[0].getId());
        assertEquals(2, factory.getAllMeta().length);
        assertEquals("en", factory.getCustomMeta(5).getFirstValue("language"));
        String siteMap = factory.getSiteMapForPublication(5);
        // The site map text is passed as the failure message, so a failing run prints it.
        assertTrue(siteMap.contains("/en/index.html") && siteMap.contains("/en/about.html"), siteMap);
    }

    @Test
    void namespacePrefix() {
        // The prefix is looked up by an integer id.
        assertEquals("ish", NamespaceProvider.getInstance().getNamespacePrefix(2));
        assertEquals("tcm", NamespaceProvider.getInstance().getNamespacePrefix(9));
    }
}
