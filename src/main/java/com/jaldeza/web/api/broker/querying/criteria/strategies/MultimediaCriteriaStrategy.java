/*
 * Restricts results to multimedia or non-multimedia components by binding MultimediaCriteria to
 * the multimedia field of ComponentMeta; getFieldValue supplies the flag for the inherited
 * FieldCriteriaStrategy logic.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.MultimediaCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Query strategy for {@link MultimediaCriteria}: whether a component is multimedia.
 */
public class MultimediaCriteriaStrategy extends FieldCriteriaStrategy<MultimediaCriteria> {

    public MultimediaCriteriaStrategy(BrokerCriteria multimediaCriteria, QueryNumberGenerator joinNumberGenerator)
            throws CriteriaException {
        super(multimediaCriteria, MultimediaCriteria.class, "ComponentMeta", "multimedia", joinNumberGenerator);
    }

    @Override
    protected Object getFieldValue() {
        // The boolean is autoboxed to Boolean to fit the Object return type.
        return criteria.isMultimedia();
    }
}
