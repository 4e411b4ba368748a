/*
 * Writes the quantity shown in each row of the product screen's stock-location table back to
 * PRODUTOS_LOCAL_ESTOQUE. The row's first column holds the record id. It returns true only if
 * every row was saved.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Atualiza_Locais_Estoque {
    
    protected static boolean Update_Local_Estoque() {
        
        boolean info = true;
        
        try {
        
            for (int i = 0; i < Interface_Editar_Produto.Table_Local_Estoque.getRowCount(); i++) {

                String id = String.valueOf(Interface_Editar_Produto.Table_Local_Estoque.getValueAt(i, 0));
                // The quantity in column 2 uses a comma decimal separator, so "12,5" becomes
                // "12.5" and parses to 12.5; text that is not a number throws
                // NumberFormatException.
                Double estoque = Double.parseDouble(String.valueOf(Interface_Editar_Produto.Table_Local_Estoque.getValueAt(i, 2)).replace(",", "."));

                // Each row opens its own connection and runs its own update, so rows saved before
                // a failure stay saved.
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_LOCAL_ESTOQUE set PRODUTO_LOC_EST_QNT=? where PRODUTO_LOC_EST_ID=?")) {

                        Pstmt.setDouble(1, estoque);
                        Pstmt.setString(2, id);
                        Pstmt.executeUpdate();

                    }
                }

            }
        
        } catch (SQLException | NumberFormatException e) {
            // The first error ends the loop, so later rows are not written and the method returns
            // false.
            JOptionPane.showMessageDialog(null, e.toString());
            info = false;
        } 
        
        return info;
        
    }
    
}
