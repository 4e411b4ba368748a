/*
 * Produces a SQL select text over active PRODUTOS_MAT_PRIMA rows, chosen from a single free-text
 * value. Control goes from Filtro_Produtos through four private lookups, tried as ID, code,
 * barcode and description. Each lookup opens a connection and runs a bound-parameter query only to
 * learn whether an active row fits. Whichever lookup answers first fixes the filter column of the
 * returned string, while a blank value ends up with the unfiltered list of active rows.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produto_MP_Estoque{
    
    /**
     * The caller receives query text to run, not results. Null is possible when the value is
     * non-blank and every lookup returns false or fails, and one call can open up to four
     * connections before returning.
     */
    protected static String Filtro_Produtos (String info) {        
        
        // Left null when nothing below assigns it.
        String retorno = null;
        
        // aspas duplicadas para o valor ser tratado como literal SQL
        String valor = info.replace("'", "''");
        
        // Order matters: a value like "42" is tried as an ID first, then as a code, then as a
        // barcode, and the first hit wins even if later columns would also match.
        if (Filtro_ID(info)) {
            retorno = "select "
                    + "PRODUTO_MP_ID, "
                    + "PRODUTO_MP_CODIGO, "
                    + "PRODUTO_MP_BARRAS, "
                    + "PRODUTO_MP_DESCRICAO, "
                    + "PRODUTO_MP_ESTOQUE "
                    + "from PRODUTOS_MAT_PRIMA "
                    + "where PRODUTO_MP_ATIVO='S' and "
                    + "PRODUTO_MP_ID='"+valor+"'" ;                   
            
        } else if (Filtro_Codigo(info)) {
            retorno = "select "
                    + "PRODUTO_MP_ID, "
                    + "PRODUTO_MP_CODIGO, "
                    + "PRODUTO_MP_BARRAS, "
                    + "PRODUTO_MP_DESCRICAO, "
                    + "PRODUTO_MP_ESTOQUE "
                    + "from PRODUTOS_MAT_PRIMA "
                    + "where PRODUTO_MP_ATIVO='S' and "
                    + "PRODUTO_MP_CODIGO='"+valor+"'" ;
            
        } else if (Filtro_Barras(info)) {
            retorno = "select "
                    + "PRODUTO_MP_ID, "
                    + "PRODUTO_MP_CODIGO, "
                    + "PRODUTO_MP_BARRAS, "
                    + "PRODUTO_MP_DESCRICAO, "
                    + "PRODUTO_MP_ESTOQUE "
                    + "from PRODUTOS_MAT_PRIMA "
                    + "where PRODUTO_MP_ATIVO='S' and "
                    + "PRODUTO_MP_BARRAS='"+valor+"'" ; 
            
        } else if (Filtro_Descricao(info)) {
            // This is a substring match, so this branch can list many products from a short
            // fragment such as "par".
            retorno = "select "
                    + "PRODUTO_MP_ID, "
                    + "PRODUTO_MP_CODIGO, "
                    + "PRODUTO_MP_BARRAS, "
                    + "PRODUTO_MP_DESCRICAO, "
                    + "PRODUTO_MP_ESTOQUE "
                    + "from PRODUTOS_MAT_PRIMA "
                    + "where PRODUTO_MP_ATIVO='S' and "
                    + "upper(PRODUTO_MP_DESCRICAO) containing upper('"+valor+"')" ;
        }
        
        // Applied last so it overrides any branch: "   " trims to empty and gets the full active
        // list even though the lookups already ran.
        if (info.trim().isEmpty()){
            retorno = "select "
                    + "PRODUTO_MP_ID, "
                    + "PRODUTO_MP_CODIGO, "
                    + "PRODUTO_MP_BARRAS, "
                    + "PRODUTO_MP_DESCRICAO, "
                    + "PRODUTO_MP_ESTOQUE "
                    + "from PRODUTOS_MAT_PRIMA "
                    + "where PRODUTO_MP_ATIVO='S'" ;
        }
        
        return retorno;
    }
    
    /**
     * Digits-only gate before any query: "007" keeps length 3 after stripping non-digits and is
     * queried as an ID, while "7-A" shrinks from 3 to 1 and returns false at once.
     */
    private static boolean Filtro_ID (String info) {
        try {            
            if (info.length() != info.replaceAll("[^0-9]","").length()) {
                return false;
            } else {
                try (Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement("select "
                                + "PRODUTO_MP_ID, "
                                + "PRODUTO_MP_CODIGO, "
                                + "PRODUTO_MP_BARRAS, "
                                + "PRODUTO_MP_DESCRICAO, "
                                + "PRODUTO_MP_ESTOQUE "
                                + "from PRODUTOS_MAT_PRIMA "
                                + "where PRODUTO_MP_ATIVO='S' and "
                                + "PRODUTO_MP_ID=?" )) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()){
                        
                        // True on the first matching row, and the result set, statement and
                        // connection are closed as the blocks exit.
                        return rs.next();
                    } 
                }
            }
        } catch (SQLException sqlEx) {
            // A failure to connect or run the query is swallowed as false, which lets the next
            // lookup run.
            return false;
        }
    }
    
    /**
     * Compares the raw value exactly to the code column, with no format check first.
     */
    private static boolean Filtro_Codigo (String info) {
        try {            
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_MP_ID, "
                            + "PRODUTO_MP_CODIGO, "
                            + "PRODUTO_MP_BARRAS, "
                            + "PRODUTO_MP_DESCRICAO, "
                            + "PRODUTO_MP_ESTOQUE "
                            + "from PRODUTOS_MAT_PRIMA "
                            + "where PRODUTO_MP_ATIVO='S' and "
                            + "PRODUTO_MP_CODIGO=?" )) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()){

                    return rs.next();
                }
            }
        } catch (SQLException sqlEx) {
            return false;
        }
    }
    
    /**
     * Exact barcode comparison, reached only after the ID and code lookups both answer false.
     */
    private static boolean Filtro_Barras (String info) {
        try {            
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_MP_ID, "
                            + "PRODUTO_MP_CODIGO, "
                            + "PRODUTO_MP_BARRAS, "
                            + "PRODUTO_MP_DESCRICAO, "
                            + "PRODUTO_MP_ESTOQUE "
                            + "from PRODUTOS_MAT_PRIMA "
                            + "where PRODUTO_MP_ATIVO='S' and "
                            + "PRODUTO_MP_BARRAS=?" )) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()){

                    return rs.next();
                }
            }
        } catch (SQLException sqlEx) {
            return false;
        }
    }
    
    private static boolean Filtro_Descricao (String info) {
        try {            
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_MP_ID, "
                            + "PRODUTO_MP_CODIGO, "
                            + "PRODUTO_MP_BARRAS, "
                            + "PRODUTO_MP_DESCRICAO, "
                            + "PRODUTO_MP_ESTOQUE "
                            + "from PRODUTOS_MAT_PRIMA "
                            + "where PRODUTO_MP_ATIVO='S' and "
                            + "upper(PRODUTO_MP_DESCRICAO) containing ?" )) {
                // The parameter is upper-cased to line up with upper() on the column, so "aço" and
                // "AÇO" probe the same way under the default locale.
                Pstmt.setString(1, info.toUpperCase());
                try (ResultSet rs = Pstmt.executeQuery()){

                    return rs.next();
                }
            }
        } catch (SQLException sqlEx) {
            return false;
        }
    }

}
