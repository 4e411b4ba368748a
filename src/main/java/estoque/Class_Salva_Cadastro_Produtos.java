/*
 * Saves a new product from the fields of the product registration screen, whose components are
 * statically imported, into PRODUTOS, then records the purchase from the supplier and the opening
 * stock. SAVE opens the shared static conn, calls SAVED, then closes conn and sets it to null.
 * SAVED and Class_Salva_Produtos_Local_Estoque both use that connection, so they only work while
 * SAVE holds it open. SAVED binds 57 parameters and runs the insert, which returns the new
 * PRODUTO_ID. If an id comes back, it writes an optional PRODUTOS_FORNECEDOR row on its own
 * connection and then the stock row for location 0.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Estoque;

import static estoque.Interface_Cadastrar_Produto.*;
import static estoque.Class_Salva_Produtos_Retorna_CST_ID.RETURN_CST_ID;
import static estoque.Class_Salva_Produtos_Retorna_CFOP_ID.RETURN_CFOP_ID;
import static java.sql.Types.CHAR;
import static java.sql.Types.INTEGER;

public class Class_Salva_Cadastro_Produtos {

    /**
     * Connection shared with Class_Salva_Produtos_Local_Estoque through a static import; SAVE sets
     * it, and it is null again once SAVE finishes normally.
     */
    protected static Connection conn = null;

    //Função para salvar produto:
    public static boolean SAVE(Double quantidade) {

        // False unless SAVED reports that the product and its stock were saved.
        boolean info = false;

        try {
            conn = Class_Conexao.GetConnection();

            info = SAVED(quantidade);

            // Closed only after SAVED returns, because the stock helper called inside SAVED still
            // writes through this same connection.
            conn.close();
            conn = null;

        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        //Fim da função:
        return info;
    }

    /**
     * Requires conn to be open already, as SAVE arranges; returns the result of the stock step, so
     * it is true only when the product row produced an id and its stock row was written.
     */
    public static boolean SAVED(Double quantidade) {

        boolean info = false;
        try {
            // Stays 0 when the insert returns no row, which skips both the supplier and the stock
            // steps.
            Integer id = 0;

            try (PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS (PRODUTO_CODIGO,PRODUTO_BARRAS,PRODUTO_DESCRICAO,PRODUTO_MARCA,PRODUTO_MODELO,PRODUTO_GRUPO,PRODUTO_SUBGRUPO,"
                    + "PRODUTO_ESTOQUE,PRODUTO_ESTOQUE_MIN,PRODUTO_UND,PRODUTO_NCM,PRODUTO_CEST,PRODUTO_CST,PRODUTO_CFOP,PRODUTO_MVA,PRODUTO_COMISSAO,PRODUTO_CUSTO_ATUAL,"
                    + "PRODUTO_VAL_VENDA,PRODUTO_VAL_VENDA_2,PRODUTO_VAL_VENDA_3,PRODUTO_VAL_VENDA_4,PRODUTO_VAL_VENDA_5,PRODUTO_FOTO,PRODUTO_MOD_ICMS,PRODUTO_MOD_ICMSST,PRODUTO_ALIQ_ICMS,"
                    + "PRODUTO_ALIQ_ICMSST,PRODUTO_RED_ICMS,PRODUTO_RED_ICMSST,PRODUTO_MOD_PIS,PRODUTO_ALIQ_PIS,PRODUTO_ALIQ_PISST,PRODUTO_MOD_COFINS,PRODUTO_ALIQ_COFINS,PRODUTO_ALIQ_COFINSST,"
                    + "PRODUTO_MOD_IPI,PRODUTO_ALIQ_IPI,PRODUTO_ALIQ_IPIST,PRODUTO_CLASSE_IPI,PRODUTO_CODIGO_IPI,PRODUTO_INF_ADD,PRODUTO_VENCIMENTO_DIAS,PRODUTO_LOCALIZACAO,"
                    + "PRODUTO_APLICACAO,PRODUTO_ATIVO_IMOBILIZADO,PRODUTO_OUTROS_CUSTOS,PRODUTO_TIPO_PRODUCAO,PRODUTO_REPLICADO,PRODUTO_PESO,PRODUTO_COMPRIMENTO,PRODUTO_LARGURA,"
                    + "PRODUTO_ALTURA,PRODUTO_MOBILE,PRODUTO_ALIQ_ICMS_ST_RETIDO,PRODUTO_VALOR_ICMS_ST_RETIDO,PRODUTO_COD_FISCAL,PRODUTO_V_REAL) "
                    + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning PRODUTO_ID")) {

                // Parameter indexes follow the column list of the insert one to one, so adding or
                // moving a column means renumbering every index after it.
                Pstmt.setString(1, txt_produto_codigo.getText().trim());
                Pstmt.setString(2, txt_produto_barras.getText().trim());
                Pstmt.setString(3, txt_produto_descricao.getText().trim());
                Pstmt.setString(4, txt_produto_marca.getText().trim());
                Pstmt.setString(5, txt_produto_modelo.getText().trim());

                // A blank group id is stored as SQL NULL instead of failing to parse; the subgroup
                // below follows the same rule.
                if (!txt_produto_grupo_id.getText().trim().isEmpty()) {
                    Pstmt.setInt(6, Integer.parseInt(txt_produto_grupo_id.getText()));
                } else {
                    Pstmt.setNull(6, INTEGER);
                }

                if (!txt_produto_subgrupo_id.getText().trim().isEmpty()) {
                    Pstmt.setInt(7, Integer.parseInt(txt_produto_subgrupo_id.getText()));
                } else {
                    Pstmt.setNull(7, INTEGER);
                }
                // Stock comes from the caller's quantity, while minimum stock is always stored as
                // 0.
                Pstmt.setDouble(8, quantidade);
                Pstmt.setDouble(9, 0.000);
                // The unit id has no blank branch, so empty text throws NumberFormatException, the
                // dialog below is shown and nothing is saved.
                Pstmt.setInt(10, Integer.parseInt(txt_produto_unidade_id.getText()));
                Pstmt.setString(11, txt_produto_ncm.getText().trim());
                Pstmt.setString(12, txt_produto_cest.getText().trim());

                // The first three characters of the selected CST item are looked up to an id
                // through RETURN_CST_ID; a shorter or blank item stores NULL.
                if (String.valueOf(txt_produto_cst.getSelectedItem()).trim().length() >= 3) {
                    Pstmt.setInt(13, RETURN_CST_ID(String.valueOf(txt_produto_cst.getSelectedItem()).substring(0, 3)));
                } else {
                    Pstmt.setNull(13, INTEGER);
                }

                // Same lookup for CFOP using the first four characters and RETURN_CFOP_ID.
                if (String.valueOf(txt_produto_cfop.getSelectedItem()).trim().length() >= 4) {
                    Pstmt.setInt(14, RETURN_CFOP_ID(String.valueOf(txt_produto_cfop.getSelectedItem()).substring(0, 4)));
                } else {
                    Pstmt.setNull(14, INTEGER);
                }

                // Form numbers use a dot for thousands and a comma for decimals: "1.234,56" loses
                // its dots to give "1234,56", and the comma becomes a point to give 1234.56. Empty
                // text throws NumberFormatException.
                Pstmt.setDouble(15, Double.parseDouble(txt_produto_valor_mva.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(16, Double.parseDouble(txt_produto_comissao.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(17, Double.parseDouble(txt_produto_custo_atual.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(18, Double.parseDouble(txt_produto_valor_venda.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(19, Double.parseDouble(txt_produto_valor_venda_2.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(20, Double.parseDouble(txt_produto_valor_venda_3.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(21, Double.parseDouble(txt_produto_valor_venda_4.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(22, Double.parseDouble(txt_produto_valor_venda_5.getText().replace(".", "").replace(",", ".")));

                // The literal text "null" counts as no image, the same as a null or blank path.
                if (local_image != null && !local_image.equals("null") && !local_image.trim().isEmpty()) {

                    // The picture is stretched to fill a fixed 225x180 RGB canvas, scaling the
                    // whole source icon to the whole target.
                    BufferedImage image = new BufferedImage(225, 180, BufferedImage.TYPE_INT_RGB);
                    ImageIcon sua_imagem = new ImageIcon(local_image);

                    image.getGraphics().drawImage(sua_imagem.getImage(), 0, 0, 225, 180, 0, 0, sua_imagem.getIconWidth(), sua_imagem.getIconHeight(), null);

                    //Converter o objeto BufferedImage para Objeto blob:
                    Blob blob = conn.createBlob();
                    // The blob is written from its first byte as PNG, and the stream is closed by
                    // this block before setBlob, so every byte is in the blob when it is bound.
                    try ( //Obter o OutputStream associado ao objeto blob:
                            OutputStream out = blob.setBinaryStream(1)) {
                        //Escrever o objeto BufferedImage para Object Blob:
                        ImageIO.write(image, "png", out);
                    }

                    Pstmt.setBlob(23, blob);
                } else {
                    Pstmt.setNull(23, Types.BLOB);
                }

                // The selected index is stored, not the item text; a blank item stores NULL. The
                // ICMS ST mode below works the same way.
                if (String.valueOf(txt_produto_mod_icms.getSelectedItem()).trim().length() >= 1) {
                    Pstmt.setInt(24, txt_produto_mod_icms.getSelectedIndex());
                } else {
                    Pstmt.setNull(24, INTEGER);
                }

                if (String.valueOf(txt_produto_mod_icms_st.getSelectedItem()).trim().length() >= 1) {
                    Pstmt.setInt(25, txt_produto_mod_icms_st.getSelectedIndex());
                } else {
                    Pstmt.setNull(25, INTEGER);
                }

                // The ICMS and ICMS ST rate columns get the same value, from two separate
                // RETURN_ALIQ_ICMS calls.
                Pstmt.setInt(26, Class_Salva_Produtos_Retorna_Aliq_ICM.RETURN_ALIQ_ICMS());
                Pstmt.setInt(27, Class_Salva_Produtos_Retorna_Aliq_ICM.RETURN_ALIQ_ICMS());

                Pstmt.setDouble(28, Double.parseDouble(txt_produto_reducao_icms.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(29, Double.parseDouble(txt_produto_reducao_icms_st.getText().replace(".", "").replace(",", ".")));

                // For PIS an item shorter than two characters stores 8, not NULL; COFINS below
                // does the same, while IPI stores NULL.
                if (String.valueOf(txt_produto_mod_pis.getSelectedItem()).trim().length() >= 2) {
                    Pstmt.setInt(30, txt_produto_mod_pis.getSelectedIndex());
                } else {
                    Pstmt.setInt(30, 8);
                }

                Pstmt.setDouble(31, Double.parseDouble(txt_produto_aliq_pis.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(32, Double.parseDouble(txt_produto_aliq_pis_st.getText().replace(".", "").replace(",", ".")));

                if (String.valueOf(txt_produto_mod_cofins.getSelectedItem()).trim().length() >= 2) {
                    Pstmt.setInt(33, txt_produto_mod_cofins.getSelectedIndex());
                } else {
                    Pstmt.setInt(33, 8);
                }

                Pstmt.setDouble(34, Double.parseDouble(txt_produto_aliq_cofins.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(35, Double.parseDouble(txt_produto_aliq_cofins_st.getText().replace(".", "").replace(",", ".")));

                if (String.valueOf(txt_produto_mod_ipi.getSelectedItem()).trim().length() >= 2) {
                    Pstmt.setInt(36, txt_produto_mod_ipi.getSelectedIndex());
                } else {
                    Pstmt.setNull(36, INTEGER);
                }

                Pstmt.setDouble(37, Double.parseDouble(txt_produto_aliq_ipi.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(38, Double.parseDouble(txt_produto_aliq_ipi_st.getText().replace(".", "").replace(",", ".")));
                Pstmt.setString(39, txt_produto_classe_ipi.getText().trim());
                Pstmt.setString(40, txt_produto_codigo_enq_ipi.getText().trim());
                Pstmt.setString(41, txt_produto_inf_add.getText().trim());

                // Blank expiry days become 0 so that parseInt succeeds.
                String dias_vencimento = txt_produto_dias_vencimento.getText();

                if (dias_vencimento.trim().isEmpty()) {
                    dias_vencimento = "0";
                }

                Pstmt.setInt(42, Integer.parseInt(dias_vencimento));

                Pstmt.setString(43, txt_produto_localizacao.getText().trim());
                Pstmt.setString(44, txt_produto_aplicacao.getText().trim());

                // The fixed-asset checkbox is stored as "S" when ticked and "N" otherwise.
                if (check_imobilizados.isSelected()) {
                    Pstmt.setString(45, "S");
                } else {
                    Pstmt.setString(45, "N");
                }

                Pstmt.setDouble(46, Double.parseDouble(txt_produto_outros_custos.getText().replace(".", "").replace(",", ".")));

                // Only the text before the first space plus en dash (U+2013) is stored, so an item
                // "A – B" saves "A".
                int index = String.valueOf(txt_produto_tipo_producao.getSelectedItem()).indexOf(" \u2013");

                //Tipo de produção:
                Pstmt.setString(47, String.valueOf(txt_produto_tipo_producao.getSelectedItem()).substring(0, index));

                // When product replication is enabled the column gets "N"; otherwise it is NULL.
                if (Class_Variaveis_Estoque.REPLICAR_CADASTRO_PRODUTOS == true) {
                    Pstmt.setString(48, "N");
                } else {
                    Pstmt.setNull(48, CHAR);
                }

                Pstmt.setDouble(49, Double.parseDouble(txt_produto_peso.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(50, Double.parseDouble(txt_produto_comprimento.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(51, Double.parseDouble(txt_produto_largura.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(52, Double.parseDouble(txt_produto_altura.getText().replace(".", "").replace(",", ".")));
                // The mobile flag is always "S" and the fiscal code column always an empty string.
                Pstmt.setString(53, "S");
                Pstmt.setDouble(54, Double.parseDouble(txt_produto_aliq_icms_st_retido.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(55, Double.parseDouble(txt_produto_valor_icms_st_retido.getText().replace(".", "").replace(",", ".")));

                Pstmt.setString(56, "");
                // PRODUTO_V_REAL receives the same current cost as parameter 17.
                Pstmt.setDouble(57, Double.parseDouble(txt_produto_custo_atual.getText().replace(".", "").replace(",", ".")));

                // executeQuery is used because the returning clause yields the generated id as a
                // one-row result.
                ResultSet rs = Pstmt.executeQuery();
                if (rs.next()) {
                    id = rs.getInt(1);
                }
            }

            if (id > 0) {
                // The supplier row is written only when a supplier id was filled in.
                if (!txt_fornecedor_id.getText().trim().isEmpty()) {
                    try {
                        // The current time is formatted to whole seconds and parsed back, so the
                        // stored timestamp drops milliseconds: 10:15:30.742 becomes 10:15:30.000.
                        SimpleDateFormat datetime = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                        String data_hora = datetime.format(new Date());
                        // This local connection hides the shared conn field; it is opened for this
                        // insert alone and closed at the end of the block.
                        try (Connection conn = Class_Conexao.GetConnection()) {
                            try (PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS_FORNECEDOR(PROD_FORN_PRODUTO,PROD_FORN_V_UNI,PROD_FORN_QNT,PROD_FORN_FORNECEDOR,PROD_FORN_DT_SISTEMA) "
                                    + "values (?,?,?,?,?)")) {
                                Pstmt.setInt(1, id);
                                Pstmt.setDouble(2, Double.parseDouble(txt_produto_custo_unitario.getText().replace(".", "").replace(",", ".")));
                                Pstmt.setDouble(3, Double.parseDouble(txt_produto_quantidade.getText().replace(".", "").replace(",", ".")));
                                Pstmt.setInt(4, Integer.parseInt(txt_fornecedor_id.getText()));
                                Pstmt.setTimestamp(5, new Timestamp(datetime.parse(data_hora).getTime()));
                                Pstmt.execute();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Stock is recorded at location 0 with the quantity field of the form, not with
                // the quantidade parameter; the helper's result becomes the return value.
                info = Class_Salva_Produtos_Local_Estoque.Produto_Local_Estoque(id, 0, Double.parseDouble(txt_produto_quantidade.getText().replace(".", "").replace(",", ".")));
            }
        } catch (SQLException | NumberFormatException | IOException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }
}
