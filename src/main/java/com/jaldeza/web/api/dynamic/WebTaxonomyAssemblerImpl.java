package com.jaldeza.web.api.dynamic;

import com.jaldeza.web.api.dynamic.formatter.WebTaxonomyFormatter;
import com.jaldeza.web.api.dynamic.formatters.TaxonomyHierarchyFormatter;
import com.jaldeza.web.api.dynamic.taxonomies.WebTaxonomyFactory;
import com.jaldeza.web.api.dynamic.taxonomies.filters.CompositeFilter;
import com.jaldeza.web.api.dynamic.taxonomies.filters.DepthFilter;
import com.jaldeza.web.api.dynamic.taxonomies.filters.WebTaxonomyFilter;
import com.jaldeza.web.api.taxonomies.WebTaxonomyFactoryImpl;
import com.telmerex.taxonomies.Keyword;
import com.telmerex.util.ArrayUtils;
import com.telmerex.util.StringUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Builds a nested <ul>/<li> HTML tree for a taxonomy. Null collaborators are replaced with
 * defaults: a CompositeFilter, a hierarchy formatter and the standard factory.
 */
public class WebTaxonomyAssemblerImpl implements WebTaxonomyAssembler {

    private final WebTaxonomyFilter taxonomyFilter;
    private final WebTaxonomyFormatter taxonomyFormatter;
    private final WebTaxonomyFactory taxonomyFactory;

    private static final String UL_TAG_START = "<ul>";
    private static final String UL_TAG_END = "</ul>";
    private static final String LI_TAG_START = "<li>";
    private static final String LI_TAG_END = "</li>";

    /**
     * Constructs an instance
     */
    public WebTaxonomyAssemblerImpl() {
        this(null, null, null);
    }

    /**
     * Constructs an instance
     *
     * @param taxonomyFilter    Filter for filtering taxonomy elements.
     * @param taxonomyFormatter Formatter for formatting taxonomy elements.
     * @param taxonomyFactory   Factory for creating the taxonomy.
     */
    public WebTaxonomyAssemblerImpl(WebTaxonomyFilter taxonomyFilter,
                                    WebTaxonomyFormatter taxonomyFormatter,
                                    WebTaxonomyFactory taxonomyFactory) {

        // Without a given filter, an empty CompositeFilter (itself a WebTaxonomyFilter) is used.
        this.taxonomyFilter = (taxonomyFilter == null) ? new CompositeFilter() : taxonomyFilter;
        this.taxonomyFormatter = (taxonomyFormatter == null) ? new TaxonomyHierarchyFormatter(true) : taxonomyFormatter;
        this.taxonomyFactory = (taxonomyFactory == null) ? new WebTaxonomyFactoryImpl() : taxonomyFactory;
    }

    /**
     * Assemble a facet taxonomy.
     *
     * @param taxonomyURI        The taxonomy URI.
     * @param contextKeyword     The context keyword URI.
     * @param showRoot           Indicates whether the root of the facet taxonomy should be shown.
     * @param showEmptyKeywords  Indicates whether the facet taxonomy keywords without referenced content should be shown.
     * @param showDescription    Indicates whether the keyword descriptions should be shown.
     * @param pageRedirect       The name of the web page to navigate to.
     * @param keywordParameterName The name of the request parameter.
     * @return The facet taxonomy.
     */
    public StringBuffer assembleTaxonomy(String taxonomyURI, String contextKeyword,
        boolean showRoot, boolean showEmptyKeywords, boolean showDescription, String pageRedirect, String keywordParameterName) {
         return assembleTaxonomy(taxonomyURI, null, null, contextKeyword, showRoot, showEmptyKeywords, showDescription, pageRedirect, keywordParameterName);
    }

