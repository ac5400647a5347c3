/*
 * Gives renderer subclasses two scoring helpers that compare a request's $format option and its
 * Accept list with the one media type the subclass writes. Each helper returns one of the score
 * constants, which are ordered so that a larger number is a closer match. The class holds no
 * state.
 */
package com.jaldeza.odata.renderer;

import com.jaldeza.odata.api.service.MediaType;

import java.util.List;

import scala.Option;

/**
 * Base of the renderers of a service. A renderer scores each request; the highest score renders it.
 * A {@code $format} that names the renderer's media type scores highest, then an Accept entry equal to it, then
 * {@code type/*}, then {@code *&#47;*}.
 */
public abstract class AbstractRenderer {

    protected static final int DEFAULT_SCORE = 0;
    protected static final int WILDCARD_MATCH_SCORE = 1;
    protected static final int TYPE_MATCH_SCORE = 2;
    protected static final int MEDIA_TYPE_MATCH_SCORE = 3;
    protected static final int FORMAT_MATCH_SCORE = 4;

    /**
     * Scores the {@code $format} option: {@code json}, {@code xml}, {@code atom} or a full media type.
     */
    protected int scoreByFormat(Option<String> format, MediaType requiredMediaType) {
        if (format.isEmpty()) {
            return DEFAULT_SCORE;
        }
        // Trimmed and lower-cased first, so ' JSON ' counts as 'json'.
        String value = format.get().trim().toLowerCase();
        MediaType type = MediaType.fromString(value);
        // A value that parses as a media type must equal the required one. Anything else is a
        // short name matched against the subtype: 'xml' matches application/xml, 'json' also
        // matches a subtype ending in '+json', and 'atom' matches any subtype starting with
        // 'atom'.
        boolean matches = type != null ? type.equals(requiredMediaType)
                : requiredMediaType.getSubType().equals(value) || requiredMediaType.getSubType().endsWith("+" + value)
                || ("atom".equals(value) && requiredMediaType.getSubType().startsWith("atom"));
        return matches ? FORMAT_MATCH_SCORE : DEFAULT_SCORE;
    }

    /**
     * Scores the Accept media types: the best match of any of them.
     */
    protected int scoreByMediaType(List<MediaType> accept, MediaType requiredMediaType) {
        int score = DEFAULT_SCORE;
        for (MediaType type : accept) {
            if (type.equals(requiredMediaType)) {
                score = Math.max(score, MEDIA_TYPE_MATCH_SCORE);
            } else if (type.getType().equals(requiredMediaType.getType()) && "*".equals(type.getSubType())) {
                score = Math.max(score, TYPE_MATCH_SCORE);
            } else if (type.equals(MediaType.WILDCARD)) {
                score = Math.max(score, WILDCARD_MATCH_SCORE);
            }
        }
        return score;
    }
}
