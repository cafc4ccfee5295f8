package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.util.Date;

/**
 * One row of a result, read by column number from 1; SQL NULL reads as null.
 */
public interface DataRead {

    /**
     * Boxed types, so a NULL column comes back as null; unboxing it into an int throws
     * NullPointerException.
     */
    Integer getInt(int columnIndex) throws BasicException;

    String getString(int columnIndex) throws BasicException;

    Double getDouble(int columnIndex) throws BasicException;

    Boolean getBoolean(int columnIndex) throws BasicException;

    byte[] getBytes(int columnIndex) throws BasicException;

    Date getTimestamp(int columnIndex) throws BasicException;
}
