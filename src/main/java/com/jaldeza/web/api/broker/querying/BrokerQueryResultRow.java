/*
 * Models one result row: an item URI plus a list of added objects, from which a caller can fetch
 * one object by its class.
 */
package com.jaldeza.web.api.broker.querying;

import com.telmerex.util.CMURI;
import com.telmerex.util.ObjectSizeProvider;

import java.util.List;

public interface BrokerQueryResultRow extends ObjectSizeProvider
{

    public void setItemURI(CMURI itemURI);

    public CMURI getItemURI();

    public void addItem(final Object item);

    public <T> T getItem(Class<T> resultType);

    public List<Object> getResultItems();

}
