package com.jaldeza.web.api.broker.querying;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.AndCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.InCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.NotInCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.OrCriteria;

/**
 * <p>CriteriaFactory used to easily generate common {@link BrokerCriteria} composite criteria operations.</p>
 */
public class CriteriaFactory {

    /**
     * Generate a new {@link AndCriteria}
     * to perform the <i>and</i> operand with the two given {@link BrokerCriteria}
     *
     * @param firstCriteria the first generation criteria
     * @param secondCriteria the second generation criteria
     * @return if the two criteria return result, then those results will be returned.
     */
    public static AndCriteria and(BrokerCriteria firstCriteria, BrokerCriteria secondCriteria) {
        // Builds a two-element array so the pairwise form shares the array constructor.
        return new AndCriteria(new BrokerCriteria[]{firstCriteria, secondCriteria});
    }

    /**
     * Generates an AndCriteria from an array of BrokerCriteria objects.
     *
     * These criteria will be joined using the same operator
     *
     * @param criteria the BrokerCriteria
     * @return a new AndCriteria
     */
    public static AndCriteria and(BrokerCriteria[] criteria) {
        // The array is passed straight to AndCriteria, so every element is combined with the same
        // and operator.
        return new AndCriteria(criteria);
    }

    /**
     * Generate a new {@link OrCriteria}
     * to perform the <i>or</i> operand with the two given {@link BrokerCriteria}
     *
     * @param firstCriteria the first generation criteria
     * @param secondCriteria the second generation criteria
     * @return if any of the two criteria return result, then those results will be returned.
     */
    public static OrCriteria or(BrokerCriteria firstCriteria, BrokerCriteria secondCriteria) {
        // Same as the pairwise and, but any matching criterion is enough.
        return new OrCriteria(new BrokerCriteria[]{firstCriteria, secondCriteria});
    }

    /**
     * Generates an OrCriteria from an array of BrokerCriteria objects.
     *
     * These criteria will be joined using the same operator
     *
     * @param criteria the array of BrokerCriteria
     * @return a new OrCriteria
     */
    public static OrCriteria or(BrokerCriteria[] criteria) {
        // All elements of the array are joined with or.
        return new OrCriteria(criteria);
    }

    /**
     * Performs the <b>IN</b> operand with the given parameter as a sub query.
     * @param criteria an {@link BrokerCriteria} that can be executed as a sub query
     * @return the generated {@link InCriteria} object
     */
    public static InCriteria in(BrokerCriteria criteria) {
        // The wrapped criteria runs as a sub query whose results the outer query must be in.
        return new InCriteria(criteria);
    }

    /**
     * Performs the <b>NOT IN</b> operand with the given parameter as a sub query.
     * @param criteria an {@link BrokerCriteria} that can be executed as a sub query
     * @return the generated {@link NotInCriteria} object
     */
    public static NotInCriteria notIn(BrokerCriteria criteria) {
        // The inverse of in: keeps only results absent from the sub query.
        return new NotInCriteria(criteria);
    }
}
