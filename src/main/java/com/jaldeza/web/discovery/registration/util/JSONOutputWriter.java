/*
 * Turns any object into indented JSON text through one shared, static ObjectMapper; serialization
 * failures are logged and an empty string is returned instead of an exception.
 */
package com.jaldeza.web.discovery.registration.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JSONOutputWriter {

    private static final Logger LOG = LoggerFactory.getLogger(JSONOutputWriter.class);

    /**
     * Values typed as Object or as a non-concrete type get their type id written in a property
     * named "Capability"; the second inclusion call replaces the first, and NON_EMPTY drops nulls
     * and empty values alike.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .enableDefaultTypingAsProperty(ObjectMapper.DefaultTyping.OBJECT_AND_NON_CONCRETE, "Capability")
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
            .enable(SerializationFeature.INDENT_OUTPUT);

    public static String writeToJSONString(Object input) {
        try {
            return OBJECT_MAPPER.writeValueAsString(input);
        } catch (JsonProcessingException e) {
            LOG.warn("Unable to write JSON for: " + input, e);
            return "";
        }
    }

}
