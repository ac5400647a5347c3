package com.telmerex.meta;

import com.jaldeza.web.api.meta.WebPublicationMetaFactoryImpl;

/**
 * This factory is responsible for providing Publication Meta Information as contained in the underlying storage
 *
 */
public class PublicationMetaFactory extends WebPublicationMetaFactoryImpl
{
}
