/*
 * Declares a pass that takes a list of custom meta values and returns a list of them.
 */
package com.jaldeza.web.api.dynamic.taxonomies.filters;

import com.telmerex.storage.CustomMetaValue;

import java.util.List;

public abstract interface CustomMetaParser
{
  public abstract List<CustomMetaValue> parseCustomMetaValues(List<CustomMetaValue> paramList);
}
