/*
 * Pairs a sorting's concrete class with its serialized JSON text, the form that SortingSerializer
 * produces and reads back.
 */
package com.jaldeza.web.broker.serialization.sorting;

import com.jaldeza.web.api.broker.querying.sorting.BrokerSorting;
import com.jaldeza.web.broker.serialization.GenericSerializationDto;

public class SortingDto extends GenericSerializationDto<BrokerSorting> {

    public SortingDto(Class<? extends BrokerSorting> sortingClass, String serializedSorting) {
        super(sortingClass, serializedSorting);
    }
}
