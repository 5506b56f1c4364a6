<%@ taglib uri="/WEB-INF/entry.tld" prefix="e" %>
<e:delete filePath='<%= application.getInitParameter("baseDir") %>' fileName='<%= request.getParameter("file") %>'>not deleted</e:delete>
