/*
 * Sort column bound to the library's PUBLICATION_TITLE_COLUMN constant, which is handed to
 * AbstractSortColumn on construction.
 */
package com.telmerex.broker.querying.sorting.column;

import com.jaldeza.web.api.broker.querying.sorting.SortColumn;
import com.telmerex.broker.querying.sorting.AbstractSortColumn;

public class PublicationTitleColumn extends AbstractSortColumn {

	public PublicationTitleColumn() {
		super(SortColumn.PUBLICATION_TITLE_COLUMN);
	}
}
