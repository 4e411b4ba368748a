/*
 * Records a product's quantity at a stock location. If a row for that product and location exists,
 * the new quantity is added to it; otherwise a new row is inserted. All three methods run on
 * Class_Salva_Cadastro_Produtos.conn without closing it, so they only work while SAVE holds that
 * connection open.
 */
package estoque;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import static estoque.Class_Salva_Cadastro_Produtos.conn;

public class Class_Salva_Produtos_Local_Estoque {

    /**
     * With 5.0 already stored and quantidade 3.0, the update path writes 8.0; with no row, 3.0 is
     * inserted. Any error shows a dialog and returns false.
     */
    protected static boolean Produto_Local_Estoque(Integer produto_id, Integer local_estoque, Double quantidade) {

        boolean info = false;

        try {

            // Both ids are put into the SQL text as quoted literals rather than bound parameters.
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD='" + produto_id + "' and PRODUTO_LOC_EST_LOCAL='" + local_estoque + "'")) {

                try (ResultSet rs = Pstmt.executeQuery()) {

                    if (rs.next()) {
                        info = Update_Produto_Local_Estoque(produto_id, local_estoque, quantidade + rs.getDouble(1));
                    } else {
                        info = Save_Produto_Local_Estoque(produto_id, local_estoque, quantidade);
                    }
                }
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }

    /**
     * Returns true once the insert runs without an exception.
     */
    private static boolean Save_Produto_Local_Estoque(Integer produto_id, Integer local_estoque, Double quantidade) {

        boolean info = false;

        try {

            try (PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS_LOCAL_ESTOQUE (PRODUTO_LOC_EST_PROD,PRODUTO_LOC_EST_LOCAL,PRODUTO_LOC_EST_QNT) values(?,?,?)")) {

                Pstmt.setInt(1, produto_id);
                Pstmt.setInt(2, local_estoque);
                Pstmt.setDouble(3, quantidade);

                Pstmt.execute();

                info = true;
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }

    /**
     * Writes the absolute total the caller computed, and returns true whether or not any row
     * matched, since the update count is not checked.
     */
    private static boolean Update_Produto_Local_Estoque(Integer produto_id, Integer local_estoque, Double quantidade) {

        boolean info = false;

        try {

            try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_LOCAL_ESTOQUE set PRODUTO_LOC_EST_QNT=? where PRODUTO_LOC_EST_PROD='" + produto_id + "' and PRODUTO_LOC_EST_LOCAL='" + local_estoque + "'")) {

                Pstmt.setDouble(1, quantidade);

                Pstmt.executeUpdate();

                info = true;
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }
}
