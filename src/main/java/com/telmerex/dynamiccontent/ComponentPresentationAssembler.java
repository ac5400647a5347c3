/*
 * Thin subclass of the library assembler whose three constructors forward a publication ID, a
 * publication and page ID pair, or an item URI unchanged to the parent.
 */
package com.telmerex.dynamiccontent;

import com.jaldeza.web.api.dynamic.ComponentPresentationAssemblerImpl;

public class ComponentPresentationAssembler extends ComponentPresentationAssemblerImpl {
  
    public ComponentPresentationAssembler(int publicationId) {
        super(publicationId);
    }
    public ComponentPresentationAssembler(int publicationId, int pageId) {
        super(publicationId, pageId);
    }
    public ComponentPresentationAssembler(String itemURI) {
        super(itemURI);
    }
}
