package com.telvozo.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The display formats of the screens and tickets, in French.
 */
public class Formats {

    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.FRANCE);

    /**
     * French symbols and a trailing €: 12.5 shows as "12,50 €".
     */
    public static final Formats CURRENCY = new Formats(new DecimalFormat("0.00 €", SYMBOLS));
    public static final Formats INT = new Formats(new DecimalFormat("0", SYMBOLS));
    /**
     * At least one decimal: 3 shows as "3,0", 2.456 as "2,46".
     */
    public static final Formats DOUBLE = new Formats(new DecimalFormat("0.0#", SYMBOLS));
    /**
     * The % multiplies by 100: 0.1 shows as "10%", 0.125 as "12,5%".
     */
    public static final Formats PERCENT = new Formats(new DecimalFormat("0.##%", SYMBOLS));
    /**
     * SimpleDateFormat and DecimalFormat are not thread-safe, and these instances are shared.
     */
    public static final Formats DATE = new Formats(new SimpleDateFormat("dd/MM/yyyy"));

    private final Format m_format;

    private Formats(Format format) {
        m_format = format;
    }

    /**
     * Formats any Number (a Date for DATE); null gives an empty string.
     */
    public String formatValue(Object value) {
        return value == null ? "" : m_format.format(value);
    }
}
