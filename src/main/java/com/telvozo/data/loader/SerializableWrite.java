/*
 * Lets an object set its own values as statement parameters.
 */
package com.telvozo.data.loader;

import com.telvozo.basic.BasicException;

public interface SerializableWrite {

    void writeValues(DataWrite dp) throws BasicException;
}
