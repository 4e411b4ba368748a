/*
 * Resets the static Swing fields of Interface_Cadastrar_Produto for entering a new product, then
 * puts keyboard focus on the description field. Text fields are emptied, combos go to their first
 * entry (the unit combo to none), and numeric fields get a new input document and a starting
 * value. Quantity starts at one, written as bare digits whose count depends on the configured
 * quantity decimal places. Fields of that form that are not named here, such as the current cost
 * or ICMS value fields, keep whatever they held before the call.
 */
package estoque;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Dinheiro_Varias_Casas_Document;
import plugins.Class_Quantidade_Document;
import plugins.Class_Tres_Casas_Document;

import variaveis.Class_Variaveis_Plugins;

public class Class_Limpar_Campos_Produto {
    
    /**
     * Like any change to the shared static form, this needs the components to exist already and
     * every combo given index 0 to hold at least one item, or Swing throws
     * IllegalArgumentException.
     */
    protected static void Limpar_Campos_Produto() {
        Interface_Cadastrar_Produto.image = null;
        Interface_Cadastrar_Produto.local_image = null;
        
        Interface_Cadastrar_Produto.check_estoque.setSelected(true);
        
        // The product code defaults to the current time in whole seconds, so two resets within the
        // same second produce the same code.
        Interface_Cadastrar_Produto.txt_produto_codigo.setText(String.valueOf(System.currentTimeMillis() / 1000));
        Interface_Cadastrar_Produto.txt_produto_barras.setText("");
        Interface_Cadastrar_Produto.txt_produto_descricao.setText("");
        
        Interface_Cadastrar_Produto.txt_produto_grupo.setText("");
        Interface_Cadastrar_Produto.txt_produto_grupo_id.setText("");
        Interface_Cadastrar_Produto.txt_produto_subgrupo.setText("");
        Interface_Cadastrar_Produto.txt_produto_subgrupo_id.setText("");
        Interface_Cadastrar_Produto.txt_produto_marca.setText("");
        Interface_Cadastrar_Produto.txt_produto_modelo.setText("");
        
        Interface_Cadastrar_Produto.txt_produto_cst.setSelectedIndex(0);
        Interface_Cadastrar_Produto.txt_produto_cfop.setSelectedIndex(0);
        
        // The unit combo is left with no selection, and its id field is emptied, so neither part
        // shows a leftover unit.
        Interface_Cadastrar_Produto.txt_produto_unidade.setSelectedIndex(-1);
        Interface_Cadastrar_Produto.txt_produto_unidade_id.setText("");
        Interface_Cadastrar_Produto.txt_produto_ncm.setText("");
        Interface_Cadastrar_Produto.txt_produto_cest.setText("");
        
        // The starting quantity depends on Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT. With 3, the
        // pattern becomes "%.03f", which formats 1 as "1.000" (or "1,000" under a comma locale).
        // Stripping every non-digit then gives "1000", whatever the locale's separator. With 0 the
        // pattern is "%.00f", giving "1". The document is installed first, so this digit string
        // goes through the new quantity document.
        Interface_Cadastrar_Produto.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        
        // quantity 1 written as its digits only, with the configured number of decimal places
        Interface_Cadastrar_Produto.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", 1d).replaceAll("[^0-9]", ""));
        
        // Unit cost gets Class_Dinheiro_Varias_Casas_Document, while the other money fields here
        // use Class_Dinheiro_Document.
        Interface_Cadastrar_Produto.txt_produto_custo_unitario.setDocument(new Class_Dinheiro_Varias_Casas_Document());
        Interface_Cadastrar_Produto.txt_produto_custo_unitario.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_venda.setText("0");
        Interface_Cadastrar_Produto.txt_produto_margem_lucro.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_margem_lucro.setText("0");
        Interface_Cadastrar_Produto.txt_produto_comissao.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_comissao.setText("0");
        
        Interface_Cadastrar_Produto.txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_icms.setText("0");
        Interface_Cadastrar_Produto.txt_produto_bc_icms.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_bc_icms.setText("0");
        Interface_Cadastrar_Produto.txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
        Interface_Cadastrar_Produto.txt_produto_reducao_icms.setText("0");
        
        Interface_Cadastrar_Produto.txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_icms_st.setText("0");
        Interface_Cadastrar_Produto.txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
        Interface_Cadastrar_Produto.txt_produto_reducao_icms_st.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_mva.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_mva.setText("0");
        
        // COFINS, PIS and IPI each reset only their mode combo and rate field here. Their base and
        // value fields are not touched.
        Interface_Cadastrar_Produto.txt_produto_mod_cofins.setSelectedIndex(0);
        Interface_Cadastrar_Produto.txt_produto_aliq_cofins.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_cofins.setText("0");
        
        Interface_Cadastrar_Produto.txt_produto_mod_pis.setSelectedIndex(0);
        Interface_Cadastrar_Produto.txt_produto_aliq_pis.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_pis.setText("0");
        
        Interface_Cadastrar_Produto.txt_produto_mod_ipi.setSelectedIndex(0);
        Interface_Cadastrar_Produto.txt_produto_aliq_ipi.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_ipi.setText("0");
        Interface_Cadastrar_Produto.txt_produto_classe_ipi.setText("");
        Interface_Cadastrar_Produto.txt_produto_codigo_enq_ipi.setText("");
        
        Interface_Cadastrar_Produto.txt_produto_valor_frete.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_frete.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_desconto.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_desconto.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_seguro.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_seguro.setText("0");
        
        Interface_Cadastrar_Produto.txt_produto_valor_ii.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_ii.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_outras_desp.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_outras_desp.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_tributos.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_tributos.setText("0");
        Interface_Cadastrar_Produto.txt_produto_origem.setSelectedIndex(0);
        Interface_Cadastrar_Produto.txt_produto_codigo_comb.setText("");
        
        Interface_Cadastrar_Produto.txt_produto_inf_add.setText("");
        
        Interface_Cadastrar_Produto.txt_produto_valor_venda_2.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_venda_2.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_venda_3.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_venda_3.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_venda_4.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_venda_4.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_venda_5.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_venda_5.setText("0");
        
        Interface_Cadastrar_Produto.txt_produto_dias_vencimento.setText("0");
        // The production type combo is reset to its first entry, so it must also hold at least one
        // item.
        Interface_Cadastrar_Produto.txt_produto_tipo_producao.setSelectedIndex(0);
        
        Interface_Cadastrar_Produto.label_img.setIcon(null);
        Interface_Cadastrar_Produto.label_img.setText("Imagem do Produto");
        
        // Focus is taken only after every field has been reset, so typing starts in an already
        // blank description field.
        Interface_Cadastrar_Produto.txt_produto_descricao.grabFocus();
    }
}
