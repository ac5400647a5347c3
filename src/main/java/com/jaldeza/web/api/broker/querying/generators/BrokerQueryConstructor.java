/*
 * Gathers select, from, where and order fragments plus named parameters; assembleQuery returns the
 * fragments joined as one string, while getQueryParameters returns the parameters.
 */
package com.jaldeza.web.api.broker.querying.generators;

import java.util.Map;

public interface BrokerQueryConstructor
{
    public void addSelectStatement(String selectStatement);

    public void addFromStatement(String fromStatement);

    public void addWhereStatement(String whereStatement);

    public void addOrderStatement(String orderStatement);

    public void addQueryParameters(Map<String, Object> parameters);

    public Map<String, Object> getQueryParameters();

    public String assembleQuery();

}
