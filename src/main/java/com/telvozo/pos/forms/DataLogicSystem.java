package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.Session;

import java.sql.Connection;

/**
 * The users of the till, read from the database.
 */
public class DataLogicSystem extends Session {

    public DataLogicSystem(Connection connection) {
        super(connection);
    }

    /**
     * @return the user, or null when there is none with that id
     */
    public AppUser getPeopleById(int id) throws BasicException {
        // null for an unknown id; the role stays a string.
        return find("SELECT ID, NAME, ROLE FROM PEOPLE WHERE ID = ?", dr -> new AppUser(dr.getInt(1), dr.getString(2), dr.getString(3)), id);
    }
}
