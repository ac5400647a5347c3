/*
 * Adapts the inherited Atom parser to OData V2 feeds by supplying V2 namespace URIs for the
 * scheme, metadata and navigation-link relations. It also extracts entity type names from category
 * terms and checks feed metadata by local element name. Feed checking collects the id, title and
 * updated children of a feed and hands the first three to the inherited per-element check as id,
 * title and updated, by position.
 */
package com.jaldeza.web.content.client.marshall;

import com.jaldeza.odata.api.parser.ODataParser;
import com.jaldeza.odata.api.service.ODataRequestContext;
import com.jaldeza.odata.api.unmarshaller.ODataUnmarshallingException;
import com.jaldeza.odata.unmarshaller.atom.ODataAtomParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import static com.jaldeza.web.content.client.marshall.ODataV2AtomConstants.ODATA_V2_METADATA_NS;
import static com.jaldeza.web.content.client.marshall.ODataV2AtomConstants.ODATA_V2_NAVIGATION_LINK_REL_NS_PREFIX;
import static com.jaldeza.web.content.client.marshall.ODataV2AtomConstants.ODATA_V2_SCHEME_NS;

/**
 * ContentV2AtomParser adjusted to cope with ODataV2 Atom responses/feeds which are slightly different
 * from ODataV4 ones (missing feed metadata).
 */
public class ContentV2AtomParser extends ODataAtomParser {

    /**
     * One metadata child each for id, title and updated.
     */
    private static final int ODATA_V2_FEED_METADATA_MIN_ITEMS = 3;

    public ContentV2AtomParser(ODataRequestContext context, ODataParser uriParser) {
        super(context, uriParser);
    }

    /**
     * These getters return fixed V2 namespace constants from ODataV2AtomConstants.
     */
    protected String getOdataSchemeNS() {
        return ODATA_V2_SCHEME_NS;
    }

    protected String getEntityTerm(Element element) {
        String termAttr = element.getAttribute("term");
        String term = termAttr == null ? "" : termAttr;

        String entityTypeName;
        // The name is the text after the last '#', so the term 'ns.Model#Article' gives 'Article'.
        // With no '#', or with '#' as the last character, the whole term is returned, and a
        // missing attribute becomes an empty term.
        int index = term.lastIndexOf('#');

        if (index >= 0 && term.length() > index + 1) {
            entityTypeName = term.substring(index + 1);
        } else {
            entityTypeName = term;
        }
        return entityTypeName;
    }

    protected String getODataMetadataNS() {
        return ODATA_V2_METADATA_NS;
    }

    protected String getODataNavLinkRelationNSPrefix() {
        return ODATA_V2_NAVIGATION_LINK_REL_NS_PREFIX;
    }

    protected void checkFeedMetadata(Element feedElement) throws ODataUnmarshallingException {
        List<Element> feedMetadataElements = new ArrayList<>();
        NodeList childNodes = feedElement.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node = childNodes.item(i);
            if (isFeedMetadataElement(node)) {
                feedMetadataElements.add((Element) node);
            }
        }

        // The count covers children of any of the three names together, not each name separately.
        if (feedMetadataElements.size() < ODATA_V2_FEED_METADATA_MIN_ITEMS) {
            throw new ODataUnmarshallingException(
                    "Feed metadata information missing. " +
                    "Expected metadata: '<id>', '<title>', '<updated>'");
        }

        // Positions come from document order, so a feed listing title before id pairs the title
        // element with "id".
        checkFeedMetadata(feedMetadataElements.get(0), "id");
        checkFeedMetadata(feedMetadataElements.get(1), "title");
        checkFeedMetadata(feedMetadataElements.get(2), "updated");
    }

    /**
     * Matching uses only the local name, so these elements count from any namespace; text,
     * comments and other non-element nodes are skipped.
     */
    private boolean isFeedMetadataElement(Node node) {
        if (node instanceof Element) {
            String nodeLocalName = node.getLocalName();
            return "id".equals(nodeLocalName) || "title".equals(nodeLocalName) || "updated".equals(
                    nodeLocalName);
        }

        return false;
    }
}
