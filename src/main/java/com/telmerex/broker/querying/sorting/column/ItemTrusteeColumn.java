/*
 * Sort column that passes the library's ITEM_TRUSTEE_COLUMN constant to AbstractSortColumn, adding
 * no behaviour.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class ItemTrusteeColumn extends AbstractSortColumn {

	public ItemTrusteeColumn() {
		super(SortColumn.ITEM_TRUSTEE_COLUMN);
	}
}
