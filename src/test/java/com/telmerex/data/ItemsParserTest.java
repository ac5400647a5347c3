/*
 * Turns content JSON, read by Jackson into ContentDataPage, into ComponentMeta and PageMeta
 * through ItemsParser's static methods and checks the resulting CustomMetaValue rows. Each "$type"
 * kind becomes one or more values: plain fields, string arrays, links, link arrays, field arrays
 * and typed or untyped nested objects. Page updates replace the custom meta and keep existing
 * fields when the input gives nothing. Long text goes to the LOB column, and bad URIs fail with
 * ProcessingException, wrapped when raised inside createComponentMeta.
 */
package com.telmerex.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telmerex.broker.querying.MetadataType;
import com.telmerex.data.json.ContentDataPage;
import com.telmerex.deployer.ProcessingException;
import com.telmerex.storage.ComponentMeta;
import com.telmerex.storage.CustomMetaValue;
import com.telmerex.storage.PageMeta;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Content JSON turned into component and page metadata with custom meta of each kind.
 */
class ItemsParserTest {

    /**
     * Keys are capitalized here ("Id", "Metadata") and lower-case in later inputs, so the parser
     * accepts both.
     */
    private static final String COMPONENT = "{\"Id\": \"tcm:5-7-16\", \"Title\": \"Article\","
            + " \"Schema\": {\"Id\": \"tcm:5-8-8\", \"Title\": \"Article schema\"},"
            + " \"Metadata\": {\"$type\": \"ArticleMeta\", \"price\": \"9.5\", \"published\": \"2020-01-02T10:11:12\","
            + " \"name\": \"Hello\", \"tags\": {\"$type\": \"String[]\", \"$values\": [\"a\", \"b\"]},"
            + " \"colour\": {\"$type\": \"Link\", \"id\": \"tcm:5-11-1024\", \"title\": \"Red\"},"
            + " \"related\": {\"$type\": \"Link[]\", \"$values\": [{\"id\": \"tcm:5-20-16\", \"title\": \"Other\"}]},"
            + " \"blocks\": {\"$type\": \"Fields[]\", \"$values\": [{\"caption\": \"First\"}]},"
            + " \"address\": {\"$type\": \"Address\", \"city\": \"Delft\"}}}";

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    void createsComponentMetaWithCustomMetaOfEachKind() throws Exception {
        // The first argument, 1, becomes the namespace id of each custom meta value, as checked at
        // the end of this test.
        ComponentMeta meta = ItemsParser.createComponentMeta(1, mapper.readValue(COMPONENT, ContentDataPage.class));

        // The publication, item and schema ids come from the numbers in "tcm:5-7-16" and the
        // schema's "tcm:5-8-8".
        assertEquals(5, meta.getPublicationId());
        assertEquals(7, meta.getItemId());
        assertEquals(8, meta.getSchemaId());
        assertEquals("Article", meta.getTitle());
        List<String> values = meta.getCustomMetaValues().stream()
                .map(v -> v.getKeyName() + "=" + v.getMetadataType() + ":" + (v.getMetadataType() == MetadataType.DATE ? "" : v.getValue()))
                .collect(Collectors.toList());
        // Values follow the JSON order, and arrays give one row per element. A Link stores its
        // title but each Link[] element stores its id, and Fields[] and nested objects contribute
        // their inner keys ("caption", "city") instead of the outer one. "9.5" becomes FLOAT.
        assertEquals(List.of("price=FLOAT:9.5", "published=DATE:", "name=STRING:Hello", "tags=STRING:a", "tags=STRING:b",
                "colour=STRING:Red", "related=STRING:tcm:5-20-16", "caption=STRING:First", "city=STRING:Delft"), values);
        CustomMetaValue first = meta.getCustomMetaValues().get(0);
        // The item type 16 matches the last number of the component's id.
        assertEquals(16, first.getItemType());
        assertEquals(1, first.getNamespaceId());
    }

    @Test
    void updatesPageMetaAndKeepsValuesWhenNothingIsGiven() throws Exception {
        PageMeta page = new PageMeta();
        page.setTitle("Old");
        ContentDataPage data = mapper.readValue("{\"title\": \"Home\", \"filename\": \"index.html\", \"url\": \"/index.html\","
                + " \"metadata\": {\"count\": \"3\"}}", ContentDataPage.class);
        // The same PageMeta instance is returned, changed in place.
        assertSame(page, ItemsParser.updatePageMeta(data, page));
        assertEquals("Home", page.getTitle());
        assertEquals("/index.html", page.getUrl());
        assertEquals(3f, page.getCustomMetaValues().get(0).getFloatValue());
        // An empty title leaves the old title, and input without metadata keeps the existing
        // single value.
        ItemsParser.updatePageMeta(mapper.readValue("{\"title\": \"\"}", ContentDataPage.class), page);
        assertEquals("Home", page.getTitle());
        assertEquals(1, page.getCustomMetaValues().size());

        // a nested object without a type field is walked for its values
        ItemsParser.updatePageMeta(mapper.readValue("{\"metadata\": {\"address\": {\"city\": \"Delft\"}}}",
                ContentDataPage.class), page);
        // Only "city" remains, so each metadata update replaces the previous values rather than
        // adding to them.
        assertEquals(List.of("city"), page.getCustomMetaValues().stream().map(CustomMetaValue::getKeyName)
                .collect(Collectors.toList()));
    }

    @Test
    void storesLongTextInTheLobColumn() throws Exception {
        // 3401 characters are enough for the value to be stored in the LOB column while the plain
        // string column stays null.
        String text = "x".repeat(3401);
        ComponentMeta meta = ItemsParser.createComponentMeta(1, mapper.readValue(
                "{\"id\": \"tcm:5-7\", \"metadata\": {\"body\": \"" + text + "\"}}", ContentDataPage.class));
        CustomMetaValue value = meta.getCustomMetaValues().get(0);
        assertNull(value.getStringValue());
        assertEquals(text, value.getStringLobValue());
        assertEquals(0, meta.getSchemaId());
    }

    @Test
    void refusesBadURIs() throws Exception {
        // Text that is not a TCM URI is rejected with the checked ProcessingException.
        assertThrows(ProcessingException.class, () -> ItemsParser.toTCMURI("page 7"));
        ContentDataPage badLink = mapper.readValue("{\"id\": \"tcm:5-7\", \"metadata\": {\"l\": {\"$type\": \"Link\","
                + " \"id\": \"nolink\", \"title\": \"t\"}}}", ContentDataPage.class);
        // Inside createComponentMeta the same failure on a link id arrives as a RuntimeException
        // whose cause is the ProcessingException.
        RuntimeException e = assertThrows(RuntimeException.class, () -> ItemsParser.createComponentMeta(1, badLink));
        assertNotNull(e.getCause());
        assertInstanceOf(ProcessingException.class, e.getCause());
    }
}
