/*
 * Fills the raw-material table of the product edit screen from one join query. Each consumption
 * record of the given product is matched to its raw material, giving a row with the material id,
 * its description and the consumed quantity. Rows are replaced rather than merged, and errors
 * surface only as a dialog.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Plugins;

/**
 * Lists the raw materials a product consumes, with the quantity used, into the edit screen's
 * own Table_Materias_Primas table (Table_Fornecedores is emptied right after by
 * Class_Busca_Dados_Produto.Fornecedores).
 */
public class Class_Busca_Materias_Primas_Consumo {
    protected static void MATERIAS_PRIMAS(String id) {
        try {
            DefaultTableModel table = (DefaultTableModel) Interface_Editar_Produto.Table_Materias_Primas.getModel();
            // Clearing first means that a failure partway leaves only the rows added before it.
            table.setNumRows(0);
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                // Because this is an inner join, any consumption record whose raw material has no
                // row in PRODUTOS_MAT_PRIMA is left out.
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_DESCRICAO, PRODUTO_CONS_MAT_QNT from PRODUTOS_CONSUMO_MATERIA inner join PRODUTOS_MAT_PRIMA on PRODUTOS_CONSUMO_MATERIA.PRODUTO_CONS_MAT_MP = PRODUTOS_MAT_PRIMA.PRODUTO_MP_ID where PRODUTO_CONS_MAT_PROD=?")) {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) { 
                        while (rs.next()) {                                                    
                            // With CASAS_DECIMAIS_QNT at 2 the pattern is "%.02f", so 3 prints as
                            // 3.00, with the separator following the default locale.
                            table.addRow(new Object[] {rs.getString(1), rs.getString(2), String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", rs.getDouble(3))});
                        }
                    }
                }
            }
        } catch(Exception exception) {
            JOptionPane.showMessageDialog(null, exception.toString());
        }
    }
}
