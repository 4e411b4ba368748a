/*
 * Maps a CFOP string to its PRODUTOS_CFOP id by matching only its first four characters. It
 * returns 0 when no row matches or any error occurs.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_Salva_Produtos_Retorna_CFOP_ID {
    
    public static Integer RETURN_CFOP_ID(String value) {
        Integer info = 0;
        try  (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CFOP_ID from PRODUTOS_CFOP where PRODUTO_CFOP_VALOR=?");) {
            // A null value, or one shorter than four characters, throws here; the catch shows a
            // dialog and 0 is returned.
            Pstmt.setString(1, value.substring(0, 4));
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    info = rs.getInt(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return (info);
    }
    
}
