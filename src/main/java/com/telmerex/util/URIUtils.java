package com.telmerex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;

/**
 * Provides utility methods for the creation of file basename safe
 * {@link TCMURI} or {@link TCDURI} strings.
 *
 */
public class URIUtils
{
    /**
     * This is the default (*nix) breaker between tcmuri string values. It is
     * used to break a tcmuri string into numeric values.
     */
    private static final char URI_SEPARATOR = ':';

    /**
     * This is the default (*nix) file-basename breaker between tcmuri string
     * values. It is used when a tcmuri string needs to be used for a file
     * basename.
     * <p/>
     * For Windows based filesystems the {@link #URI_SEPARATOR} cannot be used
     * since it is used for Drive letter declaration.
     */
    private static final char FILE_SAFE_URI_SEPARATOR = '_';

    /**
     * Similar to {@link #URI_SEPARATOR} used when breaking a tcduri string into
     * numeric values.
     */
    private static final char TCDURI_ITEM_SEPARATOR = '/';

    /**
     * Similar to {@link #FILE_SAFE_URI_SEPARATOR} used when a tcduri string
     * needs to be used as a file-basename.
     * <p/>
     * The {@link #FILE_SAFE_URI_SEPARATOR} cannot be used since the constructed
     * tcmuri file-basename string would make breaking up the tcmuri string into
     * structural values difficult.
     */
    private static final char FILE_SAFE_TCDURI_ITEM_SEPARATOR = '=';

    private URIUtils()
    {
        // Do not use.
    }

    /**
     * Converts tcmuri strings into a file-basename safe tcmuri string.
     * <p/>
     * Converting a tcmuri string into a file-basename safe tcmuri string is
     * done by replacing any separators ({@link #URI_SEPARATOR}) with custom
     * file-basename delimiters (_).
     * <p/>
     * For example "tcmuri:3:10:0:5" is converted into
     * "tcmuri_3_10_0_5" or "tcm:5:12:13:14-55:12"
     * to "tcm_5_12_13_14-55_12".
     *
     * @param tcmURI the tcm uri of an item to convert into basename tcmuri.
     * @return a file basename safe tcmuri equivalence of the given tcmuri.
     */
    public static String createFileSafeName(TCMURI tcmURI)
    {
        // Every ':' becomes '_', e.g. "tcm:5:12:13" gives "tcm_5_12_13". A '_' already in the
        // input can't be told apart on the way back.
        return tcmURI.toString().replace( URI_SEPARATOR, FILE_SAFE_URI_SEPARATOR );
    }

    /**
     * Converts tcmuri strings into a file-basename safe tcmuri string.
     * <p/>
     * Converting a tcmuri string into a file-basename safe tcmuri string is
     * done by replacing any separators ({@link #URI_SEPARATOR}) with custom
     * file-basename delimiters (_).
     * <p/>
     * For example "tcmuri:3:10:0:5" is converted into
     * "tcmuri_3_10_0_5".
     *
     * @param tcmURI the tcm uri of an item to convert into basename tcmuri.
     * @return a file basename safe tcmuri equivalence of the given tcmuri.
     */
    public static String createFileSafeName(String tcmURI)
    {
        // Same mapping as the TCMURI overload, applied to the raw string without parsing it.
        return tcmURI.replace( URI_SEPARATOR, FILE_SAFE_URI_SEPARATOR );
    }

    /**
     * Creates a tcmuri from a given file-name safe uri.
     *
     * @param fileSafeName the file-basename safe tcmuri string to be used in
     *                     the construction of the tcmuri object.
     * @return the tcmuri for the given file-basename safe tcmuri string.
     * @throws ParseException if the given file-safe name cannot be parsed into
     *                        numeric values. This is possible due to the fact
     *                        that the file-safe name could be constructed
     *                        incorrectly.
     */
    public static TCMURI createTCMURI(String fileSafeName) throws ParseException
    {
        // Inverse of createFileSafeName: every '_' becomes ':' before parsing, so the input must
        // not carry any other underscores.
        return new TCMURI( fileSafeName.replace(
            FILE_SAFE_URI_SEPARATOR, URI_SEPARATOR ) );
    }

