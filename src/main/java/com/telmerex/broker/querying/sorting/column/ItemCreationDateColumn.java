/*
 * Sort column bound to the library's ITEM_CREATION_DATE_COLUMN constant, which is handed to
 * AbstractSortColumn on construction.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class ItemCreationDateColumn extends AbstractSortColumn {

	public ItemCreationDateColumn() {
		super(SortColumn.ITEM_CREATION_DATE_COLUMN);
	}
}
