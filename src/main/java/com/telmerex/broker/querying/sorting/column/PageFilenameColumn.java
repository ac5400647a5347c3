/*
 * Sort column bound to the library's PAGE_FILENAME_COLUMN constant, which is handed to
 * AbstractSortColumn on construction.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class PageFilenameColumn extends AbstractSortColumn {

	public PageFilenameColumn() {
		super(SortColumn.PAGE_FILENAME_COLUMN);
	}
}
