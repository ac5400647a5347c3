/*
 * Reads a transport package manifest with Jackson into Package. Keys are accepted capitalized and
 * in camel case. getAllItems streams pages, component presentations, schemas, templates, structure
 * groups and then components, whatever the JSON order. getLocation resolves an item's path and
 * file name under a root, treating backslashes as separators and refusing results outside the
 * root. Item types come from the id's type number or from JsonType names, and unknown ones throw
 * UnsupportedOperationException.
 */
package com.telmerex.transport.transportpackage.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telmerex.util.CMURI;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * A transport package manifest read with Jackson into {@link Package}.
 */
class PackageTest {

    private static final String MANIFEST = "{"
            + "\"Components\": [{\"Id\": \"tcm:5-7\", \"FileName\": \"c7.json\", \"Path\": \"components\","
            + " \"Schema\": {\"Id\": \"tcm:5-8-8\"}, \"Binaries\": [{\"FileName\": \"logo.png\"}]}],"
            + "\"pages\": [{\"id\": \"tcm:5-42-64\", \"fileName\": \"p42.json\", \"path\": \"pages\\\\home\"}],"
            + "\"componentPresentations\": [{\"componentId\": \"tcm:5-7-16\", \"templateId\": \"tcm:5-32-32\","
            + " \"fileName\": \"cp.json\", \"path\": \"cps\"}],"
            + "\"schemas\": [{\"id\": \"tcm:5-8-8\", \"fileName\": \"s8.json\", \"path\": \"schemas\"},"
            + " {\"id\": \"external\", \"fileName\": \"ext.json\", \"path\": \"schemas\"}],"
            + "\"templates\": [{\"id\": \"tcm:5-128-128\", \"fileName\": \"t.json\", \"path\": \"templates\"}],"
            + "\"structureGroups\": [{\"id\": \"tcm:5-3-4\", \"fileName\": \"sg.json\", \"path\": \"sg\"}]}";

    /**
     * A relative root is enough, since the locations are only compared as paths.
     */
    private final Path root = Paths.get("pkg");

    @Test
    void readsManifestItemsInOrderWithTypesAndLocations() throws Exception {
        Package transportPackage = new ObjectMapper().readValue(MANIFEST, Package.class);

        List<Item> items = transportPackage.getAllItems().collect(Collectors.toList());
        // getItemType throws the checked ParseException, which a stream lambda cannot pass on, so
        // it is wrapped.
        List<String> types = transportPackage.getAllItems().map(item -> {
            try {
                return item.getItemType();
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        }).collect(Collectors.toList());
        // Components appear last even though the manifest lists them first.
        assertEquals(List.of("page", "componentPresentation", "schema", "schema", "template", "structureGroup",
                "component"), types);
        // The backslash in "pages\\home" becomes a path separator, giving pages/home/p42.json
        // under the root.
        assertEquals(root.resolve("pages/home/p42.json"), items.get(0).getLocation(root));
        assertEquals(new CMURI("tcm:5-42-64"), items.get(0).getCMURI().get());
        // The schema with id "external" has no CMURI, and the component presentation, which has
        // component and template ids but no id of its own, has none either.
        assertEquals(Optional.empty(), items.get(3).getCMURI());
        assertEquals(Optional.empty(), items.get(1).getCMURI());

        ComponentPresentation cp = transportPackage.getComponentPresentations().get(0);
        assertEquals(32, cp.getTemplateId().getItemId());
        Component component = transportPackage.getComponents().get(0);
        // The component's two-part id "tcm:5-7" prints with item type 16 added.
        assertEquals("tcm:5-7-16", component.getId().toString());
        assertEquals(8, component.getSchema().getCMURI().getItemId());
        // This component lists a binary and reports itself as multimedia.
        assertTrue(component.isMultimedia());

        ContentItem content = new ObjectMapper().readValue("{\"Components\": [{\"Id\": \"tcm:5-7\"}], \"Regions\": []}",
                ContentItem.class);
        assertEquals(1, content.getComponents().size());
        assertTrue(content.getRegions().isEmpty());
    }

    @Test
    void refusesLocationsOutsideTheRoot() {
        CommonItem page = new CommonItem();
        // Two ".." steps climb above the root, so the location is refused before any file is read.
        page.setPath("pages/../..");
        page.setFileName("passwd");
        assertThrows(IllegalArgumentException.class, () -> page.getLocation(root));
        SchemaItem schema = new SchemaItem();
        // Backslash separators are normalized before the same check, so this escape is refused
        // too.
        schema.setPath("..\\..");
        schema.setFileName("s.json");
        assertThrows(IllegalArgumentException.class, () -> schema.getLocation(root));
    }

    @Test
    void refusesUnknownItemTypes() throws Exception {
        CommonItem item = new CommonItem();
        // Item type 2048 has no matching item type.
        item.setId(new CMURI("tcm:5-9-2048"));
        assertThrows(UnsupportedOperationException.class, item::getItemType);
        // Name lookup is case-sensitive: "Page" is refused while "structureGroup" is found.
        assertThrows(UnsupportedOperationException.class, () -> JsonType.findByName("Page"));
        assertEquals(JsonType.STRUCTURE_GROUP, JsonType.findByName("structureGroup"));
    }
}
