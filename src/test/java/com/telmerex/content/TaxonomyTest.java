/*
 * Checks the taxonomy API against the taxonomy "tcm:5-39-512", which ContentService.start() seeds
 * once for the whole class. The tests read the tree through TaxonomyFactory, both whole and
 * through CompositeFilter combinations. They map content to keywords and back with
 * TaxonomyRelationManager, render HTML with TaxonomyAssembler and load keyword data lazily with
 * LazyKeywordImpl. All tests share the seeded data and only read it, so they can run in any order.
 */
package com.telmerex.content;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.jaldeza.web.content.client.taxonomies.mapper.LazyKeywordImpl;
import com.telmerex.dynamiccontent.TaxonomyAssembler;
import com.telmerex.taxonomies.Keyword;
import com.telmerex.taxonomies.TaxonomyFactory;
import com.telmerex.taxonomies.TaxonomyRelationManager;
import com.telmerex.taxonomies.filters.CompositeFilter;
import com.telmerex.taxonomies.filters.DepthFilter;
import com.telmerex.taxonomies.filters.KeywordPropertyFilter;
import com.telmerex.taxonomies.formatters.TaxonomyHierarchyFormatter;
import com.telmerex.taxonomies.formatters.TaxonomyListFormatter;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Taxonomies and relations, taxonomy HTML and lazy keywords, on the taxonomy seeded in the stand-in.
 */
class TaxonomyTest {

    @BeforeAll
    static void start() {
        // Every factory, relation manager and lazy keyword call below reads the seeded data, so
        // this must run before any test; as a static @BeforeAll it runs once per class.
        ContentService.start();
    }

    private static List<String> names(List<Keyword> keywords) {
        // The stream keeps the children's order, so comparing with List.of also checks that
        // children come back in the expected order.
        return keywords.stream().map(Keyword::getKeywordName).collect(Collectors.toList());
    }

    @Test
    void taxonomiesKeywordTreesAndOneKeyword() {
        TaxonomyFactory factory = new TaxonomyFactory();
        // Publication "tcm:0-5-1" must expose exactly one taxonomy, the one every later call uses.
        assertArrayEquals(new String[] {"tcm:5-39-512"}, factory.getTaxonomies("tcm:0-5-1"));
        Keyword root = factory.getTaxonomyKeywords("tcm:5-39-512");
        assertEquals("Topics", root.getKeywordName());
        assertEquals(List.of("News", "Products"), names(root.getKeywordChildren()));
        // Without a filter the whole tree is loaded, so the grandchildren under News, Sports and
        // Weather, are already present.
        assertEquals(List.of("Sports", "Weather"), names(root.getKeywordChildren().get(0).getKeywordChildren()));

        CompositeFilter navigableTopLevel = new CompositeFilter();
        // Depth 1 filtering down keeps only the level directly below the root, and both
        // first-level keywords also pass the property filter, so the result equals the unfiltered
        // first level.
        navigableTopLevel.depthFiltering(1, DepthFilter.FILTER_DOWN);
        navigableTopLevel.propertyKeywordFiltering(false, true);
        assertEquals(List.of("News", "Products"), names(factory.getTaxonomyKeywords("tcm:5-39-512",
                navigableTopLevel, new TaxonomyHierarchyFormatter()).getKeywordChildren()));
        CompositeFilter navigableBelow = new CompositeFilter();
        navigableBelow.depthFiltering(DepthFilter.UNLIMITED_DEPTH, DepthFilter.FILTER_DOWN);
        navigableBelow.addTaxonomyFilter(new KeywordPropertyFilter(false, true));
        // Passing "tcm:5-40-1024" as the starting keyword returns News itself, with its children
        // filtered; the property filter drops Weather and keeps Sports.
        Keyword news = factory.getTaxonomyKeywords("tcm:5-39-512", navigableBelow, "tcm:5-40-1024",
                new TaxonomyListFormatter());
        assertEquals(List.of("Sports"), names(news.getKeywordChildren()));
        // each filter's condition holds on its own
        CompositeFilter navigableWithChildren = new CompositeFilter();
        // Combining two property filters keeps only keywords that pass both, and of the first
        // level only News does.
        navigableWithChildren.propertyKeywordFiltering(false, true);
        navigableWithChildren.addTaxonomyFilter(new KeywordPropertyFilter(true, false));
        assertEquals(List.of("News"), names(factory.getTaxonomyKeywords("tcm:5-39-512", navigableWithChildren,
                new TaxonomyListFormatter()).getKeywordChildren()));

        // A single-keyword lookup fills in the description, the parent and the related keyword
        // URIs without loading the tree.
        Keyword one = factory.getTaxonomyKeyword("tcm:5-40-1024");
        assertEquals("All news", one.getKeywordDescription());
        assertEquals("tcm:5-39-512", one.getParentKeyword().getKeywordURI());
        assertArrayEquals(new String[] {"tcm:5-43-1024"}, one.getRelatedKeywordURIS());
        // An unknown keyword URI gives null rather than an exception.
        assertNull(factory.getTaxonomyKeyword("tcm:5-99-1024"));
    }

