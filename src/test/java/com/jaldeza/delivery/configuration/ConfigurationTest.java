/*
 * Tests two configuration stacks against the a_conf.xml resource and its schema: the delivery
 * loader and XML reader with the merge registry, and the legacy reader read through
 * ConfigurationHelper. The delivery API throws ConfigurationException when a path selects nothing.
 * The legacy helper returns null, an empty list or the caller's default instead.
 * ConfigurationMergeRegistry is a shared singleton, so the merge test clears it in a finally
 * block; otherwise its registered extension would reach any later merge of the same file.
 */
package com.jaldeza.delivery.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldeza.delivery.configuration.utils.ConfigurationMergeRegistry;
import com.jaldeza.delivery.configuration.xml.XMLConfigurationReaderImpl;
import com.jaldeza.delivery.configuration.xml.XMLResourceDescriptor;
import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.configuration.XMLConfigurationReader;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/** The delivery XML configuration and the legacy reader with ConfigurationHelper. */
class ConfigurationTest {

    @Test
    void loaderReadsValuesThroughItsProvider() throws Exception {
        // The descriptor names both the XML file and the schema. The load fails with
        // ConfigurationException when either one cannot be found (see 75 and 77).
        ConfigurationResource resource = new ConfigurationLoaderImpl()
                .load(new XMLResourceDescriptor("a_conf.xml", "schemas/a_conf.xsd"));
        // An absolute path with an Id predicate selects exactly one Storage element. Its
        // attributes are then read by name through getValue.
        Configuration db = resource.getConfiguration(new XPathConfigurationPath("/Storages/Storage[@Id='db']"));
        assertEquals("jdbc:h2:mem:a", db.getValue("Url").asString());
        assertEquals("pass word", db.getValue("Password").asString());
        // An attribute the element lacks reads as null rather than throwing. Only a path that
        // selects no element throws (71).
        assertNull(db.getValue("Path"));
        // The relative path matches both Storage elements in the file, db and fs, so later merge
        // counts start from 2.
        assertEquals(2, resource.getConfigurations(new XPathConfigurationPath("Storages/Storage")).size());
        assertThrows(ConfigurationException.class,
                () -> resource.getConfiguration(new XPathConfigurationPath("Storages/Storage[@Id='none']")));
        // A positional predicate is expected to fail in getConfiguration as well, even though the
        // file has Storage elements.
        assertThrows(ConfigurationException.class,
                () -> resource.getConfiguration(new XPathConfigurationPath("Storages/Storage[1]")));
        assertThrows(ConfigurationException.class,
                () -> new ConfigurationLoaderImpl().load(new XMLResourceDescriptor("missing.xml")));
        // The schema is resolved at load time, so a schema name that does not exist fails the load
        // even though the XML file exists.
        assertThrows(ConfigurationException.class,
                () -> new ConfigurationLoaderImpl().load(new XMLResourceDescriptor("a_conf.xml", "schemas/none.xsd")));
    }

