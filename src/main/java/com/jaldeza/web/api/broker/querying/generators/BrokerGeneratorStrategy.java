/*
 * Turns a signature string into the parts of a query: select, from, where and order clauses as
 * text, plus named parameters as a map, each lookup possibly throwing CriteriaException.
 */
package com.jaldeza.web.api.broker.querying.generators;

import com.telmerex.broker.querying.criteria.CriteriaException;

import java.util.Map;

public interface BrokerGeneratorStrategy
{
    public String getSelect(final String signature) throws CriteriaException;

    public String getFrom(final String signature) throws CriteriaException;

    public String getWhere(final String signature) throws CriteriaException;

    public String getOrder(final String signature) throws CriteriaException;

    public Map<String, Object> getParams(final String signature) throws CriteriaException;

}
