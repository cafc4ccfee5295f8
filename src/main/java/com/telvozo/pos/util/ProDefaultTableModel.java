package com.telvozo.pos.util;

import javax.swing.table.DefaultTableModel;

/**
 * A table model whose cells cannot be edited.
 */
public class ProDefaultTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean isCellEditable(int row, int column) {
        // Read-only for every row and column. Changes must be made in code through setValueAt.
        return false;
    }
}
