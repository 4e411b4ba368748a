/*
 * Fills the mod_cofins field of the product registration screen from PRODUTOS_MOD_COFINS, one
 * entry per row, ordered by id.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_MOD_COFINS_Cadastro {

    protected static void MOD_COFINS() {

        try {
            // The empty entry comes before any database row. Existing items are kept, so repeated
            // calls add duplicates.
            Interface_Cadastrar_Produto.txt_produto_mod_cofins.addItem("");
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_COFINS_VALOR, PRODUTO_MOD_COFINS_DESCR from PRODUTOS_MOD_COFINS order by PRODUTO_MOD_COFINS_ID");
                 ResultSet rs = Pstmt.executeQuery();) {

                while (rs.next()) {
                    // Each entry is the value and description joined by " - "; a null column
                    // becomes the text null.
                    Interface_Cadastrar_Produto.txt_produto_mod_cofins.addItem(rs.getString(1) + " - " + rs.getString(2));
                }
            }
        } catch (Exception e) {
            // Errors are only shown in a dialog, and rows read before the error remain listed.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
