package com.telmerex.util;

import java.io.File;
import java.text.ParseException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@code StringUtils} class contains static methods operating on strings.
 *
 */
public final class StringUtils {
	private static final Logger LOG = LoggerFactory.getLogger(StringUtils.class);
	private static final String FILE_SEPARATOR = File.separator;
	public static final String PATH_SEPARATOR = FILE_SEPARATOR;
	public static final String NEWLINE_CHARACTER = System.getProperty("line.separator");

	private	StringUtils() {
		// Private constructor to prevent instances.
	}

	/**
	 * Returns the number of levels between the base path and the compare path.
	 *
	 * @param basePath The base path
	 * @param comparePath The compare path
	 * @param separator The path separator
	 * @return Returns with 0 if both paths are the same, -1 if the compare path is not below the base path, otherwise
	 * the number of subdirectories between the given paths is returned.
	 */
	public static int depthBelowCurrentPath(String basePath, String comparePath, String separator) {
		LOG.debug("Comparing basePath " + basePath + " to comparePath " + comparePath + " using separator "
				+ separator);
		// Two empty paths count as the same level; otherwise an empty base becomes just the
		// separator and only paths starting with it can match.
		if (basePath.equals("") && comparePath.equals("")) {
			return 0;
		}
		// A trailing separator on both sides means "a/b" is not taken as lying below "a/bc", since
		// "a/" is not a prefix of "a/bc/".
		if (!basePath.endsWith(separator)) {
			basePath = basePath + separator;
		}
		if (!comparePath.endsWith(separator)) {
			comparePath = comparePath + separator;
		}
		// If the comparePath is shorter than the basePath it cannot start with it
		if (comparePath.length() < basePath.length()) {
			// Must be a different path
			return -1;
		} else if (comparePath.equalsIgnoreCase(basePath)) {
			// This means the comparePath is exactly the same directory as the basePath
			// The comparePath is not below the basePath
			return 0;
		} else if (comparePath.length() == basePath.length()) {
			// Both paths have the same length
			// Cannot be identical due to previous checks. It must be a different path
			return -1;
		} else if (!basePath.equalsIgnoreCase(comparePath.substring(0, basePath.length()))) {
			// This means that the path is different
			return -1;
		} else {
			// The compare path is a directory below the base path
			String remainingPath = comparePath.substring(basePath.length());
			// The tokenizer drops empty tokens, so doubled separators do not add levels; base "a/"
			// and compare "a/b//c/" give 2.
			StringTokenizer tokens = new StringTokenizer(remainingPath, separator);
			LOG.debug("There are " + tokens.countTokens() + " subdirectories in remainingPath " + remainingPath);
			return tokens.countTokens();
		}
	}

	/**
	 * Replaces all occurrences of matchString by replacement in someString.
	 *
	 * @param someString The String to modify
	 * @param matchString The String to match and replace
	 * @param replacement The String to replace with
	 * @return Returns with the string with all occurrences replaced; unchanged for an empty matchString
	 */
	public static String replace(String someString, String matchString, String replacement) {
		if (matchString.isEmpty()) {
			return someString;
		}
		StringBuilder newString = new StringBuilder();
		int currentIndex = 0;
		int matchLength = matchString.length();
		// The search resumes after the previous match, so matches never overlap: replacing "aa" in
		// "aaa" yields one replacement.
		for (int startIndex = someString.indexOf(matchString); startIndex > -1; startIndex = someString
				.indexOf(matchString, currentIndex)) {
			newString.append(someString.substring(currentIndex, startIndex));
			newString.append(replacement);
			currentIndex = (startIndex + matchLength);
		}
		newString.append(someString.substring(currentIndex));
		return (newString.toString());
	}

