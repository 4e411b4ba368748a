/*
 * Turns a supplier search text into a SQL select over active suppliers joined to their cities.
 * Filtro_Fornecedores tries each probe in a fixed order: ID, name, phone, cell phone, document,
 * then RG_IE. Each probe opens its own connection and runs the same query the caller would get,
 * and the first probe that finds a row decides the returned text. Blank input always yields the
 * unfiltered list. Any other input that no probe matches shows a dialog and returns null.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Filtro_Fornecedor_Produto {
    
    /**
     * The order of the else-if chain is the priority. For example, "123" that is both an existing
     * ID and a phone number gets the ID query, and the phone probe is never run.
     */
    protected static String Filtro_Fornecedores(String info){//recebe a informação que o usuário deseja pesquisar e retorna uma query com o filtro correspondente
        String retorno = null;
        if(Filtro_ID(info)){//verifica para cada filtro se a busca deve considerá-lo
            String valor = info.replace("'", "''");//aspas duplicadas para não quebrar o literal SQL
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_ID='"+valor+"' and FORNECEDOR_ATIVO='S'";
        }else if(Filtro_Name(info)){
            String valor = info.replace("'", "''");
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where upper(FORNECEDOR_NOME) containing upper('"+valor+"') and FORNECEDOR_ATIVO='S'";
        }else if(Filtro_Fone(info)){
            String valor = info.replace("'", "''");
            // Unlike the ID, name and document queries, the phone, cell and RG_IE queries select a
            // fifth column, so callers must cope with either four or five columns.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_TELEFONE='"+valor+"' and FORNECEDOR_ATIVO='S'";
        }else if(Filtro_Celular(info)){
            String valor = info.replace("'", "''");
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_CELULAR='"+valor+"' and FORNECEDOR_ATIVO='S'";
        }else if(Filtro_Documento(info)){
            String valor = info.replace("'", "''");
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_DOCUMENTO='"+valor+"' and FORNECEDOR_ATIVO='S'";
        }else if(Filtro_RG_IE(info)){
            String valor = info.replace("'", "''");
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_RG_IE='"+valor+"' and FORNECEDOR_ATIVO='S'";
        }else if(!info.trim().isEmpty()){
            JOptionPane.showMessageDialog(null, "Não foram encontrados registros no banco de dados correspondete a busca realizada!");
        }
        // Runs after the chain so it overrides any query a probe produced for whitespace-only
        // text. For "   ", Filtro_Name may still match, but the unfiltered query replaces its
        // result and no dialog was shown.
        if(info.trim().isEmpty()){
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_ATIVO='S'";
        }
        // Null return means no filter matched non-blank text. A null info never gets here, because
        // Filtro_ID throws NullPointerException, which is not caught.
        return retorno;
    }
    
    private static boolean Filtro_ID(String info) {//Filtro destacado para buscar um fornecedor pelo seu identificador único
        try {
            // Example: "42" keeps length 2 after stripping non-digits and passes, while "4a2"
            // shrinks from 3 to 2 and is rejected. Since only digits pass, the unescaped literal
            // below contains no quote.
            if(info.length()>0 && info.length()==info.replaceAll("[^0-9]", "").length()){//só números: a query devolvida usa o texto como foi digitado
                // A new connection per probe, closed by try-with-resources. A single search can
                // therefore open up to six connections in sequence.
                try(Connection conn = Class_Conexao.GetConnection()){
                    String Query = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                            + "where FORNECEDOR_ID='"+info+"' and FORNECEDOR_ATIVO='S'";
                    try(PreparedStatement Pstmt = conn.prepareStatement(Query)) {
                        try(ResultSet rs = Pstmt.executeQuery()) {
                            // Only the existence of a first row matters. The rows themselves are
                            // discarded, and the caller reruns the same text later.
                            return rs.next();
                        }
                    }
                }
            }
        }catch(SQLException e) {
            // A database failure counts as no match, so the search silently moves on to the next
            // filter.
            return false;
        }
        // Reached for empty text or text containing any non-digit, with no database call.
        return false;
    }
    
    /**
     * The only partial-match probe: CONTAINING on upper-cased name and input makes it a
     * case-insensitive substring test, so "silva" matches "SILVA LTDA".
     */
    private static boolean Filtro_Name(String info){
        try {
            try(Connection conn = Class_Conexao.GetConnection()){
                String Query = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                        + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where upper(FORNECEDOR_NOME) containing upper('"+info.replace("'", "''")+"') and FORNECEDOR_ATIVO='S'";
                try(PreparedStatement Pstmt = conn.prepareStatement(Query)) {
                    try(ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        }catch(SQLException e) {
            return false;
        }
    }
    
    /**
     * Exact string equality on the stored phone, so formatting must match. "(11) 1234-5678" does
     * not match a stored "1112345678".
     */
    private static boolean Filtro_Fone(String info){
        try {
            try(Connection conn = Class_Conexao.GetConnection()){
                String Query = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES "
                        + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_TELEFONE='"+info.replace("'", "''")+"' and FORNECEDOR_ATIVO='S'";
                try(PreparedStatement Pstmt = conn.prepareStatement(Query)) {
                    try(ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        }catch(SQLException e) {
            return false;
        }
    }
    
    /**
     * Same exact-equality rule as Filtro_Fone, applied to the cell phone column, which is added as
     * the fifth selected column.
     */
    private static boolean Filtro_Celular(String info){
        try {
            try(Connection conn = Class_Conexao.GetConnection()){
                String Query = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES "
                        + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_CELULAR='"+info.replace("'", "''")+"' and FORNECEDOR_ATIVO='S'";
                try(PreparedStatement Pstmt = conn.prepareStatement(Query)) {
                    try(ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        }catch(SQLException e) {
            return false;
        }
    }
    
    /**
     * Exact match on the document column. It runs after the phone probes, so a value equal to both
     * a phone and a document is treated as a phone.
     */
    private static boolean Filtro_Documento(String info){
        try {
            try(Connection conn = Class_Conexao.GetConnection()){
                String Query = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                        + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_DOCUMENTO='"+info.replace("'", "''")+"' and FORNECEDOR_ATIVO='S'";
                try(PreparedStatement Pstmt = conn.prepareStatement(Query)) {
                    try(ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        }catch(SQLException e) {
            return false;
        }
    }
    
    /**
     * Last probe in the chain. If it fails for non-blank text, the caller shows the no-records
     * dialog.
     */
    private static boolean Filtro_RG_IE(String info){
        try {
            try(Connection conn = Class_Conexao.GetConnection()){
                String Query = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES "
                        + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_RG_IE='"+info.replace("'", "''")+"' and FORNECEDOR_ATIVO='S'";
                try(PreparedStatement Pstmt = conn.prepareStatement(Query)) {
                    try(ResultSet rs = Pstmt.executeQuery()) {
                        // A match here also means the returned query includes FORNECEDOR_RG_IE as
                        // an extra fifth column.
                        return rs.next();
                    }
                }
            }
        }catch(SQLException e) {
            return false;
        }
    }
    
}
