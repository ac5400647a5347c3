/*
 * Pulls the publication number out of an identifier such as "tcm:5-12-64", returning 0 when none
 * is found or it can't be parsed.
 */
package com.jaldeza.web.content.tags.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for dealing with Telmerex identifiers in some form.
 */
public class TCMURIUtil {

    private static final Logger LOG = LoggerFactory.getLogger(TCMURIUtil.class);
    /**
     * find() accepts a match anywhere in the string; for "tcm:5-12-64" group pubId is "5".
     */
    private static final Pattern TCMURI_PATTERN = Pattern.compile("tcm:(?<pubId>\\d+)-(?<itemId>\\d+)(?:-(?<type>\\d+))?(-?:v(\\d+))?");

    public static int getPublicationId(String itemURI) {
        Matcher matcher = TCMURI_PATTERN.matcher(itemURI);
        if (matcher.find()) {
            try {
                // A digit run beyond int range throws NumberFormatException, which is an
                // IllegalArgumentException.
                return Integer.parseInt(matcher.group("pubId"));
            } catch (IllegalArgumentException e) {
                LOG.error("Couldn't retrieve publication identifier for a link tag handler.", e);
                return 0;
            }
        }
        return 0;
    }
}
