/*
 * Models criteria as a tree: each node reports whether it is an operator, accepts child criteria,
 * and exposes a name, a signature and a field operator as text.
 */
package com.jaldeza.web.api.broker.querying.criteria;

import java.util.List;

public interface BrokerCriteria{

    public boolean isOperator();

    public void addCriteria(final BrokerCriteria criteria);

    public String getCriteriaName();
    
    public String getSignature();

    public String getFieldOperatorAsString();

    public List<BrokerCriteria> getCriteriaChildren();
}
