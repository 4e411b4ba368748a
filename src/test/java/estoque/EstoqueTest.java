/*
 * Tests the stock search screen against rows it creates for the run. Before all tests it inserts
 * one regular product, one fixed-asset product and one raw material, all tagged with MARCA. After
 * all tests it deletes them by that tag. @Before builds a new Interface_Estoque for each test, and
 * Buscar drives its static controls on the event thread, reading ids from column 0. Because the
 * tag is unique, searches on it can be checked against exact lists even when the database holds
 * other products.
 */
package estoque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tela de estoque: busca de produtos (com e sem imobilizados), materias-primas, Novo e Editar.
 */
public class EstoqueTest {

    /**
     * The millisecond suffix makes the tag differ between runs. It goes into codes, barcodes and
     * descriptions, and into the brand column that Limpar deletes by.
     */
    private static final String MARCA = "EST4" + System.currentTimeMillis();
    private static String id_normal;
    private static String id_imob;

    @BeforeClass
    public static void Preparar() throws Exception {
        apoio.Mensagens.Iniciar();
        // "N" and "S" fill PRODUTO_ATIVO_IMOBILIZADO and also prefix the code, barcode and
        // description. For example, the codes are "CN" + MARCA and "CS" + MARCA, so each lookup
        // can hit only one product.
        id_normal = Produto("N");
        id_imob = Produto("S");
        // The raw material is active, and its description "MATERIA " + MARCA is what
        // Materias_Primas searches for and Limpar deletes.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS_MAT_PRIMA (PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE, PRODUTO_MP_ATIVO) values (?, ?, ?, 2, 'S')")) {
            Pstmt.setString(1, "MP" + MARCA);
            Pstmt.setString(2, "MPB" + MARCA);
            Pstmt.setString(3, "MATERIA " + MARCA);
            Pstmt.execute();
        }
    }

    private static String Produto(String imob) throws Exception {
        // "returning PRODUTO_ID" makes the insert yield a result set, hence executeQuery and a
        // single rs.next().
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS (PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_MARCA, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_ATIVO, PRODUTO_ATIVO_IMOBILIZADO) values (?, ?, ?, ?, 5, 9.9, 'S', ?) returning PRODUTO_ID")) {
            Pstmt.setString(1, "C" + imob + MARCA);
            Pstmt.setString(2, "B" + imob + MARCA);
            Pstmt.setString(3, "PRODUTO " + imob + " " + MARCA);
            Pstmt.setString(4, MARCA);
            Pstmt.setString(5, imob);
            try (ResultSet rs = Pstmt.executeQuery()) {
                rs.next();
                return rs.getString(1);
            }
        }
    }

    @AfterClass
    public static void Limpar() throws Exception {
        // Products are removed by brand, and the raw material by its description.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p1 = conn.prepareStatement("delete from PRODUTOS where PRODUTO_MARCA=?"); PreparedStatement p2 = conn.prepareStatement("delete from PRODUTOS_MAT_PRIMA where PRODUTO_MP_DESCRICAO=?")) {
            p1.setString(1, MARCA);
            p1.execute();
            p2.setString(1, "MATERIA " + MARCA);
            p2.execute();
        }
    }

    @Before
    public void Abrir() throws Exception {
        // Each test starts from a newly built screen.
        SwingUtilities.invokeAndWait(() -> new Interface_Estoque());
    }

    // Digita a busca, escolhe imobilizados e clica Buscar; devolve os ids listados.
    private static List<String> Buscar(String texto, boolean imob) throws Exception {
        // Filled inside the event-thread block; invokeAndWait has finished before the list is
        // returned, so it is complete.
        List<String> ids = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            Interface_Estoque.txt_busca.setText(texto);
            Interface_Estoque.check_imobilizados.setSelected(imob);
            Interface_Estoque.btn_buscar.doClick();
            for (int i = 0; i < Interface_Estoque.Table_Estoque.getRowCount(); i++) {
                ids.add(String.valueOf(Interface_Estoque.Table_Estoque.getValueAt(i, 0)));
            }
        });
        return ids;
    }

    @Test
    public void Descricao_Com_E_Sem_Imobilizados() throws Exception {
        // A lower-case search must still match the upper-case tag, and the fixed-asset checkbox
        // decides which of the two products is listed.
        assertEquals(List.of(id_normal), Buscar(MARCA.toLowerCase(), false));
        assertEquals(List.of(id_imob), Buscar(MARCA.toLowerCase(), true));
    }

    @Test
    public void Codigo_Barras_E_Id() throws Exception {
        // The code, the barcode and the id must each find only the fixed-asset product. The text
        // is passed as the assertion message so a failure names the lookup.
        for (String texto : new String[]{"CS" + MARCA, "BS" + MARCA, id_imob}) {
            assertEquals(texto, List.of(id_imob), Buscar(texto, true));
        }
    }

    @Test
    public void Busca_Em_Branco_Segue_Imobilizados() throws Exception {
        // A blank search can list products of other runs, so only membership is checked, not the
        // whole list.
        List<String> imob = Buscar("", true);
        assertTrue(imob.contains(id_imob) && !imob.contains(id_normal));
        List<String> normal = Buscar("", false);
        assertTrue(normal.contains(id_normal) && !normal.contains(id_imob));
    }

    @Test
    public void Materias_Primas() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // After switching to raw materials, column 1 holds the raw-material code and Editar is
            // disabled.
            Interface_Estoque.rb_materia_prima.doClick();
            Interface_Estoque.txt_busca.setText("materia " + MARCA);
            Interface_Estoque.btn_buscar.doClick();
            assertEquals(1, Interface_Estoque.Table_Estoque.getRowCount());
            assertEquals("MP" + MARCA, Interface_Estoque.Table_Estoque.getValueAt(0, 1));
            assertTrue(!Interface_Estoque.btn_editar.isEnabled());
        });
    }

    @Test
    public void Novo_E_Editar_Abrem_As_Telas() throws Exception {
        // This search leaves the regular product in row 0, ready to be selected for editing.
        Buscar(MARCA, false);
        SwingUtilities.invokeAndWait(() -> {
            // The main window supplies the desktop into which Novo and Editar add their internal
            // frames.
            new Interface_Principal();
            Interface_Estoque.btn_novo.doClick();
            Interface_Estoque.Table_Estoque.setRowSelectionInterval(0, 0);
            Interface_Estoque.btn_editar.doClick();
            List<Class<?>> telas = new ArrayList<>();
            for (javax.swing.JInternalFrame tela : Interface_Principal.desktop.getAllFrames()) {
                telas.add(tela.getClass());
            }
            // Both screens must be open on the desktop at once, and the edit screen must show the
            // selected product's id.
            assertTrue(telas.contains(Interface_Editar_Produto.class) && telas.contains(Interface_Cadastrar_Produto.class));
            assertEquals(id_normal, Interface_Editar_Produto.txt_produto_id.getText());
        });
    }
}
