/*
 * Looks up a single product from the text in the product field of Interface_SybeNex, with
 * Class_Filtro_Direto_Produtos choosing the query. On a hit it rewrites that field as ID and
 * description and returns true.
 */
package sybenex;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Busca_Direta_Produto {
    
    public static boolean Buscar_Produto(){
        boolean info = false;
        try {
            String sql = Class_Filtro_Direto_Produtos.Filtro_Direto_Produtos(Interface_SybeNex.txt_produto_id.getText().trim());
            
            // The filter query is built before this check, so its database probes have already run
            // even for blank input, but blank still returns false.
            if (Interface_SybeNex.txt_produto_id.getText().trim().isEmpty()) {
                return false;
            } else if (sql == null) {
                return info;
            } else {
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // Only the first row is used; for example, ID 15 with description CANETA
                        // puts "15 - CANETA" into the field.
                        if (rs.next()) {
                            Interface_SybeNex.txt_produto_id.setText(rs.getString("PRODUTO_ID") + " - " + rs.getString("PRODUTO_DESCRICAO"));
                            info = true;
                        }
                    }
                }
            }
           }

        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
    }
    
}
