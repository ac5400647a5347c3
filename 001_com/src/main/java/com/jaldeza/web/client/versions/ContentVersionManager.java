package com.jaldeza.web.client.versions;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Version manager implementation. Constructor needs two params, url of wdd service and map of headers e.g. Authorization header for the request to read $metadata from the wdd service.
 * Map should not be null if your service/webapp needs it to access $metadata. Use with isCompatible function for fast performance.
 */
public class ContentVersionManager {

    private static final Logger LOG = LoggerFactory.getLogger(ContentVersionManager.class);

    private static final String SERVICE_VERSION_HEADER = "X-SDL-CIS-Version";

    public static final String DEFAULT_VERSION = "8.1.0";

    //Result of analyzed method within all loaded classes.
    private Set<String> allMethods = new TreeSet<>();

    //Result of an annotated methods of the classes.
    private final Map<String, SupportedCisVersion> annotatedMethods;

    private final Version serviceVersion;

    /**
     * The service version is read once here, and the annotated methods of the currently loaded
     * classes are indexed up front.
     */
    public ContentVersionManager(final String serviceUrl, final Map<String, String> properties) {
        this.serviceVersion = new Version(loadServiceVersion(serviceUrl, properties));
        this.annotatedMethods = methodsWithAnnotation(getClasses(), SupportedCisVersion.class);
    }

    public ContentVersionManager(final String serviceUrl, final Properties properties) {
        // Keys and values are converted with String.valueOf, so non-string Properties entries are
        // sent as their string form in the request headers.
        this(serviceUrl, properties.entrySet().stream().collect(Collectors.toMap(e -> String.valueOf(e.getKey()), e -> String.valueOf(e.getValue()))));
    }

    protected String loadServiceVersion(final String cisUrl, final Map<String, String> properties) {
        try {
            // The version is read from a response header of the $metadata request, and each map
            // entry is sent as a request header such as Authorization.
            URL url = new URL(cisUrl + "/$metadata");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            properties.entrySet().stream().forEach(entry -> conn.setRequestProperty(entry.getKey(), entry.getValue()));
            String header = conn.getHeaderField(SERVICE_VERSION_HEADER);
            // A missing or empty header, or any failure such as a bad URL or connection error,
            // falls back to DEFAULT_VERSION.
            if (header == null || header.length() <= 0) {
                return DEFAULT_VERSION;
            }
            return header;
        } catch (Exception e) {
            LOG.debug("Unable to read {} from Service.", SERVICE_VERSION_HEADER, e);
            return DEFAULT_VERSION;
        }
    }

    /**
     * It is a fast implementation to validate version compatibility by analyzing the loaded classes.
     * Methods already analyzed are remembered to speed up processing.
     *
     * @return true if version is compatible.
     */
    public boolean isCompatible() {
        // Every frame of the calling stack is checked, so a call is incompatible if any method on
        // the path carries a SupportedCisVersion range excluding the service version.
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        for (final StackTraceElement e : stackTraceElements) {
            final String method = e.getClassName() + ":" + e.getMethodName();
            // Frames already recorded in allMethods were already judged compatible and are
            // skipped, which is what keeps repeated calls fast.
            if (!this.allMethods.contains(method)) {
                // An unknown frame may belong to a class loaded since the last scan, so the loaded
                // classes are rescanned before deciding.
                if (!this.annotatedMethods.containsKey(method)) {
                    final List<Class<?>> classes = getClasses();
                    //Re-analyze the currently loaded classes for methods not seen yet.
                    this.annotatedMethods.putAll(methodsWithAnnotation(classes, SupportedCisVersion.class));
                    this.allMethods.addAll(methodsWithoutAnnotation(classes, SupportedCisVersion.class));
                }
                if (this.annotatedMethods.containsKey(method) && !inRange(annotatedMethods.get(method))) {
                    //Unsupported Version issue found.
                    return false;
                }
                // Only methods that passed are remembered, so an out-of-range method is
                // re-evaluated and fails again on every call.
                this.allMethods.add(method);
            }
        }
        return true;
    }

    protected List<Class<?>> getClasses() {
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            if (classLoader == null) {
                classLoader = ClassLoader.getSystemClassLoader();
            }
            // The loaded-class list is read through reflection from the private classes field of
            // java.lang.ClassLoader; any failure yields an empty list.
            Class cl = classLoader.getClass();

            // Walk up to java.lang.ClassLoader, which declares the "classes" field.
            while (cl != ClassLoader.class) {
                cl = cl.getSuperclass();
            }

            java.lang.reflect.Field field = cl.getDeclaredField("classes");
            field.setAccessible(true);
            //Not to synchronize the loading.
            Vector<Class<?>> classes = (Vector<Class<?>>) ((Vector<Class<?>>) field.get(classLoader)).clone();

            return classes.stream()
                    .filter(this::getClassPredicate)
                    .collect(Collectors.toList());

        } catch (Exception e) {
            //Only load classes as much we can.
            LOG.trace("Unable to get loaded classes from classloader.", e);
            return Collections.emptyList();
        }
    }

    private boolean getClassPredicate(Class<?> c) {
        final Package pkg = c.getPackage();
        if (pkg == null) {
            return false;
        }
        final String pkgName = pkg.getName();
        // Only classes in com.jaldeza or com.telmerex packages are scanned; classes without a package
        // are excluded.
        return pkgName.startsWith("com.jaldeza") || pkgName.startsWith("com.telmerex");
    }

    protected <T extends Annotation> Map<String, T> methodsWithAnnotation(List<Class<?>> classes, Class<T> annotation) {
        return classes.stream()
                .flatMap(clazz -> findMethods(clazz, m -> m.isAnnotationPresent(annotation) || clazz.isAnnotationPresent(annotation)))
                .collect(Collectors.toConcurrentMap(m -> m.getDeclaringClass().getName() + ":" + m.getName(),
                        m -> m.isAnnotationPresent(annotation) ? m.getAnnotation(annotation) : m.getDeclaringClass().getAnnotation(annotation)));
    }

    protected <T extends Annotation> Set<String> methodsWithoutAnnotation(List<Class<?>> classes, Class<T> annotation) {
        return classes.stream()
                .flatMap(clazz -> findMethods(clazz, m -> !m.isAnnotationPresent(annotation) && !clazz.isAnnotationPresent(annotation)))
                .map(m -> m.getDeclaringClass().getName() + ":" + m.getName())
                .collect(Collectors.toSet());
    }

    private Stream<java.lang.reflect.Method> findMethods(Class clazz, Predicate<Method> predicate) {
        try {
            return Arrays.asList(clazz.getDeclaredMethods()).stream()
                .filter(predicate);
        } catch (NoClassDefFoundError e) {
            LOG.debug("Class is not analyzed by version manager.", e);
            return Stream.empty();
        }
    }

    private boolean inRange(final SupportedCisVersion apiVersion) {

        final Version from = new Version(apiVersion.from());
        final Version to = new Version(apiVersion.to());

        // Each check parses the from and to strings of the annotation into Version objects.
        return serviceVersion.isVersionInRangeOf(from, to);
    }

    public Version getServiceVersion() {
        return this.serviceVersion;
    }

    public boolean isHigherCISVersion(final Version currentVersion) {
        // The range runs from currentVersion up to the service version itself, so this is true
        // when the service version is at least currentVersion.
        return this.serviceVersion.isVersionInRangeOf(currentVersion, this.serviceVersion);
    }
}
