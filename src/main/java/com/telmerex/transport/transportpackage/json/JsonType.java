/*
 * Enumerates the item kinds found in transport package JSON, each paired with its name string;
 * findByName and toString both use that string.
 */
package com.telmerex.transport.transportpackage.json;

/**
 * This class represents the item types contained in the transportpackage json files
 */
public enum JsonType {
    PAGE("page"),
    COMPONENT_PRESENTATION("componentPresentation"),
    COMPONENT("component"),
    SCHEMA("schema"),
    STRUCTURE_GROUP("structureGroup"),
    TEMPLATE("template"),
    BINARY("binary");

    private final String name;

    JsonType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Scans values() for an exact, case-sensitive match, so "page" returns PAGE but "Page" does
     * not. A null or unknown name throws UnsupportedOperationException rather than returning null.
     */
    public static JsonType findByName(String name) {
        for (JsonType type : values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        throw new UnsupportedOperationException("Type " + name + " is not supported!");
    }

    @Override
    public String toString() {
        return this.getName();
    }
}
