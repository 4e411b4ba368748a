/*
 * Tests the parts stock screen with vehicles and parts made for the run. There are two vehicles
 * with their own plates and brands, and a vehicle with a blank plate that holds one active and one
 * inactive part. Parts are saved through Class_Save_Peca.Save_Estoque and their ids read back by
 * description. One Interface_Estoque_Pecas is built for the whole class, so filter values set by
 * one test stay for the next. Tests therefore set the fields they rely on, and some clear them
 * afterwards. Label tests pull the filled JasperPrint out of each open JasperViewer window. The
 * Interface_Peca tests read back what their save wrote to PRODUTOS.
 */
package pecas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import apoio.Mensagens;
import banco_de_dados.Class_Conexao;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

public class Interface_Estoque_PecasTest {

    // dois veiculos de teste (placas e marcas proprias), cada um com suas pecas
    private static final String PLACA_A = "H5A" + (System.currentTimeMillis() % 9000 + 1000);
    /**
     * millis % 9000 + 1000 always gives a four-digit suffix from 1000 to 9999; for example, 12345
     * % 9000 = 3345, which becomes 4345. The letters "A" and "B" keep the two plates apart even
     * when the suffixes are equal.
     */
    private static final String PLACA_B = "H5B" + (System.currentTimeMillis() % 9000 + 1000);
    // veiculo salvo sem placa (campo em branco na nova sucata), com uma peca ativa e uma inativa
    private static final String MARCA_C = "H5 MARCA C" + (System.currentTimeMillis() % 9000 + 1000);
    /**
     * Filled once by Criar_Veiculos and compared as Integer with the values read from column 0.
     */
    private static Integer sucata_a, peca_a1, peca_a2, peca_b1, peca_c1, peca_c2;

