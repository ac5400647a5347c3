/*
 * Matches a metadata value of type STRING, FLOAT or DATE, optionally tied to the key taken from a
 * CustomMetaKeyCriteria. The constructor overload that is chosen fixes the value type. Date
 * values, whether passed directly or parsed from a string, are truncated to the day. For FLOAT and
 * DATE values, a LIKE operator passed in is replaced by EQUAL. The signature combines the value,
 * its type and the key, so criteria that differ in any of these get distinct signatures.
 */
package com.jaldeza.web.api.broker.querying.criteria.metadata;

import com.jaldeza.web.api.broker.TypeConverterUtil;
import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.jaldeza.web.api.broker.querying.criteria.FieldOperator;
import com.telmerex.broker.querying.MetadataType;
import com.telmerex.util.TimeUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Class defining a search to apply to Metadata values
 *
 */
public class CustomMetaValueCriteria extends Criteria {

    private static final String CRITERIA_NAME = "CustomMetaValueCriteria";

    /**
     * Holds a String, a Float or a day-truncated Date, depending on which constructor ran.
     */
    private final Object keyValue;
    private final MetadataType metaDataType;
    /**
     * Set to the key name of the given key criteria, or to "" when none is given or it is null.
     */
    private final String metadataField;

    public CustomMetaValueCriteria(String keyValue) {
        super(CRITERIA_NAME);
        this.keyValue = keyValue;
        this.metaDataType = MetadataType.STRING;
        this.metadataField = "";
    }

    public CustomMetaValueCriteria(CustomMetaKeyCriteria customMetaKeyCriteria, String keyValue) {
        super(CRITERIA_NAME);
        this.keyValue = keyValue;
        this.metaDataType = MetadataType.STRING;
        // A null key criteria is accepted and leaves the field empty rather than failing.
        this.metadataField = customMetaKeyCriteria != null ? customMetaKeyCriteria.getKeyName() : "";
    }

    public CustomMetaValueCriteria(String keyValue, FieldOperator operator) {
        super(CRITERIA_NAME, operator);
        this.keyValue = keyValue;
        this.metaDataType = MetadataType.STRING;
        this.metadataField = "";
    }

    public CustomMetaValueCriteria(CustomMetaKeyCriteria customMetaKeyCriteria, String keyValue, FieldOperator operator) {
        super(CRITERIA_NAME, operator);
        this.keyValue = keyValue;
        this.metaDataType = MetadataType.STRING;
        this.metadataField = customMetaKeyCriteria != null ? customMetaKeyCriteria.getKeyName() : "";
    }

    public CustomMetaValueCriteria(Float keyValue) {
        // The null matches the CustomMetaKeyCriteria parameter, because the Float argument fits no
        // other two-argument overload.
        this(null, keyValue);
    }

    public CustomMetaValueCriteria(CustomMetaKeyCriteria customMetaKeyCriteria, Float keyValue) {
        super(CRITERIA_NAME);
        this.keyValue = keyValue;
        this.metaDataType = MetadataType.FLOAT;
        this.metadataField = customMetaKeyCriteria != null ? customMetaKeyCriteria.getKeyName() : "";
    }

    public CustomMetaValueCriteria(Float keyValue, FieldOperator operator) {
        // Only the constructors that take an operator filter it; the no-operator constructors keep
        // the default operator that Criteria sets.
        super(CRITERIA_NAME, filterLikeOperator(operator));
        this.keyValue = keyValue;
        this.metaDataType = MetadataType.FLOAT;
        this.metadataField = "";
    }

    public CustomMetaValueCriteria(CustomMetaKeyCriteria customMetaKeyCriteria, Float keyValue, FieldOperator operator) {
        super(CRITERIA_NAME, filterLikeOperator(operator));
        this.keyValue = keyValue;
        this.metaDataType = MetadataType.FLOAT;
        this.metadataField = customMetaKeyCriteria != null ? customMetaKeyCriteria.getKeyName() : "";
    }

    public CustomMetaValueCriteria(Date keyValue) {
        // Delegates to the keyed Date constructor, so the value is still truncated to the day.
        this(null, keyValue);
    }

