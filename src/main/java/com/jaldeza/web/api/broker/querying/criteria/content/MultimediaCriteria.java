package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;

/**
 * <p>Criteria for finding out a Content Item is multimedia or not.</p>
 *
 * <p>Should be used with the {@link ContentQuery}.</p>
 *
 * <p><b>Example:</b><br>
 * A criteria to filter all multimedia Content Items would be: <code>new MultimediaCriteria(true)</code>.<br>
 * A criteria to filter all non-multimedia Content Items would be: <code>new MultimediaCriteria(false)</code>.
 * </p>
 */
public class MultimediaCriteria extends Criteria {
    private final boolean isMultimedia;
    private static final String CRITERIA_NAME = "MultimediaCriteria";

    /**
     * The flag works both ways: false selects the non-multimedia items rather than dropping the
     * filter.
     */
    public MultimediaCriteria(final boolean isMultimedia) {
        super(CRITERIA_NAME);
        this.isMultimedia = isMultimedia;
    }

    public boolean isMultimedia() {
        return isMultimedia;
    }

    @Override
    public String toString() {
        // Prints the flag so both states show up in logs.
        return super.toString() + ", isMultimedia: " + isMultimedia;
    }
}
