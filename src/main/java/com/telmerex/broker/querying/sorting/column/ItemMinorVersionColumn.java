/*
 * Sort column bound to the library's ITEM_MINOR_VERSION constant, which is handed to
 * AbstractSortColumn on construction.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class ItemMinorVersionColumn extends AbstractSortColumn {

	public ItemMinorVersionColumn() {
		super(SortColumn.ITEM_MINOR_VERSION);
	}
}