    public CustomMetaValueCriteria(CustomMetaKeyCriteria customMetaKeyCriteria, Date keyValue) {
        super(CRITERIA_NAME);
        // Time truncated to day level
        this.keyValue = DateUtils.truncate(keyValue, Calendar.DATE);
        this.metaDataType = MetadataType.DATE;
        this.metadataField = customMetaKeyCriteria != null ? customMetaKeyCriteria.getKeyName() : "";
    }

    public CustomMetaValueCriteria(Date keyValue, FieldOperator operator) {
        this(null, keyValue, operator);
    }

    public CustomMetaValueCriteria(CustomMetaKeyCriteria customMetaKeyCriteria, Date keyValue, FieldOperator operator) {
        super(CRITERIA_NAME, filterLikeOperator(operator));
        // Same day truncation as the constructor without an operator, for example 23:59 becomes
        // 00:00 of that day.
        this.keyValue = DateUtils.truncate(keyValue, Calendar.DATE);
        this.metaDataType = MetadataType.DATE;
        this.metadataField = customMetaKeyCriteria != null ? customMetaKeyCriteria.getKeyName() : "";
    }

    /**
     * Two String arguments select this date-parsing overload, not a string value with a key: the
     * first is the date text and the second is its format.
     */
    public CustomMetaValueCriteria(String keyValue, String dateFormat) throws ParseException {
        this(null, keyValue, dateFormat);
    }

    public CustomMetaValueCriteria(CustomMetaKeyCriteria customMetaKeyCriteria, String keyValue, String dateFormat) throws ParseException {
        super(CRITERIA_NAME);
        // ParseException is not wrapped here and propagates to the caller as declared.
        this.keyValue = DateUtils.truncate(TimeUtils.parseDate(keyValue, dateFormat), Calendar.DATE);
        this.metaDataType = MetadataType.DATE;
        this.metadataField = customMetaKeyCriteria != null ? customMetaKeyCriteria.getKeyName() : "";
    }

    public CustomMetaValueCriteria(String keyValue, String dateFormat, FieldOperator operator) throws ParseException {
        this(null, keyValue, dateFormat, operator);
    }

    public CustomMetaValueCriteria(CustomMetaKeyCriteria customMetaKeyCriteria, String keyValue, String dateFormat, FieldOperator operator) throws ParseException {
        super(CRITERIA_NAME, filterLikeOperator(operator));
        this.keyValue = DateUtils.truncate(TimeUtils.parseDate(keyValue, dateFormat), Calendar.DATE);
        this.metaDataType = MetadataType.DATE;
        this.metadataField = customMetaKeyCriteria != null ? customMetaKeyCriteria.getKeyName() : "";
    }


    @Override
    public String getSignature() {
        // Including the type separates a STRING value from a FLOAT or DATE value that prints the
        // same way. Including the key separates equal values stored under different keys.
        return "CMV." + keyValue + ":" + metaDataType + ":" + metadataField;
    }

    public MetadataType getMetaDataType() {
        return metaDataType;
    }

    public Object getValue() {
        // Date and float values are converted on the way out (a float read back from JSON as a
        // Double becomes a Float again); string values are returned as stored.
        return metaDataType != MetadataType.STRING ? TypeConverterUtil.handleObjectType(this.keyValue) : this.keyValue;
    }

    public String getMetadataKey() {
        return this.metadataField;
    }

    @Override
    protected boolean isLikeOperatorApplicable() {
        // LIKE is already stripped from FLOAT and DATE values at construction through
        // filterLikeOperator.
        return true;
    }

    /**
     * LIKE is not supported for non-string values and is replaced by EQUAL.
     */
    private static FieldOperator filterLikeOperator(FieldOperator operator) {
        // A null operator is returned unchanged, because LIKE.equals(null) is false.
        return FieldOperator.LIKE.equals(operator) ? FieldOperator.EQUAL : operator;
    }

    @Override
    public String toString() {
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", metaDataType: " + this.metaDataType + ", metadataField: " + this.metadataField + ", keyValue: " + this.keyValue;
    }
}
