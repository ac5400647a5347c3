/*
 * Looks up component meta by int id or by URI string.
 */
package com.jaldeza.web.api.meta;

import com.telmerex.meta.ComponentMeta;

public abstract interface WebComponentMetaFactory {

	public abstract ComponentMeta getMeta(int componentId);

	public abstract ComponentMeta getMeta(String componentUri);
}
