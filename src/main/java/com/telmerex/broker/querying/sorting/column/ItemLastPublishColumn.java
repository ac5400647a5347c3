/*
 * Sort column that hands the library's ITEM_LAST_PUBLISH_COLUMN constant to AbstractSortColumn and
 * adds nothing else.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class ItemLastPublishColumn extends AbstractSortColumn {

	public ItemLastPublishColumn() {
		super(SortColumn.ITEM_LAST_PUBLISH_COLUMN);
	}
}
