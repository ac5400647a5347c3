package com.jaldeza.web.discovery.registration;

import com.google.common.reflect.ClassPath;
import com.jaldeza.web.discovery.registration.capability.AbstractCapabilityBuilder;
import com.jaldeza.web.discovery.registration.capability.CapabilityBuilder;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Responsible for loading all instances of {@link CapabilityBuilder} from
 * {@code com.jaldeza.web.discovery.registration.capability} package.
 *
 * <p>This is a singleton class, therefore use {@link #getInstance()} to get singleton instance.
 */
public class CapabilityBuilderFactory {
  private static final Logger LOG = LoggerFactory.getLogger(CapabilityBuilderFactory.class);

  /**
   * {@link CapabilityBuilder} implementations should be located in this package.
   */
  private static final String CAPABILITY_BUILDERS_PACKAGE = "com.jaldeza.web.discovery.registration.capability";

  private Map<String, CapabilityBuilder> capabilityBuilders = new HashMap<>();

  /**
   * Hide not needed constructor.
   * Loads {@code capabilityBuilders} at the construction time.
   */
  private CapabilityBuilderFactory() {
    // Only top-level classes directly in the capability package are scanned, found through the
    // thread context class loader.
    Set<ClassPath.ClassInfo> classInfo = getClassPath().getTopLevelClasses(CAPABILITY_BUILDERS_PACKAGE);

    // Builders are keyed by capability name; two builders with the same name make toMap throw an
    // IllegalStateException and the factory fails to construct.
    capabilityBuilders = classInfo.stream()
        .map(this::loadClass)
        .filter(cl -> !cl.isInterface() && !Modifier.isAbstract(cl.getModifiers())
            && CapabilityBuilder.class.isAssignableFrom(cl))
        .map(this::instantiateBuilder)
        .collect(Collectors.toMap(AbstractCapabilityBuilder::getCapabilityName, x -> x));
    LOG.debug("Loaded {} capability builders", capabilityBuilders.size());
  }

  private ClassPath getClassPath() {
    ClassPath classpath;
    try {
      classpath = ClassPath.from(Thread.currentThread().getContextClassLoader());
    } catch (IOException e) {
      LOG.error("Can't build ClassPath instance");
      throw new RuntimeException(e);
    }
    return classpath;
  }

  @SuppressWarnings("unchecked")
  private Class loadClass(ClassPath.ClassInfo className) {
    try {
      return Class.forName(className.getName(), true, Thread.currentThread().getContextClassLoader());
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("Unable to load class: " + className, e);
    }
  }

  /**
   * Each builder needs an accessible no-argument constructor and must extend
   * AbstractCapabilityBuilder, otherwise construction fails with a RuntimeException or
   * ClassCastException.
   */
  @SuppressWarnings("unchecked")
  private AbstractCapabilityBuilder instantiateBuilder(Class builderClass) {
    try {
      return (AbstractCapabilityBuilder) builderClass.newInstance();
    } catch (InstantiationException | IllegalAccessException e) {
      LOG.error("Can't create new instance of {}", builderClass.getName());
      throw new RuntimeException(e);
    }
  }

  /**
   * Gets instance of this singleton class.
   *
   * @return instance of this class.
   */
  public static CapabilityBuilderFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Gets {@link CapabilityBuilder} having a provided name.
   *
   * @param capabilityName the unique name of {@link CapabilityBuilder} to be retrieved from this factory
   * @return {@link CapabilityBuilder} having provided name
   */
  public CapabilityBuilder getBuilder(String capabilityName) {
    // Returns null when no builder is registered under the given name.
    return capabilityBuilders.get(capabilityName);
  }

  /**
   * The holder class defers creating the factory, and so the class path scan, until getInstance is
   * first called; class initialization makes that creation happen once.
   */
  private static class InstanceHolder {
    private static final CapabilityBuilderFactory INSTANCE = new CapabilityBuilderFactory();
  }
}
