/*
 * Writes an assembled taxonomy of keywords into the page from a JSP tag. Attributes arrive through
 * the setters, and the constructor sets defaults for the display flags. doStartTag fills in a
 * missing factory, filter and formatter, hands everything to TaxonomyAssembler and prints the
 * returned text. The body is included only when text was written.
 */
package com.jaldeza.web.content.tags;

import com.telmerex.dynamiccontent.TaxonomyAssembler;
import com.telmerex.taxonomies.Keyword;
import com.telmerex.taxonomies.TaxonomyFactory;
import com.telmerex.taxonomies.filters.CompositeFilter;
import com.telmerex.taxonomies.filters.TaxonomyFilter;
import com.telmerex.taxonomies.formatters.TaxonomyFormatter;
import com.telmerex.taxonomies.formatters.TaxonomyHierarchyFormatter;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * This class is used as a taglib for displaying keywords belonging to a taxonomy.
 */
public class TaxonomyHandler extends TagSupport {
    /**
     * Static, so one factory is created lazily by the first doStartTag that has a usable URI and
     * is then shared by every instance of this handler.
     */
    private static TaxonomyFactory taxonomyFactory;

    private String taxonomyURI;
    private boolean showRoot;
    private boolean showDescription;
    private boolean showEmptyKeywords;
    private String[] expandKeywords;
    private Keyword[] selectedKeywords;
    private String contextKeyword;
    private String pageRedirect;
    private String keywordParameterName;
    private TaxonomyFilter taxonomyFilter;
    private TaxonomyFormatter taxonomyFormatter;

    /**
     * Defaults apply when the tag leaves an attribute out: root and empty keywords shown,
     * descriptions hidden, an empty redirect and the parameter name Keyword.
     */
    public TaxonomyHandler() {
        this.showRoot = true;
        this.showEmptyKeywords = true;
        this.pageRedirect = "";
        this.keywordParameterName = "Keyword";
        this.showDescription = false;
    }

    /**
     * Method doStartTag
     *
     * @return int
     * @throws JspException
     */
    public int doStartTag() throws JspException {
        int result = SKIP_BODY;
        // A null or empty taxonomy URI writes nothing and returns SKIP_BODY.
        if (!(taxonomyURI == null || taxonomyURI.equals(""))) {
            if (taxonomyFactory == null) {
                taxonomyFactory = new TaxonomyFactory();
            }

            // Defaults are stored in the fields, so a reused instance keeps the CompositeFilter or
            // hierarchy formatter chosen here until a setter replaces it.
            if (taxonomyFilter == null) {
                taxonomyFilter = new CompositeFilter();
            }

            if (taxonomyFormatter == null) {
                taxonomyFormatter = new TaxonomyHierarchyFormatter(true);
            }

            TaxonomyAssembler taxAssembler =
                    new TaxonomyAssembler(taxonomyFilter, taxonomyFormatter, taxonomyFactory);
            // Arguments are passed by position, so their order must match assembleTaxonomy: URI,
            // expanded and selected keywords, context keyword, the three display flags, redirect
            // page and parameter name.
            StringBuffer assembledTaxonomy =
                    taxAssembler.assembleTaxonomy(taxonomyURI, expandKeywords, selectedKeywords, contextKeyword, showRoot,
                            showEmptyKeywords, showDescription, pageRedirect, keywordParameterName);
            // A null result is treated like an empty URI: nothing is written and the body is
            // skipped.
            if (!(assembledTaxonomy == null)) {
                try {
                    this.pageContext.getOut().write(assembledTaxonomy.toString());
                    result = EVAL_BODY_INCLUDE;
                } catch (IOException e) {
                    throw new JspException("Couldn't process the start tag of linking object.", e);
                }
            }
        }
        return result;
    }

    /**
     * Method setTaxonomyFilter
     *
     * @param taxonomyFilter TaxonomyFilter
     */
    public void setTaxonomyFilter(TaxonomyFilter taxonomyFilter) {
        this.taxonomyFilter = taxonomyFilter;
    }

    /**
     * Method setTaxonomyURI
     *
     * @param taxonomyURI String
     */
    public void setTaxonomyURI(String taxonomyURI) {
        // Unlike the setters of the link handlers, the setters here store values without decoding
        // them.
        this.taxonomyURI = taxonomyURI;
    }

    /**
     * Method setPageRedirect
     *
     * @param pageRedirect String
     */
    public void setPageRedirect(String pageRedirect) {
        this.pageRedirect = pageRedirect;
    }

    /**
     * Method setKeywordParameterName
     *
     * @param keywordParameterName String
     */
    public void setKeywordParameterName(String keywordParameterName) {
        this.keywordParameterName = keywordParameterName;
    }

    /**
     * Method setContextKeyword
     *
     * @param contextKeywordURI String
     */
    public void setContextKeyword(String contextKeywordURI) {
        this.contextKeyword = contextKeywordURI;
    }

    /**
     * Method setShowRoot
     *
     * @param showRoot boolean
     */
    public void setShowRoot(boolean showRoot) {
        this.showRoot = showRoot;
    }

    /**
     * Method setShowEmptyKeywords
     *
     * @param showEmptyKeywords boolean
     */
    public void setShowEmptyKeywords(boolean showEmptyKeywords) {
        this.showEmptyKeywords = showEmptyKeywords;
    }

    /**
     * Method setExpandKeywords
     *
     * @param expandKeywords String[]
     */
    public void setExpandKeywords(String[] expandKeywords) {
        // The array is kept by reference and passed as is to the assembler; it stays null when
        // never set.
        this.expandKeywords = expandKeywords;
    }

    /**
     * Method setSelectedKeywords
     *
     * @param selectedKeywords Keyword[]
     */
    public void setSelectedKeywords(Keyword[] selectedKeywords) {
        this.selectedKeywords = selectedKeywords;
    }

    /**
     * Method setTaxonomyFormatter
     *
     * @param taxonomyFormatter TaxonomyFormatter
     */
    public void setTaxonomyFormatter(TaxonomyFormatter taxonomyFormatter) {
        this.taxonomyFormatter = taxonomyFormatter;
    }

    /**
     * Method setShowDescription
     *
     * @param showDescription boolean
     */
    public void setShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }
}
