package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A database connection and the statements run on it; every value is passed as a parameter.
 */
public class Session {

    /**
     * Builds one object from the current row.
     */
    public interface RowReader<T> {

        T read(DataRead dr) throws BasicException;
    }

    /**
     * Fills the parameters of a statement.
     */
    public interface ParamWriter {

        void write(PreparedStatement ps) throws SQLException, BasicException;
    }

    protected final Connection connection;

    public Session(Connection connection) {
        this.connection = connection;
    }

    public <T> List<T> list(String sql, RowReader<T> reader, Object... params) throws BasicException {
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // A java.util.Date goes in as a Timestamp so its time of day reaches the database.
                ps.setObject(i + 1, params[i] instanceof Date ? new Timestamp(((Date) params[i]).getTime()) : params[i]);
            }
            List<T> result = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                // One reader wraps the result set for every row, so a RowReader must read its
                // values inside read().
                DataRead dr = new JDBCDataRead(rs);
                while (rs.next()) {
                    result.add(reader.read(dr));
                }
            }
            return result;
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    /**
     * @return the first row, or null when there is none
     */
    public <T> T find(String sql, RowReader<T> reader, Object... params) throws BasicException {
        List<T> result = list(sql, reader, params);
        // Reads every row and keeps the first, so the query should match at most one.
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Runs an insert and returns the key that the database generated for it.
     */
    public int insert(String sql, ParamWriter writer) throws BasicException {
        // RETURN_GENERATED_KEYS is what makes getGeneratedKeys below return the new key.
        try (PreparedStatement ps = connection.prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS)) {
            writer.write(ps);
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                // Expects one generated key; with none, getInt throws an SQLException, wrapped
                // below.
                rs.next();
                return rs.getInt(1);
            }
        } catch (SQLException e) {
            throw new BasicException(e);
        }
    }

    /**
     * Runs the statements of a class-path SQL script, separated by semicolons.
     */
    public void runScript(String resource) throws BasicException {
        // A missing resource gives a null stream, and readAllBytes then throws
        // NullPointerException rather than BasicException.
        try (InputStream in = Session.class.getResourceAsStream(resource); Statement st = connection.createStatement()) {
            // Every semicolon ends a statement, including one inside quotes; blank pieces, such as
            // after the last one, are skipped.
            for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                if (!sql.isBlank()) {
                    st.execute(sql);
                }
            }
        } catch (IOException | SQLException e) {
            throw new BasicException(e);
        }
    }
}
