/*
 * Library taxonomy assembler subclass, built either with the parent's own setup or with a given
 * filter, formatter and factory forwarded to the parent.
 */
package com.telmerex.dynamiccontent;

import com.jaldeza.web.api.dynamic.WebTaxonomyAssemblerImpl;
import com.telmerex.taxonomies.TaxonomyFactory;
import com.telmerex.taxonomies.filters.TaxonomyFilter;
import com.telmerex.taxonomies.formatters.TaxonomyFormatter;

public class TaxonomyAssembler extends WebTaxonomyAssemblerImpl {

	/**
	 * Implicitly calls the parent's no-argument constructor.
	 */
	public TaxonomyAssembler() {
	}

	public TaxonomyAssembler(TaxonomyFilter taxonomyFilter, TaxonomyFormatter taxonomyFormatter, TaxonomyFactory
			taxonomyFactory) {
		super(taxonomyFilter, taxonomyFormatter, taxonomyFactory);
	}

}
