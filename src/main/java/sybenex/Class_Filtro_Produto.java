/*
 * Builds the SQL for a product search from a typed value, probing in turn for a matching ID, code,
 * barcode and finally a description that contains the value, ignoring case. Each probe runs its
 * own existence query on PRODUTOS alone, with no stock-location join and no active filter. The
 * first probe that finds a row chooses the query string returned, and if none match the result is
 * null.
 */
package sybenex;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produto {

    protected static String Filtro_Produtos(String info) {
        String retorno;

        // The order here differs from the direct filter: ID is tried first, so a numeric value
        // that is both one product's ID and another's code selects the ID query.
        if (Filtro_ID(info)) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from "
                    + "PRODUTOS where PRODUTO_ID='" + info.replace("'", "''") + "'";
        } else if (Filtro_Codigo(info)) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from "
                    + "PRODUTOS where PRODUTO_CODIGO='" + info.replace("'", "''") + "'";
        } else if (Filtro_Barras(info)) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from "
                    + "PRODUTOS where PRODUTO_BARRAS='" + info.replace("'", "''") + "'";
        } else if (Filtro_Descricao(info)) {
            // Both sides are upper-cased so case is ignored; for example "caneta" finds a
            // description "CANETA AZUL". Unlike the other branches, this query can match many
            // rows.
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from "
                    + "PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper('" + info.replace("'", "''") + "')";
        } 
        else {
            retorno = null;
        }

        return retorno;
    }

    private static boolean Filtro_ID(String info) {
        try {
            // Only all-digit input reaches the database; an empty string also passes, since both
            // lengths are 0.
            if (info.length() != info.replaceAll("[^0-9]", "").length()) {
                return false;
            }
            boolean existe = false;

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID,"
                        + " PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from "
                        + "PRODUTOS where PRODUTO_ID='" + info + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery();) {
                        existe = rs.next();
                    }
                }
            }

            return existe;

        } catch (SQLException e) {
            return false;
        }
    }

    private static boolean Filtro_Codigo(String info) {
        try {

            boolean existe = false;

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID,"
                        + " PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE "
                        + "from PRODUTOS where PRODUTO_CODIGO=?")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery();) {
                        existe = rs.next();
                    }
                }
            }

            return existe;

        } catch (SQLException e) {
            return false;
        }

    }

    private static boolean Filtro_Barras(String info) {
        try {

            boolean existe = false;

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID,"
                        + " PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE "
                        + "from PRODUTOS where PRODUTO_BARRAS=?")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery();) {
                        existe = rs.next();
                    }
                }
            }

            return existe;

        } catch (SQLException e) {
            return false;
        }

    }

    /**
     * This is the last probe, reached only when the value is not an ID, code or barcode. It binds
     * the value as a parameter and needs just one description containing it.
     */
    private static boolean Filtro_Descricao(String info) {
        try {

            boolean existe = false;

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID,"
                        + " PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE "
                        + "from PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper(?)")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery();) {
                        existe = rs.next();
                    }
                }
            }

            return existe;

        } catch (SQLException e) {
            // Errors count as no match, so Filtro_Produtos returns null when every probe fails
            // this way.
            return false;
        }

    }


}
