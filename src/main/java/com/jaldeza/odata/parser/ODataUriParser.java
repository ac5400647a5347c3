/*
 * Splits the URI at the first '?' into a path and query options, finds where the path begins after
 * scheme and host, then walks the path segments until one names a model resource; everything
 * before that segment becomes the service root. The resource segment, and at most one following
 * operation segment, become a ResourcePathUri whose parenthesised arguments are parsed as
 * literals. Splitting of segments and arguments ignores separators inside single quotes and nested
 * parentheses, so keys such as 'a/b' or 'x,y' stay whole. The parser holds only the model it was
 * given and keeps no state between calls.
 */
package com.jaldeza.odata.parser;

import com.jaldeza.odata.api.ODataBadRequestException;
import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.edm.model.EntityDataModel;
import com.jaldeza.odata.api.parser.ODataUri;
import com.jaldeza.odata.api.parser.ResourcePathUri;
import com.jaldeza.odata.api.parser.ServiceRootUri;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses an absolute OData URI. The service root is the part before the first path segment that names an entity set,
 * singleton, function import or action import of the model; a URI whose last segment ends with
 * {@code .svc} (or has no path) is the service root itself. Path segments are percent-decoded once, query options
 * are form-decoded.
 */
public class ODataUriParser {

    private final EntityDataModel entityDataModel;

    public ODataUriParser(EntityDataModel entityDataModel) {
        this.entityDataModel = entityDataModel;
    }

    public ODataUri parseUri(String uri) throws ODataException {
        // Only the first '?' counts, so a '?' inside a query value stays part of the options.
        int queryStart = uri.indexOf('?');
        String path = queryStart < 0 ? uri : uri.substring(0, queryStart);
        Map<String, String> queryOptions = parseQueryOptions(queryStart < 0 ? "" : uri.substring(queryStart + 1));

        int schemeEnd = path.indexOf("://");
        int pathStart = schemeEnd < 0 ? 0 : path.indexOf('/', schemeEnd + 3);
        // No '/' after the host means no path, so the whole URI is the service root.
        if (pathStart < 0) {
            return new ODataUri(path, new ServiceRootUri(), queryOptions);
        }
        List<String> segments = split(path.substring(pathStart + 1), '/');
        // Trailing empty segments from a final '/' are dropped, so '.../Products/' reads like
        // '.../Products'; empty segments in the middle are kept.
        while (!segments.isEmpty() && segments.get(segments.size() - 1).isEmpty()) {
            segments.remove(segments.size() - 1);
        }
        StringBuilder root = new StringBuilder(path.substring(0, pathStart));
        for (int i = 0; i < segments.size(); i++) {
            String segment = decode(segments.get(i));
            String name = nameOf(segment);
            if (isResource(name)) {
                // Everything after the resource segment goes on as the remainder:
                // 'svc/Products(1)/Ns.Fn()' gives root '.../svc', resource 'Products(1)' and rest
                // ['Ns.Fn()'].
                return new ODataUri(root.toString(), parseResourcePath(segment, segments.subList(i + 1,
                        segments.size())), queryOptions);
            }
            // The raw segment is appended, not the decoded one, so the returned root keeps the
            // URI's own percent-encoding.
            root.append('/').append(segments.get(i));
        }
        if (segments.isEmpty() || segments.get(segments.size() - 1).endsWith(".svc")) {
            return new ODataUri(root.toString(), new ServiceRootUri(), queryOptions);
        }
        throw new ODataBadRequestException("Unknown resource: " + uri);
    }

    private boolean isResource(String name) {
        return entityDataModel.getEntitySetType(name) != null || entityDataModel.getSingletonType(name) != null
                || entityDataModel.getFunctionImport(name) != null || entityDataModel.getActionImport(name) != null;
    }

    private ResourcePathUri parseResourcePath(String segment, List<String> rest) throws ODataException {
        String name = nameOf(segment);
        ResourcePathUri.Kind kind;
        // The checks run in the same order as in isResource, so a name known under several kinds
        // is taken as an entity set first.
        if (entityDataModel.getEntitySetType(name) != null) {
            kind = ResourcePathUri.Kind.ENTITY_SET;
        } else if (entityDataModel.getSingletonType(name) != null) {
            kind = ResourcePathUri.Kind.SINGLETON;
        } else if (entityDataModel.getFunctionImport(name) != null) {
            kind = ResourcePathUri.Kind.FUNCTION_IMPORT;
        } else {
            kind = ResourcePathUri.Kind.ACTION_IMPORT;
        }
        String operation = null;
        Map<String, Object> operationParameters = new LinkedHashMap<>();
        if (!rest.isEmpty()) {
            String operationSegment = decode(rest.get(0));
            operation = nameOf(operationSegment);
            // Only one segment may follow the resource, and it must name a model operation; a path
            // such as 'Products(1)/Name' is rejected.
            if (rest.size() > 1 || entityDataModel.getOperation(operation) == null) {
                throw new ODataBadRequestException("Unsupported path after " + name + ": " + String.join("/", rest));
            }
            operationParameters = parseArguments(operationSegment);
        }
        // Arguments of the resource segment itself: 'Products(1)' gives {"": 1} and
        // 'Fn(a=1,b='x')' gives {a: 1, b: "x"}.
        return new ResourcePathUri(kind, name, parseArguments(segment), operation, operationParameters);
    }

