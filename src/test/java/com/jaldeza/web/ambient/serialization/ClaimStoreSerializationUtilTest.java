/*
 * Round-trips claim data through JSON and checks that nothing is lost. One test sends a
 * JavaClaimStore through ClaimStoreSerializationUtil, covering values, read-only and immutable
 * sets and ad-hoc scopes. The other sends a map of URIs to objects through Gson with
 * ObjectSerializationAdapter and checks that each value keeps its runtime class.
 */
package com.jaldeza.web.ambient.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telmerex.ambientdata.claimstore.ClaimStore;
import com.telmerex.ambientdata.claimstore.ClaimType;
import com.telmerex.ambientdata.claimstore.JavaClaimStore;
import com.telmerex.ambientdata.processing.ClaimValueScope;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ClaimStoreSerializationUtilTest {

    @Test
    void claimStoreJsonGivesAnEqualClaimStore() throws Exception {
        JavaClaimStore store = new JavaClaimStore();
        store.put(URI.create("taf:claim:page"), "home", ClaimType.READ_ONLY);
        // The tag list includes a quoted string, so escaping must survive the JSON round trip.
        store.put(URI.create("taf:claim:tags"), List.of("a", "b \"quoted\""), ClaimType.IMMUTABLE);
        store.put(URI.create("taf:claim:lang"), "en", ClaimValueScope.STATIC);
        ClaimStoreSerializationUtil util = new ClaimStoreSerializationUtil(new ClaimStoreSerializer());

        // The target class is passed to deserializeClaimStore, and the class check at 350 confirms
        // a JavaClaimStore is rebuilt.
        ClaimStore back = util.deserializeClaimStore(util.serializeClaimStore(store, false), JavaClaimStore.class);

        assertEquals(JavaClaimStore.class, back.getClass());
        assertEquals(store.getClaimValues(), back.getClaimValues());
        assertEquals(store.getReadOnly(), back.getReadOnly());
        assertEquals(store.getImmutable(), back.getImmutable());
        assertEquals(store.getAdHocClaimScopes(), back.getAdHocClaimScopes());
    }

    @Test
    void claimValuesComeBackAsTheClassesTheyWereWrittenAs() {
        // The adapter is registered for this exact parameterized type, so toJson and fromJson must
        // both be given the same type for it to apply.
        Type type = new TypeToken<Map<URI, Object>>() {}.getType();
        Gson gson = new GsonBuilder().registerTypeAdapter(type, new ObjectSerializationAdapter()).create();
        Map<URI, Object> claims = Map.of(URI.create("taf:claim:tags"), new HashSet<>(List.of("a", "b")),
                URI.create("taf:claim:sizes"), new TreeMap<>(Map.of("s", "small")));

        Map<URI, Object> back = gson.fromJson(gson.toJson(claims, type), type);

        assertEquals(claims, back);
        // Map equality alone would also accept a HashMap, so this checks that the concrete TreeMap
        // class is restored.
        assertEquals(TreeMap.class, back.get(URI.create("taf:claim:sizes")).getClass());
    }
}
