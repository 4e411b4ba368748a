/*
 * Inserts and updates rows of the PRODUTOS table from a parts form, using the connection given by
 * Class_Conexao.GetConnection. Save_Estoque inserts a product whose columns mostly get fixed
 * defaults and, when the database returns a positive PRODUTO_ID, adds one PRODUTOS_LOCAL_ESTOQUE
 * row for it. Update_Estoque rewrites a fixed set of columns of an existing product and can store
 * an image. Both turn the CST and CFOP combo-box selections into ids through RETURN_CST_ID and
 * RETURN_CFOP_ID, and each of those opens its own connection. Database errors are shown in a
 * dialog and reported as a false result.
 */
package pecas;

import banco_de_dados.Class_Conexao;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class Class_Save_Peca {
    
    /**
     * Returns true unless a SQLException occurs. sucata_id, custo and valor_venda are unboxed by
     * setInt and setDouble, so they must be non-null. descricao, ncm, cest, inf_add, categoria and
     * localizacao come from the form, and every other column gets a fixed default value.
     */
    protected static boolean Save_Estoque(Integer sucata_id, String descricao, String categoria, JComboBox cst, JComboBox cfop, String ncm, String cest, Double custo, Double valor_venda, String localizacao, String inf_add) {
        boolean info = true;
        try{
            // Starts at 0, so when the insert returns no row the stock-location insert below is
            // skipped.
            Integer id=0;
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS (PRODUTO_CODIGO,PRODUTO_BARRAS,PRODUTO_DESCRICAO,PRODUTO_MARCA,PRODUTO_MODELO,PRODUTO_GRUPO,PRODUTO_SUBGRUPO,PRODUTO_ESTOQUE,PRODUTO_ESTOQUE_MIN,PRODUTO_UND,PRODUTO_NCM,PRODUTO_CEST,PRODUTO_CST,PRODUTO_CFOP,"
                        + "PRODUTO_MVA,PRODUTO_COMISSAO,PRODUTO_CUSTO_ATUAL,PRODUTO_VAL_VENDA,PRODUTO_VAL_VENDA_2,PRODUTO_VAL_VENDA_3,PRODUTO_VAL_VENDA_4,PRODUTO_VAL_VENDA_5,PRODUTO_FOTO,PRODUTO_MOD_ICMS,PRODUTO_MOD_ICMSST,PRODUTO_ALIQ_ICMS,"
                        + "PRODUTO_ALIQ_ICMSST,PRODUTO_RED_ICMS,PRODUTO_RED_ICMSST,PRODUTO_MOD_PIS,PRODUTO_ALIQ_PIS,PRODUTO_ALIQ_PISST,PRODUTO_MOD_COFINS,PRODUTO_ALIQ_COFINS,PRODUTO_ALIQ_COFINSST,PRODUTO_MOD_IPI,PRODUTO_ALIQ_IPI,PRODUTO_ALIQ_IPIST,"
                        + "PRODUTO_CLASSE_IPI,PRODUTO_CODIGO_IPI,PRODUTO_INF_ADD,PRODUTO_VENCIMENTO_DIAS,PRODUTO_SUCATA_ID,PRODUTO_SUCATA_PAI,PRODUTO_COD_FISCAL,PRODUTO_LOCALIZACAO,PRODUTO_V_REAL) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning PRODUTO_ID")) {
                    Pstmt.setString(1,"");
                    Pstmt.setString(2,"");
                    Pstmt.setString(3,descricao);
                    Pstmt.setString(4,"");
                    Pstmt.setString(5,"");
                    Pstmt.setNull(6, Types.INTEGER);                
                    Pstmt.setNull(7, Types.INTEGER);
                    // Initial stock is 1, which matches the quantity written to the location row
                    // further down.
                    Pstmt.setDouble(8,1);
                    Pstmt.setDouble(9,0);
                    Pstmt.setInt(10,3);
                    Pstmt.setString(11,ncm);
                    Pstmt.setString(12,cest);
                    // The length is checked on the trimmed text, but the first three characters
                    // are taken from the untrimmed text. For example, "060 - ..." is looked up as
                    // "060". A code with no match gives id 0, and 0 is stored rather than NULL.
                    if(String.valueOf(cst.getSelectedItem()).trim().length() >= 3){
                        Pstmt.setInt(13,RETURN_CST_ID(String.valueOf(cst.getSelectedItem()).substring(0,3)));
                    }else{
                        Pstmt.setNull(13, Types.INTEGER);
                    }
                    // The same pattern with four characters. For example, "5102 - ..." is looked
                    // up as "5102".
                    if(String.valueOf(cfop.getSelectedItem()).trim().length() >= 4){
                        Pstmt.setInt(14,RETURN_CFOP_ID(String.valueOf(cfop.getSelectedItem()).substring(0,4)));
                    }else{
                        Pstmt.setNull(14, Types.INTEGER);
                    }
                    Pstmt.setDouble(15,0);
                    Pstmt.setDouble(16,0);
                    Pstmt.setDouble(17,custo);
                    Pstmt.setDouble(18,valor_venda);
                    Pstmt.setDouble(19,0);
                    Pstmt.setDouble(20,0);
                    Pstmt.setDouble(21,0);
                    Pstmt.setDouble(22,0);
                    Pstmt.setNull(23, Types.BLOB);
                    Pstmt.setNull(24, Types.INTEGER);
                    Pstmt.setNull(25, Types.INTEGER);
                    Pstmt.setInt(26,1);
                    Pstmt.setInt(27,1);
                    Pstmt.setDouble(28,0);
                    Pstmt.setDouble(29,0);
                    Pstmt.setInt(30,8);
                    Pstmt.setDouble(31,0);
                    Pstmt.setDouble(32,0);
                    Pstmt.setInt(33,8);
                    Pstmt.setDouble(34,0);
                    Pstmt.setDouble(35,0);
                    Pstmt.setNull(36, Types.INTEGER);
                    Pstmt.setDouble(37,0);
                    Pstmt.setDouble(38,0);
                    Pstmt.setString(39,"");
                    Pstmt.setString(40,"");
                    Pstmt.setString(41,inf_add);
                    Pstmt.setInt(42, 0);
                    Pstmt.setInt(43,sucata_id);
                    Pstmt.setString(44,categoria);
                    Pstmt.setString(45,"");
                    Pstmt.setString(46,localizacao);
                    Pstmt.setDouble(47,custo);
                    // executeQuery is used because the RETURNING clause makes the insert produce a
                    // result row holding the new PRODUTO_ID.
                    ResultSet rs = Pstmt.executeQuery();
                    if(rs.next()){
                        id = rs.getInt(1);
                    }                 
                    // The location row is written on the same connection only after an id came
                    // back, so it always refers to the product just inserted. It uses location 0
                    // and quantity 1.
                    if(id > 0){
                        try (PreparedStatement Pstmt1 = conn.prepareStatement("insert into PRODUTOS_LOCAL_ESTOQUE (PRODUTO_LOC_EST_PROD,PRODUTO_LOC_EST_LOCAL,PRODUTO_LOC_EST_QNT) values(?,?,?)")) {
                            Pstmt1.setInt(1,id);
                            Pstmt1.setInt(2,0);
                            Pstmt1.setDouble(3,1);
                            Pstmt1.execute();
                        }
                    }
                }
            }
        }catch(SQLException e){
            // Only SQLException is caught here. A failed location insert still returns false, even
            // though the product row has already been inserted.
            info=false;
            JOptionPane.showMessageDialog(null,e.toString());
        }
        return info;
    }
    
    /**
     * Returns true unless a SQLException or IOException occurs. custo and valor_venda are unboxed
     * and must be non-null. categoria goes to PRODUTO_SUCATA_PAI, the same column Save_Estoque
     * fills from it.
     */
    protected static boolean Update_Estoque(Integer produto_id, String descricao, String categoria, JComboBox cst, JComboBox cfop, String ncm, String cest, Double custo, Double valor_venda, String ativo, String localizacao, BufferedImage image, String inf_add) {
        boolean info = true;
        try{
            try (Connection conn = Class_Conexao.GetConnection()) {
                // produto_id is concatenated into the WHERE clause as a quoted literal, while all
                // the other values are bound as parameters. The update affects zero rows when no
                // product has that id.
                try (PreparedStatement Pstmt = conn.prepareStatement("update produtos set PRODUTO_DESCRICAO=?, PRODUTO_SUCATA_PAI=?, PRODUTO_CST=?, PRODUTO_CFOP=?, PRODUTO_NCM=?, PRODUTO_CEST=?, PRODUTO_CUSTO_ATUAL=?, PRODUTO_VAL_VENDA=?, PRODUTO_ATIVO=?, PRODUTO_LOCALIZACAO=?, PRODUTO_FOTO=?, PRODUTO_INF_ADD=? where PRODUTO_ID='"+produto_id+"'")) {
                    Pstmt.setString(1,descricao);
                    Pstmt.setString(2,categoria);
                    if(String.valueOf(cst.getSelectedItem()).trim().length() >= 3){
                        Pstmt.setInt(3,RETURN_CST_ID(String.valueOf(cst.getSelectedItem()).substring(0,3)));
                    }else{
                        Pstmt.setNull(3, Types.INTEGER);
                    }
                    if(String.valueOf(cfop.getSelectedItem()).trim().length() >= 4){
                        Pstmt.setInt(4,RETURN_CFOP_ID(String.valueOf(cfop.getSelectedItem()).substring(0,4)));
                    }else{
                        Pstmt.setNull(4, Types.INTEGER);
                    }
                    Pstmt.setString(5,ncm);
                    Pstmt.setString(6,cest);
                    Pstmt.setDouble(7,custo);
                    Pstmt.setDouble(8,valor_venda);
                    Pstmt.setString(9,ativo);
                    Pstmt.setString(10,localizacao);

                    // A null image writes NULL to PRODUTO_FOTO, so updating without an image
                    // removes any stored photo.
                    if(image != null){
                        Blob blob = conn.createBlob();
                        // The blob is filled through its stream, starting at position 1, with
                        // PNG-encoded bytes. The stream is closed by try-with-resources before the
                        // blob is bound to the statement.
                        try (OutputStream out = blob.setBinaryStream(1)) {
                            ImageIO.write(image, "png", out);
                        }
                        Pstmt.setBlob(11, blob);
                    }else {
                        Pstmt.setNull(11, Types.BLOB);
                    }  
                    Pstmt.setString(12,inf_add);
                    Pstmt.executeUpdate();
                }
            }
        }catch(SQLException | IOException e){
            e.printStackTrace();
            info=false;
            JOptionPane.showMessageDialog(null,e.toString());
        }
        return info;
    }
    
    //Funções adicionais para vincular o CST e CFOP ao Produto
    protected static Integer RETURN_CST_ID(String value){
        // Returns the PRODUTOS_CST id for the first three characters of value. It returns 0 when
        // no row matches or when the query fails, and in the failure case the error is also shown
        // in a dialog. value must have at least three characters, or substring throws.
        Integer info = 0;
        try{
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CST_ID from PRODUTOS_CST where PRODUTO_CST_VALOR=?")) {
                    Pstmt.setString(1,value.substring(0,3));
                    try (ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            info = rs.getInt(1);
                        }
                    }
                }
            }
        }catch(SQLException e){
            JOptionPane.showMessageDialog(null,e.toString());
        }
        return info;
    }
    
    /**
     * Works like RETURN_CST_ID but matches the first four characters of value against
     * PRODUTOS_CFOP. It returns 0 when there is no match or an error occurs, and value must have
     * at least four characters.
     */
    protected static Integer RETURN_CFOP_ID(String value){
        Integer info = 0;
        try{
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CFOP_ID from PRODUTOS_CFOP where PRODUTO_CFOP_VALOR=?")) {
                    Pstmt.setString(1,value.substring(0,4));
                    try (ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            info = rs.getInt(1);
                        }
                    }
                }
            }
        }catch(SQLException e){
            JOptionPane.showMessageDialog(null,e.toString());
        }
        return info;
    }
}
