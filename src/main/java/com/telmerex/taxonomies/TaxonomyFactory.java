package com.telmerex.taxonomies;

import com.jaldeza.web.api.taxonomies.WebTaxonomyFactoryImpl;
import com.telmerex.taxonomies.filters.TaxonomyFilter;
import com.telmerex.taxonomies.formatters.TaxonomyFormatter;

/**
 * Factory class, which allows the construction of <code>Keyword</code> object
 * with various filters and/or formatters components configured.
 * <code>TaxonomyFilter</code> instance specifies what should be included in the
 * taxonomy and the <code>TaxonomyFormatter</code> instance specifies the form of
 * the taxonomy.
 * 
 * <h2>Filtering</h2>
 * <code>TaxonomyFilter</code> object will filter-out undesired keywords from the
 * taxonomy.
 * 
 * <h2>Formatting</h2>
 * <code>TaxonomyFormatter</code> instances determine how the resulting keywords
 * are organized.
 */
public class TaxonomyFactory extends WebTaxonomyFactoryImpl {

	/**
	 * Gets taxonomy keywords, organized according to the formatter parameter.
	 * 
	 * @param uri
	 *            String taxonomy uri.
	 * 
	 * @param formatter
	 *            the taxonomy formatter.
	 * 
	 * @return <code>Keyword</code> instance.
	 */
	public Keyword getTaxonomyKeywords(String uri,
			TaxonomyFormatter formatter) {
		// Delegates unchanged to the inherited implementation; this override exists so callers
		// compiled against this package keep a method typed with the formatter type of this
		// package.
		return super.getTaxonomyKeywords(uri, formatter);
	}

	/**
	 * Gets taxonomy keywords, filtered by the filter parameter.
	 * 
	 * @param uri
	 *            String taxonomy uri.
	 * 
	 * @param filter
	 *            the taxonomy filter.
	 * 
	 * @return <code>Keyword</code> instance.
	 */
	public Keyword getTaxonomyKeywords(String uri,
			TaxonomyFilter filter) {
		// Only the filter is passed, so the result is organized by whatever the inherited
		// implementation uses when no formatter is supplied.
		return super.getTaxonomyKeywords(uri, filter);
	}

	/**
	 * Gets taxonomy keywords, filtered by the filter parameter and organized
	 * according to the formatter parameter.
	 * 
	 * @param uri
	 *            String taxonomy uri.
	 * 
	 * @param filter
	 *            the filter to exclude unwanted keywords.
	 * 
	 * @param formatter
	 *            the taxonomy formatter.
	 * 
	 * @return <code>Keyword</code> instance.
	 */
	public Keyword getTaxonomyKeywords(String uri,
			TaxonomyFilter filter, TaxonomyFormatter formatter) {
		// The filter decides which keywords are kept and the formatter then shapes the kept set,
		// so both reach the inherited call in this order.
		return super.getTaxonomyKeywords(uri, filter, formatter);
	}

	/**
	 * Gets taxonomy keywords, filtered by the filter parameter relative to a
	 * context keyword.
	 * 
	 * @param uri
	 *            String taxonomy uri.
	 * 
	 * @param filter
	 *            the taxonomy filter.
	 * 
	 * @param contextElementUri
	 *            the uri of the keyword used as a context element for the
	 *            filter.
	 * 
	 * @return <code>Keyword</code> instance.
	 */
	public Keyword getTaxonomyKeywords(String uri,
			TaxonomyFilter filter, String contextElementUri) {
		// The context element uri is handed to the filter as its reference keyword; this overload
		// differs from the formatter overload only by the third parameter type, so a null literal
		// there is ambiguous at compile time.
		return super.getTaxonomyKeywords(uri, filter, contextElementUri);
	}

	/**
	 * Gets taxonomy keywords, filtered by the filter parameter relative to a
	 * context keyword and organized according to the formatter parameter.
	 * 
	 * @param uri
	 *            String taxonomy uri.
	 * 
	 * @param filter
	 *            the taxonomy filter.
	 * 
	 * @param contextElementUri
	 *            the uri of the keyword used as a context element for the
	 *            filter.
	 * 
	 * @param formatter
	 *            the taxonomy formatter.
	 * 
	 * @return <code>Keyword</code> instance.
	 */
	public Keyword getTaxonomyKeywords(String uri,
			TaxonomyFilter filter, String contextElementUri,
			TaxonomyFormatter formatter) {
		// Same as the context overload, with the formatter applied to the filtered result; no work
		// is done here beyond forwarding.
		return super.getTaxonomyKeywords(uri, filter, contextElementUri, formatter);
	}

	/**
	 * Gets taxonomy keywords, filtered by the filter parameter relative to a
	 * context keyword, taking the given selected keywords into account.
	 * 
	 * @param uri
	 *            String taxonomy uri.
	 * 
	 * @param filter
	 *            the taxonomy filter.
	 * 
	 * @param contextElementUri
	 *            the uri of the context keyword.
	 * 
	 * @param preselectedKeywords
	 *            the selected keywords.
	 * 
	 * @return <code>Keyword</code> instance.
	 */
	public Keyword getTaxonomyKeywords(String uri,
			TaxonomyFilter filter, String contextElementUri, Keyword[] preselectedKeywords) {
		// The preselected keyword array is forwarded as given, not copied, so changes the caller
		// makes to it before the call returns are visible to the inherited implementation.
		return super.getTaxonomyKeywords(uri, filter, contextElementUri, preselectedKeywords);
	}

	/**
	 * Gets taxonomy keywords, filtered by the filter parameter relative to a
	 * context keyword, taking the given selected keywords into account, and
	 * organized according to the formatter parameter.
	 * 
	 * @param uri
	 *            String taxonomy uri.
	 * 
	 * @param filter
	 *            the filter to exclude unwanted keywords.
	 * 
	 * @param contextElementUri
	 *            the uri of the context keyword.
	 * 
	 * @param preselectedKeywords
	 *            the selected keywords.
	 * 
	 * @param formatter
	 *            the taxonomy formatter.
	 * 
	 * @return <code>Keyword</code> instance.
	 */
	public Keyword getTaxonomyKeywords(String uri,
			TaxonomyFilter filter, String contextElementUri, Keyword[] preselectedKeywords,
			TaxonomyFormatter formatter) {
		// Widest overload; every argument is passed through unchanged, so null and empty handling
		// is exactly that of the inherited method.
		return super.getTaxonomyKeywords(uri, filter, contextElementUri, preselectedKeywords,
				formatter);
	}

}
