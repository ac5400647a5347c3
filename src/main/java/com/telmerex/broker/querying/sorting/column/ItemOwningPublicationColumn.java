/*
 * Sort column fixed to the library's ITEM_OWNING_PUBLICATION_ID constant, given to
 * AbstractSortColumn when the object is built.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class ItemOwningPublicationColumn extends AbstractSortColumn {

	public ItemOwningPublicationColumn() {
		super(SortColumn.ITEM_OWNING_PUBLICATION_ID);
	}
}
