<%@ taglib uri="/WEB-INF/entry.tld" prefix="e" %>
<% String base = application.getInitParameter("baseDir") + "/"; %>
<e:rename sourceName='<%= base + request.getParameter("from") %>' targetName='<%= base + request.getParameter("to") %>'>not renamed</e:rename>
