package com.telmerex.ambientdata.processing;

import com.telmerex.ambientdata.AmbientDataConfig;
import com.telmerex.ambientdata.AmbientDataContext;
import com.telmerex.configuration.ConfigurationException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Date;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to add and validate any HTTP Headers.
 */
public class HTTPHeaderProcessor {
    private static final Logger LOG = LoggerFactory.getLogger(HTTPHeaderProcessor.class);
    private static final String DIGEST_SEPARATOR = "_";
    private static final String HEADER_SEPARATOR = "&";
    private static final String DIGEST = "digest";
    private static final String ALGORITHM = "HmacSHA256";

    private static final Pattern HEADER_SPLITTER = Pattern.compile(HEADER_SEPARATOR);
    private static final Pattern DIGEST_SPLITTER = Pattern.compile(DIGEST_SEPARATOR);

    private String digestKey;
    private Date gracePeriodEndDate;

    /**
     * Creates a HTTP Header processor.
     *
     * @throws ConfigurationException
     *      that happens when the ambient data configuration is not correctly loaded
     */
    public HTTPHeaderProcessor() throws ConfigurationException {
        // Configuration is read once here; later changes to the digest key or grace period are not
        // seen by this instance.
        AmbientDataConfig ambientDataConfig = AmbientDataContext.getAmbientDataConfig();

        if (ambientDataConfig != null) {
            digestKey = ambientDataConfig.getDigestKey();

            // A null key disables signing and makes createValidHttpHeader return content
            // unchanged.
            if (digestKey == null){
                LOG.info("The DigestKey was not configured, so no digest will be added to the headers and cookies and they won't be validated!");
            }

            gracePeriodEndDate = ambientDataConfig.getGracePeriodEndDate();
        } else {
            throw new ConfigurationException("Ambient Data framework configuration was not properly initialized!");
        }
    }

    /**
     * Takes the header and appends the digest value, if the Digest Key is configured. The returned header value is structured as followed:
     * <goodHeaderValue>&digest_<digest>
     *
     * @param content
     *      the value of the header
     * @return the header value extended with the digest
     */
    public String createValidHttpHeader(String content) {
        String header = null;

        // Returns null when the digest cannot be computed, but content unchanged when there is no
        // key or the content is null.
        if (digestKey != null && content != null){
            try {
                // Anything after the first "&" is dropped first, so a header that already carries
                // a digest is signed again from its value alone, e.g. "abc&digest_x" becomes
                // "abc&digest_<hmac of abc>".
                content = cleanContent(content);
                header = appendDigestToHeader(content, getDigest(content.getBytes()));
            } catch (GeneralSecurityException e) {
                LOG.error("An error occurred while calculating digest!", e);
            }
        } else {
            header = content;
        }

        return header;
    }

    /**
     * Returns the text before the first "&"; with no "&" the whole string comes back.
     */
    public String cleanContent(String content) {
        String[] headerElements = HEADER_SPLITTER.split(content);

        if (headerElements != null && headerElements.length > 0){
            content = headerElements[0];
        }

        return content;
    }

    /**
     * Validates the HTTP header. If the validation of the digest fails, or if the header doesn't contain the digest, or if the header value is not valid,
     * and the grace period is over, a warning message will be logged.
     *
     * @param header
     *      the header from which the digest will be extracted
     * @return whether the header is composed correctly and the digest matches
     */
    public boolean validateHttpHeader(String header) {
        // Throws NullPointerException on a null header.
        String[] headerElements = HEADER_SPLITTER.split(header);
        boolean isHeaderValid = false;

        // Outside the grace period failures are logged; inside it they are silent, but the return
        // value is still false.
        boolean isValidationActive = isValidationActive();
        if (headerElements != null && headerElements.length > 1 && headerElements[1] != null && headerElements[1].startsWith(DIGEST)) {
            String foundDigest = null;
            // Split at the first "_" only: the URL-safe Base64 digest may itself contain "_".
            String[] digestElement = DIGEST_SPLITTER.split(headerElements[1], 2);
            if (digestElement != null && digestElement.length == 2 && DIGEST.equals(digestElement[0])) {
                foundDigest = digestElement[1];
            } else {
                if (isValidationActive) {
                    LOG.warn("The header value {} doesn't contain the digest!", header);
                }
            }

            try {
                if (foundDigest != null && headerElements[0] != null){
                    String calculatedDigest = getDigest(headerElements[0].getBytes());
                    // Padding is stripped on both sides so a digest sent with or without trailing
                    // "=" still matches. With no key configured the calculated digest is null and
                    // validation always fails.
                    if (calculatedDigest != null && MessageDigest.isEqual(calculatedDigest.replace("=","").getBytes(StandardCharsets.UTF_8), foundDigest.replace("=","").getBytes(StandardCharsets.UTF_8))) {
                        isHeaderValid = true;
                    } else {
                        if (isValidationActive) {
                            LOG.warn("The header value {} doesn't contain a valid digest!", header);
                        }
                    }
                } else {
                    if (isValidationActive) {
                        LOG.warn("The header value {} is not valid!", header);
                    }
                }
            } catch (GeneralSecurityException e) {
                LOG.error("An error occurred while calculating digest!", e);
            }
        } else {
            if (isValidationActive) {
                LOG.warn("The header value {} doesn't contain the digest!", header);
            }
        }
        return isHeaderValid;
    }

    /**
     * Checks if the validation of ambient header is active. It will return false if the current time is before the end of the grace period,
     * meaning, whether the headers should be validated or not.
     *
     * @return the state of the validation
     */
    public boolean isValidationActive() {
        // Validation is off only while now is strictly before the end date; a null end date means
        // it is always on.
        if (gracePeriodEndDate != null && new Date().getTime() < gracePeriodEndDate.getTime()){
            LOG.debug("The HTTP header validation is in the grace period!");
            return false;
        }
        LOG.debug("The HTTP header validation is active!");
        return true;
    }

    /**
     * Checks whether the processing of the header and cookie is enabled. This means it will verify that the {@code digestKey} is configured.
     * @return whether the process is enabled or is disabled.
     */
    public boolean isProcessorEnabled() {
        return digestKey != null;
    }

    private String appendDigestToHeader(String content, String digest){
        return new StringBuilder(content).append(HEADER_SEPARATOR).append(DIGEST).append(DIGEST_SEPARATOR).append(digest).toString();
    }

    private String getDigest(byte[] data) throws NoSuchAlgorithmException, InvalidKeyException {
        String result = null;
        if (digestKey != null && data != null) {
            Mac mc = Mac.getInstance(ALGORITHM);

            // Key and data bytes use the platform default charset, so signer and validator must
            // share it for digests to match.
            mc.init(new SecretKeySpec(digestKey.getBytes(), ALGORITHM));
            mc.update(data, 0, data.length);

            // Output is URL-safe Base64 with padding, e.g. 44 characters for the 32-byte
            // HMAC-SHA256 result.
            result = new String(Base64.getUrlEncoder().encode(mc.doFinal()));
        }
        return result;
    }
}
