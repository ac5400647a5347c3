/*
 * Holds one query result row: the URI of the item it belongs to and a list of attached result
 * objects of mixed types. Those objects can be looked up by class and summed into a rough size
 * estimate.
 */
package com.jaldeza.web.api.broker.querying;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.CMURI;
import com.telmerex.util.ObjectSize;

import java.util.ArrayList;
import java.util.List;

public class QueryResultRow implements BrokerQueryResultRow {
    /**
     * Starts from a default URI, so getItemURI returns a value even if setItemURI is never called.
     */
    private CMURI itemUri = new CMURI("tcm", 0, 0, 0, 0);
    private final List<Object> resultItems = new ArrayList<>();

    public void setItemURI(final CMURI newItemUri) {
        itemUri = newItemUri;
    }
    @Override
    public CMURI getItemURI() { return itemUri; }

    public void addItem(final Object resultItem) {
        resultItems.add(resultItem);
    }
    @Override
    public <T> T getItem(final Class<T> desiredType) {
        // Returns the first item, in the order items were added, that is an instance of
        // desiredType, subclasses included; returns null if none matches.
        for (Object resultItem : resultItems) {
            if (desiredType.isInstance(resultItem)) {
                return desiredType.cast(resultItem);
            }
        }
        return null;
    }

    public List<Object> getResultItems() {
        return resultItems;
    }

    @Override
    public int getObjectSize() {
        // Simplified estimate: object overhead plus the size of each known item type
        int totalSize = 8;
        // Only BaseEntity, String and Integer items add to the total, and any other type counts as
        // zero; for example, a row holding an Integer and a Double is estimated at 8 + 4 = 12.
        for (Object resultItem : resultItems) {
            if (BaseEntity.class.isAssignableFrom(resultItem.getClass())) {
                totalSize += ((BaseEntity) resultItem).getObjectSize();
            } else if (String.class.isAssignableFrom(resultItem.getClass())) {
                totalSize += ObjectSize.sizeofString((String) resultItem);
            } else if (Integer.class.isAssignableFrom(resultItem.getClass())) {
                totalSize += 4;
            }
        }
        return totalSize;
    }

}
