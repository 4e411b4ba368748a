/*
 * Copies the product edit form, read through static fields of Interface_Editar_Produto, into one
 * UPDATE of the PRODUTOS row whose PRODUTO_ID is the form's id field, binding parameters 1 to 70
 * in the order of the SQL column list. Before the stock value is bound, a replication table is
 * read on a second connection. When that table has a row for the product, the typed stock change
 * is applied to that row, in the same transaction as the product UPDATE. Both writes become
 * permanent only at the final commit. A parse, SQL, image or date error is shown in a dialog and
 * the method returns false; it returns true only after the commit.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Estoque;

public class Class_Atualizar_Inf_Produto {

    /**
     * Returns true only when the UPDATE ran and the transaction committed. Most numeric text
     * fields are read in the comma-decimal format: dots are removed and the comma becomes the
     * decimal point, so "1.234,56" is bound as 1234.56.
     */
    protected static boolean Update_Produto() {

        // Used only for the promotion dates: formatting and then parsing with this day-only
        // pattern drops the time of day.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

        // Stays false on every error path, because the assignment below comes after commit.
        boolean info = false;

        // Both resources close when the block ends, on success or failure. Each index set below
        // must match the position of its column in this statement, ending with PRODUTO_ID as
        // parameter 70.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS set "
                + "PRODUTO_CODIGO=?, PRODUTO_BARRAS=?, PRODUTO_DESCRICAO=?, PRODUTO_MARCA=?, PRODUTO_MODELO=?, "
                + "PRODUTO_GRUPO=?, PRODUTO_SUBGRUPO=?, PRODUTO_ESTOQUE=?, PRODUTO_ESTOQUE_MIN=?, "
                + "PRODUTO_UND=?, PRODUTO_NCM=?, PRODUTO_CEST=?, PRODUTO_CST=?, PRODUTO_CFOP=?, PRODUTO_MVA=?, "
                + "PRODUTO_COMISSAO=?, PRODUTO_CUSTO_ATUAL=? , PRODUTO_VAL_VENDA=?, PRODUTO_VAL_VENDA_2=?, "
                + "PRODUTO_VAL_VENDA_3=?, PRODUTO_VAL_VENDA_4=?, PRODUTO_VAL_VENDA_5=?, PRODUTO_FOTO=?, "
                + "PRODUTO_MOD_ICMS=?, PRODUTO_MOD_ICMSST=?, PRODUTO_ALIQ_ICMS=?, PRODUTO_ALIQ_ICMSST=?, "
                + "PRODUTO_RED_ICMS=?, PRODUTO_RED_ICMSST=?, PRODUTO_MOD_PIS=?, PRODUTO_ALIQ_PIS=?, PRODUTO_ALIQ_PISST=?, "
                + "PRODUTO_MOD_COFINS=?, PRODUTO_ALIQ_COFINS=?, PRODUTO_ALIQ_COFINSST=?, PRODUTO_MOD_IPI=?, "
                + "PRODUTO_ALIQ_IPI=?, PRODUTO_ALIQ_IPIST=?,PRODUTO_CLASSE_IPI=?, PRODUTO_CODIGO_IPI=?, "
                + "PRODUTO_INF_ADD=?, PRODUTO_DATA_ALTER=?, PRODUTO_VENCIMENTO_DIAS=?, PRODUTO_LOCALIZACAO=?, "
                + "PRODUTO_APLICACAO=?, PRODUTO_BISTRO=?, PRODUTO_ATIVO_IMOBILIZADO=?, PRODUTO_VENDA_UND=?, "
                + "PRODUTO_BEBIDA=?, PRODUTO_TEM_ADICIONAIS=?, PRODUTO_QNT_CAIXA=?, PRODUTO_OUTROS_CUSTOS=?, "
                + "PRODUTO_TIPO_PRODUCAO=?, PRODUTO_REPLICADO=?, PRODUTO_ATIVO=?, PRODUTO_QNT_PROMO=?, "
                + "PRODUTO_VAL_PROMO=?, PRODUTO_PESO=?, PRODUTO_COMPRIMENTO=?, PRODUTO_LARGURA=?, PRODUTO_ALTURA=? , "
                + "PRODUTO_MOBILE=?, PRODUTO_ALIQ_ICMS_ST_RETIDO=?, PRODUTO_VALOR_ICMS_ST_RETIDO=?, PRODUTO_OURIVES=?, "
                + "PRODUTO_PROMO_INICIO=?, PRODUTO_PROMO_FIM=?, PRODUTO_COD_FISCAL=?, PRODUTO_V_REAL=? where PRODUTO_ID=?")) {

            // sem o commit do fim, fechar a conexao desfaz a replicacao e o produto
            conn.setAutoCommit(false);

            // Text columns are saved trimmed, so surrounding spaces typed in the form are not
            // stored.
            Pstmt.setString(1, Interface_Editar_Produto.txt_produto_codigo.getText().trim());

            Pstmt.setString(2, Interface_Editar_Produto.txt_produto_barras.getText().trim());

            Pstmt.setString(3, Interface_Editar_Produto.txt_produto_descricao.getText().trim());

            Pstmt.setString(4, Interface_Editar_Produto.txt_produto_marca.getText().trim());

            Pstmt.setString(5, Interface_Editar_Produto.txt_produto_modelo.getText().trim());

            // An empty group id is saved as NULL. Non-numeric text throws NumberFormatException,
            // which the catch turns into a dialog and a false return.
            if (!Interface_Editar_Produto.txt_produto_grupo_id.getText().trim().isEmpty()) {

                Pstmt.setInt(6, Integer.parseInt(Interface_Editar_Produto.txt_produto_grupo_id.getText().trim()));

            } else {

                Pstmt.setNull(6, Types.INTEGER);
            }

            if (!Interface_Editar_Produto.txt_produto_subgrupo_id.getText().trim().isEmpty()) {

                Pstmt.setInt(7, Integer.parseInt(Interface_Editar_Produto.txt_produto_subgrupo_id.getText().trim()));

            } else {

                Pstmt.setNull(7, Types.INTEGER);
            }

            //SE O PRODUTO TIVER REGISTRO NA TABELA DE REPLICAÇÃO, APLICA A DIFERENÇA DO ESTOQUE NELA TAMBÉM.
            try (Connection conn_tab = Class_Conexao.GetConnection(); PreparedStatement Pstmt_tab = conn_tab.prepareStatement("select REPLICATION_ESTOQUE_QNT from REPLICATION_ESTOQUE_PROD where REPLICATION_ESTOQUE_PRODUTO=?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT)) {

                // The lookup runs on the second connection and only reads. The write to the
                // replication table below goes through conn, so it joins the uncommitted product
                // transaction.
                Pstmt_tab.setString(1, Interface_Editar_Produto.txt_produto_id.getText().trim());

                try (ResultSet rs = Pstmt_tab.executeQuery()) {

                    //CASO A TABELA DE REPLICAÇÃO NÃO TENHA NENHUM REGISTRO COM O ID DO PRODUTO EDITADO, SALVA O ESTOQUE DIGITADO:
                    if (!rs.next()) {

                        // With no replication row, the stock typed in the form goes straight into
                        // PRODUTOS.
                        Pstmt.setDouble(8, Double.parseDouble(Interface_Editar_Produto.txt_produto_estoque.getText().replace(".", "").replace(",", ".")));

                    } else {//SE TIVER UM REGISTRO, FAÇA:

                        // With a replication row, PRODUTOS gets estoque_2 rather than the typed
                        // stock, and the difference between the two is applied to the replication
                        // quantity below.
                        Pstmt.setDouble(8, Interface_Editar_Produto.estoque_2);

                        // The replication row is updated in the product UPDATE's transaction, so if
                        // a later parse or the product UPDATE fails, both are rolled back.
                        Double estoque_tabela = rs.getDouble(1);

                        //RETIRA A DIFERENÇA
                        if (Interface_Editar_Produto.estoque_2 - Double.parseDouble(Interface_Editar_Produto.txt_produto_estoque.getText().replace(".", "").replace(",", ".")) > 0) {

                            // Example: estoque_2 = 10 and typed "7" gives a difference of 3, so a
                            // replication quantity of 50 becomes 47. If typed "12", the next
                            // branch adds 2, giving 52. Equal values leave it unchanged.
                            estoque_tabela -= (Interface_Editar_Produto.estoque_2 - Double.parseDouble(Interface_Editar_Produto.txt_produto_estoque.getText().replace(".", "").replace(",", ".")));
                            //ACRESCENTA A DIFERENÇA
                        } else if (Double.parseDouble(Interface_Editar_Produto.txt_produto_estoque.getText().replace(".", "").replace(",", ".")) - Interface_Editar_Produto.estoque_2 > 0) {

                            estoque_tabela += (Double.parseDouble(Interface_Editar_Produto.txt_produto_estoque.getText().replace(".", "").replace(",", ".")) - Interface_Editar_Produto.estoque_2);
                        }

                        //ALTERA NA TABELA
                        try (PreparedStatement Pstmt_update = conn.prepareStatement("update REPLICATION_ESTOQUE_PROD set REPLICATION_ESTOQUE_QNT=? where REPLICATION_ESTOQUE_PRODUTO=?")) {

                            // The adjusted quantity is written back for the same product id that
                            // the lookup used.
                            Pstmt_update.setDouble(1, estoque_tabela);
                            Pstmt_update.setString(2, Interface_Editar_Produto.txt_produto_id.getText().trim());
                            // Not yet permanent: it commits or is lost together with the product
                            // UPDATE.
                            Pstmt_update.execute();
                        }
                    }
                }
            }

            // Uses the same comma-decimal parsing as the other numeric fields. Empty text throws
            // NumberFormatException, which aborts the whole save.
            Pstmt.setDouble(9, Double.parseDouble(Interface_Editar_Produto.txt_produto_estoque_min.getText().replace(".", "").replace(",", ".")));

            // Unlike most integer fields, this text is not trimmed before parsing, so surrounding
            // spaces make it fail.
            Pstmt.setInt(10, Integer.parseInt(Interface_Editar_Produto.txt_produto_unidade_id.getText()));

            Pstmt.setString(11, Interface_Editar_Produto.txt_produto_ncm.getText().trim());

            Pstmt.setString(12, Interface_Editar_Produto.txt_produto_cest.getText().trim());

            // The CST id is looked up from the first three characters of the selected item.
            // Shorter text, such as an empty item, is saved as NULL.
            if (String.valueOf(Interface_Editar_Produto.txt_produto_cst.getSelectedItem()).length() >= 3) {

                Pstmt.setInt(13, Class_Salva_Produtos_Retorna_CST_ID.RETURN_CST_ID(String.valueOf(Interface_Editar_Produto.txt_produto_cst.getSelectedItem()).substring(0, 3)));

            } else {

                Pstmt.setNull(13, Types.INTEGER);
            }

            // Same pattern as the CST lookup, but the CFOP lookup uses the first four characters.
            if (String.valueOf(Interface_Editar_Produto.txt_produto_cfop.getSelectedItem()).length() >= 4) {

                Pstmt.setInt(14, Class_Salva_Produtos_Retorna_CFOP_ID.RETURN_CFOP_ID(String.valueOf(Interface_Editar_Produto.txt_produto_cfop.getSelectedItem()).substring(0, 4)));

            } else {

                Pstmt.setNull(14, Types.INTEGER);
            }

            Pstmt.setDouble(15, Double.parseDouble(Interface_Editar_Produto.txt_produto_valor_mva.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(16, Double.parseDouble(Interface_Editar_Produto.txt_produto_comissao.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(17, Double.parseDouble(Interface_Editar_Produto.txt_produto_custo_atual.getText().replace(".", "").replace(",", ".")));

            // When ACRESCIMO_PRODUTO is non-zero, the first sale price comes from the precomputed
            // valor_venda instead of the price text field.
            if (Class_Variaveis_Estoque.ACRESCIMO_PRODUTO != 0) {

                Pstmt.setDouble(18, Interface_Editar_Produto.valor_venda);

            } else {

                Pstmt.setDouble(18, Double.parseDouble(Interface_Editar_Produto.txt_produto_valor_venda.getText().replace(".", "").replace(",", ".")));
            }

            Pstmt.setDouble(19, Double.parseDouble(Interface_Editar_Produto.txt_produto_valor_venda_2.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(20, Double.parseDouble(Interface_Editar_Produto.txt_produto_valor_venda_3.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(21, Double.parseDouble(Interface_Editar_Produto.txt_produto_valor_venda_4.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(22, Double.parseDouble(Interface_Editar_Produto.txt_produto_valor_venda_5.getText().replace(".", "").replace(",", ".")));

            // The form image is encoded as PNG into a Blob created on the same connection. Without
            // an image, the column is set to NULL.
            if (Interface_Editar_Produto.image != null) {

                Blob blob = conn.createBlob();

                try (OutputStream out = blob.setBinaryStream(1L)) {

                    // The stream closes right after writing, before the Blob is bound.
                    ImageIO.write(Interface_Editar_Produto.image, "png", out);

                }

                Pstmt.setBlob(23, blob);
            } else {

                Pstmt.setNull(23, Types.BLOB);
            }

            // The combo index itself is stored as the mode code, with index 0 stored as NULL.
            // Reordering the combo items therefore changes the values saved, and the same holds
            // for the ICMS ST, PIS, COFINS and IPI combos below.
            if (Interface_Editar_Produto.txt_produto_mod_icms.getSelectedIndex() > 0) {

                Pstmt.setInt(24, Interface_Editar_Produto.txt_produto_mod_icms.getSelectedIndex());

            } else {

                Pstmt.setNull(24, Types.INTEGER);
            }
            if (Interface_Editar_Produto.txt_produto_mod_icms_st.getSelectedIndex() > 0) {

                Pstmt.setInt(25, Interface_Editar_Produto.txt_produto_mod_icms_st.getSelectedIndex());

            } else {

                Pstmt.setNull(25, Types.INTEGER);
            }

            // These index fields are parsed as plain integers after trimming, with no empty-text
            // default.
            Pstmt.setInt(26, Integer.parseInt(Interface_Editar_Produto.txt_produto_indice_icms.getText().trim()));

            Pstmt.setInt(27, Integer.parseInt(Interface_Editar_Produto.txt_produto_indice_icms_st.getText().trim()));

            Pstmt.setDouble(28, Double.parseDouble(Interface_Editar_Produto.txt_produto_reducao_icms.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(29, Double.parseDouble(Interface_Editar_Produto.txt_produto_reducao_icms_st.getText().replace(".", "").replace(",", ".")));

            if (Interface_Editar_Produto.txt_produto_mod_pis.getSelectedIndex() > 0) {

                Pstmt.setInt(30, Interface_Editar_Produto.txt_produto_mod_pis.getSelectedIndex());

            } else {

                Pstmt.setNull(30, Types.INTEGER);
            }

            Pstmt.setDouble(31, Double.parseDouble(Interface_Editar_Produto.txt_produto_aliq_pis.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(32, Double.parseDouble(Interface_Editar_Produto.txt_produto_aliq_pis_st.getText().replace(".", "").replace(",", ".")));

            if (Interface_Editar_Produto.txt_produto_mod_cofins.getSelectedIndex() > 0) {

                Pstmt.setInt(33, Interface_Editar_Produto.txt_produto_mod_cofins.getSelectedIndex());

            } else {

                Pstmt.setNull(33, Types.INTEGER);
            }

            Pstmt.setDouble(34, Double.parseDouble(Interface_Editar_Produto.txt_produto_aliq_cofins.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(35, Double.parseDouble(Interface_Editar_Produto.txt_produto_aliq_cofins_st.getText().replace(".", "").replace(",", ".")));

            if (Interface_Editar_Produto.txt_produto_mod_ipi.getSelectedIndex() > 0) {

                Pstmt.setInt(36, Interface_Editar_Produto.txt_produto_mod_ipi.getSelectedIndex());

            } else {

                Pstmt.setNull(36, Types.INTEGER);
            }

            Pstmt.setDouble(37, Double.parseDouble(Interface_Editar_Produto.txt_produto_aliq_ipi.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(38, Double.parseDouble(Interface_Editar_Produto.txt_produto_aliq_ipi_st.getText().replace(".", "").replace(",", ".")));

            Pstmt.setString(39, Interface_Editar_Produto.txt_produto_classe_ipi.getText().trim());

            Pstmt.setString(40, Interface_Editar_Produto.txt_produto_codigo_enq_ipi.getText().trim());

            Pstmt.setString(41, Interface_Editar_Produto.txt_produto_inf_add.getText().trim());

            // The modification time is always the moment of saving, not a value from the form.
            Pstmt.setTimestamp(42, new Timestamp(System.currentTimeMillis()));

            // An empty expiry-days field is saved as 0. Other non-numeric text still throws and
            // aborts the save.
            String dias_vencimento = Interface_Editar_Produto.txt_produto_dias_vencimento.getText();

            if (dias_vencimento.trim().isEmpty()) {

                dias_vencimento = "0";
            }
            Pstmt.setInt(43, Integer.parseInt(dias_vencimento));

            Pstmt.setString(44, Interface_Editar_Produto.txt_produto_localizacao.getText().trim());

            Pstmt.setString(45, Interface_Editar_Produto.txt_produto_aplicacao.getText().trim());

            // Each checkbox is stored as "S" when selected and "N" otherwise.
            if (Interface_Editar_Produto.check_pedidos_bistro_sim.isSelected()) {

                Pstmt.setString(46, "S");

            } else {

                Pstmt.setString(46, "N");

            }

            if (Interface_Editar_Produto.check_imobilizados.isSelected()) {

                Pstmt.setString(47, "S");

            } else {

                Pstmt.setString(47, "N");

            }

            if (Interface_Editar_Produto.check_produto_vendido_und_sim.isSelected()) {

                Pstmt.setString(48, "S");

            } else {

                Pstmt.setString(48, "N");

            }

            if (Interface_Editar_Produto.check_produto_bebida_sim.isSelected()) {

                Pstmt.setString(49, "S");

            } else {

                Pstmt.setString(49, "N");

            }

            if (Interface_Editar_Produto.check_produto_inf_add_sim.isSelected()) {

                Pstmt.setString(50, "S");

            } else {

                Pstmt.setString(50, "N");

            }

            Pstmt.setDouble(51, Double.parseDouble(Interface_Editar_Produto.txt_produto_qnt_caixa.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(52, Double.parseDouble(Interface_Editar_Produto.txt_produto_outros_custos.getText().replace(".", "").replace(",", ".")));

            // The stored production type is the item text before the first " –" (space and en
            // dash), so an item "ABC – text" stores "ABC". Each item must contain that separator.
            int index = String.valueOf(Interface_Editar_Produto.txt_produto_tipo_producao.getSelectedItem()).indexOf(" \u2013");

            Pstmt.setString(53, String.valueOf(Interface_Editar_Produto.txt_produto_tipo_producao.getSelectedItem()).substring(0, index));

            // With product replication switched on, the row is flagged "N" so it is picked up
            // again. Otherwise the flag is cleared to NULL.
            if (Class_Variaveis_Estoque.REPLICAR_CADASTRO_PRODUTOS) {

                Pstmt.setString(54, "N"); // STATUS NÃO REPLICADO

            } else {

                Pstmt.setNull(54, Types.CHAR);
            }
            // The checkbox meaning is inverted: a checked inactive box stores "N" in
            // PRODUTO_ATIVO.
            if (Interface_Editar_Produto.check_inativo.isSelected()) {

                Pstmt.setString(55, "N");   //PRODUTO INATIVO CASO MARCADO

            } else {

                Pstmt.setString(55, "S");  //PRODUTO ATIVO CASO DESMARCADO
            }

            Pstmt.setDouble(56, Double.parseDouble(Interface_Editar_Produto.txt_produto_qnt_promo.getText().replace(".", "").replace(",", ".")));

            // The promotion quantity is parsed again here. A value above zero selects the
            // quantity-promotion price for column 57.
            if (Double.parseDouble(Interface_Editar_Produto.txt_produto_qnt_promo.getText().replace(".", "").replace(",", ".")) > 0) {

                Pstmt.setDouble(57, Double.parseDouble(Interface_Editar_Produto.txt_produto_valor_promo.getText().replace(".", "").replace(",", ".")));

                //SEM QUANTIDADE EM PROMOÇÃO, SALVA O VALOR DA PROMOÇÃO POR PERÍODO NA MESMA COLUNA.
            } else {

                Pstmt.setDouble(57, Double.parseDouble(Interface_Editar_Produto.txt_produto_valor_promo_periodo.getText().replace(".", "").replace(",", ".")));
            }

            Pstmt.setDouble(58, Double.parseDouble(Interface_Editar_Produto.txt_produto_peso.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(59, Double.parseDouble(Interface_Editar_Produto.txt_produto_comprimento.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(60, Double.parseDouble(Interface_Editar_Produto.txt_produto_largura.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(61, Double.parseDouble(Interface_Editar_Produto.txt_produto_altura.getText().replace(".", "").replace(",", ".")));

            if (Interface_Editar_Produto.check_produto_mobile_sim.isSelected()) {

                Pstmt.setString(62, "S");

            } else {

                Pstmt.setString(62, "N");

            }

            Pstmt.setDouble(63, Double.parseDouble(Interface_Editar_Produto.txt_produto_aliq_icms_st_retido.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(64, Double.parseDouble(Interface_Editar_Produto.txt_produto_valor_icms_st_retido.getText().replace(".", "").replace(",", ".")));

            Pstmt.setDouble(65, Double.parseDouble(Interface_Editar_Produto.txt_produto_ourives.getText().replace(".", "").replace(",", ".")));

            // Promotion dates are saved only for a period promotion with a start date. An empty
            // end date is saved as NULL.
            if (Interface_Editar_Produto.rb_promo_periodo.isSelected()) {

                if (Interface_Editar_Produto.txt_produto_promo_start.getDate() != null) {

                    // The format–parse round trip keeps only the day, so a date picked with a time
                    // of 15:30 is saved as midnight of that day.
                    Pstmt.setDate(66, new Date(df.parse(df.format(Interface_Editar_Produto.txt_produto_promo_start.getDate())).getTime()));
                    Pstmt.setDate(67, Interface_Editar_Produto.txt_produto_promo_fim.getDate() == null ? null : new Date(df.parse(df.format(Interface_Editar_Produto.txt_produto_promo_fim.getDate())).getTime()));

                } else {

                    // A period promotion without a start date saves neither date, even if an end
                    // date was picked.
                    Pstmt.setNull(66, Types.DATE);
                    Pstmt.setNull(67, Types.DATE);
                }
            } else {
                // Any promotion type other than a period promotion clears both date columns.
                Pstmt.setNull(66, Types.DATE);
                Pstmt.setNull(67, Types.DATE);
            }

            Pstmt.setString(68, Interface_Editar_Produto.txt_produto_cod_fiscal.getText().trim());

            // Parameter 69 follows the same comma-decimal parsing as the other prices.
            Pstmt.setDouble(69, Double.parseDouble(Interface_Editar_Produto.txt_produto_real.getText().replace(".", "").replace(",", ".")));

            // The WHERE id is bound untrimmed, while the replication lookup used the trimmed text.
            Pstmt.setString(70, Interface_Editar_Produto.txt_produto_id.getText());

            // The updated row count is not checked. If no row has this id, nothing changes, yet
            // the method still commits and returns true.
            Pstmt.executeUpdate();
            // This single commit makes both the replication quantity change and the product UPDATE
            // permanent together.
            conn.commit();

            info = true;
        } catch (SQLException | NumberFormatException | IOException | ParseException ex) {
            // The dialog shows the exception class and message. Nothing was committed, so info
            // stays false.
            JOptionPane.showMessageDialog(null, ex.toString());
        }

        // The caller gets true only when the commit above completed.
        return info;
    }
}
