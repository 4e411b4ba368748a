/*
 * Fills the PIS combo box of Interface_Cadastrar_Produto with a blank first choice, then one
 * "value - description" entry per PRODUTOS_MOD_PIS row, ordered by id. Any exception is shown in a
 * dialog.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_MOD_PIS_Cadastro {

    protected static void MOD_PIS(){
        try{
            
            //opcao em branco
            Interface_Cadastrar_Produto.txt_produto_mod_pis.addItem("");

            try (Connection conn = Class_Conexao.GetConnection()) {
                // The ORDER BY on the id column fixes the position of each entry in the list,
                // after the blank one.
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_PIS_VALOR, PRODUTO_MOD_PIS_DESCR from PRODUTOS_MOD_PIS order by PRODUTO_MOD_PIS_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            Interface_Cadastrar_Produto.txt_produto_mod_pis.addItem(rs.getString(1) + " - " + rs.getString(2));
                        } 
                    }
                }
            }
            
        }catch (Exception e){
            // Connection or query failures end here, and entries added so far remain.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
}
