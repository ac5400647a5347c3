/*
 * Restricts the class-and-content pair to criteria, so only BrokerCriteria subclasses can be named
 * as the class to rebuild from the stored text.
 */
package com.jaldeza.web.broker.serialization.criteria;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.broker.serialization.GenericSerializationDto;

/**
 * Simple criteria data transfer object class used for serialization.
 *
 */
public class CriteriaDto extends GenericSerializationDto<BrokerCriteria> {

    public CriteriaDto(Class<? extends BrokerCriteria> criteriaClass, String serializedCriteria) {
        super(criteriaClass, serializedCriteria);
    }
}
