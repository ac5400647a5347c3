/*
 * Sort column that passes the library's ITEM_TITLE_COLUMN constant to AbstractSortColumn, adding
 * no behaviour.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class ItemTitleColumn extends AbstractSortColumn {

	public ItemTitleColumn() {
		super(SortColumn.ITEM_TITLE_COLUMN);
	}
}
