/*
 * Subclasses supply a Link through getLink. doStartTag prints it, and doEndTag adds the closing
 * tag only when the start call saw a resolved link, so both calls share linkResolved and must run
 * in that order on one instance.
 */
package com.jaldeza.web.content.tags;

import com.telmerex.linking.Link;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base class for linking tags. A resolved link is written without its closing
 * &lt;/a&gt; in doStartTag, so the tag body ends up inside the anchor; the
 * closing tag is written in doEndTag.
 */
public abstract class LinkBaseHandler
    extends TagSupport {

    private static final String END_TAG = "</a>";
    private boolean linkResolved = false;

    abstract protected Link getLink();

    public int doStartTag() throws JspException {
        // Cleared first so that a reused handler instance does not keep a true value from an
        // earlier tag when getLink now returns null.
        this.linkResolved = false;
        int result = SKIP_BODY;
        try {
            Link link = getLink();
            if (link != null) {
                this.linkResolved = link.isResolved();
                // An unresolved link is printed only when it allows text on failure; otherwise
                // nothing is written and the body is skipped.
                if (this.linkResolved || link.getTextOnFail()) {
                    String linkPresentation = link.toString();
                    if (this.linkResolved) {
                        int endTagIndex = linkPresentation.indexOf(END_TAG);
                        // For example "<a href="/p.html">Go</a>" is cut at the first </a> to "<a
                        // href="/p.html">Go". An index of 0 or -1 leaves the string whole.
                        if (endTagIndex > 0) {
                            linkPresentation = linkPresentation.substring(0, endTagIndex);
                        }
                    }
                    this.pageContext.getOut().print(linkPresentation);
                    result = EVAL_BODY_INCLUDE;
                }
            }
        } catch (IOException e) {
            throw new JspException("Couldn't process the start tag of linking object.", e);
        }
        return result;
    }

    public int doEndTag() throws JspException {
        if (this.linkResolved) {
            try {
                this.pageContext.getOut().print(END_TAG);
            } catch (IOException e) {
                throw new JspException("Couldn't process the end tag of linking object.", e);
            }
        }
        return EVAL_PAGE;
    }
}
