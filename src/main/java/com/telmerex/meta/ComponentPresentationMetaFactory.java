package com.telmerex.meta;

import com.jaldeza.web.api.meta.WebComponentPresentationMetaFactoryImpl;

/**
 * This factory is responsible for providing Component Presentation Meta Information as contained in the underlying storage.
 *
 */
public class ComponentPresentationMetaFactory extends WebComponentPresentationMetaFactoryImpl
{
    /**
     * The ID is handed to the parent class unchanged, and that class decides the storage scope for
     * presentation metadata.
     */
    public ComponentPresentationMetaFactory(int publicationId)
    {
        super(publicationId);
    }

    /**
     * The publication string is passed to the parent unchanged, and that class chooses the storage
     * scope.
     */
    public ComponentPresentationMetaFactory(String publication)
    {
        super(publication);
    }
}
