/*
 * Turns one typed value into the SQL that fetches an active, non-fixed-asset product with its
 * stock-location quantity, five sale prices and sale unit. Three private probes each query the
 * join of PRODUTOS and PRODUTOS_LOCAL_ESTOQUE under those same conditions, matching on barcode,
 * code or ID, and the first probe that finds a row decides which column the returned query filters
 * on. The chosen kind is left in the shared static FILTRO, and each probe opens and closes its own
 * connection.
 */
package sybenex;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Direto_Produtos {
    
    /**
     * Holds the kind of the latest match, BARRAS, CODIGO or ID. It is not reset when nothing
     * matches, so after a miss it still shows the kind from an earlier call.
     */
    protected static String FILTRO = "";
    
    // Identifica o produto por código de barras, código ou ID, nessa ordem
    protected static String Filtro_Direto_Produtos(String info){
        String retorno;
        
        if (Filtro_Barras(info)) {
            FILTRO = "BARRAS";
            // Single quotes are doubled so that a quote typed by the user stays inside the SQL
            // string literal instead of closing it.
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_LOC_EST_QNT, "
                    + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5, PRODUTO_VENDA_UND "
                    + "from PRODUTOS inner join PRODUTOS_LOCAL_ESTOQUE on "
                    + "PRODUTOS.PRODUTO_ID = PRODUTOS_LOCAL_ESTOQUE.PRODUTO_LOC_EST_PROD where "
                    + "PRODUTO_BARRAS='"+info.replace("'", "''")+"' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else if (Filtro_Codigo(info)) {
            FILTRO = "CODIGO";
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_LOC_EST_QNT, "
                    + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5, PRODUTO_VENDA_UND from "
                    + "PRODUTOS inner join PRODUTOS_LOCAL_ESTOQUE on PRODUTOS.PRODUTO_ID = PRODUTOS_LOCAL_ESTOQUE.PRODUTO_LOC_EST_PROD where "
                    + "PRODUTO_CODIGO='"+info.replace("'", "''")+"' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else if (Filtro_ID(info)) {
            FILTRO = "ID";
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_LOC_EST_QNT, "
                    + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5, PRODUTO_VENDA_UND from "
                    + "PRODUTOS inner join PRODUTOS_LOCAL_ESTOQUE on PRODUTOS.PRODUTO_ID = PRODUTOS_LOCAL_ESTOQUE.PRODUTO_LOC_EST_PROD where "
                    + "PRODUTO_ID='"+info.replace("'", "''")+"' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else {
            // No probe matched, so null is returned, and Buscar_Produto then reports the search as
            // failed.
            retorno = null;
        }
        
        // Blank input overrides whatever the probes picked with a query that lists every active,
        // non-fixed-asset product. The probes have already run with the blank value, and Filtro_ID
        // lets it through because an empty string passes its digit check.
        if (info.trim().isEmpty()) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_LOC_EST_QNT, "
                    + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5, PRODUTO_VENDA_UND from PRODUTOS inner join PRODUTOS_LOCAL_ESTOQUE on "
                    + "PRODUTOS.PRODUTO_ID = PRODUTOS_LOCAL_ESTOQUE.PRODUTO_LOC_EST_PROD where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        }
        
        return retorno;
    }
    
    /**
     * Reports whether an active, non-fixed-asset product has this ID; the row itself is never
     * read, only whether one exists.
     */
    private static boolean Filtro_ID(String info) {
            try {
                
                // Strips non-digits and compares lengths, so "123" passes (3 = 3) while "12A"
                // fails (3 vs 2) without touching the database.
                if (info.length() != info.replaceAll("[^0-9]", "").length()) {
                    return false;
                }
                
                boolean existe = false;

                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, "
                            + "PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_LOC_EST_QNT, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5, "
                            + "PRODUTO_VENDA_UND from PRODUTOS inner join PRODUTOS_LOCAL_ESTOQUE on PRODUTOS.PRODUTO_ID = PRODUTOS_LOCAL_ESTOQUE.PRODUTO_LOC_EST_PROD where "
                            + "PRODUTO_ID='"+info+"' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                        try (ResultSet rs = Pstmt.executeQuery();) {
                            existe = rs.next();
                        }
                    }
                }

                return existe;

            } catch (SQLException e) {
                // A database error counts as no match, so the chain moves on to the next probe or
                // ends in null.
                return false;
            }
    }
 
    /**
     * Reports whether an active, non-fixed-asset product has this code, binding the value as a
     * parameter; finding any single row is enough.
     */
    private static boolean Filtro_Codigo(String info) {
            try {
                
                boolean existe = false;

                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_LOC_EST_QNT, "
                            + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5, "
                            + "PRODUTO_VENDA_UND from PRODUTOS inner join PRODUTOS_LOCAL_ESTOQUE on PRODUTOS.PRODUTO_ID = PRODUTOS_LOCAL_ESTOQUE.PRODUTO_LOC_EST_PROD where "
                            + "PRODUTO_CODIGO=? and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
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
     * Does the same existence check against the barcode column. It runs first, so a value that is
     * both one product's barcode and another's code resolves as a barcode.
     */
    private static boolean Filtro_Barras(String info) {
            try {
                
                boolean existe = false;

                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_LOC_EST_QNT, "
                            + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5, PRODUTO_VENDA_UND from PRODUTOS inner join PRODUTOS_LOCAL_ESTOQUE on "
                            + "PRODUTOS.PRODUTO_ID = PRODUTOS_LOCAL_ESTOQUE.PRODUTO_LOC_EST_PROD where PRODUTO_BARRAS=? "
                            + "and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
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
    
}
