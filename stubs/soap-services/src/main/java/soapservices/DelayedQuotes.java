// Stand-in for the outside delayed stock quote service (urn:xmethods-delayed-quotes): the quote is
// worked out from the symbol, not a market price.
package soapservices;

public class DelayedQuotes {
    public float getQuote(String symbol) {
        return (Math.abs(symbol.trim().toUpperCase().hashCode()) % 20000) / 100f;
    }
}
