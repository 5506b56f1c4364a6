<jsp:useBean id="bulletin" class="com.ibm.entry.sessionBeans.BulletinBean" scope="session"/>
<jsp:useBean id="entertainment" class="com.ibm.entry.sessionBeans.EntertainmentBean" scope="session"/>
<jsp:useBean id="event" class="com.ibm.entry.sessionBeans.EventBean" scope="session"/>
<jsp:useBean id="news" class="com.ibm.entry.sessionBeans.NewsBean" scope="session"/>
<jsp:useBean id="sports" class="com.ibm.entry.sessionBeans.SportsBean" scope="session"/>
<jsp:useBean id="stock" class="com.ibm.entry.sessionBeans.StockBean" scope="session"/>
<jsp:useBean id="weather" class="com.ibm.entry.sessionBeans.WeatherBean" scope="session"/>
<% if (request.getParameter("reset") != null) {
     bulletin.reset(); entertainment.reset(); event.reset(); news.reset(); sports.reset(); stock.reset(); weather.reset();
   } %>
<jsp:setProperty name="bulletin" property="*"/>
<jsp:setProperty name="entertainment" property="*"/>
<jsp:setProperty name="event" property="*"/>
<jsp:setProperty name="news" property="*"/>
<jsp:setProperty name="sports" property="*"/>
<jsp:setProperty name="stock" property="*"/>
<jsp:setProperty name="weather" property="*"/>
<pre>
<%= bulletin %>
<%= entertainment %>
<%= event %>
<%= news %>
<%= sports %>
<%= stock %>
<%= weather %>
</pre>
