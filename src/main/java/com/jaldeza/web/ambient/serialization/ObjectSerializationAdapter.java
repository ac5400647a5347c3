/*
 * Converts maps from URI to arbitrary values to and from JSON, recording each value's runtime
 * class so it can be rebuilt as that class. On serialize, every value, and every nested collection
 * element or map value, is wrapped in a SerializedObjectDto holding the class name and body. On
 * deserialize, Gson first reads the map into DTOs, then deserializeObject resolves each class
 * name, re-parses the body as that class and recursively unwraps nested DTOs. Both directions need
 * public no-argument constructors on any map classes met, and on collection classes when reading.
 */
package com.jaldeza.web.ambient.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectSerializationAdapter implements JsonSerializer<Map<URI, Object>>, JsonDeserializer<Map<URI, Object>>
{

    private static final Logger LOG = LoggerFactory.getLogger(ObjectSerializationAdapter.class);
    /**
     * Date pattern used only when deserializeObject re-encodes a body and parses it back.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.SSS").create();
    private static final String CLASSNAME = "CLASSNAME";
    private static final String INSTANCE = "INSTANCE";

    @Override
    public JsonElement serialize(Map<URI, Object> serializedObject, Type type, JsonSerializationContext ctx)
    {
        // Collectors.toMap rejects null values, so a null map value ends in a NullPointerException
        // here.
        return ctx.serialize(serializedObject.entrySet().stream().collect(Collectors
                .toMap(Map.Entry::getKey, entry -> wrapObjectsWithClassname(entry.getValue()))));
    }

    /**
     * Returns null for null input; otherwise wraps the value, recursing into collection elements
     * and map values but not map keys.
     */
    private SerializedObjectDto wrapObjectsWithClassname(Object object)
    {
        Object wrappingObject;
        try
        {

            if (object instanceof Collection)
            {
                Collection<?> collection = (Collection<?>) object;
                // Any collection body becomes an ArrayList of wrapped elements, while the DTO
                // still records the original class, for example java.util.HashSet.
                Collection<Object> wrappedCollection = new ArrayList<>();
                collection.forEach(element -> wrappedCollection.add(wrapObjectsWithClassname(element)));
                wrappingObject = wrappedCollection;
            }
            else if (object instanceof Map)
            {
                Map<?, ?> map = (Map<?, ?>) object;
                // The copy must be the same map class, created through its no-argument
                // constructor; failure surfaces as JsonParseException.
                Map<Object, Object> wrappedMap = (Map<Object, Object>) object.getClass().newInstance();
                map.entrySet().forEach(entry -> wrappedMap.put(entry.getKey(), wrapObjectsWithClassname(entry.getValue())));
                wrappingObject = wrappedMap;
            }
            else
            {
                wrappingObject = object;
            }
        }
        catch (InstantiationException | IllegalAccessException e)
        {
            throw new JsonParseException("Unable to initialize object while serializing", e);
        }
        // The class name is taken from the unwrapped input, not from the wrapping collection or
        // map.
        return object == null ? null : new SerializedObjectDto(object.getClass().getName(), wrappingObject);
    }

    @Override
    public Map<URI, Object> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext ctx)
            throws JsonParseException
    {
        // Gson itself must read each value as a DTO so the class name survives before the body is
        // typed.
        Map<URI, SerializedObjectDto> deserializedMap =
                ctx.deserialize(jsonElement, new TypeToken<Map<URI, SerializedObjectDto>>()
                {
                }.getType());
        return deserializedMap.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> deserializeObject(entry.getValue())));
    }

    /**
     * Example:
     * {"CLASSNAME":"java.util.HashSet","INSTANCE":[{"CLASSNAME":"java.lang.String","INSTANCE":"a"}]}
     * is parsed as a HashSet of DTOs, then rebuilt as a new HashSet holding the String "a".
     * Non-DTO input skips parsing and only goes through the rebuilding step.
     */
    private Object deserializeObject(Object object) throws JsonParseException
    {
        Object deserializedObject = object;
        if (object instanceof SerializedObjectDto)
        {
            SerializedObjectDto serializedObjectDto =
                    (SerializedObjectDto) object;
            Class clazz = getClassForName(serializedObjectDto.getObjectClassName());
            String json = GSON.toJson(serializedObjectDto.getObjectBody());
            // The body is round-tripped through JSON because Gson first read it as a generic
            // Object; maps are typed with DTO values and collections with DTO elements, so nesting
            // stays readable one level at a time.
            deserializedObject = GSON.fromJson(json,
                    Map.class.isAssignableFrom(clazz) ? TypeToken.getParameterized(clazz, Object.class, SerializedObjectDto.class).getType() :
                            Collection.class.isAssignableFrom(clazz) ? TypeToken.getParameterized(clazz, SerializedObjectDto.class).getType() : (Type) clazz);
        }
        try
        {
            Object resultObject;
            if (deserializedObject instanceof Collection)
            {

                Collection<?> collection = (Collection<?>) deserializedObject;
                // A fresh instance of the same class receives the unwrapped elements, so the
                // result holds plain values instead of DTOs.
                Collection<Object> resultCollection = (Collection<Object>) deserializedObject.getClass().newInstance();
                collection.forEach(element -> resultCollection.add(deserializeObject(element)));
                resultObject = resultCollection;
            }
            else if (deserializedObject instanceof Map)
            {
                Map<?, ?> map = (Map<?, ?>) deserializedObject;
                Map<Object, Object> resultMap = (Map<Object, Object>) deserializedObject.getClass().newInstance();
                // Keys are passed through deserializeObject too, but keys that are not DTOs come
                // back unchanged.
                map.entrySet().forEach(element -> resultMap
                        .put(deserializeObject(element.getKey()), deserializeObject(element.getValue())));
                resultObject = resultMap;
            }
            else
            {
                resultObject = deserializedObject;
            }
            return resultObject;
        }
        catch (InstantiationException | IllegalAccessException e)
        {
            throw new JsonParseException("Unable to initialize object while deserializing object", e);
        }
    }

    /**
     * A missing class is logged and then reported as JsonParseException, so callers see a single
     * exception type.
     */
    private Class getClassForName(String classname)
    {
        Class<?> clazz = null;
        try
        {
            clazz = Class.forName(classname);
        }
        catch (ClassNotFoundException e)
        {
            LOG.error("There is no such class in classpath: " + classname, e);
        }
        if (clazz == null)
        {
            throw new JsonParseException("Unable to find the class for deserialization: " + classname);
        }
        return clazz;
    }

    /**
     * Inner wrapper whose fields appear in JSON under the keys CLASSNAME and INSTANCE.
     */
    public class SerializedObjectDto
    {
        @SerializedName(CLASSNAME)
        private String objectClassName;
        @SerializedName(INSTANCE)
        private Object objectBody;

        public SerializedObjectDto(String objectClassName, Object objectBody)
        {
            this.objectClassName = objectClassName;
            this.objectBody = objectBody;
        }

        public String getObjectClassName()
        {
            return objectClassName;
        }

        public Object getObjectBody()
        {
            return objectBody;
        }
    }
}
