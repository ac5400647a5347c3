/*
 * Root JSON model of a transport package, with one typed list per item kind. Each list binds from
 * a camel-case or Pascal-case property name and starts empty, so a section missing from the JSON
 * yields an empty list. getAllItems joins all six lists into one stream.
 */
package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * This class contains a wrapped list object for all root level items that are imported from a package.
 */
public class Package {

    /**
     * Pages, templates and structure groups all use CommonItem, whose getItemType reports the kind
     * from the item type inside the id rather than from the list holding the item.
     */
    @JsonAlias({"pages", "Pages"})
    private List<CommonItem> pages = new ArrayList<>();

    @JsonAlias({"componentPresentations", "ComponentPresentations"})
    private List<ComponentPresentation> componentPresentations = new ArrayList<>();

    @JsonAlias({"schemas", "Schemas"})
    private List<SchemaItem> schemas = new ArrayList<>();

    @JsonAlias({"templates", "Templates"})
    private List<CommonItem> templates = new ArrayList<>();

    @JsonAlias({"structureGroups", "StructureGroups"})
    private List<CommonItem> structureGroups = new ArrayList<>();

    @JsonAlias({"components", "Components"})
    private List<Component> components = new ArrayList<>();

    /**
     * Returns a stream of all items contained in this package.
     */
    @JsonIgnore
    public Stream<Item> getAllItems() {
        // Items come in a fixed order: pages, component presentations, schemas, templates,
        // structure groups, then components. stream() is called on every list here, so each must
        // be non-null when this method runs.
        return Stream.concat(pages.stream(),
                Stream.concat(componentPresentations.stream(),
                        Stream.concat(schemas.stream(),
                                Stream.concat(templates.stream(),
                                        Stream.concat(structureGroups.stream(),
                                                components.stream()))))
        );
    }

    public List<CommonItem> getPages() {
        return pages;
    }

    /**
     * Setters replace a list outright. Getters return the field itself, so changes a caller makes
     * to a returned list show up in this package and in getAllItems.
     */
    public void setPages(List<CommonItem> pages) {
        this.pages = pages;
    }

    public List<ComponentPresentation> getComponentPresentations() {
        return componentPresentations;
    }

    public void setComponentPresentations(List<ComponentPresentation> componentPresentations) {
        this.componentPresentations = componentPresentations;
    }

    public List<SchemaItem> getSchemas() {
        return schemas;
    }

    public void setSchemas(List<SchemaItem> schemas) {
        this.schemas = schemas;
    }

    public List<CommonItem> getTemplates() {
        return templates;
    }

    public void setTemplates(List<CommonItem> templates) {
        this.templates = templates;
    }

    public List<CommonItem> getStructureGroups() {
        return structureGroups;
    }

    public void setStructureGroups(List<CommonItem> structureGroups) {
        this.structureGroups = structureGroups;
    }

    public List<Component> getComponents() {
        return components;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
    }
}
