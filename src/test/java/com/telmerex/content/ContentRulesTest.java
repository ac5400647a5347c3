/*
 * Checks how the content API handles bad input against the content service started by
 * ContentService. Malformed URIs and missing items give null or an empty string instead of
 * throwing. Looking up a publication mapping for an unmapped host is the one case that throws.
 * Binary variant ids are matched as the variant tests show.
 */
package com.telmerex.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telmerex.configuration.ConfigurationException;
import com.telmerex.data.BinaryData;
import com.telmerex.dcp.ComponentPresentationFactory;
import com.telmerex.dynamiccontent.ComponentPresentationAssembler;
import com.telmerex.dynamiccontent.DynamicMappingsRetriever;
import com.telmerex.dynamiccontent.PageContentAssembler;
import com.telmerex.meta.BinaryMetaFactory;
import com.telmerex.meta.PageMetaFactory;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules the content delivery API keeps: bad URIs, missing items, binary variant ids.
 */
class ContentRulesTest {

    @BeforeAll
    static void start() {
        ContentService.start();
    }

    @Test
    void badUris() {
        // A string that isn't a URI gives null meta instead of a parse error.
        assertNull(new PageMetaFactory(5).getMeta("page 20"));
        assertNull(new BinaryFactory().getBinary("tcm:5-x-16"));
        // Malformed component and template URIs, or a URL passed where a page URI is expected,
        // give empty content.
        assertEquals("", new ComponentPresentationAssembler(5).getContent("tcm:5-7", "template"));
        assertEquals("", new PageContentAssembler().getContent("/en/index.html"));
    }

    @Test
    void missingItems() throws Exception {
        assertNull(new PageMetaFactory(5).getMeta(999));
        assertNull(new BinaryFactory().getBinary(5, 999));
        assertEquals("", new PageContentAssembler().getContent(5, 21));
        assertNull(new ComponentPresentationFactory(5).getComponentPresentation(7, 99));
        assertNull(new BinaryMetaFactory().getMeta("tcm:6-12-16"));
        // Unlike other missing lookups, an unmapped host is a configuration error.
        assertThrows(ConfigurationException.class,
                () -> new DynamicMappingsRetriever().getPublicationMapping("http://other.example.org/"));
    }

    @Test
    void variantIds() throws Exception {
        // The variant id "default" selects the binary without a variant, whose variant id reads as
        // empty.
        BinaryData byDefault = new BinaryFactory().getBinary(5, 12, "default");
        assertEquals("", byDefault.getVariantId());
        assertEquals("logo bytes", new String(byDefault.getBytes(), StandardCharsets.UTF_8));
        // "SMALL" finds the "small" variant, so variant ids match regardless of case.
        assertEquals("small", new BinaryFactory().getBinary("tcm:5-12-16", "SMALL").getVariantId());
        // An unknown variant gives null.
        assertNull(new BinaryFactory().getBinary(5, 12, "large"));
    }
}
