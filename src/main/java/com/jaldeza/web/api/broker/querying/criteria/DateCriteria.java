package com.jaldeza.web.api.broker.querying.criteria;

import com.telmerex.broker.querying.criteria.CriteriaException;
import com.telmerex.util.TimeUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Date criteria always compare by day: every constructor truncates the date to midnight, dropping
 * time of day.
 */
public abstract class DateCriteria extends Criteria {

    private static final Logger LOG = LoggerFactory.getLogger(DateCriteria.class);

    private Date convertedDate;

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"; //$NON-NLS-1$
    public static final String ORACLE_DATE_CONVERSION_STRING = "to_timestamp(?, 'YYYY-MM-DD HH24:MI:SS.FF3')"; //$NON-NLS-1$
    private static final String BACKWARDS_COMPATIBLE_DATE_FORMAT = "dd/MM/yyyy"; //$NON-NLS-1$

    /**
     * @param criteriaName
     * @param date date for the criteria, truncated to the day
     */
    protected DateCriteria(String criteriaName, Date date) {
        super(criteriaName);
        // Truncation makes 2020-05-03 14:30 and 2020-05-03 08:00 equal as criteria values; a null
        // date throws here.
        this.convertedDate = DateUtils.truncate(date, Calendar.DATE);
    }

    /**
     * Used to apply this criteria without an operator. The default operator is then used. This is equal to the '='
     * operator.
     * 
     * @param criteriaName
     * @param stringDate date for the criteria in the default date format, truncated to the day
     */
    protected DateCriteria(String criteriaName, String stringDate) throws CriteriaException {
        this(criteriaName, stringDate, DATE_FORMAT);
    }

    /**
     * Used to apply this criteria without an operator. The default operator is then used. This is equal to the '='
     * operator.
     * 
     * @param criteriaName
     * @param stringDate
     * @param dateFormat
     * @throws CriteriaException
     */
    protected DateCriteria(String criteriaName, String stringDate, String dateFormat) throws CriteriaException {
        super(criteriaName);

        try {
            // This constructor has no dd/MM/yyyy fallback, unlike the operator variant, so such
            // input fails here.
            convertedDate = DateUtils.truncate(TimeUtils.parseDate(stringDate, dateFormat), Calendar.DATE);
        } catch (ParseException e) {
            throw new CriteriaException("The given date: " + stringDate
                    + " could not be parsed with the given dateFormat: " + dateFormat, e);
        }
    }

    protected DateCriteria(String criteriaName, String stringDate, FieldOperator operator) throws CriteriaException {
        this(criteriaName, stringDate, DATE_FORMAT, operator);
    }

    protected DateCriteria(String criteriaName, String stringDate, String dateFormat, FieldOperator operator)
            throws CriteriaException {
        super(criteriaName, operator);
        try {
            convertedDate = DateUtils.truncate(TimeUtils.parseDate(stringDate, dateFormat), Calendar.DATE);
        } catch (ParseException e) {
            // The second attempt accepts the older day/month/year form, such as "03/05/2020", when
            // the given format fails.
            try {
                convertedDate =
                        DateUtils.truncate(TimeUtils.parseDate(stringDate, BACKWARDS_COMPATIBLE_DATE_FORMAT),
                                Calendar.DATE);
            } catch (ParseException ex) {
                LOG.info(ex.getMessage() + ", could not be parsed with '" + dateFormat + "'" + " nor with '"
                        + BACKWARDS_COMPATIBLE_DATE_FORMAT + "'.");
                // The exception wraps the first parse failure, so its cause names the requested
                // format rather than the fallback.
                throw new CriteriaException("The given date: " + stringDate
                        + " could not be parsed with the given dateFormat: " + dateFormat, e);
            }
        }
    }

    protected DateCriteria(String criteriaName, Date date, FieldOperator operator) {
        super(criteriaName, operator);
        this.convertedDate = DateUtils.truncate(date, Calendar.DATE);
    }

    public Date getConvertedDate() {
        return convertedDate;
    }

    @Override
    public String toString() {
        // Prints the truncated date, not the original input string, despite the stringDate label.
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", stringDate: " + convertedDate.toString(); //$NON-NLS-1$
    }
}
