/*
 * Sort column that hands the library's ITEM_PUBLICATION_COLUMN constant to AbstractSortColumn and
 * adds nothing else.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class ItemPublicationColumn extends AbstractSortColumn {

	public ItemPublicationColumn() {
		super(SortColumn.ITEM_PUBLICATION_COLUMN);
	}
}