	/**
	 * Replaces all occurrences of matchChar by replacement in someString.
	 *
	 * @param someString The String to modify
	 * @param matchChar The char to match and replace
	 * @param replacement The String to replace with
	 * @return Returns with the string with all occurrences replaced
	 */
	public static String replace(String someString, char matchChar, String replacement) {
		StringBuilder newString = new StringBuilder();
		for (int i = 0; i < someString.length(); i++) {
			if (someString.charAt(i) == matchChar) {
				newString.append(replacement);
			} else {
				newString.append(someString.charAt(i));
			}
		}
		return (newString.toString());
	}

	/**
	 * Joins the two strings used in URL-s. Taking into account if host ends with slash and the path starts with slash.
	 * @param hostString - First part of the URL
	 * @param path - path to a file or folder
	 * @return joined address
	 */
	public static String joinHostStringAndPath(String hostString, String path) {
		boolean hostEndsInSlash = true;
		if (hostString != null) {
			if (!hostString.endsWith("/")) {
				hostEndsInSlash = false;
			}
		} else {
			hostEndsInSlash = false;
			hostString = "";
		}
		boolean pathStartsWithSlash = true;
		if (path != null) {
			if (!path.startsWith("/")) {
				pathStartsWithSlash = false;
			}
		} else {
			pathStartsWithSlash = false;
			path = "";
		}
		String result;
		// Only one slash is kept at the join: host "h/" and path "/p" give "h/p", and a path of
		// just "/" gives "h/".
		if (hostEndsInSlash && pathStartsWithSlash) {
			if (path.length() > 1) {
				result = hostString + path.substring(1);
			} else {
				result = hostString;
			}
		} else if (!hostEndsInSlash && !pathStartsWithSlash) {
			// When neither side has a slash one is added, so a null host and path "p" give "/p".
			result = hostString + "/" + path;
		} else {
			result = hostString + path;
		}
		return result;
	}

	/**
	 * Returns the full URL String with a given protocol, domain (including subdomain), port and path.
	 *
	 * @param bindingProtocol The type of protocol (http, https, file etc.)
	 * @param bindingDomain The domain name (e.g www.domain.com or domain.com)
	 * @param port The number of the port
	 * @param path The path after the domain of the url (e.g. /path/after/domain.com/index.html)
	 * @return String in the format: [protocol]://[domain]:[port][path]
	 */
	public static String getFullURLString(String bindingProtocol, String bindingDomain, int port, String path) {
		String protocol = bindingProtocol;
		String domain = bindingDomain;
		int httpPort = 80;

		// Null is returned only when both domain and path are null; a null path with a domain
		// becomes an empty path in the join.
		if (domain == null && path == null) {
			return null;
		}
		if ("".equals(protocol)) {
			protocol = null;
		}
		boolean hasProtocol = protocol != null;
		// A domain without a protocol gets "http", while a path-only call keeps no protocol and
		// yields a bare path.
		if (!hasProtocol && domain != null) {
			protocol = "http";
			hasProtocol = true;
		}
		boolean addPort = true;
		boolean isHTTP = true;
		// Any protocol starting with "http" (including "https") is treated as HTTP, so port 80 is
		// dropped for https too.
		if (hasProtocol && !protocol.startsWith("http")) {
			isHTTP = false;
			if ("file".equals(protocol)) {
				// "file" is not an HTTP protocol
				// we do not include the port
				// and we make sure we have three slashes
				// in order to express the null host appropriately
				addPort = false;
				if (domain == null) {
					path = modifyPathForNullFileDomain(path);
				} else if (!domain.startsWith("/")) {
					domain = "/" + domain;
				}
			}
		}
		// Port 80 is left out for HTTP; every other port, including 0 or negative values, is
		// appended.
		if (isHTTP && port == httpPort) {
			addPort = false;
		}
		StringBuilder builder = new StringBuilder();
		if (hasProtocol) {
			builder.append(protocol);
			builder.append("://");
		}
		if (domain != null) {
			builder.append(domain);
		}
		if (hasProtocol && addPort) {
			builder.append(":");
			builder.append(port);
		}
		return joinHostStringAndPath(builder.toString(), path);
	}

