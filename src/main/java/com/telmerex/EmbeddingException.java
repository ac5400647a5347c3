/*
 * Abstract, deprecated exception base over DeliveryException. Each constructor only forwards its
 * message and cause to the matching parent constructor, so all behaviour comes from that parent.
 * Because the class is abstract, it can only be created through a subclass.
 */
package com.telmerex;

/**
 * Base class for all embedding exceptions
 *
 * @deprecated
 */
@Deprecated
public abstract class EmbeddingException extends DeliveryException{
    /**
     * Creates a new <code>EmbeddingException</code> with null as its error message string.
     */
    public EmbeddingException() {
    }

	/**
	 * Create a new <code>EmbeddingException</code> with the given <code>message</code>.
	 *
	 * @param    message            the detail message.
	 */
	public EmbeddingException( final String message ) {
		super( message );
	}

	/**
	 * Create a new <code>EmbeddingException</code> with the given <code>cause</code>.
	 *
	 * @param    cause            the chained exception.
	 */
	public EmbeddingException( final Throwable cause ) {
		super( cause );
	}

    /**
     * Create a new <code>EmbeddingException</code> with the given <code>message</code>
     * and <code>cause</code>.
     *
     * @param    message            the detail message.
     * @param    cause              the chained exception.
     */
    public EmbeddingException( final String message, final Throwable cause ) {
        super( message, cause );
    }
}
