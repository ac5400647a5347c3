/*
 * Exercises the ambient data framework with one WebContext installed for the whole class, checking
 * the configuration read from the ambient config file, which claim store provider is chosen, claim
 * store rules, white-list filtering, request validator creation, header digests and claim cookies.
 * The configuration and the security loader are shared static state. Tests that override a system
 * property or reconfigure security therefore restore it in a finally block, so later tests see the
 * file's settings again. configureSecurity pushes either an inline Security element or the file
 * itself back through ConfigurationRegistry's loader.
 */
package com.telmerex.ambientdata;

import com.jaldeza.web.ambient.api.RequestValidator;
import com.telmerex.ambientdata.claimstore.ClaimStore;
import com.telmerex.ambientdata.claimstore.ClaimType;
import com.telmerex.ambientdata.claimstore.JavaClaimStore;
import com.telmerex.ambientdata.claimstore.cookie.ClaimCookieDeserializer;
import com.telmerex.ambientdata.claimstore.cookie.ClaimCookieSerializer;
import com.telmerex.ambientdata.claimstore.cookie.ClaimsCookie;
import com.telmerex.ambientdata.claimstore.providers.ClaimStoreProviderFactory;
import com.telmerex.ambientdata.configuration.ConfigurationRegistry;
import com.telmerex.ambientdata.configuration.SecurityConfiguration;
import com.telmerex.ambientdata.dotnet.DotNetClaimStore;
import com.telmerex.ambientdata.processing.ClaimValueScope;
import com.telmerex.ambientdata.processing.HTTPHeaderProcessor;
import com.telmerex.ambientdata.web.RequestValidatorFactory;
import com.telmerex.ambientdata.web.WebClaims;
import com.telmerex.ambientdata.web.WebContext;
import com.telmerex.ambientdata.web.filter.WhiteListFilter;
import com.telmerex.ambientdata.web.filter.WhiteListFilterFactory;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.configuration.XMLConfigurationReader;

import java.io.StringReader;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

import static com.telmerex.ambientdata.claimstore.providers.ClaimStoreProviderFactory.DEFAULT_DOT_NET_CLAIM_STORE_PROVIDER;
import static com.telmerex.ambientdata.claimstore.providers.ClaimStoreProviderFactory.DEFAULT_JAVA_CLAIM_STORE_PROVIDER;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The ambient data framework as an application drives it, with src/test/resources/cd_ambient_conf.xml.
 */
class AmbientDataTest {

    /**
     * The configuration gives these two claims different scopes: VISITS is session-scoped and PAGE
     * is request-scoped, as the first test checks. The claim store test relies on that difference.
     */
    private static final URI PAGE = URI.create("taf:claim:page");
    private static final URI VISITS = URI.create("taf:claim:visits");

    /**
     * Fetched once, after the context is installed, and shared by every test in the class.
     */
    private static AmbientDataConfig config;

    @BeforeAll
    static void startFramework() {
        // The WebContext is installed before the configuration is fetched from AmbientDataContext,
        // and the order matters.
        AmbientDataContext.setContext(new WebContext());
        config = AmbientDataContext.getAmbientDataConfig();
    }

    @Test
    void readsTheConfigurationAndItsCartridges() {
        assertEquals("testsite_", config.getInstanceID());
        assertEquals("AdfCookie.", config.getADFCookiePrefix());
        assertEquals("TrackingCookie", config.getCookieConfiguration(CookieConfig.CookieType.TRACKING).getCookieName());
        // The file declares no session cookie, yet getCookieConfiguration still returns a
        // configuration for that type, with the name checked on the next line.
        assertFalse(config.isCookieTypePresent(CookieConfig.CookieType.SESSION));
        assertEquals("TAFSessionId", config.getCookieConfiguration(CookieConfig.CookieType.SESSION).getCookieName());
        assertEquals(URI.create("test:cookie:generation"), config.getCookieClaimName());
        assertFalse(config.getDefaultCookieClaimValue());
        assertEquals("com.telmerex.ambientdata.claimstore.providers.JavaClaimStoreProvider", config.getClaimStoreProvider());
        // Single addresses and "low-high" ranges are kept as the strings written in the file; the
        // white-list test checks both forms.
        assertEquals(Set.of("10.0.0.5", "192.168.1.10-192.168.1.20"), config.getIPAddresses());
        assertEquals(List.of("/static"), config.getExcludedPaths());
        assertTrue(config.isOAuthEnabled());
        assertEquals("shared", config.getSharedSecret());
        assertEquals("digest-key", config.getDigestKey());
        assertTrue(config.isAcceptingForwardedClaims());
        assertEquals(Map.of("Forwarded", List.of("taf:claim:forwarded")), config.getForwardedClaims());
        assertEquals(1, config.getCartridgeConfigurations().size());
        assertEquals(ClaimValueScope.SESSION, config.getConfiguredClaimScope(VISITS));
        assertEquals(ClaimValueScope.REQUEST, config.getConfiguredClaimScope(PAGE));
        // An INSTANCE_ID property that differs from the file's instance id makes a freshly built
        // AmbientDataConfig throw. The property is cleared in finally so no later config picks it
        // up.
        System.setProperty("INSTANCE_ID", "test_site");
        try {
            assertThrows(ConfigurationException.class, AmbientDataConfig::new);
        } finally {
            System.clearProperty("INSTANCE_ID");
        }
    }

