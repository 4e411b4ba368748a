/*
 * Populates the mod_icms_st field of the product registration screen from PRODUTOS_MOD_ICMSST, one
 * value - description entry per row, ordered by id.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_MOD_ICMS_ST_Cadastro {

    protected static void MOD_ICMS_ST() {

        try {
            // The blank entry sits before every database row. Nothing removes earlier items, so
            // repeated calls duplicate the list.
            Interface_Cadastrar_Produto.txt_produto_mod_icms_st.addItem("");
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_ICMSST_VALOR, PRODUTO_MOD_ICMSST_DESCR from PRODUTOS_MOD_ICMSST order by PRODUTO_MOD_ICMSST_ID");
                 ResultSet rs = Pstmt.executeQuery();) {

                while (rs.next()) {
                    // The value and description are joined by " - ", for example 5 - V; a null
                    // column shows as the text null.
                    Interface_Cadastrar_Produto.txt_produto_mod_icms_st.addItem(rs.getString(1) + " - " + rs.getString(2));
                }
            }
        } catch (Exception e) {
            // Failures only raise a dialog, so the caller cannot tell that the list was left
            // partial or empty.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
