/*
 * Fills the IPI combo box of Interface_Cadastrar_Produto with a blank first choice, then one
 * "value - description" entry per PRODUTOS_MOD_IPI row, in id order. Any exception is reported in
 * a dialog.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_MOD_IPI_Cadastro {

    protected static void MOD_IPI(){
        try{
            //opcao em branco
            Interface_Cadastrar_Produto.txt_produto_mod_ipi.addItem("");

            // Try-with-resources closes the connection, statement and result set even when a read
            // throws.
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_IPI_VALOR, PRODUTO_MOD_IPI_DESCR from PRODUTOS_MOD_IPI order by PRODUTO_MOD_IPI_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            Interface_Cadastrar_Produto.txt_produto_mod_ipi.addItem(rs.getString(1) + " - " + rs.getString(2));
                        } 
                    }
                }
            }
            
        }catch (Exception e){
            // If the query fails, the blank entry added before it stays in the combo box.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
}
