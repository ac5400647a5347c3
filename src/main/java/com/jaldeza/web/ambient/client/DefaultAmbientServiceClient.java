/*
 * Sends the current claim store to a remote action and replaces it with the store that the action
 * returns. processStartEvents and processEndEvents both delegate to performADFAction, which
 * shrinks static claims, serializes the store, wraps it in double quotes as the "ClaimStore"
 * parameter, and calls RequestStartActionImport (with a NewSession flag) or RequestEndActionImport
 * through the shared content client. The response is HTML-unescaped, optionally de-escaped,
 * deserialized into a DefaultClaimStore and passed through ClaimsLegacyConverter; if
 * deserialization throws ClassNotFoundException, the store that was sent is kept instead. Either
 * way the result becomes the current web-context claim store and is returned.
 */
package com.jaldeza.web.ambient.client;

import com.jaldeza.odata.client.ActionImportClientQuery;
import com.jaldeza.web.ambient.client.api.AmbientServiceClient;
import com.jaldeza.web.ambient.serialization.ClaimStoreSerializationUtil;
import com.jaldeza.web.ambient.serialization.ClaimStoreSerializer;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.telmerex.ambientdata.AmbientDataContext;
import com.telmerex.ambientdata.claimstore.ClaimStore;
import com.telmerex.ambientdata.claimstore.DefaultClaimStore;
import com.telmerex.ambientdata.web.WebContext;

import org.apache.commons.lang3.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ambient service client default implementation.
 */
public class DefaultAmbientServiceClient implements AmbientServiceClient {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultAmbientServiceClient.class);
    private static final ClaimStoreSerializationUtil SERIALIZATION_UTIL = new ClaimStoreSerializationUtil(new ClaimStoreSerializer());

    /**
     * When true, the response only goes through HTML unescaping; when false, backslash escapes are
     * also removed before deserializing.
     */
    private final boolean skipDeEscapeQuotes;

    public DefaultAmbientServiceClient() {
        // By default, quote de-escaping is skipped.
        this(true);
    }

    public DefaultAmbientServiceClient(boolean skipDeEscapeQuotes) {
        this.skipDeEscapeQuotes = skipDeEscapeQuotes;
    }

    private ClaimStore performADFAction(ClaimStore claimStore, boolean isNewSession, boolean isRequestStart) {
        // Runs before serialization, so the shrunk store is what gets sent.
        claimStore.shrinkStaticClaims();
        String serializedClaimStore = SERIALIZATION_UTIL.serializeClaimStore(claimStore);
        final ActionImportClientQuery.Builder actionBuilder = new ActionImportClientQuery.Builder()
                .withReturnType(String.class)
                .withActionName(isRequestStart ? "RequestStartActionImport" : "RequestEndActionImport")
                .withActionParameter("ClaimStore", String.format("\"%s\"", serializedClaimStore));
        // Only the start action takes the NewSession parameter, sent as the string "true" or
        // "false".
        if (isRequestStart) {
            actionBuilder.withActionParameter("NewSession", "" + isNewSession);
        }
        serializedClaimStore = (String) ContentClientProvider.getInstance().
                getContentClient().performAction(actionBuilder.build(), false);
        ClaimStore newClaimStore;
        try {
            String claimStoreStr = StringEscapeUtils.unescapeHtml4(serializedClaimStore);
            if (!skipDeEscapeQuotes) {
                claimStoreStr = deEscapeQuotes(claimStoreStr);
            }
            newClaimStore = SERIALIZATION_UTIL.deserializeClaimStore(claimStoreStr, DefaultClaimStore.class);

            // convert LinkedTreeMap claim values to standard claims
            ClaimsLegacyConverter.convertClaimsToLegacyFormats(newClaimStore);
        } catch (ClassNotFoundException e) {
            LOG.error("Could not deserialize updated ClaimStore, keeping old one.", e);
            newClaimStore = claimStore;
        }
        WebContext context = (WebContext) AmbientDataContext.getContext();
        WebContext.setCurrentClaimStore(newClaimStore);
        return newClaimStore;
    }

    /**
     * Collapses each doubled backslash to one, then turns each backslash followed by a quote into
     * a bare quote; for example, \\ becomes \ and \" becomes ".
     */
    private String deEscapeQuotes(String serializedClaimStore) {
        return serializedClaimStore.replaceAll("\\\\\\\\", "\\\\").replaceAll("\\\\\"", "\"");
    }

    @Override
    public ClaimStore processStartEvents(ClaimStore claimStore, boolean sessionIsNew) {
        return performADFAction(claimStore, sessionIsNew, true);
    }

    @Override
    public ClaimStore processEndEvents(ClaimStore claimStore) {
        return performADFAction(claimStore, false, false);
    }
}
