/*
 * Indexes the service's annotated classes into name-keyed maps in a single constructor pass, then
 * answers lookups by name. Entity and complex types are stored under both their qualified and
 * simple names. Exposed types go to either the singleton map or the entity-set map, and functions
 * and actions share one operation map keyed by qualified name. Imports are collected during the
 * pass and resolved only after it, so an import may come before its operation in the input. Only
 * the constructor writes the maps.
 */
package com.jaldeza.odata.api.edm.model;

import com.jaldeza.odata.api.edm.annotations.EdmAction;
import com.jaldeza.odata.api.edm.annotations.EdmActionImport;
import com.jaldeza.odata.api.edm.annotations.EdmComplex;
import com.jaldeza.odata.api.edm.annotations.EdmFunction;
import com.jaldeza.odata.api.edm.annotations.EdmFunctionImport;
import com.jaldeza.odata.util.edm.EntityDataModelUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The entity data model of a service, built from its annotated classes: entity and complex types, entity sets,
 * singletons, functions, actions and their imports, each looked up by its EDM name.
 */
public class EntityDataModel {

    private final Map<String, Class<?>> types = new HashMap<>();
    private final Map<String, Class<?>> entitySets = new HashMap<>();
    private final Map<String, Class<?>> singletons = new HashMap<>();
    /**
     * One map serves both functions and actions, so a later class with the same qualified name
     * replaces the earlier one.
     */
    private final Map<String, Class<?>> operations = new HashMap<>();
    /**
     * Maps an import name to the operation class it calls; the value is null when the target was
     * never registered.
     */
    private final Map<String, Class<?>> functionImports = new HashMap<>();
    private final Map<String, Class<?>> actionImports = new HashMap<>();

    public EntityDataModel(Iterable<Class<?>> edmClasses) {
        // Import targets are kept as names until the loop ends, because the operation they name
        // may come later in edmClasses.
        Map<String, String> importedFunctions = new HashMap<>();
        Map<String, String> importedActions = new HashMap<>();
        for (Class<?> type : edmClasses) {
            // Only entities and complex types get type and set entries; operation and import
            // annotations are checked separately below, so one class can carry several of them.
            if (EntityDataModelUtil.isEntity(type) || type.isAnnotationPresent(EdmComplex.class)) {
                String name = EntityDataModelUtil.getTypeName(type);
                types.put(name, type);
                // Also stores the simple name, so "Ns.Order" adds "Order". putIfAbsent keeps the
                // first class when two namespaces share a simple name, while the qualified put
                // above overwrites.
                types.putIfAbsent(name.substring(name.lastIndexOf('.') + 1), type);
                String setName = EntityDataModelUtil.getEntitySetName(type);
                // A null set name means the type is not exposed; otherwise isSingleton picks the
                // map, so each name lands in only one of the two.
                if (setName != null) {
                    (EntityDataModelUtil.isSingleton(type) ? singletons : entitySets).put(setName, type);
                }
            }
            EdmFunction function = type.getAnnotation(EdmFunction.class);
            if (function != null) {
                // Stored under namespace qualified with the annotation name, or with the simple
                // class name when that name is empty.
                addOperation(function.namespace(), function.name(), type);
            }
            EdmAction action = type.getAnnotation(EdmAction.class);
            if (action != null) {
                addOperation(action.namespace(), action.name(), type);
            }
            EdmFunctionImport functionImport = type.getAnnotation(EdmFunctionImport.class);
            if (functionImport != null) {
                // The key is the import's own name; the value is the qualified target name, which
                // is resolved into a class after the loop.
                importedFunctions.put(nameOf(functionImport.name(), type),
                        EntityDataModelUtil.qualify(functionImport.namespace(), functionImport.function()));
            }
            EdmActionImport actionImport = type.getAnnotation(EdmActionImport.class);
            if (actionImport != null) {
                importedActions.put(nameOf(actionImport.name(), type),
                        EntityDataModelUtil.qualify(actionImport.namespace(), actionImport.action()));
            }
        }
        // Each import is resolved now that every operation is registered. A target with no match
        // stores null, which getFunctionImport returns just as it does for an unknown name.
        importedFunctions.forEach((name, function) -> functionImports.put(name, operations.get(function)));
        importedActions.forEach((name, action) -> actionImports.put(name, operations.get(action)));
    }

    private void addOperation(String namespace, String name, Class<?> type) {
        operations.put(EntityDataModelUtil.qualify(namespace, nameOf(name, type)), type);
    }

    private static String nameOf(String name, Class<?> type) {
        // An empty string means the name was left unset in the annotation, so a class GetTotals
        // with name "" is named GetTotals.
        return name.isEmpty() ? type.getSimpleName() : name;
    }

    /**
     * Entity or complex class by qualified ({@code Namespace.Name}) or simple name, or null.
     */
    public Class<?> getType(String name) {
        return types.get(name);
    }

    public Class<?> getEntitySetType(String entitySetName) {
        // Returns null for an unknown name; singletons are stored separately and are not found
        // here.
        return entitySets.get(entitySetName);
    }

    public Class<?> getSingletonType(String singletonName) {
        return singletons.get(singletonName);
    }

    /**
     * Function or action class by qualified name, or null.
     */
    public Class<?> getOperation(String name) {
        return operations.get(name);
    }

    /**
     * The function class a function import calls, or null when there is no such import.
     */
    public Class<?> getFunctionImport(String importName) {
        return functionImports.get(importName);
    }

    /**
     * The action class an action import calls, or null when there is no such import.
     */
    public Class<?> getActionImport(String importName) {
        return actionImports.get(importName);
    }
}
