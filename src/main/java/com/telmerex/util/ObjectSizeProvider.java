package com.telmerex.util;

/**
 * a hook method to get (estimated) object size.
 */
public interface ObjectSizeProvider {

  /**
   * returns the estimated size of an object.
   *
   * @return the estimated size of an object.
   */
  int getObjectSize();

}
