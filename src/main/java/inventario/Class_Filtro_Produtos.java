/*
 * Turns one typed search value into an SQL select over active, non-immobilized products, finding
 * out which column the value names by asking the database. Filtro_Direto_Produtos calls
 * Filtro_Barras, then Filtro_Codigo, then Filtro_ID, and builds the select text for the first one
 * that answers true. Each of these checks opens, uses and closes its own connection, so one lookup
 * can run up to three queries before the select text is returned.
 */
package inventario;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produtos {
    // Metodo resposavel por filtrar os produtos pela o "Barras, ID" e "Código"
    protected static String Filtro_Direto_Produtos(String info) {
        // The order of the checks sets priority: a value stored both as a barcode and as a code
        // yields the barcode query, and the later checks are not run.
        String retorno;
        // Filtro Barras
        if (Filtro_Barras(info)) {
            // The value is inserted into the literal with each single quote doubled, so O'Neil
            // becomes 'O''Neil' and the quote stays inside the string.
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                    + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, "
                    + "PRODUTO_VAL_VENDA_5 "
                    + "from PRODUTOS where PRODUTO_BARRAS='" + info.replace("'", "''") + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        }
        // Filtro Código
        else if (Filtro_Codigo(info)) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                    + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, "
                    + "PRODUTO_VAL_VENDA_5 "
                    + "from PRODUTOS where PRODUTO_CODIGO='" + info.replace("'", "''") + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        }
        // Filtro ID
        else if (Filtro_ID(info)) {
            // Reached only when the text is all digits, because Filtro_ID rejects anything else;
            // the ID is still compared as a quoted literal.
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                    + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, "
                    + "PRODUTO_VAL_VENDA_5 "
                    + "from PRODUTOS where PRODUTO_ID='" + info.replace("'", "''") + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else {
            // Null means no active product matched in any column. It also covers the case where
            // every check hit an SQLException, since each check turns that into false.
            retorno = null;
        }
        return retorno;
    }

    /**
     * Answers true only for non-empty, all-digit text that matches an active product ID, and false
     * otherwise.
     */
    private static boolean Filtro_ID(String info) {
        // O objetivo desse metodo é verificar se a informação nesse campo é um numero
        try {
            // Só números: vazio ou com outro caractere (a consulta usa o texto como foi digitado) ele ñ deve continuar. Retornando false
            if (info.isEmpty() || info.length() != info.replaceAll("[^0-9]", "").length()) {
                // Example: stripping non-digits from 12a leaves 12; the lengths 3 and 2 differ, so
                // the text is rejected before any connection is opened.
                return false;
            }
            // Se for um numero ele segue e verifica se consta algum veluno no banco de dados
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, "
                            + "PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                            + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, "
                            + "PRODUTO_VAL_VENDA_5 "
                            + "from PRODUTOS where PRODUTO_ID='" + info + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'");
                    ResultSet rs = Pstmt.executeQuery();
            ) {
                // Se houver conteudo ele retonará true ou false
                return rs.next();
            }
        } catch (SQLException ignored) {
            // A database failure is reported as no match, so callers cannot tell it apart from an
            // unknown ID.
            return false;
        }
    }

    /**
     * Checks only whether a matching row exists on PRODUTO_CODIGO, with the value bound as a
     * parameter; the selected columns are never read, only whether a first row comes back.
     */
    private static boolean Filtro_Codigo(String info) {
        try (
                Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, "
                        + "PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                        + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, "
                        + "PRODUTO_VAL_VENDA_5 "
                        + "from PRODUTOS where PRODUTO_CODIGO=? and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'");
        ) {
            Pstmt.setString(1, info);
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException ignored) {
            return false;
        }
    }

    /**
     * Does the same existence check as Filtro_Codigo, but on PRODUTO_BARRAS. Because it runs first
     * in Filtro_Direto_Produtos, it is queried on every lookup.
     */
    private static boolean Filtro_Barras(String info) {
        try (
                Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, "
                        + "PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                        + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, "
                        + "PRODUTO_VAL_VENDA_5 "
                        + "from PRODUTOS where PRODUTO_BARRAS=? and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'");
        ) {
            Pstmt.setString(1, info);
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException ignored) {
            return false;
        }
    }
}
