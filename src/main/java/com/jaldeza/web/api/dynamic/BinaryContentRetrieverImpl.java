/*
 * Fetches binary metadata from the content service and maps it to BinaryData. The URI overloads
 * parse the publication and item ids and hand them to the int overloads. The default-variant
 * overload passes the empty variant id, so every path ends in getBinary(int, int, String), which
 * sends one OData V2 entity query. A parse failure, a missing entity or an OData client runtime
 * error each give null rather than an exception.
 */
package com.jaldeza.web.api.dynamic;

import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.web.api.content.BinaryContentRetriever;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.jaldeza.web.content.client.impl.ODataV2ClientQuery;
import com.jaldeza.web.content.client.odata.v2.edm.BinaryContent;
import com.jaldeza.web.content.client.util.MapperFactory;
import com.jaldeza.web.content.util.BinaryVariantUtils;
import com.telmerex.data.BinaryData;
import com.telmerex.util.CMURI;

import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class Used to retrieve BinaryData objects.
 *
 * @see com.jaldeza.web.api.content.BinaryContentRetriever
 */
public class BinaryContentRetrieverImpl implements BinaryContentRetriever {

    private static final Logger LOG = LoggerFactory.getLogger(BinaryContentRetrieverImpl.class);

    /**
     * Passed as the variant id to mean "default variant"; getBinary(int, int, String) also maps an
     * empty requested variant back to this value.
     */
    private static final String EMPTY = "";

    @Override
    public BinaryData getBinary(String binaryURI) {
        LOG.debug("Getting default binary for binaryURI={}.", binaryURI);
        try {
            // A malformed URI is logged at error level and gives null, the same result as a
            // missing binary.
            final CMURI parsedBinaryURI = new CMURI(binaryURI);
            return getBinary(parsedBinaryURI.getPublicationId(), parsedBinaryURI.getItemId());
        } catch (ParseException e) {
            LOG.error("Unable to parse the given binaryURI.", e);
            return null;
        }
    }

    @Override
    public BinaryData getBinary(String binaryURI, String variantId) {
        LOG.debug("Getting binary for binaryURI={} and variantid={}.", binaryURI, variantId);
        try {
            // Only the URI is parsed here; variantId is passed through unchanged and encoded later
            // by the int-based overload.
            final CMURI parsedBinaryURI = new CMURI(binaryURI);
            return getBinary(parsedBinaryURI.getPublicationId(), parsedBinaryURI.getItemId(), variantId);
        } catch (ParseException e) {
            LOG.error("Unable to parse the given binaryURI.", e);
            return null;
        }
    }

    @Override
    public BinaryData getBinary(int publicationId, int binaryId) {
        LOG.debug("Getting default binary for publicationId={} and binaryId={}.", publicationId, binaryId);
        return getBinary(publicationId, binaryId, EMPTY);
    }

    @Override
    public BinaryData getBinary(int publicationId, int binaryId, String variantId) {
        LOG.debug("Searching for binaryData for publicationId='{}', binaryId='{}', variantId='{}'.", publicationId, binaryId, variantId);

        try {
            // The int ids are sent as decimal strings through concatenation, for example 5 becomes
            // "5". The variant id is denormalized and encoded here and decoded again on the way
            // back. StreamContent is sent as the string "false".
            BinaryContent binaryData =
                    ContentClientProvider.getInstance().getContentClient().getEntity(BinaryContent.class.getName(),
                    new ODataV2ClientQuery.Builder().withEntityType(BinaryContent.class)
                            .withEntityParameterMap("PublicationId", "" + publicationId)
                            .withEntityParameterMap("BinaryId", "" + binaryId)
                            .withEntityParameterMap("VariantId", BinaryVariantUtils.denormalizeAndEncodeWebServiceVariantId(variantId))
                            .withEntityParameterMap("StreamContent", Boolean.FALSE.toString()).build());


            // This check must come before the variant id is rewritten, or the setVariantId call
            // would dereference null.
            if (binaryData == null) {
                return null;
            }

            LOG.debug("BinaryContent for publicationId='{}', binaryId='{}', variantId='{}' is '{}'.", publicationId, binaryId, variantId, binaryData);

            // An empty requested variant stays empty; otherwise the returned variant id is decoded and normalized.
            binaryData.setVariantId(com.telmerex.util.BinaryVariantUtils.isEmptyVariantId(variantId) ?
                    EMPTY :
                    BinaryVariantUtils.decodeAndNormalizeWebServiceVariantId(binaryData.getVariantId()));

            // Mapping happens after the variant id is set, so the returned BinaryData carries the
            // empty or normalized id rather than the service's encoded form.
            return MapperFactory.mapBinaryData(binaryData);
        } catch (ODataClientRuntimeException e) {
            // Client runtime errors are logged only at debug level and fall through to the null
            // return below.
            LOG.debug("BinaryDataResolver: Could not query by publicationId='{}', binaryId='{}', variantId='{}'",
                    publicationId, binaryId, variantId, e);
        }
        return null;
    }
}
