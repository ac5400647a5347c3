package com.telmerex.util.xml;

/**
 * A generic iterator for processing parserResults. Principally this is a very
 * similar interface to the java.util.Iterator, but it is used instead since a
 * ClassCastException has to be caught when using the java.util.Iterator.next()
 * method.
 */
public interface XMLParseResultIterator
{

    /**
     * Return the next result from the iterator.
     *
     * @return the next result.
     */
    public XMLParseResult next();

    /**
     * Does the iterator have more elements?
     *
     * @return true if more elements are available, false otherwise.
     */
    public boolean hasNext();
}
