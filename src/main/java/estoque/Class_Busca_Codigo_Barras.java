/*
 * Fills the product registration form from the database when a barcode is searched. Buscar_Dados
 * first runs the seven tax and code loaders, then looks up the text of txt_produto_barras in
 * PRODUTOS, left-joined to its lookup tables, and writes each column into the static fields of
 * Interface_Cadastrar_Produto. When no product matches, it clears the form but keeps the barcode.
 * CUSTO_MEDIO then works out the profit margin from the sale price and cost already written to the
 * form, so it must run after those fields are set. Errors from either method are printed and shown
 * in a dialog.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.awt.image.BufferedImage;
import java.awt.image.ImagingOpException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.imgscalr.Scalr;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Plugins;

/**
 * Has only static methods, which read and write the static fields of Interface_Cadastrar_Produto,
 * so every call works on the same shared form state.
 */
public class Class_Busca_Codigo_Barras {
    /**
     * The loaders run before the query, so the combo boxes filled later by index are already set
     * up when setSelectedIndex is called. Any SQL, image or argument error aborts the rest of the
     * fill and leaves the fields written so far in place.
     */
    protected static void Buscar_Dados() {
        try {
            Class_MOD_COFINS_Cadastro.MOD_COFINS();
            Class_MOD_ICMS_Cadastro.MOD_ICMS();
            Class_MOD_ICMS_ST_Cadastro.MOD_ICMS_ST();
            Class_MOD_IPI_Cadastro.MOD_IPI();
            Class_MOD_PIS_Cadastro.MOD_PIS();
            Class_CST_Cadastro.CST();
            Class_CFOP_Cadastro.CFOP();
            // Connection, statement and result set are each closed by try-with-resources, even
            // when a field update throws.
            try(Connection conn = Class_Conexao.GetConnection()) {
                try(PreparedStatement Pstmt = conn.prepareStatement(""
                        + "select * from "
                        + "PRODUTOS "                      
                        + "left join PRODUTOS_GRUPOS on PRODUTOS.PRODUTO_GRUPO = PRODUTOS_GRUPOS.PRODUTO_GRUPO_ID "
                        + "left join PRODUTOS_SUBGRUPOS on PRODUTOS.PRODUTO_SUBGRUPO = PRODUTOS_SUBGRUPOS.PRODUTO_SUBGRUPO_ID "
                        + "left join PRODUTOS_CFOP on PRODUTOS.PRODUTO_CFOP = PRODUTOS_CFOP.PRODUTO_CFOP_ID "
                        + "left join PRODUTOS_CST on PRODUTOS.PRODUTO_CST = PRODUTOS_CST.PRODUTO_CST_ID "
                        + "left join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID "
                        + "left join PRODUTOS_MOD_PIS on PRODUTOS.PRODUTO_MOD_PIS = PRODUTOS_MOD_PIS.PRODUTO_MOD_PIS_ID "
                        + "left join PRODUTOS_MOD_IPI on PRODUTOS.PRODUTO_MOD_IPI = PRODUTOS_MOD_IPI.PRODUTO_MOD_IPI_ID "
                        + "left join PRODUTOS_MOD_COFINS on PRODUTOS.PRODUTO_MOD_COFINS = PRODUTOS_MOD_COFINS.PRODUTO_MOD_COFINS_ID "
                        + "left join PRODUTOS_MOD_ICMS on PRODUTOS.PRODUTO_MOD_ICMS = PRODUTOS_MOD_ICMS.PRODUTO_MOD_ICMS_ID "
                        + "left join PRODUTOS_MOD_ICMSST on PRODUTOS.PRODUTO_MOD_ICMSST = PRODUTOS_MOD_ICMSST.PRODUTO_MOD_ICMSST_ID "
                        + "where PRODUTO_BARRAS=?")) {
                    // The search key is whatever is typed in the barcode field, bound as a
                    // parameter rather than joined into the SQL text.
                    Pstmt.setString(1, Interface_Cadastrar_Produto.txt_produto_barras.getText());
                    try(ResultSet rs = Pstmt.executeQuery()) {
                        // Only the first matching row is used; any other product with the same
                        // barcode is ignored.
                        if (rs.next()) {
                            // The stored image is reset first, so a product without a photo does
                            // not keep the previous product's picture.
                            Interface_Cadastrar_Produto.image = null;
                            //CAMPOS IDENTIFICAÇÃO
                            Interface_Cadastrar_Produto.txt_produto_codigo.setText(rs.getString("PRODUTO_CODIGO"));
                            // The barcode is rewritten with the stored value, so the field shows
                            // exactly what the database holds for the match.
                            Interface_Cadastrar_Produto.txt_produto_barras.setText(rs.getString("PRODUTO_BARRAS"));
                            Interface_Cadastrar_Produto.txt_produto_descricao.setText(rs.getString("PRODUTO_DESCRICAO"));
                            Interface_Cadastrar_Produto.txt_produto_marca.setText(rs.getString("PRODUTO_MARCA"));
                            Interface_Cadastrar_Produto.txt_produto_modelo.setText(rs.getString("PRODUTO_MODELO"));
                            // Tests the product's own foreign key. When it is null, the group
                            // fields are cleared, so the previous product's group is not kept.
                            if(rs.getString("PRODUTO_GRUPO") != null){
                                Interface_Cadastrar_Produto.txt_produto_grupo_id.setText(rs.getString("PRODUTO_GRUPO_ID"));
                                Interface_Cadastrar_Produto.txt_produto_grupo.setText(rs.getString("PRODUTO_GRUPO_DESCR"));                                
                            }else{
                                Interface_Cadastrar_Produto.txt_produto_grupo_id.setText("");
                                Interface_Cadastrar_Produto.txt_produto_grupo.setText("");
                            }
                            
                            // Same rule as the group: the joined id and description are shown only
                            // when the product's own subgroup key is set, and are cleared
                            // otherwise.
                            if(rs.getString("PRODUTO_SUBGRUPO") != null){
                                Interface_Cadastrar_Produto.txt_produto_subgrupo_id.setText(rs.getString("PRODUTO_SUBGRUPO_ID"));
                                Interface_Cadastrar_Produto.txt_produto_subgrupo.setText(rs.getString("PRODUTO_SUBGRUPO_DESCR"));                                
                            }else{
                                Interface_Cadastrar_Produto.txt_produto_subgrupo_id.setText("");
                                Interface_Cadastrar_Produto.txt_produto_subgrupo.setText("");
                            }
                            // The new document has to be installed before setText. Swapping the
                            // document replaces the field's content, so text set earlier would be
                            // lost.
                            Interface_Cadastrar_Produto.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                            // The precision comes from CASAS_DECIMAIS_QNT, and every character
                            // except digits and minus is then stripped. With 3 decimals, 12.5
                            // becomes "12.500" and then "12500". Stripping also removes the
                            // separator of whichever locale String.format used.
                            Interface_Cadastrar_Produto.txt_produto_quantidade.setText(String.format("%.0"+ Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", rs.getDouble("PRODUTO_ESTOQUE")).replaceAll("[^0-9-]", ""));
                            // The unit id goes into a text field, while the combo is selected by
                            // its abbreviation, which must match an item already in the list.
                            Interface_Cadastrar_Produto.txt_produto_unidade_id.setText(rs.getString("PRODUTO_UN_ID"));
                            Interface_Cadastrar_Produto.txt_produto_unidade.setSelectedItem(rs.getString("PRODUTO_UN_SIGLA"));
                            Interface_Cadastrar_Produto.txt_produto_ncm.setText(rs.getString("PRODUTO_NCM"));
                            Interface_Cadastrar_Produto.txt_produto_cest.setText(rs.getString("PRODUTO_CEST"));
                            // The stored CST key is used directly as the combo index. When the key
                            // is null, no index is set and the combo keeps its current selection.
                            if(rs.getString("PRODUTO_CST") != null) {
                                Interface_Cadastrar_Produto.txt_produto_cst.setSelectedIndex(rs.getInt("PRODUTO_CST"));
                            }
                            if(rs.getString("PRODUTO_CFOP") != null) {
                                Interface_Cadastrar_Produto.txt_produto_cfop.setSelectedIndex(rs.getInt("PRODUTO_CFOP"));
                            }
                            
                            //CAMPOS INFOS
                            Interface_Cadastrar_Produto.txt_produto_valor_mva.setDocument(new Class_Dinheiro_Document());
                            // Money values are always formatted to two decimals and reduced to
                            // digits, so 12.5 becomes "12.50" and then "1250". Unlike the
                            // quantity, a minus sign is dropped here, so -12.50 also gives "1250".
                            Interface_Cadastrar_Produto.txt_produto_valor_mva.setText(String.format("%.02f", rs.getDouble("PRODUTO_MVA")).replaceAll("[^0-9]", ""));
                            Interface_Cadastrar_Produto.txt_produto_comissao.setDocument(new Class_Dinheiro_Document());
                            Interface_Cadastrar_Produto.txt_produto_comissao.setText(String.format("%.02f", rs.getDouble("PRODUTO_COMISSAO")).replaceAll("[^0-9]", ""));
                            
                            //CAMPOS VALORES
                            Interface_Cadastrar_Produto.txt_produto_custo_atual.setDocument(new Class_Dinheiro_Document());
                            // CUSTO_MEDIO reads this cost back from the field, so it must be
                            // filled before that call.
                            Interface_Cadastrar_Produto.txt_produto_custo_atual.setText(String.format("%.02f", rs.getDouble("PRODUTO_CUSTO_ATUAL")).replaceAll("[^0-9]", ""));
                            Interface_Cadastrar_Produto.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                            // The first sale price is also read back by CUSTO_MEDIO to compute the
                            // margin.
                            Interface_Cadastrar_Produto.txt_produto_valor_venda.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA")).replaceAll("[^0-9]", ""));
                            Interface_Cadastrar_Produto.txt_produto_valor_venda_2.setDocument(new Class_Dinheiro_Document());
                            Interface_Cadastrar_Produto.txt_produto_valor_venda_2.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA_2")).replaceAll("[^0-9]", ""));
                            Interface_Cadastrar_Produto.txt_produto_valor_venda_3.setDocument(new Class_Dinheiro_Document());
                            Interface_Cadastrar_Produto.txt_produto_valor_venda_3.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA_3")).replaceAll("[^0-9]", ""));
                            Interface_Cadastrar_Produto.txt_produto_valor_venda_4.setDocument(new Class_Dinheiro_Document());
                            Interface_Cadastrar_Produto.txt_produto_valor_venda_4.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA_4")).replaceAll("[^0-9]", ""));
                            Interface_Cadastrar_Produto.txt_produto_valor_venda_5.setDocument(new Class_Dinheiro_Document());
                            Interface_Cadastrar_Produto.txt_produto_valor_venda_5.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA_5")).replaceAll("[^0-9]", ""));

                            //CAMPOS ICMS
                            if(rs.getString("PRODUTO_MOD_ICMS") != null) {
                                // As with CST and CFOP, the foreign key is the combo index, and
                                // nothing is selected when it is null.
                                Interface_Cadastrar_Produto.txt_produto_mod_icms.setSelectedIndex(rs.getInt("PRODUTO_MOD_ICMS"));
                            }
                            if(rs.getString("PRODUTO_MOD_ICMSST") != null) {
                                Interface_Cadastrar_Produto.txt_produto_mod_icms_st.setSelectedIndex(rs.getInt("PRODUTO_MOD_ICMSST"));
                            }
                            // The ICMS reductions use the quantity precision, not the two money
                            // decimals. Their filter keeps only digits, so a sign is removed.
                            Interface_Cadastrar_Produto.txt_produto_reducao_icms.setDocument(new Class_Quantidade_Document());
                            Interface_Cadastrar_Produto.txt_produto_reducao_icms.setText(String.format("%.0"+ Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", rs.getDouble("PRODUTO_RED_ICMS")).replaceAll("[^0-9]", ""));
                            Interface_Cadastrar_Produto.txt_produto_reducao_icms_st.setDocument(new Class_Quantidade_Document());
                            Interface_Cadastrar_Produto.txt_produto_reducao_icms_st.setText(String.format("%.0"+ Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", rs.getDouble("PRODUTO_RED_ICMSST")).replaceAll("[^0-9]", ""));

                            //CAMPOS PIS
                            if(rs.getString("PRODUTO_MOD_PIS") != null) {
                                // PIS, COFINS and IPI below follow the same pattern: the mode
                                // combo is set by key index when the key is present, and the rates
                                // are shown as two-decimal digit strings.
                                Interface_Cadastrar_Produto.txt_produto_mod_pis.setSelectedIndex(rs.getInt("PRODUTO_MOD_PIS"));
                            }
                            Interface_Cadastrar_Produto.txt_produto_aliq_pis.setDocument(new Class_Dinheiro_Document());
                            Interface_Cadastrar_Produto.txt_produto_aliq_pis.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_PIS")).replaceAll("[^0-9]", ""));
                            Interface_Cadastrar_Produto.txt_produto_aliq_pis_st.setDocument(new Class_Dinheiro_Document());
                            Interface_Cadastrar_Produto.txt_produto_aliq_pis_st.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_PISST")).replaceAll("[^0-9]", ""));

                            //CAMPOS COFINS
                            if(rs.getString("PRODUTO_MOD_COFINS") != null) {
                                Interface_Cadastrar_Produto.txt_produto_mod_cofins.setSelectedIndex(rs.getInt("PRODUTO_MOD_COFINS"));
                            }
                            Interface_Cadastrar_Produto.txt_produto_aliq_cofins.setDocument(new Class_Dinheiro_Document());
                            Interface_Cadastrar_Produto.txt_produto_aliq_cofins.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_COFINS")).replaceAll("[^0-9]", ""));                            
                            Interface_Cadastrar_Produto.txt_produto_aliq_cofins_st.setDocument(new Class_Dinheiro_Document());
                            Interface_Cadastrar_Produto.txt_produto_aliq_cofins_st.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_COFINSST")).replaceAll("[^0-9]", ""));

                            //CAMPOS IPI
                            if(rs.getString("PRODUTO_MOD_IPI") != null) {
                                Interface_Cadastrar_Produto.txt_produto_mod_ipi.setSelectedIndex(rs.getInt("PRODUTO_MOD_IPI"));
                            }
                            Interface_Cadastrar_Produto.txt_produto_aliq_ipi.setDocument(new Class_Dinheiro_Document());
                            Interface_Cadastrar_Produto.txt_produto_aliq_ipi.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_IPI")).replaceAll("[^0-9]", ""));
                            Interface_Cadastrar_Produto.txt_produto_aliq_ipi_st.setDocument(new Class_Dinheiro_Document());
                            Interface_Cadastrar_Produto.txt_produto_aliq_ipi_st.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_IPIST")).replaceAll("[^0-9]", ""));
                            // The IPI codes are copied as stored text with no formatting.
                            Interface_Cadastrar_Produto.txt_produto_codigo_enq_ipi.setText(rs.getString("PRODUTO_CODIGO_IPI"));
                            Interface_Cadastrar_Produto.txt_produto_classe_ipi.setText(rs.getString("PRODUTO_CLASSE_IPI"));

                            //CAMPOS INF_ADD
                            Interface_Cadastrar_Produto.txt_produto_inf_add.setText(rs.getString("PRODUTO_INF_ADD"));

                            //CAMPOS Estatisticas
                            CUSTO_MEDIO(rs.getString("PRODUTO_ID"));

                            //CAMPO FOTO DO PRODUTO
                            if(rs.getBlob("PRODUTO_FOTO") != null) {  
                                // The blob is decoded by ImageIO. If no reader recognises the
                                // format, the result is null and the next write fails with
                                // IllegalArgumentException, which the catch below reports.
                                BufferedImage imagem = ImageIO.read(rs.getBlob("PRODUTO_FOTO").getBinaryStream());
                                ByteArrayOutputStream bytesImg = new ByteArrayOutputStream();
                                // Re-encoding to PNG in memory and reading it back gives Scalr an
                                // image decoded from a single known format, whatever the stored
                                // format was.
                                ImageIO.write(imagem, "png", bytesImg);
                                bytesImg.flush();
                                byte[] byteArray = bytesImg.toByteArray();
                                BufferedImage img = ImageIO.read(new ByteArrayInputStream(byteArray));
                                // FIT_TO_WIDTH scales to 225 pixels wide and derives the height
                                // from the aspect ratio, so the 0 height is not used. An image 900
                                // by 600 becomes 225 by 150.
                                BufferedImage resize = Scalr.resize(img, Scalr.Method.SPEED, Scalr.Mode.FIT_TO_WIDTH,
                                    225, 0, Scalr.OP_ANTIALIAS);
                                // The resized image is kept in the form's static field as well as
                                // shown in the label.
                                Interface_Cadastrar_Produto.image = resize;
                                Interface_Cadastrar_Produto.label_img.setIcon(new ImageIcon(resize));
                                Interface_Cadastrar_Produto.label_img.setText("");
                            }else{
                                // Without a photo, the icon is removed and the placeholder text is
                                // shown again.
                                Interface_Cadastrar_Produto.label_img.setIcon(null);
                                Interface_Cadastrar_Produto.label_img.setText("Imagem do Produto");
                            }
                        }else{
                            // The barcode is read before the clear and written back after it, so
                            // the searched code stays in the field whatever the clear does to it.
                            String barras=  Interface_Cadastrar_Produto.txt_produto_barras.getText();
                            Class_Limpar_Campos_Cadastro_Produto.Limpar_Campos_Produto();
                            Interface_Cadastrar_Produto.txt_produto_barras.setText(barras);
                        }
                    }
                } 
            } 
        } catch (SQLException | IOException | IllegalArgumentException | ImagingOpException e) {
            // Errors are only reported: the stack trace goes to the console and the exception text
            // goes to a modal dialog with no parent window.
            e.printStackTrace();            
            JOptionPane.showMessageDialog(null,e.toString());
        }
    }
    
    /**
     * Fills the margin field from the sale price and cost already shown on the form. The query
     * decides only whether the product has purchase rows; its sum and count are never read. Parse
     * errors from the form text are caught and reported in the same way as SQL errors.
     */
    private static String CUSTO_MEDIO(String id) {
        String info = "";
        try(Connection conn = Class_Conexao.GetConnection()) {
            // Grouping by total value and product returns one row per distinct purchase total, so
            // any purchase of the product yields at least one row.
            try(PreparedStatement Pstmt = conn.prepareStatement(""
                + "select SUM(COMPRA_PROD_V_UNI), COUNT(COMPRA_ID_PRODUTO) "
                + "from COMPRAS_PRODUTOS where COMPRA_ID_PRODUTO=?"
                + " group BY COMPRA_PROD_V_TOT, COMPRA_ID_PRODUTO")) {
                Pstmt.setString(1, id);
                try(ResultSet rs = Pstmt.executeQuery()) {
                    // Margin is worked out only when the product has at least one purchase row.
                    // Otherwise it is cleared to 0, as the form's clear does.
                    if(rs.next()){
                        // The money document is installed before any margin text is set, so the
                        // value is shown in the same format as the other money fields.
                        Interface_Cadastrar_Produto.txt_produto_margem_lucro.setDocument(new Class_Dinheiro_Document());
                        // The field text is turned back into a number by removing dots and
                        // changing the comma to a point, so "1.234,56" becomes 1234.56. Text that
                        // still does not parse throws NumberFormatException.
                        Double diferenca = Double.parseDouble(Interface_Cadastrar_Produto.txt_produto_valor_venda.getText().
                                replace(".", "").replace(",", ".")) - 
                                Double.parseDouble(Interface_Cadastrar_Produto.txt_produto_custo_atual.getText().
                                        replace(".", "").replace(",", "."));
                        // A margin is computed only when the sale price is above cost. Equal or
                        // lower prices fall to the else branch.
                        if(diferenca > 0){
                            // Margin is measured over cost. Sale 150 and cost 100 give 50,
                            // formatted to "5000". With no cost it is 100, as the edit screen shows.
                            Double margem = (diferenca / Double.parseDouble(Interface_Cadastrar_Produto.txt_produto_custo_atual.getText().
                                    replace(".", "").replace(",", ".")))*100;
                            // Division by a zero cost gives Infinity, which is replaced by 100
                            // before formatting, giving "10000".
                            Interface_Cadastrar_Produto.txt_produto_margem_lucro.setText(String.format("%.02f", margem.isInfinite() ? 100.0 : margem).replaceAll("[^0-9]", ""));                            
                        }else{
                            // Zero formats as "0.00" and is reduced to "000", the same digit form
                            // used for the other money fields.
                            Interface_Cadastrar_Produto.txt_produto_margem_lucro.setText(String.format("%.02f", 0.0).replaceAll("[^0-9]", ""));                           
                        }
                    }else{
                        // Without purchases the margin is set to "0" directly, and the field keeps
                        // its existing document.
                        Interface_Cadastrar_Produto.txt_produto_margem_lucro.setText("0");
                    }
                }
            }
         } catch (SQLException|NumberFormatException e) {
            // A failure here is reported but does not stop Buscar_Dados, which goes on to load the
            // photo after this call returns.
            e.printStackTrace();            
            JOptionPane.showMessageDialog(null,e.toString());
        }
        // info is never changed, so the method always returns an empty string, and the caller
        // discards it.
        return info;
    }
}
