/*
 * Reads typed column values from whichever row the wrapped result set is on, turning each
 * SQLException into a BasicException; moving the cursor is left to the caller.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * DataRead over the current row of a JDBC result set.
 */
public class JDBCDataRead implements DataRead {

    private final ResultSet rs;

    public JDBCDataRead(ResultSet rs) {
        this.rs = rs;
    }

    /**
     * Every getter goes through getObject with a target class, so SQL NULL comes back as null
     * rather than as zero or false.
     */
    private <T> T get(int columnIndex, Class<T> type) throws BasicException {
        try {
            return rs.getObject(columnIndex, type);
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    @Override
    public Integer getInt(int columnIndex) throws BasicException {
        return get(columnIndex, Integer.class);
    }

    @Override
    public String getString(int columnIndex) throws BasicException {
        return get(columnIndex, String.class);
    }

    @Override
    public Double getDouble(int columnIndex) throws BasicException {
        return get(columnIndex, Double.class);
    }

    @Override
    public Boolean getBoolean(int columnIndex) throws BasicException {
        return get(columnIndex, Boolean.class);
    }

    @Override
    public byte[] getBytes(int columnIndex) throws BasicException {
        return get(columnIndex, byte[].class);
    }

    @Override
    public Date getTimestamp(int columnIndex) throws BasicException {
        // A java.sql.Timestamp is returned as is, since it extends Date.
        return get(columnIndex, Timestamp.class);
    }
}
