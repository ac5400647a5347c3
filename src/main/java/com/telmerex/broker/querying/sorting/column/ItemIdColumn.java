/*
 * Sort column that passes the library's ITEM_ID constant to AbstractSortColumn, with no further
 * behaviour.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class ItemIdColumn extends AbstractSortColumn {

	public ItemIdColumn() {
		super(SortColumn.ITEM_ID);
	}
}