	private static String modifyPathForNullFileDomain(String path) {
		// Paths shorter than two characters are padded first so the two-character prefix check
		// below cannot fail on them.
		if (path.length() < 2) {
			if ("/".equals(path)) {
				path = "//";
			} else {
				path = "//" + path;
			}
		}
		if (!"//".equals(path.substring(0, 2))) {
			if (path.startsWith("/")) {
				path = "/" + path;
			} else {
				path = "//" + path;
			}
		}
		return path;
	}

	/**
	 * Join a path formed from publication path and binding path with the url.
	 *
	 * @param dataPath the path from publication data bound to the publication
	 * @param metaPath the path from publication meta bound to the publication
	 * @param urlPath the url
	 * @return the full path
	 */
	public static String joinMetaPaths(String dataPath, String metaPath, String urlPath) {
		StringBuilder fullPath = new StringBuilder();
		fullPath.append(dataPath);
		// A null dataPath is appended as the text "null" followed by a separator; the same applies
		// to null metaPath and urlPath.
		if (dataPath == null || !dataPath.endsWith(FILE_SEPARATOR)) {
			fullPath.append(FILE_SEPARATOR);
		}
		fullPath.append(metaPath);
		// The url may begin with either the platform separator or "/" and no separator is added;
		// metaPath's own trailing separator is not checked.
		if (urlPath == null || !urlPath.startsWith(FILE_SEPARATOR) && !urlPath.startsWith("/")) {
			fullPath.append(FILE_SEPARATOR);
		}
		fullPath.append(urlPath);
		return fullPath.toString();
	}

	/**
	 * This method does the following:
	 * <ul>
	 *     <li>If string is null, return the empty string
	 *     <li>Else, return the string passed through the {@link String#trim} method.
	 * </ul>
	 *
	 * @param string string to be normalized
	 * @return normalized string
	 */
	public static String normalizeString(String string) {
		if (string == null) {
			return "";
		}
		return string.trim();
	}

	public static boolean isEmpty(String str) {
		return (str == null || str.length() == 0);
	}

