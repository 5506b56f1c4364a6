<%@ include file="conn.jspf" %>
<dbjsp:batch connectionSpec="db" singleTransaction="true">
  <dbjsp:select id="first">
    <dbjsp:sql>SELECT ID FROM FINAL TABLE (INSERT INTO EMPLOYEE (ID, NAME, DEPT) VALUES (:id, :name, :dept))</dbjsp:sql>
    <dbjsp:parameter name="id" value='<%= request.getParameter("id") %>'/>
    <dbjsp:parameter name="name" value='<%= request.getParameter("name") %>'/>
    <dbjsp:parameter name="dept" value="NEW"/>
  </dbjsp:select>
  <dbjsp:select id="second">
    <dbjsp:sql>SELECT ID FROM FINAL TABLE (INSERT INTO EMPLOYEE (ID, NAME, DEPT) VALUES (:id, :name, :dept))</dbjsp:sql>
    <dbjsp:parameter name="id" value='<%= request.getParameter("id2") %>'/>
    <dbjsp:parameter name="name" value='<%= request.getParameter("name2") %>'/>
    <dbjsp:parameter name="dept" value="NEW"/>
  </dbjsp:select>
</dbjsp:batch>
hired <dbjsp:getColumn name="first" colName="ID"/> and <dbjsp:getColumn name="second" colName="ID"/>
