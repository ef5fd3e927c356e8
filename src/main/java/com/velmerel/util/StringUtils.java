package com.velmerel.util;

import com.velmerel.uc.Quote;

public class StringUtils {

    public static final String AUTHOR_SEPARATOR = " @ ";

    /**
     * Splits "text @ author" into its parts, e.g. "Be kind @ Anon" gives "Be kind" and "Anon". A
     * string without " @ " keeps the whole text and a null author.
     */
    public static Quote getQuote(String quoteString) {

        Quote quote = new Quote();

        if (quoteString.contains(AUTHOR_SEPARATOR)) {
            String[] tokens = quoteString.split(AUTHOR_SEPARATOR);
            quote.setText(tokens[0]);
            quote.setAuthor(tokens[1]);
        } else {
            quote.setText(quoteString);
            quote.setAuthor(null);
        }
        return quote;
    }
}
