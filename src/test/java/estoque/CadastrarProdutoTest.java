/*
 * Drives the product registration screen against a live database through its static fields on the
 * event thread. It checks both the rows written and the messages the Mensagens watcher captures.
 * Each test gets a fresh screen and an empty message list, and a barcode built from the current
 * time keeps its rows apart. The tests cover a full save with a photo, a save without a unit,
 * filling the screen from a known barcode or code, and finding a supplier whose name holds another
 * supplier's id.
 */
package estoque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import apoio.Mensagens;
import banco_de_dados.Class_Conexao;

import static estoque.Interface_Cadastrar_Produto.*;

public class CadastrarProdutoTest {

    /**
     * A new value for each test, since JUnit 4 builds a fresh instance for every test method.
     */
    private final String barras = "29" + System.currentTimeMillis();

    @Before
    public void abrirTela() throws Exception {
        Mensagens.Iniciar();
        Mensagens.mensagens.clear();
        // The screen is built on the event thread, and its fields are reached through the static
        // import.
        SwingUtilities.invokeAndWait(() -> new Interface_Cadastrar_Produto());
    }

    /**
     * Runs a query with one bound parameter and returns the open result set; callers close the
     * connection around it.
     */
    private static ResultSet Consulta(Connection conn, String sql, Object valor) throws Exception {
        PreparedStatement Pstmt = conn.prepareStatement(sql);
        Pstmt.setObject(1, valor);
        return Pstmt.executeQuery();
    }

    // os campos da tela, como o usuario os digita, chegam a PRODUTOS, PRODUTOS_FORNECEDOR e ao local 0
    @Test
    public void salvarGravaProdutoFornecedorEEstoqueDoLocalZero() throws Exception {
        // A 40x30 PNG in a temp file gives Mostrar_Imagem a real image, so the save is expected to
        // store photo bytes.
        File foto = File.createTempFile("foto", ".png");
        ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", foto);
        SwingUtilities.invokeAndWait(() -> {
            txt_produto_barras.setText(barras);
            txt_produto_descricao.setText("TESTE CADASTRO " + barras);
            txt_produto_unidade.setSelectedItem("UN");
            combo_grupo.setSelectedItem("AUTOPECAS");
            combo_subgrupo.setSelectedItem("PECAS USADAS");
            // The fields take digits with implied decimals: 2500 is expected as stock 2.5, 1250 as
            // real value 12.5 and 1200 as unit cost 12.0.
            txt_produto_quantidade.setText("2500");
            txt_produto_custo_atual.setText("1250");
            txt_produto_custo_unitario.setText("1200");
            txt_fornecedor_id.setText("1");
            Mostrar_Imagem(foto.getPath());
            // Messages shown during the click open modal dialogs that pump events. The watcher's
            // invokeAndWait can therefore still run and close them, letting doClick return.
            btn_salvar.doClick();
        });
        assertTrue(Mensagens.mensagens.toString(), Mensagens.mensagens.contains("Produto cadastrado com sucesso!"));
        try (Connection conn = Class_Conexao.GetConnection()) {
            ResultSet rs = Consulta(conn, "select * from PRODUTOS where PRODUTO_BARRAS=?", barras);
            assertTrue(rs.next());
            int id = rs.getInt("PRODUTO_ID");
            // The unit UN, group AUTOPECAS and subgroup PECAS USADAS are expected to map to ids 3,
            // 2 and 3 in the database used.
            assertEquals(3, rs.getInt("PRODUTO_UND"));
            assertEquals(2, rs.getInt("PRODUTO_GRUPO"));
            assertEquals(3, rs.getInt("PRODUTO_SUBGRUPO"));
            assertEquals(2.5, rs.getDouble("PRODUTO_ESTOQUE"), 0.0001);
            assertEquals(12.5, rs.getDouble("PRODUTO_V_REAL"), 0.0001);
            assertEquals("T", rs.getString("PRODUTO_TIPO_PRODUCAO"));
            assertNotNull(rs.getBytes("PRODUTO_FOTO"));
            rs = Consulta(conn, "select PROD_FORN_FORNECEDOR, PROD_FORN_V_UNI, PROD_FORN_QNT from PRODUTOS_FORNECEDOR where PROD_FORN_PRODUTO=?", id);
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            assertEquals(12.0, rs.getDouble(2), 0.0001);
            assertEquals(2.5, rs.getDouble(3), 0.0001);
            // The same quantity of 2.5 is expected in stock location 0.
            rs = Consulta(conn, "select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_LOCAL=0 and PRODUTO_LOC_EST_PROD=?", id);
            assertTrue(rs.next());
            assertEquals(2.5, rs.getDouble(1), 0.0001);
        }
        // An empty barcode field shows that the screen was reset after the save.
        assertEquals("", txt_produto_barras.getText());
    }

