/*
 * Sort column that hands the library's COMPONENT_SCHEMA_COLUMN constant to AbstractSortColumn and
 * adds nothing else.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class ComponentSchemaColumn extends AbstractSortColumn {

	public ComponentSchemaColumn() {
		super(SortColumn.COMPONENT_SCHEMA_COLUMN);
	}
}
