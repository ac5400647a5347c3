/*
 * The referential action that EdmNavigationProperty.onDelete stores; its default there is NONE.
 */
package com.jaldeza.odata.api.edm.model;

/**
 * What happens to a related entity when the entity holding the navigation property is deleted.
 */
public enum OnDeleteAction {
    CASCADE,
    SET_NULL,
    NONE
}
