/*
 * Picks the supplier search that fits a typed text and returns it as a ready SQL string that lists
 * active suppliers joined with their city. Filtro_Fornecedores probes six fields in a fixed order
 * (ID, name, phone, cellular, document, RG/IE) through the private checks. Each check opens its
 * own connection and runs a parameterized query. The first field with at least one active row
 * decides which select is built. The returned SQL embeds the text with single quotes doubled
 * instead of binding it as a parameter. Blank text yields every active supplier, and text that
 * matches nothing shows a message and yields null.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Filtro_Fornecedores {
    
    /**
     * Callers must handle a null result, which comes back for non-blank text that matches no
     * field. info must not be null, because the first check calls info.length() and only
     * SQLException is caught. A probe stops at its first hit, so up to six database round trips
     * run per call. For example, a phone text like 33224455 that is neither an ID nor part of any
     * name is found on the third query.
     */
    protected static String Filtro_Fornecedores(String info) {
        String retorno = null;

        // Order matters: text that fits several fields takes the first one. So "123" that is both
        // an active ID and part of some name is searched by ID only.
        if (Filtro_ID(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'";

        } else if (Filtro_Name(info)) {
            // The name search is a case-insensitive substring test, so "sil" picks every active
            // supplier whose name contains those letters in any case.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where upper(FORNECEDOR_NOME) containing upper" + "('" + info.replace("'", "''") + "') and FORNECEDOR_ATIVO='S'";
            
        } else if (Filtro_Fone(info)) {
            // Phone, cellular and RG/IE queries carry the matched column as a fifth field, so the
            // column count of the returned query depends on which branch won.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES " +
                    "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'";

        } else if (Filtro_Celular(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES " +
                    "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_CELULAR='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'";

        } else if (Filtro_Documento(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES " +
                    "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_DOCUMENTO='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'";

        } else if (Filtro_RG_IE(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES " +
                    "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'";

        } else if (!info.trim().isEmpty()) {
            // Reached only for non-blank text that no probe found. The dialog has no parent
            // component, and the caller then gets null.
            JOptionPane.showMessageDialog(null, "Não foram encontrados registros no banco de dados correspondete a busca realizada!");
            retorno = null;
        }

        // Blank input overrides any earlier branch and lists every active supplier.
        if (info.trim().isEmpty()) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES " +
                    "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ATIVO='S'";
        }
        
        return retorno;
    }

    /**
     * Returns true only for all-digit text equal to the ID of an active supplier that has a
     * matching city row. Empty text is rejected before any connection is opened.
     */
    private static boolean Filtro_ID(String info) {

        try {
            // Only digits can be an ID, since the returned SQL compares the text as typed; "ab12"
            // goes on to the other fields.
            if (info.length() <= 0 || info.length() != info.replaceAll("[^0-9]", "").length()) {
                return false;
            }
            // Try-with-resources closes the connection, statement and result set even when the
            // method returns early from inside the loop.
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID=? and FORNECEDOR_ATIVO='S'")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // The first row is enough: the loop body returns at once, so the loop
                        // never runs a second time.
                        return true;
                    }
                }
            }
        } catch (SQLException sqlEx) {
        }
        // Reached when no row exists or when a SQLException was swallowed above, so a database
        // failure reads as no match and the caller moves on to the next field.
        return false;
    }

    /**
     * Uses the same case-insensitive containing test as the name query built in
     * Filtro_Fornecedores, so the check and the returned SQL select the same rows.
     */
    private static boolean Filtro_Name(String info) {

        try {
            //instanciação de objetos
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where upper(FORNECEDOR_NOME) containing upper(?) and FORNECEDOR_ATIVO='S'")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        return true;
                    }
                }
            }
        } catch (SQLException sqlEx) {
        }
        return false;
    }

    /**
     * Compares the phone text exactly, so the formatting must match what is stored. For example,
     * "3322-4455" does not find a stored "33224455".
     */
    private static boolean Filtro_Fone(String info) {

        try {
            //instanciação de objetos
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE=? and FORNECEDOR_ATIVO='S'")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        return true;
                    }
                }
            }
        } catch (SQLException sqlEx) {
        }
        return false;
    }

    /**
     * The same exact-match existence check as Filtro_Fone, applied to the cellular column of
     * active suppliers.
     */
    private static boolean Filtro_Celular(String info) {

        try {
            //instanciação de objetos
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_CELULAR=? and FORNECEDOR_ATIVO='S'")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        return true;
                    }
                }
            }
        } catch (SQLException sqlEx) {
        }
        return false;
    }

    /**
     * Exact match on the stored document text of an active supplier; it is reached only after the
     * ID, name and both phone probes fail.
     */
    private static boolean Filtro_Documento(String info) {

        try {
            //instanciação de objetos
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_DOCUMENTO=? and FORNECEDOR_ATIVO='S'")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        return true;
                    }
                }
            }
        } catch (SQLException sqlEx) {
        }
        return false;
    }

    /**
     * This is the last probe: a false here sends non-blank text to the not-found message in
     * Filtro_Fornecedores.
     */
    private static boolean Filtro_RG_IE(String info) {

        try {
            //instanciação de objetos
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE=? and FORNECEDOR_ATIVO='S'")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        return true;
                    }
                }
            }
        } catch (SQLException sqlEx) {
        }
        return false;
    }
}
