/*
 * Sort column fixed to the library's ITEM_INITIAL_PUBLICATION_COLUMN constant, given to
 * AbstractSortColumn when the object is built.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class ItemInitialPublicationColumn extends AbstractSortColumn {

	public ItemInitialPublicationColumn() {
		super(SortColumn.ITEM_INITIAL_PUBLICATION_COLUMN);
	}
}
