/*
 * Sort column bound to the library's ITEM_MAJOR_VERSION constant, which is handed to
 * AbstractSortColumn on construction.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class ItemMajorVersionColumn extends AbstractSortColumn {

	public ItemMajorVersionColumn() {
		super(SortColumn.ITEM_MAJOR_VERSION);
	}
}
