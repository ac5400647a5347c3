package com.telmerex.util;

import java.text.ParseException;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps around a string or an integer and stores a namespace prefix for an Item Manager.
 */
public class NamespacePrefixWrapper {

  /**
   * Both \w and \d allow underscores and digits; a hyphen is only accepted in the "-<type>" form.
   */
  private static final Pattern BASE_NAMESPACE_PREFIX_PATTERN =
      Pattern.compile("(?<prefixBase>[\\w\\d]+)");
  private static final Pattern NAMESPACE_PREFIX_WITH_TYPE_PATTERN =
      Pattern.compile("(?<prefixBase>[\\w\\d]+)\\-(?<itemType>\\d+)");

  /**
   * The two-argument constructor stores any values as given, so prefixBase can be null and
   * itemType need not match the patterns.
   */
  private String prefixBase;
  private int itemType = -1;

  /**
   * Base constructor.
   *
   * @param namespacePrefix A namespace prefix with an optional item type e.g. "tcm" or "tcm-8"
   * @throws ParseException if the namespace prefix cannot be parsed
   */
  public NamespacePrefixWrapper(String namespacePrefix) throws ParseException {
    Objects.requireNonNull(namespacePrefix);
    load(namespacePrefix);
  }

  /**
   * Base constructor.
   *
   * @param prefixBase Namespace prefix base for an Item Manager e.g. "tcm"
   * @param itemType Item type for describing Item Type specific Item Managers
   */
  public NamespacePrefixWrapper(String prefixBase, int itemType) {
    this.prefixBase = prefixBase;
    this.itemType = itemType;
  }

  /**
   * Gets the base of the namespace prefix.
   *
   * @return The base of the namespace prefix
   */
  public String getPrefixBase() {
    return prefixBase;
  }

  /**
   * Gets the item type, if present.
   *
   * @return The item type, or -1 if not defined
   */
  public int getItemType() {
    return itemType;
  }

  private void load(String namespacePrefix) throws ParseException {
    Matcher matcher = BASE_NAMESPACE_PREFIX_PATTERN.matcher(namespacePrefix);
    // The plain pattern is tried first, so "tcm" leaves itemType at -1 and "tcm-8" falls through
    // to the typed pattern.
    if (matcher.matches()) {
      prefixBase = matcher.group("prefixBase");
      return;
    }

    matcher = NAMESPACE_PREFIX_WITH_TYPE_PATTERN.matcher(namespacePrefix);
    if (matcher.matches()) {
      prefixBase = matcher.group("prefixBase");
      // The pattern accepts digits only, so the value cannot be negative, but a number too long
      // for int makes this throw NumberFormatException instead of ParseException.
      itemType = Integer.parseInt(matcher.group("itemType"));
      return;
    }

    throw new ParseException("Unable to parse a namespace prefix: " + namespacePrefix, 0);
  }

  @Override
  public String toString() {
    // -1 means no item type, so a wrapper built with itemType -1 prints as the plain base, and
    // equal wrappers print the same.
    if (itemType == -1) {
      return prefixBase;
    }
    return prefixBase + "-" + itemType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    NamespacePrefixWrapper that = (NamespacePrefixWrapper) o;
    return Objects.equals(prefixBase, that.prefixBase)
        && Objects.equals(itemType, that.itemType);
  }

  @Override
  public int hashCode() {
    return Objects.hash(prefixBase, itemType);
  }

}
