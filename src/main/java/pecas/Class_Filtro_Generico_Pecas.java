/*
 * Turns the text typed in a parts search into an SQL condition on PRODUTOS by probing the database
 * one column at a time. Filtro_Pecas asks Filtro_Barras, Filtro_Codigo, Filtro_ID and
 * Filtro_Descricao in that order. The first one whose query finds a non-fixed-asset row decides
 * which column the returned fragment compares. Each probe opens and closes its own connection, so
 * one search can cost up to four queries. A probe that hits an SQLException reports no match,
 * which lets the next column be tried.
 */
package pecas;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Builds the WHERE fragment used to search parts, picking the first column that actually matches
 * a non-fixed-asset product; the caller adds the active or inactive condition.
 */
public class Class_Filtro_Generico_Pecas {
    
    /**
     * The probe order sets priority: text such as "123" that is one product's barcode and another
     * product's ID yields the barcode condition. The input must not be null, since replace is
     * called on it first.
     */
    protected static String Filtro_Pecas(String info){
       
        // apostrofos duplicados para uso seguro dentro do literal SQL
        String literal = info.replace("'", "''");
        String retorno = null;
        if (Filtro_Barras(info) == true) {
            retorno = "PRODUTOS.PRODUTO_BARRAS='"+literal+"' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else if (Filtro_Codigo(info) == true) {
            retorno = "PRODUTOS.PRODUTO_CODIGO='"+literal+"' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else if (Filtro_ID(info) == true) {
            retorno = "PRODUTOS.PRODUTO_ID='"+literal+"' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else if (Filtro_Descricao(info)) {
            retorno = "upper(PRODUTOS.PRODUTO_DESCRICAO) containing upper('"+ literal+ "') and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } 
        // Blank input overrides any earlier pick and returns only the non-fixed-asset condition,
        // so the caller never receives null for blank text.
        if (info.trim().isEmpty()){
            retorno ="PRODUTO_ATIVO_IMOBILIZADO='N'";
        }
        // When no probe matches and the text is not blank, the result is null.
        return retorno;
    } 

    /**
     * Answers whether a product with this exact ID exists. Text with any non-digit returns false
     * without a query: "12a" has length 3 but only 2 digits. This check keeps the unescaped value
     * in the literal below made of digits only.
     */
    private static boolean Filtro_ID(String info) {
        try {
            if (info.length() != info.replaceAll("[^0-9]", "").length()) {
                return false;
            }
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, "
                            + "PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, "
                            + "PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS "
                            + "where PRODUTO_ID='" + info + "' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // True as soon as one row exists; the row's columns are never read.
                    return rs.next();
                }
            }
           
        } catch (SQLException erro) {
            // A database error counts as no match, so Filtro_Pecas falls through to the next
            // column.
            return false;
        }
    }

    /**
     * Exact match on PRODUTO_CODIGO, with quotes doubled the same way as in the fragment the
     * caller builds.
     */
    private static boolean Filtro_Codigo(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, "
                            + "PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, "
                            + "PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS "
                            + "where PRODUTO_CODIGO='" + info.replace("'", "''") + "' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
           
        } catch (SQLException erro) {
            return false;
        }
    }

    private static boolean Filtro_Barras(String info) {
         try {
            try (Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, "
                            + "PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, "
                            + "PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS "
                            + "where PRODUTO_BARRAS='" + info.replace("'", "''") + "' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
           
        } catch (SQLException erro) {
            return false;
        }
    }

    /**
     * Substring match, made case-insensitive by applying upper to both the column and the text.
     */
    private static boolean Filtro_Descricao(String info) {
        try {
             try (Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, "
                            + "PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, "
                            + "PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS "
                            + "where upper(PRODUTO_DESCRICAO) containing upper('" + info.replace("'", "''") + "') and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
           
        } catch (SQLException erro) {
            return false;
        }
    }
}