    private static String nameOf(String segment) {
        int open = segment.indexOf('(');
        return open < 0 ? segment : segment.substring(0, open);
    }

    private static Map<String, Object> parseArguments(String segment) throws ODataException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        int open = segment.indexOf('(');
        if (open < 0) {
            return arguments;
        }
        if (!segment.endsWith(")")) {
            throw new ODataBadRequestException("Unbalanced parentheses in " + segment);
        }
        // Takes the text between the first '(' and the final ')'; 'F()' and 'F( )' give no
        // arguments.
        String inner = segment.substring(open + 1, segment.length() - 1);
        if (inner.trim().isEmpty()) {
            return arguments;
        }
        for (String argument : split(inner, ',')) {
            int equals = indexOutsideQuotes(argument, '=');
            if (equals < 0) {
                // An unnamed argument, such as the single key in (5), is stored under the empty
                // name.
                arguments.put("", parseLiteral(argument.trim()));
            } else {
                // The '=' is searched outside quotes, so in k='a=b' the name is 'k' and the value
                // is the text a=b.
                arguments.put(argument.substring(0, equals).trim(), parseLiteral(argument.substring(equals + 1).trim()));
            }
        }
        return arguments;
    }

    /**
     * The value of an OData literal: {@code 'text'} (inner {@code ''} is one quote), {@code null}, {@code true},
     * {@code false}, integers (Integer or Long), decimals (Double); any other text as it is.
     */
    public static Object parseLiteral(String literal) {
        if (literal.length() >= 2 && literal.startsWith("'") && literal.endsWith("'")) {
            // Example: 'O''Neil' becomes O'Neil.
            return literal.substring(1, literal.length() - 1).replace("''", "'");
        }
        if ("null".equals(literal)) {
            return null;
        }
        if ("true".equals(literal) || "false".equals(literal)) {
            return Boolean.valueOf(literal);
        }
        try {
            if (literal.matches("-?\\d+")) {
                long value = Long.parseLong(literal);
                // A value that survives a cast to int is an Integer: 42 gives Integer, 3000000000
                // gives Long; digits beyond the long range throw and fall back to the text.
                return value == (int) value ? Integer.valueOf((int) value) : Long.valueOf(value);
            }
            // Needs a point with digits after it, so '.5' and '1.5e3' become Double while '1.' and
            // '1e3' stay text.
            if (literal.matches("-?\\d*\\.\\d+([eE][-+]?\\d+)?")) {
                return Double.valueOf(literal);
            }
        } catch (NumberFormatException e) {
            return literal;
        }
        return literal;
    }

    /**
     * Splits on the separator outside single quotes and parentheses.
     */
    private static List<String> split(String text, char separator) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A doubled quote inside a string toggles twice and leaves the state unchanged, so it
            // needs no special case.
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == separator) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        // The last part is always added, so empty text yields one empty part and a trailing
        // separator yields a trailing empty part.
        parts.add(text.substring(start));
        return parts;
    }

    private static int indexOutsideQuotes(String text, char wanted) {
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == wanted) {
                return i;
            }
        }
        return -1;
    }

    private static String decode(String segment) {
        // '+' is escaped before URLDecoder, which would otherwise turn it into a space; in a path
        // '+' stays a literal plus.
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQueryOptions(String query) {
        Map<String, String> options = new LinkedHashMap<>();
        // Options are form-decoded, so here '+' becomes a space; an option without '=' gets an
        // empty value, and a repeated name keeps its last value.
        for (String option : query.split("&")) {
            if (!option.isEmpty()) {
                int equals = option.indexOf('=');
                String name = URLDecoder.decode(equals < 0 ? option : option.substring(0, equals),
                        StandardCharsets.UTF_8);
                options.put(name, equals < 0 ? "" : URLDecoder.decode(option.substring(equals + 1),
                        StandardCharsets.UTF_8));
            }
        }
        return options;
    }
}
