package agregados;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import apoio.Mensagens;
import banco_de_dados.Class_Conexao;

public class Interface_Busca_ProdutoTest {

    private static final String marca = String.valueOf(System.nanoTime() % 100000000);
    private static final List<Integer> id = new ArrayList<>();

    // o produto; outro cuja descricao contem o codigo do primeiro; outro cujo codigo e o id do primeiro
    @BeforeClass
    public static void Produtos() throws Exception {
        Mensagens.Iniciar();
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS(PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA, PRODUTO_ATIVO) values(?,?,?,2.5,'S') returning PRODUTO_ID")) {
            String[][] produtos = {{"AGR" + marca, "785" + marca, "PARAFUSO AGREGADO " + marca}, {"AGX" + marca, "", "ARRUELA AGR" + marca}, {null, "", "PORCA AGREGADA " + marca}};
            for (String[] p : produtos) {
                Pstmt.setString(1, p[0] == null ? String.valueOf(id.get(0)) : p[0]);
                Pstmt.setString(2, p[1]);
                Pstmt.setString(3, p[2]);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    rs.next();
                    id.add(rs.getInt(1));
                }
            }
        }
    }

    private static List<Integer> Achados(String texto) throws Exception {
        List<Integer> achados = new ArrayList<>();
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(Class_Filtro_Produto.Filtro_Produtos(texto)); ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                achados.add(rs.getInt("PRODUTO_ID"));
            }
        }
        return achados;
    }

    @Test
    public void filtroAchaPorIdCodigoBarrasEDescricaoNessaOrdem() throws Exception {
        for (String texto : new String[]{String.valueOf(id.get(0)), "AGR" + marca, "785" + marca, "parafuso agregado " + marca}) {
            assertEquals(texto, List.of(id.get(0)), Achados(texto));
        }
    }

    @Test
    public void escolhaEscreveCodigoEDescricaoEApertaOBotao() throws Exception {
        JTextField produto_id = new JTextField(), produto_name = new JTextField();
        JButton bt_add = new JButton();
        List<String> adicionados = new ArrayList<>();
        bt_add.addActionListener(evt -> adicionados.add(produto_id.getText() + " - " + produto_name.getText()));
        Interface_Busca_Produto.produto_id = produto_id;
        Interface_Busca_Produto.produto_name = produto_name;
        Interface_Busca_Produto.bt_add = bt_add;
        new Interface_Busca_Produto();
        SwingUtilities.invokeAndWait(() -> {
            Interface_Busca_Produto.txt_filtro.setText("785" + marca);
            Interface_Busca_Produto.Filtro_Produtos();
            KeyEvent enter = new KeyEvent(Interface_Busca_Produto.tabela_info, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
            for (KeyListener l : Interface_Busca_Produto.tabela_info.getKeyListeners()) {
                l.keyPressed(enter);
            }
        });
        assertEquals(List.of("AGR" + marca + " - PARAFUSO AGREGADO " + marca), adicionados);
    }
}
