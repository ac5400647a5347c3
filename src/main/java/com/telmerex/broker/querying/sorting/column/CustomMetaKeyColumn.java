/*
 * Adapts the library's custom metadata key sort column to the local SortColumn interface, passing
 * the key and metadata type straight through.
 */
package com.telmerex.broker.querying.sorting.column;

import com.telmerex.broker.querying.MetadataType;
import com.telmerex.broker.querying.sorting.SortColumn;

public class CustomMetaKeyColumn extends com.jaldeza.web.api.broker.querying.sorting.CustomMetaKeyColumn
		implements SortColumn {

	public CustomMetaKeyColumn(String customMetadataKey, MetadataType metaDataType) {
		super(customMetadataKey, metaDataType);
	}
}