    // sem unidade o SAVED mostra o erro, o SAVE devolve false e a tela diz que nao cadastrou
    @Test
    public void semUnidadeMostraOErroENaoGravaLinha() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            txt_produto_barras.setText(barras);
            txt_produto_descricao.setText("TESTE SEM UNIDADE " + barras);
            btn_salvar.doClick();
        });
        // The NumberFormatException text must be the first message, and the failure notice must
        // also appear.
        assertTrue(Mensagens.mensagens.toString(), Mensagens.mensagens.get(0).contains("NumberFormatException"));
        assertTrue(Mensagens.mensagens.contains("O produto não foi cadastrado!"));
        try (Connection conn = Class_Conexao.GetConnection();
                ResultSet rs = Consulta(conn, "select PRODUTO_ID from PRODUTOS where PRODUTO_BARRAS=?", barras)) {
            assertFalse(rs.next());
        }
    }

    // Enter no codigo de barras, ou no codigo (com aspas), de um produto gravado enche a tela com ele;
    // um produto sem grupo depois dele limpa o grupo e o subgrupo
    @Test
    public void codigoDeBarrasConhecidoEncheATela() throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS (PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_UND, PRODUTO_GRUPO, PRODUTO_SUBGRUPO, PRODUTO_VAL_VENDA, PRODUTO_ESTOQUE, PRODUTO_NCM, PRODUTO_CEST, PRODUTO_INF_ADD) values (?,?,?,3,1,1,19.9,4,'','','')")) {
            // The apostrophe in the code checks that a lookup by code works with a quote in the
            // value.
            Pstmt.setString(1, "C'" + barras);
            Pstmt.setString(2, barras);
            Pstmt.setString(3, "TESTE BUSCA BARRAS " + barras);
            Pstmt.execute();
            // Consulta runs this insert as a query because it returns PRODUTO_ID; this row has no
            // group or subgroup.
            Consulta(conn, "insert into PRODUTOS (PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_UND) values (?, 'TESTE SEM GRUPO', 3) returning PRODUTO_ID", barras + "1");
        }
        SwingUtilities.invokeAndWait(() -> {
            txt_produto_barras.setText(barras);
            txt_produto_barras.postActionEvent();
        });
        assertEquals("TESTE BUSCA BARRAS " + barras, txt_produto_descricao.getText());
        assertEquals("C'" + barras, txt_produto_codigo.getText());
        assertEquals("3", txt_produto_unidade_id.getText());
        // Group and subgroup id 1 are expected to show as GERAL and DIVERSOS, and the sale price
        // 19.9 as "19,90".
        assertEquals("GERAL", combo_grupo.getSelectedItem());
        assertEquals("19,90", txt_produto_valor_venda.getText());
        assertEquals("DIVERSOS", combo_subgrupo.getSelectedItem());
        SwingUtilities.invokeAndWait(() -> {
            // Clearing the description first proves that Enter in the code field reloads the
            // product.
            txt_produto_descricao.setText("");
            txt_produto_codigo.postActionEvent();
        });
        assertEquals("TESTE BUSCA BARRAS " + barras, txt_produto_descricao.getText());
        SwingUtilities.invokeAndWait(() -> {
            txt_produto_barras.setText(barras + "1");
            txt_produto_barras.postActionEvent();
        });
        assertEquals("TESTE SEM GRUPO", txt_produto_descricao.getText());
        // Loading a product without a group must clear the ids and the combo left by the previous
        // product.
        assertEquals("", txt_produto_grupo_id.getText() + txt_produto_subgrupo_id.getText());
        assertEquals("", combo_grupo.getSelectedItem());
        // No message may appear during the whole test, so any dialog raised by these lookups fails
        // it.
        assertEquals(Mensagens.mensagens.toString(), 0, Mensagens.mensagens.size());
    }

    // um nome com o id de outro fornecedor e achado pelo nome, nas duas buscas de fornecedor
    @Test
    public void fornecedorComNumeroNoNomeAchadoPeloNome() throws Exception {
        String insert = "insert into FORNECEDORES (FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CIDADE, FORNECEDOR_ATIVO) values (?, '', 1, 'S') returning FORNECEDOR_ID";
        // Digits become X so the base name holds no number; the first supplier's id is then
        // appended to form the second supplier's name.
        String nome = "LOJA TESTE " + barras.replaceAll("[0-9]", "X");
        int id;
        try (Connection conn = Class_Conexao.GetConnection()) {
            ResultSet rs = Consulta(conn, insert, nome);
            rs.next();
            nome = nome + " " + rs.getInt(1);
            rs = Consulta(conn, insert, nome);
            rs.next();
            id = rs.getInt(1);
        }
        // Both supplier filters must return only the second supplier, not the one whose id appears
        // in the searched text.
        for (Function<String, String> filtro : List.<Function<String, String>>of(Class_Filtro_Fornecedor_Produto::Filtro_Fornecedores, Class_Filtro_Fornecedores::Filtro_Fornecedores)) {
            try (Connection conn = Class_Conexao.GetConnection(); ResultSet rs = conn.prepareStatement(filtro.apply(nome)).executeQuery()) {
                assertTrue(rs.next());
                assertEquals(id, rs.getInt("FORNECEDOR_ID"));
                assertFalse(rs.next());
            }
        }
    }
}
