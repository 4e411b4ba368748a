/*
 * Refills the brand and model combo boxes of Interface_Nova_Sucata with the distinct values
 * already stored in SUCATAS, upper-cased and led by a blank entry. Both methods write the static
 * fields directly and follow the same steps: clear, add the blank entry, query, then append.
 */
package pecas;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Add_CheckBox_Marca_Model {

    protected static void Marca() {
        try {
            // The box is cleared before the query runs, so if the query fails it holds only the
            // blank entry and an error dialog is shown.
            Interface_Nova_Sucata.txt_sucata_marca.removeAllItems();
            Interface_Nova_Sucata.txt_sucata_marca.addItem("");
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select distinct(SUCATA_MARCA) from SUCATAS order by SUCATA_MARCA");
                    ResultSet rs = Pstmt.executeQuery();
            ) {
                while (rs.next()) {
                    // Upper-casing happens after the SQL ordering, so the list follows the
                    // database sort of the stored text, not of the displayed upper-case text.
                    Interface_Nova_Sucata.txt_sucata_marca.addItem(rs.getString(1).toUpperCase());
                }
            }
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
        }
    }

    protected static void Modelo() {
        try {
            Interface_Nova_Sucata.txt_sucata_modelo.removeAllItems();
            Interface_Nova_Sucata.txt_sucata_modelo.addItem("");
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select distinct(SUCATA_MODELO) from SUCATAS order by SUCATA_MODELO");
                    ResultSet rs = Pstmt.executeQuery();
            ) {
                while (rs.next()) {
                    Interface_Nova_Sucata.txt_sucata_modelo.addItem(rs.getString(1).toUpperCase());
                }
            }
        } catch (SQLException ex) {

            JOptionPane.showMessageDialog(null, ex.toString());
        }
    }
}
