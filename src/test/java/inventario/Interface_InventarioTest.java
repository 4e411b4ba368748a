/*
 * Counts three new products on the inventory screen and checks what reaches the inventory report.
 * Setup inserts the products with stock 1000.5, 1001.5 and 1002.5 and keeps their ids. The main
 * test enters the first product by barcode, the second by code and the third by id, typing a
 * quantity after each. It then fills the JRXML report with Interface_Inventario.Dados() and joins
 * the text of every text element with "|". Finally it looks for each product's row and checks the
 * counting order. The second test makes sure the digits inside an unknown code are not taken as an
 * id.
 */
package inventario;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import apoio.Mensagens;
import banco_de_dados.Class_Conexao;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

public class Interface_InventarioTest {

    /**
     * Up to eight digits from nanoTime, used to make the codes, barcodes and descriptions of this
     * run unique.
     */
    private static final String marca = String.valueOf(System.nanoTime() % 100000000);
    /**
     * Index i holds the id of the product whose code, barcode and description contain i.
     */
    private static final int[] id = new int[3];

    @BeforeClass
    public static void Produtos() throws Exception {
        Mensagens.Iniciar();
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS(PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_ATIVO, PRODUTO_ATIVO_IMOBILIZADO) values(?,?,?,?,'S','N') returning PRODUTO_ID")) {
            for (int i = 0; i < 3; i++) {
                Pstmt.setString(1, "INV" + i + marca);
                Pstmt.setString(2, "786" + i + marca);
                Pstmt.setString(3, "ITEM INVENTARIO " + i + " " + marca);
                // Stock is 1000.5 + i, which the report prints as "1.00i,500"; for example, 1001.5
                // prints as "1.001,500".
                Pstmt.setDouble(4, 1000.5 + i);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    rs.next();
                    id[i] = rs.getInt(1);
                }
            }
        }
    }

    // tres produtos contados (por barras, codigo e id) chegam ao relatorio, na ordem, com o estoque e a quantidade contada
    @Test
    public void oRelatorioRecebeEstoqueEContadaDeCadaProduto() throws Exception {
        new Interface_Inventario();
        // Product 0 is entered by barcode, product 1 by code and product 2 by its numeric id.
        String[] digitado = {"7860" + marca, "INV1" + marca, String.valueOf(id[2])};
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 3; i++) {
                Interface_Inventario.txt_produto_id.setText(digitado[i]);
                // postActionEvent fires the field's action listeners as Enter would, looking the
                // product up before its quantity is typed.
                Interface_Inventario.txt_produto_id.postActionEvent();
                // The typed digits carry three decimals: for i = 0, "7250" becomes 7.250 and is
                // printed as "7,250".
                Interface_Inventario.txt_produto_qnt.setText((7 + i) + "250");
                Interface_Inventario.txt_produto_qnt.postActionEvent();
            }
        });
        // The report is compiled from its source file and filled with no parameters and the
        // screen's data.
        JasperPrint rel = JasperFillManager.fillReport(JasperCompileManager.compileReport("src/main/jasper/Inventario/relatorio_inventario.jrxml"), new HashMap<>(), Interface_Inventario.Dados());
        StringBuilder texto = new StringBuilder();
        for (JRPrintPage pagina : rel.getPages()) {
            for (JRPrintElement e : pagina.getElements()) {
                // Only text elements add to the string, each followed by "|".
                texto.append(e instanceof JRPrintText ? ((JRPrintText) e).getFullText() + "|" : "");
            }
        }
        for (int i = 0; i < 3; i++) {
            // Each row must read id, description, stock and counted quantity in that order, each
            // followed by "|".
            assertTrue(texto.toString(), texto.toString().contains(id[i] + "|ITEM INVENTARIO " + i + " " + marca + "|1.00" + i + ",500|" + (7 + i) + ",250|"));
        }
        // The first appearance of each id must follow the counting order 0, 1, 2.
        assertTrue(texto.indexOf("|" + id[0] + "|") < texto.indexOf("|" + id[1] + "|") && texto.indexOf("|" + id[1] + "|") < texto.indexOf("|" + id[2] + "|"));
    }

    // um codigo que nao existe, com os numeros de um ID, nao vira consulta por ID
    @Test
    public void codigoInexistenteComNumerosNaoEAchado() throws Exception {
        new Interface_Inventario();
        SwingUtilities.invokeAndWait(() -> {
            // "NADA-" plus a real id contains that id's digits, yet the lookup must still report
            // the product as not found.
            Interface_Inventario.txt_produto_id.setText("NADA-" + id[0]);
            Interface_Inventario.txt_produto_id.postActionEvent();
        });
        assertTrue(Mensagens.mensagens.toString(), Mensagens.mensagens.contains("Produto não encontrado!"));
    }
}
