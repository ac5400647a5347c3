package com.jaldeza.web.discovery.registration.capability;

/**
 * Interface that marks that capability already has relation to specific EDM entity and provides means to get it.
 */
public interface ExistingRelationKeeper {

    /**
     * Expand path criteria that specifies relation name on Discovery Service side.
     *
     * @return provided name
     */
    String getExpandParameter();

    /**
     * Field name on OData entity that keeps relation to nested entity.
     *
     * @return provided name
     */
    String getFieldName();
}
