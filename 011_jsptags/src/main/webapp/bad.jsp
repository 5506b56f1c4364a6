<%@ include file="conn.jspf" %>
<dbjsp:select id="bad" connectionSpec="db">
  <dbjsp:sql>SELECT NAME FROM NO_SUCH_TABLE</dbjsp:sql>
</dbjsp:select>
