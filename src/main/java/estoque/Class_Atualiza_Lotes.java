/*
 * Saves the rows of the product screen's lot table to PRODUTOS_LOTES, returning true only if every
 * row succeeds. A row with a blank id is inserted as a new lot for the product in txt_produto_id.
 * Any other row updates the existing lot with that id. Each row uses its own connection, and the
 * first error stops the loop.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

public class Class_Atualiza_Lotes {
    
    protected static boolean Update_Lote() {
        
        boolean info = true;
        
        try {
            
            // One formatter is shared by every row, so all due dates must use the day.month.year
            // pattern.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

            for (int i = 0; i < Interface_Editar_Produto.Table_Lote.getRowCount(); i++) {

                String id = String.valueOf(Interface_Editar_Produto.Table_Lote.getValueAt(i, 0));
                String numero = String.valueOf(Interface_Editar_Produto.Table_Lote.getValueAt(i, 1));
                // Slashes become dots, so a day/month/year date typed with slashes still matches
                // the dd.MM.yyyy pattern.
                String vencimento = String.valueOf(Interface_Editar_Produto.Table_Lote.getValueAt(i, 2)).replace("/", ".");
                // The quantity in column 3 uses a comma decimal separator, for example "3,25"
                // becomes 3.25.
                Double estoque = Double.parseDouble(String.valueOf(Interface_Editar_Produto.Table_Lote.getValueAt(i, 3)).replace(",", "."));

                // A blank or whitespace-only id marks a lot that has no database record yet.
                if (id.trim().isEmpty()) {

                    try (Connection conn = Class_Conexao.GetConnection()) {

                        try (PreparedStatement Pstmt = conn.prepareStatement("insert INTO PRODUTOS_LOTES (PRODUTO_LOTE_PROD,PRODUTO_LOTE_NUM,PRODUTO_LOTE_VENC,PRODUTO_LOTE_QNT) values(?,?,?,?)")) {

                            // The product id text must parse as an int, or NumberFormatException
                            // ends the whole save.
                            Pstmt.setInt(1, Integer.parseInt(Interface_Editar_Produto.txt_produto_id.getText()));
                            Pstmt.setString(2, numero);
                            Pstmt.setDate(3, new java.sql.Date(df.parse(vencimento).getTime()));
                            Pstmt.setDouble(4, estoque);
                            Pstmt.execute();

                        }
                    }

                } else {

                    if (!id.trim().isEmpty()) {

                        try (Connection conn = Class_Conexao.GetConnection()) {

                            try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_LOTES set PRODUTO_LOTE_NUM=?, PRODUTO_LOTE_VENC=?, PRODUTO_LOTE_QNT=? where PRODUTO_LOTE_ID=?")) {

                                Pstmt.setString(1, numero);
                                Pstmt.setDate(2, new java.sql.Date(df.parse(vencimento).getTime()));
                                Pstmt.setDouble(3, estoque);
                                // The existing lot is matched by the id from column 0, and its
                                // product link is left unchanged.
                                Pstmt.setString(4, id);
                                Pstmt.executeUpdate();

                            }
                        }

                    }

                }

            }
        
        } catch (NumberFormatException | SQLException | ParseException  e) {
            // Inserts and updates made before the failing row stay in the database, and the
            // remaining rows are skipped.
            JOptionPane.showMessageDialog(null, e.toString());
            info = false;
        }
        
        return info;
    }
    
}