    @Test
    void keywordsOfContentAndContentOfKeywords() throws Exception {
        TaxonomyRelationManager relations = new TaxonomyRelationManager();
        // Both content items are looked up in one call, and the result holds one keyword per
        // match: News for the first item and Weather for the second.
        Keyword[] keywords = relations.getTaxonomyKeywords("tcm:5-39-512", new String[] {"tcm:5-20-64", "tcm:5-21-64"},
                null, null, 64);
        assertEquals(List.of("News", "Weather"), names(List.of(keywords)));
        // The same content asked for with 16 as the last argument yields an empty array, not null.
        assertEquals(0, relations.getTaxonomyKeywords("tcm:5-39-512", "tcm:5-20-64", null, null, 16).length);
        assertArrayEquals(new String[] {"tcm:5-20-64"}, relations.getTaxonomyContent(keywords[0], false));
        // With true the result has three URIs where false gives one, which matches the "News (3)"
        // count in the HTML test.
        assertEquals(3, relations.getTaxonomyContent(keywords[0], true).length);
    }

    @Test
    void taxonomyHtmlWithASelectedAndAnExpandedKeyword() {
        CompositeFilter topLevel = new CompositeFilter();
        topLevel.depthFiltering(1, DepthFilter.FILTER_DOWN);
        // The selected keyword, Sports, is rendered as bold text without a link in the expected
        // HTML.
        Keyword selected = new Keyword("tcm:5-39-512", "tcm:5-41-1024");
        // News is passed as expanded, so its children appear even though the depth filter keeps
        // only one level. "news.jsp" and "kw" build each link's href, with the taxonomy URI
        // appended.
        String html = new TaxonomyAssembler(topLevel, new TaxonomyHierarchyFormatter(), new TaxonomyFactory())
                .assembleTaxonomy("tcm:5-39-512", new String[] {"tcm:5-40-1024"}, new Keyword[] {selected}, "",
                        false, false, false, "news.jsp", "kw").toString();
        assertEquals("<ul><li><a anchor=\"tcm:5-40-1024\" taxonomyURI=\"tcm:5-39-512\" elementURI=\"tcm:5-40-1024\" "
                + "class=\"collapsable\" href=\"news.jsp?kw=tcm:5-40-1024&taxonomyURI=tcm:5-39-512\">News (3)</a>"
                + "<ul><li><b class=\"notexpandable\">Sports (1)</b></li><li><a anchor=\"tcm:5-42-1024\" "
                + "taxonomyURI=\"tcm:5-39-512\" elementURI=\"tcm:5-42-1024\" class=\"notexpandable\">Weather (1)</a>"
                + "</li></ul></li></ul>", html);
    }

    @Test
    void lazyKeywordLoadsOnFirstUse() {
        // Only the two URIs are given, and the first getter below triggers the load, after which
        // name, count, parent and related URIs are all available.
        LazyKeywordImpl keyword = new LazyKeywordImpl("tcm:5-39-512", "tcm:5-40-1024");
        assertEquals("News", keyword.getKeywordName());
        assertEquals(3, keyword.getReferencedContentCount());
        assertEquals("tcm:5-39-512", keyword.getParentKeyword().getKeywordURI());
        assertArrayEquals(new String[] {"tcm:5-43-1024"}, keyword.getRelatedKeywordURIS());
    }
}
