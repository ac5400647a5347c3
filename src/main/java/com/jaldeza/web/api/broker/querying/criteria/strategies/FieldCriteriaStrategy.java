/*
 * Builds a one-field WHERE condition and, when the field lives on another entity, the FROM entry
 * and join condition for that entity. getFrom and getWhere must get the same join id, so that the
 * alias declared in FROM is the one used in WHERE. The value comes from the subclass's
 * getFieldValue and the operator from the criteria.
 */
package com.jaldeza.web.api.broker.querying.criteria.strategies;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.telmerex.broker.querying.criteria.CriteriaException;

/**
 * Base strategy for criteria that compare one field with their operator, such as
 * {@link PageURLCriteriaStrategy}: a field of the item itself (alias im), or of an entity joined
 * to the item on its item and publication id. Subclasses give the value compared.
 *
 * @param <T> the criteria type
 */
abstract class FieldCriteriaStrategy<T extends Criteria> extends ICriteriaStrategy {

    protected final T criteria;

    /**
     * Null means the field sits on the item alias im and nothing is joined.
     */
    private final String entity;

    private final String field;

    /**
     * @param entity the entity joined to the item, or null when the field is one of the item
     * @param field  the field compared, also the base name of its parameter
     */
    protected FieldCriteriaStrategy(BrokerCriteria fieldCriteria, Class<T> criteriaType, String entity, String field,
                                    QueryNumberGenerator joinNumberGenerator) throws CriteriaException {
        super(joinNumberGenerator);
        // Criteria of any other class raise a CriteriaException, so criteria is always a T.
        if (criteriaType.isInstance(fieldCriteria)) {
            this.criteria = criteriaType.cast(fieldCriteria);
        } else {
            throw new CriteriaException("criteria type is not " + criteriaType.getSimpleName());
        }
        this.entity = entity;
        this.field = field;
    }

    protected abstract Object getFieldValue();

    /**
     * The condition that joins the entity to the item, ending with " AND ".
     */
    protected String getJoin(String joinId) {
        // Entity "PageMeta" with join id "j1" gives "im.itemId=j1.itemId AND
        // im.publicationId=j1.publicationId AND ".
        return entity == null ? "" : "im.itemId=" + joinId + ".itemId AND im.publicationId=" + joinId + ".publicationId AND ";
    }

    /**
     * The alias of the entity that holds the field.
     */
    protected String getFieldAlias(String joinId) {
        return entity == null ? "im" : joinId;
    }

    @Override
    public String getFrom(String joinId) throws CriteriaException {
        // Starts with a comma because it is appended to an existing FROM list, e.g. ",PageMeta as
        // j1".
        return entity == null ? "" : "," + entity + " as " + joinId;
    }

    @Override
    public String getWhere(String joinId) throws CriteriaException {
        // Each call registers a new parameter; field "url" with number 3 gives "im.url= :url3" for
        // EQUAL.
        String paramId = putParam(field, getFieldValue());
        return getJoin(joinId) + getFieldAlias(joinId) + "." + field + criteria.getFieldOperatorAsString() + " :" + paramId;
    }
}
