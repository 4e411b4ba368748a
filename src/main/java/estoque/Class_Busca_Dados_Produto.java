/*
 * Loads one product and the data tied to it into the static components of
 * Interface_Editar_Produto. Buscar_Dados is the entry point. It first runs the MOD, CST, CFOP and
 * rate loaders. It then reads the product row with its lookup tables joined and writes text
 * fields, combo selections, option buttons and the photo. Finally it calls the helpers that fill
 * the margin, the supplier, add-on and write-off tables, and the barcode colour. Each query opens
 * its own connection from Class_Conexao inside try-with-resources. Numbers reach the text fields
 * as digit-only strings and the margin is later parsed back from those fields, so the order in
 * which fields are filled matters.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.ImagingOpException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.imgscalr.Scalr;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;
import plugins.Class_Tres_Casas_Document;

import variaveis.Class_Variaveis_Estoque;
import variaveis.Class_Variaveis_Plugins;

/**
 * Keeps no state of its own: every method reads the database and writes straight into
 * Interface_Editar_Produto's static components, so those components must exist before any of these
 * methods is called.
 */
public class Class_Busca_Dados_Produto {

    //PARAMETRIZA A CONSULTA COM UM UNICO VALOR E A EXECUTA
    private static ResultSet CONSULTA(PreparedStatement Pstmt, String valor) throws SQLException {
        // The value is always bound as a string to the first placeholder, even for numeric columns
        // such as PRODUTO_ID, so statements passed here must have exactly one placeholder; the
        // caller closes the returned ResultSet in its own try-with-resources.
        Pstmt.setString(1, valor);
        return Pstmt.executeQuery();
    }

