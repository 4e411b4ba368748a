/*
 * Fills the CFOP combo box of the product edit screen. It starts with a blank entry, then adds one
 * "value - description" item for each PRODUTOS_CFOP row in id order.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_CFOP {
    protected static void CFOP() {
        try {
            // Nothing is removed beforehand, so each call appends the blank entry and the whole
            // list again.
            Interface_Editar_Produto.txt_produto_cfop.addItem("");
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CFOP_VALOR, PRODUTO_CFOP_DESCR from PRODUTOS_CFOP order by PRODUTO_CFOP_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {                         
                        while (rs.next()) {                                                    
                            Interface_Editar_Produto.txt_produto_cfop.addItem(rs.getString(1) + " - " + rs.getString(2));
                        }
                    }
                }
            }
        } catch(Exception exception) {
            // On a failure the blank entry and any items already added stay in the combo box.
            JOptionPane.showMessageDialog(null, exception.toString());
        }
    }
}