    @BeforeClass
    public static void Criar_Veiculos() throws Exception {
        Mensagens.Iniciar();
        sucata_a = Sucata(PLACA_A, "H5 MARCA " + PLACA_A);
        Integer sucata_b = Sucata(PLACA_B, "H5 MARCA " + PLACA_B);
        peca_a1 = Peca(sucata_a, "H5 FAROL " + PLACA_A, 150.5);
        peca_a2 = Peca(sucata_a, "H5 PORTA " + PLACA_A, 300.0);
        peca_b1 = Peca(sucata_b, "H5 FAROL " + PLACA_B, 99.9);
        // A blank plate stands for a vehicle saved without one.
        Integer sucata_c = Sucata("", MARCA_C);
        peca_c1 = Peca(sucata_c, "H5 PARACHOQUE " + MARCA_C, 80.0);
        peca_c2 = Peca(sucata_c, "H5 CAPO " + MARCA_C, 120.0);
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Deactivated directly in the database after creation, so only a search limited to
            // inactive parts should list it.
            conn.createStatement().execute("update PRODUTOS set PRODUTO_ATIVO='N' where PRODUTO_ID=" + peca_c2);
        }
        // The screen is built once here, and every test uses its static controls.
        SwingUtilities.invokeAndWait(() -> new Interface_Estoque_Pecas());
    }

    /**
     * Inserts a vehicle with fixed NF-e number, model and year 2011, a chassis of "CHASSI" plus
     * the plate, and returns the new SUCATA_ID. The year and chassis are later expected on the
     * labels.
     */
    private static Integer Sucata(String placa, String marca) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("insert into SUCATAS (SUCATA_NUMERO_NFE, SUCATA_MARCA, SUCATA_MODELO, SUCATA_PLACA, SUCATA_CHASSI, SUCATA_ANO) values (?,?,?,?,?,?) returning SUCATA_ID")) {
            Pstmt.setInt(1, 555);
            Pstmt.setString(2, marca);
            Pstmt.setString(3, "H5 MODELO");
            Pstmt.setString(4, placa);
            Pstmt.setString(5, "CHASSI" + placa);
            Pstmt.setInt(6, 2011);
            try (ResultSet rs = Pstmt.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    // cada peca nasce pela mesma gravacao da peca nova do formulario, na categoria "H5 CATEGORIA"
    private static Integer Peca(Integer sucata, String descricao, Double valor) throws Exception {
        // The "B" + sucata argument comes back as PRODUTO_LOCALIZACAO and on the labels, and "H5
        // CATEGORIA" comes back as PRODUTO_SUCATA_PAI.
        assertTrue(Class_Save_Peca.Save_Estoque(sucata, descricao, "H5 CATEGORIA", new JComboBox<>(), new JComboBox<>(), "87089990", "", 10.0, valor, "B" + sucata, ""));
        // Save_Estoque returns only a boolean, so the newest id with this description is taken as
        // the new part.
        return Valor_Int("select max(PRODUTO_ID) from PRODUTOS where PRODUTO_DESCRICAO='" + descricao + "'");
    }

    private static Integer Valor_Int(String sql) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection(); ResultSet rs = conn.createStatement().executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Copies one column of every table row so that a whole column can be compared with an expected
     * list.
     */
    private static List<Object> Coluna(int coluna) {
        List<Object> valores = new ArrayList<>();
        for (int i = 0; i < Interface_Estoque_Pecas.Table.getRowCount(); i++) {
            valores.add(Interface_Estoque_Pecas.Table.getValueAt(i, coluna));
        }
        return valores;
    }

    // a placa (digitada com traco) e a marca escolhida no combo trazem so as pecas daquele veiculo
    @Test
    public void pesquisaPorPlacaEPorMarcaTrazSoAsPecasDoVeiculo() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The plate is typed with a dash, for example "H5A-4345", and must still find the
            // stored plate.
            Interface_Estoque_Pecas.txt_placa.setText(PLACA_A.substring(0, 3) + "-" + PLACA_A.substring(3));
            Interface_Estoque_Pecas.btn_pesquisar.doClick();
        });
        assertEquals(List.of(peca_a1, peca_a2), Coluna(0));
        SwingUtilities.invokeAndWait(() -> {
            Interface_Estoque_Pecas.txt_placa.setText("");
            Interface_Estoque_Pecas.txt_marca.setSelectedItem("H5 MARCA " + PLACA_A);
            Interface_Estoque_Pecas.btn_pesquisar.doClick();
            // The combo goes back to index 0 so that later searches are not limited to this brand.
            Interface_Estoque_Pecas.txt_marca.setSelectedIndex(0);
        });
        assertEquals(List.of(peca_a1, peca_a2), Coluna(0));
    }

    // o veiculo sem placa aparece com a placa em branco; com "somente inativas" a descricao traz a
    // peca inativa
    @Test
    public void veiculoSemPlacaEPecaInativaPelaDescricaoAparecemNaLista() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Interface_Estoque_Pecas.txt_marca.setSelectedItem(MARCA_C);
            Interface_Estoque_Pecas.btn_pesquisar.doClick();
            Interface_Estoque_Pecas.txt_marca.setSelectedIndex(0);
        });
        // Without the inactive filter only the active part is listed.
        assertEquals(List.of(peca_c1), Coluna(0));
        // Column 3 shows the plate, which is blank for this vehicle.
        assertEquals(List.of(""), Coluna(3));
        SwingUtilities.invokeAndWait(() -> {
            Interface_Estoque_Pecas.txt_descricao.setText("H5 CAPO " + MARCA_C);
            Interface_Estoque_Pecas.check_inativo.setSelected(true);
            Interface_Estoque_Pecas.btn_pesquisar.doClick();
            Interface_Estoque_Pecas.txt_descricao.setText("");
            Interface_Estoque_Pecas.check_inativo.setSelected(false);
        });
        // With the inactive filter on, the description search finds the deactivated part.
        assertEquals(List.of(peca_c2), Coluna(0));
    }

    // as etiquetas da linha escolhida, nos dois modelos, abrem com os dados dessa peca e do veiculo
    @Test
    public void etiquetasDaLinhaEscolhidaTrazemOsDadosDaPeca() throws Exception {
        // Both label models run through the same checks and differ only in the report name.
        for (int modelo = 1; modelo <= 2; modelo++) {
            // A local copy that the lambda can capture, since the loop variable changes.
            boolean modelo_1 = modelo == 1;
            SwingUtilities.invokeAndWait(() -> {
                Interface_Estoque_Pecas.txt_placa.setText(PLACA_A);
                Interface_Estoque_Pecas.btn_pesquisar.doClick();
                // The first row is part a1, as the plate search in the first test lists a1 before
                // a2. The "PORTA" check confirms that only this row was printed.
                Interface_Estoque_Pecas.Table.setRowSelectionInterval(0, 0);
                (modelo_1 ? Interface_Estoque_Pecas.rb_modelo_1 : Interface_Estoque_Pecas.rb_modelo_2).setSelected(true);
                Interface_Estoque_Pecas.btn_etiquetas.doClick();
            });
            String textos = "";
            // Viewers are found among all windows and disposed after reading, so each pass reads
            // only the windows it opened.
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperViewer && w.isShowing()) {
                    textos += Textos((JasperViewer) w);
                    w.dispose();
                }
            }
            // The sale value 150.5 is printed as "150,50", and the location "B" + sucata_a must
            // also appear.
            for (String esperado : new String[]{"H5 FAROL " + PLACA_A, PLACA_A, "CHASSI" + PLACA_A, "H5 MARCA " + PLACA_A, "2011", "B" + sucata_a, "150,50", String.valueOf(peca_a1)}) {
                assertTrue("modelo " + modelo + ": " + esperado + " em " + textos, textos.contains(esperado));
            }
            // The report name is the first text returned by Textos, and it tells the two models
            // apart.
            assertTrue(textos, textos.startsWith(modelo_1 ? "etiquetas_cdv|" : "etiquetas_cdv_1|") && !textos.contains("PORTA"));
        }
    }

    // uma peca escolhida que sai do banco antes da impressao nao impede as etiquetas das outras
    @Test
    public void etiquetasSaemMesmoComUmaPecaQueSaiuDoBanco() throws Exception {
        // An extra part on the same vehicle as b1; it is listed and selected, then deleted before
        // printing.
        Integer sumida = Peca(Valor_Int("select PRODUTO_SUCATA_ID from PRODUTOS where PRODUTO_ID=" + peca_b1), "H5 SUMIDA " + PLACA_B, 5.0);
        SwingUtilities.invokeAndWait(() -> {
            Interface_Estoque_Pecas.txt_placa.setText(PLACA_B);
            Interface_Estoque_Pecas.btn_pesquisar.doClick();
            // Selects every row, including the one about to be removed.
            Interface_Estoque_Pecas.Table.selectAll();
        });
        try (Connection conn = Class_Conexao.GetConnection()) {
            conn.createStatement().execute("delete from PRODUTOS where PRODUTO_ID=" + sumida);
        }
        SwingUtilities.invokeAndWait(() -> Interface_Estoque_Pecas.btn_etiquetas.doClick());
        String textos = "";
        for (Window w : Window.getWindows()) {
            if (w instanceof JasperViewer && w.isShowing()) {
                textos += Textos((JasperViewer) w);
                w.dispose();
            }
        }
        // The label of the remaining part must still be printed.
        assertTrue(textos, textos.contains("H5 FAROL " + PLACA_B));
    }

    // o relatorio preenchido que a janela do JasperViewer mostra
    private static String Textos(JasperViewer janela) throws Exception {
        // Reads, by reflection, the viewer field of JasperViewer and then the viewerContext field
        // of JRViewer to reach the JasperPrint shown. It returns the print name, then the text of
        // each element on the first page, each followed by "|".
        Field viewer = JasperViewer.class.getDeclaredField("viewer");
        viewer.setAccessible(true);
        Object jrviewer = viewer.get(janela);
        Field contexto = net.sf.jasperreports.swing.JRViewer.class.getDeclaredField("viewerContext");
        contexto.setAccessible(true);
        JasperPrint print = ((net.sf.jasperreports.swing.JRViewerController) contexto.get(jrviewer)).getJasperPrint();
        String textos = print.getName() + "|";
        for (JRPrintElement e : print.getPages().get(0).getElements()) {
            if (e instanceof JRPrintText) {
                textos += ((JRPrintText) e).getFullText() + "|";
            }
        }
        return textos;
    }

    // a peca editada no formulario grava os campos na sua linha e volta a lista com a descricao nova
    @Test
    public void pecaEditadaGravaALinhaEApareceNaLista() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Interface_Estoque_Pecas.txt_placa.setText(PLACA_A);
            // Opened with false on an existing part; this test's assertions show that the save
            // updates the row of peca_a2.
            new Interface_Peca(peca_a2, false, PLACA_A);
            Interface_Peca.txt_peca_descricao.setText("H5 PORTA EDITADA " + PLACA_A);
            // "45678" is stored as 456.78, with the last two digits as cents.
            Interface_Peca.txt_peca_valor_venda.setText("45678");
            Interface_Peca.txt_peca_cst.setSelectedIndex(1);
            Interface_Peca.check_peca_ativo.setSelected(true);
            Interface_Peca.btn_salvar.doClick();
        });
        try (Connection conn = Class_Conexao.GetConnection();
                ResultSet rs = conn.createStatement().executeQuery("select PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA, PRODUTO_CST, PRODUTO_SUCATA_PAI, PRODUTO_LOCALIZACAO from PRODUTOS where PRODUTO_ID=" + peca_a2)) {
            rs.next();
            assertEquals("H5 PORTA EDITADA " + PLACA_A, rs.getString(1));
            assertEquals(456.78, rs.getDouble(2), 0.001);
            assertEquals(1, rs.getInt(3));
            // The category given when the part was created is still in PRODUTO_SUCATA_PAI after
            // the edit.
            assertEquals("H5 CATEGORIA", rs.getString(4));
            assertEquals("B" + sucata_a, rs.getString(5));
        }
        // The list, searched with PLACA_A set above, must show the new description after the save.
        assertTrue(Coluna(1).contains("H5 PORTA EDITADA " + PLACA_A));
    }

    // a peca nova fica no veiculo da linha escolhida, com estoque 1 no local 0, e aparece na lista
    @Test
    public void pecaNovaTemEstoqueUmNoLocalZero() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Interface_Estoque_Pecas.txt_placa.setText(PLACA_B);
            // Opened with true on part b1, the save adds a new part rather than changing b1; only
            // the description is typed.
            new Interface_Peca(peca_b1, true, PLACA_B);
            Interface_Peca.txt_peca_descricao.setText("H5 RETROVISOR " + PLACA_B);
            Interface_Peca.btn_salvar.doClick();
        });
        Integer nova = Valor_Int("select PRODUTO_ID from PRODUTOS where PRODUTO_DESCRICAO='H5 RETROVISOR " + PLACA_B + "'");
        // The new part must belong to the same vehicle as b1.
        assertEquals(Valor_Int("select PRODUTO_SUCATA_ID from PRODUTOS where PRODUTO_ID=" + peca_b1), Valor_Int("select PRODUTO_SUCATA_ID from PRODUTOS where PRODUTO_ID=" + nova));
        assertEquals(1, (int) Valor_Int("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID=" + nova));
        // The new part starts with stock 1, both in PRODUTOS and in location 0.
        assertEquals(1, (int) Valor_Int("select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_LOCAL=0 and PRODUTO_LOC_EST_PROD=" + nova));
        assertTrue(Coluna(0).contains(nova));
    }
}
