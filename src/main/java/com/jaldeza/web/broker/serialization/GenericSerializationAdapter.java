package com.jaldeza.web.broker.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortColumn;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortDirection;
import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.jaldeza.web.api.broker.querying.sorting.SortDirection;
import com.jaldeza.web.model.ItemImpl;
import com.jaldeza.web.util.ContentClientDataLoader;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Advanced serialization and deserialization adapter class for gson library.
 * The simple class name is stored alongside the serialized instance so that interface-typed
 * fields can be deserialized into one of the registered classes.
 *
 */
public class GenericSerializationAdapter implements JsonSerializer, JsonDeserializer {

    private static final String CLASSNAME = "CLASSNAME";
    private static final String INSTANCE = "INSTANCE";
    /**
     * Keys are simple names, so two registered classes with the same simple name make the
     * constructors throw IllegalStateException from toMap.
     */
    private final Map<String/*class simple name*/, Class<?> /*class to serialize*/> simpleClassnameSerializedClassRelationMap;
    private final ContentClientDataLoader contentClientDataLoader;

    public GenericSerializationAdapter(List<Class<?>> serializedClasses, ContentClientDataLoader contentClientDataLoader) {
        this.simpleClassnameSerializedClassRelationMap = serializedClasses.stream()
                .collect(Collectors.toMap(Class::getSimpleName, c -> c));
        this.contentClientDataLoader = contentClientDataLoader;
    }

    public GenericSerializationAdapter(List<Class<?>> serializedClasses) {
        this.simpleClassnameSerializedClassRelationMap = serializedClasses.stream()
                .collect(Collectors.toMap(Class::getSimpleName, c -> c));
        // Without a data loader, deserialized ItemImpl instances are returned without one
        // attached.
        this.contentClientDataLoader = null;
    }

    @Override
    public JsonElement serialize(Object serializedObject, Type type, JsonSerializationContext ctx) {

        // A sort column that wraps an underlying column is serialized as that column directly
        if (serializedObject instanceof BrokerSortColumn && (((BrokerSortColumn) serializedObject).getSortColumn() != null)) {
            // Such a column is written without the CLASSNAME/INSTANCE wrapper; deserialize reads
            // it back through the primitive branch below.
            return ctx.serialize(((BrokerSortColumn) serializedObject).getSortColumn());
        }
        JsonObject jsonObject = new JsonObject();

        //Remember class name to perform deserialization later
        jsonObject.addProperty(CLASSNAME, serializedObject.getClass().getSimpleName());

        // Serializing through the context by runtime type relies on the adapter being registered
        // for the declared interface types only; an adapter on a concrete class would recurse
        // here.
        JsonElement elem = ctx.serialize(serializedObject);
        jsonObject.add(INSTANCE, elem);
        return jsonObject;
    }


    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext ctx) throws JsonParseException {

        //sort columns and directions may be stored as plain enum names instead of a classname/instance pair
        if (jsonElement.isJsonPrimitive()) {
            // Type names are compared exactly, so this branch fires only for fields declared as
            // BrokerSortColumn or BrokerSortDirection.
            if (type.getTypeName().equals(BrokerSortColumn.class.getCanonicalName())) {
                // valueOf never returns null; an unknown name throws IllegalArgumentException, so
                // the null check never falls through.
                SortColumn sortColumn = SortColumn.valueOf(jsonElement.getAsString());
                if (sortColumn != null) {
                    return sortColumn;
                }
            }
            if (type.getTypeName().equals(BrokerSortDirection.class.getCanonicalName())) {
                SortDirection sortDirection = SortDirection.valueOf(jsonElement.getAsString());
                if (sortDirection != null) {
                    return sortDirection;
                }
            }
        }
        // Any primitive not caught above reaches here and fails in getAsJsonObject with
        // IllegalStateException. A missing CLASSNAME key throws NullPointerException on the next
        // line.
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        String simpleClassname = jsonObject.get(CLASSNAME).getAsString();

        Class<?> clazz = simpleClassnameSerializedClassRelationMap.get(simpleClassname);

        if (clazz == null) {
            throw new JsonParseException("Unable to find the class for deserialization: " + simpleClassname);
        }

        // The INSTANCE payload is read as the concrete registered class, so Gson can fill the
        // fields the interface lacks.
        Object deserialized = ctx.deserialize(jsonObject.get(INSTANCE), clazz);

        return checkItemMetaDataLoader(deserialized);
    }

    /*
     deserialized Item objects get the data loader attached, if one is configured
  */
    private Object checkItemMetaDataLoader(Object deserialized) {
        if (deserialized instanceof ItemImpl) {
            if (contentClientDataLoader != null) {
                ItemImpl itemImpl = (ItemImpl) deserialized;
                itemImpl.setDataLoader(contentClientDataLoader);
            }
        }
        return deserialized;
    }


}