    /**
     * Assemble a facet taxonomy.
     *
     * @param taxonomyURI        The taxonomy URI.
     * @param expandKeywords     The URIs of the keywords that need to be expanded.
     * @param selectedKeywords   The selected keywords part of the navigation query.
     * @param contextKeyword     The context keyword URI.
     * @param showRoot           Indicates whether the root of the facet taxonomy should be shown.
     * @param showEmptyKeywords  Indicates whether the facet taxonomy keywords without referenced content should be shown.
     * @param showDescription    Indicates whether the keyword descriptions should be shown.
     * @param pageRedirect       The name of the web page to navigate to.
     * @param keywordParameterName The name of the request parameter.
     * @return The facet taxonomy.
     */
    public StringBuffer assembleTaxonomy(String taxonomyURI, String[] expandKeywords,
            Keyword[] selectedKeywords, String contextKeyword, boolean showRoot, boolean showEmptyKeywords,
            boolean showDescription, String pageRedirect, String keywordParameterName) {

        // Returns null for an empty taxonomy URI or when the factory finds no root keyword.
        // Otherwise the markup is wrapped in an outer <ul> only when showRoot is true.
        Keyword rootElement;

        if (!StringUtils.isEmpty(taxonomyURI)) {
            rootElement = taxonomyFactory.getTaxonomyKeywords(taxonomyURI, taxonomyFilter, contextKeyword,
                    selectedKeywords, taxonomyFormatter);
        } else {
            return null;
        }

        if (rootElement != null) {

            // Expanding happens before writing, so children fetched on demand appear in the
            // output.
            if (ArrayUtils.isNotEmpty(expandKeywords)) {
                processSelectedElements(rootElement, taxonomyURI, expandKeywords, selectedKeywords);
            }

            StringBuffer stringOutput = new StringBuffer();
            if (showRoot) {
                stringOutput.append(UL_TAG_START);
            }
            writeTaxonomy(stringOutput, rootElement, taxonomyURI, selectedKeywords, showRoot, showEmptyKeywords, showDescription, pageRedirect, keywordParameterName);
            if (showRoot) {
                stringOutput.append(UL_TAG_END);
            }

            return stringOutput;
        }

        return null;
    }

    /**
     * A keyword that reports children but holds none is loaded lazily. For each such keyword among
     * expandKeywords, one level of children (DepthFilter 1, 1) is fetched with that keyword as
     * context. They are attached by setting their parent, which is assumed to add them to the
     * parent's child list. A URI not found in the tree is skipped.
     */
    private void processSelectedElements(Keyword rootElement, String taxonomyURI, String[] expandKeywords, Keyword[] selectedKeywords) {
        
        DepthFilter childrenFilter = new DepthFilter(1, 1);
        for (String selectedURI : expandKeywords) {
            Keyword selectedElement = checkElementPresent(selectedURI, rootElement);
            if (selectedElement != null && selectedElement.hasKeywordChildren()
                    && selectedElement.getKeywordChildren().size() == 0) {
                Keyword parentElement =
                        taxonomyFactory.getTaxonomyKeywords(taxonomyURI, childrenFilter,
                                selectedElement.getKeywordURI(), selectedKeywords, new TaxonomyHierarchyFormatter(true));
                for (Keyword childElement : parentElement.getKeywordChildren()) {
                    childElement.setParentKeyword(selectedElement);
                }
            }
        }
    }

