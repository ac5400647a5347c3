/*
 * Builds a JavaClaimStore holding read-only, immutable and statically scoped claims, serializes it
 * through ClaimStoreSerializationUtil with a ClaimStoreSerializer, and reads it back. It then
 * checks that the copy keeps the concrete class and every map the store exposes.
 */
package com.jaldeza.web.ambient.serialization;

import com.telmerex.ambientdata.claimstore.ClaimStore;
import com.telmerex.ambientdata.claimstore.ClaimType;
import com.telmerex.ambientdata.claimstore.JavaClaimStore;
import com.telmerex.ambientdata.processing.ClaimValueScope;

import java.net.URI;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ClaimStoreSerializationUtilTest {

    @Test
    void claimStoreJsonGivesAnEqualClaimStore() throws Exception {
        JavaClaimStore store = new JavaClaimStore();
        store.put(URI.create("taf:claim:page"), "home", ClaimType.READ_ONLY);
        // The double quotes inside a list element mean the round trip only passes if the
        // serializer escapes them inside a collection value.
        store.put(URI.create("taf:claim:tags"), List.of("a", "b \"quoted\""), ClaimType.IMMUTABLE);
        store.put(URI.create("taf:claim:lang"), "en", ClaimValueScope.STATIC);
        ClaimStoreSerializationUtil util = new ClaimStoreSerializationUtil(new ClaimStoreSerializer());

        ClaimStore back = util.deserializeClaimStore(util.serializeClaimStore(store, false), JavaClaimStore.class);

        // The class passed to deserializeClaimStore decides the copy's type, so this check ties
        // the result to that argument.
        assertEquals(JavaClaimStore.class, back.getClass());
        assertEquals(store.getClaimValues(), back.getClaimValues());
        assertEquals(store.getReadOnly(), back.getReadOnly());
        assertEquals(store.getImmutable(), back.getImmutable());
        assertEquals(store.getAdHocClaimScopes(), back.getAdHocClaimScopes());
    }
}
