package examples;

import java.net.URL;

import proxy.soap.urn_xmethods_delayed_quotesProxy;

/**
 * Calls the delayed quote service. Arguments: router URL (e.g. http://127.0.0.1:8081/soap/servlet/rpcrouter), symbol.
 */
public class QuoteExample {
    public static void main(String[] args) throws Exception {
        urn_xmethods_delayed_quotesProxy proxy = new urn_xmethods_delayed_quotesProxy();
        proxy.setEndPoint(new URL(args[0]));
        System.out.println(args[1] + ": " + proxy.getQuote(args[1]));
    }
}
