/*
 * Checks several helpers, each in its own test. These cover zip archiving and extraction, XML
 * parsing and JAXB binding, URI parsing and formatting, and string replacement. Others cover
 * mapping configured base URLs to publication ids, work-folder setup, a cross-thread file lock
 * manager and a retry block. Tests that touch the file system work only inside the temporary
 * directory JUnit injects for each test.
 */
package com.telmerex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaldeza.delivery.configuration.xml.XMLConfigurationReaderImpl;
import com.jaldeza.delivery.retry.ConsumerRetryBlock;
import com.telmerex.concurrent.FileLockManager;
import com.telmerex.configuration.util.ConfigurationUtil;
import com.telmerex.util.xml.XMLParseResult;
import com.telmerex.util.xml.XMLParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

/** The utilities. */
class UtilitiesTest {

    /**
     * JUnit creates a fresh directory for each test method and deletes it afterwards.
     */
    @TempDir
    Path dir;

    /**
     * The class is public and static with a public field and an implicit no-argument constructor,
     * so JAXB can create and fill it.
     */
    @XmlRootElement
    public static class State {
        public String name;
    }

    @Test
    void zipRoundTripAndTraversalCheck() throws Exception {
        Path source = Files.createDirectories(dir.resolve("src/sub"));
        Files.writeString(source.resolve("a.txt"), "hello");
        // The extracted path includes "src", so the archive keeps the source folder itself as the
        // root entry.
        File archive = ZipUtils.createArchive(dir.resolve("src").toFile(), dir.resolve("a.zip").toFile());
        ZipUtils.unzip(archive, dir.resolve("out").toFile(), true);
        assertEquals("hello", Files.readString(dir.resolve("out/src/sub/a.txt")));

        File evil = dir.resolve("evil.zip").toFile();
        // The archive is written directly so that the entry name can be "../evil.txt", which
        // resolves one level above the output folder.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(evil))) {
            zip.putNextEntry(new ZipEntry("../evil.txt"));
            zip.write(1);
        }
        // Extraction must fail with the third argument both true and false.
        assertThrows(IOException.class, () -> ZipUtils.unzip(evil, dir.resolve("out2").toFile(), true));
        assertThrows(IOException.class, () -> ZipUtils.unzip(evil, dir.resolve("out3").toFile(), false));
        // The file is absent, so nothing was written outside the output folder before the
        // exception.
        assertTrue(Files.notExists(dir.resolve("evil.txt")));
    }

    @Test
    void xmlParseAndJaxb() throws Exception {
        XMLParseResult result = new XMLParser().parse("<a x='1'><b>text</b><b>second</b></a>");
        assertEquals(1, result.getIntValue("x"));
        // With two b elements, the value of the first is returned.
        assertEquals("text", result.getStringValue("b"));
        // The text "text" is not a number, so the integer getter returns null rather than
        // throwing.
        assertNull(result.getIntValue("b"));
        assertEquals("a", result.getAsDocument().getDocumentElement().getNodeName());

        State state = new State();
        state.name = "n";
        File file = dir.resolve("state.xml").toFile();
        JAXBUtil.marshalToFile(state, file);
        assertEquals("n", JAXBUtil.unmarshalFromFile(State.class, file).name);
        assertEquals("n", ((State) JAXBUtil.unmarshalFromString(State.class, JAXBUtil.marshalToString(state))).name);
        // Malformed input yields null instead of an exception.
        assertNull(JAXBUtil.unmarshalFromString(State.class, "<not xml"));
    }

    @Test
    void uris() throws Exception {
        TCMURI uri = new TCMURI("tcm:1-2-64");
        assertEquals(1, uri.getPublicationId());
        assertEquals(2, uri.getItemId());
        assertEquals(64, uri.getItemType());
        assertEquals("tcm:1-2-64", uri.toString());
        // A five-argument CMURI equals the parsed TCMURI, so equality holds across the two
        // classes.
        assertEquals(new CMURI("tcm", 1, 2, 64, 0), uri);
        assertEquals(uri.hashCode(), new CMURI("tcm:1-2-64").hashCode());
        assertEquals("tcm:5-6-16-3", new CMURI("tcm:5-6-16-3").toString());
        // A two-part URI gets item type 16 when no type is given.
        assertEquals(16, new CMURI("tcm:5-6").getItemType());
        // A URI with a fourth part is not equal to one without it.
        assertNotEquals(new CMURI("tcm:5-6-16-3"), new CMURI("tcm:5-6"));
        // Null, a missing colon, a missing item id and a non-numeric item id each raise
        // ParseException. The input is passed as the failure message, so a failing case names
        // itself.
        for (String bad : new String[]{null, "tcm1-2", "tcm:1", "tcm:1-x"}) {
            assertThrows(ParseException.class, () -> new CMURI(bad), bad);
        }

        TCDURI tcd = new TCDURI(uri);
        // Formatting and reparsing must give the same string.
        assertEquals(tcd.toString(), new TCDURI(tcd.toString()).toString());
        assertEquals(2, new TCDURI(tcd.toString()).getItemId());
        // TCDURI rejects a two-part string that CMURI accepts.
        assertThrows(ParseException.class, () -> new TCDURI("tcm:1-2"));
        // The file-safe name must convert back to an equal URI.
        assertEquals(uri, URIUtils.createTCMURI(URIUtils.createFileSafeName(uri)));
        assertEquals(tcd.toString(), URIUtils.createTCDURI(URIUtils.createFileSafeName(tcd)).toString());
    }

    @Test
    void replaceWithAnEmptyMatchLeavesTheText() {
        // An empty search string matches at every position, so a loop that never advances would
        // not end. The preemptive timeout aborts the call after 5 seconds.
        assertEquals("abc", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> StringUtils.replace("abc", "", "x")));
    }

    @Test
    void urlToPublicationMappings() throws Exception {
        String xml = "<Configuration><WebCapability><WebApplications ContextPath='/ctx'>"
                + "<Publications id='5' Path='/p'/><Publications Path='/none'/>"
                + "<BaseURLs Protocol='https' Host='example.com' Port='8443'/><BaseURLs Host='localhost' Port='8080'/>"
                + "</WebApplications></WebCapability></Configuration>";
        assertEquals(new java.util.HashMap<>(java.util.Map.of("https://example.com:8443/ctx/p", 5,
                "http://localhost:8080/ctx/p", 5)), ConfigurationUtil.getUrlToPublicationIdMappings(
                new XMLConfigurationReaderImpl().readConfiguration(new InputSource(new StringReader(xml)))));
        // A null configuration is not treated as empty and raises NullPointerException.
        assertThrows(NullPointerException.class, () -> ConfigurationUtil.getUrlToPublicationIdMappings(null));
    }

    @Test
    void workFolderLocksAndRetries() throws Exception {
        com.telmerex.configuration.Configuration config = new com.telmerex.configuration.Configuration("WorkFolder");
        config.setAttribute("Location", dir.resolve("work/a").toString());
        config.setAttribute("Cleanup", "false");
        // The folder is created from the Location attribute, and Cleanup is read as a boolean.
        WorkFolder folder = new WorkFolder(config);
        assertTrue(folder.getFolder().isDirectory());
        assertEquals(false, folder.isCleanup());

        File file = dir.toFile();
        // lock returns a cookie that must be presented to unlock. A second lock call from another
        // thread blocks while this lock is held, so waiting 200 ms times out.
        long cookie = FileLockManager.getInstance().lock(file);
        CompletableFuture<Long> other = CompletableFuture.supplyAsync(() -> FileLockManager.getInstance().lock(file));
        assertThrows(TimeoutException.class, () -> other.get(200, TimeUnit.MILLISECONDS));
        assertThrows(SecurityException.class, () -> FileLockManager.getInstance().unlock(file, cookie + 1));
        FileLockManager.getInstance().unlock(file, cookie);
        // Once the first holder unlocks, the waiting thread acquires the lock, and the future
        // yields its cookie, which releases it.
        FileLockManager.getInstance().unlock(file, other.get(5, TimeUnit.SECONDS));
        // The first cookie was consumed by its unlock and is no longer accepted.
        assertThrows(SecurityException.class, () -> FileLockManager.getInstance().unlock(file, cookie));

        AtomicInteger calls = new AtomicInteger();
        // The consumer receives successive supplier values 1, 2 and 3. It throws for 1 and 2 and
        // succeeds at 3 within the limit of 5, so the supplier runs three times.
        new ConsumerRetryBlock<Integer>(n -> {
            if (n < 3) {
                throw new IllegalStateException("not yet");
            }
        }, calls::incrementAndGet, 5, 1).execute();
        assertEquals(3, calls.get());
        // Every attempt throws, so after the limit of 2 the block raises a RuntimeException whose
        // cause is the consumer's exception.
        RuntimeException e = assertThrows(RuntimeException.class, () -> new ConsumerRetryBlock<Object>(
                p -> { throw new IllegalStateException("never"); }, Object::new, 2, 1).execute());
        assertEquals("Retry limit exceeded.", e.getMessage());
        assertEquals("never", e.getCause().getMessage());
    }
}
