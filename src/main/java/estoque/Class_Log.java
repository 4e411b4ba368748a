/*
 * Records which columns of one PRODUTOS row change when the product update runs. Log reads every
 * column of the row into old_data and then calls Class_Atualizar_Inf_Produto.Update_Produto. On
 * success it reads the row again into new_data and compares the two lists position by position. It
 * then inserts one text entry describing all changed columns into PRODUTOS_ALTER_ESTOQUE, together
 * with the current user id. The two lists are static and shared between calls, and each call
 * clears them before filling them.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

import variaveis.Class_Variaveis_Estoque;

public class Class_Log {

    /**
     * Each entry has the form COLUMN;value, one per PRODUTOS column, in the order the catalog
     * query returned the columns before the update.
     */
    private static final List<String> old_data = new ArrayList<>();
    /**
     * Same format as old_data, filled after a successful update; entries are matched to old_data
     * by index, not by column name.
     */
    private static final List<String> new_data = new ArrayList<>();

    /**
     * Returns the result of Update_Produto, or false after an SQLException is shown in a dialog.
     * An exception in the log insert therefore yields false even though the update already ran.
     */
    protected static boolean Log(Integer produto_id) {
        try {
            old_data.clear();
            new_data.clear();
            // Lists the column names of PRODUTOS from the database system catalog; each name then
            // drives one single-column select on the product row.
            final String sql_campos = "select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$RELATION_NAME='PRODUTOS'";
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement(sql_campos, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT); ResultSet rs = Pstmt.executeQuery();) {

                while (rs.next()) {
                    final String sql_pega_valor = "select " + rs.getString(1) + " from PRODUTOS where PRODUTO_ID='" + produto_id + "'";
                    try (PreparedStatement Pstm = conn.prepareStatement(sql_pega_valor); ResultSet res = Pstm.executeQuery()) {
                        if (res.next()) {
                            // Semicolons are removed from the value and null becomes empty, so the
                            // first ';' in an entry always separates the name from the value.
                            old_data.add(rs.getString(1) + ";" + StringUtils.defaultString(res.getString(1), "").replace(";", ""));
                        }
                    }
                }
            }

            // The before-snapshot is complete at this point. The after-snapshot and the log are
            // taken only when this returns true; otherwise both lists keep their contents until
            // the next call clears them.
            final boolean info = Class_Atualizar_Inf_Produto.Update_Produto();

            if (info) {
                try (Connection conn = Class_Conexao.GetConnection();
                     PreparedStatement Pstmt = conn.prepareStatement(sql_campos, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT); ResultSet rs = Pstmt.executeQuery();) {

                    while (rs.next()) {
                        final String sql_pega_valor = "select " + rs.getString(1) + " from PRODUTOS where PRODUTO_ID='" + produto_id + "'";
                        try (PreparedStatement Pstm = conn.prepareStatement(sql_pega_valor); ResultSet res = Pstm.executeQuery()) {
                            if (res.next()) {
                                new_data.add(rs.getString(1) + ";" + StringUtils.defaultString(res.getString(1), "").replace(";", ""));
                            }
                        }
                    }
                }

                String TEXT = "";
                for (int i = 0; i < new_data.size(); i++) {
                    // se for != pega o nome da coluna e valor anterior , valor posterior
                    if (!old_data.get(i).equals(new_data.get(i))) {
                        // trim removes any padding on the catalog name before the comparison;
                        // changes to PRODUTO_DATA_ALTER are never logged.
                        String col = old_data.get(i).substring(0, old_data.get(i).indexOf(";")).trim();
                        if (!col.equals("PRODUTO_DATA_ALTER")) {
                            if (TEXT.trim().isEmpty()) {
                                // For the entries PRECO;10 and PRECO;12 this gives COLUNA (PRECO);
                                // ALTERADO VALOR (10) PARA (12). Later changes are appended, each
                                // on a new line.
                                TEXT = "COLUNA (" + col.trim() + "); ALTERADO VALOR (" + old_data.get(i).substring(old_data.get(i).indexOf(";") + 1, old_data.get(i).length()) + ") PARA (" + new_data.get(i).substring(new_data.get(i).indexOf(";") + 1, new_data.get(i).length()) + ")";
                            } else {
                                TEXT += "\nCOLUNA (" + col.trim() + "); ALTERADO VALOR (" + old_data.get(i).substring(old_data.get(i).indexOf(";") + 1, old_data.get(i).length()) + ") PARA (" + new_data.get(i).substring(new_data.get(i).indexOf(";") + 1, new_data.get(i).length()) + ")";
                            }
                        }
                    }
                }
                System.out.println("TEXT " + TEXT);
                // No row is inserted when no column other than PRODUTO_DATA_ALTER changed.
                if (!TEXT.trim().isEmpty()) {
                    try (Connection conn = Class_Conexao.GetConnection();
                         PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS_ALTER_ESTOQUE(PROD_ALTER_ESTOQUE_PROD,PROD_ALTER_ESTOQUE_USER,PROD_ALTER_ESTOQUE_TEXT) values(?,?,?)")) {
                        /* INSERE AS ALTERACOES NO PRODUTO */
                        Pstmt.setInt(1, produto_id);
                        // The user id is read from shared static state at the moment of the
                        // insert.
                        Pstmt.setInt(2, Class_Variaveis_Estoque.USER_ID);
                        Pstmt.setString(3, TEXT);
                        Pstmt.execute();
                    }
                }
                old_data.clear();
                new_data.clear();
            }
            return info;
        } catch (SQLException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return false;
    }

}
