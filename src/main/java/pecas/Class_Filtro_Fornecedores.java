/*
 * Turns one search text typed for suppliers into an SQL select that lists the matching active
 * suppliers. Filtro_Fornecedores tries the private filters in a fixed order: ID, name, phone,
 * cellphone, document, then RG_IE. Each filter runs a parameterized version of its query and
 * reports only whether at least one row came back. The first filter that finds a row decides which
 * query string is built, with the text embedded as a literal. Each filter opens and closes its own
 * connection from Class_Conexao, so one search may cost up to six database round trips.
 */
package pecas;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Fornecedores {

    // Builds the query for the first filter that finds an active supplier; a blank input lists all active ones
    protected static String Filtro_Fornecedores(String info) {
        // Stays null when no filter finds a row and the text is not blank, so callers may receive
        // null.
        String retorno = null;
        // Order matters: a digits-only text such as 123 that matches an active ID wins over a
        // supplier whose name contains 123; if no active ID 123 exists, the name filter gets its
        // turn.
        if (Filtro_ID(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + info + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Name(info)) {
            // Single quotes are doubled so the text stays inside the SQL literal, e.g. O'Brien
            // becomes 'O''Brien'. The ID branch skips this step because its filter accepts digits
            // only.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where upper(FORNECEDOR_NOME) containing upper('" + info.replace("'", "''") + "') and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Fone(info)) {
            // The phone, cellphone and RG_IE queries return a fifth column holding the matched
            // field, so the result width depends on which filter won.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Celular(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_CELULAR='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Documento(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_DOCUMENTO='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_RG_IE(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'";
        }
        // Checked after the chain, so a blank or whitespace-only text overrides any filter result,
        // even though the filters have already queried the database.
        if (info.trim().isEmpty()) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ATIVO='S'";
        }
        return retorno;
    }

    private static boolean Filtro_ID(String info) {
        // A null info throws NullPointerException from length(), which the SQLException handler
        // does not catch.
        try {
            // só números: a query devolvida usa o texto como foi digitado
            if (info.length() <= 0 || info.length() != info.replaceAll("[^0-9]", "").length()) {
                // An empty text or any non-digit character rejects the input without running a
                // query. For example, 12a keeps only 2 of its 3 characters after the replace, so
                // the lengths differ.
                return false;
            } else {
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID = ? and FORNECEDOR_ATIVO='S'")) {
                        Pstmt.setString(1, info);
                        try (ResultSet rs = Pstmt.executeQuery()){
                            // rs.next() is true when at least one active row matches; the rows
                            // themselves are discarded.
                            return rs.next();
                        }
                    } 
                } 
            }
        } catch (SQLException sqlError) {
            // A failure to connect or to query counts as no match, so Filtro_Fornecedores moves on
            // to the next filter instead of failing.
            return false;
        }
    }

    private static boolean Filtro_Name(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                // CONTAINING already compares without regard to case
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where upper(FORNECEDOR_NOME) containing ? and FORNECEDOR_ATIVO='S'")) {
                    // The text is bound as a parameter, so quotes in it need no escaping here,
                    // unlike in the query string built from the same input.
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()){
                        return rs.next();
                    }
                }
            } 
        } catch (SQLException sqlError) {
            return false;
        }
    }

    /**
     * Exact match on the phone as stored. A number typed with different punctuation finds nothing
     * and falls through to the cellphone filter.
     */
    private static boolean Filtro_Fone(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE = ? and FORNECEDOR_ATIVO='S'")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()){
                        return rs.next();
                    }
                }
            } 
        } catch (SQLException sqlError) {
            return false;
        }
    }

    /**
     * Reached only when the ID, name and phone filters all found nothing; it is an exact match on
     * the stored cellphone.
     */
    private static boolean Filtro_Celular(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_CELULAR = ? and FORNECEDOR_ATIVO='S'")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()){
                        return rs.next();
                    }
                }
            } 
        } catch (SQLException sqlError) {
            return false;
        }
    }

    /**
     * Exact match on the stored document field; like the other filters, any SQLException yields
     * false.
     */
    private static boolean Filtro_Documento(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_DOCUMENTO = ? and FORNECEDOR_ATIVO='S'")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()){
                        return rs.next();
                    }
                }
            } 
        } catch (SQLException sqlError) {
            return false;
        }
    }

    /**
     * Last filter in the chain: if it also returns false and the text is not blank,
     * Filtro_Fornecedores returns null.
     */
    private static boolean Filtro_RG_IE(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE = ? and FORNECEDOR_ATIVO='S'")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()){
                        return rs.next();
                    }
                }
            } 
        } catch (SQLException sqlError) {
            return false;
        }
    }
}
