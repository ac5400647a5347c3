/*
 * Resolves page, component, dynamic component and binary links, one at a time through the link
 * classes and together through BatchLinkRetrieverImpl, against the content service started by
 * ContentService. An unresolved link yields its text when the show-text-on-fail flag is set and an
 * empty string otherwise. A batch returns an id for each added request, and links can be read only
 * after executeRequest has run.
 */
package com.telmerex.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaldeza.odata.api.ODataSystemException;
import com.jaldeza.web.api.linking.BatchLinkRequest;
import com.jaldeza.web.api.linking.BatchLinkRequestImpl;
import com.jaldeza.web.api.linking.BatchLinkRetrieverImpl;
import com.telmerex.linking.BinaryLink;
import com.telmerex.linking.ComponentLink;
import com.telmerex.linking.DynamicComponentLink;
import com.telmerex.linking.PageLink;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Links, single through the facade and in a batch, resolved by the stand-in from its pages, component
 * presentations and binaries.
 */
class LinkTest {

    @BeforeAll
    static void start() {
        ContentService.start();
    }

    @Test
    void pageComponentDynamicAndBinaryLinks() {
        // The anchor, extra attributes and query parameters are all placed into the generated
        // anchor tag.
        assertEquals("<a href=\"/en/about.html?x=1#top\" class=\"nav\">About us</a>", new PageLink(5)
                .getLinkAsString("tcm:5-21-64", "top", "class=\"nav\"", "About us", false, "x=1"));
        // The href carries only the page URL and the anchor; the query in the second argument does
        // not appear.
        assertEquals("<a href=\"/en/about.html#top\">About</a>", new PageLink(5)
                .getLink("tcm:5-21-64", "/en/about.html?x=1&y='2'", "top", "", "About", false, null).toString());
        // The page cannot be resolved, so the text is shown because the flag is true; with the
        // flag false, the next line gets an empty string.
        assertEquals("Gone", new PageLink("tcm:0-5-1").getLinkAsString(99, null, null, "Gone", true));
        assertEquals("", new PageLink(5).getLinkAsString(99, null, null, "Gone", false));
        // With the final flag set, the href gets an anchor, here "#7".
        assertEquals("<a href=\"/en/index.html#7\">Welcome</a>", new ComponentLink(5).getLinkAsString(
                "tcm:5-21-64", "tcm:5-7-16", "tcm:0-0-0", "", "Welcome", false, true));
        assertEquals("<a href=\"/en/index.html\">Read</a>", new DynamicComponentLink(5)
                .getLinkAsString("tcm:5-20-64", "tcm:5-7-16", "tcm:5-9-32", "", "Read", false));
        // No presentation exists for this template, so the dynamic link stays unresolved.
        assertFalse(new DynamicComponentLink(5).getLink("tcm:5-20-64", "tcm:5-7-16", "tcm:5-12-32", "", "Read", false)
                .isResolved());
        assertEquals("<a href=\"/en/media/logo_small.png\">Logo</a>",
                new BinaryLink(5).getLinkAsString("tcm:5-12", "small", null, "Logo", "", false));
        // A page URI given as a binary does not resolve, so only the text is shown.
        assertEquals("Logo", new BinaryLink(5).getLinkAsString("tcm:5-20-64", null, "Logo", "", true));
    }

    @Test
    void batchLinks() {
        BatchLinkRetrieverImpl batch = new BatchLinkRetrieverImpl();
        BatchLinkRequest home = new BatchLinkRequestImpl.PageLinkRequestBuilder().withPublicationId(5)
                .withTargetPageId(20).withLinkText("Home").build();
        String page = batch.addLinkRequest(home);
        // the same request added twice comes back once
        batch.addLinkRequest(home);
        String binary = batch.addLinkRequest(new BatchLinkRequestImpl.BinaryLinkRequestBuilder().withPublicationId(5)
                .withBinaryComponentId(12).withVariantId("[#def#]").withLinkText("Logo").build());
        String missing = batch.addLinkRequest(new BatchLinkRequestImpl.PageLinkRequestBuilder().withPublicationId(5)
                .withTargetPageId(99).withLinkText("Gone").withShowTextOnFail(true).build());
        // Reading a link before executeRequest throws.
        assertThrows(ODataSystemException.class, () -> batch.getLink(page));
        batch.executeRequest();
        assertEquals("<a href=\"/en/index.html\">Home</a>", batch.getLink(page).toString());
        assertEquals("/en/media/logo.png", batch.getLink(binary).getURL());
        // The missing page was requested with show-text-on-fail, so its link renders as plain
        // text.
        assertEquals("Gone", batch.getLink(missing).toString());
    }
}
