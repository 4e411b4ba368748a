/*
 * Turns the text typed into a product search into a SQL select over active products with a
 * non-empty code. It tries the text as an ID, then as a code, then as a barcode, then as a
 * fragment of the description. Each probe opens its own connection, runs the same query the caller
 * will later run, and reports whether any row exists. The first probe that finds a row decides
 * which query string is returned, and null is returned when none does. Each probe repeats the
 * WHERE clause of its matching branch, so the two must be changed together.
 */
package agregados;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produto {
   
    /**
     * Requires non-null info, since replace is called on it at once. The probe order gives
     * precedence: for "12", if a product with ID 12 exists, the ID query is returned even when
     * another product has code "12". A SQLException in any probe counts as no match, so a failed
     * connection moves on to the next probe.
     */
    protected static String Filtro_Produtos(String info) {
        // Doubles single quotes so the typed text stays inside the SQL literals
        info = info.replace("'", "''");
        // Stays null when no probe finds a row, and the caller then leaves its table unchanged.
        String retorno = null;
        if (Filtro_ID(info)) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS,"
                    + " PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS"
                    + " where PRODUTO_CODIGO <> '' and "
                    + "PRODUTO_ID='" + info + "' and PRODUTO_ATIVO='S'";
        } else if (Filtro_Codigo(info)) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS,"
                    + " PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS"
                    + " where PRODUTO_CODIGO <> '' and "
                    + "PRODUTO_CODIGO='" + info + "' and PRODUTO_ATIVO='S'";
        } else if (Filtro_Barras(info)) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS,"
                    + " PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS"
                    + " where PRODUTO_CODIGO <> '' and "
                    + "PRODUTO_BARRAS='" + info + "' and PRODUTO_ATIVO='S'";
        } else if (Filtro_Descricao(info)) {
            // The containing operator matches the text anywhere in the description, and upper on
            // both sides makes the match ignore case.
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS,"
                    + " PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS"
                    + " where PRODUTO_CODIGO <> '' and "
                    + "upper(PRODUTO_DESCRICAO) containing upper('" + info + "')"
                    + " and PRODUTO_ATIVO='S'";
        }
        return retorno;
    }

    /**
     * Only all-digit text reaches the database: for "12a" the stripped form "12" is shorter than
     * the input, so false is returned without a query.
     */
    private static boolean Filtro_ID(String info) {
        try {
            if (info.length() != info.replaceAll("[^0-9]", "").length()) {
                return false;
            }  try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS,"
                            + " PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS"
                            + " where PRODUTO_CODIGO <> '' and "
                            + "PRODUTO_ID='" + info + "' and PRODUTO_ATIVO='S'");
                    ResultSet rs = Pstmt.executeQuery();) {
                // True if at least one row exists; try-with-resources closes the result set,
                // statement and connection after the value is taken.
                return rs.next();
            }
        } catch (SQLException exception) {
            return false;
        }
    }

    /**
     * Unlike the ID probe, any text is sent here, including text with letters.
     */
    private static boolean Filtro_Codigo(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS,"
                            + " PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS"
                            + " where PRODUTO_CODIGO <> '' and "
                            + "PRODUTO_CODIGO='" + info + "' and PRODUTO_ATIVO='S'");
                    ResultSet rs = Pstmt.executeQuery();) {
                return rs.next();
            }
        } catch (SQLException exception) {
            return false;
        }
    }

    /**
     * Runs only when neither the ID nor the code probe matched, so a barcode equal to some other
     * product's code is found as a code.
     */
    private static boolean Filtro_Barras(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS,"
                            + " PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS"
                            + " where PRODUTO_CODIGO <> '' and "
                            + "PRODUTO_BARRAS='" + info + "' and PRODUTO_ATIVO='S'");
                    ResultSet rs = Pstmt.executeQuery();) {
                return rs.next();
            }
        } catch (SQLException exception) {
            return false;
        }
    }

    /**
     * The last probe, so its false makes Filtro_Produtos return null.
     */
    private static boolean Filtro_Descricao(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS,"
                            + " PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS"
                            + " where PRODUTO_CODIGO <> '' and "
                            + "upper(PRODUTO_DESCRICAO) containing upper('" + info + "')"
                            + " and PRODUTO_ATIVO='S'");
                    ResultSet rs = Pstmt.executeQuery();) {
                return rs.next();
            }
        } catch (SQLException exception) {
            return false;
        }
    }

}
