/*
 * Checks the product search against a live database. Three products carrying a per-run mark are
 * inserted once. The filter must return only the first product for its id, code, barcode or
 * lowercased description. Choosing a row must fill the caller's id, description and price fields,
 * with the price going through the money document.
 */
package compostos;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import apoio.Mensagens;
import apoio.Produtos_Teste;

public class Interface_Busca_ProdutoTest {

    private static final String marca = String.valueOf(System.nanoTime() % 100000000);
    private static List<Integer> id;

    // o produto; outro cuja descricao contem o codigo do primeiro; outro cujo codigo e o id do primeiro
    @BeforeClass
    public static void Produtos() throws Exception {
        Mensagens.Iniciar();
        // The second description holds the first code and the third code equals the first id, so a
        // filter that also matched those would return extra ids.
        id = Produtos_Teste.Inserir(new String[][]{{"CMP" + marca, "784" + marca, "FARINHA COMPOSTA " + marca}, {"CMX" + marca, "", "FERMENTO CMP" + marca}, {null, "", "ACUCAR COMPOSTO " + marca}}, 1234.5);
    }

    private static List<Integer> Achados(String texto) throws Exception {
        return Produtos_Teste.Achados(Class_Filtro_Produto.Filtro_Produtos(texto));
    }

    @Test
    public void filtroAchaPorIdCodigoBarrasEDescricaoNessaOrdem() throws Exception {
        for (String texto : new String[]{String.valueOf(id.get(0)), "CMP" + marca, "784" + marca, "farinha composta " + marca}) {
            assertEquals(texto, List.of(id.get(0)), Achados(texto));
        }
    }

    @Test
    public void escolhaEscreveIdDescricaoEValorPeloDocumentoDeDinheiro() throws Exception {
        JTextField produto_id = new JTextField(), produto_name = new JTextField(), produto_valor = new JTextField(), produto_qnt = new JTextField();
        Interface_Busca_Produto.produto_id = produto_id;
        Interface_Busca_Produto.produto_name = produto_name;
        Interface_Busca_Produto.produto_valor = produto_valor;
        Interface_Busca_Produto.produto_qnt = produto_qnt;
        new Interface_Busca_Produto();
        // Filtering and the Enter key run on the event thread; the Enter is handed straight to the
        // table's key listeners.
        SwingUtilities.invokeAndWait(() -> {
            Interface_Busca_Produto.txt_filtro.setText("784" + marca);
            Interface_Busca_Produto.Filtro_Produtos();
            KeyEvent enter = new KeyEvent(Interface_Busca_Produto.tabela_info, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
            for (KeyListener l : Interface_Busca_Produto.tabela_info.getKeyListeners()) {
                l.keyPressed(enter);
            }
        });
        // The price 1234.5 is expected as "1.234,50": two decimals, a dot for thousands and a
        // comma for decimals.
        assertEquals(id.get(0) + " - FARINHA COMPOSTA " + marca + " - 1.234,50", produto_id.getText() + " - " + produto_name.getText() + " - " + produto_valor.getText());
        // o documento de dinheiro fica no campo: os digitos digitados depois seguem formatados
        produto_valor.setText("990");
        // setText replaces the text through remove and insertString, so the digits 990 are read as
        // hundredths and shown as "9,90".
        assertEquals("9,90", produto_valor.getText());
    }
}
