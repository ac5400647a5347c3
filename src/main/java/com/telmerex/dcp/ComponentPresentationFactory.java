/*
 * Local subclass of the library component presentation factory, built from either an item URI or a
 * publication ID, each passed straight to the parent.
 */
package com.telmerex.dcp;

import com.jaldeza.web.api.broker.WebComponentPresentationFactoryImpl;

public class ComponentPresentationFactory extends WebComponentPresentationFactoryImpl {
	public ComponentPresentationFactory(String itemURI) {
		super(itemURI);
	}
	public ComponentPresentationFactory(int publicationId) {
		super(publicationId);
	}
}
