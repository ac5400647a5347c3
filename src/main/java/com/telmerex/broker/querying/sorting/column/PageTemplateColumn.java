/*
 * Sort column bound to the library's PAGE_TEMPLATE_COLUMN constant, which is handed to
 * AbstractSortColumn on construction.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class PageTemplateColumn extends AbstractSortColumn {

	public PageTemplateColumn() {
		super(SortColumn.PAGE_TEMPLATE_COLUMN);
	}
}
