/*
 * Fills the CST combo box of the product registration screen. It adds a blank first choice, then
 * one "value - description" item for each PRODUTOS_CST row in id order.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_CST_Cadastro {
    protected static void CST() {
        try {
            // The combo box is never cleared here, so repeated calls append the blank entry and
            // the full list again.
            Interface_Cadastrar_Produto.txt_produto_cst.addItem("");
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CST_VALOR, PRODUTO_CST_DESCR from PRODUTOS_CST order by PRODUTO_CST_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {                         
                        while (rs.next()) {                                                    
                            Interface_Cadastrar_Produto.txt_produto_cst.addItem(rs.getString(1) + " - " + rs.getString(2));
                        }
                    }
                }
            }
        } catch(Exception exception) {
            // A failed connection or query leaves just the blank entry or a partial list, and
            // shows the exception text.
            JOptionPane.showMessageDialog(null, exception.toString());
        }
    }
}