    /**
     * Converts tcduri strings into a file-basename safe tcduri string.
     * <p/>
     * Converting a tcduri string into a file-basename safe tcduri string is
     * done by replacing any separators ({@link #URI_SEPARATOR}) with custom
     * file-basename delimiters (_) and item separators
     * ({@link #TCDURI_ITEM_SEPARATOR}) with custom file-basename item
     * separators ({@link #FILE_SAFE_TCDURI_ITEM_SEPARATOR}).
     * <p/>
     * For example "tcduri:3:10-0:dimension/Language/Major" is converted into
     * "tcduri_3_10-0_dimension=Language=Major".
     *
     * @param tcduri the tcd uri of an item to convert into basename tcduri.
     * @return a file basename safe tcduri equivalence of the given tcduri.
     */
    public static String createFileSafeName(TCDURI tcduri)
    {
        // Order matters for the inverse only in that '_' and '=' must stay distinct. '/' maps to
        // '=', so "a/b" becomes "a=b".
        return tcduri.toString().replace( URI_SEPARATOR, FILE_SAFE_URI_SEPARATOR ).replace(
            TCDURI_ITEM_SEPARATOR, FILE_SAFE_TCDURI_ITEM_SEPARATOR );
    }

    /**
     * Creates a tcduri from a given file-name safe uri.
     *
     * @param fileSafeName the file-basename safe tcdduri string to be used in
     *                     the construction of the tcdduri object.
     * @return the tcduri for the given file-basename safe tcduri string.
     * @throws ParseException if the given file-safe name cannot be parsed into
     *                        numeric values. This is possible due to the fact
     *                        that the file-safe name could be constructed
     *                        incorrectly.
     */
    public static TCDURI createTCDURI(String fileSafeName) throws ParseException
    {
        // Restores both separators before parsing; any literal '_' or '=' in the name is turned
        // into a separator too.
        return new TCDURI( fileSafeName.replace(
            FILE_SAFE_URI_SEPARATOR, URI_SEPARATOR ).replace(
            FILE_SAFE_TCDURI_ITEM_SEPARATOR, TCDURI_ITEM_SEPARATOR ) );
    }

    /**
     * Getter method for the custom URI separator.
     *
     * @return {@link #FILE_SAFE_URI_SEPARATOR}
     */
    public static char getFileSafeURISeparator()
    {
        return FILE_SAFE_URI_SEPARATOR;
    }

    /**
     * Getter method for the custom Item separator
     *
     * @return {@link #FILE_SAFE_TCDURI_ITEM_SEPARATOR}
     */
    public static char getFileSafeTCDURIItemSeparator()
    {
        return FILE_SAFE_TCDURI_ITEM_SEPARATOR;
    }
    
    /**
     * Getter method for the default URI separator
     * 
     * @return {@link #URI_SEPARATOR}
     */
    public static char getUriSeparator()
    {
        return URI_SEPARATOR;
    }

    /**
     * Encodes the given string with UTF-8 encoding and returns the resulting
     * encoded string.
     *
     * @param text a text to encode
     * @return encoded text
     * @throws RuntimeException if UTF-8 is unsupported encoding which should
     * never happen.
     */
    public static String urlEncode( String text )
    {
        try
        {
            // Encodes as form data, so a space becomes '+', not "%20".
            return URLEncoder.encode( text, "UTF-8" );
        }
        catch ( UnsupportedEncodingException exc )
        {
            throw new RuntimeException( "UTF-8 is unsupported. This should never happen.", exc );
        }
    }

    /**
     * Decodes the given string with UTF-8 encoding and returns the resulting
     * decoded string.
     *
     * @param text a text to decode
     * @return decoded text
     * @throws RuntimeException if UTF-8 is unsupported encoding which should
     * never happen.
     */
    public static String urlDecode(String text)
    {
        try
        {
            // Form-style decode: '+' becomes a space. A malformed '%' escape throws
            // IllegalArgumentException, which is not caught here.
            return URLDecoder.decode(text, "UTF-8");
        }
        catch (UnsupportedEncodingException exc)
        {
            throw new RuntimeException("UTF-8 is unsupported. This should never happen.", exc);
        }
    }
}
