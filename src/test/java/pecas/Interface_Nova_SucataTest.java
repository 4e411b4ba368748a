/*
 * Drives the new-scrap screen against the real database: each test fills the static form fields on
 * the Swing event thread, clicks Save, then checks the written rows through count and max queries
 * run by Numero. Salvar is shared by the first two tests and takes a Runnable that picks the parts
 * before the click. A time-based plate lets each run find its own SUCATAS row. The last test
 * checks the supplier filter alone.
 */
package pecas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apoio.Mensagens;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Salvar da tela de nova sucata: veiculo em SUCATAS, compra em COMPRAS e pecas em PRODUTOS com as
 * suas linhas em COMPRAS_PRODUTOS.
 */
public class Interface_Nova_SucataTest {

    /**
     * Salvar asserts on the last entry of Mensagens.mensagens, so the message capture is started
     * once before any test.
     */
    @BeforeClass
    public static void Iniciar() throws Exception {
        Mensagens.Iniciar();
    }

    /**
     * Returns the first column of the first row as an int, binding parameters in order from index
     * 1; the query must yield a row, which count and max always do, and a SQL NULL such as max
     * over no rows comes back from getInt as 0.
     */
    private static int Numero(String sql, Object... valores) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                Pstmt.setObject(i + 1, valores[i]);
            }
            try (ResultSet rs = Pstmt.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    // preenche a tela como o usuario, clica em Salvar e devolve o SUCATA_ID gravado com a placa
    private static int Salvar(Runnable escolha) throws Exception {
        // For example a remainder of 12345 gives H612345, typed as H61-2345, while the lookup
        // below searches H612345 without the dash.
        String placa = "H6" + System.nanoTime() % 100000;
        // invokeAndWait keeps the form work on the event thread and holds the test until the click
        // has run, so the assertions see the finished save.
        SwingUtilities.invokeAndWait(() -> {
            new Interface_Nova_Sucata();
            Interface_Nova_Sucata.txt_sucata_chave.setText("35240158734126000170550010000043211739182644");
            Interface_Nova_Sucata.txt_sucata_numero_nfe.setText("4321");
            Interface_Nova_Sucata.txt_sucata_valor.setText("875000");
            Interface_Nova_Sucata.txt_sucata_marca.setSelectedItem("Marca Teste H6");
            Interface_Nova_Sucata.txt_sucata_modelo.setSelectedItem("Modelo Teste H6");
            Interface_Nova_Sucata.txt_sucata_placa.setText(placa.substring(0, 3) + "-" + placa.substring(3));
            Interface_Nova_Sucata.txt_sucata_ano.setText("2011");
            escolha.run();
            Interface_Nova_Sucata.btn_salvar.doClick();
        });
        // The failure message prints every captured message; the last must report the scrap saved
        // with its purchase, and an empty plate field is expected afterwards.
        assertTrue(Mensagens.mensagens.toString(), Mensagens.mensagens.get(Mensagens.mensagens.size() - 1).contains("salva com a compra"));
        assertEquals("", Interface_Nova_Sucata.txt_sucata_placa.getText());
        // The brand typed in mixed case is matched in upper case here.
        return Numero("select SUCATA_ID from SUCATAS where SUCATA_PLACA = ? and SUCATA_MARCA = 'MARCA TESTE H6' and SUCATA_ANO = 2011", placa);
    }

    @Test
    public void salvarGravaVeiculoCompraEUmaPecaPorCategoriaESubcategoriaComALinhaDaCompra() throws Exception {
        int sucata = Salvar(() -> Interface_Nova_Sucata.rb_todas.setSelected(true));
        String juncao = " from PECAS_CATEGORIAS inner join PECAS_SUBCATEGORIAS on PECAS_CATEGORIAS.PECA_CATEGORIA_ID = PECAS_SUBCATEGORIAS.PECA_CATEGORIA_ID";
        // With every part chosen, one product is expected per category that has subcategories plus
        // one per category-subcategory pair; for example 3 such categories with 10 subcategories
        // give 13.
        int esperadas = Numero("select count(distinct PECAS_CATEGORIAS.PECA_CATEGORIA_ID)" + juncao) + Numero("select count(*)" + juncao);
        // An empty catalogue would let the equality below pass with zero rows.
        assertTrue(esperadas > 0);
        assertEquals(esperadas, Numero("select count(*) from PRODUTOS where PRODUTO_SUCATA_ID = ?", sucata));
        // The newest purchase among the scrap's lines is taken as the one this save created.
        int compra = Numero("select max(COMPRAS_PRODUTOS.COMPRA_ID) from COMPRAS_PRODUTOS inner join PRODUTOS on PRODUTOS.PRODUTO_ID = COMPRAS_PRODUTOS.COMPRA_ID_PRODUTO where PRODUTO_SUCATA_ID = ?", sucata);
        assertEquals(esperadas, Numero("select count(*) from COMPRAS_PRODUTOS inner join PRODUTOS on PRODUTOS.PRODUTO_ID = COMPRAS_PRODUTOS.COMPRA_ID_PRODUTO where PRODUTO_SUCATA_ID = ? and COMPRA_ID = ?", sucata, compra));
        // Typed digits 875000 are expected as a note value of 8750, so the last two digits count
        // as cents.
        assertEquals(1, Numero("select count(*) from COMPRAS where COMPRA_ID = ? and COMPRA_VALOR_NOTA = 8750 and COMPRA_CHAVE_ACESSO = '35240158734126000170550010000043211739182644'", compra));
    }

    @Test
    public void umaSubcategoriaGravaSoEssaPecaComONcmEACategoriaDela() throws Exception {
        String[] escolhida = new String[2];
        int sucata = Salvar(() -> {
            // doClick fires the radio button's listeners, which setSelected does not.
            Interface_Nova_Sucata.rb_subcategoria.doClick();
            Interface_Nova_Sucata.txt_sucata_categoria.setSelectedIndex(1);
            Interface_Nova_Sucata.txt_sucata_subcategoria.setSelectedIndex(Interface_Nova_Sucata.txt_sucata_subcategoria.getItemCount() - 1);
            escolhida[0] = String.valueOf(Interface_Nova_Sucata.txt_sucata_categoria.getSelectedItem());
            escolhida[1] = String.valueOf(Interface_Nova_Sucata.txt_sucata_subcategoria.getSelectedItem());
        });
        assertEquals(1, Numero("select count(*) from PRODUTOS where PRODUTO_SUCATA_ID = ?", sucata));
        // The single product must carry the subcategory name as description, its NCM, and the
        // category name in PRODUTO_SUCATA_PAI.
        assertEquals(1, Numero("select count(*) from PRODUTOS inner join PECAS_SUBCATEGORIAS on PECA_SUBCATEGORIA_DESCR = PRODUTO_DESCRICAO and PECA_SUBCATEGORIA_NCM = PRODUTO_NCM "
                + "where PRODUTO_SUCATA_ID = ? and PRODUTO_DESCRICAO = ? and PRODUTO_SUCATA_PAI = ?", sucata, escolhida[1], escolhida[0]));
        assertEquals(1, Numero("select count(*) from COMPRAS_PRODUTOS inner join PRODUTOS on PRODUTOS.PRODUTO_ID = COMPRAS_PRODUTOS.COMPRA_ID_PRODUTO where PRODUTO_SUCATA_ID = ?", sucata));
    }

    // o nome com apostrofo digitado na busca de fornecedor traz o fornecedor
    @Test
    public void buscaDeFornecedorPeloNomeComApostrofo() throws Exception {
        // Deleting before inserting leaves exactly one supplier with this name however often the
        // test runs.
        for (String sql : new String[]{"delete from FORNECEDORES where FORNECEDOR_NOME = ?", "insert into FORNECEDORES (FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CIDADE) values (?, '', 0)"}) {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                Pstmt.setString(1, "AUTO PECAS D'OESTE TESTE H");
                Pstmt.execute();
            }
        }
        // The filter returns an SQL query that is counted as a subquery; the lower-case text with
        // an apostrophe must match the one upper-case supplier.
        assertEquals(1, Numero("select count(*) from (" + Class_Filtro_Fornecedores.Filtro_Fornecedores("d'oeste teste h") + ")"));
    }
}
