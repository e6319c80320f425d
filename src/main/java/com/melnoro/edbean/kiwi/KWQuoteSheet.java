package com.melnoro.edbean.kiwi;

import com.melnoro.edbean.KiwiBaseObject;

/**
 * Holds an array of KWQuote objects, returned and stored by reference with no copy.
 */
public class KWQuoteSheet extends KiwiBaseObject {

    public KWQuote[] quotes;

    public final KWQuote[] getQuotes() {
        return this.quotes;
    }

    public final void setQuotes(KWQuote[] quotes) {
        this.quotes = quotes;
    }
}
