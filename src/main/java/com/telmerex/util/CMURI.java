/*
 * Immutable value made of a namespace and four ints, built either from its parts or by parsing a
 * string. Parsing splits at the first colon and then on hyphens, filling the publication, item,
 * type and version in that order over default values. toString writes the parts back out. equals
 * and hashCode use all five parts, so a parsed URI equals one built from the same parts.
 */
package com.telmerex.util;

import com.telmerex.TCDItemTypes;

import java.text.ParseException;
import java.util.Objects;

/**
 * Class to encapsulate content manager URIs of the form
 * <code>namespace:publicationId-itemId[-itemType[-version]]</code>, for example "tcm:1-2-16".
 * A missing item type means a component; a missing version is 0. The string produced by
 * {@link #toString()} can be parsed back by the String constructor.
 */
public class CMURI {

  /**
   * URI with publication id, item id, item type and version 0.
   */
  public static final CMURI NULL_URI = new CMURI("tcm", 0, 0, 0, 0);

  private static final char NAMESPACE_SEPARATOR = ':';

  private static final String ID_SEPARATOR = "-";

  private final String namespace;
  private final int publicationId;
  private final int itemId;
  private final int itemType;
  private final int version;

  /**
   * Constructs a URI from its parts.
   *
   * @param namespace the namespace, for example "tcm"
   * @param pubId the publication id
   * @param itemId the item id
   * @param itemType the item type
   * @param version the version
   */
  public CMURI(String namespace, int pubId, int itemId, int itemType, int version) {
    this.namespace = namespace;
    this.publicationId = pubId;
    this.itemId = itemId;
    this.itemType = itemType;
    this.version = version;
  }

  /**
   * Constructs a URI from a string.
   *
   * @param uriString the string to parse
   * @throws ParseException when the string is null or does not follow the URI pattern
   */
  public CMURI(String uriString) throws ParseException {
    if (uriString == null) {
      throw new ParseException("The URI is null", 0);
    }
    int colon = uriString.indexOf(NAMESPACE_SEPARATOR);
    // The check for a value of zero or less rejects both a missing colon (-1) and an empty
    // namespace, as in ":1-2".
    if (colon <= 0) {
      throw new ParseException("No namespace in URI: " + uriString, 0);
    }
    // The -1 limit keeps empty trailing pieces, so "tcm:1-2-" gives three pieces and the empty
    // third one fails to parse instead of being dropped.
    String[] ids = uriString.substring(colon + 1).split(ID_SEPARATOR, -1);
    // Two to four pieces are allowed: "tcm:1" fails, and so does "tcm:1-2-16-3-9".
    if (ids.length < 2 || ids.length > 4) {
      throw new ParseException("Invalid URI: " + uriString, colon + 1);
    }
    // Defaults cover the pieces that are not given: with "tcm:1-2" the type stays
    // TCDItemTypes.COMPONENT and the version stays 0.
    int[] values = {0, 0, TCDItemTypes.COMPONENT, 0};
    for (int i = 0; i < ids.length; i++) {
      try {
        // A minus sign can never start a number because it is the separator; "tcm:1--2" yields an
        // empty piece, which fails here.
        values[i] = Integer.parseInt(ids[i]);
      } catch (NumberFormatException e) {
        throw new ParseException("Invalid number '" + ids[i] + "' in URI: " + uriString, colon + 1);
      }
    }
    // Only the text before the first colon is the namespace; a later colon stays in the id part,
    // so "a:b:1-2" fails on the number "b:1".
    this.namespace = uriString.substring(0, colon);
    this.publicationId = values[0];
    this.itemId = values[1];
    this.itemType = values[2];
    this.version = values[3];
  }

  public String getNamespace() {
    return namespace;
  }

  public int getPublicationId() {
    return publicationId;
  }

  public int getItemId() {
    return itemId;
  }

  public int getItemType() {
    return itemType;
  }

  /**
   * @return true when this is the shared null URI
   */
  protected boolean isNullUri() {
    // Checks identity, not equality: a parsed "tcm:0-0-0" equals NULL_URI but is not the null URI.
    return this == NULL_URI;
  }

  /**
   * @return the URI as <code>namespace:publicationId-itemId-itemType</code>, with
   * <code>-version</code> appended when the version is above 0
   */
  @Override
  public String toString() {
    // The item type is always written, so a parsed "tcm:1-2" prints with the COMPONENT type
    // appended.
    StringBuilder uri = new StringBuilder().append(getNamespace()).append(NAMESPACE_SEPARATOR)
        .append(publicationId).append(ID_SEPARATOR).append(itemId).append(ID_SEPARATOR).append(itemType);
    // A version of 0 or less is left out, so "tcm:1-2-16-0" prints as "tcm:1-2-16", which parses
    // back to an equal URI.
    if (version > 0) {
      uri.append(ID_SEPARATOR).append(version);
    }
    return uri.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CMURI)) {
      return false;
    }
    CMURI other = (CMURI) o;
    // Namespaces are compared case-sensitively through Objects.equals, which also handles a null
    // namespace passed to the five-argument constructor.
    return publicationId == other.publicationId && itemId == other.itemId && itemType == other.itemType
        && version == other.version && Objects.equals(getNamespace(), other.getNamespace());
  }

  @Override
  public int hashCode() {
    // Hashes the same five parts that equals compares.
    return Objects.hash(getNamespace(), publicationId, itemId, itemType, version);
  }
}
