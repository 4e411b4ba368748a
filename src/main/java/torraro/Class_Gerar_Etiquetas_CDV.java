/*
 * Prints or previews scrap vehicle part labels for a list of product ids. Each id is loaded by a
 * join of PRODUTOS and SUCATAS into a data-set row and added to a shared static Vector. That
 * Vector is then wrapped in Class_Etiquetas_CDV_Fields and filled into one of two compiled Jasper
 * label layouts. A setting decides whether the result opens in a viewer or goes straight to the
 * printer.
 */
package torraro;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

import variaveis.Class_Variaveis_Estoque;

public class Class_Gerar_Etiquetas_CDV {

    /**
     * Shared by every call and cleared at the start of each one, so it holds only the current
     * run's rows.
     */
    private static final Vector<Class_Etiquetas_CDV_Data_Set> vector = new Vector<>();

    /**
     * model_1 and model_2 choose the layout file. If both are true, model_1 wins.
     */
    public static void Imprimir_Etiquetas(List<Integer> pecas, boolean model_1, boolean model_2) {

        try {

            vector.clear();

            // The relative path resolves against the process working directory. The report
            // receives its absolute path as the "Logo" parameter.
            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();

            map.put("Logo", logoFile.getAbsolutePath());

            // Ids are queried one at a time in list order, so labels come out in the order of
            // pecas. A duplicate id produces a duplicate label.
            for (Integer id : pecas) {

                // Data returns null for an id with no matching product or sucata row; that id
                // gets no label.
                Class_Etiquetas_CDV_Data_Set dados = Data(id);
                if (dados != null) {
                    vector.add(dados);
                }

            }

            JRDataSource dataSource = new Class_Etiquetas_CDV_Fields(vector);

            JasperPrint rel = null;

            if (model_1) {

                // FB_RELATORIOS gives the report base directory. This layout is
                // etiquetas_cdv.jasper, and model_2 uses etiquetas_cdv_1.jasper.
                rel = JasperFillManager.fillReport(Class_Variaveis_Estoque.FB_RELATORIOS + "/Etiquetas/etiquetas_cdv.jasper", map, dataSource);

            } else if (model_2) {

                rel = JasperFillManager.fillReport(Class_Variaveis_Estoque.FB_RELATORIOS + "/Etiquetas/etiquetas_cdv_1.jasper", map, dataSource);

            }

            // Only "N" opens the preview. Any other value prints directly.
            if (Class_Variaveis_Estoque.IMPRIME_DIRETO_ETIQUETA.equals("N")) {

                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer jrviewer = new JasperViewer(rel, false);
                jrviewer.setVisible(true);
                jrviewer.toFront();

            } else {

                // Pages are zero-based, so a three-page print sends pages 0 to 2. The false
                // argument skips the print dialog.
                int finalPag = rel.getPages().size() - 1;
                JasperPrintManager.printPages(rel, 0, finalPag, false);

            }

        } catch (Exception e) {

            // Any failure while filling, previewing or printing is shown in a dialog and the
            // method returns normally.
            javax.swing.JOptionPane.showMessageDialog(null, e.toString());

        }

    }

    /**
     * Returns one row for the product, or null when no product joined to a sucata matches. It also
     * returns null after a SQL error, which it has already reported in a dialog.
     */
    private static Class_Etiquetas_CDV_Data_Set Data(Integer produto_id) {

        Class_Etiquetas_CDV_Data_Set c = null;

        try {

            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select SUCATA_ID, SUCATA_NUMERO_NFE, SUCATA_MARCA, SUCATA_MODELO, SUCATA_PLACA, SUCATA_CHASSI, "
                        + "SUCATA_ANO, PRODUTO_DESCRICAO, PRODUTO_ID, PRODUTO_VAL_VENDA, PRODUTO_LOCALIZACAO from PRODUTOS inner join SUCATAS on PRODUTOS.PRODUTO_SUCATA_ID = SUCATAS.SUCATA_ID where PRODUTOS.PRODUTO_ID='" + produto_id + "'")) {

                    try (ResultSet rs = Pstmt.executeQuery()) {

                        // Only the first matching row is used. Numeric columns that are NULL
                        // become 0 through getInt and getDouble.
                        if (rs.next()) {

                            c = new Class_Etiquetas_CDV_Data_Set(rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getInt(7), rs.getString(8), rs.getInt(9), rs.getDouble(10), rs.getString(11));

                        }

                    }

                }

            }

        } catch (SQLException e) {

            javax.swing.JOptionPane.showMessageDialog(null, e.toString());

        }

        return c;

    }

}
