package com.telmerex.meta;

import com.jaldeza.web.api.meta.WebSchemaFactoryImpl;

/**
 * This factory is responsible for providing Schema Meta Information as contained in the underlying storage
 *
 */
public class SchemaFactory extends WebSchemaFactoryImpl
{
}
