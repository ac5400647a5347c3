/*
 * Pairs a result filter's concrete class with its serialized JSON text in the shared generic DTO
 * base, which ResultFilterSerializer creates and reads back.
 */
package com.jaldeza.web.broker.serialization.filter;

import com.jaldeza.web.api.broker.querying.filter.BrokerResultFilter;
import com.jaldeza.web.broker.serialization.GenericSerializationDto;

public class ResultFilterDto extends GenericSerializationDto<BrokerResultFilter> {

    public ResultFilterDto(Class<? extends BrokerResultFilter> classToSerialize, String serializedContent) {
        super(classToSerialize, serializedContent);
    }
}
