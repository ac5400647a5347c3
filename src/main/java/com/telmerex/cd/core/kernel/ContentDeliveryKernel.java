package com.telmerex.cd.core.kernel;

import com.telmerex.cd.core.exceptions.TelmerexLifecycleException;

/**
 * 
 * 
 * ContentDeliveryKernel represents the service provider class which allows to obtain dependencies using a given DI provider
 */

public interface ContentDeliveryKernel {
  /**
   * Obtains the component with a specified class. The correct DI module should be loaded and initialised prior to this call.
   * @param clazz
   *        The class of the component to be returned
   * @return the required component
   * @throws TelmerexLifecycleException
   *         when the requested component does not exist in DI or when the DI container is not iin correct state (has been already shut down)
   */
  public <T> T getComponent(Class<T> clazz) throws TelmerexLifecycleException;
  
  /**
   * Shut down the kernel releasing the resources allocated
   * @throws TelmerexLifecycleException
   *         when something goes wrong during shutdown
   */
  void shutdown() throws TelmerexLifecycleException;

  /**
   * It shall be called before passing ContentDeliveryKernel instance to the factory. It prepares the instance for use.
   */
  public void ensureInitialised();

}
