<%@ taglib uri="/WEB-INF/entry.tld" prefix="e" %>
<% String file = request.getParameter("file"); %>
<e:link fref='<%= application.getInitParameter("baseDir") + "/" + file %>'><%= file %></e:link>