    @Test
    void claimStoreProviderIsTheConfiguredOne() throws Exception {
        // The .NET provider is passed only as the default, yet a Java store comes back, because
        // the provider named in the configuration takes precedence over the default argument.
        assertInstanceOf(JavaClaimStore.class, ClaimStoreProviderFactory
                .newClaimStoreProvider(config, DEFAULT_DOT_NET_CLAIM_STORE_PROVIDER).newClaimStore());
        // The property has to be set before the new AmbientDataConfig is built. That config then
        // picks the .NET provider even though the Java one is passed as the default.
        System.setProperty("CLAIM_STORE_PROVIDER", DEFAULT_DOT_NET_CLAIM_STORE_PROVIDER);
        try {
            assertInstanceOf(DotNetClaimStore.class, ClaimStoreProviderFactory
                    .newClaimStoreProvider(new AmbientDataConfig(), DEFAULT_JAVA_CLAIM_STORE_PROVIDER).newClaimStore());
        } finally {
            System.clearProperty("CLAIM_STORE_PROVIDER");
        }
    }

    @Test
    void claimStoreKeepsReadOnlyImmutableAndSessionClaims() {
        URI lang = URI.create("taf:claim:lang");
        URI cart = URI.create("taf:claim:cart");
        ClaimStore store = new JavaClaimStore();
        store.put(PAGE, "home");
        store.put(VISITS, "3");
        // A read-only claim can be neither overwritten nor removed; both attempts throw.
        store.put(WebClaims.SESSION_ID, "s1", ClaimType.READ_ONLY);
        // An immutable claim ignores later put, remove and null put without throwing, so its value
        // stays "en".
        store.put(lang, "en", ClaimType.IMMUTABLE, ClaimValueScope.STATIC);
        store.put(cart, "2 items", ClaimValueScope.SESSION);

        assertThrows(IllegalArgumentException.class, () -> store.put(WebClaims.SESSION_ID, "s2"));
        assertThrows(IllegalArgumentException.class, () -> store.remove(WebClaims.SESSION_ID));
        // PAGE is request-scoped by configuration, so putting it with session scope is refused.
        assertThrows(IllegalArgumentException.class, () -> store.put(PAGE, "news", ClaimValueScope.SESSION));
        store.put(lang, "nl");
        store.remove(lang);
        store.put(lang, null);
        assertEquals("en", store.get(lang));

        // Only PAGE is request-scoped, so it is the one claim dropped. VISITS (session by
        // configuration), the read-only session id, the static lang and the session-scoped cart
        // all remain.
        store.removeRequestScopedClaims();
        assertEquals(Set.of(VISITS, WebClaims.SESSION_ID, lang, cart), store.getAll().keySet());
        store.remove(cart);
        assertFalse(store.contains(cart));
    }

    @Test
    void whiteListAllowsListedAddressesAndRanges() throws Exception {
        WhiteListFilter filter = WhiteListFilterFactory.newWhiteListFilter();
        // Both ends of the configured range are accepted, so the range bounds are inclusive.
        for (String allowed : List.of("10.0.0.5", "192.168.1.10", "192.168.1.20")) {
            assertTrue(filter.isValid(requestFrom(allowed)), allowed);
        }
        // The neighbours just outside each bound, and an unlisted single address, are refused.
        for (String refused : List.of("10.0.0.6", "192.168.1.9", "192.168.1.21")) {
            assertFalse(filter.isValid(requestFrom(refused)), refused);
        }
        // A store without SERVER_VARIABLES has no remote host and is refused rather than failing.
        assertFalse(filter.isValid(new JavaClaimStore()));
    }

    @Test
    void requestValidatorIsTheConfiguredClassOrNone() throws Exception {
        // The file's security section names ApplicationRequestValidator, which the factory
        // instantiates.
        assertInstanceOf(ApplicationRequestValidator.class, RequestValidatorFactory.newRequestValidator());
        // An empty Security element names no validator, and the factory then returns null.
        configureSecurity("<Security/>");
        try {
            assertNull(RequestValidatorFactory.newRequestValidator());
        } finally {
            configureSecurity(null);
        }
    }

