package com.telmerex.meta;

import com.jaldeza.web.api.meta.WebPageMetaFactoryImpl;

/**
 * This factory is responsible for providing Page Meta Information as contained in the underlying storage
 *
 */
public class PageMetaFactory extends WebPageMetaFactoryImpl
{
    /**
     * The page metadata scope is set by the parent class from this ID.
     */
    public PageMetaFactory(int publicationId)
    {
        super(publicationId);
    }

    /**
     * The string form is passed to the parent class, which chooses the page metadata scope.
     */
    public PageMetaFactory(String publication)
    {
        super(publication);
    }
}
