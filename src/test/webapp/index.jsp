<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:com.jaldeza.web.content.tags" prefix="cd" %>
<html><body>
<div id="cp"><cd:ComponentPresentation pageURI="tcm:5-20-64" componentURI="tcm:5-7" templateURI="tcm:5-11-32"/></div>
<div id="taxonomy"><cd:Taxonomy taxonomyURI="tcm:5-39-512"/></div>
<div id="page"><cd:PageLink pageURI="tcm:5-21-64" linkText="About"> (page)</cd:PageLink></div>
<div id="component"><cd:ComponentLink pageURI="tcm:5-21-64" componentURI="tcm:5-7" templateURI="tcm:5-10-32" linkText="Welcome"> (component)</cd:ComponentLink></div>
<div id="dynamic"><cd:DynamicComponentLink pageURI="tcm:5-20-64" componentURI="tcm:5-7" templateURI="tcm:5-9-32" linkText="Welcome"> (dynamic)</cd:DynamicComponentLink></div>
<div id="binary"><cd:BinaryLink binaryURI="tcm:5-12" variantID="small" linkText="Logo"> (binary)</cd:BinaryLink></div>
<div id="fail"><cd:PageLink pageURI="tcm:5-99-64" linkText="Gone" textOnFail="true"> (fail)</cd:PageLink></div>
<div id="none"><cd:PageLink pageURI="tcm:5-99-64" linkText="Gone"> (none)</cd:PageLink></div>
</body></html>
