package apoio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import banco_de_dados.Class_Conexao;

/**
 * Apoio dos testes das buscas de produto: grava produtos ativos e le os ids que uma query acha.
 */
public class Produtos_Teste {

    // cada produto e {codigo, barras, descricao}; um codigo null recebe o id do primeiro produto
    public static List<Integer> Inserir(String[][] produtos, double valor) throws Exception {
        List<Integer> id = new ArrayList<>();
        // Because of returning PRODUTO_ID, each insert runs through executeQuery.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS(PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA, PRODUTO_ATIVO) values(?,?,?,?,'S') returning PRODUTO_ID")) {
            for (String[] p : produtos) {
                // A null code needs an earlier entry. As the first entry it throws on id.get(0).
                Pstmt.setString(1, p[0] == null ? String.valueOf(id.get(0)) : p[0]);
                Pstmt.setString(2, p[1]);
                Pstmt.setString(3, p[2]);
                Pstmt.setDouble(4, valor);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Each insert returns exactly one row holding the new id.
                    rs.next();
                    id.add(rs.getInt(1));
                }
            }
        }
        return id;
    }

    public static List<Integer> Achados(String query) throws Exception {
        List<Integer> achados = new ArrayList<>();
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(query); ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // The query must expose PRODUTO_ID. The list keeps the query's row order.
                achados.add(rs.getInt("PRODUTO_ID"));
            }
        }
        return achados;
    }
}
