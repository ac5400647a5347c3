/*
 * Runs broker queries through QueryImpl against the content service started by ContentService.
 * executeQuery returns matching item URIs as strings in sort order, and executeEntityQuery returns
 * typed Item metas with their custom meta. A sorting or result filter set on a query applies to
 * every later execution, and setting a new filter replaces the previous one.
 */
package com.telmerex.content;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldeza.web.api.broker.querying.CriteriaFactory;
import com.jaldeza.web.api.broker.querying.QueryImpl;
import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemSchemaCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemTypeCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.PublicationCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaKeyCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaValueCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyKeywordCriteria;
import com.jaldeza.web.api.broker.querying.filter.LimitFilter;
import com.jaldeza.web.api.broker.querying.filter.PagingFilter;
import com.jaldeza.web.api.broker.querying.sorting.SortParameter;
import com.telmerex.meta.ComponentMeta;
import com.telmerex.meta.Item;
import com.telmerex.meta.PageMeta;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Broker queries through the content service stand-in, which runs them with 009's JPQL generator.
 */
class BrokerQueryTest {

    @BeforeAll
    static void start() {
        ContentService.start();
    }

    @Test
    void queryGivesTheMatchingURIsInOrderAndEntityQueryTheItems() throws Exception {
        QueryImpl query = new QueryImpl(CriteriaFactory.and(new PublicationCriteria(5),
                new TaxonomyKeywordCriteria("tcm:5-39-512", "tcm:5-40-1024", true)));
        // Descending title order fixes the order of the three results checked next.
        query.addSorting(new SortParameter(SortParameter.ITEMS_TITLE, SortParameter.DESCENDING));
        assertArrayEquals(new String[] {"tcm:5-7-16", "tcm:5-20-64", "tcm:5-21-64"}, query.executeQuery());
        // Of the three sorted results, this paging filter keeps only the second.
        query.setResultFilter(new PagingFilter(1, 1));
        assertArrayEquals(new String[] {"tcm:5-20-64"}, query.executeQuery());

        // The limit filter replaces the paging filter, so the entity query returns the first two
        // sorted items.
        query.setResultFilter(new LimitFilter(2));
        Item[] items = query.executeEntityQuery();
        // Items come back as their own meta type, so the first casts to ComponentMeta and the
        // second to PageMeta for this data.
        assertEquals("Welcome article", ((ComponentMeta) items[0]).getTitle());
        assertEquals("Ann", items[0].getCustomMeta().getFirstValue("author"));
        assertEquals("/en/index.html", ((PageMeta) items[1]).getURLPath());
        assertEquals("home", items[1].getCustomMeta().getFirstValue("section"));
    }

    @Test
    void criteriaOnCustomMetaPublicationAndItemType() throws Exception {
        assertArrayEquals(new String[] {"tcm:5-7-16"}, new QueryImpl(CriteriaFactory.and(new CustomMetaValueCriteria(
                new CustomMetaKeyCriteria("tags"), "home"), new ItemSchemaCriteria(8))).executeQuery());
        // A numeric custom meta value compared with LESS_THAN against 5f matches only the item
        // whose rating is 4.5, as MetaFactoriesTest shows.
        assertArrayEquals(new String[] {"tcm:5-7-16"}, new QueryImpl(new CustomMetaValueCriteria(
                new CustomMetaKeyCriteria("rating"), 5f, Criteria.LESS_THAN)).executeQuery());
        // An item type criterion alone matches across publications, giving three items.
        assertEquals(3, new QueryImpl(new ItemTypeCriteria(64)).executeQuery().length);
        Item[] items = new QueryImpl(CriteriaFactory.and(new PublicationCriteria(6), new ItemTypeCriteria(64)))
                .executeEntityQuery();
        assertEquals(1, items.length);
        assertEquals("Startseite", ((PageMeta) items[0]).getTitle());
        // An item without custom meta gets an empty name-value map, not null.
        assertTrue(items[0].getCustomMeta().getNameValues().isEmpty());
    }
}
