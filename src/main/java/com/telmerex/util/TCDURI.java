package com.telmerex.util;

import com.telmerex.TCDItemTypes;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to encapsulate all TCD URIs. These URIs can be constructed from Strings or from a
 * publication id, an item type, an optional variant id and one or more item ids. The string
 * produced by {@link #toString()} can be parsed back by the String constructor.
 */
public class TCDURI implements ObjectSizeProvider {

  private static final Logger LOG = LoggerFactory.getLogger(TCDURI.class);

  /**
   * There must be at least the namespace, publication id and type tokens.
   */
  private static final int TOKEN_COMPONENTS = 3;

  /**
   * URI with publication id and item id 0.
   */
  public static final TCDURI NULL_URI = new TCDURI(new TCMURI(0, 0, 0, 0));

  public static final String URI_NAMESPACE = "tcd:";

  /**
   * Mapping of item type strings to long values.
   */
  protected static final HashMap<String, Long> STRING_TO_TYPE = new HashMap<>();

  /**
   * Mapping of item type long values to Strings.
   */
  protected static final HashMap<Long, String> TYPE_TO_STRING = new HashMap<>();

  private static final char LEFT_ID_SEPARATOR = '[';

  private static final char RIGHT_ID_SEPARATOR = ']';

  private static final char ITEM_SEPARATOR = '/';

  private static final char ID_SEPARATOR = ',';

  static {
    // Each entry is {String name, Long type}; a duplicate name or type overwrites the earlier
    // mapping.
    for (Object[] element : TCDItemTypes.TYPE_MAPPING) {
      STRING_TO_TYPE.put((String) element[0], (Long) element[1]);
      TYPE_TO_STRING.put((Long) element[1], (String) element[0]);
    }
  }

  private int publicationId = -1;
  private long itemType = -1;
  private long[] itemIds = null;
  private String variantId = "";

  /**
   * Constructs a tcd URI from a TCM URI instance.
   *
   * @param uri the instance of TCMURI to build the TCDURI from
   */
  public TCDURI(TCMURI uri) {
    this(uri, null);
  }

  /**
   * Constructs a tcd URI from a TCM URI instance and a variantId.
   *
   * @param uri instance of TCM URI to build the TCDURI from
   * @param variantId the variant ID part of the TCDURI
   */
  public TCDURI(TCMURI uri, String variantId) {
    this(uri.getPublicationId(), uri.getItemType(), uri.getItemId(), variantId);
  }

  /**
   * Constructor for non-variant items.
   *
   * @param pubId the publication id part of the TCDURI
   * @param type the item type of the TCD uri
   * @param itemId the item id of the TCDURI
   */
  public TCDURI(int pubId, long type, long itemId) {
    this(pubId, type, itemId, null);
  }

  /**
   * Constructor for a single item id.
   *
   * @param pubId the publication id part of the TCDURI
   * @param type the item type of the TCD uri
   * @param itemId the item id of the TCDURI
   * @param variantId the variant ID part of the TCDURI
   */
  public TCDURI(int pubId, long type, long itemId, String variantId) {
    this(pubId, type, new long[]{itemId}, variantId);
  }

  /**
   * Constructor for composite TCDURI's.
   *
   * @param pubId the publication id part of the TCDURI
   * @param type the item type of the TCD uri
   * @param itemId the item id of the TCDURI
   */
  public TCDURI(int pubId, long type, long[] itemId) {
    this(pubId, type, itemId, null);
  }

  public TCDURI(int pubId, long type, long[] itemId, String variantId) {
    this.publicationId = pubId;
    // The caller's array is stored as given, not copied, and getCompositeItemId returns the same
    // array.
    this.itemIds = itemId;
    this.itemType = type;
    // The variant id is normalized here, so constructors that pass null and those that pass a
    // value keep it in the same form.
    this.variantId = StringUtils.normalizeString(variantId);
  }

  @Override
  public int getObjectSize() {
    // The base of 28 bytes covers the object and its scalar fields.
    int size = ObjectSize.SIZE_DATE_OBJECT;
    size += ObjectSize.sizeofString(variantId);

    if (itemIds != null) {
      size += ObjectSize.SIZE_ARRAY_OBJECT + itemIds.length * ObjectSize.SIZE_LONG_FIELD;
    }

    return size;
  }

  /**
   * Constructs a TCDURI object from a string.
   *
   * @param uriString the construction string to construct the TCDURI object from. This String has
   * to start with "tcd:" and follow the form produced by {@link #toString()}
   * @throws ParseException in case the uriString didn't follow a valid TCD uri pattern
   */
  @SuppressWarnings("null")
  public TCDURI(String uriString) throws ParseException {
    final int namespaceLength = URI_NAMESPACE.length();
    final int uriStringLength = uriString.length();

    // tcd namespace:
    if ((uriStringLength >= namespaceLength) && uriString.startsWith(URI_NAMESPACE)) {
      // The delimiters split on '[', ']', '/' and ','. For "tcd:pub[5]/x[7]" the tokens are
      // "tcd:pub", "5", "x", "7": the first token is the namespace joined with the first type
      // name.
      StringTokenizer tokenizer = new StringTokenizer(uriString, "/,][");
      if (tokenizer.countTokens() < TOKEN_COMPONENTS) {
        throw new ParseException("URI string " + uriString + " does not contain enough ID's", 0);
      }
      // throw "tcd:" away:
      tokenizer.nextToken();
      // uh oh - potential NFE below:
      try {
        // second - publication id:
        this.publicationId = Integer.parseInt(tokenizer.nextToken());

        // third - item type:
        Long typeLongObject = STRING_TO_TYPE.get(tokenizer.nextToken());
        if (typeLongObject == null) {
          throw new ParseException("Could not parse " + uriString, 0);
        }
        long itemTypeBuf = typeLongObject;

        // the item type could be the variant type, or the real item type:
        if (itemTypeBuf == TCDItemTypes.VARIANT_ID) { // variant !!!
          // fifth - variant id:
          variantId = tokenizer.nextToken();

          // sixth - shifted real item type:
          typeLongObject = STRING_TO_TYPE.get(tokenizer.nextToken());
          if (typeLongObject == null) {
            throw new ParseException("Could not parse " + uriString, 0);
          }
          this.itemType = typeLongObject;
          // all fine (up to global catch)...
        } else {
          this.itemType = itemTypeBuf;
        }

        // item ids - remaining tokens:
        ArrayList<String> tempIds = new ArrayList<>();
        // Zero remaining tokens give an empty itemIds array, which makes getItemId throw and
        // toString print empty brackets.
        while (tokenizer.hasMoreTokens()) {
          String itemId = tokenizer.nextToken();
          tempIds.add(itemId);
        }

        this.itemIds = new long[tempIds.size()];
        for (int i = 0; i < tempIds.size(); i++) {
          this.itemIds[i] = Long.parseLong(tempIds.get(i));
        }
      } catch (NumberFormatException nfe) {
        LOG.error(nfe.getMessage());
        throw new ParseException("Could not parse " + uriString, 0);
      }
    } else {
      throw new ParseException("URI string " + uriString + " does not start with " + URI_NAMESPACE, 0);
    }
  }

  public int getPublicationId() {
    return this.publicationId;
  }

  public long getItemId() {
    // Throws when itemIds is null or empty.
    return this.itemIds[0];
  }

  public long[] getCompositeItemId() {
    return this.itemIds;
  }

  public long getItemType() {
    return this.itemType;
  }

  public String getVariantId() {
    return this.variantId;
  }

  /**
   * Returns the string representation of the internal itemType id.
   *
   * @return the string representation of the internal itemType id.
   */
  public String getItemTypeString() {
    // Returns null for a type that is missing from the mapping, and toString then prints "null".
    return TYPE_TO_STRING.get(new Long(itemType));
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(URI_NAMESPACE);

    // hard-code TCMURI here:
    result.append(TYPE_TO_STRING.get(new Long(1L)));
    result.append(LEFT_ID_SEPARATOR);
    result.append(publicationId);
    result.append(RIGHT_ID_SEPARATOR);

    // then take care of variant id:
    if (StringUtils.isNotEmpty(variantId)) {
      result.append(ITEM_SEPARATOR);
      // variant item type
      result.append(TYPE_TO_STRING.get(new Long(TCDItemTypes.VARIANT_ID)));
      result.append(LEFT_ID_SEPARATOR);
      result.append(variantId);
      result.append(RIGHT_ID_SEPARATOR);
    }

    result.append(ITEM_SEPARATOR);
    result.append(getItemTypeString());
    result.append(LEFT_ID_SEPARATOR);
    for (int i = 0; i < itemIds.length; i++) {
      result.append(itemIds[i]);
      if (i < (itemIds.length - 1)) {
        result.append(ID_SEPARATOR);
      }
    }
    result.append(RIGHT_ID_SEPARATOR);

    return result.toString();
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof TCDURI)) {
      return false;
    }

    /*
     * if this is a null URI (item id and publication id 0), compare on item id and publication id
     * only.
     */
    boolean result;
    TCDURI object = (TCDURI) other;
    // A URI with item id 0 and publication id 0 compares on those two ids only, so equals may not
    // be symmetric and may not agree with hashCode.
    if ((this.getItemId() == 0) && (this.getPublicationId() == 0)) {
      // compare on BUSINESS level:
      result = ((object.getItemId() == this.getItemId())
          && (object.getPublicationId() == this.getPublicationId()));
    } else {
      result = toString().equals(other.toString());
    }
    return result;
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  public static long getItemTypeId(String type) {
    // Unboxing throws NullPointerException for an unknown type name.
    return STRING_TO_TYPE.get(type);
  }

  public static String getItemTypeString(long id) {
    return TYPE_TO_STRING.get(new Long(id));
  }

}
