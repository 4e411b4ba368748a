package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Plugins;

/**
 * Fills the stock-location table of the product edit screen with every location linked to the
 * given product. Each row holds the link id, a "location id - name" label and the quantity, which
 * Class_Atualiza_Locais_Estoque reads back from column 2.
 */
public class Class_Busca_Locais_Estoque {
    protected static void LOCAIS_ESTOQUE(String id) {
        try {
            DefaultTableModel table = (DefaultTableModel) Interface_Editar_Produto.Table_Local_Estoque.getModel();
            // Clearing first keeps rows from an earlier product from mixing with this one.
            table.setNumRows(0);

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_LOC_EST_ID, LOCAL_EST_ID, LOCAL_EST_RAZAO, PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE inner join LOCAL_ESTOQUE on PRODUTOS_LOCAL_ESTOQUE.PRODUTO_LOC_EST_LOCAL = LOCAL_ESTOQUE.LOCAL_EST_ID where PRODUTO_LOC_EST_PROD=?")) {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) { 
                        while (rs.next()) {                            
                            // The quantity is formatted like the lots, e.g. "%.03f" gives 12.5 as "12,500".
                            table.addRow(new Object[] {rs.getString(1), rs.getString(2) + " - " + rs.getString(3), String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", rs.getDouble(4))});
                        }
                    }
                }
            }
            
            // With more than one location, the single stock field is disabled and taken out of
            // focus; with zero or one it is left as it was, never re-enabled here.
            if(table.getRowCount() > 1) {
                Interface_Editar_Produto.txt_produto_estoque.setEnabled(false);
                Interface_Editar_Produto.txt_produto_estoque.setFocusable(false);
            }
            
        } catch(Exception exception) {
            // Any failure, SQL or cast, is shown in a dialog and the table keeps whatever rows
            // were added before it.
            JOptionPane.showMessageDialog(null, exception.toString());
        }
    }
}
