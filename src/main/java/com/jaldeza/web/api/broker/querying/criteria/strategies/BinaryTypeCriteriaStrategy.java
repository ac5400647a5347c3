/*
 * Turns a BinaryTypeCriteria into JPQL fragments. getFrom adds a BinaryMeta alias named by joinId,
 * and getWhere ties that alias to the main item alias im and compares its binaryType with a bound
 * parameter. Both calls must get the same joinId so the alias matches.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.BinaryTypeCriteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

public class BinaryTypeCriteriaStrategy extends ICriteriaStrategy {

    private BinaryTypeCriteria criteria;

    /**
     * Any other criteria type is rejected with a CriteriaException, so getWhere can rely on the
     * field.
     */
    public BinaryTypeCriteriaStrategy(BrokerCriteria binaryTypeCriteria, QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);
        if (binaryTypeCriteria instanceof BinaryTypeCriteria) {
            this.criteria = (BinaryTypeCriteria) binaryTypeCriteria;
        } else {
            throw new CriteriaException("criteria type is not BinaryTypeCriteria");
        }
    }

    @Override
    public String getFrom(String joinId) throws CriteriaException {
        return ",BinaryMeta as " + joinId;
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        // putParam records the binary type value and returns the name that follows the colon.
        String paramId = putParam("binarytype", criteria.getBinaryType());
        // With joinId b and operator =, this gives im.itemId=b.itemId and
        // im.publicationId=b.publicationId and b.binaryType=:name.
        return "im.itemId=" + joinId + ".itemId and im.publicationId=" + joinId + ".publicationId and " + joinId + ".binaryType" + criteria.getFieldOperatorAsString() + ":" + paramId;
    }
}
