/*
 * Sort column that passes the library's ITEM_TYPE_COLUMN constant to AbstractSortColumn, adding no
 * behaviour.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class ItemTypeColumn extends AbstractSortColumn {

	public ItemTypeColumn() {
		super(SortColumn.ITEM_TYPE_COLUMN);
	}
}