    /**
     * Fills the edit screen for the product whose PRODUTO_ID equals id. When no row matches, no
     * field is written; BAR_CODE still runs on whatever barcode text is already there. The id must
     * also parse as an integer, because Adicionais and Baixas take it as one.
     */
    protected static void Buscar_Dados(String id) {

        try {

            // These loaders run before the product query and before every combo selection below.
            // Several of those selections use the stored number directly as an index, so they pick
            // the right entry only if the combo contents are already in place, in the expected
            // order, at this point.
            Class_MOD_COFINS.MOD_COFINS();
            Class_MOD_ICMS.MOD_ICMS();
            Class_MOD_ICMS_ST.MOD_ICMS_ST();
            Class_MOD_IPI.MOD_IPI();
            Class_MOD_PIS.MOD_PIS();
            Class_CST.CST();
            Class_CFOP.CFOP();
            Class_Aliquotas.ALIQUOTAS();
            // The product is left-joined to its group, subgroup, CFOP, CST, unit and five tax-mode
            // tables, so a product missing any of these still returns a row, with the joined
            // columns null.
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    final PreparedStatement Pstmt = conn.prepareStatement("select * from PRODUTOS "
                            + "left join PRODUTOS_GRUPOS on PRODUTOS.PRODUTO_GRUPO = PRODUTOS_GRUPOS.PRODUTO_GRUPO_ID "
                            + "left join PRODUTOS_SUBGRUPOS on PRODUTOS.PRODUTO_SUBGRUPO = PRODUTOS_SUBGRUPOS.PRODUTO_SUBGRUPO_ID "
                            + "left join PRODUTOS_CFOP on PRODUTOS.PRODUTO_CFOP = PRODUTOS_CFOP.PRODUTO_CFOP_ID "
                            + "left join PRODUTOS_CST on PRODUTOS.PRODUTO_CST = PRODUTOS_CST.PRODUTO_CST_ID "
                            + "left join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID "
                            + "left join PRODUTOS_MOD_PIS on PRODUTOS.PRODUTO_MOD_PIS = PRODUTOS_MOD_PIS.PRODUTO_MOD_PIS_ID "
                            + "left join PRODUTOS_MOD_IPI on PRODUTOS.PRODUTO_MOD_IPI = PRODUTOS_MOD_IPI.PRODUTO_MOD_IPI_ID "
                            + "left join PRODUTOS_MOD_COFINS on PRODUTOS.PRODUTO_MOD_COFINS = PRODUTOS_MOD_COFINS.PRODUTO_MOD_COFINS_ID "
                            + "left join PRODUTOS_MOD_ICMS on PRODUTOS.PRODUTO_MOD_ICMS = PRODUTOS_MOD_ICMS.PRODUTO_MOD_ICMS_ID "
                            + "left join PRODUTOS_MOD_ICMSST on PRODUTOS.PRODUTO_MOD_ICMSST = PRODUTOS_MOD_ICMSST.PRODUTO_MOD_ICMSST_ID where PRODUTO_ID=?");
                    ResultSet rs = CONSULTA(Pstmt, id)) {
                // Only the first matching row is read, so PRODUTO_ID is expected to be unique.
                if (rs.next()) {
                    // Clears the image held by the screen so a previous product's photo does not
                    // survive when this one has none; it is set again only in the photo branch
                    // further down.
                    Interface_Editar_Produto.image = null;
                    Interface_Editar_Produto.txt_produto_id.setText(rs.getString("PRODUTO_ID"));
                    Interface_Editar_Produto.txt_produto_codigo.setText(rs.getString("PRODUTO_CODIGO"));
                    Interface_Editar_Produto.txt_produto_barras.setText(rs.getString("PRODUTO_BARRAS"));
                    Interface_Editar_Produto.txt_produto_descricao.setText(rs.getString("PRODUTO_DESCRICAO"));
                    Interface_Editar_Produto.txt_produto_marca.setText(rs.getString("PRODUTO_MARCA"));
                    Interface_Editar_Produto.txt_produto_modelo.setText(rs.getString("PRODUTO_MODELO"));
                    // The group comes through a left join. When the product has none, these fields
                    // are cleared, so a previous product's group is not kept. The same applies to
                    // the subgroup.
                    if (rs.getString("PRODUTO_GRUPO") != null) {
                        // The id and description shown here come from the joined group table, not
                        // from the product's own column.
                        Interface_Editar_Produto.txt_produto_grupo_id.setText(rs.getString("PRODUTO_GRUPO_ID"));
                        Interface_Editar_Produto.txt_produto_grupo.setText(rs.getString("PRODUTO_GRUPO_DESCR"));
                    } else {
                        Interface_Editar_Produto.txt_produto_grupo_id.setText("");
                        Interface_Editar_Produto.txt_produto_grupo.setText("");
                    }
                    if (rs.getString("PRODUTO_SUBGRUPO") != null) {
                        Interface_Editar_Produto.txt_produto_subgrupo_id.setText(rs.getString("PRODUTO_SUBGRUPO_ID"));
                        Interface_Editar_Produto.txt_produto_subgrupo.setText(rs.getString("PRODUTO_SUBGRUPO_DESCR"));
                    } else {
                        Interface_Editar_Produto.txt_produto_subgrupo_id.setText("");
                        Interface_Editar_Produto.txt_produto_subgrupo.setText("");
                    }
                    // Installing a fresh document before each setText also discards whatever text
                    // the field held for the previous product.
                    Interface_Editar_Produto.txt_produto_estoque_min.setDocument(new Class_Quantidade_Document());
                    // Quantities use CASAS_DECIMAIS_QNT decimal places and keep only digits and
                    // the minus sign. With 3 places, a value of 12.5 formats as 12.500 or 12,500,
                    // depending on locale, and reaches the field as 12500.
                    Interface_Editar_Produto.txt_produto_estoque_min.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble("PRODUTO_ESTOQUE_MIN")).replaceAll("[^0-9-]", ""));
                    Interface_Editar_Produto.txt_produto_estoque.setDocument(new Class_Quantidade_Document());
                    Interface_Editar_Produto.txt_produto_estoque.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble("PRODUTO_ESTOQUE")).replaceAll("[^0-9-]", ""));
                    // estoque_2 keeps the stock number as read from the row, apart from how the
                    // text field shows it.
                    Interface_Editar_Produto.estoque_2 = rs.getDouble("PRODUTO_ESTOQUE");
                    Interface_Editar_Produto.txt_produto_unidade_id.setText(rs.getString("PRODUTO_UN_ID"));
                    // Selects the unit by its abbreviation text. If that text is not among the
                    // items of a non-editable combo, Swing keeps the previous selection.
                    Interface_Editar_Produto.txt_produto_unidade.setSelectedItem(rs.getString("PRODUTO_UN_SIGLA"));
                    Interface_Editar_Produto.txt_produto_ncm.setText(rs.getString("PRODUTO_NCM"));
                    Interface_Editar_Produto.txt_produto_cest.setText(rs.getString("PRODUTO_CEST"));
                    Interface_Editar_Produto.txt_produto_localizacao.setText(rs.getString("PRODUTO_LOCALIZACAO"));
                    Interface_Editar_Produto.txt_produto_aplicacao.setText(rs.getString("PRODUTO_APLICACAO"));
                    Interface_Editar_Produto.txt_produto_qnt_caixa.setDocument(new Class_Quantidade_Document());
                    Interface_Editar_Produto.txt_produto_qnt_caixa.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble("PRODUTO_QNT_CAIXA")).replaceAll("[^0-9-]", ""));
                    Interface_Editar_Produto.txt_produto_qnt_promo.setDocument(new Class_Quantidade_Document());
                    Interface_Editar_Produto.txt_produto_valor_promo.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_valor_promo_periodo.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_qnt_promo.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble("PRODUTO_QNT_PROMO")).replaceAll("[^0-9-]", ""));
                    // A positive PRODUTO_QNT_PROMO means a quantity promotion. The quantity and
                    // promo-price fields are enabled, the dates and period price are disabled and
                    // cleared, and PRODUTO_VAL_PROMO goes to the promo price. Otherwise the same
                    // column is shown as the period price and the dates are loaded. That branch
                    // does not touch the radio button or enabled states, so they keep what they
                    // held before.
                    if (rs.getDouble("PRODUTO_QNT_PROMO") > 0) {
                        Interface_Editar_Produto.rb_promo_preco.setSelected(true);
                        Interface_Editar_Produto.txt_produto_qnt_promo.setEnabled(true);
                        Interface_Editar_Produto.txt_produto_valor_promo.setEnabled(true);
                        Interface_Editar_Produto.txt_produto_promo_start.setEnabled(false);
                        Interface_Editar_Produto.txt_produto_promo_fim.setEnabled(false);
                        Interface_Editar_Produto.txt_produto_valor_promo_periodo.setEnabled(false);
                        Interface_Editar_Produto.txt_produto_promo_start.setDate(null);
                        Interface_Editar_Produto.txt_produto_promo_fim.setDate(null);
                        // Money values keep two decimals and lose every non-digit, the minus sign
                        // included: 7.5 reaches the field as 750, and so does -7.5.
                        Interface_Editar_Produto.txt_produto_valor_promo.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_PROMO")).replaceAll("[^0-9]", ""));
                        // Only one of the two promo prices carries the value; the other is set to
                        // zero.
                        Interface_Editar_Produto.txt_produto_valor_promo_periodo.setText("0");
                    } else {
                        Interface_Editar_Produto.txt_produto_valor_promo.setText("0");
                        Interface_Editar_Produto.txt_produto_valor_promo_periodo.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_PROMO")).replaceAll("[^0-9]", ""));
                        Interface_Editar_Produto.txt_produto_promo_start.setDate(rs.getDate("PRODUTO_PROMO_INICIO"));
                        Interface_Editar_Produto.txt_produto_promo_fim.setDate(rs.getDate("PRODUTO_PROMO_FIM"));
                    }
                    // CST is matched by code text, not by position. Each non-empty item is cut at
                    // its first " -", and the trimmed part before it is compared with
                    // PRODUTO_CST_VALOR from the joined table. For example, an item "10 - x"
                    // matches the value 10. Each non-empty item therefore has to contain " -". The
                    // loop stops at the first match, and no match leaves the selection unchanged.
                    if (rs.getString("PRODUTO_CST") != null) {
                        for (int i = 0; i < Interface_Editar_Produto.txt_produto_cst.getItemCount(); i++) {
                            String cst = String.valueOf(Interface_Editar_Produto.txt_produto_cst.getItemAt(i));
                            if (cst.length() > 0) {
                                if (cst.substring(0, cst.indexOf(" -")).trim().equals(rs.getString("PRODUTO_CST_VALOR"))) {
                                    Interface_Editar_Produto.txt_produto_cst.setSelectedIndex(i);
                                    break;
                                }
                            }
                        }
                    }
                    // Unlike CST, the CFOP and the ICMS, ICMS-ST, PIS, COFINS and IPI modes use
                    // the stored key itself as the combo index, so key values must line up with
                    // item positions. A null key leaves the previous selection in place.
                    if (rs.getString("PRODUTO_CFOP") != null) {
                        Interface_Editar_Produto.txt_produto_cfop.setSelectedIndex(rs.getInt("PRODUTO_CFOP"));
                    }
                    // valor_venda keeps the stored price without the surcharge; the text field
                    // further down shows the price with it.
                    Interface_Editar_Produto.valor_venda = rs.getDouble("PRODUTO_VAL_VENDA");
                    Double valor = rs.getDouble("PRODUTO_VAL_VENDA");
                    // With ACRESCIMO_PRODUTO at 10, a stored price of 100.00 becomes 110.00 and is
                    // shown as 11000; at 0 the stored price is shown unchanged.
                    if (Class_Variaveis_Estoque.ACRESCIMO_PRODUTO != 0) {
                        // aplica o acrescimo percentual configurado sobre o valor de venda
                        valor = ((valor * Class_Variaveis_Estoque.ACRESCIMO_PRODUTO) / 100) + valor;
                    }
                    Interface_Editar_Produto.txt_produto_peso.setDocument(new Class_Tres_Casas_Document());
                    // Weight uses three decimals, so 1.25 is shown as 1250; the ICMS reductions
                    // further down use the same format.
                    Interface_Editar_Produto.txt_produto_peso.setText(String.format("%.03f", rs.getDouble("PRODUTO_PESO")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_comprimento.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_comprimento.setText(String.format("%.02f", rs.getDouble("PRODUTO_COMPRIMENTO")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_altura.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_altura.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALTURA")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_largura.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_largura.setText(String.format("%.02f", rs.getDouble("PRODUTO_LARGURA")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_valor_caixa.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_valor_caixa.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_CAIXA")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_valor_mva.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_valor_mva.setText(String.format("%.02f", rs.getDouble("PRODUTO_MVA")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_outros_custos.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_outros_custos.setText(String.format("%.02f", rs.getDouble("PRODUTO_OUTROS_CUSTOS")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_comissao.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_comissao.setText(String.format("%.02f", rs.getDouble("PRODUTO_COMISSAO")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_real.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_real.setText(String.format("%.02f", rs.getDouble("PRODUTO_V_REAL")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_custo_atual.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_custo_atual.setText(String.format("%.02f", rs.getDouble("PRODUTO_CUSTO_ATUAL")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                    // The displayed sale price is the surcharged valor, not the raw column; the
                    // margin blocks below parse this field back, so they also use the surcharged
                    // price.
                    Interface_Editar_Produto.txt_produto_valor_venda.setText(String.format("%.02f", valor).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_valor_venda_2.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_valor_venda_2.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA_2")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_valor_venda_3.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_valor_venda_3.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA_3")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_valor_venda_4.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_valor_venda_4.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA_4")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_valor_venda_5.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_valor_venda_5.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA_5")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_baixa_custo.setDocument(new Class_Dinheiro_Document());
                    // The write-off cost field starts from the same current cost shown in
                    // txt_produto_custo_atual.
                    Interface_Editar_Produto.txt_baixa_custo.setText(String.format("%.02f", rs.getDouble("PRODUTO_CUSTO_ATUAL")).replaceAll("[^0-9]", ""));
                    if (rs.getString("PRODUTO_MOD_ICMS") != null) {
                        Interface_Editar_Produto.txt_produto_mod_icms.setSelectedIndex(rs.getInt("PRODUTO_MOD_ICMS"));
                    }
                    if (rs.getString("PRODUTO_ALIQ_ICMS") != null) {
                        // The ICMS rate is stored as a PRODUTOS_ALIQUOTAS id. ALIQUOTA turns it
                        // into the rate text, which is then selected as an item, so the combo must
                        // hold exactly that text; an id with no row gives an empty string.
                        Interface_Editar_Produto.txt_produto_aliq_icms.setSelectedItem(ALIQUOTA(rs.getInt("PRODUTO_ALIQ_ICMS")));
                    }
                    if (rs.getString("PRODUTO_MOD_ICMSST") != null) {
                        Interface_Editar_Produto.txt_produto_mod_icms_st.setSelectedIndex(rs.getInt("PRODUTO_MOD_ICMSST"));
                    }
                    if (rs.getString("PRODUTO_ALIQ_ICMSST") != null) {
                        Interface_Editar_Produto.txt_produto_aliq_icms_st.setSelectedItem(ALIQUOTA(rs.getInt("PRODUTO_ALIQ_ICMSST")));
                    }
                    Interface_Editar_Produto.txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    Interface_Editar_Produto.txt_produto_reducao_icms.setText(String.format("%.03f", rs.getDouble("PRODUTO_RED_ICMS")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    Interface_Editar_Produto.txt_produto_reducao_icms_st.setText(String.format("%.03f", rs.getDouble("PRODUTO_RED_ICMSST")).replaceAll("[^0-9]", ""));
                    if (rs.getString("PRODUTO_MOD_PIS") != null) {
                        Interface_Editar_Produto.txt_produto_mod_pis.setSelectedIndex(rs.getInt("PRODUTO_MOD_PIS"));
                    }
                    // PIS, COFINS and IPI rates and their ST variants use the two-decimal money
                    // format, unlike the three-decimal reductions above.
                    Interface_Editar_Produto.txt_produto_aliq_pis.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_aliq_pis.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_PIS")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_aliq_pis_st.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_aliq_pis_st.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_PISST")).replaceAll("[^0-9]", ""));
                    if (rs.getString("PRODUTO_MOD_COFINS") != null) {
                        Interface_Editar_Produto.txt_produto_mod_cofins.setSelectedIndex(rs.getInt("PRODUTO_MOD_COFINS"));
                    }
                    Interface_Editar_Produto.txt_produto_aliq_cofins.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_aliq_cofins.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_COFINS")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_aliq_cofins_st.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_aliq_cofins_st.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_COFINSST")).replaceAll("[^0-9]", ""));
                    if (rs.getString("PRODUTO_MOD_IPI") != null) {
                        Interface_Editar_Produto.txt_produto_mod_ipi.setSelectedIndex(rs.getInt("PRODUTO_MOD_IPI"));
                    }
                    Interface_Editar_Produto.txt_produto_aliq_ipi.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_aliq_ipi.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_IPI")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_aliq_ipi_st.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_aliq_ipi_st.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_IPIST")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_codigo_enq_ipi.setText(rs.getString("PRODUTO_CODIGO_IPI"));
                    Interface_Editar_Produto.txt_produto_classe_ipi.setText(rs.getString("PRODUTO_CLASSE_IPI"));
                    Interface_Editar_Produto.txt_produto_dias_vencimento.setText(rs.getString("PRODUTO_VENCIMENTO_DIAS"));
                    Interface_Editar_Produto.txt_produto_inf_add.setText(rs.getString("PRODUTO_INF_ADD"));
                    Interface_Editar_Produto.txt_produto_localizacao.setText(rs.getString("PRODUTO_LOCALIZACAO"));
                    Interface_Editar_Produto.txt_produto_aplicacao.setText(rs.getString("PRODUTO_APLICACAO"));
                    // Each of these flag columns is compared with "S" and selects the "sim" or
                    // "nao" option of its pair. Any other value, lower case included, selects the
                    // second option. The columns must be non-null here, because equals is called
                    // on them.
                    if (rs.getString("PRODUTO_BISTRO").equals("S")) {
                        Interface_Editar_Produto.check_pedidos_bistro_sim.setSelected(true);
                    } else {
                        Interface_Editar_Produto.check_pedidos_bistro_nao.setSelected(true);
                    }
                    if (rs.getString("PRODUTO_ATIVO_IMOBILIZADO").equals("S")) {
                        Interface_Editar_Produto.check_imobilizados.setSelected(true);
                    } else {
                        Interface_Editar_Produto.check_estoque.setSelected(true);
                    }
                    // Only "N" marks the product inactive. This is a single checkbox rather than a
                    // pair, so it is explicitly cleared otherwise and an earlier product's state
                    // does not remain.
                    if (rs.getString("PRODUTO_ATIVO").equals("N")) {
                        Interface_Editar_Produto.check_inativo.setSelected(true);
                    } else {
                        Interface_Editar_Produto.check_inativo.setSelected(false);
                    }
                    if (rs.getString("PRODUTO_VENDA_UND").equals("S")) {
                        Interface_Editar_Produto.check_produto_vendido_und_sim.setSelected(true);
                    } else {
                        Interface_Editar_Produto.check_produto_vendido_und_nao.setSelected(true);
                    }
                    if (rs.getString("PRODUTO_BEBIDA").equals("S")) {
                        Interface_Editar_Produto.check_produto_bebida_sim.setSelected(true);
                    } else {
                        Interface_Editar_Produto.check_produto_bebida_nao.setSelected(true);
                    }
                    if (rs.getString("PRODUTO_TEM_ADICIONAIS").equals("S")) {
                        Interface_Editar_Produto.check_produto_inf_add_sim.setSelected(true);
                    } else {
                        Interface_Editar_Produto.check_produto_inf_add_nao.setSelected(true);
                    }
                    if (rs.getString("PRODUTO_MOBILE").equals("S")) {
                        Interface_Editar_Produto.check_produto_mobile_sim.setSelected(true);
                    } else {
                        Interface_Editar_Produto.check_produto_mobile_nao.setSelected(true);
                    }
                    // CUSTO_MEDIO reads the sale price and current cost back from the text fields
                    // set above, so it must stay after them. The margin it writes is afterwards
                    // replaced by the margin block below, which also counts other costs.
                    CUSTO_MEDIO(rs.getString("PRODUTO_ID"));
                    // Stock locations, raw materials and lots are loaded by their own classes,
                    // using the product id as read from the row.
                    Class_Busca_Locais_Estoque.LOCAIS_ESTOQUE(rs.getString("PRODUTO_ID"));
                    Class_Busca_Materias_Primas_Consumo.MATERIAS_PRIMAS(rs.getString("PRODUTO_ID"));
                    Class_Busca_Lotes.LOTES(rs.getString("PRODUTO_ID"));
                    // Fornecedores clears the shared supplier table and adds purchase lines.
                    // Fornecedores_Estoque then appends entries to the same table without clearing
                    // it, so swapping these two calls would drop the purchase rows.
                    Fornecedores(id);
                    Fornecedores_Estoque(id);
                    // A non-numeric id fails here with NumberFormatException. That is an
                    // IllegalArgumentException, so it is caught below, after the earlier fields
                    // were already written.
                    Adicionais(Integer.parseInt(id));
                    Baixas(Integer.parseInt(id));
                    // The photo blob is decoded, re-encoded to PNG in memory and decoded again,
                    // then scaled with Scalr to 225 pixels wide. FIT_TO_WIDTH keeps the aspect
                    // ratio, so the height is derived from the width. The scaled image is kept in
                    // image and shown in label_img.
                    if (rs.getBlob("PRODUTO_FOTO") != null) {

                        // If no reader recognises the bytes, ImageIO.read returns null and
                        // ImageIO.write throws IllegalArgumentException. That ends the fill in the
                        // catch block, leaving the margin and production type below unset.
                        BufferedImage imagem = ImageIO.read(rs.getBlob("PRODUTO_FOTO").getBinaryStream());
                        ByteArrayOutputStream bytesImg = new ByteArrayOutputStream();
                        ImageIO.write(imagem, "png", bytesImg);
                        bytesImg.flush();
                        byte[] byteArray = bytesImg.toByteArray();
                        BufferedImage img = ImageIO.read(new ByteArrayInputStream(byteArray));
                        BufferedImage resize = Scalr.resize(img, Scalr.Method.SPEED, Scalr.Mode.FIT_TO_WIDTH,
                                225, 0, Scalr.OP_ANTIALIAS);
                        Interface_Editar_Produto.image = resize;
                        Interface_Editar_Produto.label_img.setIcon(new ImageIcon(resize));
                        Interface_Editar_Produto.label_img.setText("");
                    } else {
                        // Without a photo the label drops any previous icon and shows its
                        // placeholder text.
                        Interface_Editar_Produto.label_img.setIcon(null);
                        Interface_Editar_Produto.label_img.setText("Imagem do Produto");
                    }
                    // margem de lucro sobre o custo atual somado aos outros custos
                    if (Double.parseDouble(Interface_Editar_Produto.txt_produto_custo_atual.getText().replace(".", "").replace(",", ".")) > 0) {
                        Double margem = 0.0;
                        if (Double.parseDouble(Interface_Editar_Produto.txt_produto_valor_venda.getText().replace(".", "").replace(",", ".")) > 0) {
                            Double diferenca = (Double.parseDouble(Interface_Editar_Produto.txt_produto_valor_venda.getText().replace(".", "").replace(",", "."))
                                    - (Double.parseDouble(Interface_Editar_Produto.txt_produto_custo_atual.getText().replace(".", "").replace(",", "."))
                                    + Double.parseDouble(Interface_Editar_Produto.txt_produto_outros_custos.getText().replace(".", "").replace(",", "."))));
                            if (diferenca > 0) {
                                margem = ((diferenca / (Double.parseDouble(Interface_Editar_Produto.txt_produto_custo_atual.getText().replace(".", "").replace(",", "."))
                                        + Double.parseDouble(Interface_Editar_Produto.txt_produto_outros_custos.getText().replace(".", "").replace(",", ".")))) * 100);
                            }
                        }

                        Interface_Editar_Produto.txt_produto_margem_lucro.setDocument(new Class_Dinheiro_Document());
                        Interface_Editar_Produto.txt_produto_margem_lucro.setText(String.format("%.02f", margem).replaceAll("[^0-9]", ""));
                    } else {
                        if (Double.parseDouble(Interface_Editar_Produto.txt_produto_valor_venda.getText().replace(".", "").replace(",", ".")) > 0) {
                            Interface_Editar_Produto.txt_produto_margem_lucro.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto.txt_produto_margem_lucro.setText(String.format("%.02f", 100.00).replaceAll("[^0-9]", ""));
                        } else {
                            Interface_Editar_Produto.txt_produto_margem_lucro.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Produto.txt_produto_margem_lucro.setText(String.format("%.02f", 00.00).replaceAll("[^0-9]", ""));
                        }
                    }
                    // Production type is matched on the first character only. The loop does not
                    // stop at a match, so when several items share that character, the last one is
                    // selected. No match leaves the previous selection.
                    if (rs.getString("PRODUTO_TIPO_PRODUCAO") != null) {
                        for (int i = 0; i < Interface_Editar_Produto.txt_produto_tipo_producao.getItemCount(); i++) {
                            if (String.valueOf(Interface_Editar_Produto.txt_produto_tipo_producao.getItemAt(i)).length() >= 1
                                    && rs.getString("PRODUTO_TIPO_PRODUCAO").length() >= 1) {
                                if (String.valueOf(Interface_Editar_Produto.txt_produto_tipo_producao.getItemAt(i)).substring(0, 1).equals(
                                        rs.getString("PRODUTO_TIPO_PRODUCAO").substring(0, 1))) {
                                    Interface_Editar_Produto.txt_produto_tipo_producao.setSelectedIndex(i);
                                }
                            }
                        }
                    }
                    Interface_Editar_Produto.txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_aliq_icms_st_retido.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_ICMS_ST_RETIDO")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_valor_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_valor_icms_st_retido.setText(String.format("%.02f", rs.getDouble("PRODUTO_VALOR_ICMS_ST_RETIDO")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_ourives.setDocument(new Class_Dinheiro_Document());
                    Interface_Editar_Produto.txt_produto_ourives.setText(String.format("%.02f", rs.getDouble("PRODUTO_OURIVES")).replaceAll("[^0-9]", ""));
                    Interface_Editar_Produto.txt_produto_cod_fiscal.setText(rs.getString("PRODUTO_COD_FISCAL"));
                }
            }

            // Runs after the product lookup whenever that lookup did not throw, so it recolours
            // the barcode field even when no row was found.
            BAR_CODE();

        } catch (SQLException | IOException | IllegalArgumentException | ImagingOpException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }

    }

    /**
     * Colours the barcode field. It turns green when the digits pass
     * Class_Verifica_Bar_Code.Bar_Code with first argument 1. It turns red when that check fails
     * or when anything other than digits and whitespace is present. A blank field keeps its
     * current colour.
     */
    private static void BAR_CODE() {
        if (!Interface_Editar_Produto.txt_produto_barras.getText().trim().isEmpty()) {
            try {
                // Whitespace is removed before the digits-only check.
                if (Interface_Editar_Produto.txt_produto_barras.getText().trim().replaceAll("\\s+", "").matches("^[0-9]*$")) {
                    if (Class_Verifica_Bar_Code.Bar_Code(1, Interface_Editar_Produto.txt_produto_barras.getText().trim().replaceAll("\\s+", ""))) {
                        Interface_Editar_Produto.txt_produto_barras.setForeground(Color.decode("#339900"));
                    } else {
                        Interface_Editar_Produto.txt_produto_barras.setForeground(Color.RED);
                    }
                } else {
                    Interface_Editar_Produto.txt_produto_barras.setForeground(Color.RED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //////CONSULTA DE ALIQUOTA

    private static String ALIQUOTA(Integer id) {
        // Returns the PRODUTO_ALIQ_VALOR text for the given rate id, or an empty string when no
        // row matches or the query fails.
        String info = "";

        try {
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    final PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ALIQ_VALOR from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_ID='" + id + "'");
                    ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    info = rs.getString(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    /**
     * Writes a margin from the sale price and current cost text fields, without other costs. It
     * does so only when the grouped purchase query finds at least one row for the product;
     * otherwise the margin field keeps its previous document and text.
     */
    private static String CUSTO_MEDIO(String id) {
        String info = "";

        try {
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    final PreparedStatement Pstmt = conn.prepareStatement("select SUM(COMPRA_PROD_V_UNI), COUNT(COMPRA_ID_PRODUTO) from COMPRAS_PRODUTOS where COMPRA_ID_PRODUTO=? group BY COMPRA_PROD_V_TOT, COMPRA_ID_PRODUTO");
                    ResultSet rs = CONSULTA(Pstmt, id)) {
                if (rs.next()) {
                    Interface_Editar_Produto.txt_produto_margem_lucro.setDocument(new Class_Dinheiro_Document());
                    // Example: price 120.00 and cost 100.00 give diferenca 20 and margem 20 / 100
                    // * 100 = 20, shown as 2000; a price at or below cost shows 0.
                    Double diferenca = (Double.parseDouble(Interface_Editar_Produto.txt_produto_valor_venda.getText().replace(".", "").replace(",", "."))
                            - Double.parseDouble(Interface_Editar_Produto.txt_produto_custo_atual.getText().replace(".", "").replace(",", ".")));
                    if (diferenca > 0) {
                        Double margem = (diferenca / Double.parseDouble(Interface_Editar_Produto.txt_produto_custo_atual.getText().replace(".", "").replace(",", "."))) * 100;
                        Interface_Editar_Produto.txt_produto_margem_lucro.setText(String.format("%.02f", margem).replaceAll("[^0-9]", ""));
                    } else {
                        Interface_Editar_Produto.txt_produto_margem_lucro.setText(String.format("%.02f", 00.00).replaceAll("[^0-9]", ""));
                    }
                }
            }
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    //CONSULTA ENTRADAS DE ESTOQUE
    protected static void Fornecedores(String produto_id) {
        // Clears the supplier table and fills it with this product's purchase lines, newest
        // document date first.
        try {
            DefaultTableModel table = (DefaultTableModel) Interface_Editar_Produto.Table_Fornecedores.getModel();
            // Must run before Fornecedores_Estoque, which appends to this same model.
            table.setRowCount(0);
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    final PreparedStatement Pstmt = conn.prepareStatement("select COMPRAS.COMPRA_ID, FORNECEDOR_ID, FORNECEDOR_NOME, COMPRA_DATA_DOC, COMPRA_PROD_QNT, COMPRA_PROD_V_UNI from COMPRAS_PRODUTOS inner join COMPRAS on COMPRAS_PRODUTOS.COMPRA_ID = COMPRAS.COMPRA_ID left join FORNECEDORES on COMPRAS.COMPRA_FORNECEDOR = FORNECEDORES.FORNECEDOR_ID where COMPRAS_PRODUTOS.COMPRA_ID_PRODUTO = ? order by COMPRA_DATA_DOC desc");
                    ResultSet rs = CONSULTA(Pstmt, produto_id)) {
                while (rs.next()) {
                    String fornecedor = "";
                    // A supplier id is null when the left join finds no supplier; the column then
                    // stays empty instead of showing "null. null".
                    if (rs.getString(2) != null) {
                        fornecedor = rs.getString(2) + ". " + rs.getString(3);
                    }
                    String data = "";
                    if (rs.getString(4) != null) {
                        // A null document date leaves the column empty; otherwise it is shown as
                        // dd/MM/yyyy.
                        data = df.format(rs.getDate(4));
                    }
                    // Row layout: purchase id, "id. name", date, quantity with CASAS_DECIMAIS_QNT
                    // decimals, unit price with two, and the origin marker "C". In both numbers
                    // "," is turned into ".", so 2,50 shows as 2.50.
                    table.addRow(new Object[]{
                        rs.getString(1),
                        fornecedor,
                        data,
                        String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble(5)).replace(",", "."),
                        String.format("%.02f", rs.getDouble(6)).replace(",", "."), "C"
                    });
                }
            }
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void Fornecedores_Estoque(String produto_id) {
        // Appends, without clearing, the product's entries from PRODUTOS_FORNECEDOR, newest system
        // date first, in the same column layout as Fornecedores but marked "E".
        try {
            DefaultTableModel table = (DefaultTableModel) Interface_Editar_Produto.Table_Fornecedores.getModel();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    final PreparedStatement Pstmt = conn.prepareStatement("select PROD_FORN_ID, FORNECEDOR_ID, FORNECEDOR_NOME, PROD_FORN_DT_SISTEMA, PROD_FORN_QNT, PROD_FORN_V_UNI from PRODUTOS_FORNECEDOR left join FORNECEDORES on PRODUTOS_FORNECEDOR.PROD_FORN_FORNECEDOR = FORNECEDORES.FORNECEDOR_ID where PRODUTOS_FORNECEDOR.PROD_FORN_PRODUTO = ? order by PROD_FORN_DT_SISTEMA desc");
                    ResultSet rs = CONSULTA(Pstmt, produto_id)) {
                while (rs.next()) {
                    String fornecedor = "";
                    if (rs.getString(2) != null) {
                        fornecedor = rs.getString(2) + ". " + rs.getString(3);
                    }
                    String data = "";
                    if (rs.getString(4) != null) {
                        data = df.format(rs.getDate(4));
                    }
                    table.addRow(new Object[]{
                        rs.getString(1),
                        fornecedor,
                        data,
                        String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble(5)).replace(",", "."),
                        String.format("%.02f", rs.getDouble(6)).replace(",", "."), "E"
                    });
                }
            }
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    //ADICIONAIS
    protected static void Adicionais(Integer produto_id) {
        // Reloads the add-on table with each row's id and description, in id order. Errors are
        // shown in a dialog but not printed.
        try {
            DefaultTableModel table = (DefaultTableModel) Interface_Editar_Produto.Table_Adicionais.getModel();
            // Clearing first means a previous product's add-ons disappear even if the query then
            // fails.
            table.setNumRows(0);
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    final PreparedStatement Pstmt = conn.prepareStatement("select * from PRODUTOS_ADICIONAIS where PROD_ADIC_PRODUTO='" + produto_id + "' order by PROD_ADIC_ID");
                    ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    table.addRow(new Object[]{
                        rs.getString("PROD_ADIC_ID"),
                        rs.getString("PROD_ADIC_DESCRICAO")
                    });
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
        }
    }

    //BAIXAS PRODUTO
    protected static void Baixas(Integer produto_id) {
        // Reloads the write-off table for the product in id order; any error ends the load with a
        // dialog, keeping the rows added so far.
        try {
            DefaultTableModel table = (DefaultTableModel) Interface_Editar_Produto.Table_Baixas.getModel();
            table.setNumRows(0);
            // Cost and total use the default locale's currency format, so their symbol and
            // separators follow the machine's settings.
            NumberFormat formatoMoeda = NumberFormat.getCurrencyInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    final PreparedStatement Pstmt = conn.prepareStatement("select * from PRODUTOS_BAIXAS where PROD_BAIX_ID_PROD='" + produto_id + "' order by PROD_BAIX_ID");
                    ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    table.addRow(new Object[]{
                        rs.getInt("PROD_BAIX_ID"),
                        rs.getString("PROD_BAIX_MOTIVO"),
                        String.format("%.02f", rs.getDouble("PROD_BAIX_QNT")).replace(".", ","),
                        formatoMoeda.format(rs.getDouble("PROD_BAIX_CUSTO")),
                        formatoMoeda.format(rs.getDouble("PROD_BAIX_TOTAL")),
                        df.format(rs.getDate("PROD_BAIX_DATA"))
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.toString());
        }
    }
}
