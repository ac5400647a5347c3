/*
 * Wraps one BrokerCriteria together with a join id and a generator strategy that renders it into
 * query text. The constructor first draws a number from the shared QueryNumberGenerator to form
 * the id, then asks StrategyConfigurationLoader for a strategy, passing it the same generator.
 * Each query part (select, from, where, order and params) is delegated to that strategy, either
 * with a join id the caller supplies or, through the no-argument overloads, with this wrapper's
 * own id. If the strategy cannot be created, the error is logged, the field stays null and every
 * part comes back empty.
 */
package com.jaldeza.web.api.broker.querying.criteria;

import com.jaldeza.web.api.broker.querying.StrategyConfigurationLoader;
import com.jaldeza.web.api.broker.querying.criteria.strategies.QueryNumberGenerator;
import com.jaldeza.web.api.broker.querying.generators.BrokerGeneratorStrategy;
import com.telmerex.broker.querying.criteria.CriteriaException;
import com.telmerex.util.TelmerexReflectionException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DecoratedCriteria implements BrokerGeneratorStrategy {

    private static final Logger LOG = LoggerFactory.getLogger(DecoratedCriteria.class);

    /**
     * Null when the lookup failed; every getter tests for this before delegating.
     */
    private BrokerGeneratorStrategy strategy;

    private final BrokerCriteria criteria;
    private final QueryNumberGenerator joinNumberGenerator;

    private final String criteriaJoinId;

    public DecoratedCriteria(BrokerCriteria criteria, QueryNumberGenerator joinNumberGenerator) {
        this.criteria = criteria;
        this.joinNumberGenerator = joinNumberGenerator;
        // The number is drawn before the strategy lookup, so the lookup sees the generator already
        // advanced; a draw of 3 gives the id "JOIN3".
        criteriaJoinId = "JOIN" + joinNumberGenerator.getUniqueQueryNumber();
        setCriteriaStrategy();
    }

    private void setCriteriaStrategy() {
        try {
            this.strategy = StrategyConfigurationLoader.getStrategy(criteria, joinNumberGenerator);
        } catch (TelmerexReflectionException e) {
            // The exception is not rethrown, so construction still succeeds and the getters fall
            // back to "" or an empty map.
            LOG.error("Criteria strategy can not be created", e);
        }
    }

    public BrokerCriteria getCriteria() {
        return criteria;
    }

    public String getCriteriaSignature() {
        return criteria.getSignature();
    }

    @Override
    public Map<String, Object> getParams(String joinId) throws CriteriaException {
        // A new empty map is built on each call when there is no strategy.
        return strategy != null ? strategy.getParams(joinId) : new HashMap<String, Object>();
    }

    /**
     * Uses the id drawn at construction, so every no-argument overload refers to the same join.
     */
    public Map<String, Object> getParams() throws CriteriaException {
        return getParams(criteriaJoinId);
    }

    public String getJoindId() {
        return criteriaJoinId;
    }

    @Override
    public String getOrder(String joinId) throws CriteriaException {
        // Order text is taken from the strategy's ordering method.
        return strategy != null ? strategy.getOrder(joinId) : "";
    }

    public String getOrder() throws CriteriaException {
        return getOrder(criteriaJoinId);
    }

    @Override
    public String getSelect(String joinId) throws CriteriaException {
        return strategy != null ? strategy.getSelect(joinId) : "";
    }

    public String getSelect() throws CriteriaException {
        return getSelect(criteriaJoinId);
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        return strategy != null ? strategy.getWhere(joinId) : "";
    }

    public String getWhere() throws CriteriaException {
        return getWhere(criteriaJoinId);
    }

    @Override
    public String getFrom(String joinId) throws CriteriaException {
        return strategy != null ? strategy.getFrom(joinId) : "";
    }

    public String getFrom() throws CriteriaException {
        return getFrom(criteriaJoinId);
    }

}