    @Test
    void registryMergesExtensions() throws Exception {
        XMLConfigurationReaderImpl reader = new XMLConfigurationReaderImpl();
        Configuration main = reader.readConfiguration("a_conf.xml");
        // The reader also accepts an InputSource, so an extension can be built from an in-memory
        // string without a file.
        Configuration extension = reader.readConfiguration(new InputSource(new StringReader(
                "<Configuration><Storages><Storage Id='ext'/></Storages></Configuration>")));
        // The same XML read through a BufferedReader yields the same number of Storage children.
        // The result does not depend on how the character stream is wrapped.
        assertEquals(extension.getConfigurations(new XPathConfigurationPath("Storages/Storage")).size(),
                reader.readConfiguration(new InputSource(new BufferedReader(new StringReader(
                "<Configuration><Storages><Storage Id='ext'/></Storages></Configuration>"))))
                        .getConfigurations(new XPathConfigurationPath("Storages/Storage")).size());
        // The registry is one process-wide instance, which is why the finally block at 100 resets
        // it.
        ConfigurationMergeRegistry registry = ConfigurationMergeRegistry.getInstance();
        // Extensions are keyed by file name; the merge at 94 uses the same key to find them.
        registry.addConfigExtension("a_conf.xml", extension);
        try {
            Configuration merged = registry.merge(main, "a_conf.xml");
            XPathConfigurationPath storages = new XPathConfigurationPath("Storages/Storage");
            // The main file's two storages plus the extension's one give 3 in the merged result.
            assertEquals(3, merged.getConfigurations(storages).size());
            // Merging leaves main untouched: it still has 2 storages, so the merged configuration
            // is a separate object.
            assertEquals(2, main.getConfigurations(storages).size());
            // Merging against a schema that cannot be found throws, as loading does at 77.
            assertThrows(ConfigurationException.class, () -> main.merge(extension, "schemas/none.xsd"));
        } finally {
            // Without this reset the extension stays registered for any later test that merges
            // a_conf.xml.
            registry.reset();
        }
    }

    @Test
    void legacyReaderWithHelper() throws Exception {
        XMLConfigurationReader reader = new XMLConfigurationReader();
        // The legacy reader takes the file and the schema as two strings and returns the older
        // Configuration type.
        com.telmerex.configuration.Configuration config = reader.readConfiguration("a_conf.xml", "schemas/a_conf.xsd");
        assertEquals("pass word", ConfigurationHelper.getStringValue(config,
                "/Configuration/Storages/Storage[@Id='db']/@Password", null));
        // An XPath ending in text() and one ending at the element give the same string. The helper
        // reads an element's text either way.
        assertEquals("plain text", ConfigurationHelper.getStringValue(config, "/Configuration/Name/text()", null));
        assertEquals("plain text", ConfigurationHelper.getStringValue(config, "/Configuration/Name", null));
        assertEquals("/tmp/a", ConfigurationHelper.getConfiguration(config,
                "/Configuration/Storages/Storage[@Id='fs']").getAttribute("Path"));
        // Unlike the delivery API at 71, a path with no match gives null here rather than an
        // exception.
        assertNull(ConfigurationHelper.getConfiguration(config, "/Configuration/Storages/Storage[@Id='none']"));
        assertTrue(ConfigurationHelper.getConfigurations(config, "/Configuration/None").isEmpty());
        // The default passed as the last argument is returned when the attribute is missing.
        assertEquals("d", ConfigurationHelper.getStringValue(config, "/Configuration/@None", "d"));
        // With false as the default the call still returns true, so the value comes from the
        // file's Version attribute, not from the default.
        assertTrue(ConfigurationHelper.getBooleanValue(config, "/Configuration/@Version", false));
        assertThrows(com.telmerex.configuration.ConfigurationException.class,
                () -> reader.readConfiguration("missing.xml", "schemas/a_conf.xsd"));

        // two loads of one file are equal; text with markup characters is read back as it is
        com.telmerex.configuration.Configuration again = reader.readConfiguration("a_conf.xml", "schemas/a_conf.xsd");
        // Two reads of the same file compare equal and share a hash code, so equals and hashCode
        // follow content, not object identity.
        assertEquals(config, again);
        assertEquals(config.hashCode(), again.hashCode());
        com.telmerex.configuration.Configuration text = reader.readConfiguration(new InputSource(new StringReader(
                "<Configuration><Name>fish &amp; chips</Name></Configuration>")));
        // The escaped entity in the source text comes back as a plain ampersand.
        assertEquals("fish & chips", ConfigurationHelper.getStringValue(text, "/Configuration/Name", null));
        // a text value that cannot be decrypted fails the read instead of reading as empty
        assertThrows(com.telmerex.configuration.ConfigurationException.class, () -> reader.readConfiguration(
                new InputSource(new StringReader("<Configuration><Name>encrypted:AAAA</Name></Configuration>"))));
    }
}
