package com.telmerex.util;

import java.text.ParseException;

/**
 * Class to encapsulate all TCM Uris. These Uris can be constructed from Strings or from a
 * publication id, item id, item type and version.
 */
public class TCMURI extends CMURI {

  public static final String URI_NAMESPACE = "tcm";
  /**
   * It is built during class initialization; TCDURI.NULL_URI depends on it.
   */
  public static final TCMURI NULL_URI = new TCMURI(0, 0, 0, 0);

  /**
   * Constructs a TCMURI object from its ids and version.
   *
   * @param pubId the publication id
   * @param itemId the item id
   * @param itemType the item type
   * @param version the version
   */
  public TCMURI(int pubId, int itemId, int itemType, int version) {
    super(URI_NAMESPACE, pubId, itemId, itemType, version);
  }

  /**
   * constructs a TCMURI object from a string.
   *
   * @param uriString the construction string to construct the TCMURI object from
   * @throws ParseException in case the <code>uriString</code> didn't follow a valid TCMURI pattern.
   */
  public TCMURI(String uriString) throws ParseException {
    super(uriString);
  }

  @Override
  public String getNamespace() {
    return URI_NAMESPACE;
  }

  @Override
  protected boolean isNullUri() {
    // Identity is used, so only the shared NULL_URI instance counts; a new TCMURI(0, 0, 0, 0) does
    // not.
    return this == NULL_URI;
  }

}
