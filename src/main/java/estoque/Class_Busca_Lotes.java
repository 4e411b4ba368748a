/*
 * Loads every lot of one product into the edit screen's lot table. Each PRODUTOS_LOTES record
 * becomes one row with its id, lot number, due date as dd/MM/yyyy and quantity. The table is
 * emptied first and then filled from a single query bound to the product id, and any failure ends
 * in a message dialog.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Plugins;

public class Class_Busca_Lotes {
    protected static void LOTES(String id) {
        try {
            SimpleDateFormat df= new SimpleDateFormat("dd/MM/yyyy");
            DefaultTableModel table = (DefaultTableModel) Interface_Editar_Produto.Table_Lote.getModel();
            // Because the rows are cleared before the query, an error midway leaves only the rows
            // added so far.
            table.setNumRows(0);
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_LOTE_ID, PRODUTO_LOTE_NUM, PRODUTO_LOTE_VENC, PRODUTO_LOTE_QNT from PRODUTOS_LOTES where PRODUTO_LOTE_PROD=?")) {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) { 
                        while (rs.next()) {                                                    
                            // The precision comes from the plugin setting, so with 3 the pattern
                            // is "%.03f" and 12.5 prints as 12.500, with the separator following
                            // the default locale.
                            table.addRow(new Object[] {rs.getString(1), rs.getString(2), df.format(rs.getDate(3)), String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", rs.getDouble(4))});
                        }
                    }
                }
            }
        } catch(Exception exception) {
            JOptionPane.showMessageDialog(null, exception.toString());
        }
    }
}
