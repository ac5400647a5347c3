/*
 * Sends each request through a fresh HttpURLConnection. open sets the method, time-outs, Accept,
 * Content-Type and the caller's headers; call writes any body; checkStatus turns an error status
 * into an exception; the answer body is then read as UTF-8 text. getInputStream skips the reading
 * and hands over the open stream. I/O failures pass through mapException, which throws time-outs
 * and connection errors as unchecked exceptions and returns the rest as checked ones.
 */
package com.jaldeza.odata.client.caller;

import com.jaldeza.odata.api.service.MediaType;
import com.jaldeza.odata.client.api.caller.EndpointCaller;
import com.jaldeza.odata.client.api.exception.ODataClientException;
import com.jaldeza.odata.client.api.exception.ODataClientHttpError;
import com.jaldeza.odata.client.api.exception.ODataClientNotAuthorized;
import com.jaldeza.odata.client.api.exception.ODataClientRuntimeException;
import com.jaldeza.odata.client.api.exception.ODataClientSocketException;
import com.jaldeza.odata.client.api.exception.ODataClientTimeout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link EndpointCaller} over {@link HttpURLConnection}, with one time-out for connecting and for reading and an
 * optional HTTP proxy. Bodies are UTF-8.
 */
public class URLConnectionEndpointCaller implements EndpointCaller {

    private static final Logger LOG = LoggerFactory.getLogger(URLConnectionEndpointCaller.class);

    private final int timeout;
    private final Proxy proxy;

    /**
     * @param timeout   milliseconds, 0 for none
     * @param proxyHost proxy host name, null for a direct connection
     * @param proxyPort proxy port
     */
    public URLConnectionEndpointCaller(int timeout, String proxyHost, int proxyPort) {
        this.timeout = timeout;
        // An empty host counts as no host, and the port is then ignored.
        this.proxy = proxyHost == null || proxyHost.isEmpty() ? Proxy.NO_PROXY
                : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
    }

    @Override
    public String doGetEntity(Map<String, String> requestProperties, URL url, MediaType accept)
            throws ODataClientException {
        return call("GET", requestProperties, url, null, null, accept);
    }

    @Override
    public String doPostEntity(Map<String, String> requestProperties, URL url, String body, MediaType contentType,
            MediaType accept) throws ODataClientException {
        return call("POST", requestProperties, url, body, contentType, accept);
    }

    @Override
    public String doPutEntity(Map<String, String> requestProperties, URL url, String body, MediaType contentType,
            MediaType accept) throws ODataClientException {
        return call("PUT", requestProperties, url, body, contentType, accept);
    }

    @Override
    public void doDeleteEntity(Map<String, String> requestProperties, URL url) throws ODataClientException {
        // No Accept is sent, and the answer body is read by call but dropped.
        call("DELETE", requestProperties, url, null, null, null);
    }

    @Override
    public InputStream getInputStream(Map<String, String> requestProperties, URL url) throws ODataClientException {
        try {
            // Neither Accept nor Content-Type is set. checkStatus completes the request and throws
            // on error statuses, so only a success stream comes back, left open for the caller to
            // close.
            HttpURLConnection connection = open("GET", requestProperties, url, null, null);
            checkStatus(connection, url);
            return connection.getInputStream();
        } catch (IOException e) {
            throw mapException(e, url);
        }
    }

    private String call(String method, Map<String, String> requestProperties, URL url, String body,
            MediaType contentType, MediaType accept) throws ODataClientException {
        LOG.debug("{} {}", method, url);
        try {
            HttpURLConnection connection = open(method, requestProperties, url, contentType, accept);
            if (body != null) {
                // Output must be enabled before getOutputStream. The body is written and its
                // stream closed before the status is read, because reading the status completes
                // the request.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Error statuses throw unchecked exceptions here; they are not IOExceptions, so they
            // bypass mapException.
            checkStatus(connection, url);
            try (InputStream in = connection.getInputStream()) {
                // The answer is read whole into a string, and try-with-resources closes the stream
                // even if reading fails.
                return read(in);
            }
        } catch (IOException e) {
            throw mapException(e, url);
        }
    }

    private HttpURLConnection open(String method, Map<String, String> requestProperties, URL url,
            MediaType contentType, MediaType accept) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(proxy);
        connection.setRequestMethod(method);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        if (accept != null) {
            connection.setRequestProperty("Accept", accept.toString());
        }
        if (contentType != null) {
            // The media type's text gets ;charset=UTF-8 appended, matching the UTF-8 bytes call
            // writes.
            connection.setRequestProperty("Content-Type", contentType + ";charset=UTF-8");
        }
        // Caller headers are set last, so one with the same name, such as Accept or Content-Type,
        // replaces the value set above.
        if (requestProperties != null) {
            requestProperties.forEach(connection::setRequestProperty);
        }
        return connection;
    }

    private void checkStatus(HttpURLConnection connection, URL url) throws IOException {
        // getResponseCode sends the request if it is not yet sent; any status below 400, 3xx
        // included, counts as success.
        int status = connection.getResponseCode();
        if (status < HttpURLConnection.HTTP_BAD_REQUEST) {
            return;
        }
        // getErrorStream can return null, which read turns into an empty string.
        String body = read(connection.getErrorStream());
        // An empty body falls back to the status line and URL, as in HTTP 500 Internal Server
        // Error: <url>; otherwise the body is the whole message.
        String message = body.isEmpty() ? "HTTP " + status + " " + connection.getResponseMessage() + ": " + url : body;
        LOG.debug("HTTP {} from {}: {}", status, url, body);
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new ODataClientNotAuthorized(message);
        }
        if (status == HttpURLConnection.HTTP_NOT_FOUND) {
            // The 404 message leaves out the body, which only reaches the debug log above.
            throw new ODataClientRuntimeException("No resource was found for the requested item: " + url);
        }
        throw new ODataClientHttpError(message);
    }

    /**
     * Declared to return an exception, but time-outs and socket errors are thrown here directly;
     * only other IOExceptions come back as the checked ODataClientException for the caller to
     * throw.
     */
    private static ODataClientException mapException(IOException e, URL url) {
        if (e instanceof SocketTimeoutException) {
            throw new ODataClientTimeout("Time-out calling " + url, e);
        }
        if (e instanceof SocketException) {
            // Also matches subclasses such as ConnectException, so a refused connection ends up
            // here.
            throw new ODataClientSocketException("Could not connect to " + url + ": " + e.getMessage(), e);
        }
        return new ODataClientException("Could not call " + url + ": " + e.getMessage(), e);
    }

    private static String read(InputStream in) throws IOException {
        // A missing stream, such as an absent error body, reads as empty text.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
