package com.telmerex.meta;

import com.jaldeza.web.api.meta.WebBinaryMetaFactoryImpl;

/**
 * This factory is responsible for providing Binary Meta Information.
 */
public class BinaryMetaFactory extends WebBinaryMetaFactoryImpl
{
}
