<jsp:useBean id="data" class="com.ibm.entry.yourco.login.DataBean" scope="session"/>
<jsp:useBean id="yourcoStock" class="com.ibm.entry.yourco.stock.StockBean" scope="session"/>
<jsp:setProperty name="data" property="*"/>
<pre>
<%= data %>
 stockQuote: <jsp:getProperty name="yourcoStock" property="stockQuote"/>
 stockChange: <jsp:getProperty name="yourcoStock" property="stockChange"/>
 stockNumerator: <jsp:getProperty name="yourcoStock" property="stockNumerator"/>
 stockDenominator: <jsp:getProperty name="yourcoStock" property="stockDenominator"/>
 stockChangeNumerator: <jsp:getProperty name="yourcoStock" property="stockChangeNumerator"/>
</pre>
