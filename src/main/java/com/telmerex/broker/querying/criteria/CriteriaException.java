package com.telmerex.broker.querying.criteria;

import com.telmerex.DeliveryException;

/**
 * 
 * 
 * Denotes Criteria problems
 */
public class CriteriaException extends DeliveryException {

   	/**
   	 * Fixed serial version, so serialized instances stay compatible while the class shape is
   	 * unchanged.
   	 */
   	private static final long serialVersionUID = -1497295876685088496L;

	/**
	 * Creates an instance of <code>CriteriaException</code> with given message.
	 * 
	 * @param msg
	 *            The String that contains information about the exception.
	 */
	public CriteriaException(String msg) {
		super(msg);
	}

	/**
	 * Creates an instance of <code>CriteriaException</code> caused by a parent exception.
	 * 
	 * @param embedded
	 *            The parent exception that caused this one.
	 */
	public CriteriaException(Throwable embedded) {
		// The message comes from the cause as the superclass builds it; no extra text is added
		// here.
		super(embedded);		
	}

	/**
	 * Creates an instance of <code>CriteriaException</code> which contains a descriptive message and is caused by a parent exception.
	 * 
	 * @param message
	 *            The descriptive message explaining this exception.
	 * @param embedded
	 *            The parent exception that caused this one.
	 */
	public CriteriaException(String message, Throwable embedded) {
		super(message, embedded);	    
	}
	
}
