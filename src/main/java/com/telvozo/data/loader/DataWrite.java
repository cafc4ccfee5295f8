package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

/**
 * The parameters of a statement, set by number from 1.
 */
public interface DataWrite {

    void setString(int paramIndex, String sValue) throws BasicException;

    /**
     * Parameter numbers start at 1; the boxed types let null be passed.
     */
    void setInt(int paramIndex, Integer iValue) throws BasicException;

    void setDouble(int paramIndex, Double dValue) throws BasicException;

    void setBytes(int paramIndex, byte[] value) throws BasicException;
}
