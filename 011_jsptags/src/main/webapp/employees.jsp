<%@ include file="conn.jspf" %>
<dbjsp:select id="all" connectionSpec="db" nullToken="-">
  <dbjsp:sql>SELECT ID, NAME, DEPT, NOTE FROM EMPLOYEE ORDER BY ID</dbjsp:sql>
</dbjsp:select>
<table>
<% int rows = ((com.ibm.db.beans.DBSelect) pageContext.getAttribute("all")).getRowCount();
   for (int r = 1; r <= rows; r++) { %>
<tr><td><dbjsp:getColumn name="all" row="<%= r %>" index="1"/></td><td><dbjsp:getColumn name="all" row="<%= r %>" colName="NAME"/></td><td><dbjsp:getColumn name="all" row="<%= r %>" colName="DEPT"/></td><td><dbjsp:getColumn name="all" row="<%= r %>" colName="NOTE" nullToken="<i>none</i>"/></td><td><dbjsp:getColumn name="all" row="<%= r %>" index="4"/></td></tr>
<% } %>
</table>
