/*
 * Builds the WHERE condition for a product search from typed text plus a value for
 * PRODUTO_ATIVO_IMOBILIZADO that narrows the search to one kind of product. Filtro_Estoque probes
 * code, barcode, ID and description in that order through private checks. Each check opens its own
 * connection and queries PRODUTOS under the same kind filter, and the first field with a row picks
 * the condition. The condition embeds both texts with single quotes doubled and is only a
 * fragment, without select or where. Blank text gives the kind filter alone, while no match gives
 * null with no message.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Generico_Estoque {

    /**
     * info must be non-null because info.trim() runs on every path. Code is probed before ID, so
     * numeric text that is some product's code is searched as a code even if it is also an ID. For
     * example, "123" with kind "N" would then yield PRODUTO_CODIGO='123' and
     * PRODUTO_ATIVO_IMOBILIZADO='N'.
     */
    protected static String Filtro_Estoque(String info, String info_mob) {

        String retorno;

        if (Filtro_Codigo(info, info_mob)) {
            retorno = "PRODUTO_CODIGO='" + info.replace("'", "''") + "' and PRODUTO_ATIVO_IMOBILIZADO='" + info_mob.replace("'", "''") + "'";

        } else if (Filtro_Barras(info, info_mob)) {
            retorno = "PRODUTO_BARRAS='" + info.replace("'", "''") + "' and PRODUTO_ATIVO_IMOBILIZADO='" + info_mob.replace("'", "''") + "'";

        } else if (Filtro_ID(info, info_mob)) {
            retorno = "PRODUTO_ID='" + info.replace("'", "''") + "' and PRODUTO_ATIVO_IMOBILIZADO='" + info_mob.replace("'", "''") + "'";

        } else if (Filtro_Descricao(info, info_mob)) {
            // The description search is a case-insensitive substring test, the same as the probe
            // in Filtro_Descricao, so a probe hit means this condition finds rows.
            retorno = "upper(PRODUTO_DESCRICAO) containing upper" + "('" + info.replace("'", "''") + "') and PRODUTO_ATIVO_IMOBILIZADO='" + info_mob.replace("'", "''") + "'";

        } else {
            // Unlike the supplier search, no dialog is shown here; the caller alone must handle
            // null for non-blank text that matches nothing.
            retorno = null;
        }

        // Blank input lists every product of the kind chosen by info_mob.
        if (info.trim().isEmpty()) {
            retorno = "PRODUTO_ATIVO_IMOBILIZADO='" + info_mob.replace("'", "''") + "'";
        }
        
        return retorno;
    }
    
    /**
     * Runs its query only when every character of info is a digit. Text like "12a" returns false
     * without touching the database.
     */
    private static boolean Filtro_ID(String info, String info_mob) {

        try {
            // only purely numeric input can be an ID
            if (info.length() != info.replaceAll("[^0-9]", "").length()) {
                return false;
            }
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_MARCA, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_ATIVO from PRODUTOS where PRODUTO_ID=? and PRODUTO_ATIVO_IMOBILIZADO=?")) {
                Pstmt.setString(1, info);
                Pstmt.setString(2, info_mob);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // A single row proves the ID exists for this kind, so the method returns
                        // on the first row.
                        return true;
                    }
                }

            }

        } catch (SQLException sqlEx) {

        }
        // Also reached when a SQLException was swallowed, so a database error counts as no match.
        return false;
    }

    /**
     * Exact match on the product code within the chosen kind. Because this probe runs first, a hit
     * here skips every other probe.
     */
    private static boolean Filtro_Codigo(String info, String info_mob) {

        try {
            //instanciação de objetos
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_MARCA, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_ATIVO from PRODUTOS where PRODUTO_CODIGO=? and PRODUTO_ATIVO_IMOBILIZADO=?")) {
                Pstmt.setString(1, info);
                Pstmt.setString(2, info_mob);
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
     * Exact barcode match within the chosen kind; it is tried only after the code probe fails.
     */
    private static boolean Filtro_Barras(String info, String info_mob) {

        try {
            //instanciação de objetos
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_MARCA, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_ATIVO from PRODUTOS where PRODUTO_BARRAS=? and PRODUTO_ATIVO_IMOBILIZADO=?")) {
                Pstmt.setString(1, info);
                Pstmt.setString(2, info_mob);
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
     * The last probe: when it returns false for non-blank text, Filtro_Estoque returns null.
     */
    private static boolean Filtro_Descricao(String info, String info_mob) {

        try {
            //instanciação de objetos
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_MARCA, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_ATIVO from PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper(?) and PRODUTO_ATIVO_IMOBILIZADO=?")) {
                Pstmt.setString(1, info);
                Pstmt.setString(2, info_mob);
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
