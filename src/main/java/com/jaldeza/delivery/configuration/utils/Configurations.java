/*
 * Copies the string values of a RepositoryObject whose keys start with a dotted prefix into a new
 * map keyed by what follows that prefix.
 */
package com.jaldeza.delivery.configuration.utils;

import com.jaldeza.delivery.configuration.RepositoryObject;

import java.util.HashMap;
import java.util.Map;

public final class Configurations {
    private Configurations() {
    }

    public static Map<String, String> asStringMap(RepositoryObject repositoryObject, String keyFragment) {
        Map<String, String> stringMap = new HashMap<>();

        for (String propertyKey : repositoryObject.getKeys()) {
            // An empty fragment matches every key unchanged, while fragment "db" maps key "db.url"
            // to "url".
            String keyPrefix = keyFragment + (keyFragment.length() > 0 ? "." : "");
            if (propertyKey.startsWith(keyPrefix)) {
                String childPropertyKey = propertyKey.substring(keyPrefix.length());
                stringMap.put(childPropertyKey, repositoryObject.get(propertyKey).asString());
            }
        }

        return stringMap;
    }
}
