/*
 * Sends a claim store through DefaultAmbientServiceClient to the content service started by
 * ContentService, once for start events and once for end events. Each answer is a new store
 * holding the same values, and it becomes WebContext's current claim store. The context is set
 * before the calls and cleared at the end so other tests don't inherit it.
 */
package com.telmerex.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.jaldeza.web.ambient.client.DefaultAmbientServiceClient;
import com.telmerex.ambientdata.AmbientDataContext;
import com.telmerex.ambientdata.claimstore.ClaimStore;
import com.telmerex.ambientdata.claimstore.DefaultClaimStore;
import com.telmerex.ambientdata.web.WebContext;

import java.net.URI;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Remote ambient processing: the claim store goes to the stand-in and the one that comes back becomes current.
 */
class AmbientClientTest {

    @BeforeAll
    static void start() {
        ContentService.start();
    }

    @Test
    void startAndEndEventsSendTheClaimStoreAndSetTheAnswer() {
        DefaultClaimStore claims = new DefaultClaimStore();
        claims.put(URI.create("taf:claim:page"), "home");
        // A list value with embedded quotes checks that values needing escaping come back
        // unchanged.
        claims.put(URI.create("taf:claim:tags"), List.of("a", "b \"quoted\""));
        DefaultAmbientServiceClient client = new DefaultAmbientServiceClient();
        AmbientDataContext.setContext(new WebContext());

        ClaimStore started = client.processStartEvents(claims, true);
        // The returned store is a different object, so the client does not hand back its input.
        assertNotSame(claims, started);
        assertEquals(claims.getClaimValues(), started.getClaimValues());
        assertSame(started, WebContext.getCurrentClaimStore());

        ClaimStore ended = client.processEndEvents(started);
        assertEquals(claims.getClaimValues(), ended.getClaimValues());
        assertSame(ended, WebContext.getCurrentClaimStore());
        AmbientDataContext.setContext(null);
    }
}
