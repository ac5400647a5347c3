package com.telmerex.cd.core.kernel;

import com.telmerex.cd.core.exceptions.TelmerexLifecycleException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory to return the currently active {@link ContentDeliveryKernel}
 */

public final class KernelFactory {
  private static final Logger LOG = LoggerFactory.getLogger(KernelFactory.class);
  
  /**
   * Created eagerly at class load, so getInstance needs no locking.
   */
  private static final KernelFactory INSTANCE = new KernelFactory(); 
  
  private ContentDeliveryKernel kernel;
  
  /**
   * Exists only to prevent creating the instance at runtime. Initialises the instance kernel holder.
   */
  private KernelFactory() {
    kernel = null;
  }

  /**
   * Obtains the instance of the KernelFactory.
   * @return KernelFactory instance
   */
  public static KernelFactory getInstance() {
    return INSTANCE;
  }
  /**
   * Returns the currently registered kernel.
   * @return
   *        if there is no explicitly registered kernel, the default is registered and returned.
   * @throws TelmerexLifecycleException
   *        when the registration of the default kernel fails
   */
  public synchronized ContentDeliveryKernel getKernel() throws TelmerexLifecycleException {
    LOG.trace("getKernel");
    if (kernel == null) {
      // Lazily registers a default Spring kernel on first use; the synchronized method stops two
      // threads from creating two of them.
      registerKernel(new SpringContentDeliveryKernel());
    }
    return kernel;
  }
  
  /**
   * Registers the new kernel instance.
   * @param newKernel
   *        a new kernel to register
   * @throws TelmerexLifecycleException
   *        when something goes wrong during registration
   */
  public synchronized void registerKernel(ContentDeliveryKernel newKernel) throws TelmerexLifecycleException {
    LOG.info("registerKernel: {}", newKernel);
    if (kernel != null) {
      LOG.info("Shutting down previous kernel: {}", kernel);
      // The old kernel is shut down before the new one starts; if shutdown throws, the old kernel
      // stays registered.
      kernel.shutdown();
      kernel = null;
    }
    // Initialisation runs before the assignment, so a kernel whose context fails to load is never
    // registered.
    newKernel.ensureInitialised();
    kernel = newKernel;    
  }
  
  /**
   * Unregisters the current kernel instance 
   * @throws TelmerexLifecycleException
   *        when something goes wrong on unregistration
   */
  public synchronized void unregisterKernel() throws TelmerexLifecycleException {
    LOG.info("unregisterKernel: {}", kernel);
    if (kernel != null) {
      // The field is cleared only after shutdown succeeds, so the next getKernel call creates a
      // fresh default kernel.
      kernel.shutdown();
      kernel = null;
    }
  }

}