    @Test
    void headerDigestAcceptsItsOwnHeadersBeforeAndAfterTheGraceDate() throws Exception {
        HTTPHeaderProcessor processor = new HTTPHeaderProcessor();
        // With the file's digest settings, validation is active.
        assertTrue(processor.isValidationActive());
        checkDigests(processor);
        // A grace period that has not yet ended turns validation off, yet checkDigests still
        // passes: headers are still signed and checked, and only isValidationActive reports the
        // difference.
        configureSecurity("<Security><HeaderValidation><DigestKey>digest-key</DigestKey>"
                + "<GracePeriodEndDate>2999-01-01T00:00:00</GracePeriodEndDate></HeaderValidation></Security>");
        try {
            HTTPHeaderProcessor inGracePeriod = new HTTPHeaderProcessor();
            assertFalse(inGracePeriod.isValidationActive());
            checkDigests(inGracePeriod);
        } finally {
            configureSecurity(null);
        }
    }

    @Test
    void claimCookiesGiveTheClaimsBack() {
        Map<URI, Object> claims = new HashMap<>();
        claims.put(PAGE, "home");
        claims.put(WebClaims.REQUEST_HEADERS, Map.of("Accept", new String[] {"text/html", "*/*"}));
        // A small claim set fits one cookie, named after the serializer's prefix with ".zip.1".
        // The map of String arrays survives the round trip.
        List<ClaimsCookie> cookies = new ClaimCookieSerializer("Forwarded").serializeClaims(claims);
        assertEquals(List.of("Forwarded.zip.1"), cookies.stream().map(ClaimsCookie::getName).collect(Collectors.toList()));
        Map<URI, Object> back = ClaimCookieDeserializer.deserializeClaims(cookies);
        assertEquals("home", back.get(PAGE));
        assertArrayEquals(new String[] {"text/html", "*/*"}, ((Map<String, String[]>) back.get(WebClaims.REQUEST_HEADERS)).get("Accept"));

        // Seeded Random(7) gives a repeatable 12000-character string of code points 33 to 126. Its
        // randomness keeps compression from fitting it into one or two cookies, so cookies are
        // numbered from 1 and the third is ".zip.3".
        String large = new Random(7).ints(12000, 33, 127).collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        cookies = new ClaimCookieSerializer("Forwarded").serializeClaims(Map.of(PAGE, large));
        assertTrue(cookies.size() > 2);
        assertEquals("Forwarded.zip.3", cookies.get(2).getName());
        assertEquals(large, ClaimCookieDeserializer.deserializeClaims(cookies).get(PAGE));
        // a cut-off set of cookies gives no claims
        assertTrue(ClaimCookieDeserializer.deserializeClaims(cookies.subList(0, 2)).isEmpty());
    }

    /**
     * For 40 payloads, a header made by the processor validates, and the same header with its
     * payload text altered does not. A bare payload carrying no digest is refused.
     */
    private static void checkDigests(HTTPHeaderProcessor processor) {
        for (int i = 0; i < 40; i++) {
            String header = processor.createValidHttpHeader("claims-" + i);
            assertTrue(processor.validateHttpHeader(header), header);
            assertFalse(processor.validateHttpHeader(header.replace("claims-", "claimz-")), header);
        }
        assertFalse(processor.validateHttpHeader("claims-1"));
    }

    /**
     * The white-list filter reads the client address from the REMOTE_HOST entry of the
     * SERVER_VARIABLES claim, so that is the only claim set here.
     */
    private static ClaimStore requestFrom(String address) {
        ClaimStore store = new JavaClaimStore();
        store.put(WebClaims.SERVER_VARIABLES, Map.of("REMOTE_HOST", address));
        return store;
    }

    /** Configures the security loader with the given Security element, or again from the file when null. */
    private static void configureSecurity(String security) throws ConfigurationException {
        // Wrapping the element in a Configuration root lets it be read like the top of the file.
        XMLConfigurationReader reader = new XMLConfigurationReader();
        ConfigurationRegistry.getConfigurationLoader(SecurityConfiguration.class).configure(security == null
                ? reader.readConfiguration(AmbientDataConfig.AMBIENT_CONFIG_FILE)
                : reader.readConfiguration(new InputSource(new StringReader("<Configuration>" + security + "</Configuration>"))));
    }

    /** The validator an application names in its configuration. */
    public static class ApplicationRequestValidator implements RequestValidator<ClaimStore> {
        /**
         * Both methods do nothing; the test checks only that the factory builds this class.
         */
        @Override
        public void validate(ClaimStore claimStore) {
        }

        @Override
        public void handleUnauthorizedRequest(HttpServletResponse resp) {
        }
    }
}
