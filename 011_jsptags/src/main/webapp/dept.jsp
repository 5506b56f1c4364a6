<%@ include file="conn.jspf" %>
<dbjsp:select id="staff" connectionSpec="db" maxRows="10">
  <dbjsp:sql>SELECT NAME FROM EMPLOYEE WHERE DEPT = :dept ORDER BY NAME</dbjsp:sql>
  <dbjsp:parameter name="dept" value='<%= request.getParameter("dept") %>'/>
</dbjsp:select>
<% int rows = ((com.ibm.db.beans.DBSelect) pageContext.getAttribute("staff")).getRowCount();
   for (int r = 1; r <= rows; r++) { %>
<p><dbjsp:getColumn name="staff" row="<%= r %>" colName="NAME"/></p>
<% } %>
