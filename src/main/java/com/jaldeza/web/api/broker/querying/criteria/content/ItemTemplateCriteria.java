package com.jaldeza.web.api.broker.querying.criteria.content;

import com.jaldeza.web.api.broker.querying.criteria.Criteria;
import com.telmerex.util.CMURI;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Criteria to query Content Items/Pages/Components based on their default template.</p>
 *
 * <p>It queries the Content Item directly, because the other object types (Component, Page, Telmerex object)
 * extend the Content Item object type. This ensures that querying, even by Component, returns only the components,
 * not, for example, the pages.</p>
 *
 * <p>Should be used with the {@link SessionAwareQueryBase}.</p>
 *
 * <p><b>Example:</b><br>
 * A criteria to filter all Content Items/Pages/Components with default template with ID 890 is: <br>
 * <code>new ItemTemplateCriteria(890)</code>
 * </p>
 */
public class ItemTemplateCriteria extends Criteria {

    private final static Logger LOG = LoggerFactory.getLogger(ItemTemplateCriteria.class);
    /**
     * Only set by the deprecated String constructor; it stays null when the int constructor is
     * used.
     */
    private String templateURI;
    private final int templateId;
    private static final String CRITERIA_NAME = "ItemTemplateCriteria";

    /**
     * @param templateURI Template URI
     * @deprecated replaced by ItemTemplateCriteria(int templateId).
     */
    @Deprecated
    public ItemTemplateCriteria(final String templateURI) {
        super(CRITERIA_NAME);
        this.templateURI = templateURI;
        CMURI parsedTemplateURI;
        // A parse failure is logged and does not propagate, so a bad URI still yields a usable
        // criteria instance.
        try {
            parsedTemplateURI = new CMURI(templateURI);
        } catch(ParseException e){
            LOG.error("Unable to parse Template URI in ItemTemplateCriteria: " + templateURI + ". Defaulting to empty TCM URI");
            // The fallback URI has item ID 0, so an unparseable URI ends up as templateId 0.
            parsedTemplateURI = new CMURI("tcm", 0, 0, 0, 0);
        }
        // Only the item ID is kept; the other URI parts are dropped.
        templateId = parsedTemplateURI.getItemId();
    }

    /**
     * @param templateId Template Id
     */
    public ItemTemplateCriteria(final int templateId) {
        super(CRITERIA_NAME);
        this.templateId = templateId;
    }

    /**
     *
     * @return Template URI
     * @deprecated replaced by getTemplateId().
     */
    @Deprecated
    public String getTemplateURI() {
        // Returns the raw string as given, even when parsing failed, and null for instances built
        // from an int.
        return templateURI;
    }

    /**
     *
     * @return Template Id
     */
    public int getTemplateId() {
        return templateId;
    }

    @Override
    public String toString() {
        return super.toString() + ", operator: " + getFieldOperatorAsString() + ", templateId: " + templateId;
    }
}
