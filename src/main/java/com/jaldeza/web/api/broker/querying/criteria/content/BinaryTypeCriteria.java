package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;

/**
 * <p>Criteria for querying Binaries based on the binary type (MIME type)</p>
 *
 * <p>Should be used with the {@link ContentQuery}.</p>
 *
 * <p><b>Example:</b><br>
 * A criteria to filter all Videos would be: <code>new BinaryTypeCriteria("video")</code><br>
 * A criteria to filter all Images would be: <code>new BinaryTypeCriteria("image")</code><br>
 * </p>
 */
public class BinaryTypeCriteria extends Criteria {
    private final String binaryType;
    /**
     * The name is passed to the superclass and appears in toString output, so renaming it changes
     * how this criteria identifies itself.
     */
    private static final String CRITERIA_NAME = "BinaryTypeCriteria";

    /**
     * The MIME type is stored exactly as given, with no null check or normalisation.
     */
    public BinaryTypeCriteria(final String binaryType) {
        super(CRITERIA_NAME);
        this.binaryType = binaryType;
    }

    public String getBinaryType() {
        return binaryType;
    }

    @Override
    public String toString() {
        // Unlike most criteria here, no operator is printed.
        return super.toString() + ", binaryType: " + binaryType;
    }
}
