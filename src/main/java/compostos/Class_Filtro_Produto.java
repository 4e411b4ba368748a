/*
 * Picks which product column a free-text search should match and builds the SELECT for it. Each
 * candidate column is probed in a fixed order (ID, code, barcode, description) by running the same
 * query and checking whether it returns at least one row. The first column that matches decides
 * the SQL string returned to the caller, which then runs that query again itself. Every probe
 * opens and closes its own connection.
 */
package compostos;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produto {
    /**
     * Returns the SQL text for the first column with a hit, or null when none match, so callers
     * must check for null before running it. Example: for "123", if a product with ID 123 exists
     * the ID query wins; otherwise code "123", then barcode "123", then descriptions containing
     * "123" are tried.
     */
    protected static String Filtro_Produtos(String info){
        String retorno;
        if(Filtro_ID(info)){
        // info is inserted without quote doubling here because Filtro_ID only returns true when
        // info has nothing but digits.
        retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_ID='"+info+"'";
        }else if(Filtro_Codigo(info)){
        // Doubling single quotes keeps the literal intact, e.g. O'Neil becomes 'O''Neil'.
        retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_CODIGO='"+info.replace("'", "''")+"'";
        }else if(Filtro_Barras(info)){
        retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_BARRAS='"+info.replace("'", "''")+"'";   
        }else if(Filtro_Descricao(info)){
        // CONTAINING with upper() on both sides makes this a case-insensitive substring match on
        // the description.
        retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper('"+info.replace("'", "''")+"')";
        }else{
        retorno = null;
        }
        
        return retorno;
    }
    
    /**
     * Rejects any text with a non-digit before touching the database, so IDs are matched only for
     * purely numeric input.
     */
    private static boolean Filtro_ID(String info){
        try{
            // Stripping non-digits and comparing lengths detects any other character, e.g. "12a"
            // becomes "12", and 3 != 2 returns false.
            if(info.length() != info.replaceAll("[^0-9]", "").length()){ return false; }//fim if
            
            try(Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_ID='"+info+"'");
                ResultSet rs = Pstmt.executeQuery();){
                // True as soon as one row exists; the row contents are not read.
                return rs.next();
            }//fim try
        }catch(SQLException e){
            // A query error counts as "no match", so the search falls through to the next column.
            return false;
        }
    }
    
    /**
     * Same probe as Filtro_ID but on PRODUTO_CODIGO, with no digit-only restriction.
     */
    private static boolean Filtro_Codigo(String info){
        try{
            try(Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_CODIGO='"+info.replace("'", "''")+"'");
                ResultSet rs = Pstmt.executeQuery();){
                return rs.next();
            }//fim try
        }catch(SQLException e){
            return false;
        }
    }
    
    /**
     * Same probe on PRODUTO_BARRAS, reached only when neither the ID nor the code matched.
     */
    private static boolean Filtro_Barras(String info){
        try{
            try(Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_BARRAS='"+info.replace("'", "''")+"'");
                ResultSet rs = Pstmt.executeQuery();){
                return rs.next();
            }//fim try
        }catch(SQLException e){
            return false;
        }
    }
    
    /**
     * Last probe, a case-insensitive substring search on the description.
     */
    private static boolean Filtro_Descricao(String info){
        try{
            try(Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper('"+info.replace("'", "''")+"')");
                ResultSet rs = Pstmt.executeQuery();){
                return rs.next();
            }//fim try
        }catch(SQLException e){
            return false;
        }
    }
}
