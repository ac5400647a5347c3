/*
 * Turns a JSON object into a claim store by reading four optional nodes (claim values, ad hoc
 * claim scopes, read-only URIs and immutable URIs), normalising each one and passing them to a
 * four-argument constructor found by reflection. deserialize drives the flow, and each node has
 * its own helper, so a missing or JSON-null node yields an empty collection rather than null. The
 * target class is picked from the requested type's name: either the Java claim store or the
 * default one. One shared instance, reached through getClaimStoreDeserializer, is what
 * ClaimStoreSerializer registers with its Gson.
 */
package com.jaldeza.web.ambient.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.telmerex.ambientdata.claimstore.ClaimStore;
import com.telmerex.ambientdata.processing.ClaimValueScope;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Deserializer for {@link com.telmerex.ambientdata.claimstore.ClaimStore}.
 */
public class ClaimStoreDeserializer implements JsonDeserializer<ClaimStore>
{

    private static final String CLAIM_VALUES_NODE = "claimValues";
    private static final String AD_HOC_CLAIM_SCOPES_NODE = "adHocClaimScopes";
    private static final String READ_ONLY_NODE = "readOnly";
    private static final String IMMUTABLE_NODE = "immutable";
    private static final String DEFAULT_CLAIM_STORE = "com.telmerex.ambientdata.claimstore.DefaultClaimStore";
    private static final String JAVA_CLAIM_STORE = "com.telmerex.ambientdata.claimstore.JavaClaimStore";
    /**
     * Fixed URI that replaces a null key in the claim value map; it is set once in the static
     * block below, and a malformed URI there stops class loading with IllegalStateException.
     */
    private static URI nullKEY;

    static
    {
        try
        {
            nullKEY = new URI("taf:null:key");
        }
        catch (URISyntaxException e)
        {
            throw new IllegalStateException("Could not create NULL key for maps", e);
        }
    }

    /**
     * Concrete HashMap type, so Gson builds a HashMap the constructor can take; values are typed
     * Object, so they come back in Gson's generic forms (strings, doubles, booleans, lists, maps)
     * rather than their original classes.
     */
    private static final Type CLAIMVALUE_MAP_TYPE = new TypeToken<HashMap<URI, Object>>()
    {}.getType();
    private static final Type SET_URI_TYPE = new TypeToken<Set<URI>>()
    {}.getType();

    /**
     * Plain Gson with no adapters, used for the inner nodes; the date pattern is year-month-day
     * hours:minutes:seconds.milliseconds.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.SSS").disableHtmlEscaping()
            .create();

    /**
     * Created eagerly, and the private constructor keeps this the only instance.
     */
    private static final JsonDeserializer<ClaimStore> CLAIM_STORE_DESERIALIZER = new ClaimStoreDeserializer();

    private ClaimStoreDeserializer()
    {

    }

    @SuppressWarnings("unchecked")
    static <T> JsonDeserializer<T> getClaimStoreDeserializer()
    {
        // The unchecked cast lets callers register the same instance under whatever type parameter
        // the registration expects; it still only ever produces ClaimStore objects.
        return (JsonDeserializer<T>) CLAIM_STORE_DESERIALIZER;

    }

    @Override
    public ClaimStore deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException
    {

        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject == null)
        {
            return emptyClaimStore(typeOfT);
        }

        HashMap<URI, Object> claimValues = new HashMap<>();
        if (jsonObject.has(CLAIM_VALUES_NODE))
        {
            JsonElement claimValueElement = jsonObject.get(CLAIM_VALUES_NODE);
            if (!claimValueElement.isJsonNull())
            {
                // Replaces the empty default map, so a missing node and a JSON null both leave an
                // empty map.
                claimValues = gson.fromJson(claimValueElement, CLAIMVALUE_MAP_TYPE);
                processClaimValues(claimValues);
            }
        }
        HashMap<URI, ClaimValueScope>adHocClaimScopes = new HashMap<>();
        if (jsonObject.has(AD_HOC_CLAIM_SCOPES_NODE))
        {
            try
            {
                // Keys that are not valid URIs raise URISyntaxException, which is rethrown as
                // JsonParseException so Gson callers see one failure type.
                processAdhocClaimScopesMap(jsonObject, adHocClaimScopes);
            }
            catch (URISyntaxException e)
            {
                throw new JsonParseException(e);
            }

        }
        Set<URI> readOnly = processSet(jsonObject, READ_ONLY_NODE);
        Set<URI> immutable = processSet(jsonObject, IMMUTABLE_NODE);

