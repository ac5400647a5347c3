package com.telmerex.broker.querying.sorting;

import com.telmerex.DeliveryException;

/**
 * 
 * 
 * Denotes Sorting problems
 */
public class SortingException extends DeliveryException {

	/**
	 * Fixed serial version, so serialized instances stay compatible while the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = -8908757323901020249L;
	
	/**
	 * Creates an instance of <code>SortingException</code> with given message.
	 * 
	 * @param msg
	 *            The String that contains information about the exception.
	 */
	public SortingException(String msg) {
		// Only a message constructor exists, so a cause cannot be chained to this exception.
		super(msg);
	}		
}
