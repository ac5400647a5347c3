package com.jaldeza.web.content.tags;

import com.jaldeza.web.content.tags.util.EncodingUtil;
import com.jaldeza.web.content.tags.util.TCMURIUtil;
import com.telmerex.dynamiccontent.ComponentPresentationAssembler;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag handler that writes the content of a Component Presentation, given the
 * URI of the Component, the URI of the Component Template and the URI of the
 * page on which it is rendered.
 */
public class ComponentPresentationHandler extends TagSupport {

    private String componentURI;
    private String pageURI;
    private String templateURI;

    /**
     * The Component Presentation is written before the body, and the body is always evaluated,
     * even when the content is empty.
     */
    public int doStartTag() throws JspException {
        try {
            // The assembler is bound to the publication of the page URI only; the Component URI is
            // not used as a fallback here, unlike ComponentLinkHandler.
            ComponentPresentationAssembler assembler = new ComponentPresentationAssembler(TCMURIUtil.getPublicationId(pageURI));
            this.pageContext.getOut().println(assembler.getContent(componentURI, templateURI));
            return EVAL_BODY_INCLUDE;
        } catch (IOException e) {
            // A write failure is wrapped so the JSP container reports it as a tag error.
            throw new JspException("Couldn't process component presentation tag.", e);
        }
    }

    /**
     * Method setComponentURI
     * @param componentURI String
     */
    public void setComponentURI(String componentURI) {
        this.componentURI = EncodingUtil.decodeAttribute(componentURI);
    }

    /**
     * Method setPageURI
     * @param pageURI String
     */
    public void setPageURI(String pageURI) {
        this.pageURI = EncodingUtil.decodeAttribute(pageURI);
    }

    /**
     * Method setTemplateURI
     * @param templateURI String
     */
    public void setTemplateURI(String templateURI) {
        this.templateURI = EncodingUtil.decodeAttribute(templateURI);
    }
}
