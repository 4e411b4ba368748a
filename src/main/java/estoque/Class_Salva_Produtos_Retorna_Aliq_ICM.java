/*
 * Looks up the PRODUTOS_ALIQUOTAS id whose PRODUTO_ALIQ_VALOR is 'FF' and returns it. When no row
 * matches, or the query fails after its error is shown in a dialog, the result is 0.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_Salva_Produtos_Retorna_Aliq_ICM {

    protected static Integer RETURN_ALIQ_ICMS() {
        Integer info = 0;
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ALIQ_ID from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_VALOR='FF'"); ResultSet rs = Pstmt.executeQuery();) {
            if (rs.next()) {
                info = rs.getInt(1);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return (info);
    }

}
