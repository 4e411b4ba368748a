/*
 * Loads PRODUTOS_MOD_ICMS rows, ordered by id, into the mod_icms field of the product edit screen
 * as value - description entries.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_MOD_ICMS {

    protected static void MOD_ICMS() {

        try {
            // This blank entry is always added first, even if the query then fails. Earlier items
            // are not removed, so each call appends again.
            Interface_Editar_Produto.txt_produto_mod_icms.addItem("");
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_ICMS_VALOR, PRODUTO_MOD_ICMS_DESCR from PRODUTOS_MOD_ICMS order by PRODUTO_MOD_ICMS_ID");
                 ResultSet rs = Pstmt.executeQuery();) {

                while (rs.next()) {
                    // For example, value 0 with description Y becomes 0 - Y; a null value prints
                    // as null.
                    Interface_Editar_Produto.txt_produto_mod_icms.addItem(rs.getString(1) + " - " + rs.getString(2));
                }
            }
        } catch (Exception e) {
            // Any exception ends the loading and appears in a dialog, with no retry.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

}