	/**
	 * {@code true} if none of the input parameters are null or empty string values. Otherwise returns {@code false}
	 */
	public static boolean isNotEmpty(String... strings) {
		// A null array means false, but a call with no arguments gives an empty array and returns
		// true.
		if (strings != null) {
			for (String string : strings) {
				if (isEmpty(string)) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method compares two strings (of which any can be null)
	 *
	 * @param str1 - first string
	 * @param str2 - second string
	 * @return true if the strings are equal, otherwise false
	 */
	public static boolean stringEquals(String str1, String str2) {
		return (Objects.isNull(str1) ? Objects.isNull(str2) : str1.equals(str2));
	}

	/**
	 * This method compares two strings (of which any can be null)
	 *
	 * @param str1 - first string
	 * @param str2 - second string
	 * @return true if the strings are equal, otherwise false
	 */
	public static boolean stringEqualsIgnoreCase(String str1, String str2) {
		return (Objects.isNull(str1) ? Objects.isNull(str2) : str1.equalsIgnoreCase(str2));
	}

	/**
	 * Runs .trim() on string parameter. Returns null if the string is null or empty.
	 */
	public static String trimIfNotNull(String string) {
		// A whitespace-only string is not empty, so it comes back as "" rather than null.
		if (isNotEmpty(string)) {
			return string.trim();
		}
		return null;
	}

	/**
	 * Checks if a string array contains a given string
	 *
	 * @param array the array to search in
	 * @param contains the string to search for
	 * @param caseSensitive - set to true to check for exact match, false to ignore case
	 * @return true if the array contains the entry, otherwise false
	 */
	public static boolean stringArrayContains(String[] array, String contains, boolean caseSensitive) {
		for (String arrayItem : array) {
			// The exact match comes first so the case-insensitive check runs only when
			// caseSensitive is false; a null element throws.
			if (arrayItem.equals(contains)) {
				return true;
			}
			if (!caseSensitive && arrayItem.equalsIgnoreCase(contains)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Safe substring calculation.
	 *
	 * @param source
	 *            the source string.
	 * @param beginIndex
	 *            the beginning index, inclusive.
	 * @throws ParseException
	 *             in case of invalid index.
	 * @return specified substring.
	 * @see {@link String#substring(int)}.
	 */
	public static String safeSubstring(final String source, final int beginIndex)
			throws ParseException {
		return safeSubstring(source, beginIndex, source.length());
	}

	/**
	 * Safe substring calculation.
	 *
	 * @param source
	 *            the source string.
	 * @param beginIndex
	 *            the beginning index, inclusive.
	 * @param endIndex
	 *            the ending index, exclusive.
	 * @return specified substring.
	 * @throws ParseException
	 *             in case of invalid index.
	 * @see {@link String#substring(int, int)}.
	 */
	public static String safeSubstring(String source, int beginIndex,
			int endIndex) throws ParseException {
		// Every invalid case becomes a ParseException at offset 0 instead of an index exception;
		// begin equal to end gives "".
		if (source == null || beginIndex < 0 || endIndex > source.length()
				|| beginIndex > endIndex) {
			throw new ParseException("Internal exception while processing content!", 0);
		}
		return source.substring(beginIndex, endIndex);
	}

	/**
	 * Removes char at the position pos from a string and returns the result
	 *
	 * @param s string to be returned without char at position pos
	 * @param pos position of the character to remove
	 * @return the string s without the character at position pos
	 */
	public static String removeCharAt(String s, int pos) {
		return s.substring(0, pos) + s.substring(pos + 1);
	}

	/**
	 * Removes single quotations at the beginning and at the end of a given string
	 *
	 * @param s string to have quotations removed.
	 * @return the string s without quotations
	 */
	public static String removeQuotations(String s) {
		if (s == null || isEmpty(s)) {
			return s;
		}
		// Quotes are stripped independently, so "'a" becomes "a" and a lone "'" becomes "".
		if (s.charAt(0) == '\'') {
			s = removeCharAt(s, 0);
		}
		if (!s.isEmpty() && s.charAt(s.length() - 1) == '\'') {
			s = removeCharAt(s, s.length() - 1);
		}
		return s;
	}

	/**
	 * Adds single quotations to begin and end of given string, if missing.
	 *
	 * @param s string to have quotations added.
	 * @return the string
	 */
	public static String addQuotations(String s) {
		if (s == null || isEmpty(s)) {
			return s;
		}
		if (s.charAt(0) != '\'') {
			s = "'" + s;
		}
		// A lone "'" already starts and ends with a quote and is returned unchanged.
		if (s.charAt(s.length() - 1) != '\'') {
			s = s + "'";
		}
		return s;
	}

	/**
	 * Takes string line, parses string to long type and returns the result. This method also removes L/l character from the end of passed string
	 *
	 * @param s string to be parsed.
	 * @return the long representation of argument.
	 */
	public static Long parseLong(String s) {
		// Only one trailing L/l is removed: "12L" gives 12, "L" alone leaves "" and Long.parseLong
		// throws.
		if (s.endsWith("L") || s.endsWith("l")) {
			s = s.substring(0, s.length() - 1);
		}
		return Long.parseLong(s);
	}

	public static Set<String> splitString(String input, String delimiter){
		if (StringUtils.isEmpty(input)) {
			return new HashSet<>();
		}
		// The delimiter is a regular expression; trimming happens after splitting, duplicates
		// collapse, and empty parts such as from "a,,b" stay as "".
		return Stream.of(input.split(delimiter))
				.map(String::trim)
				.collect(Collectors.toSet());
	}
}
