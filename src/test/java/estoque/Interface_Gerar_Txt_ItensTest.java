/*
 * Checks the screen that writes product files for scales, one fixed-width format per scale option.
 * Before the tests it deactivates products left by earlier runs and inserts one with price 12.5
 * and 5 days of validity. Gerar builds the screen and finds the option buttons by their text
 * anywhere in its component tree. It then clicks Gerar and reads back the file that option writes
 * in the working directory.
 */
package estoque;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import apoio.Mensagens;
import banco_de_dados.Class_Conexao;

public class Interface_Gerar_Txt_ItensTest {

    private static int id;
    /**
     * "789" plus ten digits makes a 13-digit code. The modulo keeps at most ten digits and %010d
     * pads with zeros, so 1234567 becomes "0001234567".
     */
    private static final String codigo = "789" + String.format("%010d", System.nanoTime() % 10000000000L);

    @BeforeClass
    public static void Produto_Pesado() throws Exception {
        Mensagens.Iniciar();
        // Earlier products with this description are deactivated rather than deleted, so that only
        // this run's product is written.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS set PRODUTO_ATIVO='N' where PRODUTO_DESCRICAO='QUEIJO TESTE BALANCA'")) {
            Pstmt.execute(); // os produtos de execucoes anteriores saem do arquivo
        }
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS(PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA, PRODUTO_VENCIMENTO_DIAS, PRODUTO_UND, PRODUTO_ATIVO, PRODUTO_ATIVO_IMOBILIZADO) values(?,?,?,?,1,'S','N') returning PRODUTO_ID")) {
            Pstmt.setString(1, codigo);
            Pstmt.setString(2, "QUEIJO TESTE BALANCA");
            Pstmt.setDouble(3, 12.5);
            Pstmt.setInt(4, 5);
            try (ResultSet rs = Pstmt.executeQuery()) {
                rs.next();
                id = rs.getInt(1);
            }
        }
    }

    /**
     * Depth-first search through nested containers for the first button whose text matches
     * exactly; it returns null when none matches.
     */
    private static AbstractButton Botao(Container tela, String texto) {
        for (Component c : tela.getComponents()) {
            if (c instanceof AbstractButton && texto.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container && Botao((Container) c, texto) != null) {
                return Botao((Container) c, texto);
            }
        }
        return null;
    }

    // abre a tela, escolhe a balanca e o tipo de busca, e clica em Gerar; devolve as linhas do arquivo
    private static String Gerar(String balanca, String tipo, String arquivo) throws Exception {
        // The screen is built on the calling thread, and only the clicks run inside invokeAndWait.
        Interface_Gerar_Txt_Itens tela = new Interface_Gerar_Txt_Itens();
        SwingUtilities.invokeAndWait(() -> {
            Botao(tela, balanca).setSelected(true);
            Botao(tela, tipo).setSelected(true);
            Botao(tela, "Gerar").doClick();
        });
        // File lines are joined with "\n" so that contains can search the whole file; the file is
        // read with the platform default charset.
        return String.join("\n", Files.readAllLines(Paths.get(arquivo), Charset.defaultCharset()));
    }

    @Test
    public void cadaBalancaEscreveALinhaDoProdutoPesado() throws Exception {
        // Each scale writes the id padded to six places, with zeros in the first and third formats
        // and spaces in the second. Each also writes the price 12.50 and the 5 days, in its own
        // layout.
        assertTrue(Gerar("Balança Toledo", "ID", "txitens.txt").contains("01000" + String.format("%06d", id) + "001250005QUEIJO TESTE BALANCA"));
        assertTrue(Gerar("Balança Urano", "ID", "Produtos.txt").contains(String.format("%6s", id) + "*0QUEIJO TESTE BALANCA    12,50    5D"));
        assertTrue(Gerar("Balança Urano (TopMax II)", "ID", "CADTXT.txt").contains(String.format("%06d", id) + "PQUEIJO TESTE BALANCA  0001250005"));
    }

    @Test
    public void oTipoEscolhidoVoltaNaProximaAbertura() throws Exception {
        // por codigo, o codigo de barras de 13 digitos vai a Toledo pelos seus 6 primeiros digitos
        assertTrue(Gerar("Balança Toledo", "Código", "txitens.txt").contains("01000" + codigo.substring(0, 6) + "001250005QUEIJO TESTE BALANCA"));
        // A new screen must start with the search type chosen in the previous generation already
        // selected.
        assertTrue(Botao(new Interface_Gerar_Txt_Itens(), "Código").isSelected());
        Gerar("Balança Toledo", "ID", "txitens.txt");
        // Generating with "ID" must bring back that option on the next new screen.
        assertTrue(Botao(new Interface_Gerar_Txt_Itens(), "ID").isSelected());
    }
}
