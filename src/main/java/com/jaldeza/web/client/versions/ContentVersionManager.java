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
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class ensures the correct methods are called that are compatible with the CIS Version.
 * <h1>Usage</h1>
 * Add annotation {@link SupportedCisVersion} to classes and methods use this class.
 * Call {@link #isCompatible()} to do an incremental search for the calling method and verify their compatability.
 */
public class ContentVersionManager {
    private static final Logger LOG = LoggerFactory.getLogger(ContentVersionManager.class);
    private static final String SERVICE_VERSION_HEADER = "X-SDL-CIS-Version";
    public static final String DEFAULT_VERSION = "8.1.0";

    /**
     * Holds "class:method" keys of methods already seen or found without the annotation;
     * concurrent so isCompatible() can run from several threads.
     */
    private Set<String> allMethods = new ConcurrentSkipListSet<>();
    /**
     * Keys are "class:method" as built by methodsWithAnnotation and matched against stack frames
     * in isCompatible().
     */
    private final Map<String, SupportedCisVersion> annotatedMethods;
    private final Version serviceVersion;

    /**
     * Initialise the manager and tries to determine the content service version.
     * The content service must return a header with {@value SERVICE_VERSION_HEADER} with the servicw version in x.y.z format.
     * Will default to '8.1.0' when the header is not available.
     */
    public ContentVersionManager(String contextPath, Map<String,String> requestProperties) {
        serviceVersion = new Version(loadServiceVersion(contextPath, requestProperties));
        annotatedMethods = methodsWithAnnotation(getClasses(), SupportedCisVersion.class);
    }

    public ContentVersionManager(String contextPath, Properties requestProperties) {
        // Keys and values are turned into strings with String.valueOf, so non-string property
        // entries are kept rather than dropped.
        this(contextPath, requestProperties.entrySet().stream().collect(Collectors.toMap(e -> String.valueOf(e.getKey()), e -> String.valueOf(e.getValue()))));
    }

    /**
     * Reads the service version from the content service.
     *
     * @param cisUrl            content service url
     * @param requestProperties headers to configure the connection
     * @return The service version.
     */
    protected String loadServiceVersion(String cisUrl, Map<String,String> requestProperties) {
        try {
            // Only the response header is read; the metadata body is never consumed.
            URL url = new URL(cisUrl + "/$metadata");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // sets request properties
            requestProperties.entrySet().stream().forEach(entry -> connection.setRequestProperty(entry.getKey(), entry.getValue()));
            String header = connection.getHeaderField(SERVICE_VERSION_HEADER);
            // An empty header is treated like a missing one.
            if (header != null && header.length() > 0) {
                return header;
            }
        } catch (Exception e) {
            LOG.debug("Unable to read {} from Service.", SERVICE_VERSION_HEADER, e);
        }

        return DEFAULT_VERSION;
    }

    /**
     * Find incrementally the calling method and verify that the service version is supported by this method.
     * Can be overriden by the specific client version
     *
     * @return true when API version corresponding to calling method is supported on Service Version.
     */
    public boolean isCompatible() {
        // Every frame of the current stack is checked, including JDK and framework frames; one
        // annotated frame out of range is enough to return false.
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            String method = e.getClassName() + ":" + e.getMethodName();
            // Methods already checked or known to be unannotated are skipped, so later calls only
            // rescan classes when an unseen method appears.
            if (allMethods.contains(method)) {
                continue;
            }

            // A frame not yet known triggers a rescan of all loaded classes, since its class may
            // have loaded after construction.
            if (!annotatedMethods.containsKey(method)) {
                // searches for incrementally loaded classes with annotated methods
                List<Class<?>> classes = getClasses();
                annotatedMethods.putAll(methodsWithAnnotation(classes, SupportedCisVersion.class));
                allMethods.addAll(methodsWithoutAnnotation(classes, SupportedCisVersion.class));
            }
            if (annotatedMethods.containsKey(method)) {
                if (!inRange(annotatedMethods.get(method))) {
                    return false;
                }
            }
            // The method is cached whether annotated or not; an annotated method found in range is
            // not re-checked on later calls.
            allMethods.add(method);
        }

        return true;
    }

    /**
     * Scans all classes loaded for current ClassLoader and filters the ones with 'com.jaldeza'/'com.telmerex' starting packages.
     *
     * @return list of classes loaded by the ClassLoader.
     */
    protected List<Class<?>> getClasses() {
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            if (classLoader == null) {
                classLoader = ClassLoader.getSystemClassLoader();
            }
            Class cl = classLoader.getClass();
            // The concrete loader class is walked up to java.lang.ClassLoader because the private
            // "classes" field is declared there; a getDeclaredField on a subclass would throw
            // NoSuchFieldException.
            while (cl != ClassLoader.class) {
                cl = cl.getSuperclass();
            }
            Field field = cl.getDeclaredField("classes");
            field.setAccessible(true);
            // The vector is cloned so the stream below does not iterate a list the loader may
            // append to while classes keep loading.
            Vector<Class<?>> classes = (Vector<Class<?>>) ((Vector<Class<?>>) field.get(classLoader)).clone();
            return classes.stream()
                    .filter(this::getClassPredicate)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            LOG.trace("Unable to get loaded classes from classloader.", e);
            return Collections.emptyList();
        }
    }

    private boolean getClassPredicate(Class<?> c) {
        Package pkg = c.getPackage();
        // Classes without a package are never scanned.
        if (pkg == null) {
            return false;
        }
        String pkgName = pkg.getName();
        return pkgName.startsWith("com.jaldeza") || pkgName.startsWith("com.telmerex");
    }

    /**
     * Scans the supplied list of classes for methods with supplied annotation provided, on the method or on its class.
     * The findings are collected in a map, together with the annotation; the method's own annotation comes first.
     *
     * @param classes    classes to search in.
     * @param annotation annotation to look for
     * @param <T>        annotation type
     * @return map of methods with provided annotation
     */
    protected <T extends Annotation> Map<String, T> methodsWithAnnotation(List<Class<?>> classes, Class<T> annotation) {
        return classes
                .stream()
                .flatMap(clazz -> findMethods(clazz, m -> m.isAnnotationPresent(annotation) || clazz.isAnnotationPresent(annotation)))
                .collect(Collectors.toConcurrentMap(
                        m -> m.getDeclaringClass().getName() + ":" + m.getName(),
                        m -> m.isAnnotationPresent(annotation) ? m.getAnnotation(annotation) : m.getDeclaringClass().getAnnotation(annotation),
                        (first, second) -> first
                ));
    }

    /**
     * Returns list of methods in the supplied classes without the supplied annotation, on the method or on its class.
     *
     * @param classes    classes to scan
     * @param annotation the annotation
     * @param <T>        annotation type
     * @return list of methods without the supplied Annotation.
     */
    protected <T extends Annotation> Set<String> methodsWithoutAnnotation(List<Class<?>> classes, Class<T> annotation) {
        return classes
                .stream()
                .flatMap(clazz -> findMethods(clazz, m -> !m.isAnnotationPresent(annotation) && !clazz.isAnnotationPresent(annotation)))
                .map(m -> m.getDeclaringClass().getName() + ":" + m.getName())
                .collect(Collectors.toSet());
    }

    /**
     * When wrong jars are used declaring a method with the specified annotation, the annotation class might not be able to load.
     * <br/>
     * When not found the class will be ignored in the calling search.
     *
     * @param clazz     The class to scan
     * @param predicate test on the methods found
     * @return list of method that have passed the predicate test.
     */
    private Stream<Method> findMethods(Class clazz, Predicate<Method> predicate) {
        try {
            // getDeclaredMethods covers only methods declared on this class, not inherited ones,
            // matching the declaring-class key used for frames.
            return Arrays.asList(clazz.getDeclaredMethods()).stream().filter(predicate);
        } catch (NoClassDefFoundError e) {
            LOG.debug("Class is not analyzed by version manager.", e);
        }
        return Stream.empty();
    }

    /**
     * Checks if the serviceVersion is in the range that is supplied by annotation to be supported of the calling method.
     *
     * @param apiVersion annotation specifying version to check against serviceVersion.
     * @return true when serviceVersion is in range of 'from' and 'to' in annotation, otherwise false.
     */
    private boolean inRange(SupportedCisVersion apiVersion) {
        Version from = new Version(apiVersion.from());
        Version to = new Version(apiVersion.to());
        return serviceVersion.isVersionInRangeOf(from, to);
    }

    public Version getServiceVersion() {
        return serviceVersion;
    }

    /**
     * Checks if the service version is at least the supplied version.
     * @param currentVersion version to compare the service version with.
     * @return true when the service version is equal to or higher than currentVersion, otherwise false.
     */
    public boolean isHigherCISVersion(Version currentVersion) {
        // The service version itself is the upper bound, so only the lower bound decides; with 9.0
        // against 8.1 the result is true.
        return serviceVersion.isVersionInRangeOf(currentVersion, serviceVersion);
    }
}
