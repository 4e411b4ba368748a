/*
 * Inserts one row into ERROS_SISTEMA with the module, class, error text, the current USER_ID and
 * the database's current timestamp. The connection and statement close through try-with-resources.
 * Any failure, a failed connection included, is only printed and never reaches the caller.
 */
package analise_dados;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;

import variaveis.Class_Variaveis_Estoque;

/**
 * Grava os erros do programa na tabela ERROS_SISTEMA.
 */
public class Class_Save_Erros {

    public static void Save_Erros(String modulo, String classe, String erro) {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into ERROS_SISTEMA(ERRO_MODULO, ERRO_CLASSE, ERRO_DESCRICAO, ERRO_USUARIO, ERRO_DATA) values(?,?,?,?,current_timestamp)")) {
            Pstmt.setString(1, modulo);
            Pstmt.setString(2, classe);
            Pstmt.setString(3, erro);
            Pstmt.setInt(4, Class_Variaveis_Estoque.USER_ID);
            Pstmt.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
