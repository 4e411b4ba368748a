/*
 * Exercises the product edit screen against the database, from load through save. Each test seeds
 * a new product through Sql with one batch, a quantity in location 0, a write-off and a linked raw
 * material. It then builds Interface_Editar_Produto on that id and drives its static components on
 * the Swing event thread. Results are checked either in the tables that Salvar writes or in the
 * screen's own fields. Mensagens.mensagens is cleared before opening and before saving, so each
 * assertion sees only the messages of that one step.
 */
package estoque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

import apoio.Mensagens;
import banco_de_dados.Class_Conexao;

/**
 * Tela de edicao de produto: carrega pelo id, salva produto, lotes e locais, mostra as materias-primas
 * e a baixa escolhida. Cada teste cria o seu produto "H3-EDIT-...".
 */
public class EditarProdutoTest {

    @BeforeClass
    public static void Iniciar() throws Exception {
        // Runs once for the class, before any test clears or reads Mensagens.mensagens.
        Mensagens.Iniciar();
    }

    /**
     * Binds each value by position with setObject, using i + 1 because JDBC parameters start at 1.
     * It returns the first column of the first row as text, or null when there is no row. Inserts
     * ending in "returning" produce a result set, so they hand back the new id the same way a
     * one-value select hands back its value.
     */
    private static String Sql(String sql, Object... valores) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                Pstmt.setObject(i + 1, valores[i]);
            }
            // execute gives false for a plain update count, so a plain insert returns null here.
            if (!Pstmt.execute()) {
                return null;
            }
            try (ResultSet rs = Pstmt.getResultSet()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** Produto com preco 10, unidade UN, um lote e 5 no local 0; a tela e aberta nele. */
    private static String Abrir() throws Exception {
        // The nanoTime suffix gives each run a different PRODUTO_CODIGO. The returned PRODUTO_ID
        // is the key for every insert below and for the screen.
        String id = Sql("insert into PRODUTOS(PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA, PRODUTO_UND, PRODUTO_ALIQ_ICMS, PRODUTO_ALIQ_ICMSST) values(?, 'H3 EDITAR TESTE', 10, 3, 1, 1) returning PRODUTO_ID", "H3-EDIT-" + System.nanoTime());
        Sql("insert into PRODUTOS_LOTES(PRODUTO_LOTE_PROD, PRODUTO_LOTE_NUM, PRODUTO_LOTE_VENC, PRODUTO_LOTE_QNT) values(?, 'L1', '2030-01-31', 2)", id);
        Sql("insert into PRODUTOS_LOCAL_ESTOQUE(PRODUTO_LOC_EST_PROD, PRODUTO_LOC_EST_LOCAL, PRODUTO_LOC_EST_QNT) values(?, 0, 5)", id);
        // Quantity 2 at cost 3.5 is the row that baixaEscolhidaPreencheCampos later expects to
        // show as "3,50".
        Sql("insert into PRODUTOS_BAIXAS(PROD_BAIX_ID_PROD, PROD_BAIX_MOTIVO, PROD_BAIX_QNT, PROD_BAIX_CUSTO, PROD_BAIX_TOTAL, PROD_BAIX_DATA) values(?, 'QUEBRA', 2, 3.5, 7, current_timestamp)", id);
        // The raw material is created first so that its id can be linked to the product on the
        // next line.
        String mp = Sql("insert into PRODUTOS_MAT_PRIMA(PRODUTO_MP_DESCRICAO) values('H3 FARINHA') returning PRODUTO_MP_ID");
        Sql("insert into PRODUTOS_CONSUMO_MATERIA(PRODUTO_CONS_MAT_PROD, PRODUTO_CONS_MAT_MP, PRODUTO_CONS_MAT_QNT) values(?, ?, 0.25)", id, mp);
        // Cleared here so the check below catches any message that the constructor shows while
        // loading.
        Mensagens.mensagens.clear();
        // invokeAndWait returns only after the constructor has run, so the fields are filled
        // before the test reads them.
        SwingUtilities.invokeAndWait(() -> new Interface_Editar_Produto(id));
        assertEquals("[]", Mensagens.mensagens.toString());
        return id;
    }

    /**
     * Requires exactly the success message, so any validation or partial-save message fails the
     * calling test.
     */
    private static void Salvar() throws Exception {
        Mensagens.mensagens.clear();
        SwingUtilities.invokeAndWait(Interface_Editar_Produto::Salvar);
        assertEquals("[Produto salvo com sucesso!]", Mensagens.mensagens.toString());
    }

    @Test
    public void precoAlteradoGravaProdutoEUmaLinhaDeLog() throws Exception {
        String id = Abrir();
        // The typed "1250" is stored as 12.5: the last two digits become the cents.
        SwingUtilities.invokeAndWait(() -> Interface_Editar_Produto.txt_produto_valor_venda.setText("1250"));
        Salvar();
        assertEquals("12.5", Sql("select PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_ID=?", id));
        // The single change (10.0 to 12.5) must produce exactly one log row.
        assertEquals("1", Sql("select count(*) from PRODUTOS_ALTER_ESTOQUE where PROD_ALTER_ESTOQUE_PROD=?", id));
        String log = Sql("select PROD_ALTER_ESTOQUE_TEXT from PRODUTOS_ALTER_ESTOQUE where PROD_ALTER_ESTOQUE_PROD=?", id);
        assertTrue(log, log.contains("COLUNA (PRODUTO_VAL_VENDA); ALTERADO VALOR (10.0) PARA (12.5)"));
    }

    // com linha de replicacao, um numero invalido nao grava nada; corrigido, grava produto e replicacao
    @Test
    public void replicacaoSoMudaComOProduto() throws Exception {
        String id = Abrir();
        // The replication row starts at 10, so the test can tell whether each save moved it.
        Sql("insert into REPLICATION_ESTOQUE_PROD(REPLICATION_ESTOQUE_PRODUTO, REPLICATION_ESTOQUE_QNT) values(?, 10)", id);
        SwingUtilities.invokeAndWait(() -> {
            Interface_Editar_Produto.txt_produto_estoque.setText("2000");
            Interface_Editar_Produto.txt_produto_estoque_min.setText("");
            Interface_Editar_Produto.Salvar();
        });
        // A stock of "2000" with an empty minimum makes the save report that the product part was
        // not saved.
        assertTrue(Mensagens.mensagens.toString(), Mensagens.mensagens.contains("Nem tudo foi salvo: produto"));
        // After the failed product save the replication quantity is still 10.
        assertEquals("10.0", Sql("select REPLICATION_ESTOQUE_QNT from REPLICATION_ESTOQUE_PROD where REPLICATION_ESTOQUE_PRODUTO=?", id));
        SwingUtilities.invokeAndWait(() -> Interface_Editar_Produto.txt_produto_estoque_min.setText("0"));
        Salvar();
        // Once the minimum is "0", the save succeeds and only then does the replication quantity
        // change, from 10 to 12.
        assertEquals("12.0", Sql("select REPLICATION_ESTOQUE_QNT from REPLICATION_ESTOQUE_PROD where REPLICATION_ESTOQUE_PRODUTO=?", id));
    }

    // promocao por periodo com inicio e sem fim: grava o inicio e o fim vazio
    @Test
    public void promocaoPorPeriodoSemFim() throws Exception {
        String id = Abrir();
        SwingUtilities.invokeAndWait(() -> {
            // doClick fires the radio button's listeners as a real click would, choosing the
            // period promotion.
            Interface_Editar_Produto.rb_promo_periodo.doClick();
            Interface_Editar_Produto.txt_produto_promo_start.setDate(java.sql.Date.valueOf("2031-03-10"));
            Interface_Editar_Produto.txt_produto_valor_promo_periodo.setText("500");
        });
        Salvar();
        assertEquals("2031-03-10", Sql("select PRODUTO_PROMO_INICIO from PRODUTOS where PRODUTO_ID=?", id));
        // No end date was picked, so PRODUTO_PROMO_FIM is stored as null and Sql returns null.
        assertEquals(null, Sql("select PRODUTO_PROMO_FIM from PRODUTOS where PRODUTO_ID=?", id));
    }

    @Test
    public void loteNovoInseridoEAntigoAlterado() throws Exception {
        String id = Abrir();
        SwingUtilities.invokeAndWait(() -> {
            // Column 3 of row 0 is the quantity of batch L1; the comma decimal "9,5" must be
            // stored as 9.5.
            Interface_Editar_Produto.Table_Lote.setValueAt("9,5", 0, 3);
            ((DefaultTableModel) Interface_Editar_Produto.Table_Lote.getModel()).addRow(new Object[]{"", "L2", "15/06/2031", "4"});
        });
        Salvar();
        assertEquals("9.5", Sql("select PRODUTO_LOTE_QNT from PRODUTOS_LOTES where PRODUTO_LOTE_PROD=? and PRODUTO_LOTE_NUM='L1'", id));
        // The new row has an empty first column and so is inserted; its date "15/06/2031" is
        // stored as 2031-06-15.
        assertEquals("2031-06-15", Sql("select PRODUTO_LOTE_VENC from PRODUTOS_LOTES where PRODUTO_LOTE_PROD=? and PRODUTO_LOTE_NUM='L2'", id));
        // Relido depois de salvar: o lote novo ganhou id e nao e inserido de novo.
        Salvar();
        // The second save must update both rows rather than insert L2 again, leaving exactly two
        // batches.
        assertEquals("2", Sql("select count(*) from PRODUTOS_LOTES where PRODUTO_LOTE_PROD=?", id));
    }

    @Test
    public void quantidadeDoLocalGravada() throws Exception {
        String id = Abrir();
        // The seeded quantity 5 appears with a comma and three decimals.
        assertEquals("5,000", Interface_Editar_Produto.Table_Local_Estoque.getValueAt(0, 2));
        SwingUtilities.invokeAndWait(() -> Interface_Editar_Produto.Table_Local_Estoque.setValueAt("7,5", 0, 2));
        Salvar();
        assertEquals("7.5", Sql("select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD=?", id));
    }

    @Test
    public void materiasPrimasNaPropriaTabela() throws Exception {
        Abrir();
        // Column 1 shows the description reached through the PRODUTOS_CONSUMO_MATERIA link.
        assertEquals("H3 FARINHA", Interface_Editar_Produto.Table_Materias_Primas.getValueAt(0, 1));
    }

    @Test
    public void indiceSegueAAliquotaEscolhida() throws Exception {
        Abrir();
        // The seed uses ICMS rate 1, so the index starts at "1". Choosing "18.00" must change it
        // to "8" through the combo's listener alone, without saving.
        assertEquals("1", Interface_Editar_Produto.txt_produto_indice_icms.getText());
        SwingUtilities.invokeAndWait(() -> Interface_Editar_Produto.txt_produto_aliq_icms.setSelectedItem("18.00"));
        assertEquals("8", Interface_Editar_Produto.txt_produto_indice_icms.getText());
    }

    @Test
    public void baixaEscolhidaPreencheCampos() throws Exception {
        Abrir();
        // Selecting row 0 fires the selection listener that copies the write-off into the fields;
        // the cost 3.5 appears as "3,50".
        SwingUtilities.invokeAndWait(() -> Interface_Editar_Produto.Table_Baixas.setRowSelectionInterval(0, 0));
        assertEquals("QUEBRA", Interface_Editar_Produto.txt_baixa_motivo.getText());
        assertEquals("3,50", Interface_Editar_Produto.txt_baixa_custo.getText());
        // Filling the fields must not show any message.
        assertTrue(Mensagens.mensagens.isEmpty());
    }
}
