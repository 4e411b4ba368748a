/*
 * Fills the two ICMS rate combo boxes on the product editing screen with every rate value from
 * PRODUTOS_ALIQUOTAS, in ascending id order.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_Aliquotas {

    protected static void ALIQUOTAS() {
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement(
                    "select PRODUTO_ALIQ_VALOR from PRODUTOS_ALIQUOTAS order by PRODUTO_ALIQ_ID")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // The same value is added to both lists, so they hold identical items in
                        // the same order.
                        Interface_Editar_Produto.txt_produto_aliq_icms.addItem(rs.getString(1));                        
                        Interface_Editar_Produto.txt_produto_aliq_icms_st.addItem(rs.getString(1));
                    }

                }
            }
        } catch (Exception e) {
            // A failure is only reported in a dialog, and any items added before it stay in the
            // combo boxes.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
}
