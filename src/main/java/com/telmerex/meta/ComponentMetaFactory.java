package com.telmerex.meta;

import com.jaldeza.web.api.meta.WebComponentMetaFactoryImpl;

/**
 * This factory is responsible for providing Component Meta Information as contained in the underlying storage
 *
 */
public class ComponentMetaFactory extends WebComponentMetaFactoryImpl
{
    /**
     * The publication ID is passed straight to the parent class, which holds the publication
     * scope.
     */
    public ComponentMetaFactory(int publicationId)
    {
        super(publicationId);
    }

    /**
     * The string form of the publication goes to the parent class's matching constructor without
     * change.
     */
    public ComponentMetaFactory(String publication)
    {
        super(publication);
    }
}