    /**
     * Depth-first search by exact keyword URI, returning the first match or null. Every keyword in
     * the tree must have a non-null URI, or equals throws.
     */
    private Keyword checkElementPresent(String taxonomyElementURI, Keyword currentElement) {

        if (currentElement.getKeywordURI().equals(taxonomyElementURI)) {
            return currentElement;
        }

        for (Keyword child : currentElement.getKeywordChildren()) {
            Keyword result = checkElementPresent(taxonomyElementURI, child);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private void writeTaxonomy(StringBuffer stringOutput, Keyword taxonomyElement, String taxonomyURI,
            Keyword[] selectedKeywords, boolean showRoot, boolean showEmptyKeywords, boolean showDescription,
            String pageRedirect, String keywordParameterName) {

        StringBuilder endFacet = new StringBuilder("");

        // The root has no parent and gets its own <li> only when showRoot is set. Its children are
        // written either way.
        if (taxonomyElement.getParentKeyword() != null ||
                (taxonomyElement.getParentKeyword() == null && showRoot) ) {

            // Keywords with no referenced content are hidden unless showEmptyKeywords is set.
            // Their children are still written, as a nested <ul> without a surrounding <li>.
            if (showEmptyKeywords || (!showEmptyKeywords && taxonomyElement.getReferencedContentCount() > 0)) {
                stringOutput.append(LI_TAG_START);
                stringOutput.append(getFacetAsHTML(taxonomyElement, taxonomyURI, selectedKeywords, showDescription, pageRedirect, keywordParameterName));
                endFacet.append(LI_TAG_END);
            }
        }

        List<Keyword> elementChildren = taxonomyElement.getKeywordChildren();
        if (elementChildren.size() > 0) {
            stringOutput.append(UL_TAG_START);

            for (Keyword taxonomyChild : elementChildren) {
                writeTaxonomy(stringOutput, taxonomyChild, taxonomyURI, selectedKeywords, showRoot, showEmptyKeywords, showDescription, pageRedirect, keywordParameterName);
            }
            stringOutput.append(UL_TAG_END);
        }
        // The closing </li> comes after the nested child list, so children sit inside their
        // parent's <li>.
        stringOutput.append(endFacet);
    }

    private String getFacetAsHTML(Keyword facet, String taxonomyURI, Keyword[] selectedKeywords, boolean showDescription,
        String pageRedirect, String keywordParameterName) {

        final String displayName;
        // The description is used only when it is requested and not empty; otherwise the name is
        // used.
        if (showDescription && StringUtils.isNotEmpty(facet.getKeywordDescription())) {
            displayName = facet.getKeywordDescription();
        } else {
            displayName = facet.getKeywordName();
        }

        StringBuilder stringOutput = new StringBuilder();

        // A selected facet is shown bold and without a link. Only unselected facets become
        // anchors.
        if (!isSelectedFacet(facet.getKeywordURI(), facet.getTaxonomyURI(), selectedKeywords)) {
            // selectable facet
            stringOutput.append("<a anchor=\"");
            stringOutput.append(facet.getKeywordURI());
            stringOutput.append("\" taxonomyURI=\"");
            stringOutput.append(taxonomyURI);
            stringOutput.append("\" elementURI=\"");
            stringOutput.append(facet.getKeywordURI());
            stringOutput.append("\"");

            // The expandable class marks children that exist but are not loaded. The collapsable
            // class marks children that are already loaded.
            if (facet.hasKeywordChildren()) {
                if (facet.getKeywordChildren().size() == 0) {
                    stringOutput.append(" class=\"expandable\"");
                } else {
                    stringOutput.append(" class=\"collapsable\"");
                }
            } else {
                stringOutput.append(" class=\"notexpandable\"");
            }

            // Values are appended without encoding, so URIs containing '&', '"' or '=' change the
            // link. Example: page "p.jsp", parameter "k" and keyword "tcm:1-2-1024" give
            // href="p.jsp?k=tcm:1-2-1024&taxonomyURI=…".
            if (facet.isKeywordNavigable()) {
                // add link to facet
                stringOutput.append(" href=\"");
                stringOutput.append(pageRedirect);
                stringOutput.append("?");
                stringOutput.append(keywordParameterName);
                stringOutput.append("=");
                stringOutput.append(facet.getKeywordURI());
                stringOutput.append("&taxonomyURI=");
                stringOutput.append(facet.getTaxonomyURI());
                stringOutput.append("\"");
            }

            stringOutput.append(">");
            stringOutput.append(displayName);
            stringOutput.append(" (");
            stringOutput.append(facet.getReferencedContentCount());
            stringOutput.append(")");
            stringOutput.append("</a>");
        } else {
            // selected facet
            stringOutput.append("<b");
            if (facet.hasKeywordChildren()) {
                if (facet.getKeywordChildren().size() == 0) {
                    stringOutput.append(" class=\"expandable\"");
                } else {
                    stringOutput.append(" class=\"collapsable\"");
                }
            } else {
                stringOutput.append(" class=\"notexpandable\"");
            }
            stringOutput.append(">");
            stringOutput.append(displayName);
            stringOutput.append(" (");
            stringOutput.append(facet.getReferencedContentCount());
            stringOutput.append(")");
            stringOutput.append("</b>");
        }

        return stringOutput.toString();
    }
    
    /**
     * Check whether the facet is selected.
     *
     * @param facetURI         The facet URI.
     * @param taxonomyURI      The taxonomy URI.
     * @param selectedKeywords The selected keywords part of the navigation query.
     * @return True if the facet is selected.
     */
    private boolean isSelectedFacet(String facetURI, String taxonomyURI, Keyword[] selectedKeywords) {
        // A facet counts as selected only when both its keyword URI and its taxonomy URI match. A
        // null or empty selectedKeywords array means nothing is selected.
        return ArrayUtils.isNotEmpty(selectedKeywords) && Arrays.stream(selectedKeywords).anyMatch(selectedKeyword ->
            selectedKeyword.getKeywordURI().equals(facetURI) && selectedKeyword.getTaxonomyURI().equals(taxonomyURI));
    }
}
