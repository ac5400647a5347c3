/*
 * Declares the content client operations: typed single-entity and entity-list reads by URI and
 * OData query, OData action execution, raw stream reads from a URL, and a version comparison.
 */
package com.jaldeza.web.content.client;

import com.jaldeza.odata.client.api.ODataActionClientQuery;
import com.jaldeza.odata.client.api.ODataClientQuery;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public interface ContentClientApi {

  <T> T getEntity(String cisUri, ODataClientQuery oDataClientQuery);

  <T> List<T> getEntities(String cisUri, ODataClientQuery oDataClientQuery);

  /**
   * Delegates with enablePageAuthoring set to true.
   */
  default Object performAction(ODataActionClientQuery actionClientQuery) {
    return performAction(actionClientQuery, true);
  }

  Object performAction(ODataActionClientQuery actionClientQuery, boolean enablePageAuthoring);

  InputStream getInputStream(URL url);

  boolean isHigherCISVersion(String cisVersion);
}
