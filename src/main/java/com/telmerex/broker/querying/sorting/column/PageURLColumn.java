/*
 * Sort column that passes the library's PAGE_URL_COLUMN constant to AbstractSortColumn, adding no
 * behaviour.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class PageURLColumn extends AbstractSortColumn {

	public PageURLColumn() {
		super(SortColumn.PAGE_URL_COLUMN);
	}
}
