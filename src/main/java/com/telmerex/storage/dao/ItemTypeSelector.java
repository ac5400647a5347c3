/*
 * Enumerates item kinds, each with a selector string, an entity name, a location name and a
 * numeric type id.
 */
package com.telmerex.storage.dao;

import com.telmerex.TCDItemTypes;

public enum ItemTypeSelector {        
    COMPONENT("component", "ComponentMeta", "componentmeta"), 
    TEMPLATE("template", "TemplateMeta", "componentpresentationmeta"), 
    KEYWORD("keyword", "KeywordMeta", "keywordmeta"), 
    PAGE("page", "PageMeta", "pagemeta"),
    PUBLICATION("publication", "Publication", "publication");;

    private final String itemSelector;
    private final String entityName;
    private final String itemLocation;
    /**
     * Binaries have no constant of their own, so their entity and location names are kept as these
     * two static strings.
     */
    public final static String BINARY_ENTITY_NAME = "BinaryMeta";
    public final static String BINARY_ITEM_LOCATION = "binarymeta";

    ItemTypeSelector(String itemSelector, String entityName, String itemLocation) {
        this.itemSelector = itemSelector;
        this.entityName = entityName;
        this.itemLocation = itemLocation;
    }

    public String getItemSelector() {
        return itemSelector;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getItemLocation() {
        return itemLocation;
    }

    /**
     * PUBLICATION falls to the default branch and yields -1, and KEYWORD returns the literal 1024
     * rather than a TCDItemTypes constant.
     */
    public int getItemTypeId(){
    	switch(this){
    	case COMPONENT: return TCDItemTypes.COMPONENT;
    	case TEMPLATE: return TCDItemTypes.COMPONENT_TEMPLATE;
    	case PAGE: return TCDItemTypes.PAGE;
    	case KEYWORD: return 1024;
    	default : return -1;
    	}
    }
    
    /**
     * Printing a constant gives its selector, so PAGE prints as page rather than as the constant
     * name PAGE.
     */
    @Override
    public String toString() {
        return getItemSelector();
    }
}
