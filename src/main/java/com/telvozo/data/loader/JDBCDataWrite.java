/*
 * Sets statement parameters by number from 1 on a wrapped prepared statement, turning each
 * SQLException into a BasicException.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * DataWrite over the parameters of a JDBC prepared statement.
 */
public class JDBCDataWrite implements DataWrite {

    private final PreparedStatement ps;

    /**
     * This class neither executes nor closes the statement.
     */
    public JDBCDataWrite(PreparedStatement ps) {
        this.ps = ps;
    }

    /**
     * Every setter goes through setObject, so the driver chooses the SQL type from the Java class
     * of the value.
     */
    private void set(int paramIndex, Object value) throws BasicException {
        try {
            ps.setObject(paramIndex, value);
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    @Override
    public void setString(int paramIndex, String sValue) throws BasicException {
        set(paramIndex, sValue);
    }

    @Override
    public void setInt(int paramIndex, Integer iValue) throws BasicException {
        set(paramIndex, iValue);
    }

    @Override
    public void setDouble(int paramIndex, Double dValue) throws BasicException {
        set(paramIndex, dValue);
    }

    @Override
    public void setBytes(int paramIndex, byte[] value) throws BasicException {
        set(paramIndex, value);
    }
}
