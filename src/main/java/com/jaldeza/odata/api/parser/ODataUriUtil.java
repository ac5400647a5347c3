/*
 * Static readers that pull facts out of an ODataUri as Scala types. Each one first narrows the
 * relative part to a ResourcePathUri, and the service root counts as having no path. Option.apply
 * turns a null into None.
 */
package com.jaldeza.odata.api.parser;

import com.jaldeza.odata.api.edm.model.EntityDataModel;
import com.jaldeza.odata.util.edm.EntityDataModelUtil;

import java.util.List;
import java.util.Map;

import scala.Option;
import scala.Tuple2;

/**
 * Reads parts of a parsed {@link ODataUri}.
 */
public final class ODataUriUtil {

    private ODataUriUtil() {
    }

    /**
     * The action import named by the URI, if it calls one.
     */
    public static Option<String> getActionImportCallName(ODataUri uri) {
        ResourcePathUri path = resourcePath(uri);
        // Gives Some(name) only for an action-import path, so POST root/ResetCache gives
        // Some("ResetCache"); any other path gives None.
        return Option.apply(path != null && path.kind() == ResourcePathUri.Kind.ACTION_IMPORT ? path.name() : null);
    }

    /**
     * The entity set a bound operation is called on, if the URI calls one.
     */
    public static Option<String> getBoundEntityName(ODataUri uri) {
        ResourcePathUri path = resourcePath(uri);
        // Returns the name of the first segment, not the operation's, so Orders/Ns.Ship() gives
        // Some("Orders").
        return Option.apply(path != null && path.boundOperation() != null ? path.name() : null);
    }

    /**
     * The key of the addressed entity by key property name; a single unnamed key value is named after the entity
     * type's key. Empty when the URI holds no key.
     */
    public static scala.collection.immutable.Map<String, Object> getEntityKeyMap(ODataUri uri,
            EntityDataModel entityDataModel) {
        scala.collection.immutable.Map<String, Object> keys = scala.collection.immutable.Map$.MODULE$.empty();
        ResourcePathUri path = resourcePath(uri);
        // Singletons, imports and the service root carry no entity key, so they get the empty map.
        if (path == null || path.kind() != ResourcePathUri.Kind.ENTITY_SET) {
            return keys;
        }
        List<String> keyNames = EntityDataModelUtil.getKeyNames(entityDataModel.getEntitySetType(path.name()));
        for (Map.Entry<String, Object> key : path.keyOrParameters().entrySet()) {
            // An unnamed key takes the first declared key name, so Orders(5) with keys [Id] gives
            // Id -> 5. A named key such as A=1 keeps its own name.
            String name = key.getKey().isEmpty() && !keyNames.isEmpty() ? keyNames.get(0) : key.getKey();
            // $plus returns a new map, so reassigning keys is what collects the entries.
            keys = keys.$plus(new Tuple2<>(name, key.getValue()));
        }
        return keys;
    }

    /**
     * The {@code $format} query option, if given.
     */
    public static Option<String> getFormatOption(ODataUri uri) {
        return Option.apply(uri.queryOptions().get("$format"));
    }

    private static ResourcePathUri resourcePath(ODataUri uri) {
        return uri.relativeUri() instanceof ResourcePathUri ? (ResourcePathUri) uri.relativeUri() : null;
    }
}
