package com.telmerex.cd.core.kernel;

import com.telmerex.cd.core.exceptions.TelmerexLifecycleException;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 
 * 
 * Implementation of the Content Delivery kernel using Spring DI
 */

public class SpringContentDeliveryKernel implements ContentDeliveryKernel {
  /**
   * Default Spring Context file path to load new beans from
   */
  private static final String DEFAULT_SPRING_CONTEXT_FILE = "/META-INF/spring/cd-storage.xml";

  /**
   * Allows to specify the Application Context beans explicitly.
   */
  private volatile ConfigurableApplicationContext mainApplicationContext;
  
  /**
   * The resulting Application Context. In the case no Context passed as a constructor parameter it reads the beans from the default Spring Context file.
   */
  private volatile ConfigurableApplicationContext resultApplicationContext;
  /**
   * Location of the Spring Context file to load extra beans from.
   */
  private String springConfigLocation;
  
  /**
   * Constructor with default spring config location.
   */
  public SpringContentDeliveryKernel() {
    this(DEFAULT_SPRING_CONTEXT_FILE);
  }

  /**
   * Constructor allowing to specify the Spring context file to load the beans from
   * @param location
   *             - the classpath location of the Spring context file.
   */
  public SpringContentDeliveryKernel(final String location) {
    this.springConfigLocation = location;
  }

  /**
   * Constructor allowing to pass explicit Application Context
   * @param context
   *             - Application Context containing the prepared beans which the kernel can make use of.
   */
  public SpringContentDeliveryKernel(ConfigurableApplicationContext context) {
    // The default file is still loaded and becomes the parent of the given context, so the given
    // context sees those beans too.
    this(DEFAULT_SPRING_CONTEXT_FILE);
    this.mainApplicationContext = context;
  }

  
  /* (non-Javadoc)
   * @see com.telmerex.cd.core.kernel.ContentDeliveryKernel#ensureInitialised()
   */
  @Override
  public void ensureInitialised() {
    // Double-checked locking on the volatile field; later calls skip the lock once the context
    // exists.
    if (resultApplicationContext == null) {
      synchronized (this) {
        if (resultApplicationContext == null) {
          // to load the latest version of CD beans
          resultApplicationContext = new ClassPathXmlApplicationContext(this.springConfigLocation);
          if (mainApplicationContext != null) {
            // make the created context the parent of the main one
            mainApplicationContext.setParent(resultApplicationContext);
            // From here on lookups go through the given context, which also reaches the loaded
            // beans through its parent.
            resultApplicationContext = mainApplicationContext;
          }
        }
      }
    }
  }
  
  /**
   * Not synchronized, so a shutdown between the check and getBean can still make getBean fail.
   */
  public <T> T getComponent(Class<T> clazz) throws TelmerexLifecycleException { 
    if (!isAlive()) {
      throw new TelmerexLifecycleException("Content Delivery application context no longer active");
    }
    return resultApplicationContext.getBean(clazz);
  }
  
  /**
   * Calling this twice is harmless; after the first call isAlive is false and nothing is closed
   * again.
   */
  public synchronized void shutdown() throws TelmerexLifecycleException {
    if (isAlive()) {
      resultApplicationContext.close();
      if (mainApplicationContext != null && resultApplicationContext.getParent() instanceof ConfigurableApplicationContext) {
        ((ConfigurableApplicationContext) resultApplicationContext.getParent()).close();
      }
      // Nulling the field makes a later ensureInitialised build a new context instead of reusing
      // the closed one.
      resultApplicationContext = null;
    }
  
  }

  /**
   * Internal method to check if the container is not shut down and the Kernel instance can return beans
   * @return
   */
  private synchronized boolean isAlive() {
    // A context that was closed outside this class counts as dead even though the field is still
    // set.
    return resultApplicationContext != null && resultApplicationContext.isActive();
  }

  @Override
  public String toString() {
    return SpringContentDeliveryKernel.class.getSimpleName() + "{ springConfigLocation=" + springConfigLocation + " }";
  }
  
}
