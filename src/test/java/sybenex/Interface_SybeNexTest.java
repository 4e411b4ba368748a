/*
 * Looks up a product on the SybeNex screen by barcode, code, id and, failing those, through the
 * description search dialog, against one product inserted before the tests. Each lookup types into
 * the static product field and fires its action, after which the field shows the id and
 * description. The second test polls for the search window and reaches its parts through Achar.
 */
package sybenex;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import apoio.Mensagens;
import banco_de_dados.Class_Conexao;

public class Interface_SybeNexTest {

    /**
     * Time-based suffix keeps barcode, code and description unique between runs.
     */
    private static final String marca = String.valueOf(System.nanoTime() % 100000000);
    private static int id;

    // produto com local de estoque
    @BeforeClass
    public static void Produto() throws Exception {
        Mensagens.Iniciar();
        try (Connection conn = Class_Conexao.GetConnection()) {
            // returning hands back the new PRODUTO_ID, kept in id for the lookups and the expected
            // text.
            try (PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS(PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_ATIVO, PRODUTO_ATIVO_IMOBILIZADO) values(?,?,?,5,'S','N') returning PRODUTO_ID")) {
                Pstmt.setString(1, "SYB" + marca);
                Pstmt.setString(2, "787" + marca);
                Pstmt.setString(3, "CAFE SYB'NEX " + marca);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    rs.next();
                    id = rs.getInt(1);
                }
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS_LOCAL_ESTOQUE(PRODUTO_LOC_EST_PROD, PRODUTO_LOC_EST_LOCAL, PRODUTO_LOC_EST_QNT) values(?,0,5)")) {
                Pstmt.setInt(1, id);
                Pstmt.executeUpdate();
            }
        }
    }

    /**
     * Depth-first walk returning the first component of the given type, or null when none exists.
     */
    private static Component Achar(Container tela, Class<?> tipo) {
        for (Component c : tela.getComponents()) {
            Component achado = tipo.isInstance(c) ? c : c instanceof Container ? Achar((Container) c, tipo) : null;
            if (achado != null) {
                return achado;
            }
        }
        return null;
    }

    // digita no campo e aperta Enter
    private static void Consultar(String texto) throws Exception {
        // Typing and Enter run on the event thread, and invokeAndWait holds until the action has
        // finished.
        new Interface_SybeNex();
        SwingUtilities.invokeAndWait(() -> {
            Interface_SybeNex.txt_produto_id.setText(texto);
            Interface_SybeNex.txt_produto_id.postActionEvent();
        });
    }

    @Test
    public void achaPorBarrasCodigoEId() throws Exception {
        for (String texto : new String[]{"787" + marca, "SYB" + marca, String.valueOf(id)}) {
            Consultar(texto);
            assertEquals(id + " - CAFE SYB'NEX " + marca, Interface_SybeNex.txt_produto_id.getText());
        }
    }

    // sem resultado direto, a busca acha o produto por parte da descricao (com aspas) e o produto escolhido e consultado
    @Test
    public void semResultadoABuscaAchaPelaDescricao() throws Exception {
        // invokeLater lets the action open the search window while this thread goes on to look for
        // it.
        new Interface_SybeNex();
        SwingUtilities.invokeLater(() -> {
            Interface_SybeNex.txt_produto_id.setText("nenhum produto " + marca);
            Interface_SybeNex.txt_produto_id.postActionEvent();
        });
        JDialog busca = null;
        // Polls every 100 ms, up to about 10 seconds, for a showing dialog holding a table;
        // otherwise busca stays null.
        for (int i = 0; busca == null && i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                busca = w instanceof JDialog && w.isShowing() && Achar((JDialog) w, JTable.class) != null ? (JDialog) w : busca;
            }
        }
        JDialog dialogo = busca;
        // Types the search into the dialog's first text field, fires it, then runs the table's
        // escolher action to pick a row.
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) Achar(dialogo, JTextField.class)).setText("syb'nex " + marca);
            ((JTextField) Achar(dialogo, JTextField.class)).postActionEvent();
            JTable tabela = (JTable) Achar(dialogo, JTable.class);
            tabela.getActionMap().get("escolher").actionPerformed(null);
        });
        // An empty task waits until events queued by the choice have run before the field is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(id + " - CAFE SYB'NEX " + marca, Interface_SybeNex.txt_produto_id.getText());
    }
}