        // All four collections are non-null here, each one empty when its node was absent.
        return constructClaimStore(typeOfT, claimValues, readOnly, immutable, adHocClaimScopes);
    }
    private void processAdhocClaimScopesMap(JsonObject jsonObject, HashMap<URI, ClaimValueScope> adHocClaimScopes) throws URISyntaxException
    {
        JsonElement adhocClaimValues = jsonObject.get(AD_HOC_CLAIM_SCOPES_NODE);
        if (!adhocClaimValues.isJsonNull())
        {
            for(Map.Entry<String, JsonElement> entry: adhocClaimValues.getAsJsonObject().entrySet())
            {
                if(entry.getKey() != null && entry.getValue() != null)
                {
                    // The value is upper-cased before lookup, so "abc" reaches fromString as
                    // "ABC"; a non-string value makes getAsString throw.
                    adHocClaimScopes.put(new URI(entry.getKey()), ClaimValueScope.fromString((entry.getValue().getAsString().toUpperCase())));
                }
            }
        }

    }
    private ClaimStore emptyClaimStore(Type typeOfT)
    {
        try
        {
            Class<?> claimStoreClass;
            // Only a case-insensitive match on the Java claim store's class name selects it; any
            // other type, including other ClaimStore subclasses, gets the default store.
            if (typeOfT.getTypeName().equalsIgnoreCase(JAVA_CLAIM_STORE))
            {
                claimStoreClass = Class.forName(JAVA_CLAIM_STORE);
            }
            else
            {
                claimStoreClass = Class.forName(DEFAULT_CLAIM_STORE);
            }

            return (ClaimStore) claimStoreClass.newInstance();
        }
        catch (ClassNotFoundException | IllegalAccessException | InstantiationException e)
        {
            throw new JsonParseException(e);
        }
    }

    private ClaimStore constructClaimStore(Type typeOfT, HashMap<URI, Object> claimValues, Set<URI> readOnlyFields,
                                           Set<URI> immutableFields, Map<URI, ClaimValueScope> adHocClaimScopesRef)
    {
        try
        {
            Class<?> claimStoreClass;
            if (typeOfT.getTypeName().equalsIgnoreCase(JAVA_CLAIM_STORE))
            {
                claimStoreClass = Class.forName(JAVA_CLAIM_STORE);
            }
            else
            {
                claimStoreClass = Class.forName(DEFAULT_CLAIM_STORE);
            }
            // Both store classes must declare a (Map, Set, Set, Map) constructor, and the argument
            // order below must match it; setAccessible lets that constructor be non-public.
            Constructor constructor = claimStoreClass.getDeclaredConstructor(Map.class, Set.class, Set.class, Map.class);
            constructor.setAccessible(true);

            return (ClaimStore) constructor.newInstance(claimValues, readOnlyFields, immutableFields, adHocClaimScopesRef);
        }
        catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException |
                InvocationTargetException e)
        {
            // Every reflection failure, including an exception thrown inside the constructor,
            // surfaces as JsonParseException.
            throw new JsonParseException(e);
        }
    }

    private Set<URI> processSet(JsonObject jsonObject, String nodeName)
    {
        Set<URI> setNode = new HashSet<>();
        if (jsonObject.has(nodeName))
        {
            JsonElement immutableNode = jsonObject.get(nodeName);
            if (!immutableNode.isJsonNull())
            {
                // Gson builds the set from a JSON array, so duplicate URIs collapse into one
                // element.
                setNode = gson.fromJson(immutableNode, SET_URI_TYPE);
                removeNullFromSet(setNode);
            }
        }
        return setNode;
    }

    private void processClaimValues(HashMap<URI, Object> hashMap)
    {
        // Entries with a JSON-null value are dropped first, so a null key with a null value
        // disappears instead of being moved.
        hashMap.entrySet().removeIf(uriObjectEntry -> uriObjectEntry.getValue() == null);
        if (hashMap.containsKey(null))
        {
            Object obj = hashMap.remove(null);
            // A null key with a real value is re-filed under the fixed sentinel URI and keeps its
            // value.
            hashMap.put(nullKEY, obj);
        }
    }

    private void removeNullFromSet(Set<URI> hashSet)
    {
        hashSet.removeIf(Objects::isNull);
    }
}
