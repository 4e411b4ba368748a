package compostos;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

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
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS(PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA) values(?,?,?,1234.5) returning PRODUTO_ID")) {
            String[][] produtos = {{"CMP" + marca, "784" + marca, "FARINHA COMPOSTA " + marca}, {"CMX" + marca, "", "FERMENTO CMP" + marca}, {null, "", "ACUCAR COMPOSTO " + marca}};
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
        SwingUtilities.invokeAndWait(() -> {
            Interface_Busca_Produto.txt_filtro.setText("784" + marca);
            Interface_Busca_Produto.Filtro_Produtos();
            KeyEvent enter = new KeyEvent(Interface_Busca_Produto.tabela_info, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
            for (KeyListener l : Interface_Busca_Produto.tabela_info.getKeyListeners()) {
                l.keyPressed(enter);
            }
        });
        assertEquals(id.get(0) + " - FARINHA COMPOSTA " + marca + " - 1.234,50", produto_id.getText() + " - " + produto_name.getText() + " - " + produto_valor.getText());
        // o documento de dinheiro fica no campo: os digitos digitados depois seguem formatados
        produto_valor.setText("990");
        assertEquals("9,90", produto_valor.getText());
    }
}
